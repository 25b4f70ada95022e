/*
 * Screen shown on the way out of the app. It may show the "Interstitial_Back" interstitial ad, and
 * it always ends by closing the screen and stopping the process after half a second. If the ad is
 * shown, the exit waits until an ad provider reports that the ad was closed; otherwise the exit
 * starts at once. When the activity is destroyed, the billing connection is ended.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.os.Bundle
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADInterstitialManager
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadFacebookAd
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadGoogleAd
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadIronSourceAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class BackActivity : BaseActivity() {

    /**
     * tryShow reports whether an ad was actually shown. Close listeners are then set on the
     * Google, Facebook and IronSource loaders, so a close from any of these three leads to the
     * same exit.
     */
    private fun showAdThenFinish() {
        val isShow = ADInterstitialManager.getInstance().tryShow(
            placement = "Interstitial_Back",
            activity = this@BackActivity
        )
        if (isShow) {
            LoadGoogleAd.getInstance().setFullScreenListener(object : LoadGoogleAd.FullScreenListener {
                override fun onAdShown() {
                }

                // Only closing the ad ends the app; onAdShown does nothing.
                override fun onClose() {
                    finishWithDelay()
                }
            })

            LoadFacebookAd.getInstance()
                .setCloseListener(object : LoadFacebookAd.CloseListener {
                    override fun onClose() {
                        finishWithDelay()
                    }
                })

            LoadIronSourceAd.getInstance()
                .setCloseListener(object : LoadIronSourceAd.CloseListener {
                    override fun onClose() {
                        finishWithDelay()
                    }
                })
        } else {
            // No ad was shown, so no close event will come and the exit must start here.
            finishWithDelay()
        }
    }

    private fun finishWithDelay() {
        // Close the screen after a short pause, then terminate the whole process
        GlobalScope.launch(Dispatchers.Main) {
            // The 500 ms pause runs on the main dispatcher before finish is called.
            delay(500)
            finish()
            exitProcess(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.back_activity)
        // When canShowAds is false, the ad path is skipped entirely.
        if (canShowAds) {
            showAdThenFinish()
        } else {
            finishWithDelay()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the billing connection of the shared BillingRepository when this screen is
        // destroyed.
        BillingRepository.getInstance(MmoApplication.app).endConnection()
    }
}
