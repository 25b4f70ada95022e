/*
 * One titled section of a birth-chart report. isPurchase starts as true, so a section counts as
 * purchased unless setPurchase(false) is called.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class BirthContentBean {
    private String title = "";
    private String content = "";
    /**
     * The getter and setter are isPurchase() and setPurchase(), following the usual naming for
     * boolean properties.
     */
    private boolean isPurchase = true;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final boolean isPurchase() {
        return this.isPurchase;
    }

    public final void setPurchase(boolean isPurchase) {
        this.isPurchase = isPurchase;
    }
}
