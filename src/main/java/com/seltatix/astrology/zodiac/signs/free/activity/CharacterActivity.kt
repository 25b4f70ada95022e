/*
 * Fetches the character data of one sign and fills three lists from it. onCreate reads the sign,
 * sets up the lists and the retry button, then calls fetchCharacter. The callback either builds
 * the three adapters or shows the error panel, whose button hides the panel and fetches again.
 * Loading is shown before each request and hidden on every callback path.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiCallback
import app.network.ApiRepository
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.CharacterSixAdapter
import com.seltatix.astrology.zodiac.signs.free.adapter.CharacterTextListAdapter
import com.seltatix.astrology.zodiac.signs.free.adapter.CharacterTraitsAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.CharacterBean
import com.seltatix.astrology.zodiac.signs.free.bean.CharacterTextListBean

/**
 * Character of the sign passed as extra "horoscope": six facts, the traits and the longer texts.
 */
class CharacterActivity : BaseActivity() {
    private var horoscope = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_character)
        // A missing extra leaves the sign empty, and the title bar and the request get that empty
        // text as it is.
        horoscope = intent.getStringExtra("horoscope") ?: ""
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_back_title, horoscope)
        // With three columns, the six facts fill two rows.
        findViewById<RecyclerView>(R.id.recycler_character_six).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycler_character_traits).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_character_text).layoutManager = LinearLayoutManager(this)
        // The error panel is hidden before the new request, so only the loading overlay shows
        // while it runs.
        findViewById<View>(R.id.tv_network_ok).setOnClickListener {
            findViewById<View>(R.id.include_error).visibility = View.GONE
            fetchCharacter()
        }
        fetchCharacter()
    }

    private fun fetchCharacter() {
        showLoading()
        ApiRepository.instance.fetchCharacter(horoscope, characterCallback)
    }

    private val characterCallback = object : ApiCallback<CharacterBean>() {
        override fun onSuccess(data: CharacterBean) {
            hideLoading()
            val bean = data.data
            // CharacterSixAdapter labels the rows by position in this order.
            val six = arrayListOf(
                bean.symbol, bean.color, bean.element,
                bean.duality, bean.quality, bean.most_compatible_with
            )
            findViewById<RecyclerView>(R.id.recycler_character_six).adapter =
                CharacterSixAdapter(this@CharacterActivity, six)
            // Row 0 of the traits list is its heading.
            val traits = ArrayList<CharacterTextListBean>()
            // The heading row carries only a title, for example "Leo Traits" for sign "Leo", so
            // this list is one row longer than bean.traits.
            traits.add(CharacterTextListBean().apply { title = "$horoscope Traits" })
            traits.addAll(bean.traits)
            findViewById<RecyclerView>(R.id.recycler_character_traits).adapter =
                CharacterTraitsAdapter(this@CharacterActivity, traits)
            // The last row of the text list is the share row.
            val texts = ArrayList<CharacterTextListBean>(bean.text_list)
            // The list is copied from bean.text_list before the empty bean is appended, so
            // bean.text_list itself gets no extra row.
            texts.add(CharacterTextListBean())
            findViewById<RecyclerView>(R.id.recycler_character_text).adapter =
                CharacterTextListAdapter(this@CharacterActivity, texts)
        }

        // Both onResult and onFailure call their super method first and then showError, so either
        // outcome hides the loading overlay and offers the retry button.
        override fun onResult(t: CharacterBean) {
            super.onResult(t)
            showError()
        }

        override fun onFailure(err: String?) {
            super.onFailure(err)
            showError()
        }
    }

    /**
     * Only the visibility changes here; adapters set by an earlier success stay in place behind
     * the panel.
     */
    private fun showError() {
        hideLoading()
        findViewById<View>(R.id.include_error).visibility = View.VISIBLE
    }
}
