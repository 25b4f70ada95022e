/*
 * Holds one content item: a title, a body, a type string and an integer rate, plus an ad flag, an
 * optional NativeAdBean and a purchase flag. The string fields start as "" and reject null. The ad
 * flag and nativeAdBean are set independently, and nothing here keeps them consistent.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

public final class ContentBean extends BaseBean {
    private boolean ad;
    private String content = "";
    /**
     * Starts true, unlike the other boolean here, so a new instance reports isPurchase() as true
     * until setPurchase(false) is called.
     */
    private boolean isPurchase = true;
    /**
     * The only nullable reference here. It stays null until set, and its setter accepts null, so
     * callers must check before use.
     */
    private NativeAdBean nativeAdBean;
    /**
     * Plain int with no range check; it defaults to 0.
     */
    private int rate;
    private String title = "";
    private String type = "";

    public final boolean getAd() {
        return this.ad;
    }

    public final String getContent() {
        return this.content;
    }

    public final NativeAdBean getNativeAdBean() {
        return this.nativeAdBean;
    }

    public final int getRate() {
        return this.rate;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isPurchase() {
        return this.isPurchase;
    }

    public final void setAd(boolean ad) {
        this.ad = ad;
    }

    public final void setContent(String content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }

    public final void setNativeAdBean(NativeAdBean nativeAdBean) {
        this.nativeAdBean = nativeAdBean;
    }

    public final void setPurchase(boolean isPurchase) {
        this.isPurchase = isPurchase;
    }

    public final void setRate(int rate) {
        this.rate = rate;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }
}
