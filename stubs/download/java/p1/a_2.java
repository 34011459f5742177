// Stands in for the download library: deletes a cancelled download's temp file.
package p1;

import java.io.File;

public class a_2 implements Runnable {
    private final String path;

    public a_2(int id, String path) {
        this.path = path;
    }

    @Override
    public void run() {
        new File(path).delete();
    }
}
