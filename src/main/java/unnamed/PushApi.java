package unnamed;

import com.gartelin.pictorial.http.bind.BindFirebaseTokenResp;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Push token binding. Built by RetrofitManager; every call is a POST of its
 * Built by RetrofitManager; every call is a POST of its parameters, which RetrofitManager signs
 * and wraps as {header, body}.
 */
public interface PushApi {

    @POST("/msg/push/bind")
    Call<BindFirebaseTokenResp> bindFirebaseToken(@Body Map<String, Object> map);
}
