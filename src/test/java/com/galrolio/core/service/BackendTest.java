package com.galrolio.core.service;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.upload.UploadBean;
import com.galrolio.common.upload.UploadQnImpl;
import com.galrolio.core.entity.common.DynamicUrl;
import com.galrolio.core.entity.home.BaseConfig;
import com.galrolio.core.entity.live.LiveInfo;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.common.CommonJRepository;
import com.galrolio.core.service.live.LiveJrepository;
import com.galrolio.core.tools.UrlManage;
import com.galrolio.stub.StubApi;
import com.galrolio.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.Request;
import okhttp3.Response;

/** The app's http layer against the stand-in backend: start-up calls, error mapping, uploads. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private static StubApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        api = StubServer.start();
        api.reset();
    }

    private static <T> List<Object> call(Observable<T> observable) {
        List<Object> result = new ArrayList<>();
        observable.subscribe(new ApiJcallback<T>() {
            @Override
            public void onSuccess(T t) {
                result.add(t);
            }

            @Override
            public void onError(ApiException e) {
                result.add(e);
            }

            @Override
            public void onFinish() {
            }
        });
        waitFor(() -> !result.isEmpty());
        return result;
    }

    @Test
    public void startUpFetchesTheHostListThenTheBaseConfig() {
        @SuppressWarnings("unchecked")
        List<DynamicUrl> hosts = (List<DynamicUrl>) call(CommonJRepository.getInstance()
                .getDynamicUrl(CommonAppConfig.getdDynamicUrlDefault())).get(0);
        assertEquals(api.api + "/", hosts.get(0).getApp_url());
        UrlManage.getInstance().setHostUrl(hosts.get(0).getApp_url());
        BaseConfig config = (BaseConfig) call(CommonJRepository.getInstance().baseConfig()).get(0);
        assertEquals(api.img, config.getQiniuUrl());
    }

    @Test
    public void anErrorStatusBecomesTheServersMessage() {
        ApiException e = (ApiException) call(LiveJrepository.getInstance().enterLive("no-such-room")).get(0);
        assertEquals(500, e.getStatusCode());
        assertEquals("直播间不存在", e.getMessage());
    }

    @Test
    public void anUploadIsServedUnderItsKey() throws Exception {
        File file = File.createTempFile("avatar", ".png");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(file.toPath(), bytes);
        UploadBean bean = new UploadBean(file, 0);
        List<Boolean> done = new ArrayList<>();
        new UploadQnImpl(RuntimeEnvironment.getApplication())
                .upload(Collections.singletonList(bean), false, (list, allSuccess) -> done.add(allSuccess));
        waitFor(() -> !done.isEmpty());
        assertTrue(done.get(0));
        Request get = new Request.Builder().url(api.img + "/" + bean.getRemoteFileName()).build();
        try (Response response = InfiniteServiceJadapter.getInstance().getOkHttpClient().newCall(get).execute()) {
            assertArrayEquals(bytes, response.body().bytes());
        }
    }
}
