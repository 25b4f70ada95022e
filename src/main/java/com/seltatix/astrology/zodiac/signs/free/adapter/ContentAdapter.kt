/*
 * Backs a RecyclerView of chart text entries, each taken from a nullable BirthContentBean in a
 * list the adapter owns. replaceData swaps the whole list, while resetAllPurchases and
 * resetItemPurchase clear purchase flags and request rebinds. onBindViewHolder strips HTML tags
 * from the title and content, then uses the content length and canViewFullContent to choose one of
 * three layouts: the text cut and masked, the text in full, or only the title. It also wires the
 * video and free-trial buttons to the inherited onItemClickListener with the bound position.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.bean.BirthContentBean
import app.util.CommonUtils
import com.seltatix.astrology.zodiac.signs.free.util.HtmlToText

class ContentAdapter(
    mContext: Context
) : BaseAdapter() {
    private val context: Context = mContext


    /**
     * Entries are nullable in type but are dereferenced with !! when bound or reset, so a null
     * entry throws.
     */
    private val data: ArrayList<BirthContentBean?>

    /**
     * This is a field shared across binds rather than a local; each bind that has content
     * overwrites it before rendering.
     */
    private var displayContent = ""

    /**
     * Returns true only when the entry is marked purchased and the stored setting under key type
     * is true or absent, since the default is true. For example, isPurchase true with no stored
     * value returns true; after resetItemPurchase stores false under the title, the same call
     * returns false.
     */
    fun canViewFullContent(type: String, isPurchase: Boolean): Boolean {
        if (isPurchase) {
            if (AppSettingManager.getBoolean(type, true)) {
                return true
            }
        }
        return false
    }

    fun setName(name: String) {

    }

    /**
     * Copies the list, clears it, clears the purchase flag on every copied entry, adds them back
     * and rebinds every position. Stored settings are left untouched here, unlike in
     * resetItemPurchase.
     */
    fun resetAllPurchases() {
        val temp = ArrayList(data)
        data.clear()
        for (bean in temp) {
            bean!!.isPurchase = false
        }
        data.addAll(temp)
        notifyItemRangeChanged(0, data.size)
    }

    fun resetItemPurchase(position: Int) {
        // A sticky reward event can be replayed before this list is filled; such a position is ignored.
        if (position !in data.indices) return
        // Clears the in-memory flag and stores false under the entry's title before rebinding that
        // single row. The title is the same key onBindViewHolder passes to canViewFullContent.
        data.get(position)!!.isPurchase = false
        AppSettingManager.putBoolean(false, data.get(position)!!.title)
        notifyItemChanged(position)
    }


    /**
     * Copies the given entries into the owned list rather than keeping the caller's list, then
     * rebinds everything.
     */
    fun replaceData(list: ArrayList<BirthContentBean?>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            val bean: BirthContentBean = data.get(position)!!
            // The tag-stripped, trimmed title is what gets rendered, while the raw title is still
            // used as the settings key below.
            var title: String = HtmlToText.delHTMLTag(bean.title)
            title = title.trim()
            // A recycled holder may come from an entry with empty content; its body, video button
            // and padding are restored here, and the empty-content branch below hides them again.
            holder.content.visibility = View.VISIBLE
            holder.watchVideo.visibility = View.VISIBLE
            holder.root.setPadding(0, 0, 0, 0)
            // Long content is cut to 500 characters and masked while the check for the entry holds
            if (bean.content.length > 500 && canViewFullContent(bean.title, bean.isPurchase)) {
                // For 800 characters of content with the check true, only characters 0 to 499 are
                // shown and the mask is made visible.
                displayContent = bean.content.substring(0, 500)
                holder.mask.visibility=View.VISIBLE
            } else if (bean.content.length == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.title.setText(Html.fromHtml(bean.title, Html.FROM_HTML_MODE_LEGACY))
                } else {
                    holder.title .setText(Html.fromHtml(bean.title))
                }
                holder.content.visibility=View.GONE

                holder.mask.visibility=View.GONE
                holder.watchVideo.visibility=View.GONE
                holder.root.setPadding(0, 0, 0, CommonUtils.dpToPx (10f))
            } else {
                displayContent = bean.content
                // INVISIBLE rather than GONE keeps the mask's space in the layout while the full
                // text is shown.
                holder.mask.visibility=View.INVISIBLE
            }
            // FROM_HTML_MODE_LEGACY needs API 24 (N), so older devices use the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.title .setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY))
                holder.content.setText(
                    Html.fromHtml(
                        HtmlToText.delHTMLTag(displayContent),
                        Html.FROM_HTML_MODE_LEGACY
                    )
                )
            } else {
                holder.title .setText(Html.fromHtml(title))
                holder.content.setText(Html.fromHtml(HtmlToText.delHTMLTag(displayContent)))
            }

            // The listener captures the position from this bind and reports it with a tag string,
            // and it is skipped while CommonUtils.isRapidClick reports a repeat.
            // onItemClickListener is dereferenced with !!, so it must be set before any click.
            holder.watchVideo.setOnClickListener {
                if (!CommonUtils.isRapidClick ()) {
                    onItemClickListener!!.onItemClick(
                        it,
                        position,
                        "video"
                    )
                }
            }
            // Follows the same pattern as the video button but reports the "freeTrial" tag.
            holder.freeTrial.setOnClickListener {
                if (!CommonUtils.isRapidClick ()) {
                    onItemClickListener!!.onItemClick(
                        it,
                        position,
                        "freeTrial"
                    )
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContentViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_chart_content,
                parent,
                false
            )
        )
    }

    /**
     * Each view is looked up once per inflated row. Because holders are reused, the root's padding
     * and the children's visibility are reset on every bind.
     */
    internal class ContentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val root: ConstraintLayout =itemView.findViewById(R.id.ll_root)
        val title: TextView = itemView.findViewById(R.id.text_View_title)
        val content: TextView = itemView.findViewById(R.id.text_view_content)
        val mask: LinearLayout = itemView.findViewById(R.id.frame_mask)
        val watchVideo: TextView = itemView.findViewById(R.id.linear_watch_video)
        val freeTrial: TextView= itemView.findViewById(R.id.linear_free_trial)

    }

    init {
        // The list starts empty, so getItemCount is zero until replaceData fills it.
        data = ArrayList()
    }
}
