/*
 * Shows one web page, whose URL comes in as an intent extra, under a title bar, with a progress
 * bar that follows page loading. onCreate sets up the title bar, then calls initViews and
 * initWebView in that order. initViews builds the WebView in code and adds it to a layout
 * container, and initWebView then configures that WebView and loads the URL. The back key steps
 * through web history before leaving, and onDestroy empties, detaches and destroys the view.
 * createIntent writes the extras that onCreate and initWebView read.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView

class WebViewActivity : AdBaseActivity() {
    /**
     * Set in initViews and cleared only in onDestroy; onKeyDown and initWebView dereference it
     * with !!, so they rely on initViews having run first.
     */
    internal var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    private inner class ProgressChromeClient : WebChromeClient() {
        /**
         * newProgress runs 0 to 100; at 40 the bar is shown at 40, and only exactly 100 hides it,
         * so a load that stops short leaves the bar visible.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) {
                progressBar!!.visibility = View.GONE
            } else {
                progressBar!!.visibility = View.VISIBLE
                progressBar!!.progress = newProgress
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        webView!!.isHorizontalScrollBarEnabled = false
        webView!!.webChromeClient = ProgressChromeClient()
        // Reads the url argument given to createIntent, stored under the same key.
        webView!!.loadUrl(intent.getStringExtra(INTENT_KEY_URL))
    }

    private fun initViews() {
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        // Built on this activity, whose window token JavaScript dialogs and dropdowns need, and
        // added in code rather than inflated, so onDestroy has to take it out of its parent itself.
        webView = MyWebView(this)
        webView!!.layoutParams = params

        val ll = findViewById<View>(R.id.ll_webView) as LinearLayout
        ll.addView(webView)
        progressBar = findViewById<View>(R.id.progress_bar_web) as ProgressBar
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        setLightSystemBars()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Uses the same literal key as createIntent; a missing extra gives an empty title rather
        // than null.
        val title = intent.getStringExtra("article title") ?: ""
        setupTitleBar(this, R.id.btn_back, R.id.text_view_back_title, title)
        val titleView = findViewById<TypeFaceTextView>(R.id.text_view_back_title)
        titleView.setTextColor(Color.BLACK)
        // The back icon is swapped for a black drawable to match the black title text set just
        // above.
        val backButtonView = findViewById<ImageView>(R.id.btn_back_edit_name)
        backButtonView.setImageResource(R.drawable.icon_back_black)

        // initWebView uses the view that initViews creates, so this order must stay.
        initViews()
        initWebView()
    }

    override fun onDestroy() {
        if (webView != null) {
            // Swaps in an empty page, stops loading and clears history and cache (true also drops
            // disk files), then removes the view from its parent before destroy(), since a WebView
            // should be out of the view hierarchy when destroyed.
            webView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView!!.stopLoading()
            webView!!.clearHistory()
            webView!!.clearCache(true)
            val mParent = webView!!.parent as ViewGroup
            mParent.removeView(webView)
            webView!!.destroy()
            webView = null
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Goes back one page while the WebView has history; only when it has none does the key
            // reach the activity and close it.
            if (webView!!.canGoBack()) {
                webView!!.goBack()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // The activity finishes whenever it is paused, so leaving it for any other screen closes
        // it instead of keeping it in the back stack.
        finish()
    }

    class MyWebView : WebView {
        constructor(context: Context?) : super(context) {}
        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
        constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}
        /**
         * Scrolling to (30, 200) is snapped back to (0, 200); the follow-up callback then has l =
         * 0, so scrollTo makes no further change.
         */
        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            // keep the horizontal offset pinned at 0, only vertical scrolling is allowed
            scrollTo(0, t)
        }
    }

    companion object {
        val INTENT_KEY_URL = "intent_key_url"

        /**
         * Puts the URL under INTENT_KEY_URL and the title under "article title", the keys this
         * activity reads; url and articleTitle may be null.
         */
        fun createIntent(context: Context, url: String?, typeHtml: Boolean, articleTitle: String?): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(INTENT_KEY_URL, url)
            intent.putExtra("type_html", typeHtml)
            intent.putExtra("article title", articleTitle)
            return intent
        }
    }
}
