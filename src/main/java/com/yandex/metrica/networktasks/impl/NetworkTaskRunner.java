/*
 * Runs one network task across its list of hosts. It first checks that the root thread is running
 * and that both the connection and backoff policies allow execution. It then repeatedly moves the
 * task through numbered states, builds a full url for the next host, sends the request through a
 * fresh NetworkClient and records the reply in the task's ResponseDataHolder. After a failed
 * attempt it tries the next host only while hosts remain, the task is in neither state 8 nor 9,
 * and every next-host condition agrees. The backoff policy is told about each host attempt and,
 * when at least one ran, about the overall result. If the first check fails, the task is switched
 * to state 7 and told it should not execute.
 */
package com.yandex.metrica.networktasks.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.yandex.metrica.network.NetworkClient;
import com.yandex.metrica.network.Request;
import com.yandex.metrica.network.Response;
import com.yandex.metrica.networktasks.api.ExponentialBackoffPolicy;
import com.yandex.metrica.networktasks.api.FullUrlFormer;
import com.yandex.metrica.networktasks.api.IExecutionPolicy;
import com.yandex.metrica.networktasks.api.NetworkTask;
import com.yandex.metrica.networktasks.api.RequestDataHolder;
import com.yandex.metrica.networktasks.api.ResponseDataHolder;
import com.yandex.metrica.networktasks.api.UnderlyingNetworkTask;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class NetworkTaskRunner implements Runnable {

    public final NetworkTask task;

    public final ThreadStateSource rootThreadStateSource;
    public final RequestPerformer requestPerformer;

    public NetworkTaskRunner(NetworkTask networkTask, ThreadStateSource rootThreadStateSource,
            RequestPerformer requestPerformer) {
        task = networkTask;
        this.rootThreadStateSource = rootThreadStateSource;
        this.requestPerformer = requestPerformer;
    }

    @Override
    public final void run() {
        boolean taskInitialized = false;

        NetworkTask networkTask = task;
        ExponentialBackoffPolicy exponentialBackoffPolicy = networkTask.exponentialBackoffPolicy;
        IExecutionPolicy connectionExecutionPolicy = networkTask.connectionExecutionPolicy;

        // Checked once up front; a false result skips the whole loop and leads to the state 7
        // branch at the end.
        boolean canBeExecuted =
                rootThreadStateSource.isRunning() &&
                connectionExecutionPolicy.canBeExecuted() &&
                exponentialBackoffPolicy.canBeExecuted(task.underlyingTask.getRetryPolicyConfig());

        if (canBeExecuted) {
            boolean shouldCreateTasks = task.switchToState(3) ? task.underlyingTask.onCreateTask() : false;
            // If the switch to state 3 or onCreateTask returns false, the loop never runs, yet
            // taskInitialized still becomes true, so onShouldNotExecute is not called and
            // requestSuccessful stays null.
            Boolean requestSuccessful = null;

            while (rootThreadStateSource.isRunning() &&
                    shouldCreateTasks &&
                    exponentialBackoffPolicy.canBeExecuted(task.underlyingTask.getRetryPolicyConfig())) {
                Objects.requireNonNull(requestPerformer);
                NetworkTask currentTask = task;
                // If the task cannot move to state 4, no url is built and the attempt is reported
                // through handleFailure(null).
                boolean prepared = currentTask.switchToState(4);
                if (prepared) {
                    // moves to the next host and builds its full url
                    currentTask.underlyingTask.getFullUrlFormer().attemptIndex++;
                    FullUrlFormer fullUrlFormer = currentTask.underlyingTask.getFullUrlFormer();
                    // The index is advanced before the host is read, so hosts are tried in list
                    // order and the index always names the host of the latest attempt.
                    Uri.Builder uriBuilder = Uri.parse((String) fullUrlFormer.hosts.get(fullUrlFormer.attemptIndex))
                            .buildUpon();
                    Object config = fullUrlFormer.configProvider.getConfig();
                    // The config is asked for again on every attempt, and its parameters are
                    // appended to this host's url.
                    fullUrlFormer.paramsAppender.appendParams(uriBuilder, config);
                    fullUrlFormer.url = uriBuilder.build().toString();
                    currentTask.underlyingTask.onPerformRequest();
                }

                boolean onRequestComplete;
                if (prepared) {
                    FullUrlFormer fullUrlFormer = currentTask.underlyingTask.getFullUrlFormer();
                    // The url is upgraded from http to https before sending; a null or blank url
                    // (after trimming) goes to the failure branch that lists all hosts.
                    String url = new HttpsUrl(fullUrlFormer.url).url;
                    if (url != null && !TextUtils.isEmpty(StringsKt.trim(url).toString())) {
                        Request.Builder requestBuilder = new Request.Builder(url);
                        requestBuilder.addHeader("Accept", "application/json");
                        requestBuilder.addHeader("User-Agent", currentTask.userAgent);
                        RequestDataHolder requestDataHolder = currentTask.underlyingTask.getRequestDataHolder();
                        HashMap headers = requestDataHolder.headers;
                        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                            String key = (String) entry.getKey();
                            Iterable values = (Iterable) entry.getValue();
                            // joins the header values with commas
                            StringBuilder joinedValues = new StringBuilder();
                            int count = 0;
                            for (Object item : values) {
                                if (++count > 1) {
                                    joinedValues.append((CharSequence) ",");
                                }
                                // A null item is appended as the text "null" by StringBuilder; for
                                // example, the values ["gzip", 'x', 7] become "gzip,x,7".
                                if (item == null || item instanceof CharSequence) {
                                    joinedValues.append((CharSequence) item);
                                    continue;
                                }
                                if (item instanceof Character) {
                                    joinedValues.append(((Character) item).charValue());
                                    continue;
                                }
                                joinedValues.append((CharSequence) String.valueOf(item));
                            }
                            requestBuilder.addHeader(key, joinedValues.toString());
                        }
                        // The body, the POST method and the send headers are set only for POST
                        // with non-empty data; otherwise the request keeps the builder's default
                        // method.
                        if (NetworkTask.Method.POST == requestDataHolder.method) {
                            byte[] postData = requestDataHolder.postData;
                            if (postData != null && postData.length != 0) {
                                requestBuilder.body = postData;
                                requestBuilder.method = "POST";
                                Long sendTimestamp = requestDataHolder.sendTimestamp;
                                if (sendTimestamp != null) {
                                    // Send-Timestamp is sent in whole seconds, e.g. 1500 ms
                                    // becomes "1".
                                    requestBuilder.addHeader("Send-Timestamp",
                                            String.valueOf(TimeUnit.MILLISECONDS.toSeconds(sendTimestamp.longValue())));
                                }
                                Integer sendTimezone = requestDataHolder.sendTimezone;
                                if (sendTimezone != null) {
                                    requestBuilder.addHeader("Send-Timezone", String.valueOf(sendTimezone.intValue()));
                                }
                            }
                        }
                        NetworkClient.Builder clientBuilder = new NetworkClient.Builder();
                        // Every attempt builds a new client that uses the same timeout for connect
                        // and read, plus the task's own socket factory.
                        int timeout = NetworkTimeouts.DEFAULT_TIMEOUT;
                        clientBuilder.withConnectTimeout(timeout);
                        clientBuilder.withReadTimeout(timeout);
                        clientBuilder.sslSocketFactory = currentTask.underlyingTask.getSslSocketFactory();
                        Response response = clientBuilder.build().newCall(requestBuilder.build()).execute();
                        int responseCode = response.code;
                        ResponseDataHolder responseDataHolder = currentTask.underlyingTask.getResponseDataHolder();
                        // The code and headers are always stored, but responseData is stored only
                        // when the validity checker accepts the code, so a rejected reply leaves
                        // the previous data in place.
                        responseDataHolder.responseCode = responseCode;
                        responseDataHolder.responseHeaders = response.headers;
                        if (responseDataHolder.responseValidityChecker.isResponseValid(responseCode)) {
                            responseDataHolder.responseData = response.responseData;
                        }
                        if (response.completed) {
                            boolean stateSwitched;
                            // The state check, onRequestComplete and the state write all happen
                            // under the task's lock so no other state switch can interleave;
                            // onPostRequestComplete is called after the lock is released, and only
                            // if the switch to state 5 or 6 happened.
                            synchronized (currentTask) {
                                if (currentTask.canSwitchToAnyState(5, 6)) {
                                    onRequestComplete = currentTask.underlyingTask.onRequestComplete();
                                    if (onRequestComplete) {
                                        currentTask.state = 5;
                                    } else {
                                        currentTask.state = 6;
                                    }
                                    stateSwitched = true;
                                } else {
                                    onRequestComplete = false;
                                    stateSwitched = false;
                                }
                            }
                            if (stateSwitched) {
                                currentTask.underlyingTask.onPostRequestComplete(onRequestComplete);
                            }
                        } else {
                            // A response that did not complete goes to handleFailure with its
                            // throwable, and onRequestComplete is not called.
                            currentTask.handleFailure(response.exception);
                            onRequestComplete = false;
                        }
                    } else {
                        StringBuilder message = new StringBuilder("Task ")
                                .append(currentTask.underlyingTask.description())
                                .append(" url is `").append(url).append("`. ").append("All hosts = ");
                        UnderlyingNetworkTask underlyingTask = currentTask.underlyingTask;
                        FullUrlFormer underlyingUrlFormer = underlyingTask.getFullUrlFormer();
                        List hosts = underlyingUrlFormer.hosts;
                        String text = message.append(hosts != null ? hosts.toString() : null).toString();
                        currentTask.handleFailure(new IllegalArgumentException(text));
                        onRequestComplete = false;
                    }
                } else {
                    currentTask.handleFailure(null);
                    onRequestComplete = false;
                }
                requestSuccessful = onRequestComplete;

                // A successful attempt ends the loop at once; a failed one decides below whether
                // another host should be tried.
                if (!requestSuccessful) {
                    NetworkTask task = this.task;
                    synchronized (task) {
                        FullUrlFormer fullUrlFormer = task.underlyingTask.getFullUrlFormer();
                        // With two hosts, after index 0 this is 0 + 1 < 2, which is true; after
                        // index 1 it is false and the loop ends.
                        boolean hasMoreHosts = fullUrlFormer.attemptIndex + 1 < fullUrlFormer.hosts.size();
                        // This is the last stored responseCode, which may come from an earlier
                        // attempt if this one never got a response.
                        int statusCode = task.underlyingTask.getResponseDataHolder().responseCode;
                        boolean shouldTryNextHost = true;
                        for (Object condition : task.shouldTryNextHostConditions) {
                            if (!((NetworkTask.ShouldTryNextHostCondition) condition).shouldTryNextHost(statusCode)) {
                                shouldTryNextHost = false;
                                break;
                            }
                        }

                        int status = task.state;

                        boolean hasFinalState = status == 9 || status == 8;
                        // canBeExecuted is reused here only to carry this decision out of the
                        // synchronized block.
                        canBeExecuted = !hasFinalState && hasMoreHosts && shouldTryNextHost;
                    }

                    if (canBeExecuted) {
                        shouldCreateTasks = true;
                    } else {
                        shouldCreateTasks = false;
                    }
                } else {
                    shouldCreateTasks = false;
                }

                // Called after every attempt with its outcome, before the loop condition checks
                // the backoff policy again.
                exponentialBackoffPolicy.onHostAttemptFinished(requestSuccessful);
            }

            taskInitialized = true;

            if (requestSuccessful != null) {
                // Called once with the outcome of the last attempt; it is skipped when no attempt
                // ran.
                exponentialBackoffPolicy.onAllHostsAttemptsFinished(requestSuccessful);
            }
        }

        if (!taskInitialized) {
            // Reached only when the initial check failed; onShouldNotExecute runs only if the
            // switch to state 7 succeeds.
            if (networkTask.switchToState(7)) {
                networkTask.underlyingTask.onShouldNotExecute();
            }
        }
    }

}
