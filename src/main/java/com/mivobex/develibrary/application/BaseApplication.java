/*
 * Application subclass that, on start, keeps the application Context and the main thread id in
 * static fields for global access, then initializes xUtils with debug logging off. The static
 * getters return null and 0 until onCreate has run.
 */
package com.mivobex.develibrary.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

import org.xutils.x;

public class BaseApplication extends Application {
    /**
     * Holds the application context, which lives as long as the process, so keeping it in a static
     * pins no activity.
     */
    private static Context mContext;
    private static int mainThreadID;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志
    }

    /*************
     * 获取context,主线程id
     ***********/
    private void init() {
        mContext = getApplicationContext();
        // onCreate runs on the main thread, so myTid gives the main thread's Linux thread id, not
        // a Java Thread.getId value.
        mainThreadID = android.os.Process.myTid();
    }

    /**
     * 重写应用的意外退出事件
     */
    private void setUncaughtException() {
        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ex.printStackTrace();
                String path = Environment.getExternalStorageDirectory()
                        .getAbsoluteFile()
                        + File.separator
                        + "error.log";
                File f = new File(path);
                PrintWriter fileWriter = null;
                try {
                    fileWriter = new PrintWriter(f);
                    ex.printStackTrace(fileWriter);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                }
                System.exit(0);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }


    /**
     * 获取上下文
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取主线程id
     */
    public static int getMainThreadID() {
        return mainThreadID;
    }


}
