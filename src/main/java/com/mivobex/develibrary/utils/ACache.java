package com.mivobex.develibrary.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * File cache in the app's cache folder: one file per key, the first line holds the lifetime in
 * seconds, counted from the file's last write.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value, int saveTime) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((saveTime + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** null when the key is absent or its lifetime has passed (the file is then removed). */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            byte[] b = new byte[(int) f.length()];
            in.readFully(b);
            String s = new String(b, StandardCharsets.UTF_8);
            int i = s.indexOf('\n');
            long saveTime = Long.parseLong(s.substring(0, i));
            if (System.currentTimeMillis() > f.lastModified() + saveTime * 1000) {
                f.delete();
                return null;
            }
            return s.substring(i + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
