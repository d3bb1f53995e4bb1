/*
 * Static helpers wrap the community, diary, science and goods endpoints. Most of them copy their
 * arguments into a HashMap of string parameters, then hand it to HttpsRequest.getRequest or
 * postRequest with a fixed URL. The xutils Cancelable that comes back is returned to the caller,
 * and the reply arrives later through the caller's CommonCallback. Nothing is stored between
 * calls, so the methods can be called in any order. The comment edit, delete and like methods pick
 * one of three endpoints from a kind number, which must match between paired calls.
 */
package com.ellerix.yunmei.community.https;

import android.text.TextUtils;

import com.ellerix.yunmei.common.https.HttpsRequest;

import java.util.HashMap;

import org.xutils.common.Callback;

/**
 * Has no fields and no instance state, so it is used only through its static methods. Each method
 * returns as soon as the request is handed to HttpsRequest and does not wait for the response.
 */
public class CMnityRequst {

    /**
     * 问专家列表
     */
    public static Callback.Cancelable getAskListRequst(int pageindex, int pageSize, Callback.CommonCallback callback) {
        // Integers become decimal text through string concatenation, so pageindex 3 is sent as
        // "3". No range check is made, so zero or negative values reach the server unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", "" + pageindex);
        map.put("page_size", "" + pageSize);

        // The returned handle is what the caller keeps if it needs to cancel the list load.
        return HttpsRequest.getRequest("https://api.community.example/api/Community/AskListGet", map, callback);
    }

    /**
     * 商品分类
     */
    public static Callback.Cancelable getGoodsCategory(Callback.CommonCallback callback) {
        // Passes null instead of a parameter map, and HttpsRequest decides how that is sent.
        // getCategoryListGet hits the same URL but passes an empty map.
        return HttpsRequest.getRequest("https://api.community.example/api/Goods/CategoryListGet", null, callback);
    }

    /**
     * 添加问题咨询
     */
    public static Callback.Cancelable postAskAdd(String token, String ask_title, String ask_content, String ask_imgs,
                                                 String ask_tag, Callback.CommonCallback callback) {
        // All five strings are stored exactly as given. HashMap accepts null values, so a missing
        // title or image string is kept as null and HttpsRequest decides what to send. ask_imgs
        // and ask_tag are single strings, so the caller must join several images or tags into one
        // string.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("ask_title", ask_title);
        map.put("ask_content", ask_content);
        map.put("ask_imgs", ask_imgs);
        map.put("ask_tag", ask_tag);
        // Sent as a POST, unlike the list and detail lookups, which use getRequest.
        return HttpsRequest.postRequest("https://api.community.example/api/Community/AskAdd", map, callback);
    }


    /**
     * 问问详细
     *
     * @param token 没登录的状态 不用传
     * @param ask_id 问题id
     */
    public static Callback.Cancelable getAskDetail(String token, int ask_id, Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in either case the token key is left
        // out of the map. For example, token null with ask_id 12 sends only ask_id=12.
        if (!TextUtils.isEmpty(token)) {
            map.put("token", "" + token);
        }
        // ask_id is added whether or not a token was added.
        map.put("ask_id", "" + ask_id);

        return HttpsRequest.getRequest("https://api.community.example/api/Community/AskDetailGet", map, callback);
    }

    /**
     * 问问浏览+1
     */
    public static Callback.Cancelable postAskScanCount(int ask_id, Callback.CommonCallback callback) {
        // No token is added, so the view count can be raised without a login; the map holds only
        // ask_id.
        HashMap<String, String> map = new HashMap<>();

        map.put("ask_id", "" + ask_id);

        return HttpsRequest.postRequest("https://api.community.example/api/Community/AskScanAdd", map, callback);
    }

    /**
     * Likes a question. postAskPraiseCancel builds the same two keys and differs only in its
     * endpoint, so both must get the same ask_id.
     */
    public static Callback.Cancelable postAskPraiseAdd(String token, int ask_id, Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("ask_id", "" + ask_id);

        return HttpsRequest.postRequest("https://api.community.example/api/Community/AskPraiseAdd", map, callback);
    }

    public static Callback.Cancelable postAskPraiseCancel(String token, int ask_id, Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("ask_id", "" + ask_id);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/AskPraiseCancel", map, callback);
    }

    /**
     * 问问评论
     */
    public static Callback.Cancelable postAskCommentBasAdd(String token, int ask_id, String comment
            , Callback.CommonCallback callback) {
        // The comment text goes as given, and ask_id is converted to its decimal string.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("ask_id", "" + ask_id);
        map.put("comment", comment);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/AskCommentBasAdd", map, callback);
    }

    /**
     * cb_id names a comment within the module chosen by kind, so the same id with a different
     * kind reaches a different endpoint.
     */
    public static Callback.Cancelable postAskCommentBasDelete(String token, int cb_id, int kind, Callback.CommonCallback callback) {
        // The token and cb_id are put into the map before kind is checked, so all three endpoints
        // get the same parameter set.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("cb_id", "" + cb_id);
        // kind picks the module whose endpoint gets the comment id: 0 is Ask, 1 is Diary, 2 is
        // Science. The order of the checks does not matter, but the numbers must match the
        // caller's tabs. Any other value sends nothing and returns null, so callers must
        // null-check before cancel().
        if (0 == kind) {
            return HttpsRequest.postRequest("https://api.community.example/api/Community/AskCommentBasDelete", map, callback);
        } else if (2 == kind) {
            return HttpsRequest.postRequest("https://api.community.example/api/Community/ScienceCommentBasDelete", map, callback);
        } else if (1 == kind) {
            return HttpsRequest.postRequest("https://api.community.example/api/Community/DiaryCommentBasDelete", map, callback);
        } else {
            return null;
        }

    }

    /**
     * 问问 评论关联添加
     */
    public static Callback.Cancelable postAskCommentDtlAdd(String token, int cb_id, int to_user_id
            , String comment, int kind, Callback.CommonCallback callback) {
        // to_user_id is converted to text next to cb_id, and the comment string is passed
        // unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("cb_id", "" + cb_id);
        map.put("to_user_id", "" + to_user_id);
        map.put("comment", comment);
        // Same kind mapping as the delete call: 0 Ask, 1 Diary, 2 Science. Any other value
        // returns null and no request is made. The map is filled before the branch, so it is built
        // even when nothing is sent.
        if (0 == kind) {
            return HttpsRequest.postRequest("https://api.community.example/api/Community/AskCommentDtlAdd", map, callback);
        } else if (2 == kind) {
            return HttpsRequest.postRequest("https://api.community.example/api/Community/ScienceCommentDtlAdd", map, callback);
        } else if (1 == kind) {
            return HttpsRequest.postRequest("https://api.community.example/api/Community/DiaryCommentDtlAdd", map, callback);
        }else {
            return  null;
        }

    }

    /**
     * Undoes postAskCommentPraiseAdd. Pass the same cb_id and kind that were used to add the
     * like.
     */
    public static Callback.Cancelable postAskCommentPraiseCancel(String token, int cb_id,int kind, Callback.CommonCallback callback) {
        // The keys are the same as in postAskCommentPraiseAdd, so the cancel request differs from
        // the add only in its URL.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("cb_id", "" + cb_id);
        // Same kind mapping: 0 Ask, 1 Diary, 2 Science. Any other value returns null without a
        // network call, so a returned handle cannot be assumed.
        if (0==kind){
            return HttpsRequest.postRequest("https://api.community.example/api/Community/AskCommentPraiseCancel", map, callback);
        }else if(2 ==kind){
            return HttpsRequest.postRequest("https://api.community.example/api/Community/ScienceCommentPraiseCancel", map, callback);
        }else if (1==kind){
            return HttpsRequest.postRequest("https://api.community.example/api/Community/DiaryCommentPraiseCancel", map, callback);
        }else {
            return null;
        }

    }

    /**
     * Likes a single comment. cb_id and kind choose the comment and its module, in the same way as
     * the cancel method above.
     */
    public static Callback.Cancelable postAskCommentPraiseAdd(String token, int cb_id,int kind, Callback.CommonCallback callback) {
        // The map is built before the kind check, so an unknown kind still builds it and then
        // returns null.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("cb_id", "" + cb_id);
        // Same kind mapping as the cancel call above. Keep the two in step so a like and its
        // undo hit the same module.
        if (0==kind){
            return HttpsRequest.postRequest("https://api.community.example/api/Community/AskCommentPraiseAdd", map, callback);
        }else if(2 ==kind){
            return HttpsRequest.postRequest("https://api.community.example/api/Community/ScienceCommentPraiseAdd", map, callback);
        }else if (1==kind){
            return HttpsRequest.postRequest("https://api.community.example/api/Community/DiaryCommentPraiseAdd", map, callback);
        }else {
            return null;
        }
    }

    /**
     * 关注某人
     */
    public static Callback.Cancelable postFollowUser(String token, int user_id, Callback.CommonCallback callback) {
        // Follows a user. postFollowUserCancel sends the same token and user_id keys to the cancel
        // endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", "" + user_id);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/FollowUser", map, callback);
    }

    /**
     * Cancels a follow by sending the same two keys as postFollowUser.
     */
    public static Callback.Cancelable postFollowUserCancel(String token, int user_id, Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", "" + user_id);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/FollowUserCancel", map, callback);

    }

    /**
     * 我的订单----日记详情
     */
    public static Callback.Cancelable getCOrderDetail(String token, int order_id, Callback.CommonCallback callback) {
        // The token is added even when it is null or empty, unlike in getAskDetail. The order id
        // is sent as text with a GET request.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("order_id", "" + order_id);
        return HttpsRequest.getRequest("https://api.community.example/api/Community/COrderDetailGet", map, callback);
    }

    /**
     * 医美日记列表
     */
    public static Callback.Cancelable getDiaryListRequst(int page_index, int page_size, Callback.CommonCallback callback) {
        // No token is sent, so the diary list is fetched the same way whether or not the user is
        // logged in.
        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", "" + page_index);
        map.put("page_size", "" + page_size);
        return HttpsRequest.getRequest("https://api.community.example/api/Community/DiaryList", map, callback);
    }

    /**
     * 医美科普列表
     */
    public static Callback.Cancelable getScienceListRequst(int page_index, int page_size, Callback.CommonCallback callback) {
        // Uses the same paging keys and conversion as getDiaryListRequst; only the URL differs.
        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", "" + page_index);
        map.put("page_size", "" + page_size);
        return HttpsRequest.getRequest("https://api.community.example/api/Community/ScienceList", map, callback);
    }

    /**
     * 医美科普详细
     */
    public static Callback.Cancelable getScienceDetailtRequst(String token, int s_id, Callback.CommonCallback callback) {
        // The token is put into the map unconditionally, so a null token is stored as a null value
        // rather than left out as in getAskDetail.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("s_id", "" + s_id);
        return HttpsRequest.getRequest("https://api.community.example/api/Community/ScienceDetailGet", map, callback);
    }

    /**
     * Builds the same keys and posts to the same SciencePraiseAdd URL as postSciencePraiseAdd, so
     * the two send identical requests.
     */
    public static Callback.Cancelable postSciencePraiseAddRequst(String token, int s_id, Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("s_id", "" + s_id);

        return HttpsRequest.postRequest("https://api.community.example/api/Community/SciencePraiseAdd", map, callback);
    }

    /**
     * 科普浏览+1
     */
    public static Callback.Cancelable postScienceScanAdd(int s_id, Callback.CommonCallback callback) {
        // Only s_id is sent, with no token, as in the other view-count calls.
        HashMap<String, String> map = new HashMap<>();
        map.put("s_id", "" + s_id);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/ScienceScanAdd", map, callback);
    }

    /**
     * 科普 评论
     */
    public static Callback.Cancelable postScienceCommentBasAdd(String token, int s_id, String comment
            , Callback.CommonCallback callback) {
        // Comments on a science post, keyed by s_id rather than ask_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("s_id", "" + s_id);
        map.put("comment", comment);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/ScienceCommentBasAdd", map, callback);
    }

    /**
     * 医美 点赞
     */
    public static Callback.Cancelable postSciencePraiseAdd(String token, int s_id, Callback.CommonCallback callback) {
        // Identical in keys and endpoint to postSciencePraiseAddRequst.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("s_id", "" + s_id);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/SciencePraiseAdd", map, callback);
    }

    /**
     * 取消赞
     */
    public static Callback.Cancelable postSciencePraiseCancel(String token, int s_id, Callback.CommonCallback callback) {
        // Sends the same keys as the like call, so a cancel must use the s_id that was liked.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("s_id", "" + s_id);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/SciencePraiseCancel", map, callback);
    }

    /**
     * 添加 第一次日记
     */
    public static Callback.Cancelable postDiaryFristAdd(String token, int order_id, String before_front_img, String before_45angle_img
            , String before_profile_img, String diary_content, String diary_imgs, Callback.CommonCallback callback) {
        // The three before-photo strings are only sent in this first entry. postDiarySecondAdd has
        // no such fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("order_id", "" + order_id);
        map.put("before_front_img", before_front_img);
        map.put("before_45angle_img", before_45angle_img);
        map.put("before_profile_img", before_profile_img);
        // after_days is fixed at "0" here. postDiarySecondAdd sends the caller's number instead,
        // so 7 becomes "7".
        map.put("after_days", "0");
        map.put("diary_content", diary_content);
        map.put("diary_imgs", diary_imgs);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/DiaryFirstAdd", map, callback);
    }

    /**
     * 添加 多个日记
     */
    public static Callback.Cancelable postDiarySecondAdd(String token, int order_id, int after_days, String diary_content
            , String diary_imgs, Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("order_id", "" + order_id);
        // after_days comes from the caller as an int and is converted to decimal text with no
        // range check.
        map.put("after_days", "" + after_days);
        map.put("diary_content", diary_content);
        map.put("diary_imgs", diary_imgs);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/DiarySecondAdd", map, callback);
    }

    /**
     * 日记浏览+1
     */
    public static Callback.Cancelable postDiaryScanAdd(int ddtl_id, Callback.CommonCallback callback) {
        // A diary entry is counted by ddtl_id only, with no token.
        HashMap<String, String> map = new HashMap<>();
        map.put("ddtl_id", "" + ddtl_id);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/DiaryScanAdd", map, callback);
    }

    /**
     * 日记详细
     */
    public static Callback.Cancelable postDiaryDetail(String token, int ddtl_id, Callback.CommonCallback callback) {
        // The request is made with getRequest even though the method name starts with post. The
        // token is added unconditionally.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("ddtl_id", "" + ddtl_id);
        return HttpsRequest.getRequest("https://api.community.example/api/Community/DiaryDetail", map, callback);
    }

    public static Callback.Cancelable getCategoryListGet(Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty map where getGoodsCategory sends null; the URL is the same.
        return HttpsRequest.getRequest("https://api.community.example/api/Goods/CategoryListGet", map, callback);
    }


    /**
     * Adds a base comment to a diary entry by ddtl_id. Such comments are deleted through
     * postAskCommentBasDelete with kind 1, which posts to DiaryCommentBasDelete.
     */
    public static Callback.Cancelable postDiaryCommentAdd(String token, int ddtl_id, String comment
            , Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("ddtl_id", "" + ddtl_id);
        map.put("comment", comment);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/DiaryCommentBasAdd", map, callback);
    }

    /**
     * Likes a diary entry. postDiaryDtlPraisedCancel sends the same token and ddtl_id keys to the
     * cancel URL.
     */
    public static Callback.Cancelable postDiaryDtlPraisedAdd(String token, int ddtl_id
            , Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("ddtl_id", "" + ddtl_id);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/DiaryDtlPraiseAdd", map, callback);
    }

    /**
     * Must get the same ddtl_id as the earlier like call for the two to match.
     */
    public static Callback.Cancelable postDiaryDtlPraisedCancel(String token, int ddtl_id
            , Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("ddtl_id", "" + ddtl_id);
        return HttpsRequest.postRequest("https://api.community.example/api/Community/DiaryDtlPraiseCancel", map, callback);
    }

    /**
     * 咨询列表  根据标签获取
     */
    public static Callback.Cancelable getConsultByTag(int page_index, int page_size, String tag
            , Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", "" + page_index);
        map.put("page_size", "" + page_size);
        // The tag string is passed as given, and HttpsRequest decides how it is encoded into the
        // query.
        map.put("tag", tag);
        return HttpsRequest.getRequest("https://api.community.example/api/Community/AskListByTag", map, callback);

    }

    /**
     * 基础模块    她的医美日记
     */
    public static Callback.Cancelable getUserHomeDiary(int user_id, int page_index, int page_size
            , Callback.CommonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", "" + page_index);
        map.put("page_size", "" + page_size);
        // user_id is sent as text next to the paging keys. No token is added, so the lookup does
        // not depend on who is logged in.
        map.put("user_id", "" + user_id);
        return HttpsRequest.getRequest("https://api.community.example/api/Community/UserHomeDiaryBy", map, callback);
    }

    public static Callback.Cancelable getUserHomeAsk(int user_id, int page_index, int page_size
            , Callback.CommonCallback callback) {
        // Same parameters as getUserHomeDiary, but it lists that user's questions from
        // UserHomeAskBy.
        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", "" + page_index);
        map.put("page_size", "" + page_size);
        map.put("user_id", "" + user_id);
        return HttpsRequest.getRequest("https://api.community.example/api/Community/UserHomeAskBy", map, callback);
    }



}
