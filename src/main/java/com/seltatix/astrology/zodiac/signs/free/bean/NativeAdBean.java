/*
 * Pairs AdInfo settings with up to two loaded native ad objects, one from each of the two ad
 * libraries imported here. Only adInfo is a persistent field. The two ad objects are transient,
 * start null and can be cleared together.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import com.facebook.ads.NativeAd;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdBean {
    /**
     * Built through the mask-1 constructor, so the default AdInfo has placement "" and empty id,
     * cpminfo and advertiser.
     */
    private ConfigResultBean.AdInfo adInfo = new ConfigResultBean.AdInfo((String) null, 1, (DefaultConstructorMarker) null);
    // Loaded ad objects live only in memory: transient keeps them out of Gson (de)serialization.
    private transient NativeAd facebookNativeAD;
    private transient com.google.android.gms.ads.nativead.NativeAd googleNativeAd;

    /**
     * Nulls both loaded ad references and leaves adInfo unchanged. It does nothing else with the
     * ad objects.
     */
    public final void clearAdBean() {
        this.facebookNativeAD = null;
        this.googleNativeAd = null;
    }

    public final ConfigResultBean.AdInfo getAdInfo() {
        return this.adInfo;
    }

    public final NativeAd getFacebookNativeAD() {
        return this.facebookNativeAD;
    }

    public final com.google.android.gms.ads.nativead.NativeAd getGoogleNativeAd() {
        return this.googleNativeAd;
    }

    /**
     * Rejects null, so getAdInfo always returns an AdInfo.
     */
    public final void setAdInfo(ConfigResultBean.AdInfo adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "<set-?>");
        this.adInfo = adInfo;
    }

    public final void setFacebookNativeAD(NativeAd nativeAd) {
        this.facebookNativeAD = nativeAd;
    }

    public final void setGoogleNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.googleNativeAd = nativeAd;
    }
}
