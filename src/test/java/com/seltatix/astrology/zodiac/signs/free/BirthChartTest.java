/*
 * Walks the profile screen's dialogs, its city search and the birth chart it opens, against the
 * test backend. The tap helper waits after every click and the dialog helpers find dialog
 * fragments by tag, so each test acts on real views. storedUsersChart stores a fixed profile and
 * opens its chart through Result, which the reward-video tests start from. A Geocoder shadow gives
 * the location test a fixed region.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.activity.BirthChatActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.InputProfileActivity;
import com.seltatix.astrology.zodiac.signs.free.adapter.CityAdapter;
import com.seltatix.astrology.zodiac.signs.free.bean.CityInfo;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import com.flurry.android.FlurryAgent;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.util.CommonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile input with its dialogs, the city search and the birth chart report. */
@RunWith(AppTestRunner.class)
public class BirthChartTest {
    /**
     * Keeps the launched activity controllers; the reward tests drive the last one through its
     * lifecycle.
     */
    private final AppRun run = new AppRun();

    @Before
    public void setUp() {
        AppRun.startBackend();
        // the tap filter keeps its last tap across tests; start it at this test's clock
        CommonUtils.isRapidClick();
        AppRun.idle(600);
    }

    AppCompatActivity openProfile() {
        // The "fromContext" extra names the screen the profile input is opened from.
        Intent intent = new Intent(AppRun.app(), InputProfileActivity.class).putExtra("fromContext", "AstrologyFragment");
        AppCompatActivity input = run.launch(InputProfileActivity.class, intent);
        AppRun.idle(600);
        return input;
    }

    /** The stored user's chart, opened through Result on the profile screen. */
    Activity storedUsersChart() throws ClassNotFoundException {
        // Stored birthday 04-02-1985 is month first, 2 April, so this chart shows "Sun in Aries".
        storeUser();
        AppCompatActivity input = openProfile();
        tap(input, R.id.tv_result);
        Activity chart = run.follow(input);
        AppRun.idle(3000);
        return chart;
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Every click is followed by 600 ms of idle time, which spaces consecutive taps and lets
        // dialogs appear.
        AppRun.idle(600);
    }

    static View dialogView(AppCompatActivity a, String tag) {
        // findFragmentByTag returns null for an unknown tag, which fails here with a
        // NullPointerException.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.requireView();
    }

    /** Opens the born-place dialog, types the prefix and presses search on the keyboard. */
    static View searchCity(AppCompatActivity input, String prefix) {
        tap(input, R.id.tv_born_place);
        View dialog = dialogView(input, "DialogSelectCity0");
        EditText field = dialog.findViewById(R.id.edit_text_input);
        field.setText(prefix);
        // The search runs on the keyboard's search action, not on each typed letter.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait gives the city query time to be answered.
        AppRun.idle(2000);
        return dialog;
    }

    static void storeUser() {
        UserBean user = new UserBean();
        user.setName("Dora");
        user.setGender("Female");
        user.setBirthday("04-02-1985");
        user.setBornTime("9:30AM");
        user.setBornPlace("Somewhere");
        user.setMarial_status("Married");
        // The married status is the stored value; the typed-profile test picks "Single" instead.
        AppSettingManager.INSTANCE.putBean(user, "user_info");
    }

    static List<String> texts(Activity a) {
        return AppRun.visibleTexts(a.getWindow().getDecorView());
    }

    @Test
    public void typedProfileAndFoundCityGiveChartForThatBirthdayAndPlace() throws Exception {
        AppCompatActivity input = openProfile();
        ((EditText) input.findViewById(R.id.edit_name)).setText("Clara");

        tap(input, R.id.tv_gender_1);
        View genders = dialogView(input, "DialogSelectGenderOrStatus1");
        ((WheelView<?>) genders.findViewById(R.id.wheel_view_gender)).setSelectedItemPosition(1);
        genders.findViewById(R.id.done).performClick();
        AppRun.idle(600);

        tap(input, R.id.tv_birthday);
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(1990, 6, 15);
        dates.findViewById(R.id.tv_confirm).performClick();
        AppRun.idle(600);

        tap(input, R.id.tv_time);
        View time = dialogView(input, "DialogSelectBornTime0");
        ((WheelView<?>) time.findViewById(R.id.wheel_view_hour)).setSelectedItemPosition(7);
        ((WheelView<?>) time.findViewById(R.id.wheel_view_min)).setSelectedItemPosition(5);
        ((WheelView<?>) time.findViewById(R.id.wheel_view_am)).setSelectedItemPosition(1);
        time.findViewById(R.id.text_view_ok).performClick();
        AppRun.idle(600);

        tap(input, R.id.tv_status);
        View status = dialogView(input, "DialogSelectGenderOrStatus2");
        ((WheelView<?>) status.findViewById(R.id.wheel_view_gender)).setSelectedItemPosition(0);
        status.findViewById(R.id.done).performClick();
        AppRun.idle(600);

        View cities = searchCity(input, "Par");
        RecyclerView found = cities.findViewById(R.id.recycler_city);
        // The first city returned for "Par" is kept to compare with the one stored in the profile.
        CityInfo picked = ((CityAdapter) found.getAdapter()).cityList.get(0);
        // The row's city text view takes the click, not the row itself.
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_view_city).performClick();
        AppRun.idle(600);

        assertEquals("Female", ((TextView) input.findViewById(R.id.tv_gender_1)).getText().toString());
        assertEquals("07-15-1990", ((TextView) input.findViewById(R.id.tv_birthday)).getText().toString());
        assertEquals("8:05PM", ((TextView) input.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Single", ((TextView) input.findViewById(R.id.tv_status)).getText().toString());
        // The place is shown as city, region and then, on a new line, country.
        assertEquals("Paris, Ile-de-France, \nFrance", ((TextView) input.findViewById(R.id.tv_born_place)).getText().toString());

        tap(input, R.id.tv_result);
        Activity chart = run.follow(input);
        assertTrue(chart instanceof BirthChatActivity);
        AppRun.idle(3000);

        // 15 July is Cancer by the app's sign table; the server placed the chart at Paris' coordinates and zone
        List<String> shown = texts(chart);
        assertTrue(shown.toString(), shown.contains("Sun in Cancer"));
        // The report carries the picked city's time zone and coordinates.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("(Europe/Paris), latitude 48.95, longitude 2.2.")));
        assertTrue(shown.contains("Chart Data For Clara"));
        assertNotNull(((ImageView) chart.findViewById(R.id.image_view_chart)).getDrawable());
        // Choosing a place and opening the chart stores the sign, the picked city and the
        // birth_chat flag; that flag is the one that silences BirthChatAlarm in the background
        // tests.
        assertEquals("Cancer", AppSettingManager.INSTANCE.getUser("user_info").getConstellationName());
        assertEquals(picked, AppSettingManager.INSTANCE.getUser("user_info").getCityInfo());
        assertEquals(1, AppSettingManager.INSTANCE.getInt("birth_chat", 0));
    }

    @Test
    public void prefixWithoutCityShowsCanNotFind() {
        AppCompatActivity input = openProfile();
        // "Qxz" matches no city, so the tip is shown and the list is hidden.
        View dialog = searchCity(input, "Qxz");
        TextView tip = dialog.findViewById(R.id.tv_city_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("Can not find"));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.recycler_city).getVisibility());
    }

    @Test
    public void emptyNameIsRefused() {
        storeUser();
        AppCompatActivity input = openProfile();
        ((EditText) input.findViewById(R.id.edit_name)).setText("");
        View go = input.findViewById(R.id.tv_result);
        // With an empty name the Result view is not clickable.
        assertFalse(go.isClickable());
        tap(input, R.id.tv_result);
        Intent started;
        // Drains every started intent and checks that none of them is the chart screen.
        while ((started = shadowOf(AppRun.app()).getNextStartedActivity()) != null) {
            assertFalse(started.toString(), started.getComponent() != null
                    && started.getComponent().getClassName().equals(BirthChatActivity.class.getName()));
        }
    }

    @Test
    public void watchedVideoUnlocksOneMaskedSection() throws Exception {
        Activity chart = storedUsersChart();

        RecyclerView report = chart.findViewById(R.id.recycler_content);
        View sun = report.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sun in Aries", ((TextView) sun.findViewById(R.id.text_View_title)).getText().toString());
        assertEquals(View.VISIBLE, sun.findViewById(R.id.frame_mask).getVisibility());
        // Before the video the section's mask is visible and its text is at most 500 characters.
        assertTrue(((TextView) sun.findViewById(R.id.text_view_content)).getText().length() <= 500);

        sun.findViewById(R.id.linear_watch_video).performClick();
        // Polls up to 60 times at 500 ms, fetching the holder again each round because a rebind
        // may give the row a new view.
        for (int i = 0; i < 60 && sun.findViewById(R.id.frame_mask).getVisibility() == View.VISIBLE; i++) {
            AppRun.idle(500);
            sun = report.findViewHolderForAdapterPosition(0).itemView;
        }
        assertEquals(View.INVISIBLE, sun.findViewById(R.id.frame_mask).getVisibility());
        assertTrue(((TextView) sun.findViewById(R.id.text_view_content)).getText().length() > 500);

        // the chart reused for another birthday (Libra, a sign no other chart in these tests shows, as
        // their screens stay subscribed), left and resumed, does not take that reward as its own
        ActivityController<?> screen = run.controllers.get(run.controllers.size() - 1);
        // 10-10-1990 is 10 October, a Libra, so the reused screen shows a new sun sign.
        screen.newIntent(new Intent(AppRun.app(), BirthChatActivity.class).putExtra("name", "Eve").putExtra("birth", "10-10-1990"));
        AppRun.idle(3000);
        // Leaving and coming back runs the resume path, which must not unmask this new chart's
        // section.
        screen.pause().stop().restart().start().resume();
        AppRun.idle(600);
        sun = report.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sun in Libra", ((TextView) sun.findViewById(R.id.text_View_title)).getText().toString());
        assertEquals(View.VISIBLE, sun.findViewById(R.id.frame_mask).getVisibility());
    }

    @Test
    public void leavingChartWhileVideoLoadsStartsNoVideoForIt() throws Exception {
        Activity chart = storedUsersChart();
        RecyclerView report = chart.findViewById(R.id.recycler_content);
        FlurryAgent.loggedEvents.clear();
        report.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_watch_video).performClick();
        // Back is pressed right after the video is asked for, then the screen is destroyed before
        // it can load.
        chart.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run.controllers.get(run.controllers.size() - 1).pause().stop().destroy();
        // Idles for 50 s in total, 100 rounds of 500 ms, so any pending video load has time to
        // run.
        for (int i = 0; i < 100; i++) AppRun.idle(500);
        for (FlurryAgent.LoggedEvent e : FlurryAgent.loggedEvents) {
            // No rewarded-video display for the chart may be logged once the screen is gone.
            assertFalse(e.eventId.equals("AD_Should_Display") && "RewardsVideo_Astrology".equals(e.parameters.get("type")));
        }
    }

    /** A device geocoder that places every fix in a region. */
    @Implements(Geocoder.class)
    public static class RegionGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The address carries only an admin area, so any lookup returns just a region.
            Address region = new Address(Locale.US);
            region.setAdminArea("Ile-de-France");
            return Collections.singletonList(region);
        }
    }

    @Test
    @Config(shadows = RegionGeocoder.class)
    public void locatedRegionDoesNotReplaceStoredPlace() {
        storeUser();
        // With permissions granted and a fix simulated, the screen can locate the device when it
        // opens.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppCompatActivity input = openProfile();
        AppRun.idle(2000);
        // A stored place is kept; the located region does not replace it.
        assertEquals("Somewhere", ((TextView) input.findViewById(R.id.tv_born_place)).getText().toString());
    }
}
