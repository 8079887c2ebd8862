package unnamed;

import com.gartelin.adsmodule.adbean.NativeAdResult;

import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Native ads for the feed: the ads for a user (userId, cnt, gid, uagent). Built by
 * RetrofitManager.
 */
public interface AppNextApi {

    @POST("/v1/ad/native_list")
    Observable<NativeAdResult> request(@Body Map<String, Object> map);
}
