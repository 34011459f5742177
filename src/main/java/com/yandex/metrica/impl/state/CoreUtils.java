/*
 * Null-safe tag helper: formatTag returns the tag unchanged, or an empty string for null.
 */
package com.yandex.metrica.impl.state;

public final class CoreUtils {

    public static String formatTag(String tag) {
        return tag == null ? "" : tag;
    }
}
