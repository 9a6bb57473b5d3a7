package unnamed;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * The one HttpClient shared by every HttpHandle; pooled so requests on several threads may run at
 * once, and honouring the timeouts written into its params.
 */
public class HttpClientFactory {

    private static HttpClient client;

    /**
     * Synchronized, so two first calls cannot build two clients. The pooled manager lets threads
     * share the one client.
     */
    public static synchronized HttpClient getHttpClient() {
        if (client == null) {
            client = new DefaultHttpClient(new PoolingClientConnectionManager());
        }
        return client;
    }
}
