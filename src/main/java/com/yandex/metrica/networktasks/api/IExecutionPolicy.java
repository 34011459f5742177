/*
 * Yes-or-no gate on whether a task may run now; NetworkTask holds one as its connection policy.
 */
package com.yandex.metrica.networktasks.api;

public interface IExecutionPolicy {
    boolean canBeExecuted();
}
