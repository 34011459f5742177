/*
 * Builds a NetworkTaskRunner for a task and thread-state source, giving each runner its own new
 * RequestPerformer.
 */
package com.yandex.metrica.networktasks.impl;

import com.yandex.metrica.networktasks.api.NetworkTask;

public final class TaskRunnableFactory {

    public final NetworkTaskRunner create(NetworkTask task, ThreadStateSource rootThreadStateSource) {
        return new NetworkTaskRunner(task, rootThreadStateSource, new RequestPerformer());
    }

}
