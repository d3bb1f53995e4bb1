/*
 * Wraps in-process LocalBroadcastManager messaging on one fixed action string, so every receiver
 * registered here gets every message sent here. Messages are told apart by an int flag under the
 * FAG extra key, optionally with one Serializable value under a caller key; a receiver must be
 * unregistered with the same instance it was registered with.
 */
package com.mivobex.develibrary.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

public class BroadCastUtils {
    private static final String ACTION = "com.tang.app_ui_refresh";
    public static String FAG = "FAG";

    /***********
     * 实例化广播接受者
     ***********/
    public static void initReceiver(Context context,
                                    BroadcastReceiver broadcastReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        filter.setPriority(1000);
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
    }

    /***********
     * 销毁广播接受者
     ***********/
    public static void destroyReceiver(Context context,
                                       BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    /***********
     * 发送序列化对象通知
     ***********/
    public static void sendBroadCast(Context context, int flag, String key,
                                     Serializable value) {
        Intent intent = new Intent(ACTION);
        // Receivers read this with getIntExtra under FAG and switch on it, since the action is the
        // same for all messages.
        intent.putExtra(FAG, flag);
        Bundle bundle = new Bundle();
        // The value goes into a Bundle that putExtras merges into the intent, so the receiver
        // reads it by the same key.
        bundle.putSerializable(key, value);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /***********
     * 发送通知
     ***********/
    public static void sendBroadCast(Context context, int flag) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(FAG, flag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
