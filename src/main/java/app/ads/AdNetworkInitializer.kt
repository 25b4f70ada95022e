package app.ads

import android.content.Context
import com.facebook.ads.AudienceNetworkAds

/**
 * Sets up the base ad network at app start (run first by OtherSDKInitializer.initBaseSdk): the
 * Facebook Audience Network, the one ad SDK that is initialised nowhere else.
 */
class AdNetworkInitializer {
    companion object {
        fun init(context: Context) {
            // Runs before any Facebook ad is loaded, as the first step of initBaseSdk.
            AudienceNetworkAds.initialize(context)
        }
    }
}
