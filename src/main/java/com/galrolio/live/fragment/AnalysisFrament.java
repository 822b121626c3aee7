/*
 * Supplies an analysis page with no logic of its own: newInstance gives it an empty argument
 * bundle, getLayout names its layout and initViewAndData sets nothing up.
 */
package com.galrolio.live.fragment;

import android.os.Bundle;

import com.galrolio.core.base.BaseFragment;
import com.galrolio.live.R;

/**
 * 分析
 */
public class AnalysisFrament extends BaseFragment {
    public static AnalysisFrament newInstance() {
        Bundle args = new Bundle();
        AnalysisFrament fragment = new AnalysisFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_live_analysis;
    }

    @Override
    public void initViewAndData() {
    }

}
