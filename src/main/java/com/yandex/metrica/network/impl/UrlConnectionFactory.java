/*
 * Stateless, memberless factory type; NetworkClient creates a new one for each call.
 */
package com.yandex.metrica.network.impl;

public final class UrlConnectionFactory {
}
