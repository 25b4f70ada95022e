/*
 * Feeds a RecyclerView with one article: a title row first, body rows in the middle (paragraph,
 * image or native ad) and a share row last. The first and last entries of dataList are empty
 * ArticleBean placeholders added by setTitle and addArticles. Those two rows get their view type
 * from their position, and every other row gets it from the bean's ad flag and type. A native ad
 * is fetched the first time its row is bound and stored on the bean, so later binds reuse it.
 * Paragraph text is HTML, and its spacing depends on whether it holds an h2 marker.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.util.ImageLoader
import app.util.ShareManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.AdBaseActivity
import com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder.NativeADViewHolder
import com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder.ShareViewHolder
import com.seltatix.astrology.zodiac.signs.free.bean.ArticleBean
import com.seltatix.astrology.zodiac.signs.free.bean.NativeAdBean

class ArticleDetailAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Any view type outside these constants falls through to the title layout in
     * onCreateViewHolder.
     */
    private val ITEM_TITLE = 0x12
    private val ITEM_CONTENT = 0x13
    private val ITEM_PIC = 0x14
    private val ITEM_AD = 0x15
    private val ITEM_SHARE = 0x16

    /**
     * Expected shape: [title placeholder, body items..., share placeholder].
     */
    var dataList = ArrayList<ArticleBean>()

    private var title = ""

    /**
     * A null bean or a missing ad object collapses the row. An advertiser string other than the
     * two matched below only updates visibility, without expanding or collapsing.
     */
    fun bindNativeAd(bean: NativeAdBean?, holder: NativeADViewHolder, placement: String) {
        if (bean != null) {
            holder.updateAdVisibility(bean.adInfo.advertiser)
            when (bean.adInfo.advertiser) {
                "Facebook" -> {
                    val ad = bean.facebookNativeAD
                    if (ad != null) {
                        holder.bindFacebookAd(ad, "Custom_Medium", placement)
                        holder.expandRoot()
                    } else {
                        holder.collapseRoot()
                    }
                }
                "Admob" -> {
                    val ad = bean.googleNativeAd
                    if (ad != null) {
                        holder.bindNativeAd(ad, "Custom_Medium")
                        holder.expandRoot()
                    } else {
                        holder.collapseRoot()
                    }
                }
            }
        } else {
            holder.collapseRoot()
        }
    }

    /**
     * Inserts at index 0, so it has to run before setTitle. With 3 items: [a,b,c,empty], then
     * setTitle gives [empty,a,b,c,empty]. Each call appends one more trailing placeholder.
     */
    fun addArticles(list: ArrayList<ArticleBean>) {
        dataList.addAll(0, list)
        dataList.add(ArticleBean())
        notifyDataSetChanged()
    }

    /**
     * Puts the title placeholder at index 0, ahead of whatever addArticles inserted.
     */
    fun setTitle(title: String) {
        this.title = title
        dataList.add(0, ArticleBean())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * With 5 entries, position 0 is the title and 4 is the share row. The position-0 check comes
     * first, so a one-entry list shows only the title.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TITLE
        } else if (position == dataList.size - 1) {
            ITEM_SHARE
        } else {
            val bean = dataList[position]
            if (!bean.ad) {
                when (bean.type) {
                    "image" -> ITEM_PIC
                    "paragraph" -> ITEM_CONTENT
                    else -> 1
                }
            } else {
               ITEM_AD
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // For the title and share rows this is a placeholder whose fields are not read.
        val bean = dataList[i]
        when (holder) {
            is TitleViewHolder -> {
                holder.titleView.text = title
            }
            is ImageHolderWithOnePic -> {
                ImageLoader.loadUrl(holder.imageView, bean.url)
            }
            is ContentHolder -> {
                // The h2 check runs before the tags are stripped below. h2 text gets 15dp top and
                // bottom margins, other text gets 7dp. Both branches set new params, so a recycled
                // holder never keeps the other case's margins.
                if (bean.content.contains("<h2>")) {
                    val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    val padding = CommonUtils.dpToPx(15f)
                    layoutParams.setMargins(0, padding, 0, padding)
                    holder.contentView.layoutParams = layoutParams
                } else {
                    val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    val padding = CommonUtils.dpToPx(7f)
                    layoutParams.setMargins(0, padding, 0, padding)
                    holder.contentView.layoutParams = layoutParams
                }

                // Only the opening h1/h2 tags are removed.
                val content = bean.content.replace("<h2>", "").replace("<h1>", "")
                // On N and above, paragraphs are split by a single line break; older versions use
                // the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.contentView.text = Html.fromHtml(content, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
                } else {
                    holder.contentView.text = Html.fromHtml(content)
                }
            }
            is NativeADViewHolder -> {
                // The first bind fetches an ad for "Native_Content" and stores it on the bean, and
                // later binds pass an empty placement. If the fetch returns null, null is stored,
                // so the next bind fetches again.
                if (bean.nativeAdBean == null) {
                    val ad = AdBaseActivity.getNativeAd("Native_Content")
                    dataList[i].nativeAdBean = ad
                    bindNativeAd(ad, holder, "Native_Content")
                } else {
                    bindNativeAd(bean.nativeAdBean, holder, "")
                }
            }
            is ShareViewHolder -> {
                // Listeners are set again on every bind, replacing those of the recycled holder.
                holder.lineLeft.setTextColor(ContextCompat.getColor(context, R.color.gray_7))

                holder.textViewShare.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // itemView's context comes from LayoutInflater.from(context), so this cast
                        // needs the adapter's context to be an Activity.
                        ShareManager.shareToFacebook(holder.itemView.context as Activity,
                                "http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free")
                    }
                })

                holder.imageViewMoreShare.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ShareManager.shareViaChooser(holder.itemView.context as Activity,
                                "http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free")
                    }
                })
                holder.tvFacebook.setBackgroundColor(ContextCompat.getColor(context, R.color.def_gray))
                holder.lineRight.setBackgroundColor(ContextCompat.getColor(context, R.color.def_gray))
            }
        }
    }

    /**
     * Inflates against parent without attaching, so RecyclerView can add the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TITLE -> {
                val titleView = LayoutInflater.from(context)
                        .inflate(R.layout.item_article_detail_title, parent, false)
                TitleViewHolder(titleView)
            }
            ITEM_CONTENT -> {
                val contentView = LayoutInflater.from(context)
                        .inflate(R.layout.item_article_detail_content, parent, false)
                ContentHolder(contentView)
            }
            ITEM_PIC -> {
                val imageView = LayoutInflater.from(context)
                        .inflate(R.layout.item_article_detail_pic, parent, false)
                ImageHolderWithOnePic(imageView)
            }
            ITEM_AD -> {
                val adView = LayoutInflater.from(context)
                        .inflate(R.layout.ad_layout, parent, false)
                NativeADViewHolder(context, adView)
            }
            ITEM_SHARE -> {
                val shareView = LayoutInflater.from(context)
                        .inflate(R.layout.item_share, parent, false)
                ShareViewHolder(shareView)
            }
            else -> {
                val contentView = LayoutInflater.from(context)
                        .inflate(R.layout.item_article_detail_title, parent, false)
                TitleViewHolder(contentView)
            }
        }
    }

    inner class ContentHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val contentView: TextView = itemView.findViewById(R.id.text_view_article_detail_content)
    }

    /**
     * Shared base for the title and image holders; it adds nothing of its own.
     */
    open inner class MyViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class TitleViewHolder internal constructor(itemView: View) : MyViewHolder(itemView) {
        internal val titleView: TextView = itemView.findViewById(R.id.text_view_article_detail_title)
    }

    inner class ImageHolderWithOnePic internal constructor(itemView: View) : MyViewHolder(itemView) {
        internal val imageView: ImageView = itemView.findViewById(R.id.image_view_pic)
    }
}
