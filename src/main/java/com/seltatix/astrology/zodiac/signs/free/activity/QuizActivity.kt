/*
 * Runs a quiz with one question per page in a pager and, after the last question, opens the result
 * screen with the answer key chosen most often. The QuizBean comes in the "bean" extra set by
 * createIntent. Its question count drives both the "current/total" title counter and the end test
 * in goToNextPage. Answers are tallied per key through countAnswer, and goToNextPage either moves
 * the pager on or, past the last question, parses the most frequent key to an Int for
 * ResultActivity.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.quize.QuizPagerAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean
import com.seltatix.astrology.zodiac.signs.free.view.NoScrollViewPager

class QuizActivity : AdBaseActivity() {
    private var counterView: TextView? = null
    private lateinit var mViewPager: NoScrollViewPager
    private var questionCount = 0
    private var quizBean: QuizBean = QuizBean()

    // 记录每个答案被选择的次数
    private val answerCounts = ArrayMap<String, Int?>()
    /**
     * The first time a key is seen it stores 1; each later call adds 1.
     */
    fun countAnswer(key: String) {
        if (answerCounts[key] == null) {
            answerCounts[key] = 1
        } else {
            answerCounts[key] = answerCounts[key]?.plus(1)
        }
    }

    /**
     * Returns the key with the strictly highest count, so on a tie the key met first in the map's
     * iteration wins; with no answers it returns "0". Example: {"2"=3, "5"=1} returns "2".
     */
    private fun getMostAnsweredKey(): String {
        var biggestNumber: Int = 0
        var biggestKey = "0"
        for (key in answerCounts.keys) {
            if (answerCounts[key]!! > biggestNumber) {
                biggestNumber = answerCounts[key]!!
                biggestKey = key
            }
        }
        return biggestKey
    }

    /**
     * Pages are compared with the question count, the pager's page count. The move to the next
     * page is delayed by 500 ms.
     */
    fun goToNextPage() {
        var pageIndex = mViewPager.currentItem
        pageIndex++
        if (pageIndex < questionCount) {
            mViewPager.postDelayed({
                mViewPager.currentItem = pageIndex
            }, 500)
        }
        // The result screen opens at once, with no delay, and this activity finishes, so it is
        // removed from the back stack.
        if (pageIndex == questionCount) {
            //跳转结果页面
            startActivity(
                ResultActivity.createIntent(
                    this,
                    quizBean!!,
                    getMostAnsweredKey().toInt()
                )
            )
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightSystemBars()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)

        counterView = findViewById(R.id.text_view_title)
        mViewPager = findViewById(R.id.view_pager_quiz)
        // Without a "bean" extra, questionCount stays 0, no adapter is set and the counter keeps
        // its layout text.
        val intentQuizBean = intent.getSerializableExtra("bean")
        intentQuizBean?.let {
            quizBean = it as QuizBean
            questionCount = quizBean!!.questions.size
            counterView!!.text = "1/$questionCount"
            mViewPager.adapter = QuizPagerAdapter(this.supportFragmentManager, quizBean!!)
        }
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // The position is zero-based, so the first page shows "1/N".
                counterView!!.text = "${position + 1}/${questionCount}"
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        mViewPager.setNoScroll(true)
        val btnBack = findViewById<ImageView>(R.id.btn_back)
        btnBack?.setOnClickListener {
            this.finish()
        }
    }

    /**
     * Builds the launch intent; the "bean" key must match the one onCreate reads.
     */
    companion object Launcher {
        fun createIntent(context: Context, bean: QuizBean): Intent {
            val intent = Intent(context, QuizActivity::class.java)
            intent.putExtra("bean", bean)
            return intent
        }
    }

}
