/*
 * Starts third-party SDKs at app startup through the AndroidX App Startup Initializer contract.
 * create runs initAll, which initializes the ad network wrapper, AdMob, Flurry analytics and MMKV
 * storage in that fixed order, then returns Unit. The Flurry key comes from a string resource, so
 * the context passed in must resolve app resources.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.content.Context;
import android.util.Log;

import androidx.startup.Initializer;

import com.google.android.gms.ads.MobileAds;
import com.tencent.mmkv.MMKV;

import com.flurry.android.FlurryAgent;

import app.ads.AdNetworkInitializer;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class OtherSDKInitializer implements Initializer<Unit> {

    public final void initAdMob(Context context) {
        MobileAds.initialize(context, AdsInitListener.INSTANCE);
    }

    public final void initBaseSdk(Context context) {
        AdNetworkInitializer.Companion.init(context);
    }

    public final void initFlurry(Context context) {
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.withLogEnabled(true);
        builder.withCaptureUncaughtExceptions(true);
        // A return within 10000 ms (10 seconds) of going to the background continues the current
        // Flurry session instead of starting a new one.
        builder.withContinueSessionMillis(10000L);
        builder.withLogLevel(Log.VERBOSE);
        builder.build(context, context.getString(R.string.ID_Flurry));
    }

    public final void initMmkv(Context context) {
        MMKV.initialize(context);
    }

    public void initAll(Context context) {
        this.initBaseSdk(context);
        this.initAdMob(context);
        this.initFlurry(context);
        this.initMmkv(context);
    }

    @Override
    public Unit create(Context context) {
        this.initAll(context);
        return Unit.INSTANCE;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // An empty list lets App Startup run this initializer without first running any other
        // initializer.
        return new ArrayList<Class<? extends Initializer<?>>>();
    }
}
