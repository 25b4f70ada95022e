/*
 * Shows a tabbed pager of article categories. onViewCreated calls initView, which builds an
 * ArticlePageFragmentAdapter on the child fragment manager, binds it to the ViewPager, links the
 * TabLayout and then gives each tab a custom view. When a page is selected, currentItem is
 * recorded; if the host is MainActivity, the adapter is told the new position and the matching
 * category title goes to the activity. doubleClick forwards to the page at currentItem and
 * notifyAd forwards to the adapter; both do nothing while mAdapter is null, that is, before
 * initView has run.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity
import com.seltatix.astrology.zodiac.signs.free.adapter.ArticlePageFragmentAdapter
import com.seltatix.astrology.zodiac.signs.free.fragment.article.ArticleSubFragment

class ArticleFragment(): BaseFragment() {
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    private var mAdapter: ArticlePageFragmentAdapter? = null
    /**
     * Starts at 0 and changes only in onPageSelected, so until the first page change it points at
     * the first page.
     */
    private var currentItem = 0

    private fun getTabView(text: String?): View {
        val v = LayoutInflater.from(activity).inflate(R.layout.tab_item_view, null)
        val textView = v.findViewById<TextView>(R.id.text_view_tab)
        textView.text = text

        val newBadge = v.findViewById<TextView>(R.id.text_view_new)
        newBadge.visibility = View.INVISIBLE

        return v
    }

    private fun initView(view: View) {
        mTabLayout = view.findViewById(R.id.tab_layout_article)
        mViewPager = view.findViewById(R.id.view_pager_article)
        mAdapter = ArticlePageFragmentAdapter(activity, 2, childFragmentManager)
        mViewPager.adapter = mAdapter
        mViewPager.offscreenPageLimit = 3
        // setupWithViewPager creates one tab per adapter page, so setTabView has to run after it,
        // or getTabAt would find no tabs.
        mTabLayout.setupWithViewPager(mViewPager)
        setTabView()
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                currentItem = position
                // Position indexes categoryTitles directly, so that array needs an entry for
                // every page.
                val titleId = ArticlePageFragmentAdapter.categoryTitles[currentItem]
                if (activity is MainActivity) {
                    mAdapter!!.setCurrentPosition(position)
                    (activity as MainActivity).setArticleTitle(
                        getString(
                            titleId
                        )
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun setTabView() {
        // Each !! throws unless the adapter supplies at least four pages, and every tab's new
        // badge starts hidden through getTabView.
        mTabLayout.getTabAt(0)!!
            .setCustomView(getTabView(resources.getString(R.string.fragment_hot_title)))
        mTabLayout.getTabAt(1)!!
            .setCustomView(getTabView(resources.getString(R.string.fragment_love_title)))
        mTabLayout.getTabAt(2)!!
            .setCustomView(getTabView(resources.getString(R.string.text_career)))
        mTabLayout.getTabAt(3)!!
            .setCustomView(getTabView(resources.getString(R.string.fragment_other_title)))
    }

    fun doubleClick() {
        mAdapter?.let {
            // The cast throws if the adapter's item at currentItem is not an ArticleSubFragment.
            var fragment = it.getItem(currentItem) as ArticleSubFragment
            fragment.doubleClick()
        }
    }

    fun notifyAd() {
        mAdapter?.notifyCurrentFragment()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_article, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

}
