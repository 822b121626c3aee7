/*
 * Drives the app from launch to the Home tab and checks that start-up stored the backend's API
 * host and image base URL. It then draws the window's decor view into a PNG and prints every
 * visible text. The test gets its backend data from the api fixture of BackendTestBase. texts
 * walks the view tree and also gates the screenshot, so the capture waits until the first live
 * title is on screen.
 */
package com.galrolio.main;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.core.entity.home.BaseConfig;
import com.galrolio.core.tools.SPUtil;
import com.galrolio.core.tools.UrlManage;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.main.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as its users run it here: the stand-in backend, LauncherActivity with the
 * launcher's intent, the host list and base config, MainActivity on its Home tab. The screen is
 * saved to target/app-start.png and its texts printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends BackendTestBase {
    @Test
    public void launcherOpensTheHomeTab() throws Exception {
        MainActivity main = TestUtil.startApp();
        // The saved host carries a trailing slash, so it must equal the backend's API base plus
        // "/".
        assertEquals(api.api + "/", UrlManage.getInstance().getHostUrl());
        assertEquals(api.img, SPUtil.getInstance().getEntity("baseConfig", BaseConfig.class).getQiniuUrl());
        View decor = main.getWindow().getDecorView();
        String hot = api.lives.get(0).get("title").getAsString();
        // Polls until the title of the first live entry appears in a visible TextView. Drawing
        // before that would capture the Home tab without its list.
        waitFor(() -> texts(decor).contains(hot));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomeFragment);

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        // Creates target/ when it is absent, since FileOutputStream cannot create missing parent
        // directories.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app-start] " + png.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        for (String text : texts(decor)) {
            System.out.println("[app-start] " + text);
        }
    }

    /** The texts of the shown TextViews, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE returns an empty list without visiting its children. Texts
        // under a hidden parent are therefore skipped even when the children themselves are
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return out;
        // TextViews with empty text add nothing, so blank labels do not pad the printed list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // The view's own text comes before its children's, and children follow index order,
            // giving a depth-first pre-order walk.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
