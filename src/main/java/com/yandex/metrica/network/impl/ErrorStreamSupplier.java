/*
 * Lazy Kotlin Function0 that returns a connection's error body stream;
 * HttpURLConnection.getErrorStream gives null when there is no error body, so callers must handle
 * null.
 */
package com.yandex.metrica.network.impl;

import java.io.InputStream;
import java.net.HttpURLConnection;

import kotlin.jvm.functions.Function0;

public final class ErrorStreamSupplier implements Function0<InputStream> {
    private final HttpURLConnection connection;

    public ErrorStreamSupplier(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public InputStream invoke() {
        return connection.getErrorStream();
    }
}
