/*
 * Drives the Article tab through Robolectric against the test backend. Each test stores a profile
 * so MainActivity opens, taps to the wanted bottom tab, finds a category page by its "title"
 * argument, lays its list out at a fixed size and reads the row texts. The helpers build on one
 * another: tapRow and swipeUpAtEnd both lay the list out before they touch its children, and
 * swipeUpAtEnd ends with a wait so the next-page answer is bound before rows reads the list again.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.seltatix.astrology.zodiac.signs.free.activity.ArticleDetailActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import com.seltatix.astrology.zodiac.signs.free.fragment.ArticleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.CommonUtils;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.robolectric.Shadows.shadowOf;

/** The Article tab's category pages, the article screen and a push-opened article, against the replacement backend. */
@RunWith(AppTestRunner.class)
public class ArticlesTest {
    // The "Hot" category: every article, ordered by the server; ten a page.
    static final String[] HOT_PAGE_1 = {"Five signs that love is near", "Best careers for earth signs", "What is your rising sign?",
            "Fire signs in love", "When to ask for a raise", "The four elements", "Water signs and deep feelings",
            "Mercury retrograde at work", "Moon phases and mood", "How air signs flirt"};

    /**
     * Holds the activities this test launches, so follow can return the screen a tap started.
     */
    final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        // The backend is up before any screen is created, so the first requests a screen makes
        // have a server to answer them.
        AppRun.startBackend();
        // The tap guard keeps the last tap's time in a static; start it on this test's clock.
        CommonUtils.isRapidClick();
        // The wait puts distance between the primed tap time and the first tap a test makes.
        AppRun.frames(600);
    }

    /** MainActivity of a user who has set up a profile, switched to its given bottom tab by a tap. */
    static MainActivity mainOnTab(AppRun run, int tab) {
        // Stored under "user_info" before launch, so MainActivity reads a profile that is already
        // set up.
        UserBean user = new UserBean();
        user.setName("Ann");
        user.setBirthday("5-10-1990");
        user.setConstellationName("Taurus");
        AppSettingManager.INSTANCE.putBean(user, "user_info");
        MainActivity main = run.launch(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        AppRun.frames(500);
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(tab).view.performClick();
        AppRun.frames(3000);
        return main;
    }

    /** The list of the child page (of the fragment of the given type) whose "title" argument is given. */
    static RecyclerView page(FragmentActivity activity, Class<? extends Fragment> host, String title) {
        // Only fragments of the host type are searched, then their child fragments. The first
        // child whose "title" argument matches is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!host.isInstance(f)) continue;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child.getArguments() != null && title.equals(child.getArguments().getString("title"))) {
                    // requireView throws if the matched child has no view yet.
                    return child.requireView().findViewById(R.id.recycler_view);
                }
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** The texts of the list's rows as laid out now. */
    static List<String> rows(RecyclerView list) {
        // A height of 100000 px gives every adapter item room, so all rows are bound and laid out
        // and visibleTexts sees the whole list rather than one screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return AppRun.visibleTexts(list);
    }

    static void tapRow(RecyclerView list, String text) {
        // Children exist only after a layout, so the list is laid out before the scan.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.visibleTexts(list.getChildAt(i)).contains(text)) {
                // Clicks the first child whose texts contain the given text.
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in " + AppRun.visibleTexts(list));
    }

    /** A finger drag upwards on the list at its end, as a user does to see more. */
    static void swipeUpAtEnd(RecyclerView list) {
        // A first layout gives the list a size, which scrollToPosition needs.
        list.layout(0, 0, 1080, 1600);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // A second measure and layout at 1080x1600 apply the scroll to the last item, so the drag
        // starts at the list's end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        long t = SystemClock.uptimeMillis();
        // The drag presses at y 1200 and moves up 60 px every 16 ms for ten steps, ending at y
        // 600. The lift at t+176 is one step after the last move, so the finger travels 600 px
        // upward in 176 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1200, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 500, 1200 - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, 500, 600, 0));
        // The wait gives the next-page request time to be answered and bound.
        AppRun.frames(3000);
    }

    @Test
    public void categoryPageListsTheServersTenArticlesAndLoadsTheNextPage() {
        // Bottom tab 2 is the Article tab, the same index the push test expects in the "page"
        // extra.
        MainActivity main = mainOnTab(run, 2);
        RecyclerView hot = page(main, ArticleFragment.class, "Hot");
        List<String> shown = rows(hot);
        List<String> titles = new ArrayList<>();
        // The bottom label is filtered out so the comparison covers only the first page's ten
        // titles, in server order.
        for (String s : shown) if (!s.equals(main.getString(R.string.label_bottom))) titles.add(s);
        assertEquals(List.of(HOT_PAGE_1), titles);

        swipeUpAtEnd(hot);
        shown = rows(hot);
        // After the swipe the second page's titles are present, and the bottom label is absent
        // while more pages may still follow.
        assertTrue(shown.toString(), shown.containsAll(List.of("Leaders of the zodiac", "Lucky colours by sign")));
        assertFalse(shown.contains(main.getString(R.string.label_bottom)));
    }

    @Test
    public void aShortCategoryShowsTheBottomLabelOnceThePageAfterItIsEmpty() {
        MainActivity main = mainOnTab(run, 2);
        ((TabLayout) main.findViewById(R.id.tab_layout_article)).getTabAt(1).view.performClick();
        AppRun.frames(1000);
        RecyclerView love = page(main, ArticleFragment.class, "Love");
        // Love has only four articles, so its first page already holds every row and no bottom
        // label yet.
        assertEquals(List.of("Five signs that love is near", "Fire signs in love", "Water signs and deep feelings", "How air signs flirt"), rows(love));

        swipeUpAtEnd(love);
        List<String> shown = rows(love);
        // After the swipe the next page comes back empty and the label is appended: four titles
        // plus one label make five rows.
        assertEquals(main.getString(R.string.label_bottom), shown.get(shown.size() - 1));
        assertEquals(5, shown.size());
    }

    @Test
    public void aTappedArticleShowsItsParagraphsAndTheServerRecordsTheRead() throws Exception {
        MainActivity main = mainOnTab(run, 2);
        tapRow(page(main, ArticleFragment.class, "Hot"), "Five signs that love is near");
        // follow returns the activity that the row tap started.
        Activity detail = run.follow(main);
        AppRun.frames(2000);

        assertTrue(detail instanceof ArticleDetailActivity);
        // Row 0 is the article title, row 1 a section heading and row 2 that section's first
        // paragraph.
        List<String> shown = rows(detail.findViewById(R.id.recycler_view_article_detail));
        assertEquals("Five signs that love is near", shown.get(0));
        assertEquals("Watch for the signs", shown.get(1));
        assertEquals("Love often arrives when you are busy with something else.", shown.get(2));
        assertTrue(shown.toString(), shown.contains("Venus transits mark the best weeks to meet someone new."));
        // Reads are kept per device udid under "post_reading". Opening the article once must give
        // exactly one record.
        List<Map<String, String>> reads = BackendServer.records("post_reading", MmoApplication.Companion.getInstance().getUdid());
        assertEquals(1, reads.size());
        assertEquals("Five signs that love is near", reads.get(0).get("title"));
    }

    @Test
    public void aPushOpenedArticleIsFetchedByItsIdAndBackLeadsToTheArticleTab() {
        // As MyFirebaseMessagingService builds it for a push of type 2.
        Intent push = new Intent(AppRun.app(), ArticleDetailActivity.class)
                .putExtra("type", "2").putExtra("article_url", AppRun.app().getString(R.string.base_url) + "article/201/").putExtra("push", true);
        // The activity gets its article only from the URL in the intent; id 201 is served as "Best
        // careers for earth signs".
        ArticleDetailActivity detail = run.launch(ArticleDetailActivity.class, push);
        AppRun.frames(2000);

        List<String> shown = rows(detail.findViewById(R.id.recycler_view_article_detail));
        assertEquals("Best careers for earth signs", shown.get(0));
        assertEquals("Solid ground", shown.get(1));
        assertEquals("Taurus, Virgo and Capricorn thrive where patience pays.", shown.get(2));
        assertEquals("Best careers for earth signs", BackendServer.records("post_reading", MmoApplication.Companion.getInstance().getUdid()).get(0).get("title"));

        // With "push" true, back starts MainActivity on page 2, the Article tab, and finishes the
        // detail screen.
        detail.findViewById(R.id.btn_back_edit_name).performClick();
        Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("page", 0));
        assertTrue(detail.isFinishing());
    }
}
