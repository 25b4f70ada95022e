package com.seltatix.astrology.zodiac.signs.free;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.zodiac.signs.free.activity.FortuneActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.MagicBallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** J11 magic ball and J12 fortune cookie, opened as the home card's ball and cookie images open them. */
@RunWith(AppTestRunner.class)
public class FunTest {
    private final AppRun run = new AppRun();

    @Test
    public void tapOnTheBallShowsAnAnswerAndOffersTryAgain() {
        MagicBallActivity ball = run.launch(MagicBallActivity.class, new Intent(AppRun.app(), MagicBallActivity.class));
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
    public void cookieShowsAnAdvice() {
        FortuneActivity cookie = run.launch(FortuneActivity.class, new Intent(AppRun.app(), FortuneActivity.class));
        TextView advice = cookie.findViewById(R.id.tv_advice);
        assertEquals(View.INVISIBLE, advice.getVisibility());
        AppRun.idle(4000);
        assertNotNull(((ImageView) cookie.findViewById(R.id.iv_cookie)).getDrawable());
        assertEquals(View.VISIBLE, advice.getVisibility());
        assertFalse(advice.getText().toString().trim().isEmpty());
    }
}
