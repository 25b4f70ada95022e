/*
 * Holds one day's horoscope: a date string, a number, a horoscope text and a list of ContentBean
 * items. The strings and the list default to empty and reject null.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HoroscopeBean {
    private String date = "";
    /**
     * Defaults to 0 and is not range-checked.
     */
    private int daily_number;
    private String horoscope = "";
    /**
     * getToday returns this list itself, so adding to it changes the bean. setToday swaps in the
     * caller's list without copying it.
     */
    private ArrayList<ContentBean> today = new ArrayList<>();

    public final int getDaily_number() {
        return this.daily_number;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getHoroscope() {
        return this.horoscope;
    }

    public final ArrayList<ContentBean> getToday() {
        return this.today;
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

    public final void setToday(ArrayList<ContentBean> today) {
        Intrinsics.checkNotNullParameter(today, "<set-?>");
        this.today = today;
    }
}
