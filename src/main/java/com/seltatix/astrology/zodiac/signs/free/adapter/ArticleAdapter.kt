/*
 * Keeps one list of article beans, fed by prependArticles for refreshes and appendArticles for
 * further pages, and maps each position to an article, ad or footer view type, with the footer at
 * index articles.size, one past the last bean. The ad and footer rows reuse NativeADViewHolder and
 * QuizzesListAdapter's footer holder, and every data or label change redraws the whole list
 * through notifyDataSetChanged.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.util.EventTracker
import app.util.ImageLoader
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.ArticleDetailActivity
import com.seltatix.astrology.zodiac.signs.free.activity.AdBaseActivity
import com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder.NativeADViewHolder
import com.seltatix.astrology.zodiac.signs.free.bean.ArticleResultDataBean

/**
 * Article list of one category: article rows (first image and title), ad rows for the
 * ArticleResultDataBean(1) placeholders, and one footer row after them that shows a spinner, or
 * the "bottom" label once the last page has been read.
 */
class ArticleAdapter(private val activity: Activity?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private val ITEM_ARTICLE = 0
    private val ITEM_AD = 1
    private val ITEM_FOOTER = 2

    private val articles = ArrayList<ArticleResultDataBean>()
    /**
     * Category name sent with the Article_Click event; it stays empty until setCurrentTitle is
     * called.
     */
    private var currentTitle = ""

    /**
     * The list's owner sets this once no further page is expected, and the setter redraws so the
     * footer switches from the spinner to the bottom label.
     */
    var showBottomLabel = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setCurrentTitle(title: String) {
        currentTitle = title
    }

    /** A refresh's page goes in front of what is shown. */
    fun prependArticles(list: List<ArticleResultDataBean>) {
        articles.addAll(0, list)
        notifyDataSetChanged()
    }

    fun appendArticles(list: List<ArticleResultDataBean>) {
        articles.addAll(list)
        notifyDataSetChanged()
    }

    // The footer row is there only when there are articles.
    override fun getItemCount(): Int = if (articles.isEmpty()) 0 else articles.size + 1

    override fun getItemViewType(position: Int): Int {
        return when {
            // The footer check comes first because position articles.size has no bean and indexing
            // it would throw; with 3 articles, positions 0 to 2 are beans and 3 is the footer.
            position == articles.size -> ITEM_FOOTER
            articles[position].type == 1 -> ITEM_AD
            else -> ITEM_ARTICLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_AD -> NativeADViewHolder(parent.context, inflater.inflate(R.layout.ad_layout, parent, false))
            ITEM_FOOTER -> QuizzesListAdapter.FooterViewHolder(
                inflater.inflate(R.layout.list_view_footer_comment, parent, false)
            )
            else -> ArticleViewHolder(inflater.inflate(R.layout.item_article, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ArticleViewHolder -> {
                val bean = articles[position]
                holder.titleView.text = bean.title
                // firstOrNull keeps an article with an empty image list from throwing; it gets an
                // empty URL instead.
                ImageLoader.loadUrl(holder.imageView, bean.images.firstOrNull() ?: "")
                holder.itemView.setOnClickListener {
                    // Rapid repeat taps are dropped so one tap opens one detail screen, and with
                    // no activity to start from the tap does nothing.
                    if (CommonUtils.isRapidClick() || activity == null) {
                        return@setOnClickListener
                    }
                    EventTracker.instance.logEvent("Article_Click", "category", currentTitle)
                    activity.startActivity(
                        ArticleDetailActivity.intentFactory.newIntent(activity, bean.title, bean.paragraphs, false)
                    )
                }
            }
            is NativeADViewHolder -> {
                // The ad is fetched on the first bind and kept on the placeholder; with none
                // available the row collapses and the next bind tries again.
                val bean = articles[position]
                if (bean.nativeAdBean == null) {
                    bean.nativeAdBean = AdBaseActivity.getNativeAdForPlacement("Native_Article")
                }
                val ad = bean.nativeAdBean
                if (ad == null) {
                    holder.collapseRoot()
                } else {
                    // The holder learns the advertiser before binding; when both ad objects are
                    // set Facebook wins because it is checked first, and an ad with neither
                    // collapses the row.
                    holder.updateAdVisibility(ad.adInfo.advertiser)
                    when {
                        ad.facebookNativeAD != null -> {
                            holder.bindFacebookAd(ad.facebookNativeAD, "Custom_Medium", "Native_Article")
                            holder.expandRoot()
                        }
                        ad.googleNativeAd != null -> {
                            holder.bindNativeAd(ad.googleNativeAd, "Custom_Medium")
                            holder.expandRoot()
                        }
                        else -> holder.collapseRoot()
                    }
                }
            }
            is QuizzesListAdapter.FooterViewHolder -> {
                // Footer holders are recycled, so each branch sets every view it touches;
                // otherwise a reused footer could keep the spinner or label of the other state.
                if (showBottomLabel) {
                    holder.progressBar.visibility = View.INVISIBLE
                    holder.moreView.visibility = View.VISIBLE
                    holder.moreView.text = holder.itemView.context.getString(R.string.label_bottom)
                    holder.moreView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white_3))
                } else {
                    holder.progressBar.visibility = View.VISIBLE
                    holder.moreView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image_view_article)
        val titleView: TextView = itemView.findViewById(R.id.text_view_article_title)
    }
}
