/*
 * Robolectric checks of shared helpers: SpUtil's multi-key string read and write, WordFilterUtil
 * masking the sensitive words held in the app config, DialogUitl's string-array dialog reporting a
 * tapped item, and DrawableCenterRadioButton centring its text with padding. The tests share no
 * state beyond the process-wide SpUtil and CommonAppConfig instances. The filter test puts the
 * config back to null in a finally block, so tests that run after it see no sensitive words.
 */
package com.galrolio.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.R;
import com.galrolio.common.custom.DrawableCenterRadioButton;
import com.galrolio.core.entity.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    @Test
    public void multiValueReadIsNullWhenAKeyIsMissing() {
        SpUtil sp = SpUtil.getInstance();
        // Clears both keys first, so values left by an earlier test cannot make "b" look present.
        sp.removeValue("a", "b");
        sp.setStringValue("a", "1");
        // Only "a" is stored, and the multi-key read then gives null, not a partly filled array.
        assertNull(sp.getMultiStringValue("a", "b"));
        Map<String, String> pairs = new HashMap<>();
        // An empty string counts as a stored value: once "b" holds "", the read returns both
        // values in key order.
        pairs.put("b", "");
        sp.setMultiStringValue(pairs);
        assertArrayEquals(new String[]{"1", ""}, sp.getMultiStringValue("a", "b"));
    }

    @Test
    public void filterMasksEachSensitiveWordOfTheConfig() {
        // While the config holds no word list, the text comes back unchanged.
        assertEquals("你好坏蛋", WordFilterUtil.getInstance().filter("你好坏蛋"));
        ConfigBean config = new ConfigBean();
        // The empty entry must mask nothing. Each matched word turns into one '*' per character:
        // the two-character word gives "**", "spam" gives "****", and the space and '!' stay as
        // they are.
        config.setSensitive_words(Arrays.asList("坏蛋", "", "spam"));
        CommonAppConfig.getInstance().setConfig(config);
        try {
            assertEquals("你好** ****!", WordFilterUtil.getInstance().filter("你好坏蛋 spam!"));
        } finally {
            // Runs even if the assertion fails, so later tests in the same JVM start with no
            // sensitive words.
            CommonAppConfig.getInstance().setConfig(null);
        }
    }

    @Test
    public void stringArrayDialogReportsTextAndStringIdOfTheTappedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] picked = new Object[2];
        // Items are given as string resource ids. The callback receives the item's resolved text
        // and its id as the tag.
        DialogUitl.showStringArrayDialog(activity, new Integer[]{R.string.alumb, R.string.camera},
                new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int tag) {
                        picked[0] = text;
                        picked[1] = tag;
                    }
                });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Child 1 of the container is the camera entry, the second of the two ids passed in.
        LinearLayout container = dialog.findViewById(R.id.container);
        ((TextView) container.getChildAt(1)).performClick();
        // Runs whatever the click posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("拍照", picked[0]);
        assertEquals(R.string.camera, picked[1]);
        // Picking an item also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawableCenterRadioButtonSplitsTheLeftoverWidthOverBothSides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawableCenterRadioButton button = new DrawableCenterRadioButton(activity);
        // With no button drawable, only the text takes up width, so the leftover width is 400
        // minus the text width.
        button.setButtonDrawable(null);
        button.setText("足球");
        button.setPadding(10, 0, 10, 0);
        int[] paddings = new int[2];
        // Two measure, layout and draw rounds. The padding worked out on the first draw must stay
        // the same on the second, not grow each time it is drawn.
        for (int i = 0; i < 2; i++) {
            button.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            button.layout(0, 0, 400, 100);
            button.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
            paddings[i] = button.getPaddingLeft();
        }
        // The right edge of the first text line serves as the text's drawn width.
        float textWidth = button.getLayout().getLineRight(0);
        assertEquals(paddings[0], paddings[1]);
        assertEquals(paddings[0], button.getPaddingRight());
        // The padding of 10 set earlier is replaced. Left and right padding each get half of 400
        // minus the text width, within 2 px for rounding.
        assertEquals(400 - textWidth, 2 * paddings[0], 2);
    }
}
