package com.seltatix.astrology.zodiac.signs.free.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.fragment.BirthdayFragment;
import com.seltatix.astrology.zodiac.signs.free.fragment.LoadFragment;

import java.util.Objects;

/**
 * Two pages: birthday first, then the load page; both fragments must be set before the pager asks
 * for them.
 */
public final class MainPageFragmentAdapter extends FragmentPagerAdapter {

    public final Context context;

    public BirthdayFragment birthdayFragment;

    public LoadFragment loadFragment;

    public static final int[] titleResIds = {R.string.fragment_gender_title, R.string.fragment_birthday_title};

    public final void setBirthdayFragment(BirthdayFragment fragment) {
        this.birthdayFragment = fragment;
    }

    public final void setLoadFragment(LoadFragment fragment) {
        this.loadFragment = fragment;
    }

    public MainPageFragmentAdapter(Context mContext, FragmentManager fm) {
        // Only the visible page reaches resumed state; the other stays started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.context = mContext;
    }

    @Override
    public int getCount() {
        return titleResIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Requires the matching fragment to be set first, else throws; positions beyond 1 get an
        // empty fragment, though getCount never asks for them.
        if (position == 0) {
            fragment = this.birthdayFragment;
            Objects.requireNonNull(fragment);
        } else if (position != 1) {
            fragment = new Fragment();
        } else {
            fragment = this.loadFragment;
            Objects.requireNonNull(fragment);
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the same array that sets the page count, so the two always stay in
        // step.
        String string = this.context.getString(titleResIds[position]);
        return string;
    }
}
