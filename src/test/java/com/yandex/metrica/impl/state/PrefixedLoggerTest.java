/*
 * Robolectric tests for PrefixedLogger output under the Metrica log tag. The first test checks
 * that messages carry the logger's own tag prefix, are formatted with a point as decimal separator
 * even under a German default locale, and gain a package-name prefix once initPackagePrefix has
 * run. The second checks that a disabled logger writes nothing.
 */
package com.yandex.metrica.impl.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrefixedLoggerTest {

    static class TestLogger extends PrefixedLogger {
        TestLogger(boolean enabled) {
            // The enabled state is applied after construction, through setEnabled.
            super("tag");
            setEnabled(enabled);
        }
    }

    @Test
    public void enabledWritesPrefixedUsMessage() {
        Locale saved = Locale.getDefault();
        // The German locale uses a comma as decimal separator, so the expected 1.5 shows the
        // logger does not format with the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            TestLogger logger = new TestLogger(true);
            logger.info("v=%.1f", 1.5);
            Context ctx = RuntimeEnvironment.getApplication();
            // Lines logged before this call carry only the tag prefix; lines logged after it start
            // with the package name followed by a colon.
            PrefixedLogger.initPackagePrefix(ctx);
            logger.info("v=%.1f", 2.5);
            assertEquals(List.of("[tag] v=1.5", "[" + ctx.getPackageName() + "] : [tag] v=2.5"),
                    ShadowLog.getLogsForTag("Metrica").stream().map(l -> l.msg).collect(Collectors.toList()));
        } finally {
            // Restored in finally so that a failed assertion doesn't leave the German locale in
            // place for later tests.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void disabledWritesNothing() {
        new TestLogger(false).info("v");
        // Expects no entries at all under the Metrica tag from this test.
        assertTrue(ShadowLog.getLogsForTag("Metrica").isEmpty());
    }
}
