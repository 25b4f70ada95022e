/*
 * Runs the quiz screens end to end on the app's test runner against the local backend. Each test
 * opens home on tab 1 through the ArticlesTest helpers, taps an entry, and uses `run.follow` to
 * pick up each activity that the previous screen started. It answers questions by tapping rows and
 * then checks the result screen's text or drawables. `questionPage` and `findList` find the answer
 * list of the pager page currently shown, and `icon` reads the drawable resource behind an
 * ImageView. Every step waits on `AppRun.frames` before the next tap.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seltatix.astrology.zodiac.signs.free.activity.ChooseActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.ChristmasActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.ChristmasResultActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.QuizActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.QuizStartActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.ResultActivity;
import com.seltatix.astrology.zodiac.signs.free.adapter.QuizzesListAdapter;
import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean;
import com.seltatix.astrology.zodiac.signs.free.fragment.AstrologyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A server quiz from the Astrology tab's quiz list, and the bundled Christmas quiz. */
@RunWith(AppTestRunner.class)
public class QuizTest {
    /**
     * JUnit builds a new test instance for each test method, so each test drives its screens
     * through its own AppRun.
     */
    final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        // The backend must be up before home loads, because the quiz list and its play counts are
        // fetched from it.
        AppRun.startBackend();
        // The tap guard keeps the last tap's time in a static; start it on this test's clock.
        CommonUtils.isRapidClick();
        // Lets the clock move past the tap-guard stamp just set, before any test taps.
        AppRun.frames(600);
    }

    /** The answer list of the question page on screen. */
    static RecyclerView questionPage(Activity quiz) {
        // The question pages are fragments inside this pager, so the list has to be reached
        // through the adapter rather than by a view id.
        ViewPager pager = quiz.findViewById(R.id.view_pager_quiz);
        // `requireView` throws if the fragment for the current position has no view yet, so the
        // wait comes first.
        AppRun.frames(200);
        // The page's fragment is looked up by the pager's current index, so this always returns
        // the list of whichever question is showing after the last answer moved the pager.
        return findList(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView());
    }

    /**
     * Depth-first search that returns the first RecyclerView found, checking a parent before its
     * children. It returns null when the tree has none.
     */
    static RecyclerView findList(android.view.View root) {
        // The root itself counts, so a page whose root view is the list is returned directly.
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        // A leaf view, or a group with no list anywhere below it, yields null so the caller's loop
        // goes on to the next sibling.
        return null;
    }

    @Test
    public void aQuizAnsweredPageByPageShowsTheResultItsAnswersSelect() throws Exception {
        // Home opened on tab 1, the tab that holds the quizzes and Christmas-quiz entries.
        MainActivity main = ArticlesTest.mainOnTab(run, 1);
        main.findViewById(R.id.tv_quizzes).performClick();
        AppRun.frames(3000);
        // "Newest" is the page of the Astrology fragment whose rows are read here.
        RecyclerView newest = ArticlesTest.page(main, AstrologyFragment.class, "Newest");
        List<String> rows = ArticlesTest.rows(newest);
        // Rows alternate a title and a play count, and the count is shown with a "k" suffix. For
        // example, the test below sets players to "7" and expects "7k plays".
        assertEquals(List.of("Which planet rules your day?", "18k plays", "What is your love style?", "52k plays", "Which element are you?", "35k plays"), rows);

        ArticlesTest.tapRow(newest, "Which element are you?");
        // `follow` returns the activity that `main` started, here the quiz's start page.
        Activity start = run.follow(main);
        assertTrue(start instanceof QuizStartActivity);
        assertEquals("Which element are you?", ((TextView) start.findViewById(R.id.tv_title)).getText().toString());
        AppRun.frames(600);
        // Continue on the start page starts the question screen.
        start.findViewById(R.id.text_view_continue).performClick();
        Activity quiz = run.follow(start);
        assertTrue(quiz instanceof QuizActivity);

        // Two text questions, then a question of four pictures: "City", "Clever", then the second picture.
        ArticlesTest.tapRow(questionPage(quiz), "City");
        AppRun.frames(1000);
        // After one answer the counter reads "2/3", so the quiz has three questions and the pager
        // moved on by itself.
        assertEquals("2/3", ((TextView) quiz.findViewById(R.id.text_view_title)).getText().toString());
        ArticlesTest.tapRow(questionPage(quiz), "Clever");
        AppRun.frames(1000);
        RecyclerView pictures = questionPage(quiz);
        // The returned rows are not used; only the call is made before the picture holder is
        // looked up.
        ArticlesTest.rows(pictures);
        // The first visible text of the picture page is its question.
        assertEquals("Pick a colour", AppRun.visibleTexts(pictures).get(0));
        pictures.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppRun.frames(1000);

        Activity result = run.follow(quiz);
        assertTrue(result instanceof ResultActivity);
        // The question screen finishes once the result opens, so going back does not land on an
        // answered quiz.
        assertTrue(quiz.isFinishing());
        assertEquals("You are Air: quick and curious.", ((TextView) result.findViewById(R.id.resAc_tv)).getText().toString());

        AppRun.frames(600);
        result.findViewById(R.id.resAc_try_again).performClick();
        Activity again = run.follow(result);
        assertTrue(again instanceof QuizActivity);
        // "Try again" starts a new question screen back at the first of three questions.
        assertEquals("1/3", ((TextView) again.findViewById(R.id.text_view_title)).getText().toString());
    }

    @Test
    public void aQuizAddedAtTheTopOfTheListMovesTheShownQuizzesDown() {
        MainActivity main = ArticlesTest.mainOnTab(run, 1);
        main.findViewById(R.id.tv_quizzes).performClick();
        AppRun.frames(3000);
        RecyclerView newest = ArticlesTest.page(main, AstrologyFragment.class, "Newest");
        ArticlesTest.rows(newest);
        // A refresh that brings one new quiz, handed to the list as QuizzesSubFragment.requestData does.
        QuizBean quiz = new QuizBean();
        quiz.setTitle("Which sign suits you?");
        quiz.setPlayers("7");
        ((QuizzesListAdapter) newest.getAdapter()).prependQuizzes(new ArrayList<>(List.of(quiz)));
        AppRun.frames(1000);
        // The new quiz, with players "7", shows as "7k plays" at the top, and all three earlier
        // quizzes follow in their old order.
        assertEquals(List.of("Which sign suits you?", "7k plays", "Which planet rules your day?", "18k plays",
                "What is your love style?", "52k plays", "Which element are you?", "35k plays"), ArticlesTest.rows(newest));
    }

    @Test
    public void theChristmasQuizAnswersDecideTheGiftPlaceAndActivityShown() throws Exception {
        MainActivity main = ArticlesTest.mainOnTab(run, 1);
        main.findViewById(R.id.tv_christmas_quiz).performClick();
        Activity choose = run.follow(main);
        assertTrue(choose instanceof ChooseActivity);
        AppRun.frames(600);
        // Choosing a sign on the choose screen starts the Christmas quiz for that sign.
        ArticlesTest.tapRow(choose.findViewById(R.id.rl_choose), "Leo");
        Activity christmas = run.follow(choose);
        assertTrue(christmas instanceof ChristmasActivity);

        // Nine answers, one per question page; the pager advances after each tap, so each tap goes
        // to the next page's list.
        String[] answers = {"In summer", "A good book", "Red", "Gingerbread", "Somewhere snowy", "Simple and neat",
                "A pop hit", "Cooking a feast", "Peace"};
        for (String answer : answers) {
            ArticlesTest.tapRow(questionPage(christmas), answer);
            AppRun.frames(1000);
        }
        Activity result = run.follow(christmas);
        assertTrue(result instanceof ChristmasResultActivity);

        // Leo's Christmas companions are the other fire signs.
        String zodiac = ((TextView) result.findViewById(R.id.tv_zodiac)).getText().toString();
        // The shown sign is the failure message, so a wrong companion is named in the report.
        assertTrue(zodiac, List.of("Aries", "Sagittarius").contains(zodiac));
        // Place and activity pictures are fixed by these answers, unlike the gift, which is drawn
        // from a range.
        assertEquals(R.mipmap.icon_christmas_place2, icon(result, R.id.iv_place));
        assertEquals(R.mipmap.icon_christmas_ac3, icon(result, R.id.iv_ac));
        // An answered gift question draws one of the gifts 3 to 5 (an unanswered one, 1 or 2).
        int gift = icon(result, R.id.iv_gift);
        assertTrue(gift == R.mipmap.icon_christmas_gift3 || gift == R.mipmap.icon_christmas_gift4 || gift == R.mipmap.icon_christmas_gift5);
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, according to
     * Robolectric's drawable shadow. It throws if the view has no drawable.
     */
    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
