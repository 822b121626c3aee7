/*
 * Adds a BaseFragment subclass to a bare FragmentActivity and checks three things. Its view exists
 * and matches mView when initViewAndData runs. The fragment is registered with the default
 * EventBus while added. Removing it unregisters it. commitNow runs each lifecycle step
 * synchronously, so the asserts can follow each transaction directly.
 */
package com.galrolio.core.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galrolio.common.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BaseFragment: initViewAndData sees its view, and the fragment is a subscriber while it lives. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class TitleFragment extends BaseFragment {
        /**
         * Recorded during initViewAndData; null there would mean the hook ran before the view was
         * created.
         */
        View viewAtInit;

        @Override
        public int getLayout() {
            return R.layout.view_common_title;
        }

        @Override
        public void initViewAndData() {
            viewAtInit = getView();
        }
    }

    @Test
    public void initViewAndDataGetsTheViewAndEventBusFollowsTheFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TitleFragment fragment = new TitleFragment();
        // commitNow drives the fragment through creation and view inflation before it returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.viewAtInit);
        // mView and getView() must be the same object.
        assertSame(fragment.mView, fragment.viewAtInit);
        assertNotNull(fragment.viewAtInit.findViewById(R.id.titleView));
        assertTrue(EventBus.getDefault().isRegistered(fragment));
        // Removal must end the EventBus registration begun when the fragment was added.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }
}
