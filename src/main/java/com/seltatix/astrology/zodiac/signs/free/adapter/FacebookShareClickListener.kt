package com.seltatix.astrology.zodiac.signs.free.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.ShareManager

/**
 * Shares the store link to Facebook; the holder's context must be an Activity or the cast
 * throws.
 */
class FacebookShareClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {

        // The link is this app's own store page whatever row was tapped; the context is read at
        // click time from the holder's view.
        ShareManager.shareToFacebook(
            holder.itemView.context as Activity,
            "http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free"
        )
    }
}
