package com.ellerix.yunmei.common.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP requests for worker threads; both return the response body.
 */
public class HttpRequest {

    /** GET; on failure it returns the URL itself, which the callers check for. */
    public static String getUtil(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            return read(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /** Form-encoded (UTF-8) POST of the params; "" on failure. */
    public static String submitPostData(Map<String, String> params, URL url) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            return post(url, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"), 10000);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** POST of the bytes as that content type; returns the response body. */
    public static String post(URL url, String contentType, byte[] data, int readTimeout) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(readTimeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        OutputStream out = conn.getOutputStream();
        out.write(data);
        out.close();
        return read(conn);
    }

    /** The response body as UTF-8 text. */
    public static String read(HttpURLConnection conn) throws Exception {
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }
}
