// Small working replacement for NoHttp, the HTTP library that no registry serves: only what the house-ad adapter and its kit call.
package com.drateno.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs its requests in turn on a dispatcher thread of its own, from its creation until stop(); the listener's calls are
 * posted to the main looper.
 */
public class RequestQueue {

    private static final Map<String, byte[]> lastGoodBodies = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BlockingQueue<Runnable> requests = new LinkedBlockingQueue<>();
    private final Thread dispatcher = new Thread(this::dispatch, "NoHttp-dispatcher");

    public RequestQueue() {
        dispatcher.start();
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        handler.post(() -> listener.onStart(what));
        requests.add(() -> {
            byte[] body = fetch(request);
            T result = body != null ? request.parser.apply(body) : null;
            handler.post(() -> {
                if (body != null) {
                    listener.onSucceed(what, new Response<>(result));
                } else {
                    listener.onFailed(what, new Response<>(null));
                }
                listener.onFinish(what);
            });
        });
    }

    /** Ends the dispatcher once the request it is running, if any, is done; requests not yet started are dropped. */
    public void stop() {
        dispatcher.interrupt();
    }

    private void dispatch() {
        try {
            while (true) {
                requests.take().run();
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    /** The body, or null when the request failed and no kept body may stand in. */
    private static byte[] fetch(Request<?> request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method.name());
            try {
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + request.url);
                }
                try (InputStream in = connection.getInputStream()) {
                    byte[] body = in.readAllBytes();
                    lastGoodBodies.put(request.url, body);
                    return body;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return request.cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE ? lastGoodBodies.get(request.url) : null;
        }
    }
}
