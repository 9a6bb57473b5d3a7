package unnamed;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * The JSON answer handler the API callers override: android-async-http's JSON handler, which
 * parses the body and calls onSuccess/onFailure with a JSONObject, JSONArray or the raw text.
 */
public class ConfigResponseHandler extends JsonHttpResponseHandler {
}
