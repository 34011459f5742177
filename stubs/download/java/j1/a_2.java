// Stands in for the download library: its executors.
package j1;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    public static class Pool {
        public final ExecutorService b = Executors.newSingleThreadExecutor();
        public final Executor c = new Handler(Looper.getMainLooper())::post;
    }

    private static final a_2 INSTANCE = new a_2();
    public final Pool a = new Pool();

    public static a_2 a() {
        return INSTANCE;
    }
}
