/*
 * Constants-only holder for a 30-second default network timeout; the private constructor blocks
 * instantiation.
 */
package com.yandex.metrica.networktasks.impl;

public final class NetworkTimeouts {
    // milliseconds
    public static final int DEFAULT_TIMEOUT = 30000;

    private NetworkTimeouts() {
    }
}
