/*
 * Binds a settings list in which each title gets the icon at the same index. Every row except the
 * last shows a chevron, and the last row shows versionNum. On each bind the row is first made
 * visible, then rows titled Go Premium or Rating us are hidden when a purchase is found. A click
 * forwards the row position to onItemClickListener.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository

class SettingAdapter(
    private val context: Context,
    private val titles: Array<String>?,
    private val imageLists: IntArray,
    private val versionNum: String
) : BaseAdapter() {

    /**
     * A null titles array yields no rows, so titles!! in onBindViewHolder is never reached with
     * null.
     */
    override fun getItemCount(): Int {
        return titles?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder !is MyViewHolder) return
        val rightDrawable = ContextCompat.getDrawable(context, R.drawable.ic_chevron_right_black_24dp)
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        rightDrawable?.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)

        viewHolder.itemView.tag = position
        viewHolder.text.text = titles!![position]
        // imageLists needs at least as many entries as titles, or this index is out of range.
        viewHolder.icon.setImageResource(imageLists[position])
        // The last row shows versionNum instead of the chevron; both are reset on every bind,
        // since views are recycled between rows.
        if (position != itemCount - 1) {
            viewHolder.rightText.setCompoundDrawables(null, null, rightDrawable, null)
            viewHolder.rightText.text = ""
        } else {
            viewHolder.rightText.setCompoundDrawables(null, null, null, null)
            viewHolder.rightText.text = versionNum
            // The right padding of 20 is in pixels.
            viewHolder.rightText.setPadding(0, 0, 20, 0)
        }

        // Titles are matched against fixed English strings, so translated titles never get hidden.
        // Every row is shown first, since a recycled view may have been hidden for another row.
        viewHolder.setItemVisible(true)
        if (viewHolder.text.text == "Go Premium" || viewHolder.text.text == "Rating us") {
            // The row is hidden if the billing query returns nonzero or a purchase token is
            // stored.
            if (BillingRepository.getInstance(MmoApplication.instance.application)
                    .queryPurchases() != 0 ||
                AppSettingManager.instance.getString(
                    "my_purchase_token",
                    ""
                ).isNotEmpty()
            ) viewHolder.setItemVisible(
                false
            )
        }
        // Sends the position captured at this bind together with an empty string.
        // onItemClickListener must be set before any click, or the !! throws.
        viewHolder.itemView.setOnClickListener { view ->
            onItemClickListener!!.onItemClick(
                view,
                position,
                ""
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.fragment_recy_item, parent, false)
        return MyViewHolder(
            view
        )
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.tv_text)
        val icon: ImageView = itemView.findViewById(R.id.img_left)
        val rightText: TextView = itemView.findViewById(R.id.tv_right)

        /**
         * Hiding also zeroes width and height so the row takes no space in the list. Showing
         * restores wrap-content height and full width.
         */
        fun setItemVisible(visible: Boolean) {
            val param =
                itemView.layoutParams as RecyclerView.LayoutParams
            if (visible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT
                param.width = ViewGroup.LayoutParams.MATCH_PARENT
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
                param.height = 0
                param.width = 0
            }
            // The params are assigned back so the view picks up the changed size.
            itemView.layoutParams = param
        }

    }
}
