/*
 * Immutable single-string state with a nested Snapshot that holds the same kind of value in stored
 * form; StateStorageBindingTest converts between the two.
 */
package com.yandex.metrica.impl.state;

public class ComponentState {

    public final String value;

    public ComponentState(String value) {
        this.value = value;
    }

    public static class Snapshot {

        public final String value;

        public Snapshot(String value) {
            this.value = value;
        }
    }
}
