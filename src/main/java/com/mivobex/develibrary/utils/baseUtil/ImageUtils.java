/*
 * Bitmap helpers: writing a bitmap to a PNG file, and shrinking a bitmap by decoding it again with
 * a sample size chosen from the target width and height.
 */
package com.mivobex.develibrary.utils.baseUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/***********
 * 图片工具类
 ***********/
public class ImageUtils {
    /***********
     * 将位图压缩(PNG)
     *
     * @param quality      压缩比例
     ***********/
    public static boolean compressBiamp(Bitmap bitmap, String compressPath,
                                        int quality) {
        boolean compressed = false;
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(new File(compressPath));
            // PNG is lossless, so Android ignores the quality value; the result is set true
            // whenever the file opens, whatever compress returns.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality,
                    outStream);
            compressed = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return compressed;
    }

    public static Bitmap zoomBitmap(Bitmap btp, int dstWidth, int dstHeight) {
        // Round-trips through PNG bytes because BitmapFactory samples only while decoding encoded
        // data, not from an existing Bitmap.
        ByteArrayOutputStream bou = new ByteArrayOutputStream();
        btp.compress(Bitmap.CompressFormat.PNG, 95, bou);
        byte[] buff = bou.toByteArray();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, without allocating pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buff, 0, buff.length, opt);
        opt.inSampleSize = calculateInSampleSize(opt, dstWidth, dstHeight);
        opt.inJustDecodeBounds = false;
        Bitmap bt = BitmapFactory.decodeByteArray(buff, 0, buff.length, opt);
        return bt != null ? bt : btp;
    }


    public static int calculateInSampleSize(BitmapFactory.Options opt, int reqwidth, int reqheight) {
        final int height = opt.outHeight;
        final int width = opt.outWidth;
        int inSampleSize = 1;
        if (height > reqheight || width > reqwidth) {
            final int heightRatio = Math.round((float) height / (float) reqheight);
            final int widthRatio = Math.round((float) width / (float) reqwidth);
            // Takes the smaller ratio so neither side drops far below the request; for example,
            // 1000x800 to 200x200 gives round(4.0)=4 and round(5.0)=5, so 4 and a 250x200 result.
            // The decoder rounds sample sizes down to a power of two, so 3 acts as 2.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

}
