package com.cyberia.gartelin.foundation.http;

import com.cyberia.gartelin.foundation.base.AppConfigModel;
import com.cyberia.gartelin.foundation.checkupdate.RequestBody_Update;
import com.cyberia.gartelin.foundation.checkupdate.ResponseBody_Update;
import com.cyberia.gartelin.foundation.http.request.RequestEntity;
import com.cyberia.gartelin.foundation.http.response.ResponseEntity;
import com.cyberia.gartelin.foundation.util.SinaUtilModel;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.editdesc.EditDescModel;
import com.cyberia.gartelin.haokanugc.homepage.followed.EmptyResultModel;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.homepage.followed.UploadContactModel;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Accounts;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_AuthenBindPhone;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Authorinfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_BindAccount;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CancelOrResumeAccount;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ChangePass;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckUser;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckUserBind;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckValiCode;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentDetail;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_DelComment;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_DeleteImg;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditUserAttestinfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditUserinfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FindChannelList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowListNew;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowTag;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FootPointLimit;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FootPointNewest;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GetFollowTagsList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupDetail;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_JubaoImg;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Like;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_LocationImageList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Message;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyFans;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyLikes;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_NewsVideoList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_OssSts;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PersonalImageList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PersonalStoryList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReadMessage;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Recommend;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendNew;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RedCilcleUser;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseComment;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseImg;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseReply;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReplyList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchPersonList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SendSms;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_TagInfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_TagTypeList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_TopWallpaper;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Unlike;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_UnreadMessage;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_searchTagList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_tempAccountRegist;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Accounts;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_AuthenBindPhone;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BindAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CancelOrResumeAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ChangPass;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserBind;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserPhone;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckValiCode;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_DeleteImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowListNew;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FootPoint;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_GroupDetail;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Message;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MessageV3;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyLikes;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_NewVideoList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OssSts;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReadMessage;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommPerson;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Recommend;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseReply;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchPersonList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchTagList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagInfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagType;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_UnreadMessage;
import com.cyberia.gartelin.haokanugc.message_v2.GroupListModel;
import com.cyberia.gartelin.haokanugc.pirvateletter.PrivateLetterNotReadModel;
import com.cyberia.gartelin.haokanugc.pirvateletter.detail.PrivateLetterDetailModel;
import com.cyberia.gartelin.haokanugc.pirvateletter.detail.PrivateLetterSendModel;
import com.cyberia.gartelin.haokanugc.pirvateletter.list.PrivateLetterDeleteListModel;
import com.cyberia.gartelin.haokanugc.pirvateletter.list.PrivateLetterListModel;
import com.cyberia.gartelin.haokanugc.pirvateletter.list.PrivateLetterOnekeyReadModel;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendDataUnlikeModel;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPerson_Tag_Model;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;
import com.cyberia.gartelin.haokanugc.search.searchimage.SearchImgModel;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeSelectModel;
import com.cyberia.gartelin.haokanugc.splash.SplashModel;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiModel;
import com.cyberia.gartelin.http.bean.StoryListBean;
import com.cyberia.gartelin.pushmessage.bean.RequestBody_PushBind;
import com.cyberia.gartelin.pushmessage.bean.ResponseBody_PushBind;
import com.cyberia.gartelin.wallpaper.wallshow.DeleteWallPaperModel;
import com.cyberia.gartelin.wallpaper.wallshow.LikeWallPaperModel;
import com.cyberia.gartelin.wallpaper.wallshow.WallPaperListModel;
import com.cyberia.gartelin.wallpaper.wallupload.ReleaseWallPaperModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import unnamed.co4;
import unnamed.mu2;
import unnamed.un4;

public interface RetrofitHttpService {

    /**
     * The body is declared as Object, so callers get whatever the converter produces for arbitrary
     * JSON and must cast it themselves.
     */
    @GET
    mu2<Object> get(@Url String url);

    /**
     * Any body object is accepted, but the reply is always read as ResponseBody_Base, so fields
     * beyond the base shape are dropped.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_Base>> post(@Url String url, @Body Object body);

    //日志上报（不区分请求body体）
    @POST
    mu2<ResponseEntity<Object>> postLog(@Url String url, @Body Map<String, Object> body);

    //获取开关总接口
    @POST
    mu2<ResponseEntity<AppConfigModel.ResponseBody>> getConfigList(@Url String url, @Body RequestEntity<AppConfigModel.RequestBody> body);

    //操作开关总接口
    @POST
    mu2<ResponseEntity<AppConfigModel.OperateResponseBody>> operateConfigList(@Url String url, @Body RequestEntity<AppConfigModel.OperateRequest> body);

    //获取国家码接口
    @POST
    mu2<ResponseEntity<CountryCodeSelectModel.ResponseBody>> getCountryCodeList(@Url String url, @Body RequestEntity<CountryCodeSelectModel.RequestBody> body);

    /////*?-------------------------------------------?*/////
    //Haokan接口
    /////*?-------------------------------------------?*/////
    //获取token
    @POST
    mu2<ResponseEntity<AppConfigModel.ResponseBody_createTemporary>> createTemporaryAccount(@Url String url, @Body RequestEntity<AppConfigModel.RequestBody_createTemporary> body);

    /**
     * Both image-list calls read the reply as ResponseBody_FollowList, so the server must answer
     * in the follow-list shape.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_FollowList>> getPersonalImageList(@Url String url, @Body RequestEntity<RequestBody_PersonalImageList> body);

    /**
     * Same response shape as getPersonalImageList; only the request body and address differ.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_FollowList>> getLocationImageList(@Url String url, @Body RequestEntity<RequestBody_LocationImageList> body);

    //推荐页接口
    @POST
    mu2<ResponseEntity<ResponseBody_Recommend>> getRecommendData(@Url String url, @Body RequestEntity<RequestBody_Recommend> body);

    //推荐围脖
    @POST
    mu2<ResponseEntity<ResponseBody_Recommend>> getRecommendGroupListNew(@Url String url, @Body RequestEntity<RequestBody_RecommendNew> body);

    /**
     * Response type is ResponseBody_NewVideoList while the request is RequestBody_NewsVideoList.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_NewVideoList>> getNewsVideoList(@Url String url, @Body RequestEntity<RequestBody_NewsVideoList> body);

    //推荐用户接口
    @POST
    mu2<ResponseEntity<ResponseBody_RecommPerson>> getRecommPersonData(@Url String url, @Body RequestEntity<RequestBody_RecommendPerson> body);

    /**
     * Same request and response types as getRecommPersonData; the two differ only in the address
     * passed in.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_RecommPerson>> getNewPicFollowedData(@Url String url, @Body RequestEntity<RequestBody_RecommendPerson> body);

    /**
     * Request and response are nested types of RecommendPerson_Tag_Model, so changes to that model
     * change this call's payload.
     */
    @POST
    mu2<ResponseEntity<RecommendPerson_Tag_Model.ResponseBody>> getRecommendPersonTagData(@Url String url, @Body RequestEntity<RecommendPerson_Tag_Model.RequestBody> body);

    //点赞
    @POST
    mu2<ResponseEntity<ResponseBody_FollowUser>> like(@Url String url, @Body RequestEntity<RequestBody_Like> body);

    //关注标签
    @POST
    mu2<ResponseEntity<ResponseBody_FollowUser>> followTag(@Url String url, @Body RequestEntity<RequestBody_FollowTag> body);

    //获取动态
    @POST
    mu2<ResponseEntity<ResponseBody_Message>> getMessageList(@Url String url, @Body RequestEntity<RequestBody_Message> body);

    //获取动态
    @POST
    mu2<ResponseEntity<ResponseBody_MessageV3>> getMessageListV3(@Url String url, @Body RequestEntity<RequestBody_Message> body);

    //获取未读消息
    @POST
    mu2<ResponseEntity<ResponseBody_UnreadMessage>> unReadMessageCount(@Url String url, @Body RequestEntity<RequestBody_UnreadMessage> body);

    //读取未读消息
    @POST
    mu2<ResponseEntity<ResponseBody_ReadMessage>> readMessage(@Url String url, @Body RequestEntity<RequestBody_ReadMessage> body);

    //一键已读消息
    @POST
    mu2<ResponseEntity<ResponseBody_ReadMessage>> readOneKeyMessage(@Url String url, @Body RequestEntity<RequestBody_ReadMessage> body);

    //读取用户的标签关联动态气泡
    @POST
    mu2<ResponseEntity<ResponseBody_Base>> readRedUser(@Url String url, @Body RequestEntity<RequestBody_RedCilcleUser> body);
    //获取关注列表
    @POST
    mu2<ResponseEntity<ResponseBody_FollowList>> getFollowList(@Url String url, @Body RequestEntity<RequestBody_FollowList> body);

    /**
     * The newer follow list has its own response type and is not interchangeable with
     * getFollowList.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_FollowListNew>> getFollowListNew(@Url String url, @Body RequestEntity<RequestBody_FollowListNew> body);

    /**
     * Takes RequestBody_GetFollowTagsList and reads ResponseBody_MyTagFans.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_MyTagFans>> getMyFanTags(@Url String url, @Body RequestEntity<RequestBody_GetFollowTagsList> body);

    //获取粉丝列表
    @POST
    mu2<ResponseEntity<ResponseBody_MyFans>> getMyFans(@Url String url, @Body RequestEntity<RequestBody_MyFans> body);

    //获取被赞列表
    @POST
    mu2<ResponseEntity<ResponseBody_MyLikes>> getMyLikes(@Url String url, @Body RequestEntity<RequestBody_MyLikes> body);

    //获取评论详情
    @POST
    mu2<ResponseEntity<ResponseBody_CommentList>> commentDetail(@Url String url, @Body RequestEntity<RequestBody_CommentDetail> body);

    //获取评论完整列表
    @POST
    mu2<ResponseEntity<ResponseBody_CommentList>> commentList(@Url String url, @Body RequestEntity<RequestBody_CommentList> body);

    //获取回复列表
    @POST
    mu2<ResponseEntity<ResponseBody_ReplyList>> replyList(@Url String url, @Body RequestEntity<RequestBody_ReplyList> body);

    //取消赞
    @POST
    mu2<ResponseEntity<ResponseBody_Base>> delUnlikes(@Url String url, @Body RequestEntity<RequestBody_Unlike> body);

    //删除评论
    @POST
    mu2<ResponseEntity<ResponseBody_Base>> delComment(@Url String url, @Body RequestEntity<RequestBody_DelComment> body);

    //删除发布的图片
    @POST
    mu2<ResponseEntity<ResponseBody_DeleteImg>> deleteImg(@Url String url, @Body RequestEntity<RequestBody_DeleteImg> body);

    //举报图片
    @POST
    mu2<ResponseEntity<ResponseBody_Base>> jubaoImg(@Url String url, @Body RequestEntity<RequestBody_JubaoImg> body);

    //发布图片新接口
    @POST
    mu2<ResponseEntity<ResponseBody_ReleaseImg>> releasImg(@Url String url, @Body RequestEntity<RequestBody_ReleaseImg> body);

    //获取作者信息
    @POST
    mu2<ResponseEntity<ResponseBody_Authorinfo>> getAuthorInfo(@Url String url, @Body RequestEntity<RequestBody_Authorinfo> body);

    //发表评论到服务器
    @POST
    mu2<ResponseEntity<ResponseBody_ReleaseComment>> releaseComment(@Url String url, @Body RequestEntity<RequestBody_ReleaseComment> body);

    //发表回复
    @POST
    mu2<ResponseEntity<ResponseBody_ReleaseReply>> releaseReply(@Url String url, @Body RequestEntity<RequestBody_ReleaseReply> body);

    /**
     * Both foot-point calls read ResponseBody_FootPoint; only the request bodies differ, limited
     * here and newest below.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_FootPoint>> getFootPointLimitList(@Url String url, @Body RequestEntity<RequestBody_FootPointLimit> body);

    /**
     * Same response type as getFootPointLimitList.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_FootPoint>> getFootPointNewestList(@Url String url, @Body RequestEntity<RequestBody_FootPointNewest> body);

    //获取热门标签
    @POST
    mu2<ResponseEntity<ResponseBody_SearchTagList>> getSearchTagData(@Url String url, @Body RequestEntity<RequestBody_searchTagList> body);

    /**
     * The request body type is the same one like() sends.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_SearchTagList>> getHistoryTagData(@Url String url, @Body RequestEntity<RequestBody_Like> body);

    /**
     * Same types as getSearchPersonData; the address picks the endpoint.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_SearchPersonList>> getHotSearchPersonData(@Url String url, @Body RequestEntity<RequestBody_SearchPersonList> body);
    //获取标签（标签圈）
    @POST
    mu2<ResponseEntity<ResponseBody_TagInfo>> getTagInfoHomeData(@Url String url, @Body RequestEntity<RequestBody_TagInfo> body);

    //搜索用户（标签圈）
    @POST
    mu2<ResponseEntity<ResponseBody_SearchPersonList>> getSearchPersonData(@Url String url, @Body RequestEntity<RequestBody_SearchPersonList> body);

    //获取token新接口
    @POST
    Call<ResponseEntity<ResponseBody_OssSts>> getOssToken(@Url String url, @Body RequestEntity<RequestBody_OssSts> body);

    //注册/登录接口
    @POST
    mu2<ResponseEntity<ResponseBody_Login>> login(@Url String url, @Body RequestEntity<RequestBody_Login> body);

    /**
     * Temporary-account login returns the same ResponseBody_Login as login(), so both can share
     * one success path.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_Login>> loginForTempAccount(@Url String url, @Body RequestEntity<RequestBody_tempAccountRegist> body);

    //信息流集锦
    @POST
    mu2<ResponseEntity<StoryListBean>> getStoryRecommendList(@Url String url, @Body RequestEntity<RequestBody_TopWallpaper> body);

    //个人集锦
    @POST
    mu2<ResponseEntity<StoryListBean>> getStoryPersonalList(@Url String url, @Body RequestEntity<RequestBody_PersonalStoryList> body);

    //绑定账号
    @POST
    mu2<ResponseEntity<ResponseBody_BindAccount>> bindAccounts(@Url String url, @Body RequestEntity<RequestBody_BindAccount> body);

    //解绑/恢复绑定
    @POST
    mu2<ResponseEntity<ResponseBody_CancelOrResumeAccount>> cancelOrResumeAccount(@Url String url, @Body RequestEntity<RequestBody_CancelOrResumeAccount> body);

    //查询绑定的账号
    @POST
    mu2<ResponseEntity<ResponseBody_Accounts>> getAccounts(@Url String url, @Body RequestEntity<RequestBody_Accounts> body);

    //手机号、用户行为信息上报
    @POST
    mu2<ResponseEntity<ResponseBody_AuthenBindPhone>> checkUserAndBindPhone(@Url String url, @Body RequestEntity<RequestBody_AuthenBindPhone> body);

    /**
     * Request and response are nested types of EditDescModel.
     */
    @POST
    mu2<ResponseEntity<EditDescModel.ResponseBody>> editDesc(@Url String url, @Body RequestEntity<EditDescModel.RequestBody> body);

    /**
     * Only base response fields are read back.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_Base>> editUserInfo(@Url String url, @Body RequestEntity<RequestBody_EditUserinfo> body);

    /**
     * Only base response fields are read back.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_Base>> eidtUploadUserAuth(@Url String url, @Body RequestEntity<RequestBody_EditUserAttestinfo> body);

    /**
     * Only base response fields are read back.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_Base>> likeWallpaper(@Url String url, @Body RequestEntity<LikeWallPaperModel.RequestBody> body);

    /**
     * Reads ResponseBody_FollowUser, the same type as like() and followTag().
     */
    @POST
    mu2<ResponseEntity<ResponseBody_FollowUser>> followUser(@Url String url, @Body RequestEntity<RequestBody_FollowUser> body);

    /**
     * Same response type as getWallpaperList; the request is RequestBody_TopWallpaper, also used
     * by getStoryRecommendList.
     */
    @POST
    mu2<ResponseEntity<WallPaperListModel.ResponseBody>> getTopWallpaperList(@Url String url, @Body RequestEntity<RequestBody_TopWallpaper> body);

    /**
     * Same response type as getTopWallpaperList.
     */
    @POST
    mu2<ResponseEntity<WallPaperListModel.ResponseBody>> getWallpaperList(@Url String url, @Body RequestEntity<WallPaperListModel.RequestBody> body);

    //推荐围脖Tag
    @POST("/v1/findpage/type_data")
    mu2<ResponseEntity<ResponseBody_Recommend>> getFindChannelData(@Body RequestEntity<RequestBody_FindChannelList> body);

    // 发现页tagtype
    @POST("/v1/findpage/top")
    mu2<ResponseEntity<ResponseBody_TagType>> getFindTagTypeData(@Body RequestEntity<RequestBody_TagTypeList> body);

    /**
     * Request and response are nested types of RecommendDataUnlikeModel.
     */
    @POST
    mu2<ResponseEntity<RecommendDataUnlikeModel.ResponseBody>> unLikeRecomm(@Url String url, @Body RequestEntity<RecommendDataUnlikeModel.RequestBody> body);

    /**
     * Same signature as getInitCardData; only the address passed in tells the two apart.
     */
    @POST
    mu2<ResponseEntity<EmptyResultModel.ResponseBody>> getEmptyResultData(@Url String url, @Body RequestEntity<EmptyResultModel.RequestBody> body);

    /**
     * Same signature as getEmptyResultData.
     */
    @POST
    mu2<ResponseEntity<EmptyResultModel.ResponseBody>> getInitCardData(@Url String url, @Body RequestEntity<EmptyResultModel.RequestBody> body);


    @POST("/social/groupshow")
    mu2<ResponseEntity<EmptyResultModel.ResponseBody>> groupshow(@Body RequestEntity<EmptyResultModel.GroupShowBean> body);

    /**
     * The reply is read as EmptyResultModel.ResponseBody.
     */
    @POST
    mu2<ResponseEntity<EmptyResultModel.ResponseBody>> uploadContactToServer(@Url String url, @Body RequestEntity<UploadContactModel.RequestBody> body);

    // 删除管理个人壁纸
    @POST
    mu2<ResponseEntity<ResponseBody_Base>> deleteWallpaper(@Url String url, @Body RequestEntity<DeleteWallPaperModel.RequestBody> body);

    /**
     * Request and response are nested types of SearchModelV2.
     */
    @POST
    mu2<ResponseEntity<SearchModelV2.ResponseBody>> getSearchResult(@Url String url, @Body RequestEntity<SearchModelV2.RequestBody> body);

    /**
     * 获取开屏广告
     */
    @POST
    mu2<ResponseEntity<ResponseBody_AdConfig>> getAdConfig(@Url String url, @Body RequestEntity<ResponseBody_AdConfig> body);

    // 私聊页的一些请求接口
    @POST
    mu2<ResponseEntity<PrivateLetterListModel.ResponseBody>> getPrivateLetterList(@Url String url, @Body RequestEntity<PrivateLetterListModel.RequestBody> body);

    /**
     * Unread private-letter query.
     */
    @POST
    mu2<ResponseEntity<PrivateLetterNotReadModel.ResponseBody>> getUnReadPrivateLetter(@Url String url, @Body RequestEntity<PrivateLetterNotReadModel.RequestBody> body);

    /**
     * Marks private letters read in one call.
     */
    @POST
    mu2<ResponseEntity<PrivateLetterOnekeyReadModel.ResponseBody>> oneKeyReadPrivateLetter(@Url String url, @Body RequestEntity<PrivateLetterOnekeyReadModel.RequestBody> body);

    /**
     * Asynchronous form of the private-letter message list.
     */
    @POST
    mu2<ResponseEntity<PrivateLetterDetailModel.ResponseBody>> getPrivateLetterMsgList(@Url String url, @Body RequestEntity<PrivateLetterDetailModel.RequestBody> body);
    /**
     * Same request as getPrivateLetterMsgList but returned as a plain Call for synchronous use. On
     * Android, execute() must run off the main thread, or the platform throws
     * NetworkOnMainThreadException.
     */
    @POST
    Call<ResponseEntity<PrivateLetterDetailModel.ResponseBody>> getPrivateLetterMsgListSync(@Url String url, @Body RequestEntity<PrivateLetterDetailModel.RequestBody> body);

    /**
     * Sends one private letter.
     */
    @POST
    mu2<ResponseEntity<PrivateLetterSendModel.ResponseBody>> sendPrivateLetterMsg(@Url String url, @Body RequestEntity<PrivateLetterSendModel.RequestBody> body);

    /**
     * Deletes private-letter conversations.
     */
    @POST
    mu2<ResponseEntity<PrivateLetterDeleteListModel.ResponseBody>> deletePrivateLetterList(@Url String url, @Body RequestEntity<PrivateLetterDeleteListModel.RequestBody> body);

    /**
     * Request and response are nested types of GroupListModel.
     */
    @POST
    mu2<ResponseEntity<GroupListModel.ResponseBody>> getGroups(@Url String url, @Body RequestEntity<GroupListModel.RequestBody> body);

    // 壁纸上传
    @POST
    mu2<ResponseEntity<ReleaseWallPaperModel.ResponseBody>> releaseWallpaper(@Url String url, @Body RequestEntity<ReleaseWallPaperModel.RequestBody> body);

    // 获取推荐人标签
    @POST
    mu2<ResponseEntity<HomePage_FollowModel.Item6RecommTagModel.ResponseBody>> getItem6RecommTags(@Url String url, @Body RequestEntity<HomePage_FollowModel.Item6RecommTagModel.RequestBody> body);

    // 图搜的请求
    @POST
    mu2<ResponseEntity<SearchImgModel.ResponseBody>> searchImage(@Url String url, @Body RequestEntity<SearchImgModel.RequestBody> body);

    // 获取群组详情页
    @POST
    mu2<ResponseEntity<ResponseBody_GroupDetail>> getGroupdetail(@Url String url, @Body RequestEntity<RequestBody_GroupDetail> body);
    // pushToken绑定
    @POST
    mu2<ResponseEntity<ResponseBody_PushBind>> pushTokenBind(@Url String url, @Body RequestEntity<RequestBody_PushBind> body);

    /**
     * Request and response are nested types of SearchPoiModel.
     */
    @POST
    mu2<ResponseEntity<SearchPoiModel.ResponseBody>> getPois(@Url String url, @Body RequestEntity<SearchPoiModel.RequestBody> body);

    @GET
    @Streaming
    Call<co4> downloadBigFile(@Url String url);


    @GET
    Call<co4> testHttp(@Url String url);

    /**
     * The fixed desktop-browser User-Agent is added to this request only. The POST has no body
     * parameter, so Retrofit sends an empty body.
     */
    @Headers("User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36")
    @POST
    mu2<co4> postTranslate(@Url String url);

    @FormUrlEncoded
    @POST
    mu2<SinaUtilModel.ResponseBody> checkSinaToken(@Url String url,@Field("access_token") String token);
    /**
     * Request and response are nested types of SplashModel.
     */
    @POST
    mu2<ResponseEntity<SplashModel.ResponseBody>> checkToken(@Url String url, @Body RequestEntity<SplashModel.RequestBody> body);

    /**
     * Each list element becomes one part of the multipart body. The reply is read directly as
     * SinaUtilModel.ResponseBody, not wrapped in ResponseEntity.
     */
    @Multipart
    @POST
    mu2<SinaUtilModel.ResponseBody> releaseToSina(@Url String url, @Part List<un4.c> files);


    /**
     * Reads ResponseBody_CheckUserPhone, a different name from the RequestBody_CheckUser it sends.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_CheckUserPhone>> checkUser(@Url String url, @Body RequestEntity<RequestBody_CheckUser> body);


    /**
     * Checks whether the user is already bound.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_CheckUserBind>> checkUserBindState(@Url String url, @Body RequestEntity<RequestBody_CheckUserBind> body);

    /**
     * Reads ResponseBody_ChangPass, spelled differently from the RequestBody_ChangePass it sends.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_ChangPass>> changePass(@Url String url, @Body RequestEntity<RequestBody_ChangePass> body);


    /**
     * Sends an SMS code.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_SendSms>> sendSms(@Url String url, @Body RequestEntity<RequestBody_SendSms> body);

    /**
     * Checks an SMS code.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_CheckValiCode>> checkValiCode(@Url String url, @Body RequestEntity<RequestBody_CheckValiCode> body);


    /**
     * The update types come from the checkupdate package, not httpbody.
     */
    @POST
    mu2<ResponseEntity<ResponseBody_Update>> getUpdateData(@Url String url, @Body RequestEntity<RequestBody_Update> body);

}
