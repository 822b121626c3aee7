/*
 * OkHttp interceptor that turns form-encoded request bodies into JSON and adds the headers from a
 * map given at construction to every request before passing it on. The map is read on each call,
 * so the values it held when the client was built are what gets sent.
 */
package com.galrolio.core.http.adapter;

import androidx.collection.ArrayMap;

import com.galrolio.core.tools.GsonUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AddHeaderJinterceptor implements Interceptor {

    private Map<String, String> headers;

    public AddHeaderJinterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        Map<String, String> parameters = new ArrayMap<>();

        // Form fields are copied by name into the map, so a repeated name keeps only its last
        // value: a=1&a=2 ends up as a=2.
        if (originalRequest.body() instanceof FormBody) {
            FormBody formBody = (FormBody) originalRequest.body();
            for (int i = 0; i < formBody.size(); i++) {
                parameters.put(formBody.name(i), formBody.value(i));
            }
        } else {
            HttpUrl httpUrl = originalRequest.url();
            Set<String> names = httpUrl.queryParameterNames();
            for (String name : names) {
                parameters.put(name, httpUrl.queryParameter(name));
            }
        }


        if (originalRequest.body() instanceof FormBody) {
            // Swaps the form body for a JSON object of the collected fields with string values, so
            // name=x&age=3 is sent as JSON keys name and age with values "x" and "3".
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.toJson(parameters)));
        }

        if (headers != null && headers.size() > 0) {
            Set<String> keys = headers.keySet();
            Iterator<String> iterator = keys.iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                // addHeader appends rather than replaces, so a header the request already has
                // under the same name is sent twice.
                builder.addHeader(key, headers.get(key));
            }
        }
        return chain.proceed(builder.build());
    }
}
