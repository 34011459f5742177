/*
 * Description of an HTTP request built through Builder, which defaults to GET with an empty body
 * and no headers. The url is fixed when the builder is created.
 */
package com.yandex.metrica.network;

import java.util.HashMap;
import java.util.Map;

public final class Request {
    public final String url;
    public final String method;
    public final byte[] body;
    public final Map<String, String> headers;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        // The request shares the builder's header map rather than copying it, so an addHeader call
        // after build also shows up in this Request.
        headers = builder.headers;
    }

    public static final class Builder {
        public final String url;
        public String method = "GET";
        /**
         * An empty array rather than null, so readers can use body.length without a null check.
         */
        public byte[] body = new byte[0];
        public final Map<String, String> headers = new HashMap<String, String>();

        public Builder(String url) {
            this.url = url;
        }

        /**
         * A repeated name overwrites the earlier value, so each header name has one value.
         */
        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
