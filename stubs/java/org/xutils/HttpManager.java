// Working replacement for xUtils3's HttpManager (x.http()), written from the app's calls: each request is
// sent over HttpURLConnection on a worker thread and answered on the main thread.
package org.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    HttpManager() {
    }

    public Callback.Cancelable get(RequestParams params, Callback.CommonCallback<String> callback) {
        return request("GET", params, callback);
    }

    public Callback.Cancelable post(RequestParams params, Callback.CommonCallback<String> callback) {
        return request("POST", params, callback);
    }

    private Callback.Cancelable request(final String method, final RequestParams params,
                                        final Callback.CommonCallback<String> callback) {
        final Task task = new Task(callback);
        POOL.execute(() -> {
            String body = null;
            Throwable error = null;
            try {
                body = send(method, params);
            } catch (Throwable e) {
                error = e;
            }
            final String result = body;
            final Throwable ex = error;
            MAIN.post(() -> task.deliver(result, ex));
        });
        return task;
    }

    private static String send(String method, RequestParams params) throws IOException {
        if (x.Ext.debug) Log.d("xutils", method + " " + params.getUri());
        HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if ("POST".equals(method)) {
                String content = params.getBodyContent() == null ? "" : params.getBodyContent();
                conn.setRequestProperty("Content-Type", params.isAsJsonContent()
                        ? "application/json;charset=utf-8" : "application/x-www-form-urlencoded;charset=utf-8");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(content.getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                // Failures reach onError as a plain IOException holding the status code and error
                // body, where xUtils reports an HttpException.
                throw new IOException("HTTP " + code + " " + read(conn.getErrorStream()));
            }
            return read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = is.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toString("UTF-8");
        }
    }

    private static final class Task implements Callback.Cancelable {
        private final Callback.CommonCallback<String> callback;
        private boolean cancelled;
        private boolean done;

        Task(Callback.CommonCallback<String> callback) {
            this.callback = callback;
        }

        /** Runs on the main thread: onSuccess or onError, then onFinished. */
        void deliver(String result, Throwable error) {
            if (done || callback == null) return;
            done = true;
            if (error != null) {
                callback.onError(error, false);
            } else {
                try {
                    callback.onSuccess(result);
                } catch (Throwable e) {
                    callback.onError(e, true);
                }
            }
            callback.onFinished();
        }

        @Override
        public void cancel() {
            if (done) return;
            // Only the delivery is dropped: the connection on the worker thread runs to its end,
            // whereas xUtils cancels the request itself.
            cancelled = done = true;
            MAIN.post(() -> {
                if (callback == null) return;
                callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                callback.onFinished();
            });
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
