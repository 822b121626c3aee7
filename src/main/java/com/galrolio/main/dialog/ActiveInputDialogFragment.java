/*
 * Collects a comment on a Dynamic post, or a reply to one of its comments, and sends it through
 * DynamicJRepository.addComment. The arguments bundle supplies the comment being replied to and
 * the post. setActiveInfo supplies the ids that go into the request. About 200 ms after setup the
 * input takes focus and the keyboard opens, and the keyboard hiding dismisses the dialog. A
 * successful send clears the input, posts an ActiveCommentEvent and dismisses.
 */
package com.galrolio.main.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrolio.common.utils.KeyboardChangeListener;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseDialog;
import com.galrolio.core.entity.dynamic.Dynamic;
import com.galrolio.core.entity.dynamic.DynamicComment;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.dynamic.DynamicJRepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.main.event.ActiveCommentEvent;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ActiveInputDialogFragment extends BaseDialog implements View.OnClickListener {

    private EditText mInput;
    private Handler mHandler;
    /**
     * When non-null, a send becomes a level 2 reply to this comment and the hint names its author.
     */
    private DynamicComment mActiveCommentBean;
    /**
     * Supplies the father id when there is no comment to reply to, and the comment count carried
     * by the success event.
     */
    private Dynamic activeBean;

    private int mActiveId;
    private int mActiveUid;




    private void changeHeight(int height){
        Dialog dialog=getDialog();
        if (dialog==null){
            return;
        }
        Window win = dialog.getWindow();
        if (win==null){
            return;
        }
        WindowManager.LayoutParams params = win.getAttributes();
        win.setAttributes(params);
    }
    @Override
    public void initViewAndData() {
        mHandler = new Handler();
        mInput = getRootView().findViewById(R.id.input);

        mInput.setOnClickListener(this);
        // Only the keyboard's send action sends and consumes the event; any other action returns
        // false so default handling goes on.
        mInput.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                   sendComment();
                    return true;
                }
                return false;
            }
        });

        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // Both keys are optional, and a missing bundle leaves both beans null, so the send
            // becomes a plain level 1 comment.
            mActiveCommentBean = (DynamicComment) bundle.getSerializable("videoCommnetBean");
            activeBean = (Dynamic) bundle.getSerializable("activeBean");
            if(mActiveCommentBean != null)
                mInput.setHint(WordUtil.getString(R.string.video_comment_reply_2)+ mActiveCommentBean.getNickname());
        }

        if(mHandler != null){

            // The focus and keyboard runnable is posted on mHandler, so onDestroy can remove it if
            // the dialog goes away within the 200 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mInput.setFocusable(true);
                    mInput.setFocusableInTouchMode(true);
                    mInput.requestFocus();

                    CommonUtil.showInput(getContext(), mInput);

                }
            } , 200);
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the field asks for the keyboard again without checking whether it is already
        // shown.
        if (view.getId() == R.id.input) {
            CommonUtil.showInput(getContext(), mInput);
        }
    }

    @Override
    public void onDestroy() {
        if(mHandler != null)
        {
            // Clears the pending focus runnable, so it never touches mInput after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_active_input;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_input;
    }
    KeyboardChangeListener keyboardListener;
    @Override
    public void onStart() {
        super.onStart();
        // A new listener is made on every start, after the one of an earlier start is destroyed.
        // The keyboard hiding, for example on back press, dismisses the dialog.
        if (keyboardListener != null) keyboardListener.destroy();
        keyboardListener= KeyboardChangeListener.create(getActivity());
        keyboardListener.setKeyboardListener(new KeyboardChangeListener.KeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (!isShow) {
                    dismiss();
                }
            }
        });
    }
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Destroys the listener made in onStart; the keyboard is then closed for the activity.
        keyboardListener.destroy();
        CommonUtil.closeKeybord(getActivity());
    }

    public void  sendComment()
    {
        // The text is trimmed first, so whitespace-only input counts as empty, shows a toast and
        // sends nothing.
        String comment = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        Integer fatherId=null;
        String replyUsername=null;
        Integer replyUserId=null;
        int level=1;
        // For a reply to a comment with id 42, fatherId is 42, level is 2 and replyUserId is the
        // comment's user. replyUsername is set only when mActiveUid > 0. Without a comment,
        // fatherId is the post id at level 1. With neither bean, fatherId, replyUserId and
        // replyUsername all stay null at level 1.
        if (mActiveCommentBean!=null){
            fatherId=  mActiveCommentBean.getId();
            level=2;
            if (mActiveUid>0){
                replyUsername=mActiveCommentBean.getUsername();
            }
            replyUserId=mActiveCommentBean.getUserId();
        }else if (activeBean!=null){
            fatherId=activeBean.getId();
        }
        // The request is composed with bindToLifecycle, tying its subscription to this dialog's
        // lifecycle.
        DynamicJRepository.getInstance().addComment(mActiveId,level, comment, replyUserId,fatherId,replyUsername)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseBody data) {
                        // The input is cleared before dismiss, so a reopened instance starts
                        // empty.
                        if (mInput!=null){
                            mInput.setText("");
                        }
                        // The event carries the post id and the post's count plus one, e.g. 5
                        // becomes 6. When activeBean is null the count is 0.
                        EventBus.getDefault().post(new ActiveCommentEvent(mActiveId,activeBean==null?0:activeBean.getComment()+1));
                        ToastUtil.show("评论成功");
                        dismiss();
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
    /**
     * Set this before sending, otherwise both stay 0. activeId goes into the request and the
     * event. activeUid only decides whether the reply username is sent.
     */
    public void setActiveInfo(int activeId, int activeUid)
    {
        mActiveId = activeId;
        mActiveUid = activeUid;
    }
}
