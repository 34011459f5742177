/*
 * Runs whole network tasks under Robolectric: each test wraps a Task in a NetworkTask, runs it
 * through TaskRunnableFactory, then checks the TlsServer's request log and headers. Task supplies
 * hosts, request, response holder and socket factory, and records a refusal. The last test drives
 * ExponentialBackoffPolicy on its own against Robolectric's system clock.
 */
package com.yandex.metrica.networktasks;

import static org.junit.Assert.*;

import com.yandex.metrica.networktasks.api.*;
import com.yandex.metrica.networktasks.impl.TaskRunnableFactory;

import java.time.Duration;
import java.util.*;

import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class NetworkTaskRunnerTest {
    private TlsServer server;

    @After
    public void stop() {
        // Tests that start no TlsServer leave this field null.
        if (server != null) server.server.stop(0);
    }

    // the README example
    private static NetworkTask run(Task task, IExecutionPolicy policy) {
        var networkTask = new NetworkTask(task, policy, new ExponentialBackoffPolicy(),
                List.of(code -> code >= 500), "demo/1.0");
        // run() is called on the test thread, and the assertions after it rely on the task having
        // finished when it returns.
        new TaskRunnableFactory().create(networkTask, () -> true).run();
        return networkTask;
    }

    @Test
    public void triesNextHostOverHttps() throws Exception {
        server = new TlsServer();
        // The first host answers 500 and the second 200, so the log shows one request to each in
        // turn, each with the v=1 query added by Task's FullUrlFormer.
        var task = new Task(server.factory, server.url("https", "/500"), server.url("http", "/200"));
        assertEquals(5, run(task, () -> true).state);
        assertEquals("body/200", new String(task.response.responseData));
        assertEquals("[GET /500?v=1, GET /200?v=1]", server.log.toString());
    }

    @Test
    public void postSendsBodyAndHeaders() throws Exception {
        server = new TlsServer();
        var task = new Task(server.factory, server.url("https", "/200"));
        task.request.method = NetworkTask.Method.POST;
        task.request.postData = "data".getBytes();
        // The expected header "5" shows this value is cut down, not rounded up to 6.
        task.request.sendTimestamp = 5999L;
        // The list goes out as one header, joined by commas, with the null written as "null".
        task.request.headers.put("X-List", Arrays.asList("a", null, "b"));
        run(task, () -> true);
        assertEquals("[POST /200?v=1 data]", server.log.toString());
        assertEquals("5", server.headers.getFirst("Send-Timestamp"));
        assertEquals("a,null,b", server.headers.getFirst("X-List"));
    }

    @Test
    public void refusedTaskIsNotRun() {
        var task = new Task(null, "https://127.0.0.1:1/200");
        // The policy refuses, so the test checks only that the refusal callback ran, not any
        // request.
        assertEquals(7, run(task, () -> false).state);
        assertTrue(task.refused);
    }

    @Test
    public void backoffWaitsAfterFailedRounds() {
        var policy = new ExponentialBackoffPolicy();
        var config = new RetryPolicyConfig(5, 3);
        // After each failed round the policy refuses until the wait has fully passed: 1 ms short
        // still refuses and the last millisecond allows. The first wait is 3000 ms and the second
        // 5000 ms.
        for (long wait : new long[] {3000, 5000}) {
            policy.onHostAttemptFinished(false);
            policy.onAllHostsAttemptsFinished(false);
            ShadowSystemClock.advanceBy(Duration.ofMillis(wait - 1));
            assertFalse(policy.canBeExecuted(config));
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            assertTrue(policy.canBeExecuted(config));
        }
        // A successful round lets the task run at once, with no clock advance.
        policy.onHostAttemptFinished(true);
        policy.onAllHostsAttemptsFinished(true);
        assertTrue(policy.canBeExecuted(config));
    }

    static class Task implements UnderlyingNetworkTask {
        final FullUrlFormer<String> urls;
        RequestDataHolder request = new RequestDataHolder();
        ResponseDataHolder response = new ResponseDataHolder(code -> code == 200);
        SSLSocketFactory factory;
        boolean refused;

        Task(SSLSocketFactory factory, String... hosts) {
            this.factory = factory;
            urls = new FullUrlFormer<>(List.of(hosts), () -> "1", (uri, v) -> uri.appendQueryParameter("v", v));
        }

        public String description() { return ""; }
        public RetryPolicyConfig getRetryPolicyConfig() { return new RetryPolicyConfig(60, 1); }
        public FullUrlFormer<?> getFullUrlFormer() { return urls; }
        public RequestDataHolder getRequestDataHolder() { return request; }
        public ResponseDataHolder getResponseDataHolder() { return response; }
        public SSLSocketFactory getSslSocketFactory() { return factory; }
        public boolean onCreateTask() { return true; }
        public boolean onRequestComplete() { return response.responseCode == 200; }
        public void onPerformRequest() { }
        public void onPostRequestComplete(boolean success) { }
        public void onRequestError(Throwable error) { }
        public void onShouldNotExecute() { refused = true; }
    }
}
