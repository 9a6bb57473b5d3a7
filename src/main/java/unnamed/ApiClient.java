package unnamed;

import com.brinedor.solitaire.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;

/**
 * The app's HTTP client, on android-async-http: each call returns at once, the request runs on the
 * library's thread pool and the handler hears back on the looper of the thread that made it.
 */
public class ApiClient {
    private final AsyncHttpClient client = new AsyncHttpClient();

    public void addHeader(String name, String value) {
        client.addHeader(name, value);
    }

    public void send(String url, RequestParams params, ConfigResponseHandler handler) {
        // POST with the params form-encoded.
        client.post(serverUrl(url), params, handler);
    }

    public void download(String url, ResponseHandler handler) {
        client.get(serverUrl(url), handler);
    }

    /**
     * The one place the host setting is read. With the system property "solitaire.server" set
     * (e.g. http://127.0.0.1:8080), a URL keeps its path and its scheme and host become that
     * server's, so the hosts the code names reach the stand-in server on this machine.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("solitaire.server");
        // The URL is returned unchanged when the property is unset, the URL is null, or it has no
        // scheme.
        if (server == null || url == null || !url.contains("://")) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }
}
