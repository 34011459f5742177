/*
 * Tracks consecutive failed rounds and the time of the last host attempt, and holds back new
 * rounds until a backoff delay has passed. onHostAttemptFinished stamps the time,
 * onAllHostsAttemptsFinished resets or increments the count, and canBeExecuted compares the
 * elapsed time with the delay. All three methods lock the same instance.
 */
package com.yandex.metrica.networktasks.api;

import android.os.SystemClock;

public final class ExponentialBackoffPolicy {
    private long lastAttemptTime;
    private int failedRounds;

    public synchronized void onHostAttemptFinished(boolean successful) {
        // elapsedRealtime keeps counting through deep sleep and is unaffected by wall-clock
        // changes.
        lastAttemptTime = SystemClock.elapsedRealtime();
    }

    public synchronized void onAllHostsAttemptsFinished(boolean successful) {
        // Any success clears the backoff entirely; e.g. three failures followed by one success
        // leave zero rounds.
        failedRounds = successful ? 0 : failedRounds + 1;
    }

    // After n failed rounds, waits min(maxInterval, multiplier * 2^(n-1)) seconds after the last attempt.
    public synchronized boolean canBeExecuted(RetryPolicyConfig config) {
        if (failedRounds == 0) {
            return true;
        }
        double seconds = Math.min(config.maxIntervalSeconds,
                config.exponentialMultiplier * Math.pow(2, failedRounds - 1));
        // E.g. multiplier 5, max 60 and three failed rounds give min(60, 5*4) = 20 s, so 20000 ms
        // must pass; with five rounds, 5*16 = 80 is capped at 60.
        return SystemClock.elapsedRealtime() - lastAttemptTime >= seconds * 1000;
    }
}
