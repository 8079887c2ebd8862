package com.cyberia.gartelin.http.rservice;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.http.ApiSign;
import com.cyberia.gartelin.http.bean.MaterialAdBean;
import com.cyberia.gartelin.http.bean.base.BaseBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * Ad endpoints. Extending RetrofitService means one proxy of this type also exposes every general
 * call. Both methods post the map as the body.
 */
public interface AdRetrofitService extends RetrofitService {

    /**
     * 获取素材广告
     */
    @ApiSign(true)
    @POST("/v1/adv/get_direct_adv")
    Observable<BaseBean<MaterialAdBean>> getMaterialAd(@Body Map<String, Object> map);


    /**
     * 获取WorksPost广告
     */
    @ApiSign(true)
    @POST("/v1/adv/get_promote_adv")
    Observable<BaseBean<DetailPageBean>> getWorksPostAd(@Body Map<String, Object> map);
}
