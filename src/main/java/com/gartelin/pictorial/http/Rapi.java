/*
 * Retrofit service declaration: each POST method sends one request body to a fixed absolute URL
 * and returns an unexecuted Call typed by its response class, while the GET method fetches a file
 * from a URL given per call.
 */
package com.gartelin.pictorial.http;

import com.gartelin.pictorial.http.img.ImgsReq;
import com.gartelin.pictorial.http.img.ImgsResp;
import com.gartelin.pictorial.http.sosial.FollowReq;
import com.gartelin.pictorial.http.sosial.FollowResp;
import com.gartelin.pictorial.http.sosial.SubscribeReq;
import com.gartelin.pictorial.http.sosial.SubscribeResp;
import com.gartelin.pictorial.http.userinfo.UserInfoReq;
import com.gartelin.pictorial.http.userinfo.UserInfoResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import okhttp3.ResponseBody;


public interface Rapi {

    /**
     * 订阅 或者 取消
     */
    @POST("https://api.service-a.example/v1/ls/subscribeUser")
    Call<SubscribeResp> subscribe(@Body SubscribeReq req);


    /**
     * 关注 或者 取消
     */
    @POST("https://social.service-b.example/v1/ls/followuser")
    Call<FollowResp> follow(@Body FollowReq req);

    /**
     * 获取id
     */
    @POST("https://social.service-b.example/v1/guest/create")
    public Call<UserInfoResp> getUserInfo(@Body UserInfoReq req);


    /**
     * 获取图片列表
     */
    @POST("https://api.service-c.example/brand/v2/pullimagesub")
    public Call<ImgsResp> getImageList(@Body ImgsReq req);


    // 通过流接收文件
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

}
