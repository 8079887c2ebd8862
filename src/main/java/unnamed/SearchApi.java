package unnamed;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyTagFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Search;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_SearchPersonList;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Search of people and tags, follow lists. Built by RetrofitManager; every call is a POST of its
 * Built by RetrofitManager; every call is a POST of its parameters, which RetrofitManager signs
 * and wraps as {header, body}.
 */
public interface SearchApi {

    @POST("/social/search/user/hot")
    Observable<BaseBean<ResponseBody_SearchPersonList>> getHotSearchPersonList(@Body Map<String, Object> map);

    @POST("/social/tags/getFollowList")
    Observable<BaseBean<ResponseBody_MyTagFans>> getMyFollowTagList(@Body Map<String, Object> map);

    @POST("/social/v2/followUserList")
    Observable<BaseBean<ResponseBody_MyFans>> getMyFollowerList(@Body Map<String, Object> map);

    @POST("/social/search/user")
    Observable<BaseBean<ResponseBody_SearchPersonList>> getSearchPersonList(@Body Map<String, Object> map);

    @POST("/social/search/comprehensiveSearch")
    Observable<BaseBean<ResponseBody_Search>> searchAccountsAndTags(@Body Map<String, Object> map);
}
