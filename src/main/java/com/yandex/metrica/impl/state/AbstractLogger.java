/*
 * Base for loggers that write info lines to the Android log under one fixed tag, using a prefix
 * and message formatting supplied by the subclass. Output can be switched on or off at runtime.
 */
package com.yandex.metrica.impl.state;

import android.util.Log;

public abstract class AbstractLogger {

    private static final String TAG = "Metrica";
    /**
     * Volatile so that a setEnabled call on one thread is seen by info on another.
     */
    private volatile boolean enabled;

    public AbstractLogger(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract String getPrefix();

    public abstract String formatMessage(String format, Object[] params);

    /**
     * When disabled, neither getPrefix nor formatMessage runs.
     */
    public void info(String message, Object... params) {
        if (enabled) {
            Log.i(TAG, getPrefix() + formatMessage(message, params));
        }
    }
}
