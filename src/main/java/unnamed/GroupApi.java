package unnamed;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupInvitionCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupMembersBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_GroupImages;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumRecommendResult;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Albums (groups): info, images, members, subscriptions. Built by RetrofitManager; every call is a POST of its
 * Built by RetrofitManager; every call is a POST of its parameters, which RetrofitManager signs
 * and wraps as {header, body}.
 */
public interface GroupApi {

    @POST("/v1/album/setting")
    Observable<BaseBean<BaseResultBody>> changeGroupInfo(@Body Map<String, Object> map);

    @POST("/v1/album/album_images")
    Observable<BaseBean<ResponseBody_GroupImages<DetailPageBean>>> getAlbumImages(@Body Map<String, Object> map);

    @POST("/v1/album/image_list")
    Observable<BaseBean<ResponseBody_GroupImages<AlbumDetailBean>>> getGroupImages(@Body Map<String, Object> map);

    @POST("/v1/album/album_detail")
    Observable<BaseBean<AlbumInfoBean>> getGroupInfo(@Body Map<String, Object> map);

    @POST("/v1/album/member_list")
    Observable<BaseBean<GroupMembersBean>> getGroupMembers(@Body Map<String, Object> map);

    @POST("/v1/album/code_gen")
    Observable<BaseBean<GroupInvitionCodeBean>> getInvitionCode(@Body Map<String, Object> map);

    @POST("/v1/album/multi_detail")
    Observable<BaseBean<AlbumInfoBean>> getMultiAlbumInfo(@Body Map<String, Object> map);

    @POST("/v1/album/subscribe_detail")
    Observable<BaseBean<SubscribeAlbumDetailBean>> getSubscribeAlbumDetail(@Body Map<String, Object> map);

    @POST("/v1/album/subscribe_recommend")
    Observable<BaseBean<SubscribeAlbumRecommendResult>> getSubscribeAlbumRecommend(@Body Map<String, Object> map);

    @POST("/v1/album/not_interested")
    Observable<BaseBean<BaseResultBody>> notInterestedImgs(@Body Map<String, Object> map);

    @POST("/v1/album/member_rm")
    Observable<BaseBean<BaseResultBody>> removeGroupMember(@Body Map<String, Object> map);

    @POST("/v1/album/image_rm")
    Observable<BaseBean<BaseResultBody>> removeImgs(@Body Map<String, Object> map);
}
