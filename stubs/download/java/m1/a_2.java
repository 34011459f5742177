// Stands in for the download library: one download request and its transfer.
package m1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public class a_2 implements Runnable {
    public interface Listener {
        void onProgress(long done, long total);
        void onComplete();
        void onError(Exception e);
        void onCancel();
    }

    public final String a, b, c;
    public final int m;
    public volatile int n;
    public volatile Future<?> e;
    public final Listener l;

    a_2(int id, String url, String dir, String name, Listener listener) {
        m = id; a = url; b = dir; c = name; l = listener;
    }

    @Override
    public void run() {
        Executor main = j1.a_2.a().a.c;
        String temp = p1.b_2.c(b, c);
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(a).openConnection();
            long total = http.getContentLengthLong();
            try (InputStream in = http.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int k; (k = in.read(buffer)) != -1 && n != 5; ) {
                    out.write(buffer, 0, k);
                    long now = done += k;
                    main.execute(() -> l.onProgress(now, total));
                }
            }
            if (n == 5) return;
            new File(temp).renameTo(new File(b, c));
            main.execute(l::onComplete);
        } catch (Exception x) {
            if (n != 5) main.execute(() -> l.onError(x));
        } finally {
            b_2.a().a.remove(m);
        }
    }
}
