/*
 * Reactive helpers for HTTP calls. Two transformers unwrap a two-level response envelope into its
 * payload, turn any failure status into an ApiException error, and run the work on an io thread
 * with results delivered on the main thread. countdown builds a one-second timer.
 */
package com.galrolio.core.tools;

import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.HttpListResponse;
import com.galrolio.core.http.response.HttpResponse;
import com.galrolio.core.http.response.ResponeData;
import com.galrolio.core.http.response.ResponeListData;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxUtil {

    /**
     * io 线程执行，主线程回调
     */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 旧接口：ret 不为 200 或 code 不为 0 时抛出 ApiException，否则取出 info。
     */
    public static <T> ObservableTransformer<HttpResponse<T>, T> httpCompose() {
        // A throw inside map ends the stream with onError, so subscribers receive the ApiException
        // instead of a value.
        return upstream -> upstream.map(response -> {
            ResponeData<T> data = response.getData();
            // The outer ret is checked before the inner code, so a non-200 ret is reported with
            // its own message even when code would fail too.
            if (response.getRet() != 200) {
                throw new ApiException(response.getRet(), response.getMsg());
            }
            if (data.getCode() != 0) {
                throw new ApiException(data.getCode(), data.getMsg());
            }
            return data.getInfo();
        }).compose(RxUtil.<T>schedulersTransformer());
    }

    /**
     * 旧接口：同 httpCompose，取出 info 列表的第一项。
     */
    public static <T> ObservableTransformer<HttpListResponse<T>, T> httpListCompose() {
        return upstream -> upstream.map(response -> {
            ResponeListData<T> data = response.getData();
            if (response.getRet() != 200) {
                throw new ApiException(response.getRet(), response.getMsg());
            }
            if (data.getCode() != 0) {
                throw new ApiException(data.getCode(), data.getMsg());
            }
            // An empty info list makes get(0) throw, and that exception also reaches subscribers
            // as an error.
            return data.getInfo().get(0);
        }).compose(RxUtil.<T>schedulersTransformer());
    }

    /**
     * 倒计时：每秒发出剩余秒数 seconds, seconds-1 … 0，发出 0 后结束。
     */
    public static Observable<Long> countdown(int seconds) {
        // interval emits 0, 1, 2… starting at once; take keeps seconds + 1 items and map counts
        // them down, so 3 gives 3, 2, 1, 0 over about three seconds.
        return Observable.interval(0, 1, TimeUnit.SECONDS).take(seconds + 1L).map(i -> seconds - i);
    }
}
