/*
 * Displays a native ad named "test" inside this activity's layout. After onCreate sets the layout,
 * showAD calls refreshNativeAd, which fetches the ad bean and picks the Facebook or Google path.
 * Each path shows one of two containers, hides the other, binds the ad into include_ad, and then
 * makes include_ad visible. Every view lookup goes through getCachedView, which shares the lazily
 * created viewCache map.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.seltatix.astrology.zodiac.signs.free.activity.BaseActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.NativeAdBean;

import app.ads.NativeAdUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class MyTestActivity extends BaseActivity {

    /**
     * Maps resource ids, boxed as Integer keys, to views already found by getCachedView; it stays
     * null until the first lookup.
     */
    public HashMap viewCache;

    public final void loadAd(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    // Shows the "test" native ad from Facebook or Google in the included ad view, or hides that view when no ad is loaded.
    public final void refreshNativeAd() {
        NativeAdBean adBean = this.getNativeAd("test");
        if (adBean == null) {
            View includeAd = this.getCachedView(R.id.include_ad);
            Intrinsics.checkNotNullExpressionValue(includeAd, "include_ad");
            // GONE, so the ad view takes no layout space while no ad is loaded.
            includeAd.setVisibility(View.GONE);
        } else {
            // Facebook is checked first, so when the bean holds both ad types only the Facebook ad
            // is shown.
            if (adBean.getFacebookNativeAD() != null) {
                NativeAdLayout nativeAdContainer = (NativeAdLayout) this.getCachedView(R.id.native_ad_container);
                Intrinsics.checkNotNullExpressionValue(nativeAdContainer, "native_ad_container");
                nativeAdContainer.setVisibility(View.VISIBLE);
                FrameLayout adFrame = (FrameLayout) this.getCachedView(R.id.ad_frame);
                Intrinsics.checkNotNullExpressionValue(adFrame, "ad_frame");
                // ad_frame is hidden here while native_ad_container is shown; the Google branch
                // swaps these two.
                adFrame.setVisibility(View.GONE);
                NativeAdUtil adHelper = NativeAdUtil.INSTANCE;
                NativeAd facebookNativeAd = adBean.getFacebookNativeAD();
                View includeAd = this.getCachedView(R.id.include_ad);
                Intrinsics.checkNotNullExpressionValue(includeAd, "include_ad");
                adHelper.showFacebookAd(facebookNativeAd, includeAd, "Custom_Meditm", "text");
                View shownAdView = this.getCachedView(R.id.include_ad);
                Intrinsics.checkNotNullExpressionValue(shownAdView, "include_ad");
                // Setting VISIBLE after binding undoes any earlier GONE from the no-ad case. If
                // the bean holds neither ad type, neither branch runs and include_ad keeps its
                // current visibility.
                shownAdView.setVisibility(View.VISIBLE);
            } else if (adBean.getGoogleNativeAd() != null) {
                FrameLayout adFrame = (FrameLayout) this.getCachedView(R.id.ad_frame);
                Intrinsics.checkNotNullExpressionValue(adFrame, "ad_frame");
                adFrame.setVisibility(View.VISIBLE);
                NativeAdLayout nativeAdContainer = (NativeAdLayout) this.getCachedView(R.id.native_ad_container);
                Intrinsics.checkNotNullExpressionValue(nativeAdContainer, "native_ad_container");
                nativeAdContainer.setVisibility(View.GONE);
                NativeAdUtil adHelper = NativeAdUtil.INSTANCE;
                com.google.android.gms.ads.nativead.NativeAd googleNativeAd = adBean.getGoogleNativeAd();
                // The getter is read a second time here, and checkNotNull throws a
                // NullPointerException if it now returns null.
                Intrinsics.checkNotNull(googleNativeAd);
                View includeAd = this.getCachedView(R.id.include_ad);
                Intrinsics.checkNotNullExpressionValue(includeAd, "include_ad");
                adHelper.bindNativeAd(googleNativeAd, includeAd, "Custom_Meditm");
                View shownAdView = this.getCachedView(R.id.include_ad);
                Intrinsics.checkNotNullExpressionValue(shownAdView, "include_ad");
                shownAdView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshNativeAd looks up include_ad, ad_frame and native_ad_container, so it depends on
        // this layout being set first.
        this.setContentView(R.layout.activity_my_test);
    }

    public final void showAD(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // refreshNativeAd runs on every call and re-reads the "test" ad each time.
        this.refreshNativeAd();
    }

    /**
     * Looks up each id with findViewById once and then serves it from viewCache. A null result is
     * stored too, but get returns null for it, so that id is looked up again on the next call.
     */
    public View getCachedView(int resid) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(resid);
        if (cachedView == null) {
            cachedView = this.findViewById(resid);
            this.viewCache.put(resid, cachedView);
        }

        return cachedView;
    }

    public MyTestActivity() {
        MmoApplication.Companion.getInstance();
        Collections.synchronizedList(new ArrayList());
        Collections.synchronizedList(new ArrayList());
        Collections.synchronizedList(new ArrayList());
    }
}
