/*
 * Supplies an input stream on demand through open, with close to release it and getPath to name
 * its source.
 */
package link.kuaishou.util.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {
    InputStream open() throws IOException;

    void close();

    String getPath();
}
