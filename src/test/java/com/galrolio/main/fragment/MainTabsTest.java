package com.galrolio.main.fragment;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrolio.TestUtil;
import com.galrolio.main.R;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each bottom tab, tapped, shows its fragment with its layout (the user tab once logged in). */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start().reset();
    }

    /** The shown fragment in MainActivity's content area. */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) return f;
        }
        return null;
    }

    private static Fragment tap(MainActivity main, int item, Class<?> tab, int idInLayout) {
        main.findViewById(R.id.bottom_navigation_view).findViewById(item).performClick();
        waitFor(() -> tab.isInstance(shown(main)) && shown(main).getView() != null);
        View view = shown(main).getView().findViewById(idInLayout);
        assertTrue(view != null && view.isShown());
        return shown(main);
    }

    @Test
    public void eachTabOpensWithItsLayout() {
        MainActivity main = TestUtil.startApp();
        tap(main, R.id.i_square, SquareFragment.class, R.id.indicator);
        tap(main, R.id.i_match, FootballMatchFragment.class, R.id.iv_filter);
        tap(main, R.id.i_home, HomeFragment.class, R.id.rg_home);
        TestUtil.login("13900000006", "123456");
        Fragment mine = tap(main, R.id.i_user, MineFragment.class, R.id.btn_logout);
        TextView name = mine.getView().findViewById(R.id.name);
        assertEquals("铁杆球迷", name.getText().toString());
    }
}
