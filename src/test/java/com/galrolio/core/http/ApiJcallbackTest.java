/*
 * Feeds ApiJcallback failures through Observable.error and records each callback as a string. HTTP
 * errors give an ApiException with the HTTP status and a message taken from the body. Local
 * exceptions give status 0 and a fixed resource string for each kind. A 401, and not a 403, also
 * posts LoginInvalidEvent on the default EventBus. Expected texts are read from the app's
 * resources, so the tests follow the string table.
 */
package com.galrolio.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrolio.common.R;
import com.galrolio.common.event.LoginInvalidEvent;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.tools.AppManager;
import com.google.gson.JsonParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** ApiJcallback: how failures become ApiException, 401 → LoginInvalidEvent. */
@RunWith(RobolectricTestRunner.class)
public class ApiJcallbackTest {

    /** Records what the callback receives: "ok:<value>", "err:<code>:<message>", "finish". */
    static class Recorder extends ApiJcallback<String> {
        /**
         * Callbacks in the order they arrive.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String model) {
            calls.add("ok:" + model);
        }

        @Override
        public void onError(ApiException e) {
            calls.add("err:" + e.getStatusCode() + ":" + e.getMessage());
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    /**
     * Counts LoginInvalidEvent posts while it is registered.
     */
    public static class InvalidListener {
        int count;

        @Subscribe
        public void on(LoginInvalidEvent e) {
            count++;
        }
    }

    /**
     * Observable.error signals during subscribe on this thread, so the list is complete when
     * subscribe returns.
     */
    private static List<String> run(Observable<String> source) {
        Recorder r = new Recorder();
        source.subscribe(r);
        return r.calls;
    }

    private static HttpException http(int code, String body) {
        // Response.error builds a retrofit error response with this status and body, which
        // HttpException wraps.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    private static String str(int id) {
        return AppManager.getsApplication().getString(id);
    }

    @Test
    public void httpErrorGivesStatusAndServerMessage() {
        // A JSON body gives its msg, a plain-text body gives the raw text, and an empty body falls
        // back to http_error_and_late. The status is always the HTTP code.
        assertEquals("err:500:直播已结束", run(Observable.error(http(500, "{\"code\":500,\"msg\":\"直播已结束\"}"))).get(0));
        assertEquals("err:404:not found", run(Observable.error(http(404, "not found"))).get(0));
        assertEquals("err:502:" + str(R.string.http_error_and_late), run(Observable.error(http(502, ""))).get(0));
    }

    @Test
    public void unauthorizedPostsLoginInvalidEvent() {
        InvalidListener listener = new InvalidListener();
        EventBus.getDefault().register(listener);
        try {
            // A 403 posts nothing.
            run(Observable.error(http(403, "{\"msg\":\"禁止\"}")));
            assertEquals(0, listener.count);
            List<String> calls = run(Observable.error(http(401, "{\"msg\":\"登录已失效\"}")));
            assertEquals(1, listener.count);
            // A 401 still reports the body's msg as its message.
            assertEquals("err:401:登录已失效", calls.get(0));
        } finally {
            // Unregistered in finally, so the listener cannot count events from other tests.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void localFailuresGiveFixedMessages() {
        // Each local failure kind maps to its own string. UnknownHostException gets the
        // unknown-error text, not the network-error one.
        assertEquals("err:0:" + str(R.string.network_error_and_late), run(Observable.error(new ConnectException())).get(0));
        assertEquals("err:0:" + str(R.string.timeout_and_late), run(Observable.error(new SocketTimeoutException())).get(0));
        assertEquals("err:0:" + str(R.string.parse_error_and_late), run(Observable.error(new JsonParseException("x"))).get(0));
        assertEquals("err:0:" + str(R.string.unknow_error_and_late), run(Observable.error(new UnknownHostException())).get(0));
        // An ApiException already raised keeps its own code and message.
        assertTrue(run(Observable.error(new ApiException(7, "业务错误"))).contains("err:7:业务错误"));
    }
}
