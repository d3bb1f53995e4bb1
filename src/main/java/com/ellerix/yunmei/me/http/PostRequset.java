/*
 * Sends the login, registration and password-recovery forms as blocking POSTs. Each method fills a
 * HashMap with user_phone and, as needed, user_psw and v_code, then posts it to a fixed endpoint
 * with HttpRequest.submitPostData. The reply is parsed with Gson into UseInfo or BaseData.
 */
package com.ellerix.yunmei.me.http;

import com.google.gson.Gson;
import com.ellerix.yunmei.common.http.HttpRequest;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.me.domain.BaseData;
import com.ellerix.yunmei.me.domain.UseInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Form posts for login, registration and password recovery. Each method returns the parsed
 * response, or null when the endpoint URL is malformed or the answer is empty (a failed request).
 */
public class PostRequset {
    /**
     * 所要请求的服务器地址
     */
    private static final String LOGIN = "https://api.shop.example";
    /**
     * 注册
     */
    private static final String LOGIN_VCODE_REGISTER = LOGIN + "/api/Login/VCodeSend";
    /**
     * 注册
     */
    private static final String LOGIN_REGISTER = LOGIN + "/api/Login/Register";
    /**
     * 忘记密码
     */
    private static final String LOGIN_FIND = LOGIN + "/api/Login/VCodeFindPswSend";
    /**
     * 忘记密码
     */
    private static final String LOGIN_FINDPWS = LOGIN + "/api/Login/FindPsw";


    /**
     * Login endpoint; LOGIN is the base URL prefixed to every endpoint in this class.
     */
    private static final String LOGIN_URL = LOGIN + "/api/Login/Login";// 登录

    /**
     * 用于登录
     */
    public static UseInfo login(String tel, String pws) {
        // user_phone and user_psw are the same keys that register and findPws send.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_phone", tel);
        param.put("user_psw", pws);
        URL url;
        try {
            // The URL comes from a constant, so the catch path is reached only if that constant is
            // malformed.
            url = new URL(LOGIN_URL);
            Gson gson = new Gson();
            UseInfo data = gson.fromJson(HttpRequest.submitPostData(param, url), UseInfo.class);
            // String.valueOf logs "null" rather than throwing when parsing gave no object.
            LogD.d(String.valueOf(data));
            return data;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用于注册
     */
    public static UseInfo register(String tel, String pws, String code) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_phone", tel);
        param.put("user_psw", pws);
        // v_code is the verification code that getRegisterSMS asks for.
        param.put("v_code", code);
        URL url;
        try {
            url = new URL(LOGIN_REGISTER);
            Gson gson = new Gson();
            return gson.fromJson(HttpRequest.submitPostData(param, url), UseInfo.class);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用于注册时获取验证码
     */
    public static BaseData getRegisterSMS(String tel) {
        HashMap<String, String> param = new HashMap<String, String>();
        // Only the phone number is sent, and the reply is parsed into BaseData, not UseInfo.
        param.put("user_phone", tel);
        URL url;
        try {
            url = new URL(LOGIN_VCODE_REGISTER);
            Gson gson = new Gson();
            return gson.fromJson(HttpRequest.submitPostData(param, url), BaseData.class);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 用于找回密码
     *
     * @param tel
     * @param pws
     * @param code
     * @return
     */
    public static BaseData findPws(String tel, String pws, String code) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_phone", tel);
        param.put("user_psw", pws);
        // Same three fields as register, posted to the password-reset endpoint; the code pairs
        // with getFindSMS.
        param.put("v_code", code);
        URL url;
        try {
            url = new URL(LOGIN_FINDPWS);
            Gson gson = new Gson();
            return gson.fromJson(HttpRequest.submitPostData(param, url), BaseData.class);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用于找回密码时获取验证码
     */
    public static BaseData getFindSMS(String tel) {
        HashMap<String, String> param = new HashMap<String, String>();
        // Same single-field form as getRegisterSMS, posted to the password-recovery code endpoint.
        param.put("user_phone", tel);
        URL url;
        try {
            url = new URL(LOGIN_FIND);
            Gson gson = new Gson();
            return gson.fromJson(HttpRequest.submitPostData(param, url), BaseData.class);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
