/*
 * One titled text item in a character list, with an ad flag and an optional NativeAdBean so that a
 * list entry can stand for an ad slot. title, ad and nativeAdBean have setters. content is final
 * and only receives "" in the constructor.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class CharacterTextListBean {
    private String title = "";
    private final String content;
    private boolean ad;
    private NativeAdBean nativeAdBean;

    public CharacterTextListBean() {
        content = "";
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return this.content;
    }

    public final boolean getAd() {
        return this.ad;
    }

    public final void setAd(boolean ad) {
        this.ad = ad;
    }

    public final void setNativeAdBean(NativeAdBean bean) {
        this.nativeAdBean = bean;
    }

    public final NativeAdBean getNativeAdBean() {
        return this.nativeAdBean;
    }
}
