/*
 * Tests settings-related flows against the in-process BackendServer and the billing test hook.
 * Before each test, `setUp` stores the profile "Ann", a Leo, and reconnects the billing client.
 * The helpers are shared by the tests: `row` forces a layout so a row's holder exists, `openChart`
 * launches the birth chart and polls until its sections load, and `maskedCount` counts the locked
 * sections. The tests cover a name edit saved both locally and on the server, and the born-time
 * dialog across a recreation. They also cover the premium gate refusing a badly signed purchase
 * and opening for a stored token, the upsell shown once, feedback sent when the network returns,
 * and the share chooser.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingTestHook;
import com.seltatix.astrology.zodiac.signs.free.activity.BirthChatActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.FeedBackActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.ProfileActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.ProfileToNameActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.SettingActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import java.util.List;
import java.util.Map;

import app.dialog.SubscribeDialog;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, profile, the premium gate and purchase, feedback, share. */
@RunWith(AppTestRunner.class)
public class SettingsTest {
    /**
     * A new AppRun for each test instance, so each test launches its own activity controllers.
     */
    private final AppRun run = new AppRun();
    /**
     * Every test reads and writes stored values through this one manager instance. Its setters
     * take the value first and the key second, for example `putString("test-token",
     * "my_purchase_token")`.
     */
    private static final AppSettingManager settings = AppSettingManager.INSTANCE;

    @Before
    public void setUp() throws Exception {
        // The profile is written again and billing reconnected for every test, so a test that
        // changes them does not leak into the next.
        storedUserWithBillingConnected();
    }

    /** A stored profile, and the app's billing client connected to the (fresh, unpaid) store as at a cold start. */
    static void storedUserWithBillingConnected() {
        AppRun.startBackend();
        UserBean user = new UserBean();
        user.setName("Ann");
        user.setGender("Female");
        user.setBirthday("08-10-1990");
        user.setConstellationName("Leo");
        settings.putBean(user, "user_info");
        // Billing must be connected before a test reaches the premium gate or reports a purchase
        // through the hook.
        BillingRepository.Companion.getInstance(AppRun.app()).restartConnection();
        // Gives the reconnection time to finish before any screen asks about purchases.
        AppRun.idle(300);
    }

    /**
     * BackendServer files this device's user and feedback records under this id, so lookups must
     * use it.
     */
    static String udid() {
        return MmoApplication.Companion.getInstance().getUdid();
    }

    /**
     * Measuring and laying out by hand makes holders exist even for rows off the emulated screen.
     * Width is exactly 1080 and height at most 20000, so rows below that height get a holder.
     * `findViewHolderForAdapterPosition` returns null for rows that were never laid out, which the
     * assert reports with the position.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    BirthChatActivity openChart() {
        return openChart(run);
    }

    /**
     * Static so that a test outside an instance can open the chart with its own AppRun.
     */
    static BirthChatActivity openChart(AppRun run) {
        BirthChatActivity chart = run.launch(BirthChatActivity.class, new Intent(AppRun.app(), BirthChatActivity.class));
        RecyclerView list = chart.findViewById(R.id.recycler_content);
        // Polls up to 300 times at 100 ms each until the chart's adapter has rows. If they never
        // arrive it returns anyway, and `maskedCount`'s assert then fails.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) AppRun.idle(100);
        // Extra time after the rows appear, for the mask state to settle.
        AppRun.idle(300);
        return chart;
    }

    /** Positions of the birth-chart sections whose content is masked (locked). */
    static int maskedCount(BirthChatActivity chart) {
        RecyclerView list = chart.findViewById(R.id.recycler_content);
        // Without this check, an empty chart would count 0 masked rows and pass the premium test
        // falsely.
        assertTrue("the chart has no sections", list.getAdapter().getItemCount() > 0);
        int masked = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row counts as locked when its `frame_mask` is visible.
            if (row(list, i).findViewById(R.id.frame_mask).getVisibility() == View.VISIBLE) masked++;
        }
        return masked;
    }

    @Test
    public void profileNameEditIsSavedInUserInfoAndSentToTheServer() throws Exception {
        SettingActivity setting = run.launch(SettingActivity.class, new Intent(AppRun.app(), SettingActivity.class));
        setting.findViewById(R.id.linear_layout_profile).performClick();
        ProfileActivity profile = (ProfileActivity) run.follow(setting);
        AppRun.idle(200);
        // Row 0 of the profile list is the name row; its click starts the name editor, whose
        // intent is read next.
        row(profile.findViewById(R.id.recycle_profile), 0).performClick();
        Intent edit = shadowOf(AppRun.app()).getNextStartedActivity();
        // The editor is launched by hand from the captured intent so that its result can be fed
        // back below.
        ProfileToNameActivity nameScreen = run.launch(ProfileToNameActivity.class, edit);
        assertEquals("Ann", ((EditText) nameScreen.findViewById(R.id.edit_text_name)).getText().toString());
        ((EditText) nameScreen.findViewById(R.id.edit_text_name)).setText("  Beatrice\n");
        nameScreen.findViewById(R.id.text_view_ok).performClick();
        // Robolectric does not return a finished activity's result by itself, so the editor's
        // result code and data are handed to the profile screen here.
        shadowOf(profile).receiveResult(edit, shadowOf(nameScreen).getResultCode(), shadowOf(nameScreen).getResultIntent());
        // The server update is asynchronous, so this polls up to 50 × 100 ms for the user record
        // to appear.
        for (int i = 0; i < 50 && BackendServer.user(udid()) == null; i++) AppRun.idle(100);

        assertEquals("Beatrice", settings.getUser("user_info").getName());
        assertEquals("Beatrice", BackendServer.user(udid()).get("name"));
    }

    /** The born-time dialog open while the profile screen is recreated closes; opened again, it saves the time. */
    @Test
    public void bornTimeDialogOpenAcrossARecreationClosesAndOpensAgain() {
        ProfileActivity profile = run.launch(ProfileActivity.class, new Intent(AppRun.app(), ProfileActivity.class));
        AppRun.idle(600);
        // Row 5 of the profile opens the born-time dialog, a fragment tagged "UU".
        row(profile.findViewById(R.id.recycle_profile), 5).performClick();
        AppRun.idle(600);
        assertNotNull(profile.getSupportFragmentManager().findFragmentByTag("UU"));

        // Recreates the most recently launched controller, here the profile screen, and takes the
        // new activity instance.
        profile = (ProfileActivity) run.controllers.get(run.controllers.size() - 1).recreate().get();
        AppRun.idle(600);
        // After recreation the dialog fragment is gone rather than restored.
        assertNull(profile.getSupportFragmentManager().findFragmentByTag("UU"));
        row(profile.findViewById(R.id.recycle_profile), 5).performClick();
        AppRun.idle(600);
        View time = ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("UU")).requireView();
        ((WheelView<?>) time.findViewById(R.id.wheel_view_hour)).setSelectedItemPosition(7);
        ((WheelView<?>) time.findViewById(R.id.wheel_view_min)).setSelectedItemPosition(5);
        ((WheelView<?>) time.findViewById(R.id.wheel_view_am)).setSelectedItemPosition(1);
        // Hour position 7, minute position 5 and the second am/pm entry (position 1) are saved as
        // "8:05PM".
        time.findViewById(R.id.text_view_ok).performClick();
        assertEquals("8:05PM", settings.getUser("user_info").getBornTime());
    }

    @Test
    public void freeUserStaysLockedABadlySignedPurchaseIsRefusedAndStoredPremiumOpens() throws Exception {
        // The free user sees at least one locked chart section.
        assertTrue(maskedCount(openChart()) > 0);

        // Reports an in-app purchase whose signature the app must reject.
        BillingTestHook.reportPurchase(BillingClient.SkuType.INAPP,
                "{\"productId\":\"com.seltatix.free.v0l7999\",\"purchaseToken\":\"forged-token\",\"purchaseState\":1}",
                "c2lnbmVkIGJ5IG5vYm9keQ==");
        AppRun.idle(1000);
        // A refused purchase stores neither a lifetime mark nor a purchase token.
        assertEquals("", settings.getString("lifetime", ""));
        assertEquals("", settings.getString("my_purchase_token", ""));
        assertTrue(maskedCount(openChart()) > 0);

        // A stored purchase token alone is enough to unlock every section, with no new purchase
        // flow.
        settings.putString("test-token", "my_purchase_token");
        assertEquals(0, maskedCount(openChart()));
    }

    @Test
    public void cancelledPurchaseShowsTheUpsellOnce() {
        BirthChatActivity chart = openChart();
        RecyclerView list = chart.findViewById(R.id.recycler_content);
        View trial = null;
        // Walks rows until the first locked one and takes its free-trial button. If no row is
        // locked, `row` fails its assert first.
        for (int i = 0; trial == null; i++) {
            View r = row(list, i);
            if (r.findViewById(R.id.frame_mask).getVisibility() == View.VISIBLE) trial = r.findViewById(R.id.linear_free_trial);
        }
        trial.performClick();
        AppRun.idle(1000);
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell instanceof SubscribeDialog);
        assertTrue(upsell.isShowing());
        // Dismissing the dialog stands in for the user cancelling the purchase.
        upsell.dismiss();

        trial.performClick();
        AppRun.idle(1000);
        // The latest dialog is still the same instance and is not showing, so the second tap
        // opened no new upsell.
        assertSame(upsell, ShadowDialog.getLatestDialog());
        assertFalse(upsell.isShowing());
    }

    @Test
    public void typedFeedbackIsQueuedSentOnReconnectAndCleared() throws Exception {
        SettingActivity setting = run.launch(SettingActivity.class, new Intent(AppRun.app(), SettingActivity.class));
        AppRun.idle(200);
        // Row 1 of the settings list opens feedback.
        row(setting.findViewById(R.id.list_item), 1).performClick();
        Activity feedback = run.follow(setting);
        assertTrue(feedback instanceof FeedBackActivity);
        ((EditText) feedback.findViewById(R.id.edit_text_input)).setText("The daily text came late");
        // With no send yet, OK keeps the text and its data in settings as a queue.
        feedback.findViewById(R.id.text_view_ok).performClick();
        assertEquals("The daily text came late", settings.getString("feedback_text", ""));
        assertFalse(settings.getString("feedback_data", "").isEmpty());

        settings.putInt(1, "isFirstOpen");
        run.launch(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        AppRun.idle(500);
        // Every registered network callback is told a network is available, which triggers the
        // sending of the queued feedback.
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(7));
        }
        // Polls the backend up to 50 × 100 ms for the feedback record, then waits more so that any
        // duplicate send would show up.
        for (int i = 0; i < 50 && BackendServer.records("callback_questions", udid()).isEmpty(); i++) AppRun.idle(100);
        AppRun.idle(300);

        List<Map<String, String>> sent = BackendServer.records("callback_questions", udid());
        // Exactly one record, so the queued feedback is sent once even though every callback
        // fired.
        assertEquals(1, sent.size());
        assertEquals("The daily text came late", sent.get(0).get("data"));
        assertEquals("feedback", sent.get(0).get("type"));
        // Both queued values are cleared after a successful send.
        assertEquals("", settings.getString("feedback_text", ""));
        assertEquals("", settings.getString("feedback_data", ""));
    }

    @Test
    public void shareRowStartsAChooserCarryingTheStoreLink() {
        BirthChatActivity chart = openChart();
        // Drains earlier started intents so the next one read is the share click's.
        while (shadowOf(AppRun.app()).getNextStartedActivity() != null) { }
        chart.findViewById(R.id.image_view_more_share).performClick();
        Intent chooser = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as its `EXTRA_INTENT`.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the store link for this app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.seltatix.astrology.zodiac.signs.free"));
    }
}
