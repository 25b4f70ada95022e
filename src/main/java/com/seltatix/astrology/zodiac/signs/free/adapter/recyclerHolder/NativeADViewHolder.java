/*
 * Holds the views of one native-ad row in a RecyclerView and switches them between an Admob frame,
 * a Facebook ad layout and a fallback app view. The view fields are looked up once when the holder
 * is created. The constructor also keeps the layout params of linearRoot, and expandRoot and
 * collapseRoot both change that same object. updateAdVisibility picks which network's container
 * shows. expandRoot or collapseRoot then opens or shrinks the ad area. The bind methods pass the
 * whole item view to NativeAdUtil.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.seltatix.astrology.zodiac.signs.free.R;

import app.ads.NativeAdUtil;

public final class NativeADViewHolder extends RecyclerView.ViewHolder {

    /**
     * Field initializers run after super(itemView) has stored itemView, so each findViewById here
     * searches this row's inflated layout.
     */
    public final ConstraintLayout adApp = itemView.findViewById(R.id.ad_app);
    public final FrameLayout flRoot = itemView.findViewById(R.id.fl_root);
    public final FrameLayout linearRoot = itemView.findViewById(R.id.linear_root);
    public final FrameLayout adFrame = itemView.findViewById(R.id.ad_frame);
    public final NativeAdLayout fbAd = itemView.findViewById(R.id.fb_ad);
    /**
     * This is the same params object that linearRoot holds; it is captured once so later resizes
     * change it in place.
     */
    public final ViewGroup.LayoutParams rootLayoutParams;


    public NativeADViewHolder(Context mContext, View itemView) {
        super(itemView);
        rootLayoutParams = linearRoot.getLayoutParams();
    }

    /**
     * The fallback adApp view is always hidden first. Only "Admob" and "Facebook" change the two
     * containers; any other string leaves them as they were, and a null type throws
     * NullPointerException from the string switch.
     */
    public final void updateAdVisibility(String type) {
        adApp.setVisibility(View.GONE);

        switch (type) {
            case "Admob":
                fbAd.setVisibility(View.GONE);
                adFrame.setVisibility(View.VISIBLE);
                break;
            case "Facebook":
                fbAd.setVisibility(View.VISIBLE);
                adFrame.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Makes vg visible with full width and wrapped height. Passing the params back through
     * setLayoutParams makes the view lay itself out again.
     */
    public final void applyMatchWidthParams(ViewGroup vg, ViewGroup.LayoutParams lps) {
        vg.setVisibility(View.VISIBLE);
        lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        vg.setLayoutParams(lps);
    }

    /**
     * Shows the ad area at full width and hides the fallback view.
     */
    public final void expandRoot() {
        adApp.setVisibility(View.GONE);

        applyMatchWidthParams(flRoot, flRoot.getLayoutParams());

        linearRoot.setVisibility(View.VISIBLE);
        rootLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        linearRoot.setLayoutParams(rootLayoutParams);

    }

    public final void showAd() { expandRoot(); }

    /**
     * The reverse of expandRoot: the fallback adApp takes full width while linearRoot becomes GONE
     * with 0 by 0 params. flRoot is left as it was.
     */
    public final void collapseRoot() {
        applyMatchWidthParams(adApp, adApp.getLayoutParams());

        linearRoot.setVisibility(View.GONE);
        rootLayoutParams.height = 0;
        rootLayoutParams.width = 0;
        linearRoot.setLayoutParams(rootLayoutParams);
    }

    public final void hideAd() { collapseRoot(); }

    public final void bindNativeAd(NativeAd nativeAd, String type) {
        NativeAdUtil.INSTANCE.bindNativeAd(nativeAd, this.itemView, type);
    }

    public final void bindFacebookAd(com.facebook.ads.NativeAd ad, String type, String placement) {
        NativeAdUtil.INSTANCE.showFacebookAd(ad, this.itemView, type, placement);
    }

    public final ConstraintLayout getAdApp() {
        return adApp;
    }
}
