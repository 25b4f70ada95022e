package com.seltatix.astrology.zodiac.signs.free.fragment.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.fragment.BaseFragment
import com.seltatix.astrology.zodiac.signs.free.view.CustomPtrHeader
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

/**
 * A paged list with pull to refresh: a pull (or autoRefresh) calls requestData, and scrolling to
 * the end of the list calls loadMore. Both subclasses send currentPage and then advance it.
 */
open class BaseSwipeRefreshFragment : BaseFragment() {
    // The server's pages start at 1; a refresh after the first asks for the page after the last one.
    var currentPage = 1
    /**
     * The error layout. This class only looks it up, so showing and hiding it is left to
     * subclasses.
     */
    var include: View? = null
    var header: CustomPtrHeader? = null
    var mPtrFrameLayout: PtrFrameLayout? = null
    /**
     * Set in onViewCreated. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mRecyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_swipe_refresh, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        include = view.findViewById(R.id.include_error)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A scroll that comes to rest at the end of the list asks for the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadMore()
                }
            }
        })
        header = CustomPtrHeader(activity)
        mPtrFrameLayout = view.findViewById(R.id.ptr_frame_layout)
        mPtrFrameLayout?.headerView = header
        // The header is also registered as a UI handler, so it follows the pull and refresh states
        // rather than just sitting in place.
        mPtrFrameLayout?.addPtrUIHandler(header)
        mPtrFrameLayout?.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                requestData()
            }
        })
        // The retry button goes through the same refresh as a pull, so requestData runs from one
        // path only.
        view.findViewById<View>(R.id.tv_network_ok).setOnClickListener {
            mPtrFrameLayout?.autoRefresh(true)
        }
        // Posted so the subclass finishes its own onViewCreated (title, adapter) before the first
        // request.
        mPtrFrameLayout?.post { mPtrFrameLayout?.autoRefresh(true) }
    }

    /**
     * Called every time a scroll comes to rest with no room below. It can come again before the
     * previous page has arrived. Empty here.
     */
    open fun loadMore() {
    }

    /**
     * Called for every refresh, pulled or automatic. Nothing in this class ends the refresh, so
     * the override has to.
     */
    open fun requestData() {
    }
}
