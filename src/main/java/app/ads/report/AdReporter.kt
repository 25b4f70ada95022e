package app.ads.report

import app.util.EventTracker
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import kotlin.math.ceil

/**
 * Base of the ad managers: reports how long a waterfall took to deliver an ad, and when it
 * delivered none. The start of a waterfall is the time stored under its time key ("interTime",
 * "nativeTime", "rewardTime") when group 0 was requested.
 */
open class AdReporter {

    /** Seconds since the waterfall stored under [timeKey] started (0 if it never started). */
    fun getLoadDurationSeconds(timeKey: String): Double {
        val start = AppSettingManager.getLong(timeKey, 0L)
        // A missing or zero start time gives 0 rather than a duration counted from the epoch.
        if (start <= 0L) return 0.0
        // A start later than now, after a clock change, gives 0 and never a negative value.
        // Example: 2500 ms elapsed gives 2.5.
        return (System.currentTimeMillis() - start).coerceAtLeast(0L) / 1000.0
    }

    /** Every group of the [adType] waterfall ("Interstitial", "Native", "Reward") failed. */
    fun reportNoFill(adType: String) {
        EventTracker.instance.logEvent(adType, "False", "NoFill")
    }

    /** An [adType] ad loaded; logs the whole seconds since its waterfall started. */
    fun reportAdLoad(timeKey: String, adType: String) {
        // Rounds up, so 2.5 s logs "3" and any part of a second counts as a whole one.
        EventTracker.instance.logEvent(adType, "True", ceil(getLoadDurationSeconds(timeKey)).toInt().toString())
    }
}
