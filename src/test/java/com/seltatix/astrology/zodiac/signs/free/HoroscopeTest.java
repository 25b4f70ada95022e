/*
 * Drives the horoscope screens under a Robolectric runner against a local replacement backend, and
 * compares what each screen shows with the JSON the backend answers for the same path. setUp
 * starts that backend and stores a profile under "user_info" before any screen launches, so every
 * test opens home as a known user. failFetches points the shared HttpEngine base URL at a dead
 * port, which proves that a screen drew from its cache; restoreBaseUrl resets the URL after each
 * test, and NumerologyTest reuses both helpers. Screens are reached by clicking on home and
 * following the started activity, with idle waits so that posted work and fetches finish.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.seltatix.astrology.zodiac.signs.free.activity.CharacterActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.HoroscopeActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.PredictionActivity;
import com.seltatix.astrology.zodiac.signs.free.adapter.SubPagerAdapter;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.network.HttpEngine;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The daily card, the four-tab detail, the character and the 2021 prediction, for a stored Leo user. */
@RunWith(AppTestRunner.class)
public class HoroscopeTest {
    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        // The backend must be up before the profile is stored and screens fetch, and server()
        // below reads from it directly.
        AppRun.startBackend();
        UserBean user = new UserBean();
        user.setName("Anna");
        user.setGender("female");
        user.setBirthday("8-1-1990");
        user.setConstellationName("Leo");
        // Screens read the profile from the "user_info" key, so storing it before launch skips
        // onboarding.
        AppSettingManager.INSTANCE.putBean(user, "user_info");
    }

    @After
    public void restoreBaseUrl() {
        // The base URL is static state on HttpEngine, so without this reset one test's dead
        // address would make the fetches of every later test fail.
        HttpEngine.useDefaultBaseUrl();
    }

    /** Any fetch from now on fails (nothing listens there), so a screen that fetches shows its error. */
    static void failFetches() {
        HttpEngine.setBaseUrl("http://127.0.0.1:1/");
    }

    /** What the replacement backend answers for a GET (the expected values). */
    static JsonObject server(String path) throws Exception {
        // Reads straight from the backend port rather than through HttpEngine, so the expected
        // values still come back after failFetches has redirected the app; only the "data" member
        // of the answer is returned.
        try (InputStreamReader r = new InputStreamReader(new URL("http://127.0.0.1:" + BackendServer.defaultPort() + "/" + path).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private MainActivity home() {
        MainActivity main = run.launch(MainActivity.class, null);
        // The wait lets the home fetch answer and the card bind before the test reads its views.
        AppRun.idle(2000);
        return main;
    }

    private static float rate(JsonArray today, String title) {
        for (int i = 0; i < today.size(); i++) {
            JsonObject item = today.get(i).getAsJsonObject();
            // The first item whose title matches wins, and its rate is read as a float to compare
            // with a RatingBar rating.
            if (item.get("title").getAsString().equals(title)) return item.get("rate").getAsFloat();
        }
        // A title that is missing from the answer fails the test here instead of yielding a
        // default rating.
        throw new AssertionError("no " + title);
    }

    @Test
    public void dailyCardShowsServerNumberAndRatingsAndIsCachedForTheDay() throws Exception {
        JsonObject home = server("home?horoscope=Leo");
        MainActivity main = home();
        assertEquals(home.get("daily_number").getAsString(), ((TextView) main.findViewById(R.id.tv_number)).getText().toString());
        JsonArray today = home.getAsJsonArray("today");
        // A delta of 0 demands the exact server value, so no rounding of the rating is allowed.
        assertEquals(rate(today, "Love"), ((RatingBar) main.findViewById(R.id.rating_bar1)).getRating(), 0f);
        assertEquals(rate(today, "Friendship"), ((RatingBar) main.findViewById(R.id.rating_bar2)).getRating(), 0f);
        assertEquals(rate(today, "Wealth"), ((RatingBar) main.findViewById(R.id.rating_bar3)).getRating(), 0f);
        assertEquals(rate(today, "Career"), ((RatingBar) main.findViewById(R.id.rating_bar4)).getRating(), 0f);

        // Same day, fetching would fail: the card comes from the cache, so nothing is fetched and no error shows.
        failFetches();
        ShadowToast.reset();
        // A second launch is a new activity, so with fetches failing it can only be filled from
        // stored data.
        MainActivity again = home();
        assertEquals(home.get("daily_number").getAsString(), ((TextView) again.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(rate(today, "Career"), ((RatingBar) again.findViewById(R.id.rating_bar4)).getRating(), 0f);
        // reset cleared earlier toasts, so null means no toast at all appeared during the second
        // launch.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private HoroscopeActivity openDetail() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.img_bg1).performClick();
        // The click starts the detail activity, and run.follow hands it back so its views can be
        // read.
        Activity detail = run.follow(main);
        AppRun.idle(2000);
        return (HoroscopeActivity) detail;
    }

    private static String tabText(HoroscopeActivity detail, int tab) {
        TabLayout tabs = detail.findViewById(R.id.tab_layout_horoscope);
        // Clicking the tab moves the pager to that page before its fragment is read.
        tabs.getTabAt(tab).view.performClick();
        AppRun.idle(1000);
        ViewPager pager = detail.findViewById(R.id.view_pager_horoscope);
        Fragment page = ((SubPagerAdapter) pager.getAdapter()).getItem(tab);
        // Rows are laid out only on screen: scroll through the list and collect what each row shows.
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view_article);
        List<String> texts = new ArrayList<>();
        // Each position is scrolled to in turn and every visible text is collected, so rows seen
        // more than once are added again; callers only use contains, which repeated lines don't
        // disturb.
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            list.scrollToPosition(row);
            AppRun.idle(100);
            texts.addAll(AppRun.visibleTexts(list));
        }
        // Joining with newlines lets a caller match a whole text as "\n" + text + "\n".
        return String.join("\n", texts);
    }

    @Test
    public void detailTabsShowTheServerTexts() throws Exception {
        JsonObject data = server("data?horoscope=Leo");
        HoroscopeActivity detail = openDetail();
        String today = tabText(detail, 0);
        // The newlines on both sides make "Career" match only as a whole text, not inside a longer
        // line.
        assertTrue(today, today.contains("\nCareer\n"));
        // Each rating bar holds five whole stars of the tiled star images.
        ViewPager pager = detail.findViewById(R.id.view_pager_horoscope);
        RatingBar bar = ((SubPagerAdapter) pager.getAdapter()).getItem(0).requireView().findViewById(R.id.rating_bar);
        // The content width without padding equals five widths of the star drawable, e.g. a 20 px
        // star needs exactly 100 px.
        assertEquals(5 * detail.getDrawable(R.drawable.rating_star_love).getIntrinsicWidth(), bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // Only the first four items of each day are checked.
        for (int i = 0; i < 4; i++) assertTrue(today, today.contains(data.getAsJsonArray("today").get(i).getAsJsonObject().get("content").getAsString()));
        String tomorrow = tabText(detail, 1);
        for (int i = 0; i < 4; i++) assertTrue(tomorrow, tomorrow.contains(data.getAsJsonArray("tomorrow").get(i).getAsJsonObject().get("content").getAsString()));
        assertTrue(tabText(detail, 2).contains(data.get("month").getAsString()));
        String year = data.get("year").getAsString();
        // Guards the test data: with 500 characters or fewer, the prefix check below would be the
        // whole text.
        assertTrue("the year text is long enough for the lock", year.length() > 500);
        // The free year tab must show at least the first 500 characters, not necessarily all of
        // them.
        assertTrue(tabText(detail, 3).contains(year.substring(0, 500)));
    }

    @Test
    public void yearTabIsLockedForAFreeUserUntilTheReward() throws Exception {
        String year = server("data?horoscope=Leo").get("year").getAsString();
        HoroscopeActivity detail = openDetail();
        String shown = tabText(detail, 3);
        ViewPager pager = detail.findViewById(R.id.view_pager_horoscope);
        View page = ((SubPagerAdapter) pager.getAdapter()).getItem(3).requireView();
        // The full text is absent, so the page shows only a teaser.
        assertFalse(shown.contains(year));
        View mask = page.findViewById(R.id.frame_mask), content = page.findViewById(R.id.tv_content);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // The mask covers the end of the teaser, not its first lines.
        assertEquals(content.getBottom(), mask.getBottom());

        // The reward ad reports on the placement's bus key; the full year then shows and stays unlocked.
        LiveEventBus.get("Horoscope_Year", Integer.class).post(3);
        // The wait lets the bus observer run on the main looper before the page is read.
        AppRun.idle(1000);
        assertTrue(String.join("\n", AppRun.visibleTexts(page)).contains(year));
        assertEquals(View.GONE, page.findViewById(R.id.frame_mask).getVisibility());
        // With a default of true, reading false proves a flag was written for this sign, so a
        // reopened tab stays unlocked.
        assertFalse(AppSettingManager.INSTANCE.getBoolean("Year_2020_Leo", true));
    }

    /**
     * After a reconnect, resuming the home screen again fetches nothing more: no observer is added per resume to get the
     * event once more (a failed fetch shows one error toast).
     */
    @Test
    public void resumingHomeAgainAfterAReconnectFetchesNothingMore() {
        // Fetches fail from the start, so each fetch attempt shows one error toast.
        failFetches();
        home();
        LiveEventBus.get("network_horoscope", Boolean.class).post(true);
        AppRun.idle(3000);
        // Toasts from the first launch and from the reconnect are dropped, so only toasts from the
        // resumes below count.
        ShadowToast.reset();
        // Runs three pause and resume cycles on the first launched activity; a fetch started by
        // any of them would fail and show a toast.
        for (int i = 0; i < 3; i++) run.controllers.get(0).pause().resume();
        AppRun.idle(2000);
        // Zero toasts means none of the resumes started a fetch.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void characterShowsTheSixFacts() throws Exception {
        JsonObject c = server("character?horoscope=Leo");
        MainActivity main = home();
        main.findViewById(R.id.view_character).performClick();
        Activity character = run.follow(main);
        AppRun.idle(2000);
        assertTrue(character instanceof CharacterActivity);
        List<String> texts = AppRun.visibleTexts(character.getWindow().getDecorView());
        for (String k : new String[]{"symbol", "color", "element", "duality", "quality", "most_compatible_with"}) {
            // contains on the list needs a whole text equal to the server value, not a substring.
            assertTrue(k + " in " + texts, texts.contains(c.get(k).getAsString()));
        }
        assertTrue(texts.toString(), texts.contains(c.getAsJsonArray("traits").get(0).getAsJsonObject().get("content").getAsString()));
    }

    @Test
    public void predictionShowsTheTeaserAndTheMaskToAFreeUser() throws Exception {
        String content = server("data?horoscope=Leo").get("content").getAsString();
        MainActivity main = home();
        TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        // The prediction entry lives on the second bottom tab, which must be selected before its
        // view can be clicked.
        tabs.getTabAt(1).view.performClick();
        AppRun.idle(500);
        main.findViewById(R.id.tv_prediction).performClick();
        Activity prediction = run.follow(main);
        AppRun.idle(2000);
        assertTrue(prediction instanceof PredictionActivity);
        // The teaser is only the first line of the server content, split on "\n".
        assertEquals(content.split("\n")[0], ((TextView) prediction.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, prediction.findViewById(R.id.ll_mask).getVisibility());
        // The content needs at least two lines; while the mask is up, the second line shows
        // nowhere on screen.
        assertFalse(String.join("\n", AppRun.visibleTexts(prediction.getWindow().getDecorView())).contains(content.split("\n")[1]));
    }
}
