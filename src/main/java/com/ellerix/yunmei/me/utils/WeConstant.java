/*
 * Defines two distinct int codes, 0 and 1, for forget-password and register posts.
 */
package com.ellerix.yunmei.me.utils;

public class WeConstant {
    public static final int FORGET_PWS_POST = 0;
    public static final int REGISTER_POST = 1;
}
