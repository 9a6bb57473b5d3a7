/*
 * Runs one HTTP GET or POST on a background thread and reports the result to listener callbacks
 * posted to the main looper of applicationContext. Headers, timeouts and the JSON listener must be
 * set before start(), because the worker thread reads those fields when it builds the request.
 * With a byte listener, the body is streamed in handleByteResponse with progress callbacks. With
 * only a JSON listener, a GET body is read by BasicResponseHandler and parsed in handleJsonBody,
 * and a POST goes through dispatchResponse. Errors go through notifyFailure, and callbacks are
 * delivered only while applicationContext is non-null.
 */
package com.brinedor.ad.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import unnamed.HttpRequestListener;
import unnamed.HttpClientFactory;
import unnamed.JsonRequestListener;

public class HttpHandle {

    public static enum HttpType {
        GET, POST
    }

    private Context applicationContext;
    private String url;
    private HttpType requestType;
    private Thread thread;
    /**
     * Socket read timeout in milliseconds: 10000 means a 10 s wait for data before the read fails.
     */
    private int soTimeout = 10000;
    private int connectionTimeout = 10000;
    /**
     * Checked by the read loop in handleByteResponse between chunks, so setting it stops the
     * download after the current chunk.
     */
    private boolean isCanceled;
    private HttpRequestListener listener = null;
    /**
     * Request headers sent with every request; after a GET with a byte listener, it is replaced by
     * the response headers.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private JsonRequestListener jsonListener = null;
    /**
     * Written on the worker thread and read by progress runnables on the main thread; a runnable
     * reads the values when it runs, not when it was posted.
     */
    private long contentLength;
    private long bytesRead;


    public HttpHandle(Context applicationContext, String url, HttpType requestType, HttpRequestListener listener) {
        this.isCanceled = false;
        this.applicationContext = applicationContext;
        this.url = url;
        this.requestType = requestType;
        this.listener = listener;
        // Nothing here assigns jsonListener; setJsonListener does, for a JSON request.
        this.jsonListener = null;
    }

    public void setJsonListener(JsonRequestListener jsonListener) {
        this.jsonListener = jsonListener;
    }

    /**
     * @param timeout : connectionTimeout , unit ms;
     */
    public void setConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    /**
     * @param timeout soTimeout : soTimeout , unit ms.
     */
    public void setSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    /**
     * Adds entries to the existing map without clearing it, so a key given twice keeps the later
     * value.
     */
    public void copyHeaders(Map<String, String> headers) {
        for (String key : headers.keySet()) {
            this.headers.put(key, headers.get(key));
        }
    }


    /**
     * Each call creates and starts a new thread; the listener's onStart is posted before the
     * request is sent, and only when a context is present.
     */
    public void start() {
        try {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if (applicationContext != null) {
                            new Handler(applicationContext.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onStart();
                                    }
                                }
                            });

                        }

                            // The timeouts are written into the params object of the client
                            // returned by the factory before the request executes.
                            HttpClient client = HttpClientFactory.getHttpClient();
                            HttpParams httpParams = client.getParams();
                            HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
                            HttpConnectionParams.setSoTimeout(httpParams, soTimeout);

                            if (requestType == HttpType.GET) {
                                HttpGet get = new HttpGet(url);

                                // The byte listener takes precedence; when neither listener is
                                // set, a GET is not executed at all.
                                if (listener != null) {
                                    for (String key : headers.keySet()) {
                                        String value = headers.get(key);
                                        get.addHeader(key, value);
                                    }

                                    HttpResponse response = client.execute(get);
                                    Header[] responseHeaders = response.getAllHeaders(); // 保存头部字段
                                    if (responseHeaders != null && responseHeaders.length > 0) {
                                        // Cleared only when the response carries headers, so a
                                        // header-less response leaves the request headers in
                                        // place.
                                        headers.clear();
                                        for (int i = 0; i < responseHeaders.length; i++) {
                                            Header ithHeader = responseHeaders[i];
                                            String headerName = ithHeader.getName();
                                            String headerValue = ithHeader.getValue();
                                            if (headerName != null && headerValue != null) {
                                                headers.put(headerName, headerValue);
                                            }
                                        }
                                    }

                                    handleByteResponse(response);
                                } else if (jsonListener != null) {
                                    for (String key : headers.keySet()) {
                                        String value = headers.get(key);
                                        get.addHeader(key, value);
                                    }
                                    get.setHeader("Content-Encoding", "gzip, deflate");
                                    // BasicResponseHandler returns the body as a string and throws
                                    // for a status of 300 or more; the catch below then reports it
                                    // with status 0.
                                    String entity = client.execute(get, new BasicResponseHandler());
                                    handleJsonBody(entity);
                                }
                            } else {
                                // Only headers are attached; no entity is set on the POST.
                                HttpPost post = new HttpPost(url);

                                for (String key : headers.keySet()) {
                                    String value = headers.get(key);
                                    post.addHeader(key, value);
                                }

                                HttpResponse response = client.execute(post);
                                dispatchResponse(response);
                            }

                    }catch (Throwable e){
                        // Any failure on the worker thread, including network errors, ends here
                        // with status code 0; a null message becomes the text "null" in the
                        // concatenation.
                        notifyFailure(0,e.getMessage());
                    }
                }
            });

            thread.start();
        } catch (final Throwable e) {
            if (jsonListener != null) {
                jsonListener.onFailure(0, "throwable : " + e.getMessage());
            }
            if (listener != null) {
                listener.onFailure(0, "throwable in thread : " + e.getMessage());
            }

        }
    }
   /**
    * Notifies both listeners, each with its own message prefix; with a null applicationContext, no
    * callback happens.
    */
   private void notifyFailure(final int statusCode,final String message){
       if (applicationContext != null) {
           new Handler(applicationContext.getMainLooper()).post(new Runnable() {
               @Override
               public void run() {
                   if (jsonListener != null) {
                       jsonListener.onFailure(statusCode, "throwable : " + message);

                   }
                   if (listener != null) {
                       listener.onFailure(statusCode, "throwable in thread : " + message);
                   }
               }
           });

       }

   }
    /**
     * With both listeners set, handleByteResponse also delivers parsed JSON to jsonListener, so
     * the JSON path here is used only when listener is null.
     */
    private void dispatchResponse(HttpResponse response) {
        if (listener != null) {
            handleByteResponse(response);
        } else if (jsonListener != null) {
            handleJsonEntity(response);
        }
    }

    /**
     * The string is parsed on the main thread and reported as status 200, since
     * BasicResponseHandler hides the real status and only returns for successful codes.
     */
    private void handleJsonBody(final String json) {
        try{


        if (applicationContext != null) {
            new Handler(applicationContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (jsonListener != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                            jsonListener.onSuccess(HttpStatus.SC_OK, jsonObject);
                        } catch (Throwable e) {
                            jsonListener.onFailure(0, e.getMessage());
                        }




                    }
                }
            });

        }

    }catch (Throwable e){
        notifyFailure(0,"File too large to fit into available memory");

        }
    }

    /**
     * Reads the whole entity as UTF-8 on the worker thread, then parses on the main thread,
     * passing the actual status code to onSuccess whenever the body is valid JSON, even for error
     * statuses.
     */
    private void handleJsonEntity(HttpResponse response) {
        try{
        if (response == null) {
            notifyFailure(0,"response is null!");
            return;
        }

        final int statusCode = response.getStatusLine().getStatusCode();
        final HttpEntity entity = response.getEntity();
        if (entity == null) {
            notifyFailure(statusCode,"response entity content is null");
            return;
        }

        final String body = EntityUtils.toString(entity, "utf-8");
        if (applicationContext != null) {
            new Handler(applicationContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (jsonListener != null) {
                        JSONObject jsonObject = null;
                        Log.e("HttpHandle", "onsuccess " + statusCode + ", " + body);
                        try {
                            jsonObject = new JSONObject(body);
                            jsonListener.onSuccess(statusCode, jsonObject);
                        } catch (Throwable e) {
                            jsonListener.onFailure(statusCode, e.getMessage());
                        }


                    }
                }
            });

        }

    }catch (Throwable e){
            notifyFailure(0,"File too large to fit into available memory");
        }
    }


    /**
     * Streams the entity into memory, posting progress per chunk, then posts the full byte array
     * to listener and, when set, parsed JSON to jsonListener.
     */
    private void handleByteResponse(HttpResponse response) {

        try{
        if (response == null) {
            notifyFailure(0,"response is null!");
            return;
        }

        final int statusCode = response.getStatusLine().getStatusCode();
        final HttpEntity entity = response.getEntity();
        if (entity == null) {
            notifyFailure(statusCode,"response entity content is null");
            return;
        }

        InputStream instream = entity.getContent();
        if (instream == null) {

            notifyFailure(statusCode,"entity content is null");
            return;
        }

        // HttpEntity reports a negative length when it is unknown, so only a known length above
        // the int range is rejected here.
        contentLength = entity.getContentLength();
        if (contentLength > Integer.MAX_VALUE) {

            notifyFailure(statusCode,"HTTP entity too large to be buffered in memory");
            instream.close();
            return;
        }

        // The buffer starts at the declared length or at 4096 when it is unknown or zero; for
        // example, a length of 100000 allocates 100000 bytes up front, and the buffer grows on
        // append when the length is understated.
        int intContentLength = 4096;
        if (contentLength > 0) {
            intContentLength = (int) contentLength;
        }

        try {
            final ByteArrayBuffer responseBuffer = new ByteArrayBuffer(intContentLength);
            try {

                byte[] tmp = new byte[4096];
                int l;
                bytesRead = 0;
                // The read happens before the cancel check, so a chunk read just as cancellation
                // is seen is dropped, not appended.
                while ((l = instream.read(tmp)) != -1 && !isCanceled && !Thread.currentThread().isInterrupted()) {
                    bytesRead += l;
                    responseBuffer.append(tmp, 0, l);
                    if (applicationContext != null) {
                        // One Handler post per chunk: a 1 MB body read in full 4096-byte chunks
                        // posts 256 progress runnables, and more when reads return fewer bytes.
                        new Handler(applicationContext.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(bytesRead, contentLength);
                                }
                            }
                        });
                    }
                }

                if (isCanceled || Thread.currentThread().isInterrupted()) {
                    notifyFailure(statusCode,"request has been cancelled or interrupted");
                    instream.close();
                    // Returning here skips the success callbacks, so a cancelled request reports
                    // only the failure.
                    return;
                }
            } catch (Throwable e){
                // Read errors are reported with the HTTP status, not 0, and no success callback
                // follows.
                Log.e("HttpHandle 2", e.getMessage());
                notifyFailure(statusCode, e.getMessage());
                return;
            }finally {
                instream.close();
            }

            final byte[] bytes = responseBuffer.toByteArray();
            if (applicationContext != null) {
                new Handler(applicationContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(statusCode, bytes);
                        }
                        if (jsonListener != null) {
                            JSONObject jsonObject = null;
                            // Decoded with the platform default charset, which is UTF-8 on
                            // Android, unlike the explicit UTF-8 in handleJsonEntity.
                            String body = new String(bytes);
                            Log.e("HttpHandle", "onsuccess " + statusCode + ", " + body);
                            try {
                                jsonObject = new JSONObject(body);
                                jsonListener.onSuccess(statusCode, jsonObject);
                            } catch (Throwable e) {
                                jsonListener.onFailure(statusCode, e.getMessage());
                            }

                        }
                    }
                });

            }
        } catch (OutOfMemoryError e) {
            // Runs for an OutOfMemoryError raised while allocating the buffer or the final array,
            // before the failure is posted.
            System.gc();
            notifyFailure(statusCode,"File too large to fit into available memory");
        }
    }catch (Throwable e){
        // Catches anything else, such as an IOException from getContent, and reports it with
        // status 0.
        notifyFailure(0,"File too large to fit into available memory");
    }
    }

}
