/*
 * Immutable HTTP client settings, built through Builder, that create Call objects for Requests.
 * The two timeouts come from the builder's chain methods, and the SSL socket factory is copied
 * from the builder's public field. The cache, redirect and size settings are fixed. newCall pairs
 * the client and a request with a new connection factory in an HttpCall.
 */
package com.yandex.metrica.network;

import com.yandex.metrica.network.impl.HttpCall;
import com.yandex.metrica.network.impl.UrlConnectionFactory;

import javax.net.ssl.SSLSocketFactory;

public final class NetworkClient {
    /**
     * Boxed so that null can mean the builder's setter was never called.
     */
    public final Integer readTimeout;
    public final Integer connectTimeout;
    // Left null, so the connection's defaults apply.
    public final Boolean useCaches = null;
    public final Boolean instanceFollowRedirects = null;
    public final SSLSocketFactory sslSocketFactory;
    /**
     * Integer.MAX_VALUE bytes, which sets no practical size limit.
     */
    public final int maxResponseSize = Integer.MAX_VALUE;

    private NetworkClient(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
        sslSocketFactory = builder.sslSocketFactory;
    }

    /**
     * Each call gets its own UrlConnectionFactory; the client keeps no per-call state.
     */
    public Call newCall(Request request) {
        return new HttpCall(this, request, new UrlConnectionFactory());
    }

    public static final class Builder {
        private Integer readTimeout;
        private Integer connectTimeout;
        /**
         * Public and without a chain setter, so callers assign it directly before build.
         */
        public SSLSocketFactory sslSocketFactory;

        public Builder withConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder withReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        /**
         * The constructor copies the builder's values, so later builder changes don't reach an
         * already built client.
         */
        public NetworkClient build() {
            return new NetworkClient(this);
        }
    }
}
