/*
 * Switches a fixed set of fragments inside one container with one transaction per call, tracking
 * which ones it has added so that each is added once and afterwards only shown or hidden.
 */
package com.galrolio.core.tools;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 在同一容器中切换 Fragment：首次显示时添加，之后只做 show/hide(数组中的 null 跳过)。
 */
public class FragmentHelper {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final Fragment[] fragments;
    /**
     * Runs parallel to fragments; a slot becomes true once this helper has added that fragment.
     */
    private final boolean[] added;

    public FragmentHelper(FragmentManager fragmentManager, @IdRes int containerId, Fragment[] fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        this.added = new boolean[fragments.length];
    }

    /**
     * Example with A, B, C: showFragment(1) adds and shows B; showFragment(0) then adds and shows
     * A and hides B, leaving C untouched. An index outside the array hides every added fragment
     * and shows none.
     */
    public void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (fragment == null) {
                continue;
            }
            if (i == index) {
                if (!added[i]) {
                    transaction.add(containerId, fragment);
                    added[i] = true;
                }
                transaction.show(fragment);
            } else if (added[i]) {
                transaction.hide(fragment);
            }
        }
        // Commits even after the host has saved its state, so such a change may not survive
        // restoration.
        transaction.commitAllowingStateLoss();
    }
}
