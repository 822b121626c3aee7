package com.galrolio.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrolio.common.utils.ClickUtil;
import com.galrolio.core.event.NULLEvent;
import com.trello.rxlifecycle4.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the fragments: the view is inflated from getLayout(), then initViewAndData() runs once
 * getView() returns it. Every fragment is an EventBus subscriber from onCreate to onDestroy.
 */
public abstract class BaseFragment extends RxFragment implements View.OnClickListener {

    protected View mView;

    public abstract int getLayout();

    public abstract void initViewAndData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayout(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewAndData();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Fragments without a @Subscribe method of their own still have this one, so register never throws.
     */
    @Subscribe
    public void onEvent(NULLEvent event) {
    }

    @Override
    public void onClick(View v) {
    }

    protected boolean isClickAllowed() {
        return ClickUtil.canClick();
    }
}
