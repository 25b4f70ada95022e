package com.seltatix.astrology.zodiac.signs.free;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.seltatix.astrology.zodiac.signs.free.activity.QuoteActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.QuoteBean;
import com.seltatix.astrology.zodiac.signs.free.database.QuoteDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Daily quotes: paging through the bundled Room database, the saved quote and the resume position. */
@RunWith(AppTestRunner.class)
public class QuoteTest {
    private final AppRun run = new AppRun();

    @Before
    public void freshDatabase() {
        // Each test gets a new app data dir; the singleton of an earlier test points at a deleted file.
        QuoteDB.setInstance(null);
    }

    /** Opens the quote screen as the home card's quote image does. */
    private QuoteActivity open() {
        Intent intent = new Intent(AppRun.app(), QuoteActivity.class).putExtra("isNotification", true);
        QuoteActivity activity = run.launch(QuoteActivity.class, intent);
        // the quotes are read off the main thread (the first open copies the database from the assets)
        for (int i = 0; i < 50 && activity.mRv == null; i++) {
            AppRun.idle(200);
            // Idling runs only main-thread work; the short real sleep gives the background read
            // time to finish.
            SystemClock.sleep(20);
        }
        AppRun.idle(500);
        return activity;
    }

    /** Rows of the database the app copied from assets/database/quote.db: text, image, font, in uid order. */
    private static List<String[]> rows() {
        // "MyQuote" is the database file the app copies from the assets.
        String path = AppRun.app().getDatabasePath("MyQuote").getPath();
        List<String[]> rows = new ArrayList<>();
        // Opened read-only with plain SQLite, outside Room, to get the expected rows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT quote_text, img_id, font FROM Quote ORDER BY uid", null)) {
            while (c.moveToNext()) rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
        } finally {
            db.close();
        }
        return rows;
    }

    private static int shownPosition(QuoteActivity activity) {
        // LinearLayoutManager gives -1 here while no page is fully visible, for example
        // mid-scroll.
        return ((LinearLayoutManager) activity.mRv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private static String shownText(QuoteActivity activity) {
        View page = activity.mRv.getLayoutManager().findViewByPosition(shownPosition(activity));
        return ((TextView) page.findViewById(R.id.text)).getText().toString();
    }

    /** A finger drags the page from right to left and lets go. */
    private static void swipeLeft(RecyclerView rv) {
        long down = SystemClock.uptimeMillis();
        // The drag starts 10 px from the right edge, at mid-height.
        float y = rv.getHeight() / 2f, x = rv.getWidth() - 10f;
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves of an eighth of the width, 16 ms apart, drag about 5/8 of the width
            // before the release.
            x -= rv.getWidth() / 8f;
            rv.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down + 6 * 16, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle(1000);
    }

    @Test
    public void swipeShowsNextQuoteAndSavesTheFollowingOneForTheHomeCard() {
        QuoteActivity activity = open();
        List<String[]> rows = rows();
        // With the bundled 40 quotes, every row is loaded at once.
        assertEquals(rows.size(), activity.mRv.getAdapter().getItemCount());
        assertEquals(0, shownPosition(activity));
        assertEquals(rows.get(0)[0], shownText(activity));

        swipeLeft(activity.mRv);
        assertEquals(1, shownPosition(activity));
        assertEquals(rows.get(1)[0], shownText(activity));

        // Pausing is what writes the saved quote and position.
        run.controllers.get(0).pause();
        QuoteBean saved = AppSettingManager.instance.getQuote("quote_bean");
        assertNotNull(saved);
        // the quote after the one read, with its own background and font
        assertEquals(rows.get(2)[0], saved.getText());
        assertEquals(rows.get(2)[1], saved.getImage());
        assertEquals(rows.get(2)[2], saved.getFont());
        // After reading position 1, the saved start is 2, the same index as the saved quote.
        assertEquals(2, AppSettingManager.instance.getInt("quote_range_start", 0));
    }

    @Test
    public void reopeningResumesAtTheSavedPositionAndStartsOverPastTheLastQuote() {
        // Position 39 is the last of the 40 bundled rows.
        AppSettingManager.instance.putInt(39, "quote_range_start");
        QuoteActivity activity = open();
        List<String[]> rows = rows();
        assertEquals(39, rows.size() - 1);
        assertEquals(39, shownPosition(activity));
        assertEquals(rows.get(39)[0], shownText(activity));
        // leaving and coming back while the last quote shows: no quote after it to save for the home card
        run.controllers.get(0).pause().resume();

        // a swipe on the last quote, then the screen is left and opened again
        swipeLeft(activity.mRv);
        // Destroyed before reopening so that a fresh activity starts.
        run.controllers.get(0).pause().stop().destroy();
        activity = open();
        assertNotNull("empty quote screen", activity.mRv);
        // Past the last quote, the saved start wraps back to 0.
        assertEquals(0, shownPosition(activity));
        assertEquals(rows.get(0)[0], shownText(activity));
    }

    @Test
    public void readingPastTheLoadedQuotesAfterABreakLoadsTheNextOnesOnceAndResumesAfterTheLastRead() {
        // 320 quotes: the bundled 40 four times over, in uid order
        SupportSQLiteDatabase db = QuoteDB.Companion.getDatabase(AppRun.app()).getOpenHelper().getWritableDatabase();
        // Offsets 1000, 2000 and 4000: each insert copies every existing row with shifted uids, so
        // 40 becomes 80, then 160, then 320.
        for (int offset = 1000; offset <= 4000; offset *= 2) {
            db.execSQL("INSERT INTO Quote SELECT uid + ?, quote_text, author, categories, url, img_id, font FROM Quote", new Object[]{offset});
        }
        AppSettingManager.instance.putInt(60, "quote_range_start");
        QuoteActivity activity = open();
        List<String[]> rows = rows();
        // Starting at 60, only 120 of the 320 quotes are loaded, positions 0 to 119.
        assertEquals(120, activity.mRv.getAdapter().getItemCount());
        assertEquals(60, shownPosition(activity));

        // the screen is paused and resumed (a dialog over it), then read to the last loaded quote and one more
        run.controllers.get(0).pause().resume();
        // Sixty swipes from 60 reach 120, one past the last loaded quote; that loads the next 60
        // once, making 180.
        for (int i = 0; i < 60; i++) swipeLeft(activity.mRv);
        assertEquals(180, activity.mRv.getAdapter().getItemCount());
        assertEquals(120, shownPosition(activity));

        run.controllers.get(0).pause();
        // The saved quote is the one after the last read, at index 121.
        assertEquals(rows.get(121)[0], AppSettingManager.instance.getQuote("quote_bean").getText());
        assertEquals(121, AppSettingManager.instance.getInt("quote_range_start", 0));
    }
}
