// Stand-in for the crash-reporting SDK's response source that ResponseDataWrapper reads.
package unnamed;

import java.io.InputStream;

public interface ResponseSource {
    InputStream openStream();

    String getIdentifier();

    String[] getHeaders();
}
