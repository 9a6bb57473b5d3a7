package unnamed;

/**
 * Callbacks of a byte request through com.brinedor.ad.http.HttpHandle, on the main looper.
 */
public interface HttpRequestListener {
    void onStart();

    /**
     * bytesRead so far out of contentLength, reported as the body arrives.
     */
    void onProgress(long bytesRead, long contentLength);

    void onSuccess(int statusCode, byte[] bytes);

    void onFailure(int statusCode, String message);
}
