/*
 * A request bound to a client whose execute returns a Response; NetworkClient.newCall creates
 * these.
 */
package com.yandex.metrica.network;

public interface Call {
    Response execute();
}
