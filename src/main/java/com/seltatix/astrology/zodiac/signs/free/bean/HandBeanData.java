/*
 * One hand-reading row: name, number and content strings, an ad flag and an optional NativeAdBean.
 * The strings default to "" and reject null.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

public final class HandBeanData {
    /**
     * Defaults to false and is set independently of nativeAdBean. Nothing here ties the flag to
     * whether an ad object is present.
     */
    private boolean ad;
    private String content = "";
    private String name = "";
    /**
     * Null until set, and setNativeAdBean accepts null, so readers must check it.
     */
    private NativeAdBean nativeAdBean;
    /**
     * Held as a String, not an int. Its default is "" rather than 0.
     */
    private String number = "";

    public final boolean getAd() {
        return this.ad;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getName() {
        return this.name;
    }

    public final NativeAdBean getNativeAdBean() {
        return this.nativeAdBean;
    }

    public final String getNumber() {
        return this.number;
    }

    public final void setAd(boolean ad) {
        this.ad = ad;
    }

    public final void setContent(String content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setNativeAdBean(NativeAdBean nativeAdBean) {
        this.nativeAdBean = nativeAdBean;
    }

    public final void setNumber(String number) {
        Intrinsics.checkNotNullParameter(number, "<set-?>");
        this.number = number;
    }
}
