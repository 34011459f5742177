/*
 * Lazy Kotlin Function0 that opens a connection's response body stream. Function0.invoke cannot
 * declare checked exceptions, so a failed getInputStream, including one caused by an HTTP error
 * status, surfaces as an UncheckedIOException.
 */
package com.yandex.metrica.network.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;

import kotlin.jvm.functions.Function0;

public final class ResponseStreamSupplier implements Function0<InputStream> {
    private final HttpURLConnection connection;

    public ResponseStreamSupplier(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public InputStream invoke() {
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            // Wraps the IOException rather than swallowing it, keeping it as the cause.
            throw new UncheckedIOException(e);
        }
    }
}
