/*
 * Builds the socket factory and trust manager pair that OkHttp takes, from the platform's default
 * trust store. A TrustManagerFactory initialised with a null KeyStore uses the system
 * certificates. Its first trust manager is cast to X509TrustManager and installed in a TLS
 * SSLContext. Each call builds a new pair; any failure, the cast included, is rethrown as an
 * IllegalStateException.
 */
package com.galrolio.core.http.retrofit;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * OkHttp 的 SSL 参数：使用系统默认的证书校验(不信任任意证书)。
 */
public class SslSocketFactory {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            SSLParams params = new SSLParams();
            params.trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers, so no client certificate is presented; the null SecureRandom
            // selects the default source.
            context.init(null, new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = context.getSocketFactory();
            return params;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
