/*
 * Base for bottom-sheet dialog fragments. onCreateView inflates getLayout() without attaching it
 * to the container and keeps the view, then onViewCreated calls initViewAndData(), so subclasses
 * can find their views through getRootView() there. getRootView() returns null before onCreateView
 * has run.
 */
package com.galrolio.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the bottom sheets: the content is inflated from getLayout(), then initViewAndData() runs.
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    private View mRootView;

    public abstract int getLayout();

    public abstract void initViewAndData();

    public View getRootView() {
        return mRootView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, and again each time the view is recreated.
        initViewAndData();
    }
}
