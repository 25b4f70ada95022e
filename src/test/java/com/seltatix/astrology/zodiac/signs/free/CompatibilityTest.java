/*
 * Robolectric tests that drive the compatibility screens through their real views and check what
 * they show against the backend's own JSON answer to the same query. Each test launches a screen
 * through the shared AppRun helper and taps or types as a user would. It then follows the started
 * activity to its result screen, calls ask with the parameters the screen was given, and compares
 * rates, titles and texts. setUp starts the backend and resets the tap filter before every test.
 * storeUser writes a profile under "user_info", and the name and relationship forms read it to
 * prefill the first person.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltatix.astrology.zodiac.signs.free.activity.CompatibilityActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.LoveResultActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.NameCompatibilityActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.NameResultActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.RelationCompatibilityActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.RelationResultActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.ZodiacResultActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.util.CommonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Zodiac / love, name and relationship compatibility against the replacement backend. */
@RunWith(AppTestRunner.class)
public class CompatibilityTest {
    private final AppRun run = new AppRun();

    @Before
    public void setUp() {
        AppRun.startBackend();
        // the tap filter keeps its last tap across tests; start it at this test's clock
        CommonUtils.isRapidClick();
        // Idles after the reset tap, so the test's first real tap comes later on the clock than
        // the one made here.
        AppRun.idle(600);
    }

    /** The backend's own answer to a GET, to compare the screens with. */
    static JsonObject ask(String pathAndQuery) throws Exception {
        // Uses the app's base_url string resource, so the query reaches the same backend the
        // screens read; only the reply's "data" object is returned.
        URL url = new URL(AppRun.app().getString(R.string.base_url) + pathAndQuery);
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    static String enc(String s) throws Exception {
        // URL-encodes as UTF-8, so a sign name with a space travels as "+" and other special
        // characters as %XX escapes.
        return URLEncoder.encode(s, "UTF-8");
    }

    static List<String> texts(Activity a) {
        // Reads from the window's decor view, so a text anywhere on the screen counts.
        return AppRun.visibleTexts(a.getWindow().getDecorView());
    }

    static void storeUser(String name, String gender, String birthday) {
        UserBean user = new UserBean();
        user.setName(name);
        user.setGender(gender);
        user.setBirthday(birthday);
        // Birthdays here are month-day-year, as the relationship test's "11-02-1988" for month 10
        // (zero-based) day 2 shows.
        AppSettingManager.INSTANCE.putBean(user, "user_info");
    }

    /** Taps the sign at this grid position (the first row is on screen) and returns its name. */
    static String pickSign(Activity grid, int position) {
        RecyclerView signs = grid.findViewById(R.id.recycler_view_compatibility);
        // A position gets a holder only once it is laid out; a position off screen would give null
        // and fail here, so callers pick only from the first row.
        View item = signs.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        AppRun.idle(1500);
        // The name is read from the tapped item itself, so callers can compare it with the headers
        // without knowing the grid's order.
        return ((TextView) item.findViewById(R.id.text_view_name)).getText().toString();
    }

    @Test
    public void zodiacPairPickedInGridShowsServersPercentAndSections() throws Exception {
        // The "zodiac" source makes the OK button open the zodiac result screen rather than the
        // love one.
        Activity grid = run.launch(CompatibilityActivity.class, CompatibilityActivity.Companion.createIntent(AppRun.app(), "zodiac"));
        AppRun.idle(300);
        // With the partner image untapped, the first pick fills the "you" header and the second
        // fills the partner header.
        String you = pickSign(grid, 0);
        String partner = pickSign(grid, 2);
        assertEquals(you, ((TextView) grid.findViewById(R.id.text_view_h1)).getText().toString());
        assertEquals(partner, ((TextView) grid.findViewById(R.id.text_view_h2)).getText().toString());

        grid.findViewById(R.id.text_view_ok_compatibility).performClick();
        Activity result = run.follow(grid);
        assertTrue(result instanceof ZodiacResultActivity);
        // The result is fetched from the backend, so the screen gets 5 s to load before its texts
        // are read.
        AppRun.idle(5000);

        JsonObject server = ask("zodiac_compatibility?horoscope1=" + enc(you) + "&horoscope2=" + enc(partner));
        List<String> shown = texts(result);
        // The rate must appear as its integer followed by "%"; for example, a rate of 87 must be
        // shown as "87%". The full list of shown texts is the failure message.
        assertTrue(shown.toString(), shown.contains(server.get("rate").getAsInt() + "%"));
        // rows: the header, the four sections in the server's order, the share row
        RecyclerView rows = result.findViewById(R.id.recycler_view_zodiac_result);
        // Six rows: the header at position 0, the four sections at positions 1 to 4, and the share
        // row at position 5.
        assertEquals(6, rows.getAdapter().getItemCount());
        for (int i = 1; i <= 4; i++) {
            // Adapter position i holds the server's section i-1, because the header takes position
            // 0.
            JsonObject section = server.getAsJsonArray("content").get(i - 1).getAsJsonObject();
            // Scrolls first, because a row that is not laid out has no view holder to read.
            rows.scrollToPosition(i);
            AppRun.idle(200);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(section.get("title").getAsString(), ((TextView) row.findViewById(R.id.text_view_zodiac_name)).getText().toString());
            assertEquals(section.get("content").getAsString(), ((TextView) row.findViewById(R.id.text_view_content)).getText().toString());
            assertEquals(section.get("rate").getAsInt() + "%", ((TextView) row.findViewById(R.id.text_view_zodiac_percent)).getText().toString());
        }
    }

    @Test
    public void partnerPickedTwiceFirstThenNextSignFillsYou() {
        Activity grid = run.launch(CompatibilityActivity.class, CompatibilityActivity.Companion.createIntent(AppRun.app(), "zodiac"));
        AppRun.idle(300);
        // A tap on the partner image sends the next pick to the partner slot. Doing it twice
        // checks that the second pick replaces the first partner, and that the following pick,
        // made with no tap on the image, fills "you".
        grid.findViewById(R.id.image_view_partner).performClick();
        pickSign(grid, 0);
        grid.findViewById(R.id.image_view_partner).performClick();
        String partner = pickSign(grid, 1);
        String you = pickSign(grid, 2);
        assertEquals(you, ((TextView) grid.findViewById(R.id.text_view_h1)).getText().toString());
        assertEquals(partner, ((TextView) grid.findViewById(R.id.text_view_h2)).getText().toString());
    }

    @Test
    public void lovePairPickedInGridShowsServersRateAndText() throws Exception {
        Activity grid = run.launch(CompatibilityActivity.class, CompatibilityActivity.Companion.createIntent(AppRun.app(), "love"));
        AppRun.idle(300);
        // The picks are made in reverse grid order, so a screen that swapped the two signs would
        // send a different query from the one asked below.
        String you = pickSign(grid, 1);
        String partner = pickSign(grid, 0);

        grid.findViewById(R.id.text_view_ok_compatibility).performClick();
        Activity result = run.follow(grid);
        assertTrue(result instanceof LoveResultActivity);
        AppRun.idle(3000);

        JsonObject server = ask("love_compatibility?horoscope1=" + enc(you) + "&horoscope2=" + enc(partner));
        List<String> shown = texts(result);
        assertTrue(shown.toString(), shown.contains(server.get("rate").getAsInt() + "%"));
        assertTrue(shown.contains(server.get("content").getAsString()));
    }

    @Test
    public void twoNamesTypedShowServersScore() throws Exception {
        storeUser("Anna", "Female", "03-07-1990");
        Activity input = run.launch(NameCompatibilityActivity.class, new Intent(AppRun.app(), NameCompatibilityActivity.class));
        // The first name comes prefilled from the stored profile.
        assertEquals("Anna", ((EditText) input.findViewById(R.id.edit_text_name_1)).getText().toString());
        View go = input.findViewById(R.id.text_view_get_result);
        // With only one name filled in, the button is not clickable; typing the second name makes
        // it clickable.
        assertFalse(go.isClickable());

        ((EditText) input.findViewById(R.id.edit_text_name_2)).setText("Boris");
        assertTrue(go.isClickable());
        go.performClick();
        Activity result = run.follow(input);
        assertTrue(result instanceof NameResultActivity);
        AppRun.idle(3000);

        JsonObject server = ask("name_compatibility?name1=Anna&name2=Boris");
        List<String> shown = texts(result);
        // Unlike the zodiac and love screens, the name score is matched as the server's raw
        // string, with no "%" added.
        assertTrue(shown.toString(), shown.contains(server.get("rate").getAsString()));
        assertTrue(shown.contains(server.get("content").getAsString()));
        // After one result has been shown, the stored "name_result" count reads 1; it defaults to
        // 0 when absent.
        assertEquals(1, AppSettingManager.INSTANCE.getInt("name_result", 0));
    }

    /** Picks the second gender and a birthday for the second person through the real dialogs. */
    static void fillSecondPerson(AppCompatActivity input, String name) {
        ((EditText) input.findViewById(R.id.edit_name2)).setText(name);
        // Each person's gender picker is a DialogFragment tagged with that person's number, "2"
        // here and "1" for the first. Wheel position 0 is chosen, which the tests later read back
        // as "Male".
        input.findViewById(R.id.tv_gender_2).performClick();
        AppRun.idle(600);
        DialogFragment genders = (DialogFragment) input.getSupportFragmentManager().findFragmentByTag("2");
        WheelView<?> wheel = genders.requireView().findViewById(R.id.wheel_view_gender);
        wheel.setSelectedItemPosition(0);
        genders.requireView().findViewById(R.id.done).performClick();
        AppRun.idle(600);
    }

    static void pickSecondBirthday(Activity input, int year, int month0, int day) {
        input.findViewById(R.id.tv_birthday2).performClick();
        AppRun.idle(300);
        // The date picker is a plain AlertDialog, so it is found as the latest one shown rather
        // than by a fragment tag.
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(year, month0, day);
        dates.findViewById(R.id.tv_confirm).performClick();
        AppRun.idle(600);
    }

    @Test
    public void twoPeopleShowServersReportWithLongSectionsMaskedForFreeUser() throws Exception {
        storeUser("Anna", "Female", "03-07-1990");
        AppCompatActivity input = run.launch(RelationCompatibilityActivity.class, RelationCompatibilityActivity.Companion.createIntent(AppRun.app()));
        AppRun.idle(600);
        fillSecondPerson(input, "Boris");
        // month0 counts from zero as DatePicker does, so 1988, 10, 2 appears as "11-02-1988".
        pickSecondBirthday(input, 1988, 10, 2);
        assertEquals("Male", ((TextView) input.findViewById(R.id.tv_gender_2)).getText().toString());
        assertEquals("11-02-1988", ((TextView) input.findViewById(R.id.tv_birthday2)).getText().toString());

        input.findViewById(R.id.tv_result_relation).performClick();
        Activity result = run.follow(input);
        assertTrue(result instanceof RelationResultActivity);
        AppRun.idle(3000);

        // Same people and fields as the form holds, plus the app's udid, so the server returns the
        // report the screen fetched.
        JsonObject server = ask("relationship_compatibility?udid=" + enc(MmoApplication.Companion.getInstance().getUdid())
                + "&name1=Anna&birthday1=03-07-1990&gender1=Female&name2=Boris&birthday2=11-02-1988&gender2=Male");
        RecyclerView report = result.findViewById(R.id.recycler_two_result);
        assertEquals(server.getAsJsonArray("report").size(), report.getAdapter().getItemCount());
        int masked = 0;
        for (int i = 0; i < report.getAdapter().getItemCount(); i++) {
            JsonObject section = server.getAsJsonArray("report").get(i).getAsJsonObject();
            View item = report.findViewHolderForAdapterPosition(i).itemView;
            String content = section.get("content").getAsString();
            assertEquals(section.get("title").getAsString(), ((TextView) item.findViewById(R.id.text_View_title)).getText().toString());
            // A section longer than 500 characters shows only its first 500 characters under a
            // visible mask; a shorter one shows in full with the mask hidden. For example, a
            // 740-character text shows characters 0 to 499 and the mask.
            boolean longSection = content.length() > 500;
            assertEquals(longSection, item.findViewById(R.id.frame_mask).getVisibility() == View.VISIBLE);
            // Both sides are trimmed, so whitespace at either end of the cut does not fail the
            // comparison.
            assertEquals((longSection ? content.substring(0, 500) : content).trim(), ((TextView) item.findViewById(R.id.text_view_content)).getText().toString().trim());
            if (longSection) masked++;
        }
        // With this pair's data, exactly two sections exceed 500 characters.
        assertEquals(2, masked);
        assertEquals(1, AppSettingManager.INSTANCE.getInt("relation_result", 0));

        // "Try again" opens a fresh form: the first person is the stored user again, not the date picked last
        result.findViewById(R.id.tv_try_again).performClick();
        Activity again = run.follow(result);
        assertTrue(again instanceof RelationCompatibilityActivity);
        AppRun.idle(300);
        assertEquals("03-07-1990", ((TextView) again.findViewById(R.id.tv_birthday)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.tv_birthday2)).getText().toString());
    }

    @Test
    public void cancelledGenderPickerTakesNoEarlierGenderOnReturn() {
        storeUser("Anna", "Female", "03-07-1990");
        AppCompatActivity input = run.launch(RelationCompatibilityActivity.class, RelationCompatibilityActivity.Companion.createIntent(AppRun.app()));
        AppRun.idle(600);
        fillSecondPerson(input, "Boris");
        input.findViewById(R.id.tv_gender_1).performClick();
        AppRun.idle(600);
        ((DialogFragment) input.getSupportFragmentManager().findFragmentByTag("1")).requireDialog().cancel();
        AppRun.idle(300);
        // controllers.get(0) is the form launched above, the only screen this test opens.
        run.controllers.get(0).pause().stop().restart().start().resume();
        AppRun.idle(300);
        assertEquals("Female", ((TextView) input.findViewById(R.id.tv_gender_1)).getText().toString());
        assertEquals("Male", ((TextView) input.findViewById(R.id.tv_gender_2)).getText().toString());
    }

    @Test
    public void emptyNameAndMissingBirthdayAreRefused() {
        storeUser("Anna", "Female", "03-07-1990");
        Activity names = run.launch(NameCompatibilityActivity.class, new Intent(AppRun.app(), NameCompatibilityActivity.class));
        ((EditText) names.findViewById(R.id.edit_text_name_2)).setText("   ");
        names.findViewById(R.id.text_view_get_result).performClick();
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        AppCompatActivity people = run.launch(RelationCompatibilityActivity.class, RelationCompatibilityActivity.Companion.createIntent(AppRun.app()));
        AppRun.idle(600);
        fillSecondPerson(people, "Boris");
        // The second person has a name and a gender but no birthday, so the button stays
        // unclickable and a forced tap starts nothing.
        View go = people.findViewById(R.id.tv_result_relation);
        assertFalse(go.isClickable());
        go.performClick();
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void watchedVideoUnlocksOneMaskedSection() throws Exception {
        storeUser("Anna", "Female", "03-07-1990");
        AppCompatActivity input = run.launch(RelationCompatibilityActivity.class, RelationCompatibilityActivity.Companion.createIntent(AppRun.app()));
        AppRun.idle(600);
        fillSecondPerson(input, "Boris");
        pickSecondBirthday(input, 1988, 10, 2);
        input.findViewById(R.id.tv_result_relation).performClick();
        Activity result = run.follow(input);
        AppRun.idle(3000);

        RecyclerView report = result.findViewById(R.id.recycler_two_result);
        View first = report.findViewHolderForAdapterPosition(0).itemView;
        View second = report.findViewHolderForAdapterPosition(1).itemView;
        // For this pair, the first two sections are both long enough to be masked.
        assertEquals(View.VISIBLE, first.findViewById(R.id.frame_mask).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.frame_mask).getVisibility());

        first.findViewById(R.id.linear_watch_video).performClick();
        // Polls up to 60 times at 500 ms, about 30 s of idling, until the reward lifts the mask.
        // The row's view is fetched again each round, because the list may bind the row to a new
        // view.
        for (int i = 0; i < 60 && first.findViewById(R.id.frame_mask).getVisibility() == View.VISIBLE; i++) {
            AppRun.idle(500);
            first = report.findViewHolderForAdapterPosition(0).itemView;
        }
        assertEquals(View.INVISIBLE, first.findViewById(R.id.frame_mask).getVisibility());
        // Unmasked, the row shows the whole text, beyond the 500-character cut.
        assertTrue(((TextView) first.findViewById(R.id.text_view_content)).getText().length() > 500);
        second = report.findViewHolderForAdapterPosition(1).itemView;
        // One watched video unlocks only the section it was watched for; the second stays masked.
        assertEquals(View.VISIBLE, second.findViewById(R.id.frame_mask).getVisibility());

        // the screen reused for a new pair heads it with that pair; left and resumed, it does not
        // take the earlier reward as the new pair's
        UserBean clara = new UserBean();
        clara.setName("Clara");
        clara.setGender("Female");
        clara.setBirthday("07-15-1990");
        UserBean dan = new UserBean();
        dan.setName("Dan");
        dan.setGender("Male");
        dan.setBirthday("01-20-1985");
        // The last controller is the result screen, which receives the new pair through newIntent
        // instead of a new launch.
        ActivityController<?> screen = run.controllers.get(run.controllers.size() - 1);
        screen.newIntent(RelationResultActivity.Companion.createIntent(AppRun.app(), clara, dan, false, ""));
        AppRun.idle(3000);
        assertEquals("Clara", ((TextView) result.findViewById(R.id.name1)).getText().toString());
        assertEquals("Dan", ((TextView) result.findViewById(R.id.name2)).getText().toString());
        // The birthday "07-15-1990" is shown with its dashes turned into spaces.
        assertEquals("Born 07 15 1990", ((TextView) result.findViewById(R.id.des1)).getText().toString());
        // Leaving and resuming must not reapply the reward earned for Anna and Boris: the first
        // row now belongs to Clara and is masked again.
        screen.pause().stop().restart().start().resume();
        AppRun.idle(600);
        first = report.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Clara: Sun in Cancer", ((TextView) first.findViewById(R.id.text_View_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.frame_mask).getVisibility());
    }
}
