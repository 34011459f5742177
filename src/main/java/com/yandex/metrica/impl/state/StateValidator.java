/*
 * Decides whether a freshly loaded state is kept or replaced by the initial provider's state.
 */
package com.yandex.metrica.impl.state;

public interface StateValidator<T> {

    boolean isValid(T state);
}
