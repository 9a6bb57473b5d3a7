package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Handler for a download whose body arrives whole as bytes. Progress is reported in int sizes.
 */
public abstract class ResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // The casts cut sizes to int; sizes over 2,147,483,647 bytes wrap and do not read true.
        onProgress((int) bytesWritten, (int) totalSize);
    }

    public void onProgress(int bytesWritten, int totalSize) {
    }
}
