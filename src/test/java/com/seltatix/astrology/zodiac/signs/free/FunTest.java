package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.zodiac.signs.free.activity.FortuneActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.MagicBallActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;

import app.util.BitmapSlideshow;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The magic ball and the fortune cookie, opened from the home card's ball and cookie images. */
@RunWith(AppTestRunner.class)
public class FunTest {
    private final AppRun run = new AppRun();

    /** The screen the home card's image opens, for a user with a stored profile. */
    private <T extends Activity> T openFromHomeCard(int image, Class<T> screen) throws Exception {
        AppRun.startBackend();
        UserBean user = new UserBean();
        user.setName("Anna");
        user.setBirthday("8-1-1990");
        user.setConstellationName("Leo");
        AppSettingManager.INSTANCE.putBean(user, "user_info");
        MainActivity main = run.launch(MainActivity.class, null);
        AppRun.idle(2000);
        main.findViewById(image).performClick();
        return screen.cast(run.follow(main));
    }

    @Test
    public void tapOnTheBallShowsAnAnswerAndOffersTryAgain() throws Exception {
        MagicBallActivity ball = openFromHomeCard(R.id.img_ball, MagicBallActivity.class);
        AppRun.idle(500);
        TextView ok = ball.findViewById(R.id.tv_ok);
        TextView result = ball.findViewById(R.id.tv_result);
        assertEquals(View.INVISIBLE, result.getVisibility());

        ok.performClick();
        AppRun.idle(5000);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertFalse(result.getText().toString().trim().isEmpty());
        assertEquals(ball.getString(R.string.label_try_again), ok.getText().toString());
    }

    @Test
    public void cookieShowsAnAdvice() throws Exception {
        // A loading page left open by an earlier test keeps its slideshow ticking on the shared
        // instance, which would drive these frames too; the cookie gets a fresh one, as in a new process.
        Field shared = BitmapSlideshow.class.getDeclaredField("instance");
        shared.setAccessible(true);
        shared.set(null, null);
        FortuneActivity cookie = openFromHomeCard(R.id.img_cook, FortuneActivity.class);
        TextView advice = cookie.findViewById(R.id.tv_advice);
        assertEquals(View.INVISIBLE, advice.getVisibility());
        AppRun.idle(4000);
        assertNotNull(((ImageView) cookie.findViewById(R.id.iv_cookie)).getDrawable());
        assertEquals(View.VISIBLE, advice.getVisibility());
        assertFalse(advice.getText().toString().trim().isEmpty());
        // the frames run in real time; the cookie ends on its last, broken-open frame
        for (int i = 0; i < 1000 && !BitmapSlideshow.getInstance().getTimerDisposable().isDisposed(); i++) AppRun.idle(100);
        Bitmap shown = ((BitmapDrawable) ((ImageView) cookie.findViewById(R.id.iv_cookie)).getDrawable()).getBitmap();
        assertEquals(R.drawable.cookies4_00100, shadowOf(shown).getCreatedFromResId());
    }
}
