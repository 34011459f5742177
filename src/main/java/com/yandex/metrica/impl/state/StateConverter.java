/*
 * Turns a stored snapshot into the in-memory state; StateStorageComponent uses it after both load
 * and update.
 */
package com.yandex.metrica.impl.state;

public interface StateConverter<S, T> {

    T convert(S snapshot);
}
