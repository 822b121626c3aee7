/*
 * Base for dialog fragments with Rx lifecycle binding. onCreateView inflates getLayout() without
 * attaching it and keeps it for getRootView(); onViewCreated then calls initViewAndData().
 * show(fm) shows the dialog under a tag made from the subclass's simple name, so callers need not
 * pick one.
 */
package com.galrolio.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle4.components.support.RxDialogFragment;

/**
 * Base of the dialog fragments: the content is inflated from getLayout(); initViewAndData() runs
 * when the dialog (getDialog()) and the content exist.
 */
public abstract class BaseDialog extends RxDialogFragment {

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
        initViewAndData();
    }

    public void show(FragmentManager fm) {
        // Two dialogs of the same class get the same tag, e.g. every instance of a class named
        // ShareDialog is shown as "ShareDialog".
        show(fm, getClass().getSimpleName());
    }
}
