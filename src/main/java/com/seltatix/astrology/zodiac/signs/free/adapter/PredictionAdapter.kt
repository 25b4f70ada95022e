package com.seltatix.astrology.zodiac.signs.free.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.AdBaseActivity
import com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder.NativeADViewHolder
import com.seltatix.astrology.zodiac.signs.free.bean.ContentBean

/**
 * Paragraphs of the "2021 Prediction" text, one row each; a bean with ad = true is a native ad
 * slot, filled for free users and collapsed when no ad is ready.
 */
// View types: 18 = paragraph, 20 = native ad
class PredictionAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is copied but the beans are shared with the caller, so an ad stored on a bean
     * survives setItems.
     */
    private val mDataList = ArrayList<ContentBean>()

    /** The items are copied, so later changes to the caller's list are not shown. */
    fun setItems(items: MutableList<ContentBean>) {
        mDataList.clear()
        mDataList.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // 18 and 20 must match the check in onCreateViewHolder; every non-ad bean is a paragraph.
        return if (mDataList[position].ad) 20 else 18
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 20) {
            NativeADViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.ad_layout, parent, false))
        } else {
            ParagraphViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_prediction, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        when (holder) {
            is ParagraphViewHolder -> holder.contentView.text = bean.content
            is NativeADViewHolder -> {
                // The first bind takes an ad and keeps it on the bean, so a rebind shows the same ad.
                if (bean.nativeAdBean == null) {
                    bean.nativeAdBean = AdBaseActivity.getNativeAdForPlacement("Native_2021")
                }
                val adBean = bean.nativeAdBean
                when {
                    // No ad ready for the placement: the row is hidden.
                    adBean == null -> holder.hideAd()
                    // Both the advertiser tag and the matching ad object must be present; a tag
                    // without its object falls through to hideAd.
                    adBean.adInfo.advertiser == "Facebook" && adBean.facebookNativeAD != null -> {
                        // The holder picks its layout first, and showAd comes last, once the ad is
                        // bound.
                        holder.updateAdVisibility("Facebook")
                        holder.bindFacebookAd(adBean.facebookNativeAD, "Custom_Small", "Native_2021")
                        holder.showAd()
                    }
                    adBean.adInfo.advertiser == "Admob" && adBean.googleNativeAd != null -> {
                        holder.updateAdVisibility("Admob")
                        holder.bindNativeAd(adBean.googleNativeAd!!, "Custom_Small")
                        holder.showAd()
                    }
                    else -> holder.hideAd()
                }
            }
        }
    }

    class ParagraphViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: TextView = itemView.findViewById(R.id.tv_content)
    }
}
