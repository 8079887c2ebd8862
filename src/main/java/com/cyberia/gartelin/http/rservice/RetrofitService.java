package com.cyberia.gartelin.http.rservice;

import com.cyberia.gartelin.haokanugc.bean.Home2ResponseBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.DetailPageBeanGroupDetail;
import com.cyberia.gartelin.http.ApiSign;
import com.cyberia.gartelin.http.bean.AlbumInfoBean;
import com.cyberia.gartelin.http.bean.AlbumListBean;
import com.cyberia.gartelin.http.bean.BannerCardBeanResult;
import com.cyberia.gartelin.http.bean.DetailPageListBean;
import com.cyberia.gartelin.http.bean.FindConfigurableListBean;
import com.cyberia.gartelin.http.bean.FindTopResultListBean;
import com.cyberia.gartelin.http.bean.FindViewPageWallpaperListBean;
import com.cyberia.gartelin.http.bean.FollowedWallpaperUserListBean;
import com.cyberia.gartelin.http.bean.GroupMembersBean;
import com.cyberia.gartelin.http.bean.GuideDefaultImgsBean;
import com.cyberia.gartelin.http.bean.GuideRecommendBeans;
import com.cyberia.gartelin.http.bean.OneKeyLoginSecretResultBean;
import com.cyberia.gartelin.http.bean.PersonalWallpaperSettingsBean;
import com.cyberia.gartelin.http.bean.PrePayResult;
import com.cyberia.gartelin.http.bean.PreUpdateResultBean;
import com.cyberia.gartelin.http.bean.ResponseLangBean;
import com.cyberia.gartelin.http.bean.StoryListBean;
import com.cyberia.gartelin.http.bean.WallpaperSettingListBean;
import com.cyberia.gartelin.http.bean.WallpaperSettingListBeanV2;
import com.cyberia.gartelin.http.bean.WallpaperSettingsConfigBean;
import com.cyberia.gartelin.http.bean.WallpaperSettingsQueryImageBean;
import com.cyberia.gartelin.http.bean.base.BaseBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * Each POST sends the map as the request body and returns an Observable of BaseBean; only the file
 * download returns a Call.
 */
public interface RetrofitService extends RetrofitHttpService {

    /**
     * Paths starting with '/' resolve against the host root of the base URL, dropping any path the
     * base URL has.
     */
    @ApiSign(true)
    @POST("/v1/find/top_type")
    Observable<BaseBean<FindTopResultListBean>> getFindTopType(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/find/wall_rec")
    Observable<BaseBean<FindViewPageWallpaperListBean>> getFindWallpaperList(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/find/oper_rec")
    Observable<BaseBean<FindConfigurableListBean>> getFindBannerRecomm(@Body Map<String, Object> map);

    /**
     * Same path as getFindBannerRecomm but under /v2 with a different result type, so the two
     * cannot be swapped.
     */
    @ApiSign(true)
    @POST("/v2/find/oper_rec")
    Observable<BaseBean<BannerCardBeanResult>> getFindRecommNew(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/image/story")
    Observable<BaseBean<StoryListBean>> getStoryList(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/recommend/story_related")
    Observable<BaseBean<StoryListBean>> getRecommendStoryList(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/pc/works")
    Observable<BaseBean<DetailPageListBean>> getPostList(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/wallpaper/getList")
    Observable<BaseBean<WallpaperSettingListBean>> getWallpaperSettingsList(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/wallpaper/v3/queryImage")
    Observable<BaseBean<WallpaperSettingsQueryImageBean>> getWallpaperSettingsQueryImage(@Body Map<String, Object> map);

    /**
     * Reporting a use returns the same bean type as the queryImage call above.
     */
    @ApiSign(true)
    @POST("/wallpaper/useWallpaper")
    Observable<BaseBean<WallpaperSettingsQueryImageBean>> reportWallpaperUsed(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/wallpaper/update")
    Observable<BaseBean<BaseResultBody>> updateWallpaper(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/wallpaper/wallpaperConfig")
    Observable<BaseBean<BaseResultBody>> setWallpaperSettings(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/wallpaper/queryWallpaperConfig")
    Observable<BaseBean<WallpaperSettingsConfigBean>> getWallpaperSettingConfig(@Body Map<String, Object> map);

    @ApiSign
    @Headers({"urlname:payHost"})
    @POST("/wcp/create/v1")
    Observable<BaseBean<PrePayResult>> getPrepayOrder(@Body Map<String, Object> map);

    /**
     * Same header and ApiSign form as getPrepayOrder; keep the two pay calls consistent.
     */
    @ApiSign
    @Headers({"urlname:payHost"})
    @POST("/wcp/pay_result/v1")
    Observable<BaseBean<BaseResultBody>> getPayResultStatus(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/config/language_url")
    Observable<BaseBean<ResponseLangBean>> getLangUrl(@Body Map<String, Object> map);


    @ApiSign(true)
    @POST("/social/login_secret/v1")
    Observable<BaseBean<OneKeyLoginSecretResultBean>> getOneKeyLoginSecret(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/social/imageDetail")
    Observable<BaseBean<DetailPageBeanGroupDetail>> getGroupDetail(@Body Map<String, Object> map);

    /**
     * Shares its result type with getFollowedWallpaperUserList below.
     */
    @ApiSign(true)
    @POST("/v1/follow_wall/query")
    Observable<BaseBean<FollowedWallpaperUserListBean>> getFollowedWallpaperQuery(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/follow_wall/userlist")
    Observable<BaseBean<FollowedWallpaperUserListBean>> getFollowedWallpaperUserList(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/follow_wall/modify")
    Observable<BaseBean<BaseResultBody>> optionFollowedWallpaper(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/wallpaper/setSub")
    Observable<BaseBean<BaseResultBody>> optionPersonalWallaperSettings(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/wallpaper/querySubSet")
    Observable<BaseBean<PersonalWallpaperSettingsBean>> getPersonalWallpaperSettings(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/wallpaper/preUpdate")
    Observable<BaseBean<PreUpdateResultBean>> getPreUpdateData(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/image/wallpaper_anchor")
    Observable<BaseBean<StoryListBean>> getAnchorWallpaperList(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/image/story_anchor")
    Observable<BaseBean<StoryListBean>> getAnchorStoryList(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/recommend/wallpaper_related")
    Observable<BaseBean<StoryListBean>> getRecommendWallpaperList(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v2/recommend/story")
    Observable<BaseBean<StoryListBean>> getFindRecommendStoryList(@Body Map<String, Object> map);



    /**
     * Separate v2 list with its own result type; getWallpaperSettingsList stays on the older path.
     */
    @ApiSign(true)
    @POST("/wallpaper/v2/getList")
    Observable<BaseBean<WallpaperSettingListBeanV2>> getWallpaperListV2(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/guide/sub_list/v1")
    Observable<BaseBean<GuideRecommendBeans>> getGuideRecommend(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/guide/set/v1")
    Observable<BaseBean<BaseResultBody>> setGuideConfigs(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/guide/default_image/v1")
    Observable<BaseBean<GuideDefaultImgsBean>> getGuideDefaultImgs(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/subject/list/v1")
    Observable<BaseBean<Home2ResponseBean>> getHome2Datas(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/wallpaper/v1/bindToken")
    Observable<BaseBean<BaseResultBody>> pushBindToken(@Body Map<String, Object> map);

    @GET
    @Streaming
        //下载文件,避免文件过大读取内存过大
    Call<ResponseBody> downloadImageFile(@Url String url);

    /**
     * The group calls post to album paths; each takes the same map body form as the rest.
     */
    @ApiSign(true)
    @POST("/v1/album/setting")
    Observable<BaseBean<BaseResultBody>> changeGroupInfo(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/album/member_rm")
    Observable<BaseBean<BaseResultBody>> removeGroupMember(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/album/member_list")
    Observable<BaseBean<GroupMembersBean>> getGroupMembers(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/album/join")
    Observable<BaseBean<BaseResultBody>> joinGroupWallpaper(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/album/create")
    Observable<BaseBean<AlbumInfoBean>> createGroupWallpaper(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/album/code_info")
    Observable<BaseBean<AlbumInfoBean>> getAlbumDetailFromCode(@Body Map<String, Object> map);

    @ApiSign(true)
    @POST("/v1/album/album_list")
    Observable<BaseBean<AlbumListBean>> getAlbumList(@Body Map<String, Object> map);


}
