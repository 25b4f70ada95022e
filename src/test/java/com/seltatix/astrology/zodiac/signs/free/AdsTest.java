/*
 * Drives the ad layer end to end under Robolectric. Each test builds a JSON ad config with ad and
 * config and passes it to ADConfig.initAds or to the stored config_ad setting. It then idles the
 * looper so the networks load, and checks the singleton queues, the listeners or the views. The ad
 * managers and network loaders outlive a test, so tests read queues only through an id prefix, or
 * first drain cached ads or null fields with fresh. Rewarded unlocks go through SettingsTest's
 * chart list and arrive as events on RewardsVideo_Astrology.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.seltatix.astrology.zodiac.signs.free.activity.NameCompatibilityActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean;
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ADConfig;
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADInterstitialManager;
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADNativeManager;
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADRewardManager;
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadFacebookAd;
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadGoogleAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ad config, interstitials, native ads, rewarded unlocks and the ad test screen against the ad network stand-ins. */
@RunWith(AppTestRunner.class)
public class AdsTest {
    /**
     * JUnit makes a new test instance for each test, so the controllers this AppRun keeps start
     * empty every time.
     */
    private final AppRun run = new AppRun();
    /**
     * One shared settings singleton: a value written by one test stays for the next unless it is
     * written back, as the lifetime token is cleared with null.
     */
    private static final AppSettingManager settings = AppSettingManager.INSTANCE;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the user and billing state this SettingsTest helper leaves in
        // place.
        SettingsTest.storedUserWithBillingConnected();
    }

    @After
    public void tearDown() {
        // The failing-unit set is static; emptying it keeps one test's forced failure, such as
        // fallback-admob, from failing loads in later tests.
        MobileAds.failingAdUnitIds.clear();
    }

    static String ad(String advertiser, String id, int cpm) {
        // Builds one ad entry: ad("Admob", "x", 10) gives
        // {"advertiser":"Admob","id":"x","cpminfo":"10","placement":"P_x"}, with the CPM written
        // as a string.
        return "{\"advertiser\":\"" + advertiser + "\",\"id\":\"" + id + "\",\"cpminfo\":\"" + cpm + "\",\"placement\":\"P_" + id + "\"}";
    }

    static ConfigResultBean.ConfigResultBeanData config(String interstitial, String natives, String reward) {
        // Each argument must already be a JSON array of groups, where each group is an array of ad
        // entries. "[]" means none, and "[[a,b],[c]]" means two groups, the first holding two ads.
        return new Gson().fromJson("{\"ADID\":{\"Interstitial\":" + interstitial + ",\"Native\":" + natives + ",\"Reward\":" + reward
                + "},\"ADConfig\":{\"Admob\":{\"AppID\":\"admob-app\"},\"IronSource\":{\"AppID\":\"iron-key\"}}}", ConfigResultBean.ConfigResultBeanData.class);
    }

    /** The ids of a queue's entries starting with prefix, in the order the queue hands them out. */
    static List<String> queued(PriorityQueue<ConfigResultBean.AdInfo> queue, String prefix) {
        // Polling a copy leaves the live queue intact. The copy keeps the queue's ordering, and
        // polling, unlike iteration, yields the entries in that order.
        PriorityQueue<ConfigResultBean.AdInfo> copy = new PriorityQueue<>(queue);
        List<String> ids = new ArrayList<>();
        while (!copy.isEmpty()) {
            String id = copy.poll().getId();
            // The prefix leaves out entries that earlier tests left in the shared queue.
            if (id.startsWith(prefix)) ids.add(id);
        }
        return ids;
    }

    static Intent pushedNameScreen() {
        // The tests launch NameCompatibilityActivity with this intent whenever they need that
        // screen to ask for an interstitial.
        return new Intent(AppRun.app(), NameCompatibilityActivity.class).putExtra("Alarm", true);
    }

    @Test
    public void configQueuesByCpmAndOnlyAFreeUsersScreenShowsTheInterstitial() {
        List<String> shown = new CopyOnWriteArrayList<>();
        LoadGoogleAd.Companion.getInstance().setFullScreenListener(new LoadGoogleAd.FullScreenListener() {
            @Override public void onAdShown() { shown.add("Admob"); }
            @Override public void onClose() { }
        });
        // The Facebook hook fires on close, so a Facebook interstitial is recorded only once it
        // has been closed.
        LoadFacebookAd.Companion.getInstance().setCloseListener(() -> shown.add("Facebook"));
        MyTestActivity host = run.launch(MyTestActivity.class, new Intent(AppRun.app(), MyTestActivity.class));
        ADConfig.Companion.getInstance().initAds(config(
                "[[" + ad("Admob", "inter-admob", 10) + "," + ad("Facebook", "inter-fb", 1000) + "]]",
                "[[" + ad("Facebook", "cpm-native-fb", 20) + "," + ad("Admob", "cpm-native-admob", 900) + "]]", "[]"), host);
        AppRun.idle(1000);
        // Higher CPM comes first whatever the listing order: 900 before 20.
        assertEquals(Arrays.asList("cpm-native-admob", "cpm-native-fb"), queued(ADNativeManager.Companion.getInstance().getAdQueue(), "cpm-"));

        // With a lifetime token stored, the screen must show no interstitial from either network.
        settings.putString("lifetime-test-token", "lifetime");
        run.launch(NameCompatibilityActivity.class, pushedNameScreen());
        AppRun.idle(1000);
        assertEquals(Collections.emptyList(), shown);

        // Clearing the token makes the user free again. In the one group, Facebook at 1000
        // outranks AdMob at 10, so exactly one Facebook entry and no AdMob show are expected.
        settings.putString(null, "lifetime");
        run.launch(NameCompatibilityActivity.class, pushedNameScreen());
        AppRun.idle(1000);
        assertEquals(Collections.singletonList("Facebook"), shown);
    }

    @Test
    public void adTestScreenButtonsBindTheLoadedNativeAdsHeadline() {
        // Empties the native ads that earlier tests left cached in the loader, so the ad bound
        // below can only be bind-native.
        while (LoadGoogleAd.Companion.getInstance().takeNativeAd("drain", "0") != null) { }
        MyTestActivity host = run.launch(MyTestActivity.class, new Intent(AppRun.app(), MyTestActivity.class));
        ADConfig.Companion.getInstance().initAds(config("[]", "[[" + ad("Admob", "bind-native", 950) + "]]", "[]"), host);
        AppRun.idle(1000);

        button(host.findViewById(android.R.id.content), "Load ad").performClick();
        button(host.findViewById(android.R.id.content), "Show ad").performClick();
        View slot = host.findViewById(R.id.include_ad);
        assertEquals(View.VISIBLE, slot.getVisibility());
        TextView headline = slot.findViewById(R.id.ad_headline);
        // The expected headline is "Ad " followed by the unit id.
        assertEquals("Ad bind-native", headline.getText().toString());
    }

    @Test
    public void nativeAdThatFailsToLoadFallsBackToTheNextGroup() {
        MobileAds.failingAdUnitIds.add("fallback-admob");
        MyTestActivity host = run.launch(MyTestActivity.class, new Intent(AppRun.app(), MyTestActivity.class));
        ADConfig.Companion.getInstance().initAds(config("[]",
                "[[" + ad("Admob", "fallback-admob", 990) + "],[" + ad("Facebook", "fallback-fb", 5) + "]]", "[]"), host);
        AppRun.idle(1000);
        // Although fallback-admob has the higher CPM (990 against 5), its failed load leaves the
        // second group's fallback-fb as the only queued entry.
        assertEquals(Collections.singletonList("fallback-fb"), queued(ADNativeManager.Companion.getInstance().getAdQueue(), "fallback-"));
    }

    @Test
    public void watchingTheHighestCpmRewardedAdUnlocksTheClickedBirthChartSection() {
        List<Integer> rewards = new CopyOnWriteArrayList<>();
        // Both ads share one group; the reward is expected to come from reward-high at 800.
        RecyclerView list = chartWithRewardGroups("[[" + ad("Admob", "reward-low", 10) + "," + ad("Admob", "reward-high", 800) + "]]", rewards);
        List<Integer> masked = masked(list);
        assertTrue("no locked section", masked.size() > 0);
        int position = masked.get(masked.size() - 1);

        SettingsTest.row(list, position).findViewById(R.id.linear_watch_video).performClick();
        // Waits for up to 500 rounds of 100 ms and stops at the first reward event. The extra 300
        // ms lets the row update before it is read.
        for (int i = 0; i < 500 && rewards.isEmpty(); i++) AppRun.idle(100);
        AppRun.idle(300);

        // The event carries the adapter position of the unlocked row.
        assertEquals(Collections.singletonList(position), rewards);
        List<Integer> stillMasked = new ArrayList<>(masked);
        // Integer.valueOf makes remove drop that value; remove(int) would drop the element at that
        // index instead.
        stillMasked.remove(Integer.valueOf(position));
        assertEquals(stillMasked, masked(list));
        // reward-high was used up, so only reward-low is left pending.
        assertEquals(Collections.singletonList("reward-low"), queued(ADRewardManager.Companion.getInstance().getPendingQueue(), "reward-"));
    }

    @Test
    public void rewardGroupThatLoadsNothingInSixSecondsGivesWayToTheNextGroup() {
        List<Integer> rewards = new CopyOnWriteArrayList<>();
        RecyclerView list = chartWithRewardGroups("[[" + ad("IronSource", "slow-iron", 900) + "],[" + ad("Admob", "next-admob", 10) + "]]", rewards);
        List<Integer> masked = masked(list);
        int position = masked.get(masked.size() - 1);

        SettingsTest.row(list, position).findViewById(R.id.linear_watch_video).performClick();
        // the timeout is counted in real seconds: about 8 s via the second group, 13 s or more if the first is asked again
        for (long end = System.currentTimeMillis() + 11_000; rewards.isEmpty() && System.currentTimeMillis() < end; ) AppRun.idle(100);
        assertEquals(Collections.singletonList(position), rewards);
    }

    @Test
    public void drainedNativeQueueWithGroupsLeftAndNoFacebookAdsGivesNoAd() throws Exception {
        // only AdMob is configured, so no Facebook ads manager exists
        fresh(LoadFacebookAd.Companion.getInstance(), "mNativeAdsManager");
        MyTestActivity host = run.launch(MyTestActivity.class, new Intent(AppRun.app(), MyTestActivity.class));
        ADConfig.Companion.getInstance().initAds(config("[]",
                "[[" + ad("Admob", "drain-first", 30) + "],[" + ad("Admob", "drain-second", 20) + "]]", "[]"), host);
        AppRun.idle(1000);

        View show = button(host.findViewById(android.R.id.content), "Show ad");
        while (!ADNativeManager.Companion.getInstance().getAdQueue().isEmpty()) show.performClick();
        // One more click after the queue is empty, with a group still left and no Facebook
        // manager, must leave the ad slot hidden.
        show.performClick();
        assertEquals(View.GONE, host.findViewById(R.id.include_ad).getVisibility());
    }

    @Test
    public void interstitialThatFailsToShowStillReportsItsClose() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        LoadGoogleAd.Companion.getInstance().setFullScreenListener(new LoadGoogleAd.FullScreenListener() {
            @Override public void onAdShown() { events.add("shown"); }
            @Override public void onClose() { events.add("closed"); }
        });
        // Nulls the interstitial queue so that an ad queued by an earlier test cannot be the one
        // shown.
        fresh(ADInterstitialManager.Companion.getInstance(), "adQueue");
        MyTestActivity host = run.launch(MyTestActivity.class, new Intent(AppRun.app(), MyTestActivity.class));
        ADConfig.Companion.getInstance().initAds(config("[[" + ad("Admob", "unshown-inter", 5) + "]]", "[]", "[]"), host);
        AppRun.idle(1000);
        // the screen that asked for the ad is left before the ad can come up
        Robolectric.buildActivity(NameCompatibilityActivity.class, pushedNameScreen()).create().get().finish();
        AppRun.idle(1000);
        // Only a close, with no show before it, is reported for the ad that never came up.
        assertEquals(Collections.singletonList("closed"), events);
    }

    /** Sets a field of an ad singleton back to null, as on a fresh start: the singletons outlive a test. */
    static void fresh(Object singleton, String field) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so the field must be
        // declared there and not in a superclass; setAccessible lets a private field be written.
        Field f = singleton.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(singleton, null);
    }

    /** Stores the reward groups, collects the chart's rewards into rewards, and opens the stored user's chart list. */
    RecyclerView chartWithRewardGroups(String rewardGroups, List<Integer> rewards) {
        // Here the reward groups reach the app through the stored config_ad setting, not through
        // initAds.
        settings.putBean(config("[]", "[]", rewardGroups), "config_ad");
        // observeForever needs no lifecycle owner, so every Integer posted on
        // RewardsVideo_Astrology is added to rewards, whatever screen is on top.
        LiveEventBus.get("RewardsVideo_Astrology", Integer.class).observeForever(rewards::add);
        return SettingsTest.openChart(run).findViewById(R.id.recycler_content);
    }

    static List<Integer> masked(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Positions are collected in ascending order, so the last one is the highest locked
            // position.
            if (SettingsTest.row(list, i).findViewById(R.id.frame_mask).getVisibility() == View.VISIBLE) out.add(i);
        }
        return out;
    }

    static View button(View root, String text) {
        // contentEquals compares characters, so a styled CharSequence label still matches a plain
        // String.
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return root;
        if (root instanceof ViewGroup) {
            // Searches depth-first in child order: the first matching Button wins, and null means
            // no match under root.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
