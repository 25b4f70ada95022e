/*
 * Feeds a RecyclerView with a result screen: a header row with two sign names, their icons and an
 * animated circular rate, then one row per content item, then a share row. setContentList wraps
 * the caller's list with a blank entry at each end, so that the first and last positions map to
 * the header and share view types. setResultData only stores the header's data and does not
 * notify, so the header shows new data on its next bind. getAnimationDelay lets only the first
 * header bind start its progress after a 500 delay. The share row's clicks cast the item view's
 * context to Activity and pass a store link to ShareManager.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ShareManager
import app.util.ZodiacHelper
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder.ShareViewHolder
import com.seltatix.astrology.zodiac.signs.free.bean.ContentBean
import com.seltatix.astrology.zodiac.signs.free.bean.ZodiacResultDataBean
import com.seltatix.astrology.zodiac.signs.free.view.CircleBarView

class ZodiacResultAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept and used to inflate every row layout.
     */
    private val appContext = mContext
    /**
     * Empty until setContentList runs, so the item count is 0 before then; afterwards it holds the
     * caller's items between two blank entries.
     */
    private val dataList = ArrayList<ContentBean>()
    /**
     * A default bean until setResultData replaces it.
     */
    private var resultData = ZodiacResultDataBean()

    // Track if animation should play
    private var animationPending = true

    fun setContentList(mDataList: ArrayList<ContentBean>) {

        dataList.clear()
        // With 3 caller items the size becomes 5, with the header at 0 and the share row at 4;
        // with an empty input the size is 2, header and share only.
        dataList.add(0, ContentBean()) // For header view
        dataList.addAll(mDataList)
        dataList.add(ContentBean()) // For share view

        // Rebinds every row, including the header, which then reads whatever resultData holds at
        // that moment.
        notifyDataSetChanged()
    }

    fun setResultData(data: ZodiacResultDataBean) {
        resultData = data
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {

        // With size 5, position 0 gives 17, position 4 gives 19, and positions 1 to 3 give 18; 0
        // is checked first, so a one-entry list would show only the header.
        return when (position) {
            0 -> 17
            dataList.size - 1 -> 19
            else -> 18
        }
    }

    /**
     * Returns 500 on the first call and 0 on every later call.
     */
    fun getAnimationDelay(): Int {
        // The flag is never reset, so only the first call in the adapter's lifetime returns 500;
        // any other caller of this method uses up the delay.
        return if (animationPending) {
            animationPending = false
            500
        } else {
            0
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ContentViewHolder) {
            // Content rows index dataList directly, because the blank entry at 0 shifts each
            // caller item i to position i + 1.
            val bean = dataList[position]

            holder.contentView.text = bean.content
            holder.nameView.text = bean.title

            // Other titles leave the background as inflated, or as a previous bind set it on a
            // recycled holder.
            when (bean.title) {
                "Values" -> holder.percentView.setBackgroundResource(R.drawable.shape_health)
                "Summary" -> holder.percentView.setBackgroundResource(R.drawable.shape_personal)
                "Trust" -> holder.percentView.setBackgroundResource(R.drawable.shape_career)
                "Relationship" -> holder.percentView.setBackgroundResource(R.drawable.shape_love)
            }

            // A rate of 75 shows as "75%".
            holder.percentView.text = bean.rate.toString() + "%"

        } else if (holder is HeadViewHolder) {

            holder.horoscope1View.text = resultData.horoscope1
            holder.horoscope2View.text = resultData.horoscope2
            holder.sign1Image.setImageResource(ZodiacHelper.getIconRes(resultData.horoscope1))
            holder.sign2Image.setImageResource(ZodiacHelper.getIconRes(resultData.horoscope2))

            // Non-zero only on the first bind
            val delay = getAnimationDelay()
            holder.circleBarView.setProgressNum(resultData.rate, delay)
            holder.circleBarView.setTextView(holder.percentView)
            // The header's percentage text is produced by ProgressPercentFormatter.
            holder.circleBarView.setOnAnimationListener(ProgressPercentFormatter())

        } else if (holder is ShareViewHolder) {

            // Fresh listeners are made on each bind; each keeps the holder so it can look up the
            // context when clicked.
            holder.textViewShare.setOnClickListener(FacebookShareAppClickListener(holder))
            holder.imageViewMoreShare.setOnClickListener(ShareAppClickListener(holder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The head and content branches share this variable for the final return, while the share
        // branch returns its holder directly.
        val holder: MyViewHolder

        when (viewType) {
            17 -> {
                val view = LayoutInflater.from(appContext).inflate(R.layout.item_header_zodiac_result, parent, false)
                holder = HeadViewHolder(view)
            }
            19 -> {
                val view = LayoutInflater.from(appContext).inflate(R.layout.item_share, parent, false)
                return ShareViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(appContext).inflate(R.layout.item_zodiac_result, parent, false)
                holder = ContentViewHolder(view)
            }
        }

        return holder
    }

    /**
     * Common base of the header and content holders.
     */
    open inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ContentViewHolder(itemView: View) : MyViewHolder(itemView) {

        val contentView: TextView = itemView.findViewById(R.id.text_view_content)
        val nameView: TextView = itemView.findViewById(R.id.text_view_zodiac_name)
        val percentView: TextView = itemView.findViewById(R.id.text_view_zodiac_percent)
    }

    inner class HeadViewHolder(itemView: View) : MyViewHolder(itemView) {

        val circleBarView: CircleBarView = itemView.findViewById(R.id.circle_bar_view)
        val percentView: TextView = itemView.findViewById(R.id.text_view_circle_percent)

        val horoscope1View: TextView = itemView.findViewById(R.id.text_view_sign_1_name)
        val horoscope2View: TextView = itemView.findViewById(R.id.text_view_sign_2_name)
        val sign1Image: ImageView = itemView.findViewById(R.id.image_view_h1)
        val sign2Image: ImageView = itemView.findViewById(R.id.image_view_h2)
    }

    /**
     * Leaves the paint unchanged and shows the progress as a whole percentage.
     */
    class ProgressPercentFormatter : CircleBarView.ProgressFormatter {

        override fun stylePaint(
            paint: Paint,
            progress: Float,
            mTotalProgress: Float,
            mMaxProgress: Float
        ) {
            // Do Nothing
        }

        override fun formatProgress(
            progress: Float,
            mTotalProgress: Float,
            mMaxProgress: Float
        ): String {

            // For progress 0.5, total 80 and max 100 this gives 0.5 * 80 / 100 * 100 = 40, so
            // "40%"; toInt drops any fraction.
            val p = (progress * mTotalProgress / mMaxProgress * 100).toInt()

            return "$p%"
        }
    }

    class FacebookShareAppClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {

        override fun onClick(view: View?) {
            // The cast requires the row to have been inflated with an Activity context; any other
            // context makes it throw.
            val context = holder.itemView.context
            ShareManager.shareToFacebook(
                context as Activity,
                "http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free"
            )
        }
    }

    class ShareAppClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {

        override fun onClick(view: View?) {
            // Same requirement as the Facebook listener, but the link goes to a share chooser
            // instead.
            val context = holder.itemView.context
            ShareManager.shareViaChooser(
                context as Activity,
                "http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free"
            )
        }
    }
}
