package unnamed;

import com.gartelin.multilang.http.beans.ResponseLangBean;
import com.gartelin.netmodule.basebeans.BaseBean;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Language packs. Built by RetrofitManager; every call is a POST of its
 * Built by RetrofitManager; every call is a POST of its parameters, which RetrofitManager signs
 * and wraps as {header, body}.
 */
public interface LangApiService {

    @POST("/v1/config/language_url")
    Observable<BaseBean<ResponseLangBean>> getLanguageUrl(@Body Map<String, Object> map);
}
