/*
 * Binds the feature rows of the astrology tab to one click handler that starts the matching
 * screen, and keeps two sibling layouts, the entry list and the quiz pager, of which toggleQuizzes
 * shows one at a time. The pager's adapter is built on the first toggle and kept in a field, so
 * later toggles only flip visibility and the quiz pages already built stay in place.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.CameraActivity
import com.seltatix.astrology.zodiac.signs.free.activity.ChooseActivity
import com.seltatix.astrology.zodiac.signs.free.activity.CompatibilityActivity
import com.seltatix.astrology.zodiac.signs.free.activity.InputProfileActivity
import com.seltatix.astrology.zodiac.signs.free.activity.NameCompatibilityActivity
import com.seltatix.astrology.zodiac.signs.free.activity.PredictionActivity
import com.seltatix.astrology.zodiac.signs.free.activity.RelationCompatibilityActivity
import com.seltatix.astrology.zodiac.signs.free.adapter.ArticlePageFragmentAdapter

/**
 * Astrology tab of MainActivity: one row per feature screen, and a "Quizzes" row that swaps the
 * rows for the quiz list (the newest/hottest pager of ArticlePageFragmentAdapter, pageType 1) and
 * back.
 */
class AstrologyFragment : BaseFragment(), View.OnClickListener {

    /**
     * Held so toggleQuizzes can swap the two layouts without looking them up again; both are set
     * in onViewCreated.
     */
    private var mEntries: View? = null
    private var mQuizzes: View? = null
    /**
     * Null until the quiz list is first opened; once set it marks the pager as already built.
     */
    private var mQuizAdapter: ArticlePageFragmentAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_astrology, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEntries = view.findViewById(R.id.scroll_astrology_entries)
        mQuizzes = view.findViewById(R.id.layout_quizzes)
        // All nine rows share this fragment as listener, and onClick tells them apart by view id.
        for (id in intArrayOf(
            R.id.tv_birth_chart, R.id.tv_zodiac_compatibility, R.id.tv_love_compatibility,
            R.id.tv_name_compatibility, R.id.tv_relation_compatibility, R.id.tv_palm_scan,
            R.id.tv_prediction, R.id.tv_christmas_quiz, R.id.tv_quizzes
        )) {
            view.findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // InputProfileActivity fills its form from, and saves back to, "user_info" only for
            // this caller.
            R.id.tv_birth_chart -> startActivity(
                Intent(activity, InputProfileActivity::class.java).putExtra("fromContext", "AstrologyFragment")
            )
            // One screen serves both the zodiac and the love check, told apart by the string
            // passed in.
            R.id.tv_zodiac_compatibility -> startActivity(CompatibilityActivity.createIntent(activity, "zodiac"))
            R.id.tv_love_compatibility -> startActivity(CompatibilityActivity.createIntent(activity, "love"))
            R.id.tv_name_compatibility -> startActivity(Intent(activity, NameCompatibilityActivity::class.java))
            R.id.tv_relation_compatibility -> startActivity(RelationCompatibilityActivity.createIntent(activity))
            R.id.tv_palm_scan -> startActivity(Intent(activity, CameraActivity::class.java))
            R.id.tv_prediction -> startActivity(Intent(activity, PredictionActivity::class.java))
            R.id.tv_christmas_quiz -> startActivity(Intent(activity, ChooseActivity::class.java))
            R.id.tv_quizzes -> toggleQuizzes()
        }
    }

    /**
     * The quiz pager is built on first use, so its pages only start loading once it is shown.
     */
    private fun toggleQuizzes() {
        // With no view, as after onDestroyView, the toggle does nothing.
        val root = view ?: return
        if (mQuizAdapter == null) {
            val viewPager = root.findViewById<ViewPager>(R.id.view_pager_quizzes)
            // The child fragment manager ties the pager's page fragments to this fragment rather
            // than to the activity.
            mQuizAdapter = ArticlePageFragmentAdapter(activity, 1, childFragmentManager)
            viewPager.adapter = mQuizAdapter
            // setupWithViewPager builds one tab per pager page from the adapter's page titles and
            // keeps tab and page selection in step.
            root.findViewById<TabLayout>(R.id.tab_layout_quizzes).setupWithViewPager(viewPager)
        }
        // Anything other than VISIBLE counts as hidden, so a quiz layout that is GONE or INVISIBLE
        // gives showQuizzes true, which shows it and hides the entries; the next tap reverses
        // both.
        val showQuizzes = mQuizzes?.visibility != View.VISIBLE
        mQuizzes?.visibility = if (showQuizzes) View.VISIBLE else View.GONE
        mEntries?.visibility = if (showQuizzes) View.GONE else View.VISIBLE
    }
}
