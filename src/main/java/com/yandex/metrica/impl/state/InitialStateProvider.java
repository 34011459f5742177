/*
 * Supplies the fallback state that StateStorageComponent.load uses when a loaded state fails
 * validation.
 */
package com.yandex.metrica.impl.state;

public interface InitialStateProvider<T> {

    T get();
}
