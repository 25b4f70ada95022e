/*
 * Feeds a pager with the fixed sequence of onboarding fragments that its owner hands in through
 * the setters, and supplies each page's title from a string resource. The page count and titles
 * come from titleResIds, while getItem maps each index to the stored fragment. The pager calls
 * getItem when it needs to create a page, so the setters must run before the pager is shown.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.fragment.BirthdayFragment;
import com.seltatix.astrology.zodiac.signs.free.fragment.BornTimeFragment;
import com.seltatix.astrology.zodiac.signs.free.fragment.GenderFragment;
import com.seltatix.astrology.zodiac.signs.free.fragment.LoadFragment;
import com.seltatix.astrology.zodiac.signs.free.fragment.NameFragment;
import com.seltatix.astrology.zodiac.signs.free.fragment.RelationshipFragment;

import java.util.Objects;

/**
 * Six onboarding pages: name, gender, birthday, birth time, relationship, then the load page; all
 * fragments must be set before the pager asks for them.
 */
public final class MainPageFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve page titles.
     */
    public final Context context;

    /**
     * Each fragment field starts null and is filled by its setter; the adapter never creates these
     * pages itself.
     */
    public NameFragment nameFragment;

    public GenderFragment genderFragment;

    public BirthdayFragment birthdayFragment;

    public BornTimeFragment bornTimeFragment;

    public RelationshipFragment relationshipFragment;

    public LoadFragment loadFragment;

    /**
     * Its length, six, sets getCount, and its order matches the page order in getItem, so adding a
     * page means extending both.
     */
    public static final int[] titleResIds = {R.string.fragment_name_title, R.string.fragment_gender_title, R.string.fragment_birthday_title,
            R.string.fragment_born_time_title, R.string.fragment_relationship_title, R.string.fragment_load_title};

    /**
     * Setters only store the reference; a page the pager has already created is not replaced by
     * calling a setter later.
     */
    public final void setNameFragment(NameFragment fragment) {
        this.nameFragment = fragment;
    }

    public final void setGenderFragment(GenderFragment fragment) {
        this.genderFragment = fragment;
    }

    public final void setBirthdayFragment(BirthdayFragment fragment) {
        this.birthdayFragment = fragment;
    }

    public final void setBornTimeFragment(BornTimeFragment fragment) {
        this.bornTimeFragment = fragment;
    }

    public final void setRelationshipFragment(RelationshipFragment fragment) {
        this.relationshipFragment = fragment;
    }

    public final void setLoadFragment(LoadFragment fragment) {
        this.loadFragment = fragment;
    }

    public MainPageFragmentAdapter(Context mContext, FragmentManager fm) {
        // Only the visible page reaches resumed state; the others stay started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.context = mContext;
    }

    @Override
    public int getCount() {
        // Always 6, so getItem and getPageTitle are only asked for positions 0 to 5.
        return titleResIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Requires the matching fragment to be set first, else throws; positions beyond 5 get an
        // empty fragment, though getCount never asks for them.
        if (position == 0) {
            fragment = this.nameFragment;
        } else if (position == 1) {
            fragment = this.genderFragment;
        } else if (position == 2) {
            fragment = this.birthdayFragment;
        } else if (position == 3) {
            fragment = this.bornTimeFragment;
        } else if (position == 4) {
            fragment = this.relationshipFragment;
        } else if (position != 5) {
            fragment = new Fragment();
        } else {
            fragment = this.loadFragment;
        }
        Objects.requireNonNull(fragment);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the title table directly; for position 3 it returns the string behind
        // fragment_born_time_title.
        return this.context.getString(titleResIds[position]);
    }
}
