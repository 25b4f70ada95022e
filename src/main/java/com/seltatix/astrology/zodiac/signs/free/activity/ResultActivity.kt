/*
 * Shows one result of a quiz passed in through the starting intent and offers to retake the quiz
 * or share it. onCreate reads the QuizBean from the "mBean" extra. bindViews then looks up the
 * views and wires the retry and share controls, and only after that does showResult pick the
 * result at the "num" index and fill in its text and image. The order matters because showResult
 * dereferences the views with !!.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean
import com.seltatix.astrology.zodiac.signs.free.bean.ResultsBean
import app.util.CommonUtils
import app.util.ImageLoader
import app.util.ShareManager
import app.util.ToastHelper
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView

class ResultActivity : AdBaseActivity() {

    private var resultText: TextView? = null

    private var resultImage: ImageView? = null

    private var tryAgainButton: TextView? = null

    /**
     * Stays an empty QuizBean when the intent carries no "mBean"; showResult then finds no results
     * and shows a toast.
     */
    private var quiz = QuizBean()

    private fun bindViews() {
        resultImage = findViewById(R.id.resAc_iv_1)
        resultText = findViewById(R.id.resAc_tv)
        tryAgainButton = findViewById(R.id.resAc_try_again)


        tryAgainButton!!.setOnClickListener {
            if (CommonUtils.isRapidClick()) { return@setOnClickListener }

            // Retry closes this screen before opening the quiz again with the same QuizBean, so
            // this result screen does not stay in the back stack.
            finish()

            startActivity(QuizActivity.createIntent(this, quiz))
        }

        //-------------------------------------------------------------------------------------------------------------- Share
        val line_left = findViewById<View>(R.id.line_left)
        val line_right = findViewById<View>(R.id.line_right)
        val text_view_share = findViewById<TypeFaceTextView>(R.id.text_view_share)
        val image_view_more_share = findViewById<ImageView>(R.id.image_view_more_share)
        val tv_facebook = findViewById<TextView>(R.id.tv_facebook)
        ShareManager.bindShareViews(
            this,
            line_left, line_right, text_view_share,
            image_view_more_share, tv_facebook
        )
    }

    private fun showResult() {
        // Without an intent or without any extras, nothing is filled in and no toast appears.
        intent ?: return
        intent.extras ?: return

        // Obtain the result

        val resultIndex = intent.getIntExtra("num", 0)

        val resultsBean: ResultsBean

        // An index past the end falls back to the first result: with 3 results and num 5,
        // results[0] is shown. Only an empty list leads to the toast.
        if (quiz.results.size > 0 && resultIndex < quiz.results.size) {
            resultsBean = quiz.results[resultIndex]
        } else {
            if (quiz.results.size > 0)
                resultsBean = quiz.results[0]
            else
            {
                ToastHelper.showToast(this, "No results were obtained!!!")
                return
            }
        }

        resultText!!.text = resultsBean.text

        ImageLoader.loadUrl(resultImage!!,resultsBean.imageUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightSystemBars()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result2)
        val title = getString(R.string.label_result)
        setupTitleBar(this, R.id.btn_back, R.id.tv_title, title)
        findViewById<TypeFaceTextView>(R.id.text_view_back_title).setTextColor(Color.BLACK)
        findViewById<ImageView>(R.id.btn_back_edit_name).setImageResource(R.drawable.icon_back_black)

        // The value is cast to QuizBean; createIntent writes it under this key.
        val ex = intent.getSerializableExtra("mBean")
        if (ex != null) {
            quiz = ex as QuizBean
        }

        bindViews()
        showResult()
    }

    companion object {
        /**
         * num selects which entry of mBean.results is displayed.
         */
        fun createIntent(context: Context, mBean: QuizBean, num: Int): Intent {
            return Intent(context, ResultActivity::class.java).apply {
                putExtra("mBean", mBean)
                putExtra("num", num)
            }
        }
    }
}
