/*
 * Every helper works on the application context held by develibrary's UIUtil, so callers need no
 * Activity. The image helpers differ only in how Glide scales the picture. The round variant crops
 * the centre square and paints it through a circular shader. Tag lists travel as comma-joined
 * strings: getCommaString builds them and convertStrToArray splits them back.
 */
package com.ellerix.yunmei.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.mivobex.develibrary.application.BaseApplication;
import com.mivobex.develibrary.utils.UIUtil;

import java.io.File;
import java.util.List;

/**
 * UI helpers on the application context: resources, views, toasts, image loading (Glide) and the
 * tag strings (sent joined by commas).
 */
public class UIUtils {

    public static Context getContext() {
        return UIUtil.getContext();
    }

    public static View inflate(int layoutId) {
        return UIUtil.inflate(layoutId);
    }

    public static int dip2px(float dip) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 3dp
        // at density 1.5 gives 4.5 + 0.5 = 5.0, so 5, where plain truncation of 4.5 would give 4.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A short toast, shown on the main thread from any thread. */
    public static void showToast(final String text) {
        // Compares this thread's id with the main thread id that BaseApplication recorded. From
        // any other thread the toast is posted to the main looper, because a Toast needs a Looper
        // on the thread that shows it.
        if (android.os.Process.myTid() == BaseApplication.getMainThreadID()) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static Drawable getDrawable(int id) {
        return UIUtil.getDrawable(id);
    }

    public static int getColor(int id) {
        return UIUtil.getColor(id);
    }

    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public static String[] getStringArray(int id) {
        return UIUtil.getStringArray(id);
    }

    public static void setImageView(ImageView imageView, String url) {
        Glide.with(getContext()).load(url).into(imageView);
    }

    /** Round image from a URL or a local file path. */
    public static void setImageCircular(ImageView imageView, String url) {
        // Glide keys transformed results by getId, so every CircleTransform shares the cache key
        // "circle".
        Glide.with(getContext()).load(url).transform(new CircleTransform(getContext())).into(imageView);
    }

    public static void setImageLocation(ImageView imageView, String path) {
        Glide.with(getContext()).load(new File(path)).into(imageView);
    }

    /** Full-size image for the photo viewer. */
    public static void setImageViewForX(ImageView imageView, String url) {
        Glide.with(getContext()).load(url).fitCenter().into(imageView);
    }

    /** Header background, cropped to fill the view. */
    public static void setBarImageView(ImageView imageView, String url) {
        Glide.with(getContext()).load(url).centerCrop().into(imageView);
    }

    public static void textAddRealImage(TextView textView, int drawableId, String text) {
        // The drawable keeps its intrinsic size and sits left of the text; the zeros leave the
        // other sides empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        textView.setText(text);
    }

    public static void textAddImage(TextView textView, int drawableId, int width, int height, String text) {
        Drawable drawable = getDrawable(drawableId);
        // setCompoundDrawables draws with the bounds exactly as set, so width and height here are
        // in pixels.
        drawable.setBounds(0, 0, width, height);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(text);
    }

    public static String[] convertStrToArray(String str) {
        // String.split drops trailing empty pieces, so "a,b," gives ["a", "b"].
        return str.split(",");
    }

    public static String getCommaString(List<String> list) {
        return TextUtils.join(",", list);
    }

    public static String getSpaceString(List<String> list) {
        return TextUtils.join(" ", list);
    }

    /** The tags as shown: "#a #b". */
    public static String getTagString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        // Only tags after the first get a leading space, and an empty list yields an empty string.
        for (String tag : list) sb.append(sb.length() == 0 ? "#" : " #").append(tag);
        return sb.toString();
    }

    public static double priceSub(String price) {
        // Throws NumberFormatException for text that is not a number, and NullPointerException for
        // null.
        return Double.parseDouble(price);
    }

    /** The Uri of the picked image. */
    public static Uri getURI(Context context, Intent data) {
        // Takes the Uri straight from the result intent's data.
        return data.getData();
    }

    private static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            // Cuts the centred square with a side of min(width, height). For example, a 400x300
            // source is cut from x = 50 to a 300x300 square, then drawn as a circle of radius 150
            // onto a transparent ARGB_8888 bitmap, so the corners stay clear.
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            return "circle";
        }
    }
}
