/*
 * Comment input dialog that hands trimmed, non-empty text to an OnResultListener. A text watcher
 * enables the send button only while the trimmed text is non-empty. The button and the keyboard's
 * send action both go through onReturnResult, which clears the field, notifies the listener and
 * dismisses. show focuses the field and opens the keyboard after 300 ms. The keyboard hiding, or a
 * touch down on the window, clears or closes the dialog.
 */
package com.galrolio.main.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.galrolio.common.utils.KeyboardChangeListener;
import com.galrolio.core.base.BaseDialog;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;

/**
 * @Description:评论输入框
 */
public class InputDialog extends BaseDialog {

    EditText inputText;
    Button sendButton;
    String content;
    KeyboardChangeListener keyboardListener;
    OnResultListener resultListener;
  OnHeightChangeListener  heightChangeListener;

    /**
     * Setting empty text also fires the text watcher, which disables the send button.
     */
    public void clearData() {
        inputText.setText("");
       CommonUtil.hideInput(getContext(), inputText);
    }

    @Override
    public void initViewAndData() {
        inputText = getRootView().findViewById(R.id.et_input);
        sendButton = getRootView().findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content is read only when the button is pressed. The button is enabled only
                // while the trimmed text is non-empty.
                content = inputText.getText().toString().trim();
                onReturnResult(content);
            }
        });
        // Starts disabled until the text watcher sees non-blank text.
        sendButton.setEnabled(false);
        inputText.addTextChangedListener(textWatcher);
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String comment = inputText.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Empty text on the send action sends nothing. The listener returns false in
                    // all cases, so the keyboard's own handling still runs.
                    if(TextUtils.isEmpty(comment))return false;
                    onReturnResult(comment);
                }
                return false;
            }
        });
        inputText.setText("");
        // A touch down anywhere on the window's decor view clears the text and hides the keyboard.
        // Returning false leaves the touch unconsumed.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    clearData();
                }
                return false;
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_input;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_input;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is destroyed before the super call, so it can't fire during dismissal. It
        // is created in onStart, so dismissing before a start would reach a null field.
        keyboardListener.destroy();
        super.onDismiss(dialog);
    }

    /**
     * Receives the text passed to onReturnResult. From the button or send action this is trimmed
     * and non-empty.
     */
    public interface OnResultListener {
        void onSuccess(String data);
    }

    /**
     * The data is passed as an argument, so clearing the field first does not empty what the
     * listener gets. The listener is optional and dismiss runs either way.
     */
    public void onReturnResult(String data) {
        clearData();
        if (resultListener != null) {
            resultListener.onSuccess(data);
        }
        dismiss();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }

    public void setOnHeightChangeListener(OnHeightChangeListener listener) {
        this.heightChangeListener = listener;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The keyboard hiding dismisses the dialog. The listener is destroyed in onDismiss before
        // the super call, and the one of an earlier start before a new one is made.
        if (keyboardListener != null) keyboardListener.destroy();
        keyboardListener = KeyboardChangeListener.create(getActivity());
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
    public void show(FragmentManager fm) {
        super.show(fm);
        // A fresh Handler is made on each show, and its runnable is never removed. The null checks
        // keep it from touching a dialog that has gone or whose views are not yet built after 300
        // ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null || inputText == null) return;
                inputText.setFocusable(true);
                inputText.setFocusableInTouchMode(true);
                inputText.requestFocus();
                CommonUtil.showInput(getContext(), inputText);
            }
        }, 300);

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Re-checks the whole field rather than the change arguments. For "  " the trimmed
            // text is empty, so the button stays disabled.
            if (TextUtils.isEmpty(inputText.getText().toString().trim())) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };



    public interface OnHeightChangeListener {
        void onChange(int height);
    }
}
