// Stands in for the download library: the queue of running downloads.
package m1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final AtomicInteger ids = new AtomicInteger();
    public final Map<Integer, a_2> a = new ConcurrentHashMap<>();

    public static b_2 a() {
        return INSTANCE;
    }

    public int start(String url, String dir, String name, a_2.Listener listener) {
        a_2 request = new a_2(ids.incrementAndGet(), url, dir, name, listener);
        a.put(request.m, request);
        request.e = j1.a_2.a().a.b.submit(request);
        return request.m;
    }
}
