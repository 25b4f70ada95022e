/*
 * Builds the pages of a quiz ViewPager, one per question of the quiz bean, and chooses a
 * text-question or image-question fragment by the question's type. Fragments are cached by
 * position in a SparseArray and reused on later requests. The page count follows the size of the
 * question list.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter.quize;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean;
import com.seltatix.astrology.zodiac.signs.free.fragment.quiz.QuizImageFragment;
import com.seltatix.astrology.zodiac.signs.free.fragment.quiz.QuizTextFragment;

import kotlin.jvm.internal.Intrinsics;

public final class QuizPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Set to the most recently created fragment, which is not necessarily the page on screen.
     */
    public Fragment currentFragment;
    public final QuizBean quiz;
    public final SparseArray<Fragment> fragments;

    public QuizPagerAdapter(FragmentManager fm, QuizBean mBean) {
        // Only the shown question is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Intrinsics.checkNotNullParameter(fm, "fm");
        Intrinsics.checkNotNullParameter(mBean, "mBean");
        this.quiz = mBean;
        this.fragments = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return quiz.getQuestions().size();
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        if (fragments.get(i) == null) {
            // Only the exact type "text" yields a text fragment; any other type, including null,
            // gets the image fragment.
            if (Intrinsics.areEqual(quiz.getQuestions().get(i).getType(), "text")) {
                // Each fragment receives its question index and the whole quiz bean.
                fragment = QuizTextFragment.Companion.newInstance(i, this.quiz);
            } else {
                fragment = QuizImageFragment.Companion.newInstance(i, this.quiz);
            }

            this.currentFragment = fragment;
            this.fragments.put(i, fragment);

            fragment = this.currentFragment;
            Intrinsics.checkNotNull(fragment);
        } else {
            fragment = this.fragments.get(i);
            Intrinsics.checkNotNullExpressionValue(fragment, "sparseArray[position]");
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Every page has the same title, "1".
        return "1";
    }
}
