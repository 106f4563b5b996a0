/*
 * Both public calls build a Handler on the main looper, run read on a shared thread pool, and post
 * the outcome back through that Handler, so callers may start them from any thread. read opens the
 * connection with fixed timeouts, copies the whole body into memory and always disconnects. get
 * turns the body into a JSONObject, and getImage turns it into a Bitmap.
 */
package com.melmelia.sdk.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET requests off the main thread. The JSON answer goes to onSuccessCall and any failure to
 * onErrorCall, both on the main thread; a picture goes to its ImageView on the main thread.
 */
public class HttpAsyncUtils {
    /**
     * Milliseconds, used for both the connect and the read timeout. The read limit applies to each
     * wait for data, not to the whole body.
     */
    private static final int TIMEOUT = 10000;
    /**
     * A cached pool reuses idle threads and makes new ones as needed, so requests run side by side
     * with no order among their results.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void get(final String url, final HttpResultCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is decoded as UTF-8 and must be one JSON object; an array or
                    // non-JSON text throws and ends in onErrorCall.
                    final JSONObject json = new JSONObject(new String(read(url), "UTF-8"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccessCall(json);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Exactly one of onSuccessCall or onErrorCall runs per request; a null
                            // exception message arrives as the text "null".
                            callback.onErrorCall(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /** Sets the picture at url on view; a failed fetch leaves the view as it is. */
    public static void getImage(final String url, final ImageView view) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = read(url);
                    // Bytes that are not an image decode to null, and that null is still posted to
                    // the view.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static byte[] read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // getInputStream throws for an HTTP error status, so such a reply fails the whole read.
        // The stream closes, and finally disconnects, on every path.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
