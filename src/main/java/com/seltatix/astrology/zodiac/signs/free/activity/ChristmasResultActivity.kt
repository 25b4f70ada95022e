/*
 * Builds a Christmas result screen from answers saved in AppSettingManager: a zodiac name and
 * icon, a random dessert, a gift, place and activity icons, and a random quote. Each image is
 * found at runtime by building a mipmap name and looking it up with getIdentifier. Tapping share
 * opens a share chooser, close finishes the activity, and tapping the top background scrolls the
 * content to the bottom.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.helper.ChristmasData
import app.util.EventTracker.instance as EventTracker
import app.util.ShareManager
import kotlinx.android.synthetic.main.activity_christmas_result.*
import java.util.Locale

class ChristmasResultActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, ChristmasResultActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_christmas_result)
        EventTracker.logEvent("Christmas_Result_Show",null,null)
        // The saved christmas_zodiac answer is the key into this map, and one entry of its value
        // is picked at random; a missing answer or an unknown key gives an empty name.
        val resultMap = ChristmasData.zodiacNames()
        var resultZodiac =
            resultMap[AppSettingManager.getString("christmas_zodiac","")]?.random()?:""

        tv_zodiac.setText(resultZodiac)
        // The icon name is icon_christmas_ followed by the chosen name in lowercase, so the image
        // is found only when a mipmap with exactly that name exists.
        iv_zodiac.setImageResource(
            resources.getIdentifier("icon_christmas_${resultZodiac.lowercase(Locale.getDefault())}" , "mipmap", packageName)
        )

        iv_dessert.setImageResource(
            resources.getIdentifier("icon_christmas_des${(1..4).random()}", "mipmap", packageName)
        )

        val resultGift = AppSettingManager.getString("gift","")
        // An empty saved gift picks icon_christmas_gift1 or gift2, and any other value picks gift3
        // to gift5; for example, a gift of "book" might give icon_christmas_gift4.
        iv_gift.setImageResource(
            resources.getIdentifier(if ("" == resultGift) "icon_christmas_gift${(1..2).random()}" else
                "icon_christmas_gift${(3..5).random()}" , "mipmap", packageName)
        )

        val resultPlace = AppSettingManager.getString("place","Something romantic")
        iv_place.setImageResource(
            resources.getIdentifier(ChristmasData.placeIcons()[resultPlace] , "mipmap", packageName))

        val resultAc = AppSettingManager.getString("ac", "Quality time")
        iv_ac.setImageResource(
            resources.getIdentifier(ChristmasData.activityIcons()[resultAc] , "mipmap", packageName))

        tv_quote.setText(
            ChristmasData.quotes().random()
        )

        iv_share.setOnClickListener {
            EventTracker.logEvent("Christmas_Share_Click", null, null)
            ShareManager.shareViaChooser(
                this@ChristmasResultActivity,
                "http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free"
            )
        }

        iv_close.setOnClickListener {
            finish()
        }

        bg_top.setOnClickListener {
            nsv_root.fullScroll(View.FOCUS_DOWN)
        }
    }
}
