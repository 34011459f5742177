/*
 * Reads a whole stream into a byte array under a soft size cap and closes the stream afterwards.
 * It returns an empty array when the supplier gives null or anything throws.
 */
package com.yandex.metrica.network.impl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import kotlin.jvm.functions.Function0;

public final class ResponseReader {

    public static final ResponseReader INSTANCE = new ResponseReader();

    private ResponseReader() {
    }

    public final byte[] readBytes(int maxReadSize, Function0<InputStream> streamSupplier) {
        try (InputStream inputStream = streamSupplier.invoke()) {
            if (inputStream != null) {
                try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[8192];

                    int lastReadSize = 0;
                    int totalReadSize = 0;

                    // stops at the end of the stream or once more than maxReadSize bytes were collected
                    while (-1 != (lastReadSize = inputStream.read(buffer)) && totalReadSize <= maxReadSize) {
                        if (lastReadSize > 0) {
                            outputStream.write(buffer, 0, lastReadSize);
                            totalReadSize += lastReadSize;
                        }
                    }

                    // The cap is checked before each write, so the result can exceed maxReadSize
                    // by up to one buffer: with maxReadSize 10000 and 8192-byte reads, two chunks
                    // (16384 bytes) are written before the loop stops.
                    return outputStream.toByteArray();
                }
            }
        } catch (Throwable ignored) {
        }

        return new byte[0];
    }

}
