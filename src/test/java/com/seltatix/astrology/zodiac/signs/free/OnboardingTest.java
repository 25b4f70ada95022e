/*
 * Walks through onboarding the way a user does: the welcome screen hands over to a pager of pages
 * for name, gender, birthday and place, birth time, marital status and loading, and each answer
 * moves the pager on until the home screen opens. The full walk checks the profile both as stored
 * under "user_info" and as the backend received it. Other tests cover a blank name, a long
 * mixed-script name, back during the final loading pause, three custom views and the sign lookup
 * on their own. The custom views are hosted in a PreMainActivity that is launched only to give
 * them a window.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.PreMainActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.StartActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import com.seltatix.astrology.zodiac.signs.free.view.CustomDatePicker;
import com.seltatix.astrology.zodiac.signs.free.view.JustifyTextView;
import com.seltatix.astrology.zodiac.signs.free.view.Xcircleindicator;
import com.zyyoona7.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.util.ZodiacHelper;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen and the onboarding pages, from a fresh install to the home screen. */
@RunWith(AppTestRunner.class)
public class OnboardingTest {
    private final AppRun run = new AppRun();

    /**
     * Several pages reuse ids such as text_view_continue, so the lookup starts from one page's
     * root to reach that page's view.
     */
    private static View page(Activity a, int rootId, int id) {
        return a.findViewById(rootId).findViewById(id);
    }

    private static int currentPage(Activity a) {
        return ((ViewPager) a.findViewById(R.id.view_pager_pre_main)).getCurrentItem();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void enterName(Activity pre, String name) {
        ((EditText) pre.findViewById(R.id.edit_text_name)).setText(name);
        // The waits after each answer let the pager animation and posted steps finish before the
        // page index is read.
        pre.findViewById(R.id.image_view_enter).performClick();
        AppRun.idle(1500);
    }

    @Test
    public void newUserAnswersEveryPageAndLandsOnHomeWithStoredAndPostedProfile() throws Exception {
        AppRun.startBackend();
        StartActivity start = run.launch(StartActivity.class, new Intent(AppRun.app(), StartActivity.class));
        // Clicks every touchable text that reads exactly "Continue", whatever view holds it.
        for (View v : start.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "Continue".contentEquals(((TextView) v).getText())) v.performClick();
        }
        Activity pre = run.follow(start);
        assertEquals(PreMainActivity.class, pre.getClass());
        AppRun.idle(500);

        enterName(pre, "Luna Star");
        assertEquals(1, currentPage(pre));
        // The entered name greets the user on the birthday page, followed by "! ".
        assertTrue(text(pre, R.id.text_view_guide_content_birthday).startsWith("Luna Star! "));
        assertTrue(text(pre, R.id.text_view_content_birthday).startsWith("Luna Star! "));

        page(pre, R.id.linear_root_gender, R.id.text_view_female).performClick();
        AppRun.idle(2500);
        assertEquals(2, currentPage(pre));

        // 21 March, the first day of Aries (20 March is still Pisces)
        ((CustomDatePicker) pre.findViewById(R.id.date_picker)).updateDate(2000, 2, 21);
        pre.findViewById(R.id.edit_text_born_place).performClick();
        AppRun.idle(600);
        Dialog cities = ShadowDialog.getLatestDialog();
        EditText search = cities.findViewById(R.id.edit_text_input);
        search.setText("Par");
        // The search runs on the keyboard's search action rather than on each typed letter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(2000);
        ((RecyclerView) cities.findViewById(R.id.recycler_city)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_view_city).performClick();
        AppRun.idle(600);
        page(pre, R.id.linear_root_birthday, R.id.text_view_continue).performClick();
        AppRun.idle(2500);
        assertEquals(3, currentPage(pre));

        View born = pre.findViewById(R.id.born_root);
        ((WheelView<?>) born.findViewById(R.id.wheel_view_hour)).setSelectedItemPosition(6);
        ((WheelView<?>) born.findViewById(R.id.wheel_view_min)).setSelectedItemPosition(30);
        ((WheelView<?>) born.findViewById(R.id.wheel_view_am)).setSelectedItemPosition(1);
        born.findViewById(R.id.text_view_continue).performClick();
        AppRun.idle(2500);
        assertEquals(4, currentPage(pre));

        pre.findViewById(R.id.radio_button_single).performClick();
        AppRun.idle(2500);
        assertEquals(5, currentPage(pre));
        // The loading page runs its bar before home opens, and this wait covers that run.
        AppRun.idle(4500);

        Activity main = run.follow(pre);
        assertEquals(MainActivity.class, main.getClass());
        // Onboarding ends by finishing itself, so back from home does not return to it.
        assertTrue(pre.isFinishing());
        UserBean user = AppSettingManager.INSTANCE.getUser("user_info");
        assertEquals("Luna Star", user.getName());
        // Gender and marital status are stored as the app's label strings.
        assertEquals(AppRun.app().getString(R.string.label_female_1), user.getGender());
        assertEquals("03-21-2000", user.getBirthday());
        assertEquals("Aries", user.getConstellationName());
        assertEquals("7:30PM", user.getBornTime());
        assertEquals("Paris, Ile-de-France, France", user.getBornPlace());
        assertEquals(AppRun.app().getString(R.string.label_single), user.getMarial_status());
        // The backend keeps posted fields by device id, so a null map would mean no profile
        // reached it.
        Map<String, String> posted = BackendServer.user(MmoApplication.Companion.getInstance().getUdid());
        assertNotNull(posted);
        assertEquals("Luna Star", posted.get("name"));
        assertEquals("03-21-2000", posted.get("birthday"));
        assertEquals("Paris, Ile-de-France, France", posted.get("born_place"));
        assertEquals(user.getMarial_status(), posted.get("marital_status"));

        AppRun.idle(2000);
        // Home opens on its first bottom tab, and the card there names the sign.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getSelectedTabPosition());
        assertTrue(AppRun.visibleTexts(main.findViewById(R.id.home_container)).contains("Aries"));
        // The Daily Quote card shows the default quote before QuoteActivity was ever opened.
        assertEquals(main.getString(R.string.text_daily_quote_sub_text), ((TextView) main.findViewById(R.id.tv_daily_quote_sub_text)).getText().toString());
        assertEquals("-" + main.getString(R.string.text_daily_quote_author), ((TextView) main.findViewById(R.id.tv_daily_quote_author)).getText().toString());
    }

    /** A blank name is refused: the page stays, nothing is stored for the user. */
    @Test
    public void blankNameIsRefused() throws Exception {
        PreMainActivity pre = run.launch(PreMainActivity.class, new Intent(AppRun.app(), PreMainActivity.class));
        ((EditText) pre.findViewById(R.id.edit_text_name)).setText("   \n ");
        pre.findViewById(R.id.image_view_enter).performClick();
        AppRun.idle(2000);
        assertEquals(0, currentPage(pre));
        // The bean's name is still empty and no profile was stored, so nothing from the refused
        // input was saved.
        assertEquals("", pre.getUserBean().getName());
        assertNull(AppSettingManager.INSTANCE.getUser("user_info"));
        // The entry row stays visible for another try.
        assertEquals(View.VISIBLE, pre.findViewById(R.id.linear_layout_enter).getVisibility());
    }

    /** A name mixing Latin and Chinese past 18 bytes is cut before the character that byte 18 falls in. */
    @Test
    public void mixedChineseNameIsCutAtACharacterBoundary() {
        PreMainActivity pre = run.launch(PreMainActivity.class, new Intent(AppRun.app(), PreMainActivity.class));
        enterName(pre, "Luna \u661f\u6708 Star \u5c0f\u72d7");
        // In UTF-8, 5 + 6 + 6 = 17 bytes come before the third Chinese character, which spans
        // bytes 18 to 20, so the reply keeps the text before that character and appends "...".
        assertEquals("Luna \u661f\u6708 Star ...", text(pre, R.id.text_view_reply));
        assertTrue(text(pre, R.id.text_view_guide_content_birthday).startsWith("Luna \u661f\u6708 Star ...! "));
        assertTrue(text(pre, R.id.text_view_content_birthday).startsWith("Luna \u661f\u6708 Star ...! "));
    }

    /** Back on the loading page in the pause after the bar is full: the screen closes and the home screen never opens. */
    @Test
    public void backOnTheFullLoadingPageOpensNoHomeScreen() throws Exception {
        AppRun.startBackend();
        PreMainActivity pre = run.launch(PreMainActivity.class, new Intent(AppRun.app(), PreMainActivity.class));
        enterName(pre, "Luna Star");
        page(pre, R.id.linear_root_gender, R.id.text_view_female).performClick();
        AppRun.idle(2500);
        page(pre, R.id.linear_root_birthday, R.id.text_view_continue).performClick();
        AppRun.idle(2500);
        page(pre, R.id.born_root, R.id.text_view_continue).performClick();
        AppRun.idle(2500);
        pre.findViewById(R.id.radio_button_single).performClick();
        // Polls in 100 ms steps, for up to 10 s, until the bar reads 100%, so back is pressed
        // inside the pause that follows.
        for (int i = 0; i < 100 && !"100%".equals(text(pre, R.id.text_view_percent)); i++) AppRun.idle(100);
        assertEquals(5, currentPage(pre));

        pre.onBackPressed();
        // Takes the last launched screen through pause, stop and destroy, as happens to a
        // finishing activity.
        run.controllers.get(run.controllers.size() - 1).pause().stop().destroy();
        AppRun.idle(1500);
        // No activity was started after the loading screen closed.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    /** A wrapped justified line that begins with two spaces draws every character of the text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void justifiedIndentedLineDrawsAllItsCharacters() {
        Activity host = run.launch(PreMainActivity.class, new Intent(AppRun.app(), PreMainActivity.class));
        JustifyTextView view = new JustifyTextView(host, null);
        // The two leading spaces indent the first line, and the fixed width of 300 below forces
        // the text to wrap.
        view.setText("  Stars rise over the quiet sea tonight and every night after that");
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));
        AppRun.idle(100);
        StringBuilder drawn = new StringBuilder();
        // This Canvas only records text: each drawText string is appended, so any gap or repeat
        // shows in the joined result.
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        assertTrue(view.getLayout().getLineCount() > 1);
        // Every character, the leading spaces included, is drawn exactly once and in order.
        assertEquals(view.getText().toString(), drawn.toString());
    }

    /** A wrap-content page indicator widens when its page count is set after the first layout. */
    @Test
    public void indicatorWidensToItsNewPageCount() {
        Activity host = run.launch(PreMainActivity.class, new Intent(AppRun.app(), PreMainActivity.class));
        Xcircleindicator dots = new Xcircleindicator(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(dots, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        AppRun.idle(100);
        // With no page count set, the indicator is one dot wide, which is 8.
        assertEquals(8, dots.getWidth());
        dots.setPageTotalCount(3);
        AppRun.idle(100);
        // Three dots of 8 and two gaps of 4 give 32.
        assertEquals(3 * 8 + 2 * 4, dots.getWidth());
    }

    /** The sign changes on the first day of the next sign, also across the year's end. */
    @Test
    public void signChangesOnItsFirstDay() {
        // Months count from 0 here, so 2 is March, 11 is December and 0 is January; each pair
        // checks the day before a sign and its first day, and the last two pairs cross the year's
        // end.
        assertEquals("Pisces", ZodiacHelper.getSignName(2, 20));
        assertEquals("Aries", ZodiacHelper.getSignName(2, 21));
        assertEquals("Sagittarius", ZodiacHelper.getSignName(11, 20));
        assertEquals("Capricorn", ZodiacHelper.getSignName(11, 21));
        assertEquals("Capricorn", ZodiacHelper.getSignName(0, 20));
        assertEquals("Aquarius", ZodiacHelper.getSignName(0, 21));
    }
}
