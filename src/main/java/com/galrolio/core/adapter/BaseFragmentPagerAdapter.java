package com.galrolio.core.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages a fixed array of fragments. Keeps FragmentPagerAdapter's default behaviour, so pages get
 * setUserVisibleHint calls. titles may be null.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments;
    private final String[] mTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    /**
     * The page fragment's identity rather than its position, so a new adapter with new fragments gets
     * new tags and doesn't reattach the old, detached pages that sit under the position tags.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null ? null : mTitles[position];
    }
}
