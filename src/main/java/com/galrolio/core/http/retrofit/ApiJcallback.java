/*
 * Base observer for new-API calls. Each onNext is passed to onSuccess, and a normal completion
 * calls onFinish. A failure is first turned into a single ApiException: one passed through
 * unchanged, one built from the HTTP code and server message for an HttpException, or one with
 * code 0 and a localized message chosen by exception type. onError(ApiException) gets that
 * exception, then onFinish runs, so subclasses can put cleanup that must follow both outcomes in
 * onFinish.
 */
package com.galrolio.core.http.retrofit;

import android.net.ParseException;
import android.text.TextUtils;

import com.galrolio.common.R;
import com.galrolio.common.event.LoginInvalidEvent;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.tools.AppManager;
import com.galrolio.core.tools.LogUtil;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * 新接口回调：HTTP 错误转为 ApiException(状态码, 服务端消息)，401 表示登录失效并发出 LoginInvalidEvent；
 * 成功或失败之后都回调 onFinish。
 */
public abstract class ApiJcallback<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T model);

    public abstract void onError(ApiException e);

    public abstract void onFinish();

    @Override
    public void onNext(@NonNull T t) {
        onSuccess(t);
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d("ApiJcallback: " + e);
        if (e instanceof ApiException) {
            onError((ApiException) e);
        } else if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            // Posted before the subclass's onError runs, so the login-invalid event fires even if
            // the subclass ignores the error.
            if (he.code() == 401) {
                EventBus.getDefault().post(new LoginInvalidEvent());
            }
            String msg = errorMessage(he);
            // An empty message falls back to the generic HTTP error string. For example, a 500
            // with body {"code":1,"msg":"busy"} yields ApiException(500, "busy").
            onError(new ApiException(he.code(), TextUtils.isEmpty(msg) ? getString(R.string.http_error_and_late) : msg));
        } else {
            int msgRes;
            if (e instanceof ConnectException) {
                msgRes = R.string.network_error_and_late;
            } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
                msgRes = R.string.parse_error_and_late;
            } else if (e instanceof SocketTimeoutException) {
                msgRes = R.string.timeout_and_late;
            } else {
                msgRes = R.string.unknow_error_and_late;
            }
            onError(new ApiException(getString(msgRes)));
        }
        onFinish();
    }

    /**
     * 错误响应体为 {"code":<n>,"msg":"..."} 时取 msg，否则整个响应体按纯文本作为消息。
     */
    private static String errorMessage(HttpException e) {
        // Starts empty, so a failure before the body is read returns "", which the caller replaces
        // with the generic message.
        String body = "";
        try {
            // string() reads and consumes the error body, so it can be read only once.
            body = e.response().errorBody().string();
            // Anything that fails here is caught and the raw body is returned: a non-JSON body, a
            // non-object, or a missing msg key. A plain-text "Bad Gateway" body becomes the
            // message.
            return new JsonParser().parse(body).getAsJsonObject().get("msg").getAsString();
        } catch (Exception notJson) {
            return body;
        }
    }

    private static String getString(int resId) {
        return AppManager.getsApplication().getString(resId);
    }
}
