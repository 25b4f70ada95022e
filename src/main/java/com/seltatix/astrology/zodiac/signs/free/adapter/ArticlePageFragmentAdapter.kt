/*
 * Supplies a ViewPager with one fragment per tab: quiz sort tabs when pageType is 1, article
 * category tabs for any other value. Fragments are kept in a SparseArray by position. getItem
 * fills it when it creates a fragment, and instantiateItem fills it for every fragment the pager
 * shows. notifyCurrentFragment uses that array to reach the fragment at the position last passed
 * to setCurrentPosition. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is
 * resumed.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.fragment.article.ArticleSubFragment
import com.seltatix.astrology.zodiac.signs.free.fragment.article.QuizzesSubFragment

class ArticlePageFragmentAdapter(
        val context: Context,
        private val pageType: Int,
        fm: FragmentManager
) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * internal fragments
     */
    private val fragments = SparseArray<Fragment?>()
    /**
     * Starts at 0 and changes only through setCurrentPosition.
     */
    private var currentPosition = 0

    /**
     * The cast fails if the pager has not put up the fragment at currentPosition yet.
     * setCurrentPosition must be kept in step with the pager.
     */
    fun notifyCurrentFragment() {
        // The cast type must match pageType: QuizzesSubFragment for 1, ArticleSubFragment
        // otherwise.
        if (pageType == 1) {
            val fragment = fragments.get(currentPosition) as QuizzesSubFragment
            fragment.notifyAdapter()
        } else {
            val fragment = fragments.get(currentPosition) as ArticleSubFragment
            fragment.notifyAd()
        }
    }

    fun setCurrentPosition(position: Int) {
        this.currentPosition = position
    }

    override fun getCount(): Int {
        // Gives 2 pages for quizzes and 4 for articles, which keeps positions inside the title
        // arrays used by getPageTitle.
        return if (pageType == 1) sortTitles.size else categoryTitles.size
    }

    /**
     * Returns the cached fragment if one exists. Otherwise it creates one with "position" and
     * "title" arguments, the title taken from the sub-fragment's static lookup for that position,
     * and caches it.
     */
    override fun getItem(position: Int): Fragment {
        var fragment: Fragment?
        if (fragments.get(position) == null) {
            val args = Bundle()
            args.putInt("position", position)
            if (pageType == 1) {
                fragment = QuizzesSubFragment()
                args.putString("title", QuizzesSubFragment.getSortName(position))
                fragment.arguments = args
                fragments.put(position, fragment)
            } else {
                fragment = ArticleSubFragment()
                args.putString("title", ArticleSubFragment.getTitle(position))
                fragment.arguments = args
                fragments.put(position, fragment)
            }
        } else {
            fragment = fragments.get(position)
        }
        // Not null here, because both branches above assign fragment.
        return fragment!!
    }

    /**
     * Records every fragment the pager puts up, also those it takes back from the fragment manager
     * after a restore without calling getItem.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    /**
     * Position indexes the same array that getCount measured, so it stays in range.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return if (pageType == 1)
            context.getString(sortTitles[position])
        else
            context.getString(categoryTitles[position])
    }

    companion object {
        /**
         * One string resource per article tab.
         */
        val categoryTitles = intArrayOf(
                R.string.fragment_hot_title,
                R.string.fragment_love_title,
                R.string.text_career,
                R.string.fragment_other_title
        )

        /**
         * One string resource per quiz tab, used only when pageType is 1.
         */
        private val sortTitles = intArrayOf(
                R.string.text_Newest,
                R.string.text_Hottest
        )
    }
}
