/*
 * Drives feedback from the Mine tab. An empty submit is refused; two album pictures are added
 * through the picker dialog; a third is refused; then text and pictures are sent. Each album pick
 * is answered with a real PNG written to a temp file. The backend must then hold one feedback
 * record whose picture names are all among the uploaded files.
 */
package com.galrolio.main.mine;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.main.R;
import com.galrolio.main.activity.FeedBackActivity;
import com.galrolio.main.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Feedback from the Mine tab: text with up to two album pictures, uploaded and sent. */
public class FeedBackTest extends BackendTestBase {
    /** Taps "add", picks 相册 in the dialog and answers the album with a picture file. */
    private static void addPicture(FeedBackActivity feedback) throws Exception {
        feedback.findViewById(R.id.iv_add).performClick();
        // The add click shows a chooser dialog, whose container's text items are scanned so that
        // the 相册 entry is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup items = dialog.findViewById(R.id.container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("相册".equals(((TextView) items.getChildAt(i)).getText().toString())) items.getChildAt(i).performClick();
        }
        // Idling lets the ACTION_PICK request be started before it is read back from the
        // activity's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 20 by 20 RGB PNG is written so that the returned file URI points at an image that can
        // be decoded.
        File png = File.createTempFile("pick", ".png");
        BufferedImage im = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(im, "png", png);
        // Returning RESULT_OK with the file URI hands the picture to the activity, and idling
        // again lets it reach the list.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textWithTwoPicturesIsSent() throws Exception {
        // Storage read permission is granted before the picker is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MineFragment mine = TestUtil.openMine("13900000006");
        mine.getView().findViewById(R.id.feed_back_rl).performClick();
        FeedBackActivity feedback = TestUtil.startNext(mine.getActivity());
        // empty text: the code's own message, nothing sent
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您要反馈的意见", ShadowToast.getTextOfLatestToast());
        addPicture(feedback);
        addPicture(feedback);
        assertEquals(2, ((RecyclerView) feedback.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // With two pictures the tip shows, and a third click on add is refused with a toast.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.tv_tip).getVisibility());
        feedback.findViewById(R.id.iv_add).performClick();
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_suggest)).setText("直播卡顿");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> api.feedback.size() == 1);
        String picture = api.feedback.get(0).get("picture").getAsString();
        // The picture field joins uploaded file names with ';'. Two names that are both keys of
        // api.files show that both pictures were uploaded and referenced.
        String[] names = picture.split(";");
        assertEquals(2, names.length);
        assertTrue(api.files.containsKey(names[0]) && api.files.containsKey(names[1]));
        assertEquals("直播卡顿", api.feedback.get(0).get("content").getAsString());
        waitFor(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, 1.5 s of looper time passes, by which point the activity has
        // finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(feedback.isFinishing());
    }
}
