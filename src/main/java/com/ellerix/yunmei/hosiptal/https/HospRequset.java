/*
 * Wraps five server calls, each as a static method that puts the token and the call's ids or
 * paging values into a fresh HashMap and hands it, with the caller's CommonCallback, to
 * HttpsRequest. The two follow calls and the order cancel go through postRequest, while the two
 * paged user listings go through getRequest. Every method returns the Cancelable it gets back, so
 * the caller can abort the call. No state is shared between calls.
 */
package com.ellerix.yunmei.hosiptal.https;

import com.ellerix.yunmei.common.https.HttpsRequest;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class HospRequset {

	public static Callback.Cancelable postHospFollow(String token, int hosp_id, Callback.CommonCallback commonCallback){
		Map<String, String> parms = new HashMap<>();
		parms.put("token", token);
		// Appending an empty string turns the int into its decimal text, so id 42 is sent as "42".
		parms.put("hosp_id", hosp_id+"");
		return HttpsRequest.postRequest("https://api.clinic.example/api/Hospital/HospitalFollow", parms, commonCallback);
	}

	public static Callback.Cancelable postDoctorFollow(String token, int doctor_id, Callback.CommonCallback commonCallback){
		Map<String, String> parms = new HashMap<>();
		parms.put("token", token);
		parms.put("doctor_id", doctor_id+"");
		return HttpsRequest.postRequest("https://api.clinic.example/api/Hospital/DoctorFollow", parms, commonCallback);
	}

	/**
	 * page_index and page_size are sent as given with no range check, so 0 or negative values
	 * reach the server unchanged.
	 */
	public static Callback.Cancelable getFansByUserID(String token, int page_index, int page_size, int user_id
			, Callback.CommonCallback commonCallback){
		Map<String, String> parms = new HashMap<>();
		parms.put("token", token);
		parms.put("page_index", page_index+"");
		parms.put("page_size", page_size+"");
		parms.put("user_id", user_id+"");
		return HttpsRequest.getRequest("https://api.clinic.example/api/Community/FansByUserID", parms, commonCallback);
	}

	public static Callback.Cancelable getFollowByUserID(String token, int page_index, int page_size, int user_id
			, Callback.CommonCallback commonCallback){
		Map<String, String> parms = new HashMap<>();
		parms.put("token", token);
		parms.put("page_index", page_index+"");
		parms.put("page_size", page_size+"");
		parms.put("user_id", user_id+"");
		return HttpsRequest.getRequest("https://api.clinic.example/api/Community/FollowByUserID", parms, commonCallback);
	}

	/**
	 * Sends only the token and the order id by POST.
	 */
	public static Callback.Cancelable postCancelOrder(String token, int order_id, Callback.CommonCallback commonCallback){
		Map<String, String> parms = new HashMap<>();
		parms.put("token", token);
		parms.put("order_id", order_id+"");
		return HttpsRequest.postRequest("https://api.clinic.example/api/Shopping/CancelOrder", parms, commonCallback);
	}
}
