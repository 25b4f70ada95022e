/*
 * Holds the daily payload: text fields for content, date, horoscope, month, year and newyear2020,
 * two numbers, a purchase flag, and separate today and tomorrow lists of ContentBean. Every String
 * field starts as "" and each list starts empty, and their setters reject null. Readers can
 * therefore rely on non-null values without checks, while the int fields default to 0.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DataResultOfDataBean {
    private String content = "";
    private String date = "";
    /**
     * Defaults to 0 and is not range-checked.
     */
    private int daily_number;
    private String horoscope = "";
    /**
     * Starts true, so a fresh instance reports purchased until setPurchase(false) is called.
     */
    private boolean isPurchase = true;
    private String month = "";
    private String newyear2020 = "";
    /**
     * The getter returns this list itself, not a copy, so adding to it changes this bean. setToday
     * replaces the reference with the caller's list.
     */
    private ArrayList<ContentBean> today = new ArrayList<>();
    /**
     * Stored separately from the rate values on the ContentBean entries in the lists. Nothing here
     * derives one from the other.
     */
    private int today_rate;
    /**
     * Kept apart from today. Neither setter touches the other list.
     */
    private ArrayList<ContentBean> tomorrow = new ArrayList<>();
    private String year = "";

    public final String getContent() {
        return this.content;
    }

    public final int getDaily_number() {
        return this.daily_number;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getHoroscope() {
        return this.horoscope;
    }

    public final String getMonth() {
        return this.month;
    }

    public final String getNewyear2020() {
        return this.newyear2020;
    }

    public final ArrayList<ContentBean> getToday() {
        return this.today;
    }

    public final int getToday_rate() {
        return this.today_rate;
    }

    public final ArrayList<ContentBean> getTomorrow() {
        return this.tomorrow;
    }

    public final String getYear() {
        return this.year;
    }

    public final boolean isPurchase() {
        return this.isPurchase;
    }

    public final void setContent(String content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }

    public final void setDaily_number(int dailyNumber) {
        this.daily_number = dailyNumber;
    }

    public final void setDate(String date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.date = date;
    }

    public final void setHoroscope(String horoscope) {
        Intrinsics.checkNotNullParameter(horoscope, "<set-?>");
        this.horoscope = horoscope;
    }

    public final void setMonth(String month) {
        Intrinsics.checkNotNullParameter(month, "<set-?>");
        this.month = month;
    }

    public final void setNewyear2020(String newyear2020) {
        Intrinsics.checkNotNullParameter(newyear2020, "<set-?>");
        this.newyear2020 = newyear2020;
    }

    public final void setPurchase(boolean isPurchase) {
        this.isPurchase = isPurchase;
    }

    /**
     * Throws on null, so getToday never returns null. The caller's list is stored directly, so the
     * caller and this bean share it afterwards.
     */
    public final void setToday(ArrayList<ContentBean> today) {
        Intrinsics.checkNotNullParameter(today, "<set-?>");
        this.today = today;
    }

    public final void setToday_rate(int todayRate) {
        this.today_rate = todayRate;
    }

    public final void setTomorrow(ArrayList<ContentBean> tomorrow) {
        Intrinsics.checkNotNullParameter(tomorrow, "<set-?>");
        this.tomorrow = tomorrow;
    }

    public final void setYear(String year) {
        Intrinsics.checkNotNullParameter(year, "<set-?>");
        this.year = year;
    }
}
