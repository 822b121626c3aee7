package com.galrolio.core.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.galrolio.common.R;
import com.galrolio.common.activity.AbsActivity;
import com.galrolio.core.event.NULLEvent;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the screens: AbsActivity inflates getLayout() and then calls initViewAndData(). Every
 * screen is an EventBus subscriber from onCreate to onDestroy.
 */
public abstract class BaseActivity extends AbsActivity {

    @Override
    protected abstract int getLayout();

    @Override
    protected abstract void initViewAndData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        // Runs before initViewAndData, so a screen that wires btn_back itself replaces this.
        View back = findViewById(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Screens without a @Subscribe method of their own still have this one, so register never throws.
     */
    @Subscribe
    public void onEvent(NULLEvent event) {
    }

    public ImmersionBar getImmersionBar() {
        return ImmersionBar.with(this);
    }

    public void setStatusbar(@ColorRes int color, boolean darkFont) {
        getImmersionBar().statusBarColor(color).statusBarDarkFont(darkFont).fitsSystemWindows(true).init();
    }
}
