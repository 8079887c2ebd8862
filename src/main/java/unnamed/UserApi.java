package unnamed;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckToken;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckUserBind;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckUserPhone;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sign-in: check user, SMS, login, guest login, binding, password. Built by RetrofitManager; every call is a POST of its
 * Built by RetrofitManager; every call is a POST of its parameters, which RetrofitManager signs
 * and wraps as {header, body}.
 */
public interface UserApi {

    @POST("/social/changePass")
    Observable<BaseBean<BaseResultBody>> changePassword(@Body Map<String, String> map);

    @POST("/social/check/userToken")
    Observable<BaseBean<ResponseBody_CheckToken>> checkToken(@Body Map<String, Object> map);

    @POST("/social/checkUser")
    Observable<BaseBean<ResponseBody_CheckUserPhone>> checkUser(@Body Map<String, Object> map);

    @POST("/social/bindMobile")
    Observable<BaseBean<BaseResultBody>> checkUserAndBindPhone(@Body Map<String, Object> map);

    @POST("/social/checkUserIsBind")
    Observable<BaseBean<ResponseBody_CheckUserBind>> checkUserBind(@Body Map<String, Object> map);

    @POST("/social/loginV2")
    Observable<BaseBean<ResponseBody_Login>> login(@Body Map<String, Object> map);

    @POST("/v1/guest/register")
    Observable<BaseBean<ResponseBody_Login>> loginTemporary(@Body Map<String, Object> map);

    @POST("/social/sms")
    Observable<BaseBean<BaseResultBody>> sendSms(@Body Map<String, String> map);
}
