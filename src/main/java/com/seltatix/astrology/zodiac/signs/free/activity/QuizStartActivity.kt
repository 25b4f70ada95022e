package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.network.ApiCallback
import app.network.ApiRepository
import app.util.CommonUtils
import app.util.EventTracker
import app.util.ImageLoader
import app.util.ToastHelper
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean
import com.seltatix.astrology.zodiac.signs.free.bean.QuizResultBean

/**
 * Landing page of one quiz: its picture, title and plays, and the button that starts QuizActivity.
 * Opened from the quiz list with the whole quiz, or from a push with "quiz_url", in which case the
 * quiz is fetched first.
 */
class QuizStartActivity : AdBaseActivity() {
    /**
     * Null until a quiz is shown; until then Continue does nothing.
     */
    private var quiz: QuizBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightSystemBars()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_start)
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.text_view_continue).setOnClickListener {
            // Guards against starting QuizActivity twice from a double tap.
            if (CommonUtils.isRapidClick()) {
                return@setOnClickListener
            }
            quiz?.let { startActivity(QuizActivity.createIntent(this, it)) }
        }

        // "bean" wins over "quiz_url"; with neither the page stays blank.
        val bean = intent.getSerializableExtra("bean")
        val quizUrl = intent.getStringExtra("quiz_url")
        if (bean != null) {
            showQuiz(bean as QuizBean)
        } else if (quizUrl != null) {
            loadQuiz(quizUrl)
        }
    }

    private fun loadQuiz(quizUrl: String) {
        EventTracker.instance.logEvent("App_opend", "type", "Push_Quiz")
        showLoading()
        // As for a pushed article, the id is the second-to-last segment: ".../quiz/12/" gives "12".
        val segments = quizUrl.split("/")
        // Without the trailing slash, ".../quiz/12" gives "quiz"; a url without "/" gives "".
        val quizId = if (segments.size >= 2) segments[segments.size - 2] else ""
        // The slash is put back, so the path ends "12/".
        ApiRepository.instance.fetchQuizDetail("quiz", "$quizId/", object : ApiCallback<QuizResultBean>() {
            override fun onSuccess(data: QuizResultBean) {
                hideLoading()
                // An empty list only hides the loading overlay and leaves the page blank.
                if (data.data.isNotEmpty()) {
                    showQuiz(data.data[0])
                }
            }

            override fun onResult(t: QuizResultBean) {
                super.onResult(t)
                // Routed through onFailure so the loading overlay is hidden and the toast shown;
                // the message may be null.
                onFailure(t.message)
            }

            override fun onFailure(err: String?) {
                super.onFailure(err)
                hideLoading()
                ToastHelper.showRewardFailedToast(this@QuizStartActivity)
            }
        })
    }

    private fun showQuiz(bean: QuizBean) {
        quiz = bean
        ImageLoader.loadUrl(findViewById(R.id.image_view_quiz_bg), bean.image)
        findViewById<TextView>(R.id.tv_title).text = bean.title
        // E.g. players "12" shows "12k plays".
        findViewById<TextView>(R.id.tv_plays).text = bean.players + "k plays"
    }

    override fun onBackPressed() {
        // This screen is finished first; MainActivity then opens on page 1.
        super.onBackPressed()
        // A pushed quiz has no screen behind it, so leaving opens MainActivity on the tab that
        // lists the quizzes.
        if (intent.getBooleanExtra("push", false)) {
            startActivity(Intent(this, MainActivity::class.java).putExtra("page", 1))
        }
    }

    companion object {
        fun newIntent(ctx: Context, quiz: QuizBean): Intent {
            return Intent(ctx, QuizStartActivity::class.java).putExtra("bean", quiz)
        }
    }
}
