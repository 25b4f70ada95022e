/*
 * Wraps the Google Play Billing client for the app's one-time lifetime product and its
 * subscription products. A single shared instance connects the client, and on setup it checks what
 * the user already owns and loads product details. It then starts purchase flows and handles their
 * results: it verifies signatures, consumes or acknowledges each purchase, stores tokens through
 * AppSettingManager, notifies the dialog listener and logs analytics events. connectionState,
 * placeBuffer, supplementaryFlow and listener carry state between the methods and the asynchronous
 * billing callbacks. initBillingClient must run before the other methods that touch the client,
 * except queryPurchases, which builds the client itself, and endConnection, which catches the
 * failure.
 */
package com.seltatix.astrology.zodiac.signs.free.service

import android.app.Activity
import android.app.Application
import android.util.Log
import app.callback.OnDialogActionListener
import app.network.ApiCallback
import app.network.ApiRepository
import app.security.PurchaseVerifier
import app.util.EventTracker
import app.util.ToastHelper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.bean.CallbckQuestionBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.HashSet

class BillingRepository private constructor(private val application: Application) : PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        @Volatile
        private var instance: BillingRepository? = null

        /**
         * Double-checked locking on the volatile field: the Application passed on the first call
         * is kept, and later arguments are ignored.
         */
        fun getInstance(application: Application): BillingRepository {
            return instance ?: synchronized(this) {
                instance ?: BillingRepository(application).also { instance = it }
            }
        }
    }

    /**
     * Built by initBillingClient. Each call to initBillingClient or restartConnection replaces it
     * with a new client that has this object as its listener.
     */
    private lateinit var playStoreBillingClient: BillingClient


    //内购的回调状态，-1未连接，0已连接
    private var connectionState: Int = -1


    //终身
    private val lifetimeSkuId = "com.seltatix.free.v0l7999"

    //三年
    private val yearly3SkuId = "com.seltatix.free.v3y4999"

    //七年
    private val yearly7SkuId = "com.seltatix.free.v7y4999"

    //三月
    private val monthly3SkuId = "com.seltatix.free.v3m999"

    //三年加一
    private val yearly3OneSkuId = "com.seltatix.free.v3y2999"

    //七年加一
    private val yearly7OneSkuId = "com.seltatix.free.v7y2999"

    //三月加一
    private val monthly3OneSkuId = "com.seltatix.free.v3m399"


    //一次性商品
    private val inAppSkus = listOf(
        lifetimeSkuId
    )

    /**
     * markPurchase treats any sku not in inAppSkus as a subscription. onBillingSetupFinished
     * passes these two lists to querySkuDetails under their matching SkuType.
     */
    private val subscriptionSkus = listOf(
        yearly3SkuId, yearly7SkuId, monthly3SkuId, yearly3OneSkuId, yearly7OneSkuId, monthly3OneSkuId
    )

    //终身商品
    private var lifetimeSkuDetails: SkuDetails? = null

    //七年商品
    private var yearly7SkuDetails: SkuDetails? = null

    //三年商品
    private var yearly3SkuDetails: SkuDetails? = null

    //三月商品
    private var monthly3SkuDetails: SkuDetails? = null

    //七年加一商品
    private var yearly7OneSkuDetails: SkuDetails? = null

    //三年加一商品
    private var yearly3OneSkuDetails: SkuDetails? = null

    //三月加一商品
    private var monthly3OneSkuDetails: SkuDetails? = null


    /**
     * Called from the consume, acknowledge and cancel paths. consumePurchases and
     * onPurchasesUpdated use !!, so setListener must run before those paths are reached.
     */
    private var listener: OnDialogActionListener? = null

    /**
     * Context used for every toast shown by this class.
     */
    private val mmoApplication = MmoApplication.get()

    /**
     * Saved by launchPurchaseFlow and read in onPurchasesUpdated. For the two yearly7 skus it
     * switches the success event to Premium_Supp_Success.
     */
    private var supplementaryFlow = false
    /**
     * Origin label of the latest purchase flow. It is logged as the "place" event value, and an
     * empty value makes handlePurchases skip all analytics.
     */
    private var placeBuffer = StringBuffer("")


    /**
     * If playStoreBillingClient was never initialized, reading it throws, and the catch below only
     * logs the failure.
     */
    fun endConnection() {
        try {
            if (connectionState == 0) {
                if (playStoreBillingClient.isReady) {
                    playStoreBillingClient.endConnection()
                }
            }
        } catch (e: Exception) {
            Log.i("BillingRepository", "playStoreBillingClient未初始化")
        }
    }


    /**
     * 消耗商品
     *
     * */
    fun consumePurchases(purchases: List<Purchase>) {
        // Each purchase is consumed separately with its own callback, so the listener is notified
        // once per purchase.
        for (purchase in purchases) {

            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // On success the returned token is stored under the "lifetime" key. queryPurchases
            // checks that key and then reports 1 without handling purchases.
            playStoreBillingClient.consumeAsync(consumeParams) { billingResult, outToken ->
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    // Failure passes null with the "lifetime" key and reports a cancel to the
                    // listener.
                    AppSettingManager.putString(null, "lifetime")
                    listener!!.onCancel()
                    Log.w("BillingRepository", billingResult.debugMessage)
                } else {
                    AppSettingManager.putString(outToken, "lifetime")
                    listener!!.onConfirm()
                }
            }
        }
    }


    /**
     * The new client reports purchase updates to onPurchasesUpdated. connectIfNeeded then starts
     * the connection, whose result arrives in onBillingSetupFinished.
     */
    fun initBillingClient() {
        playStoreBillingClient =
            BillingClient.newBuilder(application.applicationContext).enablePendingPurchases()
                .setListener(this)
                .build()
        connectIfNeeded()
    }


    //判断是否可以购买
    fun isEligibleForPurchase(): Boolean {
        // Eligible only when no token is stored and queryPurchases returns 0. For example, a
        // stored token "abc" gives false without any query.
        return if (AppSettingManager.getString("my_purchase_token", "")
                .isEmpty()
        ) {
            queryPurchases() == 0
        } else {
            false
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    fun verifyPurchase(purchase: Purchase): Boolean {
        // Checks the signature of the purchase's original JSON against PurchaseVerifier's public
        // key. handlePurchases counts the purchases that fail.
        return PurchaseVerifier.verify(
            PurchaseVerifier.publicKey,
            purchase.originalJson, purchase.signature
        )
    }

    /**
     * Returns true only for an OK response. SERVICE_DISCONNECTED starts a reconnect and returns
     * false, so queryPurchases skips the subscription query that time.
     */
    fun isSubscriptionSupported2(): Boolean {
        val billingResult = playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        var succeeded = false
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectIfNeeded()
            BillingClient.BillingResponseCode.OK -> succeeded = true
            else -> Log.w(
                "BillingRepository",
                "isSubscriptionSupported() error: " + billingResult.debugMessage
            )
        }
        return succeeded
    }

    fun launchPurchaseFlow(
        activity: Activity,
        skuDetails: SkuDetails?,
        place: String,
        supplementaryFlow: Boolean = false
    ) {
        if (skuDetails != null) {
            // Place and flag are stored before the flow starts, because its result arrives later
            // in onPurchasesUpdated, which reads them.
            this.placeBuffer = StringBuffer(place)
            this.supplementaryFlow = supplementaryFlow
            val builder = BillingFlowParams.newBuilder()
            builder.setSkuDetails(skuDetails)
            val flowParams = builder.build()
            flowParams.let {
                playStoreBillingClient.launchBillingFlow(activity, it)
            }
        } else {
            // With no product details, a fresh client is built, and its setup queries purchases
            // and product details again.
            restartConnection()
            ToastHelper.showToast(mmoApplication, "No related products were found.")
        }
    }

    /**
     * 处理从queryPurchases或onPurchasesUpdated获得的购买交易
     * 按skd是否单次消耗商品进行分类
     */
    fun markPurchase(alertPurchases: HashSet<Purchase>) {
        // Runs on a new IO coroutine scope not tied to any lifecycle, so the caller returns before
        // consuming or acknowledging starts.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val inAppPurchaseList = ArrayList<Purchase>()
            val subscriptionPurchaseList = ArrayList<Purchase>()
            alertPurchases.forEach { purchase ->
                if (inAppSkus.contains(purchase.sku)) {
                    inAppPurchaseList += purchase
                } else {
                    subscriptionPurchaseList += purchase
                }
            }
            //单次消耗商品交易处理
            consumePurchases(inAppPurchaseList)
            //订阅商品交易处理
            acknowledgePurchases(subscriptionPurchaseList)
        }
    }

    /**
     * 处理购买交易
     */
    fun handlePurchases(purchases: Set<Purchase>, place: String, supplementaryFlow: Boolean): Int {
        // Returns the number of purchases minus those that failed verification, or 0 when a
        // purchase is in neither the PURCHASED nor the PENDING state.
        val alertPurchases = HashSet<Purchase>(purchases.size)
        var unverifiedCount = 0
        //遍历得到的购买信息
        purchases.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                // Unverified purchases are neither marked nor logged, only counted. For example, 3
                // purchased items with 1 bad signature give 2, unless an early return comes first.
                if (!verifyPurchase(purchase)) {
                    unverifiedCount++
                    return@forEach
                }
                // Verified purchases go to markPurchase, which works on a background coroutine;
                // this method does not wait for it.
                alertPurchases.add(purchase)
                markPurchase(alertPurchases)
                // queryPurchases passes an empty place, so a query ends here before any analytics
                // event, returning the count known so far. For example, 2 purchases with the first
                // verified give 2.
                if (place.isEmpty()) return purchases.size - unverifiedCount

                ///订阅价格
                when (purchase.sku) {
                    // Each sku branch logs Premium_Success with the sku's price label and calls
                    // logTrialStart with the sku id and a fixed amount; unknown skus log nothing
                    // here.
                    lifetimeSkuId -> {
                        EventTracker.instance.logEvent("Premium_Success", "price", "v0l7999")
                        EventTracker.instance.logTrialStart(lifetimeSkuId, 79.99)
                    }
                    monthly3SkuId -> {
                        EventTracker.instance.logEvent("Premium_Success", "price", "v3m999")
                        EventTracker.instance.logTrialStart(monthly3SkuId, 9.99)
                    }
                    yearly3SkuId -> {
                        EventTracker.instance.logEvent("Premium_Success", "price", "v3y4999")
                        EventTracker.instance.logTrialStart(yearly3SkuId, 49.99)
                    }
                    yearly7SkuId -> {
                        // The supplementary flag only changes the event name; logTrialStart still
                        // runs with the same amount.
                        if (supplementaryFlow) {
                            EventTracker.instance.logEvent("Premium_Supp_Success", null, null)
                        } else {
                            EventTracker.instance.logEvent("Premium_Success", "price", "v7y4999")
                        }

                        EventTracker.instance.logTrialStart(yearly7SkuId, 49.99)
                    }
                    monthly3OneSkuId -> {
                        EventTracker.instance.logEvent("Premium_Success", "price", "v3m399")
                        EventTracker.instance.logTrialStart(monthly3OneSkuId, 3.99)
                    }
                    yearly3OneSkuId -> {
                        EventTracker.instance.logEvent("Premium_Success", "price", "v3y2999")
                        EventTracker.instance.logTrialStart(yearly3OneSkuId, 29.99)
                    }
                    yearly7OneSkuId -> {
                        if (supplementaryFlow) {
                            EventTracker.instance.logEvent("Premium_Supp_Success", null, null)
                        } else {
                            EventTracker.instance.logEvent("Premium_Success", "price", "v7y2999")
                        }
                        EventTracker.instance.logTrialStart(yearly7OneSkuId, 29.99)
                    }
                }
                //成功
                EventTracker.instance.logEvent("Premium_Success", "place", place)
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                // A pending purchase only shows a toast, and the loop continues. It is not
                // subtracted, so it still counts in the returned total.
                ToastHelper.showToast(mmoApplication, "You have unfinished orders, please process them promptly!")
            } else {
                // Any other state writes null for the stored purchase token and returns 0 at once.
                AppSettingManager.putString(null, "my_purchase_token")
                return 0
            }
        }
        return purchases.size - unverifiedCount
    }


    /**
     * 查询用户已生成什么
     */
    fun queryPurchases(): Int {
        // A set collects the in-app and subscription results together before handling.
        val purchases = HashSet<Purchase>()
        try {
            //未连接
            if (connectionState != 0) {
                // Reading an uninitialized lateinit would throw, so isInitialized chooses between
                // connecting the existing client and building one.
                if (::playStoreBillingClient.isInitialized) connectIfNeeded() else initBillingClient()
                // Until onBillingSetupFinished sets connectionState to 0, the query is skipped and
                // the one client is built or connected. An early caller gets 0, which
                // isEligibleForPurchase reads as "can buy".
                return 0
            }
            if (playStoreBillingClient.isReady) {
                //商品收购
                val result = playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
                //将信息保存到规范哈希集中
                result.purchasesList?.let { purchases.addAll(it) }
                //如果支持订阅
                if (isSubscriptionSupported2()) {
                    // Subscriptions are queried only when isSubscriptionSupported2 reports OK.
                    val resultSubs = playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
                    resultSubs.purchasesList?.let { purchases.addAll(it) }
                }

                val sPlusAlpha: AppSettingManager = AppSettingManager
                //如果终身已经购买
                if (sPlusAlpha.getString("lifetime", "").isNotEmpty()) {
                    // A stored lifetime token returns 1 before the found purchases are handled, so
                    // none of them is consumed or acknowledged on this path.
                    return 1
                }

                if (purchases.size > 0) {
                    // The empty place makes handlePurchases log no analytics, and its count
                    // becomes this method's result.
                    return handlePurchases(purchases, "", false)
                } else {
                    // With nothing owned, the stored purchase token is overwritten with null and 0
                    // is returned.
                    sPlusAlpha.putString(null, "my_purchase_token")
                    return 0
                }
            } else {
                // The current client is still connecting: connect it rather than build another, so
                // clients replaced while pending don't keep spawning new ones from their setup callbacks.
                connectIfNeeded()
                return 0
            }
        } catch (e: Exception) {
            // Any exception, such as a failing client call, also yields 0, which
            // isEligibleForPurchase reads as eligible.
            return 0
        }
    }


    /**
     * The lookup is asynchronous; results are cached in the SkuDetails fields and saved through
     * AppSettingManager under short keys.
     */
    fun querySkuDetails(skuType: String, skuList: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType)
        // A non-OK response shows a toast. onBillingSetupFinished makes two calls, so both failing
        // show it twice.
        playStoreBillingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                ToastHelper.showToast(mmoApplication, "No related products were found.")
            } else {
                // An OK response with a null or empty list changes nothing and shows no toast;
                // skus not matched below are ignored.
                if (!skuDetailsList.isNullOrEmpty()) {
                    for (skuDetails in skuDetailsList) {
                        when (skuDetails.sku) {
                            lifetimeSkuId -> {
                                lifetimeSkuDetails = skuDetails
                                AppSettingManager.putSkuDetails(skuDetails, "free")
                            }
                            monthly3SkuId -> {
                                monthly3SkuDetails = skuDetails
                                AppSettingManager
                                    .putSkuDetails(skuDetails, "month_3")
                            }
                            yearly3SkuId -> {
                                yearly3SkuDetails = skuDetails
                                AppSettingManager.putSkuDetails(skuDetails, "year_3")
                            }
                            yearly7SkuId -> {
                                yearly7SkuDetails = skuDetails
                                AppSettingManager.putSkuDetails(skuDetails, "year_7")
                            }
                            monthly3OneSkuId -> {
                                monthly3OneSkuDetails = skuDetails
                                AppSettingManager
                                    .putSkuDetails(skuDetails, "month_3_1")
                            }
                            yearly3OneSkuId -> {
                                yearly3OneSkuDetails = skuDetails
                                AppSettingManager.putSkuDetails(skuDetails, "year_3_1")
                            }
                            yearly7OneSkuId -> {
                                yearly7OneSkuDetails = skuDetails
                                AppSettingManager.putSkuDetails(skuDetails, "year_7_1")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * As the repository is a singleton, the most recent caller's listener receives all later
     * callbacks.
     */
    fun setListener(listener: OnDialogActionListener) {
        this.listener = listener
    }

    /**
     * Builds a fresh client through initBillingClient, which also starts connecting it.
     */
    fun restartConnection() {
        initBillingClient()
    }

    //付款回调
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Result of a flow started by launchPurchaseFlow, or of purchases the library reports on
        // its own.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                Log.i("BillingRepository", "Play商店服务目前未连接-可能是暂时状态。")
                connectIfNeeded()
            }
            BillingClient.BillingResponseCode.OK -> {
                // An OK result with a null list does nothing.
                if (purchases == null) {
                    return
                } else {
                    // Only the first purchase is uploaded. The JSON is the text after "Purchase.
                    // Json: " in its toString, or empty if that marker is absent, and the upload
                    // result is only logged.
                    ApiRepository.instance.purchaseHoroscope(
                        purchases[0].sku,
                        purchases[0].purchaseToken,
                        purchases[0].toString().substringAfter("Purchase. Json: ", ""),
                        object : ApiCallback<CallbckQuestionBean>() {
                            override fun onSuccess(t: CallbckQuestionBean) {
                                Log.i("BillingRepository", "上传订阅Token成功")
                            }

                            override fun onResult(t: CallbckQuestionBean) {
                                super.onResult(t)
                                Log.i("BillingRepository", "上传订阅Token成功")
                            }

                            override fun onFailure(msg: String?) {
                                super.onFailure(msg)
                                Log.i("BillingRepository", "上传订阅Token失败：$msg")
                            }

                        })
                    // Uses the place and flag saved by launchPurchaseFlow; the returned count is
                    // ignored.
                    handlePurchases(
                        purchases.toSet(),
                        placeBuffer.toString(),
                        supplementaryFlow = supplementaryFlow
                    )
                }
            }
            // An owned item is re-queried so queryPurchases handles it, and then the user is told
            // to finish the order in the store.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                queryPurchases()
                Log.i("BillingRepository", "购买失败，该商品已拥有")
                ToastHelper.showToast(mmoApplication, "You have an unprocessed order, please go to the Google Store to process it.")
            }
            BillingClient.BillingResponseCode.ERROR -> {
                ToastHelper.showToast(mmoApplication, "Purchase failed, please try again later.")
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // The cancel is reported only while the user is still eligible: no stored token
                // and a query result of 0.
                if (isEligibleForPurchase()) {
                    listener!!.onCancel()
                }
                Log.i("BillingRepository", "用户取消了购买：${billingResult.debugMessage}")
            }
            else -> {
                // Every other response code gets the same handling as a user cancel.
                if (isEligibleForPurchase()) {
                    listener!!.onCancel()
                }
                Log.i("BillingRepository", "用户取消了购买：${billingResult.debugMessage}")
            }
        }
    }


    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.i(
            "BillingRepository",
            "debugMsg:" + billingResult.debugMessage + " , responseCode:" + billingResult.responseCode
        )
        // The state becomes 0 for every response code, so later queryPurchases calls go on to the
        // client readiness check.
        connectionState = 0
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Product details are loaded only when the query returns 0, for example when
                // nothing is owned or the client is not ready yet.
                if (queryPurchases() == 0) {
                    Log.i("BillingRepository", "查询商品")
                    querySkuDetails(BillingClient.SkuType.INAPP, inAppSkus)
                    querySkuDetails(BillingClient.SkuType.SUBS, subscriptionSkus)
                }
            }
            // BILLING_UNAVAILABLE does nothing beyond the log line above.
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
            }
            else -> {
                if (AppSettingManager.getString("Billing_Result", "").isNotEmpty()) {

                } else {

                }
                Log.d("BillingRepository", billingResult.debugMessage)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        // Marking the state disconnected makes queryPurchases reconnect the client until setup
        // finishes again.
        connectionState = -1
        connectIfNeeded()
    }

    /**
     * 仅当使用subscription And get包含未确认的购买时调用
     * 确认购买
     */
    fun acknowledgePurchases(subscriptionPurchaseList: List<Purchase>) = subscriptionPurchaseList.forEach { purchase ->
        if (!purchase.isAcknowledged) {
            // Purchases already acknowledged are skipped and trigger no listener call.
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken).build()
            this@BillingRepository.playStoreBillingClient.acknowledgePurchase(
                acknowledgePurchaseParams
            ) { billingResult ->
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    // On failure the stored token is overwritten with null and the listener, if
                    // set, gets a cancel.
                    AppSettingManager.putString(null, "my_purchase_token")
                    if (listener != null) {
                        listener!!.onCancel()
                    }
                    Log.w("BillingRepository", billingResult.responseCode.toString())
                } else {
                    // On success the token is stored, and isEligibleForPurchase then returns false
                    // without querying.
                    AppSettingManager
                        .putString(purchase.purchaseToken, "my_purchase_token")
                    if (listener != null) {
                        listener!!.onConfirm()
                    }
                }
            }
        }
    }

    /**
     * Returns true when a connection attempt was started, and false when the client is already
     * ready. It throws if the client was never initialized.
     */
    fun connectIfNeeded(): Boolean {
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }
}
