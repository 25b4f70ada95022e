/*
 * Robolectric tests of the home screen for a user whose profile setUp stores before each test.
 * They cover switching the bottom tabs, which screens the Astrology tab's entries start, reopening
 * with a "page" extra, recreation, the rating dialog opened with the "camera" extra and no
 * profile, and leaving by double back. shown identifies the current tab as the single visible
 * fragment and fails if two are visible. Started screens are read from the application shadow's
 * queue of started intents, which is cleared before the taps that are checked.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seltatix.astrology.zodiac.signs.free.activity.BackActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.CameraActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.ChooseActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.CompatibilityActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.InputProfileActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.NameCompatibilityActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.PredictionActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.RelationCompatibilityActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import com.seltatix.astrology.zodiac.signs.free.fragment.ArticleFragment;
import com.seltatix.astrology.zodiac.signs.free.fragment.AstrologyFragment;
import com.seltatix.astrology.zodiac.signs.free.fragment.HoroscopeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.RatingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen of a user with a profile: its three tabs, the Astrology tab's entries, leaving by double back. */
@RunWith(AppTestRunner.class)
public class HomeTest {
    private final AppRun run = new AppRun();

    @Before
    public void setUp() {
        AppRun.startBackend();
        UserBean user = new UserBean();
        user.setName("Mia");
        user.setBirthday("04-02-1995");
        user.setConstellationName("Aries");
        AppSettingManager.INSTANCE.putBean(user, "user_info");
    }

    /** The tab's fragment on screen: the one visible fragment (a tab opened the first time hides the one shown before). */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment fails at once; when none is visible the result is
                // null, and the caller's instanceof check fails instead.
                assertNull("one tab at a time, not also " + visible, visible);
                visible = f;
            }
        }
        return visible;
    }

    private static void tab(MainActivity main, int i) {
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(i).view.performClick();
        AppRun.frames(1000);
    }

    @Test
    public void threeTabsAndAstrologyEntriesOpenTheirScreens() {
        MainActivity main = run.launch(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        AppRun.idle(1500);
        assertTrue(shown(main) instanceof HoroscopeFragment);
        tab(main, 2);
        assertTrue(shown(main) instanceof ArticleFragment);
        tab(main, 1);
        Fragment astrology = shown(main);
        assertTrue(astrology instanceof AstrologyFragment);
        View root = astrology.getView();
        // Clears the queue so that each getNextStartedActivity below returns the intent started by
        // the matching tap, in order.
        shadowOf(AppRun.app()).clearNextStartedActivities();

        // ids and screens pair up by index; the zodiac and love entries both open
        // CompatibilityActivity, told apart only by the "from" extra checked below.
        int[] ids = {R.id.tv_birth_chart, R.id.tv_zodiac_compatibility, R.id.tv_love_compatibility, R.id.tv_name_compatibility,
                R.id.tv_relation_compatibility, R.id.tv_palm_scan, R.id.tv_prediction, R.id.tv_christmas_quiz};
        Class<?>[] screens = {InputProfileActivity.class, CompatibilityActivity.class, CompatibilityActivity.class, NameCompatibilityActivity.class,
                RelationCompatibilityActivity.class, CameraActivity.class, PredictionActivity.class, ChooseActivity.class};
        Application app = AppRun.app();
        for (int i = 0; i < ids.length; i++) {
            root.findViewById(ids[i]).performClick();
            // Each tap is expected to start exactly one intent, taken from the queue before the
            // next tap.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 0) assertEquals("AstrologyFragment", started.getStringExtra("fromContext"));
            if (i == 1) assertEquals("zodiac", started.getStringExtra("from"));
            if (i == 2) assertEquals("love", started.getStringExtra("from"));
        }
        // the quiz list: the newest / hottest pager of quizzes, in place of the entries
        root.findViewById(R.id.tv_quizzes).performClick();
        AppRun.frames(3000);
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_quizzes).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.scroll_astrology_entries).getVisibility());
        assertTrue(((ViewPager) root.findViewById(R.id.view_pager_quizzes)).getAdapter().getCount() > 0);

        // "page" picks the tab when the home screen is opened again
        run.controllers.get(0).newIntent(new Intent(app, MainActivity.class).putExtra("page", 2));
        AppRun.frames(500);
        assertTrue(shown(main) instanceof ArticleFragment);
    }

    /** Recreated (as after the process was killed), the home screen switches the tabs it restored. */
    @Test
    public void recreatedHomeStillSwitchesTabs() {
        MainActivity first = run.launch(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        AppRun.idle(1000);
        tab(first, 2);
        tab(first, 0);
        run.controllers.get(0).recreate();
        // recreate replaces the activity, so the new instance is taken from the controller; the
        // old reference would point at a destroyed screen.
        MainActivity main = (MainActivity) run.controllers.get(0).get();
        AppRun.frames(1000);
        // Horoscope, the tab chosen last before recreation, is what comes back.
        assertTrue(shown(main) instanceof HoroscopeFragment);
        tab(main, 2);
        assertTrue(shown(main) instanceof ArticleFragment);
    }

    /** Opened from the camera with no stored profile, the rating dialog's sure button opens the store page. */
    @Test
    public void ratingFromCameraWithoutAProfileOpensTheStore() {
        // Storing null under "user_info" removes the profile that setUp stored.
        AppSettingManager.INSTANCE.putString(null, "user_info");
        run.launch(MainActivity.class, new Intent(AppRun.app(), MainActivity.class).putExtra("camera", true));
        AppRun.idle(1000);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog);
        shadowOf(AppRun.app()).clearNextStartedActivities();
        rating.findViewById(R.id.bt_sure).performClick();
        AppRun.idle(500);
        assertFalse(rating.isShowing());
        // Store pages open through the "market" URI scheme, so only the scheme is checked.
        assertEquals("market", shadowOf(AppRun.app()).getNextStartedActivity().getData().getScheme());
    }

    /** One back shows a hint and stays; a second one within 2 s leaves through BackActivity. */
    @Test
    public void backTwiceLeavesThroughBackActivity() {
        MainActivity main = run.launch(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        AppRun.idle(1000);
        shadowOf(AppRun.app()).clearNextStartedActivities();
        // The first back only shows a hint: the screen stays open and starts nothing.
        main.onBackPressed();
        AppRun.idle(500);
        assertTrue(!main.isFinishing());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        // The second back comes well within 2 s of the first, so this one leaves.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(BackActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
