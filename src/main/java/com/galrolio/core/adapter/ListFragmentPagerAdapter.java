/*
 * Pages the fragments of a list, with the title taken from the same index of a second list. Both
 * lists are stored by reference, not copied. getPageTitle needs a titles list at least as long as
 * the fragments list; a null titles list throws on the first title lookup.
 */
package com.galrolio.core.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a list of fragments with their titles. Keeps FragmentPagerAdapter's default behaviour, so
 * pages get setUserVisibleHint calls.
 */
public class ListFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public ListFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException when there are fewer titles than fragments.
        return mTitles.get(position);
    }
}
