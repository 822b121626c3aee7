/*
 * Every dialog comes from createDialog: no title bar, a transparent window, the given gravity and
 * a dimmed background. Loading dialogs are returned for the caller to show and dismiss. Tip and
 * list dialogs are shown at once and close themselves from their own buttons. Each layout must
 * contain the ids looked up here, because findViewById returns null otherwise and the following
 * call throws.
 */
package com.galrolio.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolio.common.R;

public class DialogUitl {

    /**
     * Loading dialog with the default text; returned un-shown.
     */
    public static Dialog loadingDialog(Context context) {
        // The default text comes from the utils_loading string resource.
        return loadingDialog(context, context.getString(R.string.utils_loading));
    }

    /**
     * Loading dialog (not cancelable) with the given text; returned un-shown.
     */
    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = createDialog(context, R.layout.dialog_loading, Gravity.CENTER);
        // Back presses and outside taps are both blocked, so only code that holds the dialog can
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = dialog.findViewById(R.id.text);
        // A null or empty text hides the label and leaves the rest of the loading layout.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
        return dialog;
    }

    public static void showSimpleTipDialog(Context context, String content) {
        // Passing a null title makes the three-argument version hide the title view.
        showSimpleTipDialog(context, null, content);
    }

    /**
     * Shows a tip with a confirm button that closes it; no title view when title is empty.
     */
    public static void showSimpleTipDialog(Context context, String title, String content) {
        final Dialog dialog = createDialog(context, R.layout.dialog_simple_tip, Gravity.CENTER);
        TextView titleView = dialog.findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the strings as a list at the bottom with a cancel button; a tap closes the dialog and
     * reports the text and its string id as tag.
     */
    public static void showStringArrayDialog(Context context, Integer[] array, final StringArrayDialogCallback callback) {
        final Dialog dialog = createDialog(context, R.layout.dialog_string_array, Gravity.BOTTOM);
        // Set after the content is in place, this stretches the bottom sheet to the full window
        // width while its height still follows the list.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout container = dialog.findViewById(R.id.container);
        // The 15 dp padding is converted through DpUtil, which uses the application context.
        int padding = DpUtil.dp2px(15);
        for (final Integer resId : array) {
            final TextView item = new TextView(context);
            // The Integer unboxes to setText(int), which treats it as a string resource id, so the
            // array must hold string ids.
            item.setText(resId);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setTag(resId);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the callback runs, so the callback sees this dialog already
                    // closing.
                    dialog.dismiss();
                    if (callback != null) {
                        // The text is read back from the view, which means the callback gets the
                        // resolved string and not the id.
                        callback.onItemClick(item.getText().toString(), resId);
                    }
                }
            });
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static Dialog createDialog(Context context, int layoutId, int gravity) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android throws when a window feature is
        // requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background set the visible shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    /**
     * tag receives the string resource id that the tapped item was built from.
     */
    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }
}
