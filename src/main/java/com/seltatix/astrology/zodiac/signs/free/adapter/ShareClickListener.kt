/*
 * Shares the store link through ShareManager.shareViaChooser when clicked; the holder's item view
 * context must be an Activity, or the cast throws.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.ShareManager

class ShareClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {

        ShareManager.shareViaChooser(
            holder.itemView.context as Activity,
            "http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free"
        )
    }
}
