package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.PreMainActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.StartActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import com.seltatix.astrology.zodiac.signs.free.view.CustomDatePicker;
import com.zyyoona7.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import app.util.ZodiacHelper;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1: the welcome screen and the onboarding pages, from a fresh install to the home screen. */
@RunWith(AppTestRunner.class)
public class OnboardingTest {
    private final AppRun run = new AppRun();

    private static View page(Activity a, int rootId, int id) {
        return a.findViewById(rootId).findViewById(id);
    }

    private static int currentPage(Activity a) {
        return ((ViewPager) a.findViewById(R.id.view_pager_pre_main)).getCurrentItem();
    }

    @Test
    public void newUserAnswersEveryPageAndLandsOnHomeWithStoredAndPostedProfile() throws Exception {
        AppRun.startBackend();
        StartActivity start = run.launch(StartActivity.class, new Intent(AppRun.app(), StartActivity.class));
        for (View v : start.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "Continue".contentEquals(((TextView) v).getText())) v.performClick();
        }
        Activity pre = run.follow(start);
        assertEquals(PreMainActivity.class, pre.getClass());
        AppRun.idle(500);

        ((EditText) pre.findViewById(R.id.edit_text_name)).setText("Luna Star");
        pre.findViewById(R.id.image_view_enter).performClick();
        AppRun.idle(1500);
        assertEquals(1, currentPage(pre));

        page(pre, R.id.linear_root_gender, R.id.text_view_female).performClick();
        AppRun.idle(2500);
        assertEquals(2, currentPage(pre));

        // 21 March, the first day of Aries (20 March is still Pisces)
        ((CustomDatePicker) pre.findViewById(R.id.date_picker)).updateDate(2000, 2, 21);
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
        AppRun.idle(4500);

        Activity main = run.follow(pre);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(pre.isFinishing());
        UserBean user = AppSettingManager.INSTANCE.getUser("user_info");
        assertEquals("Luna Star", user.getName());
        assertEquals(AppRun.app().getString(R.string.label_female_1), user.getGender());
        assertEquals("03-21-2000", user.getBirthday());
        assertEquals("Aries", user.getConstellationName());
        assertEquals("7:30PM", user.getBornTime());
        assertEquals(AppRun.app().getString(R.string.label_single), user.getMarial_status());
        Map<String, String> posted = BackendServer.user(MmoApplication.Companion.getInstance().getUdid());
        assertNotNull(posted);
        assertEquals("Luna Star", posted.get("name"));
        assertEquals("03-21-2000", posted.get("birthday"));
        assertEquals(user.getMarial_status(), posted.get("marital_status"));

        AppRun.idle(2000);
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
        assertEquals("", pre.getUserBean().getName());
        assertNull(AppSettingManager.INSTANCE.getUser("user_info"));
        assertEquals(View.VISIBLE, pre.findViewById(R.id.linear_layout_enter).getVisibility());
    }

    /** The sign changes on the first day of the next sign, also across the year's end. */
    @Test
    public void signChangesOnItsFirstDay() {
        assertEquals("Pisces", ZodiacHelper.getSignName(2, 20));
        assertEquals("Aries", ZodiacHelper.getSignName(2, 21));
        assertEquals("Sagittarius", ZodiacHelper.getSignName(11, 20));
        assertEquals("Capricorn", ZodiacHelper.getSignName(11, 21));
        assertEquals("Capricorn", ZodiacHelper.getSignName(0, 20));
        assertEquals("Aquarius", ZodiacHelper.getSignName(0, 21));
    }
}
