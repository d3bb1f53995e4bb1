/*
 * Each call starts a new background thread. upload decodes the file twice, first for its bounds
 * only and then subsampled, compresses the result to JPEG at quality 80, POSTs the bytes under a
 * random name and parses the reply with Gson. The outcome is read against the static listener only
 * when the posted runnable runs, so a listener set after the call still receives it, and with none
 * set the result is dropped. The single-image and list uploads keep separate listeners.
 */
package com.ellerix.yunmei.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.ellerix.yunmei.common.domain.YunBaseJson;
import com.ellerix.yunmei.common.http.HttpRequest;
import com.google.gson.Gson;
import com.mivobex.develibrary.utils.baseUtil.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Compresses images (JPEG, at most 1080x1920) and uploads each to the image host, which answers
 * {"status":true,"Data":"<url>"}. Results reach the listener set last, later, on the main thread.
 */
public class NiuUtil {
    private static final String UPLOAD_URL = "https://api.app.example/upload?name=";
    /**
     * Shared by every single-image upload in progress; replacing it redirects results that have
     * not been delivered yet.
     */
    private static UpdataListenning updataListenning;
    private static UpdatasListenning updatasListenning;

    public static void compressUpImage(final String path) {
        new Thread() {
            @Override
            public void run() {
                final String url = upload(path);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (updataListenning == null) return;
                        if (url != null) updataListenning.updataSuccess(url);
                        else updataListenning.updataError();
                    }
                });
            }
        }.start();
    }

    /** Uploads the images in order; the URLs come back in the same order. */
    public static void compressUpImages(Context context, final List<String> paths) {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<String> urls = new ArrayList<>();
                for (String path : paths) {
                    String url = upload(path);
                    // Stops at the first failure, so urls ends shorter than paths and the listener
                    // gets updataError. For example, with three paths where the second fails, urls
                    // holds one URL. An empty list sends nothing and reports success with an empty
                    // list.
                    if (url == null) break;
                    urls.add(url);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (updatasListenning == null) return;
                        if (urls.size() == paths.size()) updatasListenning.updatasSucces(urls);
                        else updatasListenning.updataError();
                    }
                });
            }
        }.start();
    }

    /** The URL of the image at the given size (the host serves one size). */
    public static String setImageSize(String url, int width, int height) {
        return url;
    }

    public static void setUpdataListenning(UpdataListenning listenning) {
        updataListenning = listenning;
    }

    public static void setUpdatasListenning(UpdatasListenning listenning) {
        updatasListenning = listenning;
    }

    /** The stored image's URL, or null on failure. */
    private static String upload(String path) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            decode(path, opt);
            // The subsampling factor is chosen from the bounds just read, against a 1080x1920
            // target, before the real decode.
            opt.inSampleSize = ImageUtils.calculateInSampleSize(opt, 1080, 1920);
            opt.inJustDecodeBounds = false;
            Bitmap bitmap = decode(path, opt);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            // Only the JPEG bytes are needed from here on, so the bitmap is freed before the
            // network call.
            bitmap.recycle();

            // Each upload gets a fresh UUID name ending in .jpg in the query string. The 30 s read
            // timeout is longer than the 10 s used by HttpRequest's other requests.
            String body = HttpRequest.post(new URL(UPLOAD_URL + UUID.randomUUID() + ".jpg"), "image/jpeg", jpeg.toByteArray(), 30000);
            YunBaseJson reply = new Gson().fromJson(body, YunBaseJson.class);
            // A false status becomes null. So does any exception, including a null reply from an
            // empty body, because it reaches the catch below.
            return reply.status ? reply.Data : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options opt) throws Exception {
        // Opens a new stream for each decode and closes it through try-with-resources. With
        // inJustDecodeBounds set, the decode returns null and only fills opt.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, opt);
        }
    }

    public interface UpdataListenning {
        void updataSuccess(String url);

        void updataError();
    }

    public interface UpdatasListenning {
        void updatasSucces(ArrayList<String> urls);

        void updataError();
    }
}
