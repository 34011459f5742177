// Stands in for the download library: where a download is written before it completes.
package p1;

import java.io.File;

public class b_2 {
    public static String c(String dir, String name) {
        return dir + File.separator + name + ".temp";
    }
}
