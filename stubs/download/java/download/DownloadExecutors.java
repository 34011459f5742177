// Stands in for the download library: its executors.
package download;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadExecutors {
    public static class Pool {
        public final ExecutorService background = Executors.newSingleThreadExecutor();
        public final Executor mainThread = new Handler(Looper.getMainLooper())::post;
    }

    private static final DownloadExecutors INSTANCE = new DownloadExecutors();
    public final Pool pool = new Pool();

    public static DownloadExecutors getInstance() {
        return INSTANCE;
    }
}
