/*
 * Shows a version prompt whose title, notes and force flag are kept in fragment arguments.
 * "update" only reports to the listener, and the caller then drives the download display through
 * startLoading, setProgress and stopLoading. "later" dismisses the dialog and reports a refusal;
 * it is hidden when the update is forced, which also makes the dialog non-cancelable.
 */
package com.galrolio.common.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrolio.common.R;

/**
 * New-version dialog: title, release notes, "update" and (unless forced) "later". While the new
 * version downloads it shows the progress; a forced update can't be dismissed.
 */
public class UpgradeDialog extends AbsDialogFragment {

    private OnResultListener mOnResultListener;
    private boolean mLoading;
    private ProgressBar mProgressBar;
    private TextView mBtnUpdate;

    /**
     * Fragments need a public no-argument constructor to be re-created; the values then come back
     * from the arguments.
     */
    public UpgradeDialog() {
    }

    public UpgradeDialog(String title, String content, boolean force) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putBoolean("force", force);
        setArguments(args);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        mOnResultListener = onResultListener;
    }

    private boolean isForce() {
        // With no arguments, the update counts as not forced.
        return getArguments() != null && getArguments().getBoolean("force");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_upgrade;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected boolean shouldDismissOnBack() {
        return !isForce();
    }

    @Override
    protected void initWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // 280dp wide; the height fits the content.
        params.width = (int) (280 * window.getContext().getResources().getDisplayMetrics().density);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            ((TextView) rootView.findViewById(R.id.tv_upgrade_title)).setText(args.getString("title"));
            ((TextView) rootView.findViewById(R.id.tv_upgrade_content)).setText(args.getString("content"));
        }
        mProgressBar = rootView.findViewById(R.id.pb_upgrade);
        mBtnUpdate = rootView.findViewById(R.id.btn_upgrade_confirm);
        View cancel = rootView.findViewById(R.id.btn_upgrade_cancel);
        cancel.setVisibility(isForce() ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> {
            // Dismisses before telling the listener.
            dismiss();
            if (mOnResultListener != null) {
                mOnResultListener.onRefuse();
            }
        });
        // Does not dismiss; the listener decides what happens next, such as calling startLoading.
        mBtnUpdate.setOnClickListener(v -> {
            if (mOnResultListener != null) {
                mOnResultListener.onUpdate();
            }
        });
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Needs onActivityCreated to have run first, since that sets mProgressBar and mBtnUpdate.
     */
    public void startLoading() {
        mLoading = true;
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        mBtnUpdate.setText(R.string.upgrade_loading);
    }

    public void stopLoading() {
        mLoading = false;
        mProgressBar.setVisibility(View.GONE);
        mBtnUpdate.setText(R.string.upgrade_now);
    }

    /**
     * percent is on the bar's scale, whose default maximum is 100 unless the layout sets another.
     */
    public void setProgress(int percent) {
        mProgressBar.setProgress(percent);
    }

    public interface OnResultListener {
        void onUpdate();

        void onRefuse();
    }
}
