/*
 * Produces a new snapshot from the current state and a config; StateStorageComponent persists that
 * snapshot.
 */
package com.yandex.metrica.impl.state;

public interface StateUpdater<S, C, T> {

    S update(T state, C config);
}
