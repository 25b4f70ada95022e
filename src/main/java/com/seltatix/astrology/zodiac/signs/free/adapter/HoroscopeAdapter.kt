/*
 * Feeds a RecyclerView with horoscope content rows, native ad rows and one trailing share row, all
 * built from a list of ContentBean. setData replaces the list and setType sets the period.
 * onBindViewHolder reads that period to collapse rows, to cut long Year text behind a mask, and to
 * build the ad placement key. Ads are fetched the first time their row is bound and are then
 * stored on the bean, so later binds reuse them. Clicks on masked rows go to the inherited
 * listener with a tag, while share clicks call ShareManager directly.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.util.MarketLauncher
import app.util.ShareManager
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.AdBaseActivity
import com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder.NativeADViewHolder
import com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder.ShareViewHolder
import com.seltatix.astrology.zodiac.signs.free.bean.ContentBean
import com.seltatix.astrology.zodiac.signs.free.bean.NativeAdBean

// View types: 17 = trailing share item, 20 = native ad, 18 = content
class HoroscopeAdapter(val mContext: Context) : BaseAdapter() {
    /**
     * Holds only the real items; the share row is not stored here and is counted as the position
     * just past the end.
     */
    private val mDataList = ArrayList<ContentBean>()
    /**
     * Period name that drives binding; it must be set through setType before rows bind, because
     * the default empty value matches neither Month nor Year.
     */
    private var type = ""
    /**
     * Returns true only when isPurchased is true and the per-constellation stored flag is still
     * true (the flag defaults to true when it was never written). clearYearPurchase turns that
     * flag off.
     */
    fun shouldShowYearAd(isPurchased: Boolean): Boolean {
        return if (isPurchased) {
            val constellation: String = MarketLauncher.instance.constellationName
            val info = AppSettingManager.getBoolean("Year_2020_$constellation", true)
            info
        } else {
            false
        }
    }


    fun getItem(index: Int): ContentBean {
        return mDataList[index]
    }

    fun getDataSize(): Int {
        return mDataList.size
    }

    /**
     * Position size is the share row, so with 3 beans positions 0 to 2 map to 20 or 18 and
     * position 3 maps to 17. When the list is empty this is never reached, because getItemCount
     * returns 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == mDataList.size) 17 else if (mDataList[position].ad) 20 else 18
    }

    fun onItemSelected(position: Int) {}


    /**
     * Returns null instead of an empty list, so callers must check for null.
     */
    fun getDataList(): ArrayList<ContentBean>? {
        return if (mDataList.isNotEmpty()) {
            mDataList
        } else {
            null
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter until setData is called again.
     */
    fun setData(data: ArrayList<ContentBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Any view type other than 17 or 20 inflates a content row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            17 ->{
                val v: View = LayoutInflater.from(mContext).inflate(R.layout.item_share, parent, false)
                ShareViewHolder(v)
            }
            20 ->{
                val v: View = LayoutInflater.from(mContext).inflate(R.layout.ad_layout, parent, false)
                NativeADViewHolder(mContext,v)
            }
            else-> {
                val v: View = LayoutInflater.from(mContext).inflate(R.layout.item_comtent, parent, false)
                ContentViewHolder(v)
            }
        }
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when(holder){
            is ContentViewHolder -> {
                // position indexes mDataList directly; this is valid because the share row never
                // reaches this branch.
                val bean = mDataList[position]
                when(bean.title){
                    "Health" ->{
                        holder.titleView.background = mContext.getDrawable(R.drawable.shape_health)

                        holder.ratingBar.setProgressDrawableTiled(mContext.getDrawable(R.drawable.rating_layer_health))

                    }
                    "Career" ->{
                        holder.titleView.background = mContext.getDrawable(R.drawable.shape_career)
                        holder.ratingBar.setProgressDrawableTiled(mContext.getDrawable(R.drawable.rating_layer_career))

                    }
                    "Love" ->{
                        holder.titleView.background = mContext.getDrawable(R.drawable.shape_love)
                        holder.ratingBar.setProgressDrawableTiled(mContext.getDrawable(R.drawable.rating_layer_love))

                    }
                }
                holder.titleView.text = bean.title
                holder.contentView.text = bean.content
                holder.ratingBar.rating = bean.rate.toFloat()
                // The mask is reset first because holders are recycled; only the Year branch below
                // can turn it back on.
                holder.maskFrame.visibility = View.GONE
                // Month and Year rows (a text without title or rating) are collapsed; Today and
                // Tomorrow rows keep their title and rating.
                if (type == "Month") {
                    updateItemLayout(holder, View.GONE)
                }
                // For example, 800 characters of text on a row whose stored flag is still on shows
                // the first 500 characters with the mask visible. Text of 500 or fewer characters
                // is shown in full with the mask hidden.
                if (type == "Year" && bean.content.length > 500 && shouldShowYearAd(bean.isPurchase)) {
                    updateItemLayout(holder, View.VISIBLE)
                    holder.contentView.text = bean.content.substring(0, 500)
                } else if (type == "Year") {
                    updateItemLayout(holder, View.GONE)
                }

                holder.watchVideoView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        if (!CommonUtils.isRapidClick()) {
                            // The listener must be set before a click, or the non-null assertion
                            // throws; the tag tells the receiver which button was pressed.
                            onItemClickListener!!.onItemClick(v, position, "video")
                        }
                    }
                })
                holder.freeTrialView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        if (!CommonUtils.isRapidClick()) {
                            onItemClickListener!!.onItemClick(v, position, "freeTrial")
                        }
                    }

                })
            }
            is ShareViewHolder -> {
                holder.textViewShare.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Assumes the RecyclerView lives in an Activity context; any other context
                        // makes this cast fail.
                        val context: Context = holder.itemView.context
                        ShareManager.shareToFacebook(context as Activity,
                            "http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free")
                    }

                })
                holder.imageViewMoreShare.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {

                        val context: Context = holder.itemView.context
                        ShareManager.shareViaChooser(context as Activity,
                            "http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free")
                    }

                })
            }

            is NativeADViewHolder -> {
                val bean = mDataList[position]

                // On the first bind, the ad for placement Native_ plus type is fetched and stored
                // on the bean, so rebinding after a scroll shows the same ad instead of fetching a
                // new one.
                if (bean.nativeAdBean == null) {
                    val nativeAd = AdBaseActivity.getNativeAdForPlacement("Native_$type")
                    if (nativeAd != null) {
                        Log.e("_Display", "第一次加载")
                        mDataList[position].nativeAdBean = nativeAd
                        bindNativeAd(nativeAd, holder, "Native_$type")
                    } else {
                        bean.nativeAdBean = null
                    }
                } else {
                    Log.e("_Display", "已经有了")
                    // Rebinding a stored ad passes an empty key, while the first bind passes the
                    // placement key.
                    bindNativeAd(bean.nativeAdBean, holder, "")
                }

            }
        }
    }

    /**
     * A null bean or a missing SDK object hides the ad. An advertiser value other than Facebook or
     * Admob only updates visibility and leaves show and hide untouched.
     */
    fun bindNativeAd(bean: NativeAdBean?, holder: NativeADViewHolder, adKey: String) {
        if (bean != null) {
            holder.updateAdVisibility(bean.adInfo.advertiser)
            when (bean.adInfo.advertiser) {
                "Facebook" -> {
                    if (bean.facebookNativeAD != null) {
                        holder.bindFacebookAd(bean.facebookNativeAD, "Horoscope_Small", adKey)
                        holder.showAd()
                    } else {
                        holder.hideAd()
                    }
                }
                "Admob" -> {
                    if (bean.googleNativeAd != null) {
                        holder.bindNativeAd(bean.googleNativeAd!!, "Horoscope_Small")
                        holder.showAd()
                    } else {
                        holder.hideAd()
                    }
                }
            }
        } else {
            holder.hideAd()
        }
    }

    /**
     * Hides the title and rating and pulls the text up to the top edge; only the mask visibility
     * depends on the argument. setPadding takes raw pixels.
     */
    fun updateItemLayout(myViewHolder: ContentViewHolder, visible: Int) {
        myViewHolder.titleView.visibility = View.GONE
        myViewHolder.ratingBar.visibility = View.GONE
        val layoutParams =
            myViewHolder.contentView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = 0
        myViewHolder.contentView.layoutParams = layoutParams
        myViewHolder.rootLayout.setPadding(10, 0, 10, 10)
        myViewHolder.maskFrame.visibility = visible
    }

    /**
     * Marks the last item as not purchased and rebinds. last() throws on an empty list, so this
     * needs data first.
     */
    fun resetPurchase() {
        mDataList.last().isPurchase = false
        notifyDataSetChanged()
    }

    /**
     * Also turns off the stored per-constellation flag, so shouldShowYearAd returns false for that
     * constellation afterwards.
     */
    fun clearYearPurchase() {
        mDataList.last().isPurchase = false
        AppSettingManager.putBoolean(false, "Year_2020_${MarketLauncher.instance.constellationName}")
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        // one extra item at the end for the share row
        return if (mDataList.size == 0) {
            0
        } else {
            mDataList.size + 1
        }
    }

    /**
     * Looks up every child view once, when the holder is created, so binding does not search the
     * view tree again.
     */
    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.cl_root)
        val contentView: TextView = itemView.findViewById(R.id.tv_content)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val ratingBar: RatingBar = itemView.findViewById(R.id.rating_bar)
        val maskFrame: LinearLayout = itemView.findViewById(R.id.frame_mask)
        val watchVideoView: TextView = itemView.findViewById(R.id.linear_watch_video)
        val freeTrialView: TextView = itemView.findViewById(R.id.linear_free_trial)

    }

    /**
     * Does not refresh the list by itself, so rows already on screen keep their old layout until
     * they are bound again.
     */
    fun setType(type: String) {
        this.type = type
    }
}
