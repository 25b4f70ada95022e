/*
 * Supplies one ChristmasItemFragment per question of the shared QuizBean, creating each on first
 * request and keeping it in a SparseArray keyed by position. The page count is read from the
 * quiz's question list on every call, so it reflects what the activity added. destroyItem does
 * nothing, so the superclass's removal of a page's fragment never runs and fragments stay in the
 * array.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean;
import com.seltatix.astrology.zodiac.signs.free.fragment.ChristmasItemFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ChristmasPagerAdapter extends FragmentStatePagerAdapter {
    public final QuizBean quiz;
    /**
     * Fragments by page position; an entry is filled the first time its position is requested.
     */
    public final SparseArray<Fragment> fragments;
    /**
     * Holds the most recently created fragment, which is not necessarily the page on screen.
     */
    public Fragment currentFragment;

    @Override
    public Fragment getItem(int position) {
        Fragment result;

        // A cached fragment is reused; otherwise the factory builds one from the question at this
        // position and caches it.
        if (this.fragments.get(position) != null) {
            result = this.fragments.get(position);
            Intrinsics.checkExpressionValueIsNotNull(result, "sparseArray[position]");
        } else {
            ChristmasItemFragment fragment = ChristmasItemFragment.factory.newInstance(position, this.quiz);
            this.currentFragment = fragment;
            if (fragment == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFragment");
            }

            this.fragments.put(position, fragment);
            result = this.currentFragment;
            if (result == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFragment");
            }
        }

        return result;
    }

    @Override
    public int getCount() {
        return this.quiz.getQuestions().size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "object");
        // pages are cached in the sparse array, so nothing is torn down here
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page reports the same title, "1".
        return "1";
    }

    public ChristmasPagerAdapter(FragmentManager fm, QuizBean mBean) {
        // With this behavior only the current page's fragment is moved to the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        Intrinsics.checkParameterIsNotNull(mBean, "mBean");
        this.quiz = mBean;
        this.fragments = new SparseArray<>();
    }
}
