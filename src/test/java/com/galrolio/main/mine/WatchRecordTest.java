/*
 * Starts screens that nothing in the app's navigation reaches, through the static forward/start
 * helpers they expose. The test then checks what each one shows. For watch history, the rooms are
 * first entered through LiveJrepository so that the server holds a record. The list must then show
 * those rooms, and a tap must build the room intent. For the event detail, a bean parsed from JSON
 * must come out in the detail's text views.
 */
package com.galrolio.main.mine;

import static com.galrolio.TestUtil.waitFor;
import static com.galrolio.TestUtil.waitForTime;
import static com.galrolio.main.mine.FansFollowTest.list;
import static com.galrolio.main.mine.FansFollowTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.core.entity.ActivtiyBean;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.service.live.LiveJrepository;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.main.R;
import com.galrolio.main.activity.ActivtiyDetailActivity;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.main.activity.WatchRecordActivity;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/** Screens nothing starts, started as their own forward/start would: watch history, an event's detail. */
public class WatchRecordTest extends BackendTestBase {
    @Test
    public void watchHistoryListsTheRoomsEnteredAndReopensOne() {
        MainActivity main = TestUtil.startApp();
        TestUtil.login("13900000006", "123456");
        // Subscribe callbacks may run on another thread, so the count of entered rooms is atomic
        // and the test waits for both.
        AtomicInteger entered = new AtomicInteger();
        for (String id : new String[]{"101", "102"}) {
            LiveJrepository.getInstance().enterLive(id).subscribe(info -> entered.incrementAndGet());
        }
        waitFor(() -> entered.get() == 2);
        WatchRecordActivity.forward(main);
        WatchRecordActivity history = TestUtil.startNext(main);
        // Two rows, one per room entered above.
        waitForTime(() -> list(history).getAdapter().getItemCount() == 2);
        assertNotNull(row(history, R.id.title, "英超焦点战 全场解说"));
        row(history, R.id.title, "CBA常规赛 小美陪你看").performClick();
        // Reads the intent the row tap started without launching it; the room is carried as a
        // Serializable Live.
        Intent room = shadowOf(history).getNextStartedActivity();
        assertEquals(LiveAudienceActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("102", ((Live) room.getSerializableExtra("live")).getLiveId());
    }

    @Test
    public void eventDetailShowsItsBean() {
        MainActivity main = TestUtil.startApp();
        // The image URL points at the fake image server, so the picture load has something to
        // fetch.
        ActivtiyBean bean = new Gson().fromJson("{\"title\":\"新人礼包\",\"contents\":\"注册即送\",\"url\":\""
                + api.img + "/seed/a.png\",\"start_time\":1700000000,\"end_time\":1700600000}", ActivtiyBean.class);
        ActivtiyDetailActivity.start(main, bean);
        ActivtiyDetailActivity detail = TestUtil.startNext(main);
        assertEquals("新人礼包", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("注册即送", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("活动详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        String time = ((TextView) detail.findViewById(R.id.tv_time)).getText().toString();
        // Each end date allows two possible days, so the check holds whichever local time zone
        // formats the timestamps.
        assertEquals(true, time.matches("活动时间：2023-11-1[45]~2023-11-2[12]"));
    }
}
