package com.seltatix.astrology.zodiac.signs.free.activity

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.network.ApiCallback
import app.network.ApiRepository
import com.google.android.material.tabs.TabLayout
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.SubPagerAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.DataResultBean

/**
 * Today / Tomorrow / Month / Year horoscope of the stored sign. The texts are fetched once; the
 * SubPagerAdapter hands them to its SubFragment pages on the "subFragment" bus key.
 */
class HoroscopeActivity : BaseActivity() {
    /**
     * Index of the tab on screen (0 Today, 1 Tomorrow, 2 Month, 3 Year). SubFragment keeps a
     * running reward job and its dialog only while the Year page (3) is shown.
     */
    var pageType: Int = 0
    /**
     * Empty when no "user_info" is saved; it is then sent to the request as it is.
     */
    private var horoscope = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_horoscope)
        horoscope = AppSettingManager.getUser("user_info")?.constellationName ?: ""
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_back_title, horoscope)
        findViewById<ViewPager>(R.id.view_pager_horoscope)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                // ViewPager does not call this for the first page, so pageType stays 0 (Today)
                // until the user changes tabs.
                override fun onPageSelected(position: Int) {
                    pageType = position
                }
            })
        findViewById<View>(R.id.tv_network_ok).setOnClickListener {
            findViewById<View>(R.id.include_error).visibility = View.GONE
            fetchData()
        }
        fetchData()
    }

    private fun fetchData() {
        showLoading()
        ApiRepository.instance.fetchHoroscopeData(horoscope, dataCallback)
    }

    private val dataCallback = object : ApiCallback<DataResultBean>() {
        override fun onSuccess(data: DataResultBean) {
            hideLoading()
            // Setting a fragment adapter after the state is saved would commit fragment
            // transactions too late and throw, so the result is dropped.
            if (isFinishing || supportFragmentManager.isStateSaved) return
            val viewPager = findViewById<ViewPager>(R.id.view_pager_horoscope)
            // The adapter posts the bean on "subFragment" as it creates each page.
            viewPager.adapter = SubPagerAdapter(supportFragmentManager, 4, data)
            // The tab titles come from the adapter's page titles.
            findViewById<TabLayout>(R.id.tab_layout_horoscope).setupWithViewPager(viewPager)
        }

        override fun onResult(t: DataResultBean) {
            super.onResult(t)
            showError()
        }

        override fun onFailure(err: String?) {
            super.onFailure(err)
            showError()
        }
    }

    private fun showError() {
        hideLoading()
        findViewById<View>(R.id.include_error).visibility = View.VISIBLE
    }

    /** Closes the loading overlay left from a reward request once the reward has arrived. */
    fun hideDialog() {
        hideLoading()
    }
}
