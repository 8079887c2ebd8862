/*
 * Declares two signed Retrofit POST endpoints for ads; each sends its Map as the request body and
 * returns an unexecuted Call, one wrapping MaterialAdBean and the other DetailPageBean.
 */
package com.cyberia.gartelin.http;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.http.bean.MaterialAdBean;
import com.cyberia.gartelin.http.bean.base.BaseBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import retrofit2.Call;

public interface AdRetrofitService {

    /**
     * 分发广告
     */
    @ApiSign(true)
    @POST("/v1/adv/get_direct_adv")
    Call<BaseBean<MaterialAdBean>> getMaterialAd(@Body Map<String, Object> maps);

    /**
     * 广告推广
     */
    @ApiSign(true)
    @POST("/v1/adv/get_promote_adv")
    Call<BaseBean<DetailPageBean>> getWorksPostAd(@Body Map<String, Object> maps);
}
