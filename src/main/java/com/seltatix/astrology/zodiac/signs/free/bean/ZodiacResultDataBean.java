/*
 * Holds a list of ContentBean entries, two horoscope strings and an int rate. The strings and the
 * list start empty, so they read non-null until set to null, and rate reads 0 until setRate is
 * called.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import java.util.ArrayList;

public final class ZodiacResultDataBean extends BaseBean {
 
    private ArrayList<ContentBean> content = new ArrayList<ContentBean>();
    private String horoscope1 = "";
    private String horoscope2 = "";
    private int rate;

    /**
     * Returns the stored list itself, so edits by the caller show in this bean.
     */
    public   ArrayList<ContentBean> getContent() {
        return this.content;
    }

    public   String getHoroscope1() {
        return this.horoscope1;
    }

    public   String getHoroscope2() {
        return this.horoscope2;
    }

    public   int getRate() {
        return this.rate;
    }

    public   void setContent(ArrayList<ContentBean> content) {
       
        this.content = content;
    }

    public   void setHoroscope1(String horoscope1) {
       
        this.horoscope1 = horoscope1;
    }

    public   void setHoroscope2(String horoscope2) {
       
        this.horoscope2 = horoscope2;
    }

    public   void setRate(int rate) {
        this.rate = rate;
    }
}
