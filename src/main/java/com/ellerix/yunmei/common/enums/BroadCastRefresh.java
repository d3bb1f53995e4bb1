/*
 * Names two refresh events, each with a fixed integer code returned by getIndex.
 */
package com.ellerix.yunmei.common.enums;

public enum BroadCastRefresh {

    APPRefresh(999),
    UserIsLogin(1000);

    private final int index;
    BroadCastRefresh(int index) {
        this.index = index;
    }

    public int getIndex(){
        return index;
    }

}
