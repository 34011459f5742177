/*
 * Wraps an UnderlyingNetworkTask with a numeric state machine, the policies that decide whether it
 * runs, and the rules for switching hosts. switchToState is the guarded way to change state: it
 * checks canSwitchToAnyState, and both lock the task, so two concurrent callers cannot both make
 * the same transition. handleFailure moves the task to failure and notifies the underlying task
 * only when that move succeeds.
 */
package com.yandex.metrica.networktasks.api;

import java.util.List;

/**
 * States: 1 new, 3 preparing, 4 executing, 5 success, 6 failure, 7 should not execute, 8 and 9
 * final. A task only moves forward, except from 6 back to 4 to try the next host.
 */
public final class NetworkTask {
    public int state = 1;
    public final UnderlyingNetworkTask underlyingTask;
    public final IExecutionPolicy connectionExecutionPolicy;
    public final ExponentialBackoffPolicy exponentialBackoffPolicy;
    public final List<ShouldTryNextHostCondition> shouldTryNextHostConditions;
    public final String userAgent;

    public NetworkTask(UnderlyingNetworkTask underlyingTask, IExecutionPolicy connectionExecutionPolicy,
            ExponentialBackoffPolicy exponentialBackoffPolicy,
            List<ShouldTryNextHostCondition> shouldTryNextHostConditions, String userAgent) {
        this.underlyingTask = underlyingTask;
        this.connectionExecutionPolicy = connectionExecutionPolicy;
        this.exponentialBackoffPolicy = exponentialBackoffPolicy;
        this.shouldTryNextHostConditions = shouldTryNextHostConditions;
        this.userAgent = userAgent;
    }

    /**
     * True if at least one of the listed states can be reached from the current one; an empty list
     * gives false.
     */
    public synchronized boolean canSwitchToAnyState(int... states) {
        for (int next : states) {
            // E.g. from 4 any higher number such as 5 or 6 is allowed; from 6 the task may go to
            // 7, 8, 9 or back to 4; from 8 or 9 nothing is allowed, and no state moves to itself.
            if (state != 8 && state != 9 && (next > state || state == 6 && next == 4)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Intrinsic locks are reentrant, so the check and the write happen under one lock without
     * deadlocking.
     */
    public synchronized boolean switchToState(int next) {
        if (canSwitchToAnyState(next)) {
            state = next;
            return true;
        }
        return false;
    }

    public void handleFailure(Throwable error) {
        // A task that is already failed or final doesn't switch, so onRequestError is not called a
        // second time.
        if (switchToState(6)) {
            underlyingTask.onRequestError(error);
        }
    }

    public enum Method {
        GET, POST
    }

    public interface ShouldTryNextHostCondition {
        boolean shouldTryNextHost(int responseCode);
    }
}
