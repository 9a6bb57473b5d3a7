/*
 * Adapts a ResponseSource to ResponseData by forwarding the stream, identifier and headers to it.
 */
package unnamed;

import java.io.InputStream;

class ResponseDataWrapper implements ResponseData {
    private final ResponseSource delegate;

    public ResponseDataWrapper(ResponseSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public InputStream openStream() {
        return delegate.openStream();
    }

    @Override
    public String getIdentifier() {
        return delegate.getIdentifier();
    }

    @Override
    public String[] getHeaders() {
        return delegate.getHeaders();
    }

    @Override
    public long getContentLength() {
        // Always returns -1, and the delegate is never asked for a length.
        return -1;
    }
}
