package com.cyberia.gartelin.http.rservice;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

/**
 * 第三方广告监测url请求
 */
public interface AdThirdCheckRetrofitServices {

    @GET//url是动态的
    Call<ResponseBody> thirdAdRequestCheck(@Url String url);
}
