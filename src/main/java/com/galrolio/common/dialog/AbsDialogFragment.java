/*
 * Builds the dialog in onCreateDialog from the subclass's theme and layout. It sets context and
 * rootView, the cancel behavior and the window there, so subclasses can use them from
 * onActivityCreated. The listener is told when onStart and onStop run.
 */
package com.galrolio.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment whose dialog is built from getLayoutRes() and getThemeRes(); context and rootView
 * are set before onActivityCreated. The listener hears when the dialog is shown and hidden.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    protected Context context;
    protected View rootView;
    private LifeCycleListener mLifeCycleListener;

    protected abstract int getLayoutRes();

    protected abstract int getThemeRes();

    protected abstract boolean shouldDismissOnBack();

    protected abstract void initWindow(Window window);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The host activity, which subclasses use for views they create.
        context = getActivity();
        Dialog dialog = new Dialog(context, getThemeRes());
        // Inflated with the dialog's own context, so the theme's attributes apply to the layout.
        rootView = LayoutInflater.from(dialog.getContext()).inflate(getLayoutRes(), null);
        dialog.setContentView(rootView);
        // DialogFragment applies this to both the back key and touches outside the dialog.
        setCancelable(shouldDismissOnBack());
        initWindow(dialog.getWindow());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop also run when the app goes to the background and comes back, not only
        // on show and dismiss.
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onDialogFragmentShow(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onDialogFragmentHide(this);
        }
    }

    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        mLifeCycleListener = lifeCycleListener;
    }

    public interface LifeCycleListener {
        void onDialogFragmentShow(AbsDialogFragment fragment);

        void onDialogFragmentHide(AbsDialogFragment fragment);
    }
}
