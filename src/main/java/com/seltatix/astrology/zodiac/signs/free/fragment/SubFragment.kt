/*
 * Shows one horoscope section in a RecyclerView, filling a HoroscopeAdapter from the sticky
 * "subFragment" event according to the title and position passed in the arguments. onViewCreated
 * must run before onResume, because it creates the adapter that onResume reads. An adapter click
 * leads either to a yearly subscription purchase through BillingRepository or to a reward video.
 * When ads are not yet initialized, a timer thread polls until the reward queue fills, then hands
 * the result back to the main thread. The shared job and subscribeDialog fields let onResume
 * cancel a pending reward video and close the subscribe dialog unless the activity's pageType is
 * 3.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.OnDialogActionListener
import app.callback.OnItemClickListener
import app.dialog.SubscribeDialog
import app.util.EventTracker
import app.util.MarketLauncher
import app.util.ZodiacHelper
import com.google.gson.Gson
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.HoroscopeActivity
import com.seltatix.astrology.zodiac.signs.free.adapter.HoroscopeAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.ContentBean
import com.seltatix.astrology.zodiac.signs.free.bean.DataResultBean
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository
import com.seltatix.astrology.zodiac.signs.free.utils.SubFragmentDecoration
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADRewardManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.unity3d.services.core.misc.Utilities
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.PriorityQueue
import java.util.Timer

class SubFragment : BaseFragment() {
    /**
     * Assigned only when a reward poll starts, and the polling task cancels itself through this
     * field, so a second poll replaces the reference.
     */
    lateinit var timer: Timer
    /**
     * Key of the LiveEventBus channel observed in onResume, also passed to showRewardVideo.
     */
    private val type: String = "Horoscope_Year"
    /**
     * Limits the premium dialog opened from the billing cancel callback to once per fragment
     * instance.
     */
    private var hasShowBillingDialog: Boolean = false
    private lateinit var adapter: HoroscopeAdapter
    /**
     * Section index from the arguments. Positions 0 and 1 get an ad placeholder in onResume, and
     * the value is passed to adapter.onItemSelected.
     */
    private var position = 0
    private var title = ""
    private var mContext: Context? = null
    /**
     * Snapshot of isPurchaseStatus() taken in onViewCreated; the Year entry built in setData uses
     * this value, not a fresh call.
     */
    private var isPurchase: Boolean = true
    /**
     * Dialog returned by showPremiumDialog, kept so onResume can dismiss it.
     */
    private var subscribeDialog: SubscribeDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so getHoroscopeActivity can cast the context without going through requireActivity.
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sub, container, false)
    }

    /**
     * Casts the stored context, or the activity when none was stored. The host must be a
     * HoroscopeActivity, otherwise the cast throws ClassCastException.
     */
    internal fun getHoroscopeActivity(): HoroscopeActivity {
        return if (mContext != null) {
            mContext as HoroscopeActivity
        } else requireActivity() as HoroscopeActivity
    }

    /**
     * Handle returned by showRewardVideo; set back to null when the poll times out.
     */
    var job: Job? = null

    override fun onResume() {
        super.onResume()

        // Returning to this screen cancels a reward job that is still running and closes the
        // subscribe dialog, except when the activity's pageType is 3.
        job?.let {
            if (it.isActive && getHoroscopeActivity().pageType != 3) it.cancel()
        }

        subscribeDialog?.let {
            if (it.isShowing && getHoroscopeActivity().pageType != 3)
                it.dismiss()
        }

        // Runs only once data exists. When isPurchaseStatus() is true, positions 0 and 1 both get
        // a ContentBean flagged ad at index 1 unless item 1 already carries a nativeAdBean, so a
        // list [A, B] becomes [A, ad, B].
        if (adapter.getDataSize() > 0) {
            if (isPurchaseStatus()) {
                if (position == 0) if (adapter.getItem(1).nativeAdBean == null) {
                    val content = ContentBean()
                    content.ad = true
                    adapter.getDataList()!!.add(1, content)
                    adapter.notifyDataSetChanged()
                }
                if (position == 1) if (adapter.getItem(1).nativeAdBean == null) {
                    val content = ContentBean()
                    content.ad = true
                    adapter.getDataList()!!.add(1, content)
                    adapter.notifyDataSetChanged()
                }
            }
        }

        // Observed sticky with the activity as owner, so the last value posted on the type key is
        // delivered again on registration. Any non-null value hides the activity dialog and clears
        // the adapter's year purchase state.
        LiveEventBus.get(type, Int::class.java).observeSticky(this.getHoroscopeActivity(), {
            if (it != null) {
                getHoroscopeActivity().hideDialog()
                adapter.clearYearPurchase()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing titleOfList leaves title empty, and a missing position reads as 0.
        arguments?.apply {
            title = getString("titleOfList") ?: ""
            position = getInt("position")
        }
        adapter = HoroscopeAdapter(activity)
        // Taken before setData registers its observer, which reads this snapshot.
        isPurchase = isPurchaseStatus()

        // Confirm resets the adapter's purchase state. Cancel opens the Horo_year premium dialog
        // once, and only while isPurchaseStatus() is true.
        BillingRepository.getInstance(MmoApplication.instance!!).setListener(object :
            OnDialogActionListener {
            override fun onConfirm() {
                adapter.resetPurchase()
            }

            override fun onCancel() {
                if (!hasShowBillingDialog && isPurchaseStatus()) {
                    hasShowBillingDialog = true
                    subscribeDialog = MarketLauncher.instance.showPremiumDialog(
                        getHoroscopeActivity(),
                        "Horo_year", selectorSubVersion()
                    )
                }
            }
        })



        val mRecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_article)
        // With no title the list gets no layout manager, adapter or data observer.
        if (title.isEmpty()) return
        // setData registers the data observer and returns false, so setup continues below.
        if (setData()) return

        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.addItemDecoration(SubFragmentDecoration(15f, 20f))
        adapter.onItemSelected(position)
        adapter.setType(title)
        adapter.onItemClickListener = object : OnItemClickListener {
            // The position parameter shadows the field, so the reward video receives the clicked
            // item's position.
            override fun onItemClick(view: View, position: Int, string: String) {
                if(string=="freeTrial"){
                    // A selectorSubVersion() of 1 picks the year_3_1 SKU and any other value picks
                    // year_3; both flows are tagged Horo_Year.
                    if (selectorSubVersion() == 1) BillingRepository
                        .getInstance(MmoApplication.instance)
                        .launchPurchaseFlow(
                            getHoroscopeActivity(),
                            AppSettingManager.getSkuDetails( "year_3_1"),
                            "Horo_Year"
                        )
                    else BillingRepository
                        .getInstance(MmoApplication.instance)
                        .launchPurchaseFlow(
                            getHoroscopeActivity(),
                            AppSettingManager.getSkuDetails( "year_3"),
                            "Horo_Year"
                        )
                    // The same price and place values are logged for the click and continue
                    // events, whichever SKU was launched.
                    EventTracker.instance.logEvent("Premium_Click", "price", "v3y4999")
                    EventTracker.instance.logEvent("Premium_Click", "place", "Horo_Year")
                    EventTracker.instance.logEvent("Premium_Continue", "price", "v3y4999")
                    EventTracker.instance.logEvent("Premium_Continue", "place", "Horo_Year")
                }else {
                    getHoroscopeActivity().showLoading()
                    // With ad init state 0 the reward manager is configured first, from the stored
                    // config_ad entry or, when that is null, from ZodiacHelper's JSON parsed with
                    // Gson.
                    if (MmoApplication.instance.getAdInitState() == 0) {
                        val config = AppSettingManager.getConfigData("config_ad")
                            ?:Gson().fromJson(ZodiacHelper.getAdConfigJson(),
                            ConfigResultBean.ConfigResultBeanData::class.java)
                        ADRewardManager.getInstance()
                            .initConfig(getHoroscopeActivity(), config!!)

                        // Poll once a second for a loaded reward ad; give up after 28 ticks
                        times = 0
                        // Ticks run on the timer's own thread, hence the hops to the main thread
                        // below. The first tick fires 2 seconds after the click and tick 28 at 29
                        // seconds, so the queue is checked at most 27 times.
                        timer = fixedRateTimer(name = "", initialDelay = 2000, period = 1000) {
                            times++
                            if (times < 28) {
                                val list: PriorityQueue<ConfigResultBean.AdInfo> = ADRewardManager.getInstance().pendingQueue!!
                                // The queue alone is not enough. The reward is shown only once
                                // the ad init state has also become 1, so a non-empty queue while
                                // that state is still 0 keeps polling.
                                if (list.size > 0 && MmoApplication.instance.getAdInitState() == 1) {
                                    timer.cancel()//取消定时器
                                    // The task returns right after cancelling, so this launch
                                    // happens at most once per poll.
                                    GlobalScope.launch(Dispatchers.Main) {
                                        getHoroscopeActivity().hideLoading()
                                        job = showRewardVideo(position, getHoroscopeActivity(), type)
                                    }
                                    return@fixedRateTimer
                                }
                            }
                            // Tick 28 skips the queue check and ends the poll with an error
                            // message.
                            if (times >= 28) {
                                job = null
                                timer.cancel()//取消定时器
                                Utilities.runOnUiThread {
                                    getHoroscopeActivity().hideLoading()
                                    showErrorMsg(getHoroscopeActivity())
                                }
                            }
                        }
                    } else {
                        // Ads are already initialized, so the reward video is shown at once
                        // without polling.
                        getHoroscopeActivity().hideLoading()
                        job = showRewardVideo(position, getHoroscopeActivity(), type)
                    }
                }

            }
        }
        mRecyclerView.adapter = adapter
    }

    /**
     * Tick counter of the reward poll; each new poll starts it again from 0.
     */
    var times = 0
    /**
     * Registers a sticky observer tied to this fragment. Each DataResultBean rebuilds the adapter
     * data for the current title, and a title other than these four leaves the data unchanged.
     */
    private fun setData(): Boolean {
        LiveEventBus.get("subFragment", DataResultBean::class.java)
            .observeSticky(this, { result: DataResultBean ->
                lateinit var content: ContentBean
                val list: ArrayList<ContentBean> = ArrayList()
                when (title) {
                    "Today" -> adapter.setData(result.data.today)
                    "Tomorrow" -> adapter.setData(result.data.tomorrow)
                    "Month" -> {
                        // Month and Year arrive as one text, wrapped in a single ContentBean.
                        content = ContentBean()
                        content.content = result.data.month
                        list.clear()
                        list.add(content)
                        adapter.setData(list)
                    }
                    "Year" -> {
                        content = ContentBean()
                        content.content = result.data.year
                        // Only a false snapshot marks the entry; otherwise the ContentBean keeps
                        // its default.
                        if (!isPurchase) content.isPurchase = false
                        list.clear()
                        list.add(content)
                        adapter.setData(list)
                    }
                }
            })
        return false
    }

}
