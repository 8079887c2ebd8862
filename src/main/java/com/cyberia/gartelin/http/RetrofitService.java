/*
 * Declares Retrofit endpoints for the app's main content features: the discover page, stories and
 * recommendations, posts, guide setup, followed wallpapers, wallpaper settings, payment and group
 * albums. Each method takes a Map as the @Body of a POST and returns a retrofit2 Call wrapping a
 * BaseBean of the expected result type, so nothing is sent until the caller executes or enqueues
 * that Call. Every method carries @ApiSign; the two payment calls use it without an explicit value
 * and add a static urlname header. A Call can run only once, so a retry needs clone().
 */
package com.cyberia.gartelin.http;

import com.cyberia.gartelin.haokanugc.homepage.followed.DetailPageBeanGroupDetail;
import com.cyberia.gartelin.http.bean.AlbumInfoBean;
import com.cyberia.gartelin.http.bean.AlbumListBean;
import com.cyberia.gartelin.http.bean.BannerCardBeanResult;
import com.cyberia.gartelin.http.bean.DetailPageListBean;
import com.cyberia.gartelin.http.bean.FindConfigurableListBean;
import com.cyberia.gartelin.http.bean.FindTopResultListBean;
import com.cyberia.gartelin.http.bean.FindViewPageWallpaperListBean;
import com.cyberia.gartelin.http.bean.FollowedWallpaperUserListBean;
import com.cyberia.gartelin.http.bean.GroupMembersBean;
import com.cyberia.gartelin.http.bean.GuideRecommendBeans;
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

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import retrofit2.Call;

/**
 * Retrofit builds the implementation from these annotations; paths that start with a slash replace
 * any path part of the base URL and keep only its host.
 */
public interface RetrofitService {

    /** 首页动态接口 */
    @ApiSign(true)
    @POST("/v1/find/oper_rec")
    Call<BaseBean<FindConfigurableListBean>> getFindBannerRecomm(@Body Map<String, Object> maps);

    /** 发现页顶部分类接口 */
    @ApiSign(true)
    @POST("/v1/find/top_type")
    Call<BaseBean<FindTopResultListBean>> getFindTopType(@Body Map<String, Object> maps);

    /** 获取首页广场壁纸列表接口 */
    @ApiSign(true)
    @POST("/v1/find/wall_rec")
    Call<BaseBean<FindViewPageWallpaperListBean>> getFindWallpaperList(@Body Map<String, Object> maps);

    /** 推广的新壁纸专题详情页 */
    @ApiSign(true)
    @POST("/v1/image/story")
    Call<BaseBean<StoryListBean>> getStoryList(@Body Map<String, Object> maps);

    /** 推广的新壁纸专题详情页 */
    @ApiSign(true)
    @POST("/v1/image/story_anchor")
    Call<BaseBean<StoryListBean>> getAnchorStoryList(@Body Map<String, Object> maps);

    /** 推广的新壁纸专题详情页 */
    @ApiSign(true)
    @POST("/v1/image/wallpaper_anchor")
    Call<BaseBean<StoryListBean>> getAnchorWallpaperList(@Body Map<String, Object> maps);

    /** 帖子类型的相关推荐 */
    @ApiSign(true)
    @POST("/v1/recommend/story_related")
    Call<BaseBean<StoryListBean>> getRecommendStoryList(@Body Map<String, Object> maps);

    /** 壁纸类型的相关推荐 */
    @ApiSign(true)
    @POST("/v1/recommend/wallpaper_related")
    Call<BaseBean<StoryListBean>> getRecommendWallpaperList(@Body Map<String, Object> maps);

    /** 帖子列表 */
    @ApiSign(true)
    @POST("/v1/pc/works")
    Call<BaseBean<DetailPageListBean>> getPostList(@Body Map<String, Object> maps);

    /**
     * Returns a ResponseLangBean from the config path, using the same signed POST form as the
     * discover endpoints above.
     */
    @ApiSign(true)
    @POST("/v1/config/language_url")
    Call<BaseBean<ResponseLangBean>> getLangUrl(@Body Map<String, Object> maps);

    /**
     * 预更新接口
     * */
    @ApiSign(true)
    @POST("/wallpaper/preUpdate")
    Call<BaseBean<PreUpdateResultBean>> getPreUpdateData(@Body Map<String, Object> maps);

    /**
     * 设置首页引导配置
     * */
    @ApiSign(true)
    @POST("/guide/set/v1")
    Call<BaseBean<BaseResultBody>> setGuideConfigs(@Body Map<String, Object> maps);

    /**
     * 首页引导推荐列表
     * */
    @ApiSign(true)
    @POST("/guide/sub_list/v1")
    Call<BaseBean<GuideRecommendBeans>> getGuideRecommend(@Body Map<String, Object> maps);

    /**
     * 获取已关注壁纸列表
     * */
    @ApiSign(true)
    @POST("/v1/follow_wall/query")
    Call<BaseBean<FollowedWallpaperUserListBean>> getFollowedWallpaperQuery(@Body Map<String, Object> maps);

    /**
     * 关注用户壁纸
     * 取消关注
     * */
    @ApiSign(true)
    @POST("/v1/follow_wall/modify")
    Call<BaseBean<BaseResultBody>> optionFollowedWallpaper(@Body Map<String, Object> maps);

    /**
     * 已关注壁纸用户列表
     * */
    @ApiSign(true)
    @POST("/v1/follow_wall/userlist")
    Call<BaseBean<FollowedWallpaperUserListBean>> getFollowedWallpaperUserList(@Body Map<String, Object> maps);

    /**
     * 拉取壁纸设置列表
     */
    @ApiSign(true)
    @POST("/wallpaper/getList")
    Call<BaseBean<WallpaperSettingListBean>> getWallpaperSettingsList(@Body Map<String, Object> maps);

    /**
     * 拉取壁纸设置列表，v2版本
     */
    @ApiSign(true)
    @POST("/wallpaper/v2/getList")
    Call<BaseBean<WallpaperSettingListBeanV2>> getWallpaperListV2(@Body Map<String, Object> maps);

    /**
     * 拉取具体某个壁纸类型的图片列表
     */
    @ApiSign(true)
    @POST("/wallpaper/v2/queryImage")
    Call<BaseBean<WallpaperSettingsQueryImageBean>> getWallpaperSettingsQueryImage(@Body Map<String, Object> maps);

    /**
     * 设置壁纸
     */
    @ApiSign(true)
    @POST("/wallpaper/wallpaperConfig")
    Call<BaseBean<BaseResultBody>> setWallpaperSettings(@Body Map<String, Object> maps);

    /**
     * 上报使用的壁纸
     */
    @ApiSign(true)
    @POST("/wallpaper/useWallpaper")
    Call<BaseBean<WallpaperSettingsQueryImageBean>> reportWallpaperUsed(@Body Map<String, Object> maps);

    /**
     * 查询壁纸设置配置中心数据
     */
    @ApiSign(true)
    @POST("/wallpaper/queryWallpaperConfig")
    Call<BaseBean<WallpaperSettingsConfigBean>> getWallpaperSettingConfig(@Body Map<String, Object> maps);

    /**
     * 更新壁纸
     */
    @ApiSign(true)
    @POST("/wallpaper/update")
    Call<BaseBean<BaseResultBody>> updateWallpaper(@Body Map<String, Object> maps);

    /**
     * 创建预支付订单
     */
    @ApiSign
    @Headers({"urlname:payHost"})
    @POST("/wcp/create/v1")
    Call<BaseBean<PrePayResult>> getPrepayOrder(@Body Map<String, Object> maps);

    /**
     * 从支付Server轮询支付的结果
     */
    @ApiSign
    @Headers({"urlname:payHost"})
    @POST("/wcp/pay_result/v1")
    Call<BaseBean<BaseResultBody>> getPayResultStatus(@Body Map<String, Object> maps);


    /**
     * Group album calls follow; create returns an AlbumInfoBean, the same type the code lookup
     * below returns.
     */
    @ApiSign(true)
    @POST("/v1/album/create")
    Call<BaseBean<AlbumInfoBean>> createGroupWallpaper(@Body Map<String, Object> maps);

    /**
     * Join, settings change and member removal return only a BaseResultBody, so a caller learns
     * success or failure but needs another call, such as getAlbumList or getGroupMembers, to see
     * the changed data.
     */
    @ApiSign(true)
    @POST("/v1/album/join")
    Call<BaseBean<BaseResultBody>> joinGroupWallpaper(@Body Map<String, Object> maps);

    /**
     * Returns an AlbumListBean; which albums and pages come back depends only on the keys in the
     * body map, since there are no typed parameters.
     */
    @ApiSign(true)
    @POST("/v1/album/album_list")
    Call<BaseBean<AlbumListBean>> getAlbumList(@Body Map<String, Object> maps);

    /**
     * Looks an album up from a code carried in the body map.
     */
    @ApiSign(true)
    @POST("/v1/album/code_info")
    Call<BaseBean<AlbumInfoBean>> getAlbumDetailFromCode(@Body Map<String, Object> maps);

    @ApiSign(true)
    @POST("/v1/album/setting")
    Call<BaseBean<BaseResultBody>> changeGroupInfo(@Body Map<String, Object> maps);

    /**
     * Member listing and member removal share the /v1/album/member_ prefix; the list comes back as
     * a GroupMembersBean.
     */
    @ApiSign(true)
    @POST("/v1/album/member_list")
    Call<BaseBean<GroupMembersBean>> getGroupMembers(@Body Map<String, Object> maps);

    @ApiSign(true)
    @POST("/v1/album/member_rm")
    Call<BaseBean<BaseResultBody>> removeGroupMember(@Body Map<String, Object> maps);

    /**
     * This v2 path still returns StoryListBean, the same type as the v1 story and recommendation
     * calls, so the same parsing serves both.
     */
    @ApiSign(true)
    @POST("/v2/recommend/story")
    Call<BaseBean<StoryListBean>> getFindRecommendStoryList(@Body Map<String, Object> maps);

    /**
     * The v2 oper_rec path returns BannerCardBeanResult rather than the FindConfigurableListBean
     * of /v1/find/oper_rec, so callers moving between versions must read the result differently.
     */
    @ApiSign(true)
    @POST("/v2/find/oper_rec")
    Call<BaseBean<BannerCardBeanResult>> getFindRecommNew(@Body Map<String, Object> maps);

    /**
     * Unlike the other calls this path sits under /social with no version segment, and its result
     * type comes from the followed-homepage package.
     */
    @ApiSign(true)
    @POST("/social/imageDetail")
    Call<BaseBean<DetailPageBeanGroupDetail>> getGroupDetail(@Body Map<String, Object> maps);
}
