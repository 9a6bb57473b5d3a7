package unnamed;

import org.json.JSONObject;

/**
 * Callbacks of a JSON request through com.brinedor.ad.http.HttpHandle, on the main looper.
 */
public interface JsonRequestListener {
    void onSuccess(int statusCode, JSONObject json);

    /**
     * On failure, a message comes in place of the JSON.
     */
    void onFailure(int statusCode, String message);
}
