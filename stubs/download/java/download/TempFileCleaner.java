// Stands in for the download library: deletes a cancelled download's temp file.
package download;

import java.io.File;

public class TempFileCleaner implements Runnable {
    private final String path;

    public TempFileCleaner(int id, String path) {
        this.path = path;
    }

    @Override
    public void run() {
        new File(path).delete();
    }
}
