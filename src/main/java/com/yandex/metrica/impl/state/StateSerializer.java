/*
 * Encodes a snapshot into the bytes that StateStorageComponent saves after each update.
 */
package com.yandex.metrica.impl.state;

public interface StateSerializer<S> {

    byte[] serialize(S snapshot);
}
