/*
 * Pages a list of VideoBannerFragment instances through a FragmentStatePagerAdapter. The list
 * passed in is kept by reference, not copied, and getCount and getItem both read it directly.
 */
package com.galrolio.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galrolio.main.fragment.VideoBannerFragment;

import java.util.List;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {

    List<VideoBannerFragment> fragments;

    public BannerPagerAdapter(@NonNull FragmentManager fm, List<VideoBannerFragment> videoBannerFragments) {
        // With this behavior, pages off screen stop at STARTED and only the visible fragment
        // reaches onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = videoBannerFragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than a new one, and position must lie in 0 to size
        // minus 1.
        return fragments.get(position);
    }
}
