/*
 * Runs the Christmas quiz, one question per page. onCreate parses the questions from QuizUtil's
 * JSON with Gson, copies them into quiz, hands quiz to the pager adapter and shows a
 * "current/total" counter. advanceQuestion moves to the next page after a 500 ms delay, or, after
 * the last question, opens the result screen and finishes. advanceQuestion relies on questionCount
 * and viewPager, so it only works after onCreate has run. IntentFactory builds the launching
 * intent, carrying the chosen sign under "zodiac".
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.adapter.ChristmasPagerAdapter;
import com.seltatix.astrology.zodiac.signs.free.bean.QuestionBean;
import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean;
import com.seltatix.astrology.zodiac.signs.free.util.QuizUtil;
import com.seltatix.astrology.zodiac.signs.free.view.NoScrollViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChristmasActivity extends BaseActivity {
    /**
     * Single shared factory, reached as ChristmasActivity.factory, for building the launch intent.
     */
    public static final ChristmasActivity.IntentFactory factory = new ChristmasActivity.IntentFactory((DefaultConstructorMarker) null);

    public HashMap viewCache;

    public NoScrollViewPager viewPager;
    public TextView pageCounter;
    /**
     * Set from the parsed question list in onCreate; it bounds paging and supplies the counter's
     * total.
     */
    public int questionCount;

    /**
     * The pager adapter holds this instance, so the questions added to it in onCreate are what the
     * pages show.
     */
    public QuizBean quiz = new QuizBean();

    /**
     * Example with 10 questions: on page 3, next is 4, so page 4 is shown after 500 ms. On page 9,
     * next is 10, which equals the count, so the result screen opens instead.
     */
    public final void advanceQuestion() {
        int currentItem = this.getViewPager(this).getCurrentItem();
        int next = currentItem + 1;
        // Compares with the number of questions, the pager's page count.
        if (next < this.questionCount) {
            this.getViewPager(this).postDelayed((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    // Uses the captured currentItem rather than reading the pager again, so two
                    // calls within the delay both target the same page.
                    ChristmasActivity.getViewPager(ChristmasActivity.this).setCurrentItem(currentItem + 1);
                }
            }), 500L);
        }

        // Answering the last question opens the result screen.
        if (next == this.questionCount) {
            this.getIntent().getStringExtra("zodiac");
            this.startActivity(ChristmasResultActivity.Companion.createIntent(this));
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_christmas);
        // Calls the base activity's interstitial helper with this screen's placement name before
        // the quiz is built.
        AdBaseActivity.showInterstitial(this, "Interstitial_Christmas", false, 2, null);
        this.pageCounter = this.findViewById(R.id.text_view_question_count);
        ViewPager viewPager = this.findViewById(R.id.view_pager_quiz);
        this.viewPager = (NoScrollViewPager) viewPager;
        // Gson maps the JSON onto QuizBean; only its question list is kept.
        ArrayList<QuestionBean> questions = (new Gson()).fromJson(QuizUtil.INSTANCE.getQuizJson(), QuizBean.class).getQuestions();
        // Filling quiz before the adapter is created gives getCount the full size on the adapter's
        // first query.
        quiz.getQuestions().addAll(questions);
        this.questionCount = questions.size();
        // The counter starts at "1/N" because the pager opens on position 0.
        this.pageCounter.setText("1" + '/' + this.questionCount);
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");


        // The local viewPager is the same object as the field, so the adapter and the listener
        // below act on one pager.
        viewPager.setAdapter(new ChristmasPagerAdapter(supportFragmentManager, this.quiz));
        this.viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) (new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TextView textView = ChristmasActivity.getPageCounter(ChristmasActivity.this);
                // Positions start at 0, so position 0 is shown as "1/total".
                textView.setText(new StringBuilder(String.valueOf(position + 1) + '/' + ChristmasActivity.getQuestionCount(ChristmasActivity.this)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        }));
        // Switches on the pager's no-scroll mode; in this class, page changes are made through
        // setCurrentItem in advanceQuestion.
        this.viewPager.setNoScroll(true);
        ImageView ibBack = (ImageView) this.findCachedViewById(R.id.btn_back);
        // The null check lets a layout without btn_back inflate without a crash.
        if (ibBack != null) {
            ibBack.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ChristmasActivity.this.finish();
                }
            }));
        }

    }

    /**
     * Throws an uninitialized-property exception if the pager has not yet been set in onCreate.
     */
    public static final NoScrollViewPager getViewPager(ChristmasActivity activity) {
        NoScrollViewPager viewPager = activity.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
        }

        return viewPager;
    }

    public static final int getQuestionCount(ChristmasActivity activity) {
        return activity.questionCount;
    }

    public static final TextView getPageCounter(ChristmasActivity activity) {
        return activity.pageCounter;
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class IntentFactory {
        public IntentFactory() {
        }

        /**
         * The sign string is stored as the "zodiac" extra on an intent aimed at this activity.
         */
        public final Intent createIntent(Context context, String zodiac) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(zodiac, "zodiac");
            Intent intent = new Intent(context, ChristmasActivity.class);
            intent.putExtra("zodiac", zodiac);
            return intent;
        }

        /**
         * Marker constructor that only delegates to the no-argument one.
         */
        public IntentFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
