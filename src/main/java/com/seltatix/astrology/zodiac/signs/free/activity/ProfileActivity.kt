/*
 * Shows the stored user profile as six labelled rows in a RecyclerView, and opens a separate
 * editor for each row: another screen, a dialog or a date picker. The user bean is read from
 * AppSettingManager under "user_info" when the activity is constructed. setupViews copies it into
 * fieldValues, and saveUserBean writes it back after every edit. Edits arrive three ways: through
 * dialog listeners for the city and the born time, through onActivityResult from the name screen,
 * and through sticky LiveEventBus observers added in the first onResume for gender, marital status
 * and birthday. Name, gender, marital status, birthday and a city-dialog birthplace are also sent
 * to the server through syncUserField.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.ProfileAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean
import com.seltatix.astrology.zodiac.signs.free.bean.CityInfo
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import com.seltatix.astrology.zodiac.signs.free.utils.dialog.DialogSelectBornTime
import com.seltatix.astrology.zodiac.signs.free.utils.dialog.DialogSelectCity
import com.seltatix.astrology.zodiac.signs.free.utils.dialog.DialogSelectGenderOrStatus
import com.jeremyliao.liveeventbus.LiveEventBus
import app.dialog.DatePickerHelper
import app.network.ApiCallback
import app.network.ApiRepository
import app.util.SilentLogger
import app.util.ZodiacHelper
import java.util.Objects

class ProfileActivity : BaseActivity() {
    private var genderDialog: DialogSelectGenderOrStatus? = null
    private var adapter: ProfileAdapter? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private var datePicker: DatePickerHelper? = null
    private var bornTimeDialog: DialogSelectBornTime? = null
    /**
     * Tells the gender and marital-status observers which dialog is open: row 1 sets it to 1, row
     * 4 sets it to 2, and the starting value 1000 matches neither.
     */
    var selectedType: Int = 1000

    /**
     * Row labels in adapter order; the positions used in the click handler, refreshItem and
     * fieldValues all index this order, so 3 is Birthplace and 5 is Born Time.
     */
    private val fieldNames = arrayOf("Name", "Gender", "Birthday", "Birthplace", "Marital Status", "Born Time")
    /**
     * Starts as nulls; setupViews replaces it with the user's values before the adapter is
     * created.
     */
    private var fieldValues = arrayOfNulls<String>(fieldNames.size)
    /**
     * Loaded once at construction; if nothing is stored under "user_info", a fresh UserBean is
     * used, and later saves write this same object back under that key.
     */
    private var user: UserBean = AppSettingManager.instance.getUser("user_info") ?: UserBean()
    /**
     * Makes onResume add the bus observers only once per activity instance.
     */
    private var observing = false


    /**
     * Handles the born-time dialog's OK button: the time is written to the bean, shown in row 5
     * and saved locally, but it is not passed to syncUserField.
     */
    private val timeOkListener = View.OnClickListener {
        if (it.id == R.id.text_view_ok) {
            val time = bornTimeDialog!!.time
            user.bornTime = time
            bornTimeDialog?.dismiss()
            refreshItem(5, time)
            saveUserBean(user)
        }
    }

    /**
     * Sends a field to the server only when it differs from the value currently shown, so picking
     * the same gender again makes no request; success is only logged, and failure is not handled
     * here.
     */
    private fun syncUserField(availableValue: String?, newValue: String, fieldName: String) {
        if (availableValue == newValue) {
            return
        }
        ApiRepository.instance.updateUser(fieldName, newValue, object : ApiCallback<BaseBean>() {
            override fun onSuccess(t: BaseBean) {
                SilentLogger.log("ProfileActivity", "update user success")
            }
        })
    }

    /**
     * Builds the adapter over fieldNames and the current fieldValues array, and routes each row
     * tap by its position to the matching editor.
     */
    private fun initRecyclerView() {
        //Adapter
        adapter = ProfileAdapter(fieldNames, fieldValues)
        mRecyclerView.adapter = adapter
        adapter!!.setListener(object : ProfileAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                when (position) {
                    0 -> {
                        // The current name goes in the "UserName" extra; the edited name comes
                        // back through onActivityResult with result code 2.
                        val intent = ProfileToNameActivity.createIntent(
                            this@ProfileActivity, "UserNameEdit"
                        )
                        intent.putExtra("UserName", fieldValues[0])
                        startActivityForResult(intent, 1)
                    }

                    1 -> {
                        selectedType = 1
                        genderDialog =
                            DialogSelectGenderOrStatus(selectedType, "ProfileActivity")
                        showDialog(genderDialog)
                    }

                    2 -> {
                        // The chosen date is not returned here; it arrives through the
                        // "AlertDialogDateProfileActivity" bus event observed in onResume.
                        datePicker = DatePickerHelper(this@ProfileActivity)
                        datePicker!!.show(0, "ProfileActivity")
                    }

                    3 -> {
                        val selectCityDialog = DialogSelectCity(null)
                        selectCityDialog.show(supportFragmentManager, "TTy")
                        selectCityDialog.setClickListener(object : DialogSelectCity.CityListener {
                            override fun onCitySelected(bean: CityInfo) {
                                // Stored as "name, adminName1, countryName", the three CityInfo
                                // parts joined with a comma and a space.
                                val place = "${bean.name}, ${bean.adminName1}, ${bean.countryName}"
                                user.bornPlace = place
                                saveUserBean(user)
                                syncUserField(fieldValues[3], place, "born_place")
                                refreshItem(3, place)
                                selectCityDialog.dismiss()
                            }

                        })
                    }

                    4 -> {
                        selectedType = 2
                        genderDialog =
                            DialogSelectGenderOrStatus(selectedType, "ProfileActivity")
                        showDialog(genderDialog)
                    }

                    5 -> {
                        val btStr = user.bornTime
                        // Holds true for any non-empty stored time.
                        val containTime: Boolean = btStr.isNotEmpty().let {
                            return@let it
                        }
                        var bh = ""
                        var bm = ""
                        if (containTime) {
                            // A field is pre-filled only when the value splits into exactly two
                            // parts on a colon, and the minute keeps only its first two
                            // characters, so "7:45 PM" gives hour "7" and minute "45"; any other
                            // value opens the dialog with empty fields.
                            val time = btStr.split(":")
                            if (time.size == 2) {
                                bh = time[0]
                                bm = time[1].substring(0, 2)
                            }
                        }
                        bornTimeDialog = DialogSelectBornTime.Companion().newInstance(bh, bm)
                        bornTimeDialog?.setListener(timeOkListener)
                        bornTimeDialog?.show(supportFragmentManager, "UU")
                    }
                }
            }
        })
    }

    private fun setupViews() {
        this.supportActionBar?.hide()
        val title: String = getString(R.string.label_profile)
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_title, title)
        // Must run before initRecyclerView, because the adapter is built from whatever array
        // fieldValues holds at that moment.
        fieldValues = arrayOf(
            user.name, user.gender,
            user.birthday, user.bornPlace,
            user.marial_status, user.bornTime
        )
        mRecyclerView = findViewById(R.id.recycle_profile)
        layoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = layoutManager
        initRecyclerView()
    }

    private fun saveUserBean(bean: UserBean?) {
        // Writes the whole bean rather than one field, so each save stores every edit made so far.
        AppSettingManager.instance.putBean(bean!!, "user_info")
    }

    /**
     * A null dialog is ignored; the dialog's class name is used as its fragment tag.
     */
    private fun showDialog(fragment: DialogFragment?) {
        if (fragment == null) {
            return
        }
        fragment.show(this.supportFragmentManager, fragment::class.java.simpleName)
    }

    /**
     * With an empty body, calls to this method on this activity change nothing.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {

    }

    /**
     * Updates only the adapter row; callers set fieldValues and the bean themselves where needed.
     */
    private fun refreshItem(position: Int, value: String?) {
        adapter!!.setValueAt(position, value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setupViews()
        // Result code 4 is set up front, so the calling screen receives it when this activity
        // finishes.
        setResult(4, Intent())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 2 comes back from the name editor started for row 0.
        if (resultCode == 2) {
            val input = data?.getStringExtra("UserName")!!
            // Tabs and line breaks become spaces, then leading and trailing spaces and control
            // characters are trimmed, so "  Ann\tLee\n" becomes "Ann Lee".
            val userName = input.replace(Regex("[\\t\\n\\r]"), " ")
                .trim { it <= ' ' }
            // An empty name returns from the whole method, so the result-code-3 branch below is
            // skipped too.
            if (userName.isEmpty()) {
                return
            }
            syncUserField(fieldValues[0], userName, "name")
            fieldValues[0] = userName
            refreshItem(0, userName)
            user.name = Objects.requireNonNull(userName)
            saveUserBean(user)
        }

        // Result code 3 carries "BornPlace"; it is cleaned the same way as the name but only
        // stored locally, not synced.
        if (resultCode == 3) {
            val input = data?.getStringExtra("BornPlace")!!
            val normalized = input.replace(Regex("[\\t\\n\\r]"), " ")
                .trim { it <= ' ' }
            if (normalized.isEmpty()) {
                return
            }
            fieldValues[3] = normalized
            refreshItem(3, normalized)
            user.bornPlace = normalized
            saveUserBean(user)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on the first resume only; they stay until destroy. The observers are sticky,
        // so the last posted value is delivered once at registration. The selectedType check
        // stops a stale value from being applied to the wrong field, but the bean is still saved.
        if (observing) return
        observing = true
        // A gender value updates the row and the bean only while selectedType is 1, meaning the
        // gender dialog was the last one opened.
        LiveEventBus.get("DoneGender", String::class.java).observeSticky(this, Observer {
            if (it == null) {
                return@Observer
            }
            // The dialog is dismissed whatever selectedType holds.
            genderDialog?.dismiss()
            if (selectedType == 1) {
                syncUserField(fieldValues[1], it, "gender")
                fieldValues[1] = it
                refreshItem(1, fieldValues[1])
                user.gender = fieldValues[1]!!
            }
            saveUserBean(user)

        })

        // Same flow for marital status: it is applied only when selectedType is 2 and stored in
        // the bean's marial_status field.
        LiveEventBus.get("DoneMaritalStatus", String::class.java).observeSticky(this, Observer {
            if (it == null) {
                return@Observer
            }
            genderDialog?.dismiss()
            if (selectedType == 2) {
                syncUserField(fieldValues[4], it, "marital_status")
                fieldValues[4] = it
                refreshItem(4, fieldValues[4])
                user.marial_status = fieldValues[4]!!
            }
            saveUserBean(user)

        })

        LiveEventBus.get("AlertDialogDateProfileActivity", Bundle::class.java)
            .observeSticky(this, Observer {
                // Year, month and day are read from the bundle keys "year", "moth" and "day".
                val year = it.getInt("year")
                val mon = it.getInt("moth")
                val day = it.getInt("day")
                // The sign is derived from mon - 1 and day, and it is saved before the date string
                // is built.
                user.constellationName = ZodiacHelper.getSignName(mon - 1, day)
                saveUserBean(user)
                // Month and day are zero-padded to two digits and joined month first, so year
                // 1990, month 3, day 7 gives "03-07-1990".
                val moth = if (mon < 10) "0$mon" else mon.toString()
                val dayOfMoth = if (day < 10) "0$day" else day.toString()
                val date = "$moth-$dayOfMoth-$year"
                syncUserField(fieldValues[2], date, "birthday")
                fieldValues[2] = date
                user.birthday = fieldValues[2] ?: ""
                saveUserBean(user)
                refreshItem(2, fieldValues[2])
            })
    }
}
