// Stands in for the download library: one download request and its transfer.
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public class DownloadRequest implements Runnable {
    public interface Listener {
        void onProgress(long done, long total);
        void onComplete();
        void onError(Exception e);
        void onCancel();
    }

    public final String url, dirPath, fileName;
    public final int id;
    public volatile int status;
    public volatile Future<?> future;
    public final Listener listener;

    DownloadRequest(int id, String url, String dirPath, String fileName, Listener listener) {
        this.id = id; this.url = url; this.dirPath = dirPath; this.fileName = fileName; this.listener = listener;
    }

    @Override
    public void run() {
        Executor main = DownloadExecutors.getInstance().pool.mainThread;
        String temp = TempFiles.tempPath(dirPath, fileName);
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            long total = http.getContentLengthLong();
            try (InputStream in = http.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int k; (k = in.read(buffer)) != -1 && status != 5; ) {
                    out.write(buffer, 0, k);
                    long now = done += k;
                    main.execute(() -> listener.onProgress(now, total));
                }
            }
            if (status == 5) return;
            new File(temp).renameTo(new File(dirPath, fileName));
            main.execute(listener::onComplete);
        } catch (Exception x) {
            if (status != 5) main.execute(() -> listener.onError(x));
        } finally {
            DownloadQueue.getInstance().requests.remove(id);
        }
    }
}
