// Stands in for the download library: the queue of running downloads.
package download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadQueue {
    private static final DownloadQueue INSTANCE = new DownloadQueue();
    private final AtomicInteger ids = new AtomicInteger();
    public final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    public static DownloadQueue getInstance() {
        return INSTANCE;
    }

    public int start(String url, String dir, String name, DownloadRequest.Listener listener) {
        DownloadRequest request = new DownloadRequest(ids.incrementAndGet(), url, dir, name, listener);
        requests.put(request.id, request);
        request.future = DownloadExecutors.getInstance().pool.background.submit(request);
        return request.id;
    }
}
