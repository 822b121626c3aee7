/*
 * Shows a full-width chat input at the bottom of the screen, with its layout, theme and back
 * handling supplied through the base dialog's hooks. Once the activity exists it wires the send
 * button and the keyboard's send action to the host activity, then opens the keyboard after a
 * short delay; onDestroyView cancels that delayed call.
 */
package com.galrolio.live.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolio.common.dialog.AbsDialogFragment;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.live.R;
import com.galrolio.live.activity.LiveAudienceActivity;

/**
 * 直播间聊天输入框：发送键或键盘的发送动作把输入框交给 LiveAudienceActivity.sendMsg，
 * 自己的消息回执到达时由 dismissInputDialog 清空并关闭。
 */
public class LiveInputDialogFragment extends AbsDialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText mInput;
    private int mOrientation;
    /**
     * Created with the fragment, so it runs posted tasks on the looper of the thread that creates
     * it, which in normal use is the main thread.
     */
    private final Handler mHandler = new Handler();

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_live_input;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog_input;
    }

    @Override
    protected boolean shouldDismissOnBack() {
        return true;
    }

    @Override
    protected void initWindow(Window window) {
        // Edits the existing window attributes and writes them back, so the dialog spans the full
        // width at the bottom edge.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mInput = rootView.findViewById(R.id.input);
        mInput.setOnEditorActionListener(this);
        rootView.findViewById(R.id.btn_send).setOnClickListener(this);
        // 弹窗显示后再取焦点并弹出键盘
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showInput(context, mInput);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // Casting getActivity() requires this dialog to be hosted by LiveAudienceActivity; any
        // other host throws ClassCastException.
        if (v.getId() == R.id.btn_send) {
            ((LiveAudienceActivity) getActivity()).sendMsg(mInput);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            ((LiveAudienceActivity) getActivity()).sendMsg(mInput);
            // Returning true consumes the send action; other actions return false so their default
            // handling still runs.
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Removing pending callbacks stops the delayed keyboard call from running against a view
        // that no longer exists.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
