/*
 * Immutable result of a Call: a completion flag, the HTTP status code, separate success and error
 * bodies, response headers mapping each name to all of its values, and any thrown exception.
 */
package com.yandex.metrica.network;

import java.util.List;
import java.util.Map;

public final class Response {
    public final boolean completed;
    public final int code;
    public final byte[] responseData;
    public final byte[] errorData;
    public final Map<String, List<String>> headers;
    public final Throwable exception;

    public Response(boolean completed, int code, byte[] responseData, byte[] errorData,
            Map<String, List<String>> headers, Throwable exception) {
        this.completed = completed;
        this.code = code;
        this.responseData = responseData;
        this.errorData = errorData;
        this.headers = headers;
        this.exception = exception;
    }
}
