// Stand-in for the crash-reporting SDK's response data type that ResponseDataWrapper implements.
package unnamed;

import java.io.InputStream;

public interface ResponseData {
    InputStream openStream();

    String getIdentifier();

    String[] getHeaders();

    long getContentLength();
}
