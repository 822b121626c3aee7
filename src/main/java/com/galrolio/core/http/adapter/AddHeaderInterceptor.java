/*
 * OkHttp interceptor that copies every entry of a header map onto each outgoing request and then
 * passes the rebuilt request down the chain.
 */
package com.galrolio.core.http.adapter;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddHeaderInterceptor implements Interceptor {

    private Map<String, String> headers;

    public AddHeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headers != null && headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String headerKey : keys) {
                // addHeader appends rather than replaces, so a header the request already has is
                // sent twice.
                builder.addHeader(headerKey, headers.get(headerKey));
            }
        }

        return chain.proceed(builder.build());
    }
}
