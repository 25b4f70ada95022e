/*
 * Supplies the horoscope period tabs of a ViewPager. It creates one SubFragment per position on
 * first request and keeps it in a SparseArray, so later requests reuse it. Each new fragment gets
 * its position and tab title from its arguments, and its creation also posts the shared result
 * bean on the "subFragment" event channel.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltatix.astrology.zodiac.signs.free.bean.DataResultBean;
import com.seltatix.astrology.zodiac.signs.free.fragment.SubFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlin.jvm.internal.Intrinsics;

public final class SubPagerAdapter extends FragmentStatePagerAdapter {

    public final int count;
    public final DataResultBean dataResult;
    /**
     * This is a cache keyed by position, and nothing in this adapter removes its entries.
     */
    public final SparseArray<Fragment> fragments;
    /**
     * Titles are indexed by position, so getItem and getPageTitle accept only positions 0 to 3,
     * even if count is larger.
     */
    public final String[] titles;

    public SubPagerAdapter(FragmentManager fm, int count, DataResultBean dataResult) {
        // Only the visible tab reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Intrinsics.checkNotNullParameter(fm, "fm");
        this.count = count;
        this.titles = new String[]{"Today", "Tomorrow", "Month", "Year"};
        this.fragments = new SparseArray<>();
        this.dataResult = dataResult;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Fragment getItem(int i) {
        if (this.fragments.get(i) == null) {
            Fragment fragment = new SubFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putString("titleOfList", this.titles[i]);
            fragment.setArguments(bundle);
            this.fragments.put(i, fragment);
            // The post happens on every fresh fragment creation, so each new page posts the same
            // bean again, and that bean may be null since it is not checked.
            LiveEventBus.get("subFragment", DataResultBean.class).post(this.dataResult);
            return fragment;
        }
        Fragment fragment = this.fragments.get(i);
        Intrinsics.checkNotNullExpressionValue(fragment, "sparseArray[position]");
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.titles[i];
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
