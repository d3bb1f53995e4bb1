/*
 * Builds GET requests against paths under GlobalConstant.APITEST_URL and sends them through
 * xUtils. The caller's callback is handed straight to the library, so each method returns at once
 * and results arrive only through that callback.
 */
package com.ellerix.yunmei.hosiptal.http;

import android.text.TextUtils;

import com.ellerix.yunmei.common.constant.GlobalConstant;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetHospData {
    //医院简介
    public static void getHospitalInfo(String token, int hosp_id, Callback.CommonCallback callback) {
        String path = GlobalConstant.APITEST_URL + "/api/Hospital/HospitalInfoGetByID";
        RequestParams params = new RequestParams(path);
        // TextUtils.isEmpty is true for both null and "", so calls without a token send no token
        // parameter at all.
        if (!TextUtils.isEmpty(token)) {
            params.addQueryStringParameter("token",token);
        }
        // Concatenating with "" turns the int into its decimal string, so 12 is sent as
        // hosp_id=12.
        params.addQueryStringParameter("hosp_id","" + hosp_id);
        x.http().get(params,callback);

    }

    //更多医生
    public static void getMoredoctor(int hosp_id, Callback.CommonCallback callback) {
        String path = GlobalConstant.APITEST_URL + "/api/Hospital/DoctorListAllGetBy";
        RequestParams params = new RequestParams(path);
        params.addQueryStringParameter("hosp_id", "" + hosp_id);
        x.http().get(params, callback);
    }

    //更多项目：pro_type 为 true 时按医院查询，否则按医生查询
    public static void getMoreProject(int hosp_id, Callback.CommonCallback callback, boolean pro_type) {
        // True queries goods by hospital. False calls a different path and sends the same int as
        // doctor_id, so callers choosing false must pass a doctor's id in hosp_id.
        if (pro_type) {
            String path = GlobalConstant.APITEST_URL + "/api/Hospital/GoodsListAllGetBy";
            RequestParams params = new RequestParams(path);
            params.addQueryStringParameter("hosp_id", "" + hosp_id);
            x.http().get(params, callback);
        } else {
            String path = GlobalConstant.APITEST_URL + "/api/Hospital/GoodsListAllGetByDoctor";
            RequestParams params = new RequestParams(path);
            params.addQueryStringParameter("doctor_id", "" + hosp_id);
            x.http().get(params, callback);
        }

    }

    //医生主页
    public static void getDoctorInfo(String token,int  doctor_id, Callback.CommonCallback callback) {
        String path = GlobalConstant.APITEST_URL + "/api/Hospital/DoctorInfoGetByID";
        RequestParams params = new RequestParams(path);
        // Same rule as above: the token is added only when it is neither null nor empty.
        if (!TextUtils.isEmpty(token) ){
            params.addQueryStringParameter("token", token);
        }
        params.addQueryStringParameter("doctor_id","" + doctor_id);
        x.http().get(params, callback);
    }

}
