/*
 * Immutable single-string config value, passed as the config argument of a StateUpdater in the
 * tests.
 */
package com.yandex.metrica.impl.state;

public class ComponentConfig {

    public final String value;

    public ComponentConfig(String value) {
        this.value = value;
    }
}
