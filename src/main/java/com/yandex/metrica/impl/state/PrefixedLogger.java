/*
 * Builds log prefixes of the form "[package] : [tag] " and formats messages with Locale.US, so
 * numbers render the same whatever the device locale is.
 */
package com.yandex.metrica.impl.state;

import android.content.Context;

import java.util.Locale;

public abstract class PrefixedLogger extends AbstractLogger {

    /**
     * Static and shared by all loggers; it stays empty until initPackagePrefix is called, so
     * messages logged before that carry only the tag part.
     */
    private static String packagePrefix = "";
    private final String tagPrefix;

    public PrefixedLogger(String tag) {
        super(false);
        tagPrefix = "[" + CoreUtils.formatTag(tag) + "] ";
    }

    public static void initPackagePrefix(Context context) {
        packagePrefix = "[" + context.getPackageName() + "] : ";
    }

    @Override
    public String getPrefix() {
        String currentPackagePrefix = packagePrefix;
        return (currentPackagePrefix != null ? currentPackagePrefix : "")
                + (tagPrefix != null ? tagPrefix : "");
    }

    @Override
    public String formatMessage(String format, Object[] params) {
        return String.format(Locale.US, format, params);
    }

}
