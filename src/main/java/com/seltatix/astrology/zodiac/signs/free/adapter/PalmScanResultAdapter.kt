/*
 * Feeds a RecyclerView of palm-scan results. Each HandBeanData becomes a content row or a
 * native-ad row, and one share row is added after them. getItemViewType picks the type from the
 * position and the item's ad flag, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Ad rows use a cached native ad on their first bind and store it back
 * in the item so later binds reuse it. If no ad is cached, they schedule one delayed rebind per
 * adapter. bindAdView then expands or collapses the ad row depending on the advertiser and whether
 * its ad object is present.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.AdBaseActivity
import com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder.NativeADViewHolder
import com.seltatix.astrology.zodiac.signs.free.bean.HandBeanData
import com.seltatix.astrology.zodiac.signs.free.bean.NativeAdBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PalmScanResultAdapter(val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val ITEM_VIEW_TYPE_SHARE = 17
    private val ITEM_VIEW_TYPE_CONTENT = 18
    private val ITEM_VIEW_TYPE_AD = 20
    /**
     * Set once the delayed rebind is scheduled and never cleared, so this adapter launches at most
     * one retry, for whichever ad row asks first.
     */
    private var adRequested = false

    private val items: ArrayList<HandBeanData> = ArrayList()

    /**
     * Replaces the whole list and redraws every row. The entries are copied into items, so later
     * changes to the caller's list don't reach the adapter.
     */
    fun setItems(list: List<HandBeanData>) {
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * One extra slot holds the share row, e.g. 3 items give 4 rows. An empty list shows nothing,
     * not even the share row.
     */
    override fun getItemCount(): Int {
        return if (items.size == 0) {
            0
        } else {
            items.size + 1
        }
    }

    /**
     * The share check comes first, so items[position] is never read at position items.size. With 3
     * items, position 3 is SHARE and positions 0 to 2 are AD or CONTENT by their ad flag.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == items.size -> ITEM_VIEW_TYPE_SHARE
            items[position].ad -> ITEM_VIEW_TYPE_AD
            else -> ITEM_VIEW_TYPE_CONTENT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            val handData = items[position]
            holder.number.text = handData.number
            // number must be a plain integer string, since toInt throws otherwise. The same text
            // is shown and also used as the progress value.
            holder.progressBar.progress = handData.number.toInt()
            holder.content.text = handData.content
            holder.title.text = handData.name

            // Only the first three positions get an icon, progress drawable and text color, for
            // the heart, head and fate lines in that order.
            when (position) {
                0 -> {
                    holder.icon.setImageResource(R.mipmap.icon_heart_line)
                    holder.progressBar.setProgressDrawableTiled(
                        mContext.getDrawable(R.drawable.progress_style_heart)
                    )
                    // Context.getColor needs API 23, so older devices keep the layout's own text
                    // color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.number.setTextColor(mContext.getColor(R.color.heart_color))
                    }
                }
                1 -> {
                    holder.icon.setImageResource(R.mipmap.icon_head_line)
                    holder.progressBar.setProgressDrawableTiled(
                        mContext.getDrawable(R.drawable.progress_style_head)
                    )
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.number.setTextColor(mContext.getColor(R.color.head_color))
                    }
                }
                2 -> {
                    holder.icon.setImageResource(R.mipmap.icon_fates_line)
                    holder.progressBar.setProgressDrawableTiled(
                        mContext.getDrawable(R.drawable.progress_style_fate)
                    )
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.number.setTextColor(mContext.getColor(R.color.fate_color))
                    }
                }
            }
        } else if (holder is com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder.ShareViewHolder) {
            // Both listeners are set again on every bind. Each wraps this holder and reads its
            // context only when clicked.
            holder.textViewShare.setOnClickListener(
                com.seltatix.astrology.zodiac.signs.free.adapter.FacebookShareClickListener(
                    holder
                )
            )
            holder.imageViewMoreShare.setOnClickListener(
                com.seltatix.astrology.zodiac.signs.free.adapter.ShareClickListener(
                    holder
                )
            )

        } else if (holder is NativeADViewHolder) {
            val data = items[position]
            if (data.nativeAdBean == null) {
                // Keeping the fetched ad in the item means a later rebind of this row reuses it
                // instead of asking for another.
                val ad = AdBaseActivity.getNativeAd("Native_PalmScan")
                if (ad != null) {
                    items[position].nativeAdBean = ad
                    bindAdView(ad, holder, "Native_PalmScan")
                } else if (!adRequested) {
                    // No ad cached yet: rebind this item once after a short delay
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(2000)
                        // position is the value captured at this bind, so the retry rebinds that
                        // slot even if the list has changed since.
                        notifyItemChanged(position)
                    }
                    adRequested = true
                }
            } else {
                // Reached when the item already holds an ad. Unlike the first bind, this passes an
                // empty scene string.
                bindAdView(data.nativeAdBean, holder, "")
            }

        }
    }

    /**
     * The else branch covers ITEM_VIEW_TYPE_CONTENT and any other value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_SHARE -> {
                val view: View = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_share, parent, false)
                com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder.ShareViewHolder(
                    view
                )
            }

            ITEM_VIEW_TYPE_AD -> {
                val view: View = LayoutInflater.from(mContext).inflate(R.layout.ad_layout,  parent, false)
                NativeADViewHolder(
                    mContext,
                    view)
            }

            else -> {
                val view: View =
                    LayoutInflater.from(mContext).inflate(R.layout.item_palm_scan, parent, false)
                ContentViewHolder(view)
            }
        }


    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: ConstraintLayout = itemView.findViewById(R.id.cl_root)
        val icon: ImageView = itemView.findViewById(R.id.iv_head)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val number: TextView = itemView.findViewById(R.id.tv_number)
        val content: TextView = itemView.findViewById(R.id.tv_content)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
    }

    /**
     * A null ad collapses the row. For Admob or Facebook, the row expands only when the matching
     * ad object exists. For any other advertiser name, only updateAdVisibility runs, and the row
     * is neither expanded nor collapsed.
     */
    private fun bindAdView(ad: NativeAdBean?, holder: NativeADViewHolder, scene: String) {
        if (ad == null) {
            holder.collapseRoot()
        } else {
            holder.updateAdVisibility(ad.adInfo.advertiser)
            when (ad.adInfo.advertiser) {
                "Admob" -> {
                    if (ad.googleNativeAd != null) {
                        // The !! relies on the null check just above.
                        holder.bindNativeAd(ad.googleNativeAd!!, "Horoscope_Small")
                        holder.expandRoot()
                    } else {
                        holder.collapseRoot()
                    }
                }
                "Facebook" -> {
                    if (ad.facebookNativeAD != null) {
                        holder.bindFacebookAd(ad.facebookNativeAD, "Horoscope_Small", scene)
                        holder.expandRoot()
                    } else {
                        holder.collapseRoot()
                    }
                }
            }
        }
    }

}
