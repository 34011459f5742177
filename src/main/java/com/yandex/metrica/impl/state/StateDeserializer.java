/*
 * Rebuilds a snapshot from the bytes that StateStorageComponent reads from storage.
 */
package com.yandex.metrica.impl.state;

public interface StateDeserializer<S> {

    S deserialize(byte[] data);
}
