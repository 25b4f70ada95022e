/*
 * Shows one quiz category in a pull-to-refresh list, paging through ApiRepository.fetchQuiz by the
 * title given in the arguments. requestData prepends a fresh page to the adapter and loadMore
 * appends the next one, and both send currentPage and then increment it. Each request has its own
 * anonymous callback whose failure paths decrement the counter, and refresh failures are reported
 * by a toast or by the include_error view.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment.article

import android.os.Bundle
import android.util.SparseArray
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.network.ApiCallback
import app.network.ApiRepository
import app.util.ToastHelper

import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity
import com.seltatix.astrology.zodiac.signs.free.adapter.QuizzesListAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean
import com.seltatix.astrology.zodiac.signs.free.bean.QuizResultBean
import com.seltatix.astrology.zodiac.signs.free.utils.QuizzesDecoration

class QuizzesSubFragment : BaseSwipeRefreshFragment() {

    private var mAdapter: QuizzesListAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var list = ArrayList<QuizBean>()
    private var interval = 0
    private var title = ""

    /**
     * Stops the refresh indicator in the failed state; the toast is used only when the fragment is
     * visible and a previous refresh left items in list, otherwise the include_error view is
     * shown.
     */
    private fun refreshError() {
        // The page is restored even when the fragment is no longer attached.
        currentPage--
        if (isAdded) {
            header?.success = false
            mPtrFrameLayout?.refreshComplete()
            if (isAdded && !isHidden && list.size != 0) {
                ToastHelper.showRewardFailedToast(activity)
            } else {
                requireView().findViewById<View>(R.id.include_error).visibility = View.VISIBLE
            }
        }
    }

    private fun loadMoreError() {
        // The increment is undone even while hidden, so the next attempt asks for the same page.
        currentPage--
        if (isAdded && !isHidden) {
            ToastHelper.showRewardFailedToast(activity)
        }
    }
    override fun loadMore() {
        super.loadMore()
        // Both onFailure and onResult go through loadMoreError, so either one rolls the page
        // counter back.
        ApiRepository.instance.fetchQuiz(title, currentPage++.toString(), object : ApiCallback<QuizResultBean>() {
            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                loadMoreError()
            }

            override fun onResult(t: QuizResultBean) {
                super.onResult(t)
                loadMoreError()
            }

            override fun onSuccess(bean: QuizResultBean) {
                if (isAdded) {
                    // An empty page turns on the adapter's bottom label and is still appended; the
                    // host must be MainActivity, since the cast that hides its loading indicator
                    // throws otherwise.
                    if (bean.data.isEmpty()) {
                        mAdapter?.setShowBottomLabel(true)
                    }

                    (activity as MainActivity).hideLoading()
                    mAdapter?.appendQuizzes(bean.data)
                }
            }
        })

    }

    fun notifyAdapter() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Emptying list here means refreshError shows the error view rather than a toast until a
        // refresh succeeds.
        list.clear()
        // The value is asserted non-null, so a missing title argument throws; the title is also
        // handed to the adapter below.
        title = arguments?.getString("title")!!
        mLinearLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLinearLayoutManager
        mAdapter = QuizzesListAdapter(activity)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(QuizzesDecoration(15f, 10f))
        mAdapter?.setTitle(title)

    }

    override fun requestData() {
        super.requestData()
        // requireView throws while no view exists, so this must run after the view is created.
        requireView().findViewById<View>(R.id.include_error).visibility = View.GONE
        // The page number is sent and then post-incremented; refreshError undoes this when the
        // request fails.
        ApiRepository.instance.fetchQuiz(title, currentPage++.toString(), object : ApiCallback<QuizResultBean>() {
            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                refreshError()
            }

            override fun onResult(t: QuizResultBean) {
                super.onResult(t)
                refreshError()
            }

            override fun onSuccess(bean: QuizResultBean) {
                if (isAdded) {
                    // The list holds the latest refresh result, and refreshError uses its size to
                    // choose between a toast and the error view.
                    list = bean.data
                    requireView().findViewById<View>(R.id.include_error).visibility = View.GONE
                    interval = 0
                    mAdapter?.prependQuizzes(bean.data)
                    header?.success = true
                    mPtrFrameLayout?.refreshComplete()
                }
            }
        })
    }

    companion object {
        private val sparseArray = SparseArray<String>()
        fun getSparseArray(): SparseArray<String> {
            return sparseArray
        }

        /**
         * Refills the shared array on each call, so position 0 gives Newest and 1 gives Hottest.
         */
        fun getSortName(position: Int): String {
            getSparseArray().put(0, "Newest")
            getSparseArray().put(1, "Hottest")
            return getSparseArray().get(position)
        }
    }

}
