// Stands in for Toasty (es.dmoral.toasty, not served): toasts with a coloured rounded background and an icon.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class Toasty {

    private static final int ERROR = Color.parseColor("#D50000");
    private static final int INFO = Color.parseColor("#3F51B5");
    private static final int SUCCESS = Color.parseColor("#388E3C");
    private static final int WARNING = Color.parseColor("#FFA900");
    private static final int NORMAL = Color.parseColor("#353A3E");

    public static Toast custom(Context context, int message, Drawable icon, int duration, boolean withIcon) {
        return make(context, context.getString(message), withIcon ? icon : null, NORMAL, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        // The icons here are platform drawables shown untinted, where Toasty uses its own icons
        // tinted white.
        return make(context, message, icon(context, android.R.drawable.ic_delete), ERROR, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, int message) {
        return error(context, context.getString(message));
    }

    public static Toast info(Context context, CharSequence message) {
        return make(context, message, icon(context, android.R.drawable.ic_dialog_info), INFO, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, int message) {
        return info(context, context.getString(message));
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, icon(context, android.R.drawable.checkbox_on_background), SUCCESS, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, int message) {
        return success(context, context.getString(message));
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message, icon(context, android.R.drawable.ic_dialog_alert), WARNING, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, int message) {
        return warning(context, context.getString(message));
    }

    private static Drawable icon(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    private static Toast make(Context context, CharSequence message, Drawable icon, int color, int duration) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackground(background);
        int padding = (int) (12 * density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        if (icon != null) {
            int size = (int) (20 * density);
            icon.setBounds(0, 0, size, size);
            view.setCompoundDrawables(icon, null, null, null);
            view.setCompoundDrawablePadding(padding / 2);
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return toast;
    }
}
