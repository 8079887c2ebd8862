/*
 * Sends follow and subscribe requests with one blocking Retrofit call each and maps the reply to
 * listener callbacks. Each request is built by creating the body first and then the signed header.
 * A reply counts as success only when the HTTP call succeeded, the body and header are present,
 * the body status is 0 and the header result code is "0". Network and build exceptions propagate
 * to the caller.
 */
package com.gartelin.pictorial.http.sosial;

import android.content.Context;

import com.gartelin.pictorial.http.Rapi;
import unnamed.RetrofitManager;
import com.gartelin.pictorial.http.img.Img;

import retrofit2.Response;

import unnamed.Logger;

public class SocialApi {
    private static final String TAG = "SocialApi";
    public static final String CODE_FAILED = "failed";
    public static final String CODE_FAILED_TOKEN_LOSE = "failed_token_lose";
    private static final int code_token_lose = 100202;


    @Deprecated
    public void follow(Context context, int targetUid, String userId, String opt, boolean isGuest, Img img, FollowActionListener followActionListener) throws Exception {
        Logger.log(TAG, "follow start...uid:" + userId + " followId:" + targetUid + " opt:" + opt + " isGuest:" + isGuest);
        Response<FollowResp> response = RetrofitManager.getInstance().create(Rapi.class).follow(createFollowReq(targetUid, userId, opt, isGuest)).execute();
        if (response.body() == null || response.body().header == null || !response.isSuccessful() || response.body().body == null
        ) {
            followActionListener.onError(SocialApi.CODE_FAILED);
        } else if (response.body().body.status.intValue() == 0 && "0".equalsIgnoreCase(response.body().header.resCode)) {
            Logger.log(TAG, "follow success");
            followActionListener.onSuccess(img.getUid());
        } else {
            // Only status 100202 maps to CODE_FAILED_TOKEN_LOSE; every other failure reports
            // CODE_FAILED.
            if (response.body().body.status.intValue() == code_token_lose) {
                followActionListener.onError(SocialApi.CODE_FAILED_TOKEN_LOSE);
            } else {
                followActionListener.onError(SocialApi.CODE_FAILED);
            }
        }
    }

    /**
     * Unlike follow, every failure here reports CODE_FAILED, and onSuccess receives the caller's
     * own userId rather than targetUserId.
     */
    public void subscribe(int userId, int targetUserId, int opt, SubscribeActionListener subscribeActionListener) throws Exception {
        Logger.log(TAG, "subscribe start...uid:" + userId + " targetUid:" + targetUserId + " opt:" + opt);
        // The listener must be non-null, since it is invoked without a check.
        Response<SubscribeResp> response = RetrofitManager.getInstance().create(Rapi.class).subscribe(createSubscribeReq(userId, targetUserId, opt)).execute();
        if (response.body() != null && response.body().header != null && response.isSuccessful() && response.body().body != null){
            if (response.body().body.status.intValue() == 0 && "0".equalsIgnoreCase(response.body().header.resCode)) {
                Logger.log(TAG, "subscribe success");
                subscribeActionListener.onSuccess(userId);
            } else {
                subscribeActionListener.onError(SocialApi.CODE_FAILED);
            }
        } else {
            subscribeActionListener.onError(SocialApi.CODE_FAILED);
        }
    }

    /**
     * 关注创造请求
     *
     * @param targetUid 被关注的用户id
     * @param userId    关注用户的id
     * @param opt       行为
     * @return followReq
     */
    private FollowReq createFollowReq(int targetUid, String userId, String opt, boolean isGuest) throws Exception {
        // createBody must come before createHeader, because the header signs the serialized body
        // and throws when it is missing.
        FollowReq followReq = new FollowReq();
        followReq.createBody(targetUid, userId, opt, isGuest);
        followReq.createHeader();
        return followReq;
    }

    private SubscribeReq createSubscribeReq(int userId, int targetUserId, int opt) throws Exception {
        SubscribeReq subscribeReq = new SubscribeReq();
        subscribeReq.createBody(userId, targetUserId, opt);
        subscribeReq.createHeader();
        return subscribeReq;
    }

    @Deprecated
    public interface FollowActionListener {
        void onSuccess(int uid);

        void onError(String errStr);
    }

    public interface SubscribeActionListener {
        void onSuccess(int uid);

        void onError(String errStr);
    }
}
