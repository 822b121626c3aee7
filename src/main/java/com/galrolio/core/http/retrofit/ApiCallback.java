/*
 * Base RxJava observer that turns stream events into three callbacks. Each item goes to onSuccess,
 * and any error reaches onError as an ApiException. onFinish runs once the stream ends, whether it
 * completes or fails, so subclasses only implement those three.
 */
package com.galrolio.core.http.retrofit;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.galrolio.common.R;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.tools.AppManager;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class ApiCallback<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T model);

    public abstract void onError(ApiException e);

    public abstract void onFinish();

    @Override
    public void onComplete() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // The cast selects the abstract ApiException overload rather than this method, so an
        // ApiException reaches subclasses unchanged and the call does not recurse.
        if (e instanceof ApiException) {
            onError((ApiException) e);
        } else {
            // Any other throwable is replaced by a new ApiException built from a localized message
            // chosen by its type; the original exception is not passed on.
            String msg;
            if (e instanceof ConnectException) {
                msg = AppManager.getsApplication().getString(R.string.network_error_and_late);
            } else if (
                    (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException)) {//解析数据错误
                msg = AppManager.getsApplication().getString(R.string.parse_error_and_late);
            } else if (e instanceof HttpException) {
                msg = AppManager.getsApplication().getString(R.string.http_error_and_late);
            } else if (e instanceof SocketTimeoutException) {
                msg = AppManager.getsApplication().getString(R.string.timeout_and_late);
            } else {
                msg = AppManager.getsApplication().getString(R.string.unknow_error_and_late);
            }
            onError(new ApiException(msg));
        }
        // This runs after either branch, so onFinish follows onError just as it follows
        // onComplete.
        onFinish();
    }

    @Override
    public void onNext(@NonNull T t) {
        onSuccess(t);
    }
}
