/*
 * Shows a dialog where the user searches for a birthplace and picks one city from a result list. A
 * search starts when the keyboard's search action fires, when the right-hand icon of the input is
 * tapped, or at once if the dialog is built with a non-blank city. request switches HttpEngine to
 * the geonames base URL and calls ApiRepository.fetchCityList. The callback then either fills the
 * CityAdapter or shows a "not found" tip, and in both cases restores the default base URL. Tapping
 * a row passes its CityInfo to the CityListener and dismisses the dialog.
 */
package com.seltatix.astrology.zodiac.signs.free.utils.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.CityAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.CityInfo
import com.seltatix.astrology.zodiac.signs.free.bean.CityResultBean

import app.network.ApiCallback
import app.network.ApiRepository
import app.network.HttpEngine

/**
 * When city is non-blank it becomes the input hint and is searched right away; otherwise the
 * dialog opens in the loaded state with an empty, hidden list.
 */
class DialogSelectCity(private val city: String?) : BaseDialogFragment() {

    private lateinit var mEditText: EditText
    /**
     * May stay null, in which case picking a city only dismisses the dialog.
     */
    private var mListener: CityListener? = null
    private var mDialogInterface: DialogInterface.OnDismissListener? = null

    private lateinit var adapter: CityAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var tvTip: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?,
    ): View {
        return inflater.inflate(R.layout.dialog_select_city, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class's dismiss handling, so the outside listener sees the dialog
        // already dismissed.
        mDialogInterface?.onDismiss(dialog)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        tvTip = view.findViewById(R.id.tv_city_tip)
        // Stays hidden until a search finds nothing.
        tvTip.visibility = View.INVISIBLE
        mEditText = view.findViewById(R.id.edit_text_input)
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only clearing the field resets the view (tip and list hidden, hint restored);
                // typing text never starts a search by itself.
                if (s.toString().isEmpty()) {
                    tvTip.visibility = View.INVISIBLE
                    mRecyclerView.visibility = View.INVISIBLE
                    mEditText.hint = "Input your birthplace"
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        // Returning true consumes the search action; any other IME action returns false, so the
        // default handling still runs.
        mEditText.setOnEditorActionListener { v, actionId, p2 ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v != null) {
                    request(v.text.toString())
                } else {
                    request("paris")
                }
                true
            } else {
                false
            }
        }

        // 输入框右侧的ClearButton修改为搜索按钮
        mEditText.setOnTouchListener(View.OnTouchListener { v, event ->
            val drawableRight = 2
            // Index 2 of compoundDrawables is the right drawable; with no icon there, the touch is
            // left to the EditText.
            if (mEditText.compoundDrawables[drawableRight] == null) return@OnTouchListener false
            if (event.action != MotionEvent.ACTION_UP) return@OnTouchListener false
            // This is a hit test on the icon area: with width 600, paddingRight 20 and an icon 48
            // wide, an ACTION_UP at x > 532 starts a search.
            if (event.x > mEditText.width - mEditText.paddingRight
                - mEditText.compoundDrawables[drawableRight].intrinsicWidth
            ) {
                request(mEditText.text.toString())
            }
            // Always returns false, so the EditText still gets the touch for cursor and focus
            // handling.
            false
        })
        mRecyclerView = view.findViewById(R.id.recycler_city)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = layoutManager

        adapter = CityAdapter(requireActivity())
        mRecyclerView.adapter = adapter
        adapter.setListener(object : CityAdapter.OnCitySelectedListener {
            override fun onCitySelected(bean: CityInfo) {
                mListener?.onCitySelected(bean)
                dismiss()
            }

        })
        if (city.isNullOrBlank()) {
            showLoaded()
        } else {
            mEditText.hint = city
            request(city)
        }
        // A zero delay still defers the call until after the current message, so focus and the
        // keyboard are requested once the view is attached.
        mEditText.postDelayed(object : Runnable {
            override fun run() {
                showInput()
            }

        }, 0)
    }

    /**
     * Blank or whitespace-only input makes no network call and resets the tip, list and hint.
     */
    fun request(startWith: String) {
        if (startWith.trim().isNotEmpty()) {
            var query = startWith
            // A comma after the first character keeps only the first two comma-separated parts, so
            // "Paris,Ile-de-France,France" becomes "Paris, Ile-de-France".
            if (query.indexOf(",") > 0) {
                var parts = query.replace("\n", "").split(",")
                if (parts.size > 1) {
                    query = parts[0] + ", " + parts[1]
                } else {
                    query = parts[0]
                }
            }
            // Every callback path calls HttpEngine.companion.useDefaultBaseUrl and showLoaded, so any new path
            // must do the same to end the loading state.
            showLoading()
            HttpEngine.companion.useGeonamesUrl()
            // Newlines are removed here too, because queries without a comma skip the earlier
            // replace.
            val cleanQuery = query.toString().replace("\n", "")
            ApiRepository.instance.fetchCityList(cleanQuery,
                object : ApiCallback<CityResultBean>() {
                    override fun onResult(t: CityResultBean) {
                        super.onResult(t)
                        // Result messages use the raw startWith rather than the cleaned query.
                        showCityList(t, startWith)
                    }

                    override fun onSuccess(t: CityResultBean) {
                        showCityList(t, startWith)
                    }

                    override fun onFailure(s: String?) {
                        super.onFailure(s)
                        // The failure message trims startWith; the empty-result message in
                        // showCityList does not.
                        tvTip.text = "Can not find ‘" + startWith.trim() + "’ please try again."
                        tvTip.visibility = View.VISIBLE
                        mRecyclerView.visibility = View.INVISIBLE
                        HttpEngine.companion.useDefaultBaseUrl()
                        showLoaded()
                    }
                })
        } else {
            tvTip.visibility = View.INVISIBLE
            mRecyclerView.visibility = View.INVISIBLE
            mEditText.hint = "Input your birthplace"
        }
    }

    private fun showCityList(data: CityResultBean, startWith: String) {
        // The list is shown only while the fragment is attached and at least one geoname came
        // back; any other case shows the not-found tip.
        if (isAdded && data.geonames.isNotEmpty()) {
            tvTip.visibility = View.INVISIBLE
            mRecyclerView.visibility = View.VISIBLE
            adapter.setCities(data.geonames)
        } else {
            tvTip.text = "Can not find ‘" + startWith + "’ please try again."
            tvTip.visibility = View.VISIBLE
            mRecyclerView.visibility = View.INVISIBLE
        }
        HttpEngine.companion.useDefaultBaseUrl()
        showLoaded()
    }

    private fun showInput() {
        showInput(mEditText)
    }

    /**
     * The keyboard is requested only if the fragment still has an activity; focus is requested
     * either way.
     */
    private fun showInput(text: EditText) {
        text.requestFocus()
        val activity = getActivity()
        if (activity != null) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Must be set before the user taps a row, or that selection is not reported.
     */
    fun setClickListener(listener: CityListener) {
        mListener = listener
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        mDialogInterface = listener
    }

    /**
     * The selected CityInfo is passed as given by CityAdapter, just before the dialog is
     * dismissed.
     */
    interface CityListener {
        fun onCitySelected(city: CityInfo)
    }
}
