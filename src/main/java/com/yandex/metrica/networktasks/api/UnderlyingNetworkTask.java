/*
 * Callbacks and data that a NetworkTask drives: the retry config, URL former, request and response
 * holders, and SSL factory it needs, plus hooks for task creation, the request, its completion,
 * errors and a skipped run. NetworkTask.handleFailure calls onRequestError.
 */
package com.yandex.metrica.networktasks.api;

import javax.net.ssl.SSLSocketFactory;

public interface UnderlyingNetworkTask {
    String description();

    RetryPolicyConfig getRetryPolicyConfig();

    FullUrlFormer<?> getFullUrlFormer();

    RequestDataHolder getRequestDataHolder();

    ResponseDataHolder getResponseDataHolder();

    SSLSocketFactory getSslSocketFactory();

    boolean onCreateTask();

    void onPerformRequest();

    boolean onRequestComplete();

    void onPostRequestComplete(boolean success);

    void onRequestError(Throwable error);

    void onShouldNotExecute();
}
