/*
 * Shows the launch screen, sets up ad configuration and logs retention events, then after a delay
 * moves to the next screen and closes itself. onCreate first drops a duplicate launcher start,
 * then calls loadCachedConfig, trackRetention and scheduleDelayedStart in that order. The ad
 * config comes from the copy stored under "config_ad" when there is one. Otherwise it comes from
 * the server, decrypted by parseConfig, with the JSON from ZodiacHelper.getAdConfigJson as the
 * last fallback. The delay runs from a worker thread's message through DelayHandler to
 * FinishRunnable, which calls routeByIntent and finish; routeByIntent picks the first-run, push,
 * alarm or home screen from the launch intent.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean;
import app.network.ApiCallback;
import app.network.ApiRepository;
import app.util.CommonUtils;
import com.seltatix.astrology.zodiac.signs.free.util.CryptoUtils;
import app.util.EventTracker;
import app.util.NotificationHelper;
import app.util.ZodiacHelper;
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ADConfig;

import android.util.Base64;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import kotlin.Pair;

public final class SplashActivity extends BaseActivity {

    /**
     * Created together with the activity, so it binds to the looper of the thread that constructs
     * it, which for an activity is the main thread. It holds the activity only weakly, and
     * onDestroy clears its queue.
     */
    public final DelayHandler delayHandler = new DelayHandler(this);
    public static final Launcher launcher = new Launcher();
    /**
     * Ad config read from storage by loadCachedConfig, and null when nothing is stored. The
     * fallback callbacks in fetchConfig pass it to applyAdConfig, which then turns to the
     * ZodiacHelper JSON.
     */
    public ConfigResultBean.ConfigResultBeanData config;
    /**
     * Created lazily by findCachedView on its first call.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * 在规定时间内结束启动页，跳转到相应界面
     */
    public final void scheduleDelayedStart() {
        // The worker thread only stamps the send time; handleMessage runs on the handler's looper
        // and measures how long the message waited before being handled.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message message = Message.obtain();
                // 启动页计时消息
                message.arg1 = 2;
                Bundle b = new Bundle();
                b.putLong("time", System.currentTimeMillis());
                message.setData(b);
                delayHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 解析配置信息
     *
     * @param configResultBean 待解析的数据
     * @return 返回数据
     */
    public final Pair<byte[], ConfigResultBean.ConfigResultBeanData> parseConfig(ConfigResultBean configResultBean) {
        // The config payload is Base64-decoded and then decrypted with the key held in a string
        // resource; parseConfig and both callbacks below depend on this order.
        byte[] encodeContent = Base64.decode(configResultBean.getData(), Base64.DEFAULT);
        byte[] resArray = CryptoUtils.decrypt(encodeContent, getString(R.string.Ad_config_Bsee64_pwd));
        // 按非零字节数截断
        int index = 0;
        // Counts the non-zero bytes, and copyOf then keeps that many bytes from the start; for
        // example, a 20-byte result whose last 4 bytes are zero gives index 16 and keeps bytes 0
        // to 15.
        for (byte b : resArray) {
            if (b != (byte) 0x00) {
                index++;
            }
        }
        resArray = Arrays.copyOf(resArray, index);
        // The trimmed bytes are returned along with the parsed object so callers can compare the
        // raw UTF-8 text with the cached string.
        ConfigResultBean.ConfigResultBeanData data = new Gson().fromJson(new String(resArray, StandardCharsets.UTF_8), ConfigResultBean.ConfigResultBeanData.class);
        return new Pair<>(resArray, data);
    }

    /**
     * 通知点击事件
     */
    public final void openAlarmScreen() {
        // A missing alarm_type reads as 0, which falls to the default branch and opens only
        // MainActivity; the notification is still cancelled for whatever type was read.
        int type = getIntent().getIntExtra("alarm_type", 0);
        String workName = getIntent().getStringExtra("workName");
        NotificationHelper.INSTANCE.cancelNotification(type);
        // 跳转主页面
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("page", 1);
        // For a type other than 1011, 1012 or 1013 there is no target screen, and the home page
        // opens alone.
        Class<?> cls = null;
        switch (type) {
            case 1011:
                cls = NameCompatibilityActivity.class;  // 名字兼容性
                break;
            case 1012:
                cls = RelationCompatibilityActivity.class; // 关系
                break;
            case 1013:
                cls = InputProfileActivity.class;
                break;
            default:
                startActivity(intent);
                return;
        }
        Intent intent2 = new Intent(this, cls);
        intent2.putExtra("Alarm", true);
        intent2.putExtra("workName", workName);
        intent2.putExtra("alarm_type", type);
        // MainActivity is placed beneath the target in one startActivities call, so leaving the
        // target screen lands on the home page with page 1.
        startActivities(new Intent[]{intent, intent2});
    }

    /**
     * Called by loadCachedConfig only when no parsed config is stored. adString is the raw stored
     * text, empty when the key is absent, and it decides below whether the server copy counts as
     * new.
     */
    public final void fetchConfig(String adString) {
        ApiRepository.instance.fetchConfig(new ApiCallback<ConfigResultBean>() {
            // 数据返回成功
            @Override
            public void onSuccess(ConfigResultBean configResultBean) {
                // 解密原始数据
                Pair<byte[], ConfigResultBean.ConfigResultBeanData> pairData = parseConfig(configResultBean);
                byte[] resArray = pairData.component1();
                ConfigResultBean.ConfigResultBeanData configData = pairData.component2();
                // 判断广告配置是否为空
                boolean hasCachedConfig = !adString.isEmpty();
                // With a cached string, a server copy that differs is applied and saved through
                // saveAdConfig, while an identical one is only applied; with no cached string the
                // server copy is saved.
                if (hasCachedConfig) {
                    // 对比新旧配置是否发生变化
                    boolean isUpdated = !adString.equals(new String(resArray, StandardCharsets.UTF_8));
                    if (isUpdated) {
                        // 保存配置信息
                        saveAdConfig(configData);
                    } else {
                        applyAdConfig(configData);
                    }
                } else {
                    // 保存配置信息
                    saveAdConfig(configData);
                }
            }

            @Override
            public void onResult(ConfigResultBean configResultBean) {
                super.onResult(configResultBean);
                // Both non-success paths hand over the stored config; when fetchConfig comes from
                // loadCachedConfig's null branch that value is null, so applyAdConfig falls back
                // to the ZodiacHelper JSON.
                applyAdConfig(config);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Same fallback as onResult: a null config makes applyAdConfig parse and save the
                // ZodiacHelper JSON.
                applyAdConfig(config);
            }
        });
    }

    /**
     * 广告初始化配置
     *
     * @param data 广告配置
     */
    public final void applyAdConfig(ConfigResultBean.ConfigResultBeanData data) {
        // A non-null config only sets up ads and is not stored. The null branch parses the JSON
        // from ZodiacHelper.getAdConfigJson and, if that yields an object, both sets up ads and
        // stores it through saveAdConfig.
        if (data != null) {
            ADConfig.Companion.getInstanceLazy().initAds(data, this);
        } else {
            ConfigResultBean.ConfigResultBeanData adConfig = new Gson().fromJson(ZodiacHelper.INSTANCE.getAdConfigJson(), ConfigResultBean.ConfigResultBeanData.class);
            if (adConfig != null) {
                saveAdConfig(adConfig);
            }
        }
    }

    /**
     * 保存更新广告配置
     *
     * @param configData 广告配置
     */
    public final void saveAdConfig(ConfigResultBean.ConfigResultBeanData configData) {
        // 初始化广告
        ADConfig.Companion.getInstanceLazy().initAds(configData, this);
        // Stored under config_ad, the key that loadCachedConfig reads on a later start, after ads
        // are set up with the same object.
        AppSettingManager.INSTANCE.putBean(configData, "config_ad");
    }

    public final boolean finishIfLauncher() {
        Intent intent = getIntent();
        // Returns true, after finishing, only for a MAIN action with the LAUNCHER category.
        // onCreate calls it only when this activity is not its task's root, so an icon tap into an
        // existing task drops this second splash.
        if (intent != null) {
            String action = intent.getAction();
            // 废弃重复启动入口Activity
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * 启动相应的界面
     */
    public final void routeByIntent() {
        Intent appLinkIntent = this.getIntent();
        appLinkIntent.getAction();
        // String.valueOf turns a missing data Uri into the text "null", so the isEmpty test passes
        // and only the equals check against the deep-link resource decides.
        String appLinkData = String.valueOf(appLinkIntent.getData());
        if (!appLinkData.isEmpty() && appLinkData.equals(this.getString(R.string.facebook_deeplink_url))) {
            AppSettingManager instance = AppSettingManager.INSTANCE;
            // isShowAlert is set only while homeDisplay has never been stored.
            if (!instance.containsKey("homeDisplay")) {
                instance.putBoolean(true, "isShowAlert");
            }
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // 初始化 subVersion
        AppSettingManager instance = AppSettingManager.INSTANCE;
        // subVersion is first set to 0 if absent; a first run without user_info then overwrites it
        // with 0 or 1 from Random.nextInt(2).
        int version = instance.getInt("subVersion", -1);
        if (version == -1) {
            instance.putInt(0, "subVersion");
        }
        // Without stored user_info, the first-run StartActivity opens and any push or alarm extras
        // are ignored. Otherwise type is checked before Alarm, so a bundle holding both goes to
        // routeByPushType.
        if (!instance.containsKey("user_info")) {
            instance.putInt(new Random().nextInt(2), "subVersion");
            startActivity(new Intent(this, StartActivity.class));
        } else {
            if (bundle != null && bundle.containsKey("type")) {
                routeByPushType(bundle);
            } else if (bundle != null && bundle.containsKey("Alarm")) {
                openAlarmScreen();
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
    }

    /**
     * 统计安装后的回访事件
     */
    public final void trackRetention() {
        // 获取当前时间
        long currMillis = System.currentTimeMillis();
        // 首次安装时间
        AppSettingManager instance = AppSettingManager.INSTANCE;
        // A stored 0 means no open has been recorded; the first open stores
        // CommonUtils.getTodayStartMillis() instead of currMillis and logs no retention event.
        long installTime = instance.getLong("installTime", 0L);
        // 首次安装
        if (installTime == 0L) {
            // 保存首次安装时间
            Long todayStartMillis = CommonUtils.getTodayStartMillis();
            instance.putLong(todayStartMillis, "installTime");
        } // 不是首次打开
        else {
            // 安装天数
            long daysSinceInstall = (currMillis - installTime) / (24L * 60L * 60L * 1000L);
            // Whole days come from integer division by 86,400,000 ms, so 36 or 47 hours after
            // installTime both give 1 and reach the second-day branch. Each event is logged only
            // when consumeBoolean returns true for its key, and day counts not listed log nothing.
            if (daysSinceInstall == 1L) {  // 安装两天
                if (instance.consumeBoolean("second")) {
                    EventTracker.instance.logEvent("Second_Return", null, null);
                    EventTracker.instance.logAchievement("Second_Return");
                }
            } else if (daysSinceInstall == 4L) {  // 安装五天
                if (instance.consumeBoolean("five")) {
                    EventTracker.instance.logEvent("Five_Return", null, null);
                    EventTracker.instance.logAchievement("Five_Return");
                }
            } else if (daysSinceInstall == 6L) {  // 安装七天
                if (instance.consumeBoolean("seven")) {
                    EventTracker.instance.logEvent("Seven_Return", null, null);
                    EventTracker.instance.logAchievement("Seven_Return");
                }
            } else if (daysSinceInstall == 14L) {  // 安装15天
                if (instance.consumeBoolean("fifteen")) {
                    EventTracker.instance.logEvent("Fifteen_Return", null, null);
                    EventTracker.instance.logAchievement("Fifteen_Return");
                }
            } else if (daysSinceInstall == 29L) { // 安装30天
                if (instance.consumeBoolean("thirty")) {
                    EventTracker.instance.logEvent("Thirty_Return", null, null);
                    EventTracker.instance.logAchievement("Thirty_Return");
                }
            }
        }
        // 统计从图标打开
        Intent launchIntent = this.getIntent();
        // Any non-empty string type extra, as push opens carry, skips the icon open event;
        // routeByPushType logs its own open event for type "1".
        String type = launchIntent != null ? launchIntent.getStringExtra("type") : null;
        if ((type != null ? type : "").length() == 0) {
            EventTracker.instance.logEvent("App_opend", "type", "icon");
        }
    }

    public final void openPushTarget(Bundle bundle) {
        Intent intent;
        // Only type "2" opens an article, and every other type reaching here, which from
        // routeByPushType is "3", opens a quiz. Both get the url under a different extra key plus
        // the push flag.
        if ("2".equals(bundle.getString("type"))) {
            intent = new Intent(this, ArticleDetailActivity.class);
            intent.putExtra("article_url", bundle.getString("url"));
        } else {
            intent = new Intent(this, QuizStartActivity.class);
            intent.putExtra("quiz_url", bundle.getString("url"));
        }
        intent.putExtra("push", true);
        startActivity(intent);
    }

    public final void loadCachedConfig() {
        AppSettingManager instance = AppSettingManager.INSTANCE;
        String key = "config_ad";
        // adString is the raw stored text and data its parsed form, both read from the same key,
        // so fetchConfig and the refresh below can compare the server copy with the stored one.
        String adString = instance.getString(key, "");
        ConfigResultBean.ConfigResultBeanData data = instance.getConfigData(key);
        config = data;
        // Without a stored config, fetchConfig decides which config sets up ads.
        if (data == null) {
            fetchConfig(adString);
        } else {
            // A stored config sets up ads at once. The refresh below only rewrites storage when
            // the server copy differs, so a change takes effect when a later start reads it.
            applyAdConfig(data);
            // Only onSuccess is overridden here, unlike fetchConfig, so a failed refresh gets no
            // fallback handling from this class.
            ApiRepository.instance.fetchConfig(new ApiCallback<ConfigResultBean>() {
                @Override
                public void onSuccess(ConfigResultBean configResultBean) {
                    Pair<byte[], ConfigResultBean.ConfigResultBeanData> pairData = parseConfig(configResultBean);
                    byte[] adArray = pairData.component1();
                    ConfigResultBean.ConfigResultBeanData configData = pairData.component2();
                    // 判断广告配置是否为空
                    boolean hasCachedConfig = !adString.isEmpty();
                    if (hasCachedConfig) {
                        // 对比新旧配置是否发生变化
                        boolean isUnchanged = adString.equals(new String(adArray, StandardCharsets.UTF_8));
                        if (!isUnchanged) {
                            AppSettingManager.INSTANCE.putBean(configData, "config_ad");
                        }
                    } else {
                        AppSettingManager.INSTANCE.putBean(configData, "config_ad");
                    }
                }
            });
        }
    }

    /**
     * 返回结果
     * 1. 数据运营统计
     * 2. 页面跳转
     *
     * @param bundle 接收的数据
     */
    public final void routeByPushType(Bundle bundle) {
        try {
            // Type "1" logs a push open and goes home, "2" and "3" go through openPushTarget, and
            // any other or missing type opens MainActivity.
            String pushType = bundle.getString("type");
            if (pushType != null) {
                switch (pushType) {
                    case "1":
                        //发送push打开点统计
                        EventTracker.instance.logEvent("App_opend", "type", "Push_Horoscope");
                        startActivity(new Intent(this, MainActivity.class));
                        break;
                    case "2":
                        openPushTarget(bundle);
                        break;
                    case "3":
                        openPushTarget(bundle);
                        break;
                    default:

                        startActivity(new Intent(this, MainActivity.class));
                        break;
                }
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        } catch (Exception e) {
            // Any exception while routing still opens MainActivity, so the splash does not finish
            // with no screen started.
            e.printStackTrace();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            // 获取Intent
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // With no extras, a non-root splash started from the icon is finished. With extras,
            // one carrying type is never dropped, so push opens are kept.
            if (bundle == null) {
                // 非根任务栈，废弃重复启动入口Activity
                if ((!isTaskRoot()) && finishIfLauncher()) {
                    return;
                }
            } else {
                if ((!isTaskRoot()) && !bundle.containsKey("type") && finishIfLauncher()) {
                    return;
                }
            }
            // 1. 加载缓存广告信息
            loadCachedConfig();
            // 2. 统计留存事件
            trackRetention();
            // 3. 跳转相应的界面
            scheduleDelayedStart();
        } catch (Exception e) {
            // The fallback still runs retention tracking and the delayed start, so an error while
            // loading config does not leave the splash on screen. An error raised inside
            // trackRetention or scheduleDelayedStart in the try runs that step again here.
            trackRetention();
            scheduleDelayedStart();
            Log.e("wsTest-Splash", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending timing message or FinishRunnable, so no routing or finish is attempted
        // for a destroyed activity.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // After super.onResume, the fullscreen flags are posted on the container 500 ms later and
        // are set again on every resume.
        super.onResume();
        ((ConstraintLayout) findCachedView(R.id.container)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ViewGroup container = (ConstraintLayout) findCachedView(R.id.container);
                // 沉浸式全屏，隐藏状态栏和导航栏
                container.setSystemUiVisibility(4871);
            }
        }, 500L);
    }

    @Override
    public View findCachedView(int id) {
        // The map is created on first use. A null from findViewById is stored too but reads as
        // absent, so a missing id is looked up again on every call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class DelayHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep a finished activity in memory.
         */
        public final WeakReference<SplashActivity> activityRef;

        public DelayHandler(SplashActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        /**
         * 延迟页面跳转
         *
         * @param delayMillis 延迟时间
         * @param activity    Activity
         */
        public final void scheduleFinish(long delayMillis, SplashActivity activity) {
            // FinishRunnable holds a strong reference to the activity until it runs or onDestroy
            // removes it.
            postDelayed(new FinishRunnable(activity), delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            SplashActivity activity = activityRef.get();
            if (msg.arg1 == 2) {
                long sendTime = msg.getData().getLong("time");
                // stayTime is the wait between sending and handling. For example, a message
                // handled 3 ms after sending gives 3 < 4500 and routing 4500 ms later, while a
                // wait of 4500 ms or more routes immediately.
                long stayTime = System.currentTimeMillis() - sendTime;
                if (stayTime < 4500L) {
                    if (activity != null) {
                        scheduleFinish(4500L, activity);
                    }
                } else {
                    if (activity != null) {
                        scheduleFinish(0L, activity);
                    }
                }
            }
        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * A plain explicit intent with no extras, so the splash it starts routes to the first-run
         * or home screen.
         */
        public final Intent newIntent(Context context) {
            return new Intent(context, SplashActivity.class);
        }
    }
}
