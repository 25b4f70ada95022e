/*
 * Shared callback for Mobile Ads SDK initialization; the single INSTANCE receives the
 * initialization status and does nothing with it.
 */
package com.seltatix.astrology.zodiac.signs.free;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public static final AdsInitListener INSTANCE = new AdsInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus it) {
    }
}
