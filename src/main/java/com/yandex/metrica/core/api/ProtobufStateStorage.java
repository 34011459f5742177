/*
 * Key-value store of raw byte arrays; StateStorageComponent reads and saves one entry under its
 * threadKey.
 */
package com.yandex.metrica.core.api;

public interface ProtobufStateStorage {

    byte[] read(String key);

    void save(String key, byte[] data);
}
