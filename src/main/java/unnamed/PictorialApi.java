package unnamed;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2BannerResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2ResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HomeSubscribeCardResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HomeTopResponseBean;
import com.gartelin.pictorial.strategyb.bean.CardAlbumList;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The lock-screen magazine and the home page's subjects. Built by RetrofitManager; every call is a POST of its
 * Built by RetrofitManager; every call is a POST of its parameters, which RetrofitManager signs
 * and wraps as {header, body}.
 */
public interface PictorialApi {

    @POST("/v1/magazine/confirm_hold")
    Observable<BaseBean<BaseResultBody>> confirmHold(@Body Map<String, Object> map);

    /** Plan B's album cards (AlbumManager's album list). */
    @POST("/v1/card/album/list")
    Observable<BaseBean<CardAlbumList>> getCardAlbumList(@Body Map<String, Object> map);

    @POST("/subject/banner/v1")
    Observable<BaseBean<Home2BannerResponseBean>> getBannerList(@Body Map<String, Object> map);

    @POST("/subject/list/v1")
    Observable<BaseBean<Home2ResponseBean>> getHome2List(@Body Map<String, Object> map);

    @POST("/subject/subscribe_card/v1")
    Observable<BaseBean<HomeSubscribeCardResponseBean>> getHomeSubscribeCards(@Body Map<String, Object> map);

    @POST("/subject/top/v1")
    Observable<BaseBean<HomeTopResponseBean>> getHomeTop(@Body Map<String, Object> map);

    @POST("/v1/magazine/upload_images")
    Observable<BaseBean<BaseResultBody>> uploadMagazineImages(@Body Map<String, Object> map);
}
