/*
 * Carries one quote: text, author, image and font strings and an int url, plus an ad flag and a
 * NativeAdBean reference. The constructor does not set those last two, so they start as false and
 * null until setAd and setNativeAdBean are called.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class QuoteBean extends BaseBean {

    private String author ;
    private String font ;
    private String image;


    private NativeAdBean nativeAdBean;
    private String text;
    private int url;
    private boolean isAd;

    /**
     * Parameters come in the order text, author, url, image, font, which differs from the field
     * order. Swapping text and author still compiles because both are strings.
     */
    public QuoteBean(String text, String author, int url, String image, String font) {
   
        this.text = text;
        this.author = author;
        this.url = url;
        this.image = image;
        this.font = font;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getFont() {
        return this.font;
    }

    public final String getImage() {
        return this.image;
    }

    public final NativeAdBean getNativeAdBean() {
        return this.nativeAdBean;
    }

    public final String getText() {
        return this.text;
    }

    public final int getUrl() {
        return this.url;
    }

    public final boolean isAd() {
        return this.isAd;
    }

    public final void setAd(boolean isAd) {
        this.isAd = isAd;
    }

    public final void setAuthor(String author) {
       
        this.author = author;
    }

    public final void setFont(String font) {
       
        this.font = font;
    }

    public final void setImage(String image) {
       
        this.image = image;
    }

    public final void setNativeAdBean(NativeAdBean nativeAdBean) {
        this.nativeAdBean = nativeAdBean;
    }

    public final void setText(String text) {
       
        this.text = text;
    }

    public final void setUrl(int url) {
        this.url = url;
    }
}
