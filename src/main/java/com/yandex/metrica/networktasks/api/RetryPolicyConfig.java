/*
 * Immutable retry limits read by ExponentialBackoffPolicy: the delay cap in seconds and the
 * multiplier for the doubling delay.
 */
package com.yandex.metrica.networktasks.api;

public final class RetryPolicyConfig {
    public final int maxIntervalSeconds;
    public final int exponentialMultiplier;

    public RetryPolicyConfig(int maxIntervalSeconds, int exponentialMultiplier) {
        this.maxIntervalSeconds = maxIntervalSeconds;
        this.exponentialMultiplier = exponentialMultiplier;
    }
}
