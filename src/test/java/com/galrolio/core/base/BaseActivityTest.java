/*
 * Robolectric checks of BaseActivity through small subclasses that share one layout. They cover
 * the layout being set before initViewAndData runs, setTitle writing into titleView, EventBus
 * registration from creation until destroy (even for a class with no @Subscribe method), the back
 * button finishing the screen, and an AbsActivity subclass running the same hooks. Each test
 * builds its own activity, and the asserts rely on EventBus delivering posts synchronously.
 */
package com.galrolio.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galrolio.common.R;
import com.galrolio.common.activity.AbsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The base-activity rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * An event type used only here, so SubscriberActivity's handler is the one counting it.
     */
    public static class Ping {
    }

    public static class SubscriberActivity extends BaseActivity {
        /**
         * Captured inside initViewAndData to show the layout is already inflated at that point.
         */
        View titleAtInit;
        int pings;

        @Override
        public int getLayout() {
            return R.layout.activity_web_view;
        }

        @Override
        public void initViewAndData() {
            titleAtInit = findViewById(R.id.titleView);
            // The test reads this back from titleView's text.
            setTitle("粉丝");
        }

        @Subscribe
        public void onPing(Ping ping) {
            // The default EventBus delivers on the posting thread, so the count has gone up before
            // post returns.
            pings++;
        }
    }

    /** No @Subscribe method of its own. */
    public static class PlainActivity extends BaseActivity {
        @Override
        public int getLayout() {
            return R.layout.activity_web_view;
        }

        @Override
        public void initViewAndData() {
        }
    }

    /** Declared like DestroyAccountdActivity / ModifyPhoneNumActivity: BaseActivity hooks on AbsActivity. */
    public static class JoinActivity extends AbsActivity {
        View contentAtInit;

        @Override
        protected int getLayout() {
            return R.layout.activity_web_view;
        }

        @Override
        protected void initViewAndData() {
            // Non-null only if the content view was set before initViewAndData ran.
            contentAtInit = findViewById(R.id.webView);
        }
    }

    @Test
    public void subscriberGetsEventsUntilDestroyed() {
        ActivityController<SubscriberActivity> controller = Robolectric.buildActivity(SubscriberActivity.class).setup();
        SubscriberActivity activity = controller.get();
        assertNotNull(activity.titleAtInit);
        assertEquals("粉丝", ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        EventBus.getDefault().post(new Ping());
        assertEquals(1, activity.pings);
        // After destroy the activity must be unregistered, so the second post below leaves the
        // count at 1.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        EventBus.getDefault().post(new Ping());
        assertEquals(1, activity.pings);
    }

    @Test
    public void screenWithoutSubscriberRegistersAndBackFinishes() {
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
        // Registered even though this class declares no subscriber method.
        assertTrue(EventBus.getDefault().isRegistered(activity));
        // btn_back comes from the shared layout, and a click on it finishes the activity.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void absActivityRunsBaseActivityHooks() {
        JoinActivity activity = Robolectric.buildActivity(JoinActivity.class).setup().get();
        assertNotNull(activity.contentAtInit);
    }
}
