/*
 * Shows one article category in a pull-to-refresh list, paging through ApiRepository.fetchNews by
 * the title given in the arguments. requestData and loadMore each send currentPage and then
 * increment it, and their failure handlers decrement it so a retry asks for the same page. Refresh
 * results are prepended to the adapter and load-more results are appended, with placeholder
 * entries inserted into full pages of ten.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment.article

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.View

import app.network.ApiCallback
import app.network.ApiRepository
import app.util.CommonUtils
import app.util.ToastHelper

import com.seltatix.astrology.zodiac.signs.free.adapter.ArticleAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.ArticleResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.ArticleResultDataBean
import com.seltatix.astrology.zodiac.signs.free.utils.ArticleDetailDecoration

class ArticleSubFragment : BaseSwipeRefreshFragment() {

    var temp = true
    private var title: String = ""
    private var mAdapter: ArticleAdapter? = null
    private var list = ArrayList<ArticleResultDataBean>()


    /**
     * Both onFailure and onResult go through refreshError, which rolls the page counter back and
     * ends the refresh in the failed state.
     */
    private val refreshListener = object : ApiCallback<ArticleResultBean>() {
        override fun onFailure(msg: String?) {
            super.onFailure(msg)
            refreshError()
        }

        override fun onResult(t: ArticleResultBean) {
            super.onResult(t)
            refreshError()
        }

        override fun onSuccess(bean: ArticleResultBean) {
            if (isAdded) {
                // list then shares the same object as bean.data, so the placeholders added below
                // count toward the list.size that refreshError checks.
                list.clear()
                list = bean.data
                include!!.visibility = View.GONE
                // A full page gets placeholder entries inserted at fixed positions
                if (bean.data.size == 10) {
                    // Each index applies after the previous insert: 10 items become 11, 12, then
                    // 13, leaving placeholders at 2, 7 and 12, with the last one appended at the
                    // end.
                    bean.data.add(2, ArticleResultDataBean(1))
                    bean.data.add(7, ArticleResultDataBean(1))
                    bean.data.add(12, ArticleResultDataBean(1))
                }
                mAdapter?.prependArticles(bean.data)
                header?.success = true
                mPtrFrameLayout?.refreshComplete()

            }
        }
    }

    /**
     * A toast appears only when the fragment is attached, visible and already has items; otherwise
     * the include error view is shown if it exists, and any exception falls back to the toast.
     */
    private fun refreshError() {
        currentPage--
        header?.success = false
        mPtrFrameLayout?.refreshComplete()
        try {
            if (isAdded && !isHidden && list.size != 0) {
                ToastHelper.showRewardFailedToast(activity)
            } else if (include != null) {
                include!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            ToastHelper.showRewardFailedToast(activity)
        }
    }

    /**
     * Starts false, so the first full load-more page gets two placeholders and the next gets
     * three; other page sizes leave it unchanged.
     */
    private var isTwo = false

    private val loadMoreListener = object : ApiCallback<ArticleResultBean>() {
        override fun onFailure(msg: String?) {
            super.onFailure(msg)
            loadMoreError()
        }

        override fun onResult(t: ArticleResultBean) {
            super.onResult(t)
            loadMoreError()
        }

        override fun onSuccess(bean: ArticleResultBean) {

            if (isAdded) {
                Log.e("---", bean.data.size.toString())
                if (bean.data.isEmpty()) {
                    mAdapter?.showBottomLabel = true
                }

                try {
                    // Placeholder positions alternate between consecutive full pages
                    if (bean.data.size == 10) {
                        if (isTwo) {
                            isTwo = false
                            bean.data.add(2, ArticleResultDataBean(1))
                            bean.data.add(7, ArticleResultDataBean(1))
                            bean.data.add(12, ArticleResultDataBean(1))
                        } else {
                            isTwo = true
                            // With 10 items, inserting at 4 and then at 9 gives 12 entries with
                            // placeholders at 4 and 9.
                            bean.data.add(4, ArticleResultDataBean(1))
                            bean.data.add(9, ArticleResultDataBean(1))
                        }
                    }
                    mAdapter?.appendArticles(bean.data)
                } catch (ignored: Exception) {
                    // If an insert throws, the page is still appended.
                    mAdapter?.appendArticles(bean.data)
                }

            }

        }
    }

    private fun loadMoreError() {
        currentPage--
        if (isAdded && !isHidden) {
            ToastHelper.showRewardFailedToast(activity)
        }
    }

    fun doubleClick() {
        // canScrollVertically(-1) is true when content lies above, so the first call scrolls to
        // the top and a call made at the top starts an automatic refresh.
        if (mRecyclerView.canScrollVertically(-1)) {
            mRecyclerView.smoothScrollToPosition(0)
        } else {
            mPtrFrameLayout?.postDelayed({ mPtrFrameLayout?.autoRefresh(true) }, 0)
        }
    }

    override fun loadMore() {
        super.loadMore()
        ApiRepository.instance.fetchNews(title, currentPage++.toString(), loadMoreListener)
    }

    fun notifyAd() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (isSupplement) {
                activityShowAd("Supplement")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The value is asserted non-null, so a missing title argument throws; the title picks the
        // category for every fetch.
        title = arguments?.getString("title")!!
        mAdapter = ArticleAdapter(activity)
        mAdapter!!.setCurrentTitle(title)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(ArticleDetailDecoration(0f, 10f))
        CommonUtils.setMaxFlingVelocity(mRecyclerView, 3000)

    }

    override fun requestData() {
        super.requestData()
        include!!.visibility = View.GONE
        ApiRepository.instance.fetchNews(title, currentPage++.toString(), refreshListener)

    }

    companion object {

        private val sparseArray = SparseArray<String>()

        fun getSparseArray(): SparseArray<String> {
            return sparseArray
        }

        /**
         * Refills the shared array on each call, so positions 0 to 3 give Hot, Love, Career and
         * Other.
         */
        fun getTitle(position: Int): String {
            getSparseArray().put(0, "Hot")
            getSparseArray().put(1, "Love")
            getSparseArray().put(2, "Career")
            getSparseArray().put(3, "Other")
            return getSparseArray().get(position)
        }
    }

}
