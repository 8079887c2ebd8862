package unnamed;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.netmodule.basebeans.entity.response.ResponseEntity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Accounts;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_AppConfig;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_BindAccount;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_OperateResponseBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_createTemporary;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * App settings switches, accounts and the event log. Built by RetrofitManager; every call is a POST of its
 * Built by RetrofitManager; every call is a POST of its parameters, which RetrofitManager signs
 * and wraps as {header, body}.
 */
public interface AppApiService {

    @POST("/social/bindAccount")
    Observable<BaseBean<ResponseBody_BindAccount>> bindAccount(@Body Map<String, Object> map);

    @POST("/social/checkValiCode")
    Observable<BaseBean<BaseResultBody>> checkValiCode(@Body Map<String, Object> map);

    @POST("/social/accounts")
    Observable<BaseBean<ResponseBody_Accounts>> getAccounts(@Body Map<String, Object> map);

    @POST("/v1/guest/create")
    Observable<BaseBean<ResponseBody_createTemporary>> createTemporaryAccount(@Body Map<String, Object> map);

    @POST("/social/conf/getOnOffList")
    Observable<BaseBean<ResponseBody_AppConfig>> getAppConfig(@Body Map<String, Object> map);

    @POST("/social/conf/operateOnOff")
    Observable<BaseBean<ResponseBody_OperateResponseBody>> operateConfig(@Body Map<String, Object> map);

    @POST
    Observable<ResponseEntity<Object>> uploadLog(@Url String url, @Body Map<String, Object> map);
}
