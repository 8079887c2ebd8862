package unnamed;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CollectionListResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanGroupDetail;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GuideRecommendBeans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2ResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.QueryImgUseStateBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_BlackListBeanList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckToken;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CountryCodeSelect;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_EmptyResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MessageV3;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyTagFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_GroupList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_PrivateLetterDetail;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_PrivateLetterList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_PrivateLetterSend;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_RecommPerson;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseComment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseImg;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseWallpaper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_SearchTagList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_TagInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_UserRelationship;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_WallPaperList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionsBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListItemBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselConfigBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselTimeListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingListBeanV2;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingsConfigBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingsQueryImageBean;
import com.gartelin.pictorial.strategyc.bean.CGiftResultBean;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The pictorial's main API: works, stories, albums, comments, private letters, wallpaper settings.
 * Built by RetrofitManager; every call is a POST of its parameters, which RetrofitManager signs
 * and wraps as {header, body}.
 */
public interface ApiService {

    @POST("/userstatus/v2/changestatus")
    Observable<BaseBean<BaseResultBody>> cancelOrResumeAccount(@Body Map<String, Object> map);

    @POST("/social/check/userToken")
    Observable<BaseBean<ResponseBody_CheckToken>> checkToken(@Body Map<String, Object> map);

    @POST("/v1/album/create")
    Observable<BaseBean<AlbumInfoBean>> createAlbum(@Body Map<String, Object> map);

    @POST("/social/delComment")
    Observable<BaseBean<BaseResultBody>> deleteComment(@Body Map<String, Object> map);

    @POST("/wallpaper/deleteLockScreen")
    Observable<BaseBean<BaseResultBody>> deleteCurrentLockScreen(@Body Map<String, Object> map);

    @POST("/social/deleteImg")
    Observable<BaseBean<BaseResultBody>> deleteImgs(@Body Map<String, Object> map);

    @POST("/social/im/delSession")
    Observable<BaseBean<BaseResultBody>> deletePrivateLetterList(@Body Map<String, Object> map);

    @POST("/social/unlike")
    Observable<BaseBean<BaseResultBody>> deleteUnlikePicPerson(@Body Map<String, Object> map);

    @POST("/social/updateUser")
    Observable<BaseBean<ResponseBody_Authorinfo>> editUserInfo(@Body Map<String, Object> map);

    @POST("/v1/active/recommend_list")
    Observable<BaseBean<DetailPageListBean>> fetchActiveRecommendList(@Body Map<String, Object> map);

    @POST("/v1/active/gift_status")
    Observable<BaseBean<CGiftResultBean>> fetchGiftStatus(@Body Map<String, Object> map);

    @POST("/social/tags/follow")
    Observable<BaseBean<BaseResultBody>> followTag(@Body Map<String, Object> map);

    @POST("/social/followuser")
    Observable<BaseBean<BaseResultBody>> followUser(@Body Map<String, Object> map);

    @POST("/v1/album/code_info")
    Observable<BaseBean<AlbumInfoBean>> getAlbumDetailByCode(@Body Map<String, Object> map);

    @POST("/v1/album/album_list")
    Observable<BaseBean<AlbumListBean>> getAlbumList(@Body Map<String, Object> map);

    @POST("/v1/image/story_anchor")
    Observable<BaseBean<StoryListBean>> getAnchorStory(@Body Map<String, Object> map);

    @POST("/social/blacklist")
    Observable<BaseBean<ResponseBody_BlackListBeanList>> getBlackList(@Body Map<String, Object> map);

    @POST("/wallpaper/carousel/config")
    Observable<BaseBean<WallpaperCarouselConfigBean>> getCarouselConfig(@Body Map<String, Object> map);

    @POST("/wallpaper/carousel/list")
    Observable<BaseBean<WallpaperCarouselListBean>> getCarouselList(@Body Map<String, Object> map);

    @POST("/wallpaper/carousel/time_list")
    Observable<BaseBean<WallpaperCarouselTimeListBean>> getCarouselTimeList(@Body Map<String, Object> map);

    @POST("/v1/collection/list")
    Observable<BaseBean<CollectionListResult>> getCollectionList(@Body Map<String, Object> map);

    @POST("/social/getCommentList/v2")
    Observable<BaseBean<ResponseBody_CommentList>> getCommentList(@Body Map<String, Object> map);

    @POST("/social/phone/person")
    Observable<BaseBean<ResponseBody_RecommPerson>> getContactList(@Body Map<String, Object> map);

    @POST("/v1/login/countryInfo")
    Observable<BaseBean<ResponseBody_CountryCodeSelect>> getCountryCodeList(@Body Map<String, Object> map);

    @POST("/social/recomm/person/withImages")
    Observable<BaseBean<ResponseBody_EmptyResult>> getEmptyResult(@Body Map<String, Object> map);

    @POST("/social/imageDetail")
    Observable<BaseBean<DetailPageBeanGroupDetail>> getGroupDetail(@Body Map<String, Object> map);

    @POST("/social/imageDetail/batch")
    Observable<BaseBean<ResponseBody_GroupList>> getGroupList(@Body Map<String, Object> map);

    @POST("/guide/sub_list/v1")
    Observable<BaseBean<GuideRecommendBeans>> getGuideRecommend(@Body Map<String, Object> map);

    @POST("/social/recomm/tags/history")
    Observable<BaseBean<ResponseBody_SearchTagList>> getHistoryTagList(@Body Map<String, Object> map);

    @POST("/subject/list/v1")
    Observable<BaseBean<Home2ResponseBean>> getHome2Data(@Body Map<String, Object> map);

    @POST("/wallpaper/list/myselves")
    Observable<BaseBean<ResponseBody_WallPaperList>> getMyWallpaperList(@Body Map<String, Object> map);

    @POST("/v1/pc/works")
    Observable<BaseBean<DetailPageListBean>> getPostList(@Body Map<String, Object> map);

    @POST("/social/im/sessionList")
    Observable<BaseBean<ResponseBody_PrivateLetterList>> getPrivateLetterList(@Body Map<String, Object> map);

    @POST("/social/msg/v3/list")
    Observable<BaseBean<ResponseBody_MessageV3>> getMessageListV3(@Body Map<String, Object> map);

    @POST("/social/im/getMsgDetail")
    Observable<BaseBean<ResponseBody_PrivateLetterDetail>> getPrivateLetterMsgList(@Body Map<String, Object> map);

    @POST("/social/recomm/newPerson")
    Observable<BaseBean<ResponseBody_RecommPerson>> getRecommPersonNew(@Body Map<String, Object> map);

    @POST("/social/recomm/person")
    Observable<BaseBean<ResponseBody_RecommPerson>> getRecommPersonRandom(@Body Map<String, Object> map);

    @POST("/social/recomm/person/related")
    Observable<BaseBean<ResponseBody_RecommPerson>> getRecommPersonRelated(@Body Map<String, Object> map);

    @POST("/social/getReplyList")
    Observable<BaseBean<ResponseBody_ReplyList>> getReplyList(@Body Map<String, Object> map);

    @POST("/v2/recommend/story")
    Observable<BaseBean<StoryListItemBean>> getRlmStoryRecommend(@Body Map<String, Object> map);

    @POST("/v1/collection/simple_list")
    Observable<BaseBean<SimpleCollectionsBean>> getSimpleCollections(@Body Map<String, Object> map);

    @POST("/v1/recommend/story_related")
    Observable<BaseBean<StoryListBean>> getStoryRecommend(@Body Map<String, Object> map);

    @POST("/social/tagsInfo")
    Observable<BaseBean<ResponseBody_TagInfo>> getTagInfo(@Body Map<String, Object> map);

    @POST("/v1/recommend/wallpaper")
    Observable<BaseBean<ResponseBody_WallPaperList>> getTopWallpaperList(@Body Map<String, Object> map);

    @POST("/social/authorinfo")
    Observable<BaseBean<ResponseBody_Authorinfo>> getUserInfo(@Body Map<String, Object> map);

    @POST("/social/userrelation")
    Observable<BaseBean<ResponseBody_UserRelationship>> getUserRelation(@Body Map<String, Object> map);

    @POST("/wallpaper/list/newest")
    Observable<BaseBean<ResponseBody_WallPaperList>> getWallpaperList(@Body Map<String, Object> map);

    @POST("/v1/recommend/wallpaper_related")
    Observable<BaseBean<StoryListBean>> getWallpaperRecommend(@Body Map<String, Object> map);

    @POST("/wallpaper/v2/getList")
    Observable<BaseBean<WallpaperSettingListBeanV2>> getWallpaperSettingList(@Body Map<String, Object> map);

    @POST("/wallpaper/queryWallpaperConfig")
    Observable<BaseBean<WallpaperSettingsConfigBean>> getWallpaperSettings(@Body Map<String, Object> map);

    @POST("/social/groupShow")
    Observable<BaseBean<ResponseBody_EmptyResult>> groupShow(@Body Map<String, Object> map);

    @POST("/v1/album/join")
    Observable<BaseBean<BaseResultBody>> joinAlbum(@Body Map<String, Object> map);

    /** Like (operate 1) or unlike (operate 0) of a story (type 0, targetId its group id): the Java version's ModelLike path. */
    @POST("/social/like")
    Observable<BaseBean<BaseResultBody>> like(@Body Map<String, Object> map);

    @POST("/wallpaper/joinWallpaper")
    Observable<BaseBean<BaseResultBody>> joinWallpaper(@Body Map<String, Object> map);

    @POST("/social/pullblack")
    Observable<BaseBean<BaseResultBody>> operateBlackList(@Body Map<String, Object> map);

    @POST("/wallpaper/carousel/operate")
    Observable<BaseBean<BaseResultBody>> operatePersonalWpConfig(@Body Map<String, Object> map);

    @POST("/wallpaper/useWallpaper")
    Observable<BaseBean<WallpaperSettingsQueryImageBean>> optionUseWallpaper(@Body Map<String, Object> map);

    @POST("/v1/collection/image_collections")
    Observable<BaseBean<SimpleCollectionsBean>> queryImgFromCollectionsInfo(@Body Map<String, Object> map);

    @POST("/wallpaper/queryImgUseState")
    Observable<BaseBean<QueryImgUseStateBean>> queryImgUseState(@Body Map<String, Object> map);

    @POST("/social/report/redUser")
    Observable<BaseBean<BaseResultBody>> readRedUserCircle(@Body Map<String, Object> map);

    @POST("/v1/image/publish_card")
    Observable<BaseBean<BaseResultBody>> recordPublishCardStatus(@Body Map<String, Object> map);

    @POST("/social/saveComment")
    Observable<BaseBean<ResponseBody_ReleaseComment>> releaseComment(@Body Map<String, Object> map);

    @POST("/v1/release")
    Observable<BaseBean<ResponseBody_ReleaseImg>> releaseImgs(@Body Map<String, Object> map);

    @POST("/wallpaper/releaseWallpaper")
    Observable<BaseBean<ResponseBody_ReleaseWallpaper>> releaseWallpaper(@Body Map<String, Object> map);

    @POST("/social/saveCommentReply")
    Observable<BaseBean<ResponseBody_ReleaseComment>> replyComment(@Body Map<String, Object> map);

    @POST("/social/reportImg")
    Observable<BaseBean<BaseResultBody>> reportImgs(@Body Map<String, Object> map);

    @POST("/social/reportInfo")
    Observable<BaseBean<BaseResultBody>> reportInfo(@Body Map<String, Object> map);

    @POST("/social/im/sendMsg")
    Observable<BaseBean<ResponseBody_PrivateLetterSend>> sendPrivateLetter(@Body Map<String, Object> map);

    @POST("/guide/set/v1")
    Observable<BaseBean<BaseResultBody>> setConfigs(@Body Map<String, Object> map);

    @POST("/wallpaper/wallpaperConfig")
    Observable<BaseBean<BaseResultBody>> setWallpaperConfig(@Body Map<String, Object> map);

    @POST("/v1/follow_wall/modify")
    Observable<BaseBean<BaseResultBody>> setWallpaperFollowed(@Body Map<String, Object> map);

    @POST("/v1/album/subscribe")
    Observable<BaseBean<BaseResultBody>> subscribeAlbum(@Body Map<String, Object> map);

    @POST("/social/recomm/operation/unlike")
    Observable<BaseBean<BaseResultBody>> unLikeRecommend(@Body Map<String, Object> map);

    @POST("/wallpaper/update")
    Observable<BaseBean<BaseResultBody>> updateWallpaper(@Body Map<String, Object> map);

    @POST("/social/saveAuth")
    Observable<BaseBean<BaseResultBody>> userAuthInfo(@Body Map<String, Object> map);

    @POST("/wallpaper/set")
    Observable<BaseBean<BaseResultBody>> wallpaperSet(@Body Map<String, Object> map);

    /* Fans, followed users and followed tags (pictorial part 5: MyFansModel, MyFollowersModel). */
    @POST("/social/v2/fanList")
    Observable<BaseBean<ResponseBody_MyFans>> getFansList(@Body Map<String, Object> map);

    @POST("/social/v2/followUserList")
    Observable<BaseBean<ResponseBody_MyFans>> getFollowerList(@Body Map<String, Object> map);

    @POST("/social/tags/getFollowList")
    Observable<BaseBean<ResponseBody_MyTagFans>> getTagFollowerList(@Body Map<String, Object> map);
}
