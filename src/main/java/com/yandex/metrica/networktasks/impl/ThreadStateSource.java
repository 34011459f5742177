/*
 * Single-method source of a running flag, read through isRunning.
 */
package com.yandex.metrica.networktasks.impl;

public interface ThreadStateSource {
    boolean isRunning();
}
