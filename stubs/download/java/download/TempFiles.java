// Stands in for the download library: where a download is written before it completes.
package download;

import java.io.File;

public class TempFiles {
    public static String tempPath(String dir, String name) {
        return dir + File.separator + name + ".temp";
    }
}
