/*
 * Collects a birth profile of name, gender, birthday, birth time, birthplace and marital status,
 * then forwards it to BirthChatActivity. Values arrive from dialogs by three routes: the time
 * dialog calls a click listener, the city dialog calls a CityListener, and gender, status and date
 * come back as LiveEventBus events handled in onResume. The three event observers are each gated
 * by a flag that is set when the field is tapped. After each change, updateResultButton enables
 * the result button only when all six visible fields are non-empty. On create, a location
 * permission request may fill an empty birthplace from the device's last known location, reverse
 * geocoded off the main thread. When opened from "AstrologyFragment", the stored user is shown,
 * and on continue it is written back with a recomputed sign before navigating.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.ArrayMap
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.bean.CityInfo
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import com.seltatix.astrology.zodiac.signs.free.utils.dialog.DialogSelectBornTime
import com.seltatix.astrology.zodiac.signs.free.utils.dialog.DialogSelectCity
import com.seltatix.astrology.zodiac.signs.free.utils.dialog.DialogSelectGenderOrStatus
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions2.RxPermissions
import app.dialog.DatePickerHelper
import app.util.CommonUtils
import app.util.EventTracker.instance as EventTracker
import app.util.ZodiacHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

class InputProfileActivity : BaseActivity(), View.OnClickListener {
    private var genderDialog: DialogSelectGenderOrStatus? = null
    private var cityDialog: DialogSelectCity? = null
    private var bornTimeDialog: DialogSelectBornTime? = null
    private var birthdayPicker: DatePickerHelper? = null
    /**
     * Set when the matching field is tapped and cleared by the onResume observer after it takes
     * one value, so results not asked for by this screen are ignored.
     */
    private var genderRequested = false
    private var birthdayRequested = false

    /**
     * Region name from the first reverse-geocoded address; reset to null when permission is
     * refused or no last location exists.
     */
    private var adminArea: String? = null
    /**
     * Stored profile loaded in onCreate, or a fresh UserBean when none is stored; it is only
     * written back on the "AstrologyFragment" path.
     */
    private var userBean: UserBean? = null
    private var fromContext: String? = null
    private var locationJob: Job? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var maritalStatusRequested = false
    /**
     * Holds this screen's picks (time, place, city); its cityInfo is what openBirthChat forwards
     * and what the stored user receives on save.
     */
    private var profile = UserBean()
    private val params = ArrayMap<String, Any>()
    // 1 为性别，2 为婚姻状况
    private var dialogType = 1
    /**
     * Reacts only to the dialog's OK view; the dialog object stays referenced after dismiss, so
     * its time is still read for the field, params and profile.
     */
    private val timeConfirmListener: View.OnClickListener =
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.text_view_ok -> {
                        bornTimeDialog?.dismiss()
                        (findViewById(R.id.tv_time) as TextView).text = bornTimeDialog?.time
                        params["time"] = bornTimeDialog?.time
                        profile.bornTime = bornTimeDialog?.time ?: ""
                        updateResultButton()
                    }
                }
            }
        }

    /**
     * The six strings travel as separate extras alongside the CityInfo; the push path also
     * forwards the incoming Alarm flag and workName. If anything in the try throws, the same six
     * extras are put again, overwriting the same keys, and the start is attempted once more.
     */
    fun openBirthChat(
        name: String,
        gender: String,
        birth: String,
        time: String,
        status: String,
        place: String
    ) {
        // 进入下一页
        var intent = Intent(
            this@InputProfileActivity,
            BirthChatActivity::class.java
        )
        // Put before the branches so every path carries it; it is null when no city was picked and
        // none was stored.
        intent.putExtra("cityInfo", profile.cityInfo)
        try {
            // 判断是否从 push 进入
            val fromAlarm = this@InputProfileActivity.intent.getBooleanExtra("Alarm", false)
            if (fromAlarm) {
                // 传递是否从 push 进入参数
                intent.putExtra("name", name)
                intent.putExtra("gender", gender)
                intent.putExtra("birth", birth)
                intent.putExtra("time", time)
                intent.putExtra("status", status)
                intent.putExtra("place", place)
                // Inside this branch the incoming flag is already known to be true, so true is
                // what gets forwarded.
                intent.putExtra(
                    "Alarm",
                    this@InputProfileActivity.intent.getBooleanExtra("Alarm", false)
                )
                val workName = this@InputProfileActivity.intent.getStringExtra("workName")
                intent.putExtra("workName", workName)
            } else {
                intent.putExtra("name", name)
                intent.putExtra("gender", gender)
                intent.putExtra("birth", birth)
                intent.putExtra("time", time)
                intent.putExtra("status", status)
                intent.putExtra("place", place)
            }
            startActivity(intent)
            // Only when this screen was opened from BirthChatActivity is it closed; otherwise it
            // stays on the back stack under the new chat.
            if (fromContext == "BirthChatActivity") {
                finish() //从Birth chat过来的，直接关闭自己
            }
        } catch (e: Exception) {
            intent.putExtra("name", name)
            intent.putExtra("gender", gender)
            intent.putExtra("birth", birth)
            intent.putExtra("time", time)
            intent.putExtra("status", status)
            intent.putExtra("place", place)
            startActivity(intent)
            if (fromContext == "BirthChatActivity") {
                finish() //从Birth chat过来的，直接关闭自己
            }
        }
    }

    //根据状态设置    Result    按钮
    private fun updateResultButton() {
        // Checked in order name, gender, birthday, time, place, status; the first empty one falls
        // through to the disabled state below, and the early return skips it when all six are
        // filled.
        if (findViewById<EditText>(R.id.edit_name).text.isNotEmpty()) {
            if (findViewById<TextView>(R.id.tv_gender_1).text.isNotEmpty()) {
                if (findViewById<TextView>(R.id.tv_birthday).text.isNotEmpty()) {
                    if (findViewById<TextView>(R.id.tv_time).text.isNotEmpty()) {
                        if (findViewById<TextView>(R.id.tv_born_place).text.isNotEmpty()) {
                            if (findViewById<TextView>(R.id.tv_status).text.isNotEmpty()) {
                                findViewById<TypeFaceTextView>(R.id.tv_result).setClickable(true)
                                findViewById<TypeFaceTextView>(R.id.tv_result).setAlpha(1.0f)
                                return
                            }
                        }
                    }
                }
            }
        }
        // Disabled means not clickable and half transparent; onClick still re-checks the fields on
        // its own.
        findViewById<TypeFaceTextView>(R.id.tv_result).setClickable(false)
        findViewById<TypeFaceTextView>(R.id.tv_result).setAlpha(0.5f)
    }

    /**
     * The fragment tag is the dialog's class name plus id, e.g. gender uses
     * "DialogSelectGenderOrStatus1" and status "DialogSelectGenderOrStatus2"; a null dialog shows
     * nothing.
     */
    fun showDialog(
        dialog: DialogFragment?,
        id: Int
    ) {
        if (null == dialog) return
        dialog.show(supportFragmentManager, dialog.javaClass.simpleName + id)
    }

    // 通过经纬度获取位置
    private fun reverseGeocode(location: Location) {
        try {
            val geocoder = Geocoder(this, Locale.getDefault())
            val observable = Observable.create(GeocodeSource(geocoder, location))
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<List<Address>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(addresses: List<Address>) {
                        // Only the first address is used, since maxResults is 1. An empty list
                        // leaves the field as it was, and the region only fills an empty field, so
                        // a place the user picked or the stored one is kept.
                        if (addresses.isNotEmpty()) {
                            adminArea = addresses[0].adminArea
                            val textView: TextView =
                                findViewById(R.id.tv_born_place)
                            if (textView.text.isEmpty()) textView.text = adminArea
                            updateResultButton()
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        } catch (ex: Exception) {
            Log.e("wsTest", ex.toString())
        }
    }

    /**
     * Asks for at most one address for the given latitude and longitude, emits that list once,
     * then completes.
     */
    class GeocodeSource(
        geocoder: Geocoder,
        location: Location
    ) : ObservableOnSubscribe<List<Address>> {
        private val geocoder: Geocoder
        private val location: Location

        init {
            this.geocoder = geocoder
            this.location = location
        }

        override fun subscribe(emitter: ObservableEmitter<List<Address>>) {
            emitter.onNext(
                geocoder.getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )
            )
            emitter.onComplete()
        }
    }

    /**
     * fusedLocationClient is lateinit and is only assigned here, before the permission callback
     * can use it. The Boolean reports the combined result for both permissions.
     */
    private fun getLocationForPermission() {
        // 打开定位，获取设备位置
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        RxPermissions(this).request(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        ).subscribe(object : Consumer<Boolean> {
            override fun accept(t: Boolean?) {
                // locationJob is kept so that opening the city picker can cancel it. The coroutine
                // only registers the Task listener, though, so the success callback can still run
                // after a city has been chosen; reverseGeocode then leaves the chosen place.
                if (t!!) {
                    // getLastLocation can deliver a null location, for example when no fix is
                    // cached. That case clears adminArea and logs "false" instead of geocoding.
                    locationJob =
                        GlobalScope.launch {
                            fusedLocationClient.getLastLocation()
                                .addOnSuccessListener(object : OnSuccessListener<Location?> {
                                    override fun onSuccess(location: Location?) {
                                        if (null != location) {
                                            reverseGeocode(location)
                                            EventTracker.logEvent(
                                                "Location",
                                                "type",
                                                "true"
                                            )
                                        } else {
                                            adminArea = null
                                            EventTracker.logEvent(
                                                "Location",
                                                "type",
                                                "false"
                                            )
                                        }
                                    }
                                })
                        }
                } else {
                    // On refusal only adminArea is cleared; the born place field keeps whatever it
                    // shows.
                    adminArea = null
                }
            }
        })
    }

    /**
     * Typing in the name re-evaluates the button on every edit; taps on the other fields and on
     * the result button all go through onClick.
     */
    private fun bindListeners() {
        findViewById<EditText>(R.id.edit_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                updateResultButton()
            }
        })
        findViewById<TextView>(R.id.tv_gender_1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_birthday).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_born_place).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_status).setOnClickListener(this)
        val view: TypeFaceTextView? = findViewById(R.id.tv_result)
        view?.setOnClickListener(this)
    }

    /**
     * When a stored user exists its birthday is shown first. Any context other than
     * "AstrologyFragment" then clears the birthday and gender again, so only that context shows
     * the stored values.
     */
    private fun fillProfileFields() {
        if (null == userBean) {
            userBean = UserBean()
            (findViewById(R.id.tv_birthday) as TextView).hint = "Choose birthday"
        } else {
            (findViewById(R.id.tv_birthday) as TextView).text = userBean?.birthday
        }

        // Read here and used later by onClick to decide whether to save and by openBirthChat to
        // decide whether to finish.
        fromContext = intent.getStringExtra("fromContext")
        if (fromContext.equals("AstrologyFragment")) {
            (findViewById(R.id.edit_name) as EditText).setText(userBean?.name)
            (findViewById(R.id.tv_gender_1) as TextView).text = userBean?.gender
            (findViewById(R.id.tv_birthday) as TextView).text = userBean?.birthday
            (findViewById(R.id.tv_time) as TextView).text = userBean?.bornTime
            (findViewById(R.id.tv_born_place) as TextView).text = userBean?.bornPlace
            // userBean is non-null at this point because the first branch creates one when none
            // was stored.
            profile.cityInfo = userBean!!.cityInfo
            (findViewById(R.id.tv_status) as TextView).text = userBean?.marial_status
        } else {
            (findViewById(R.id.tv_birthday) as TextView).text = ""
            (findViewById(R.id.tv_birthday) as TextView).hint = "Choose birthday"
            (findViewById(R.id.tv_gender_1) as TextView).text = ""
        }
    }

    override fun onClick(v: View?) {
        //點連續兩下沒反應
        val isFastClick = CommonUtils.isRapidClick()
        if (isFastClick) {
            return
        }
        when (v?.id) {
            R.id.tv_result -> {
                val name = (findViewById(R.id.edit_name) as EditText).text.toString()
                val gender = (findViewById(R.id.tv_gender_1) as TextView).text.toString()
                val birth = (findViewById(R.id.tv_birthday) as TextView).text.toString()
                val time = (findViewById(R.id.tv_time) as TextView).text.toString()
                val status = (findViewById(R.id.tv_status) as TextView).text.toString()
                val place = (findViewById(R.id.tv_born_place) as TextView).text.toString()
                // Validated again here rather than trusting the button state, so nothing is saved
                // or opened with an empty field.
                if (name.isNotEmpty() && gender.isNotEmpty() && birth.isNotEmpty()
                    && time.isNotEmpty() && status.isNotEmpty() && place.isNotEmpty()
                ) {
                    // Only profiles edited from "AstrologyFragment" are persisted; other entries
                    // pass their values on to the chat without saving.
                    if (fromContext.equals("AstrologyFragment")) {
                        userBean?.name =
                            (findViewById(R.id.edit_name) as EditText).text.toString().trim()
                                .replace("\n", "")
                        userBean?.gender = (findViewById(R.id.tv_gender_1) as TextView).text as String
                        userBean?.bornTime = (findViewById(R.id.tv_time) as TextView).text as String
                        userBean?.bornPlace = (findViewById(R.id.tv_born_place) as TextView).text as String
                        userBean?.marial_status = (findViewById(R.id.tv_status) as TextView).text as String
                        userBean?.birthday = (findViewById(R.id.tv_birthday) as TextView).text as String
                        userBean?.cityInfo = profile.cityInfo
                        // The stored sign follows the birthday (MM-dd-yyyy; getSignName takes the zero-based month).
                        userBean!!.birthday.split("-").let { userBean?.constellationName = ZodiacHelper.getSignName(it[0].toInt() - 1, it[1].toInt()) }
                        // Saved under "user_info", the same key onCreate reads, so the next visit
                        // shows these values.
                        AppSettingManager.putBean(userBean!!, "user_info")
                    }
                    EventTracker.logEvent(
                        "Birth_Chat_Profile_Continue",
                        null as String?,
                        null as String?
                    )
                    openBirthChat(
                        name, gender, birth, time,
                        status, place
                    )
                }
            }
            R.id.tv_gender_1 -> {
                genderRequested = true
                // dialogType is set before the dialog is built because the onResume observers read
                // it to decide which field receives the value.
                dialogType = 1
                genderDialog =
                    DialogSelectGenderOrStatus(dialogType, "InputProfileActivity")
                showDialog(genderDialog, dialogType)
            }
            R.id.tv_status -> {
                maritalStatusRequested = true
                dialogType = 2
                genderDialog =
                    DialogSelectGenderOrStatus(dialogType, "InputProfileActivity")
                showDialog(genderDialog, dialogType)
            }
            R.id.tv_birthday -> {
                birthdayRequested = true
                // The screen name passed to show becomes part of the event key the date observer
                // in onResume listens on.
                birthdayPicker = DatePickerHelper(this)
                birthdayPicker!!.show(0, "InputProfileActivity")
            }
            R.id.tv_time -> {
                // Unlike gender, status and date, the time comes back through timeConfirmListener
                // directly, so no request flag is needed.
                bornTimeDialog = DialogSelectBornTime()
                bornTimeDialog!!.setListener(timeConfirmListener)
                showDialog(bornTimeDialog, 0)
            }
            R.id.tv_born_place -> {
                // 地址选择框点开时关闭定位请求
                if (locationJob != null) {
                    locationJob!!.cancel()
                }
                // The dialog receives the place currently shown, which may be the stored place, a
                // geocoded region or empty.
                cityDialog = DialogSelectCity((findViewById(R.id.tv_born_place) as TextView).text.toString())
                if (cityDialog != null) {
                    cityDialog!!.setClickListener(object : DialogSelectCity.CityListener {
                        override fun onCitySelected(bean: CityInfo) {
                            // Example: name "Paris", adminName1 "Ile-de-France", country "France"
                            // gives "Paris, Ile-de-France, \nFrance", shown on two lines.
                            val place =
                                bean.name + ", " + (bean.adminName1) + ", \n" + (bean.countryName)
                            (findViewById(R.id.tv_born_place) as TextView?)?.text = place
                            params["born_place"] = place
                            profile.bornPlace = place
                            profile.cityInfo = bean
                            updateResultButton()
                        }
                    })
                }
                // Runs on any dismissal, including when no city was chosen, so the button always
                // matches the fields afterwards.
                cityDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
                    override fun onDismiss(dialog: DialogInterface?) {
                        updateResultButton()
                    }
                })
                showDialog(cityDialog!!, 0)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set first because everything below looks views up by id.
        setContentView(R.layout.activity_input_profile_new)
        if (isSupplementOn()) {
            openPage("Supplement")
        }
        val intent = intent
        if (null != intent) {
            // The same "Alarm" extra is read again in openBirthChat to decide what to forward.
            val fromPush = intent.getBooleanExtra("Alarm", false)
            if (fromPush) {
                openPage("Push_Name")
            }
        }
        val title = getString(R.string.label_profile)
        setupTitleBar(this, R.id.headerBox, R.id.img_left, title)
        // Loaded before fillProfileFields, which depends on whether a stored user exists.
        userBean = AppSettingManager.getUser("user_info")
        // Location is requested before the fields are filled. Its result arrives asynchronously
        // and fills the born place only when no stored place is shown.
        getLocationForPermission()
        fillProfileFields()
        // Listeners are attached after the fields are filled, so filling the name does not fire
        // the text watcher; onResume evaluates the button instead.
        bindListeners()
        EventTracker.logEvent("Birth_Chat_Profile_Show", null as String?, null as String?)
    }

    /**
     * The three observers are registered on every resume and bound to this lifecycle owner.
     * updateResultButton runs last, so the button reflects the fields as they are.
     */
    override fun onResume() {
        super.onResume()
        // Not sticky, so a value left over from an earlier screen or visit is not replayed when an
        // observer registers; the genderRequested flag keeps a value posted by another screen from
        // filling the field unless this screen opened the picker. The flag is cleared after one
        // value, so each tap accepts at most one result.
        LiveEventBus.get("DoneGender", String::class.java).observe(this, object : Observer<String?> {
            override fun onChanged(gender: String?) {
                if (gender != null && genderRequested) {
                    genderDialog?.dismiss()
                    // 处理性别选择
                    if (dialogType == 1) {
                        (findViewById(R.id.tv_gender_1) as TextView).text = gender
                        params["gender"] = gender
                        profile.gender = gender
                    }
                    updateResultButton()
                    genderDialog = null
                    genderRequested = false
                }
            }
        })

        // Shares genderDialog with the gender picker. dialogType 2 is required before the status
        // field is filled, and maritalStatusRequested limits each tap to one value.
        LiveEventBus.get("DoneMaritalStatus", String::class.java).observe(this, object : Observer<String?> {
            override fun onChanged(status: String?) {
                if (status != null && maritalStatusRequested) {
                    genderDialog?.dismiss()
                    if (dialogType == 2) {
                        (findViewById(R.id.tv_status) as TextView).text = status
                        params["gender"] = status
                        profile.gender = status
                    }
                    updateResultButton()
                    genderDialog = null
                    maritalStatusRequested = false
                }
            }
        })
        // Date result keyed by the screen name that was passed to DatePickerHelper.show; not
        // sticky, and birthdayRequested takes one value per tap. The month is read under the key
        // "moth", and that spelling has to match whatever posts the bundle. Example: year 1990, moth 3, day 7
        // gives "03-07-1990" (MM-dd-yyyy, zero-padded below 10).
        LiveEventBus.get("AlertDialogDateInputProfileActivity", Bundle::class.java).observe(this, object : Observer<Bundle?> {
            override fun onChanged(bundle: Bundle?) {
                if (bundle != null && birthdayRequested) {
                    val year = bundle.getInt("year")
                    val moth = bundle.getInt("moth")
                    val day = bundle.getInt("day")
                    // The month and day are padded to two digits but the year is appended as
                    // given, so the result has a fixed MM-dd prefix that the save step's split
                    // relies on.
                    val birth = (if (moth < 10) "0$moth" else moth.toString()) + "-" +
                            (if (day < 10) "0$day" else day.toString()) + "-" + year
                    (findViewById(R.id.tv_birthday) as TextView).text = birth
                    updateResultButton()
                    // Dropping the picker and clearing the flag means a later date event without a
                    // new tap is ignored.
                    birthdayPicker = null
                    birthdayRequested = false
                }
            }
        })
        updateResultButton()
    }
}
