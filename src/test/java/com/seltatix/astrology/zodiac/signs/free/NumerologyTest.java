/*
 * Checks the four numerology numbers on the screen reached from the home card against values
 * recomputed here from the stored birthday, the name and today's date. user() starts the backend,
 * stores the profile locally, posts it to the backend and launches home, so it must run first in
 * each test, and it sets the main field. expected() mirrors the number rules using reduce, and
 * shown() reads the four views in the same order, so both arrays compare as one comma-joined
 * string. Failing fetches come from HoroscopeTest.failFetches and are undone by restoreBaseUrl.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seltatix.astrology.zodiac.signs.free.activity.FourNumberActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.NumberActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import app.network.ApiCallback;
import app.network.ApiRepository;
import app.network.HttpEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The four numbers from the stored birthday and name, each number's meaning, the daily cache and the error path. */
@RunWith(AppTestRunner.class)
public class NumerologyTest {
    private final AppRun run = new AppRun();
    /**
     * Holds the home activity launched by user() and stays null until user() runs.
     */
    private MainActivity main;

    @After
    public void restoreBaseUrl() {
        HttpEngine.useDefaultBaseUrl();
    }

    /** Stores the profile as onboarding does (locally and on the backend) and opens the home card. */
    private void user(String name, String birthday, String sign) throws Exception {
        AppRun.startBackend();
        UserBean user = new UserBean();
        user.setName(name);
        user.setGender("female");
        user.setBirthday(birthday);
        user.setConstellationName(sign);
        user.setMarial_status("single");
        AppSettingManager.INSTANCE.putBean(user, "user_info");
        // The callback is empty; the idle below gives the post time to reach the backend before
        // home launches.
        ApiRepository.instance.createUser(name, "female", birthday, "", "single", new ApiCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
            }
        });
        AppRun.idle(1000);
        main = run.launch(MainActivity.class, null);
        AppRun.idle(1000);
    }

    private Activity open(int id, Activity from) throws Exception {
        from.findViewById(id).performClick();
        Activity next = run.follow(from);
        AppRun.idle(1500);
        return next;
    }

    /** Digit sum down to one digit, keeping 11, 22 and 33 when asked. */
    private static int reduce(int n, boolean keepMaster) {
        while (n > 9 && !(keepMaster && (n == 11 || n == 22 || n == 33))) n = String.valueOf(n).chars().map(c -> c - '0').sum();
        // Master numbers stop the loop only when keepMaster is set: 29 reduces to 11 and stops
        // with it, and goes on to 2 without it.
        return n;
    }

    /** Daily, personal year, expression and life path for a M-D-YYYY birthday and a name (letters A=1..I=9, J=1.., S=1..). */
    private static String[] expected(String birthday, String name) {
        // Expects month, day and year separated by "-"; parseInt also accepts a leading zero such
        // as "03".
        String[] f = birthday.split("-");
        int m = Integer.parseInt(f[0]), d = Integer.parseInt(f[1]), y = Integer.parseInt(f[2]);
        // The expected daily and personal year numbers follow the run date, so they change from
        // day to day.
        LocalDate today = LocalDate.now();
        // Each part is reduced before summing and the sum is reduced again, keeping masters at
        // every step; e.g. parts 5, 4 and 2 sum to 11, which stays 11.
        int lifePath = reduce(reduce(m, true) + reduce(d, true) + reduce(y, true), true);
        // The personal year uses the current year, not the birth year, and never keeps masters.
        int personalYear = reduce(reduce(m, false) + reduce(d, false) + reduce(today.getYear(), false), false);
        int daily = reduce(personalYear + today.getMonthValue() + today.getDayOfMonth(), false);
        int letters = 0;
        for (char c : name.toUpperCase().toCharArray()) if (c >= 'A' && c <= 'Z') letters += (c - 'A') % 9 + 1;
        // The order is daily, personal year, expression, life path, matching the view ids in
        // shown().
        return new String[]{String.valueOf(daily), String.valueOf(personalYear), String.valueOf(reduce(letters, true)), String.valueOf(lifePath)};
    }

    private static String[] shown(Activity a) {
        int[] ids = {R.id.dn, R.id.pn, R.id.en, R.id.ln};
        String[] out = new String[4];
        for (int i = 0; i < 4; i++) out[i] = ((TextView) a.findViewById(ids[i])).getText().toString();
        return out;
    }

    @Test
    public void masterLifePathNumbersAndTheirMeaning() throws Exception {
        user("Anna", "5-4-1991", "Taurus");
        String[] want = expected("5-4-1991", "Anna");
        // Guards the data: this birthday must give the master 11, or the master branch goes
        // untested.
        assertEquals("11", want[3]);
        Activity four = open(R.id.img_bg2, main);
        assertTrue(four instanceof FourNumberActivity);
        assertEquals(String.join(",", want), String.join(",", shown(four)));

        Activity detail = open(R.id.lp_number, four);
        assertTrue(detail instanceof NumberActivity);
        assertEquals("11", ((TextView) detail.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("Life Path Number", ((TextView) detail.findViewById(R.id.text_view_number_title)).getText().toString());
        // The expected meaning text is read from the backend with the query for number 11.
        JsonObject text = HoroscopeTest.server("numerology_text?type=4&number=11");
        assertEquals(text.get("text").getAsString(), ((TextView) detail.findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void ordinaryBirthdayNumbersAreFetchedOnceADay() throws Exception {
        user("Robert Smith", "3-21-1990", "Aries");
        String[] want = expected("3-21-1990", "Robert Smith");
        // A single-digit life path keeps this test on the ordinary branch.
        assertTrue(Integer.parseInt(want[3]) <= 9);
        Activity four = open(R.id.img_bg2, main);
        assertEquals(String.join(",", want), String.join(",", shown(four)));

        // A second open the same day, when a fetch would fail, still shows the numbers and no error: nothing was fetched.
        HoroscopeTest.failFetches();
        ShadowToast.reset();
        // Finishing the first screen makes the reopen start a new activity.
        four.finish();
        Activity again = open(R.id.img_bg2, main);
        assertEquals(String.join(",", want), String.join(",", shown(again)));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFetchShowsTheErrorAndClearsLoginDate() throws Exception {
        user("Anna", "3-21-1990", "Aries");
        // An old login date is stored so that its removal can be seen.
        AppSettingManager.INSTANCE.putString("2000-1-1", "LoginDate");
        HoroscopeTest.failFetches();
        open(R.id.img_bg2, main);
        // The failed fetch is reported with this string resource as the toast.
        assertEquals(AppRun.app().getString(R.string.tips_reward_video_failed_to_load), ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettingManager.INSTANCE.containsKey("LoginDate"));
    }
}
