package com.galrolio.main.custom.bottomnavigationview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The bottom tab bar, with the BottomNavigationViewEx calls MainActivity makes, done through
 * material's public API.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Material animates the selected item itself; without animation its label keeps the others' look. */
    public void enableAnimation(boolean enable) {
        if (!enable) {
            setItemTextAppearanceActive(getItemTextAppearanceInactive());
        }
    }

    /** Shifting mode: only the selected item shows its label. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LABEL_VISIBILITY_SELECTED : LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setTextVisibility(boolean visible) {
        if (!visible) {
            setLabelVisibilityMode(LABEL_VISIBILITY_UNLABELED);
        } else if (getLabelVisibilityMode() == LABEL_VISIBILITY_UNLABELED) {
            setLabelVisibilityMode(LABEL_VISIBILITY_LABELED);
        }
    }

    /** Label size in sp, for the selected and the other items alike. */
    public void setTextSize(float sp) {
        ViewGroup menuView = (ViewGroup) getMenuView();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View item = menuView.getChildAt(i);
            setLabelSize(item.findViewById(com.google.android.material.R.id.navigation_bar_item_small_label_view), sp);
            setLabelSize(item.findViewById(com.google.android.material.R.id.navigation_bar_item_large_label_view), sp);
        }
    }

    private void setLabelSize(View label, float sp) {
        if (label instanceof TextView) {
            ((TextView) label).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /** Icon size in dp. */
    public void setIconSize(float dp) {
        setItemIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public int getMenuItemPosition(MenuItem item) {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == item.getItemId()) {
                return i;
            }
        }
        return -1;
    }

    /** Selects the item at index as a tap would, so the selection listener runs. */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }
}
