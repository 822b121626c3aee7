/*
 * Sends real requests through the OkHttpClient from InfiniteServiceJadapter to a MockWebServer and
 * inspects what the server recorded. postForm posts a three-field form, and the tests check that
 * it arrives as a JSON object of strings with fixed device headers. The headers are taken from
 * CommonAppConfig only when refreshHeaders is called, so changing the config alone leaves them as
 * they were. setUp starts logged out with no visitor, and tearDown clears the visitor and rebuilds
 * the headers.
 */
package com.galrolio.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.core.entity.login.VisitorInfo;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** What the J client sends: a form request re-posted as a JSON object of strings, plus fixed headers. */
@RunWith(RobolectricTestRunner.class)
public class AddHeaderJinterceptorTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // With no login and no visitor, Authorization starts as "no".
        CommonAppConfig.getInstance().clearLoginInfo();
        CommonAppConfig.getInstance().setVisitorInfo(null);
    }

    /** The config and the client are process-wide: leave them as a fresh install has them. */
    @After
    public void tearDown() throws Exception {
        server.shutdown();
        CommonAppConfig.getInstance().setVisitorInfo(null);
        // Rebuilds the headers from the cleared config, so later tests do not carry the guest
        // token.
        InfiniteServiceJadapter.getInstance().refreshHeaders();
    }

    private RecordedRequest postForm() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        // The title holds a space, '&' and non-ASCII text, to check that form decoding keeps them
        // when the body is rewritten as JSON.
        FormBody form = new FormBody.Builder().add("pageNum", "1").add("pageSize", "10").add("title", "足球 & 篮球").build();
        Request request = new Request.Builder().url(server.url("/user/news/list")).post(form).build();
        // execute runs synchronously. Closing the response releases the connection before
        // takeRequest reads what the server received.
        InfiniteServiceJadapter.getInstance().getOkHttpClient().newCall(request).execute().close();
        return server.takeRequest();
    }

    @Test
    public void formBodyIsSentAsJsonOfStrings() throws Exception {
        InfiniteServiceJadapter.getInstance().refreshHeaders();
        RecordedRequest r = postForm();
        assertEquals("POST", r.getMethod());
        assertTrue(r.getHeader("Content-Type").startsWith("application/json"));
        JsonObject body = new JsonParser().parse(r.getBody().readUtf8()).getAsJsonObject();
        // Only the three form fields, nothing added.
        assertEquals(3, body.size());
        assertEquals("1", body.get("pageNum").getAsString());
        // A numeric-looking form value is still sent as a JSON string.
        assertTrue(body.get("pageSize").getAsJsonPrimitive().isString());
        assertEquals("足球 & 篮球", body.get("title").getAsString());
    }

    @Test
    public void headersCarryTokenAndDeviceInfo() throws Exception {
        InfiniteServiceJadapter.getInstance().refreshHeaders();
        RecordedRequest r = postForm();
        // With no token in the config, the header value is the literal "no".
        assertEquals("no", r.getHeader("Authorization"));
        assertEquals("Android", r.getHeader("device"));
        assertEquals("1.0.0", r.getHeader("version"));
        assertEquals("0", r.getHeader("channel"));
        assertFalse(r.getHeader("uuid").isEmpty());
        // Kept to show the uuid stays the same across refreshHeaders.
        String uuid = r.getHeader("uuid");

        VisitorInfo visitor = new VisitorInfo();
        visitor.setToken("guest-token");
        CommonAppConfig.getInstance().setVisitorInfo(visitor);
        // Setting a visitor without refreshHeaders leaves the cached header unchanged.
        assertEquals("no", postForm().getHeader("Authorization"));
        InfiniteServiceJadapter.getInstance().refreshHeaders();
        r = postForm();
        // After the refresh, the visitor's token becomes the Authorization value.
        assertEquals("guest-token", r.getHeader("Authorization"));
        assertEquals(uuid, r.getHeader("uuid"));
    }
}
