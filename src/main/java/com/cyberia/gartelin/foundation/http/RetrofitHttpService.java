/*
 * Declares, as a Retrofit service interface, every HTTP request the app sends to its own backend
 * and to a few outside endpoints; Retrofit turns each method into a request, and each returns
 * either a cold RxJava Observable or a Call. Most methods take the endpoint as a @Url argument and
 * post a RequestEntity wrapping one request-body type, with the reply decoded into a
 * ResponseEntity wrapping the matching response-body type. So callers pick the address while this
 * interface fixes the shape of what goes out and comes back. A few methods use fixed paths, raw
 * bodies, form fields or multipart uploads instead, and they return unwrapped results.
 */
package com.cyberia.gartelin.foundation.http;

import com.cyberia.gartelin.haokanugc.bean.GroupShowBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_AppConfig;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckToken;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CountryCodeSelect;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_DeleteWallPaper;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditDesc;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EmptyResult;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Item6RecommTag;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_LikeWallPaper;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_OperateRequest;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterDeleteList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterDetail;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterNotRead;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterOnekeyRead;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterSend;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendDataUnlike;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson_Tag;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseWallpaper;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Search;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchImg;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchPoi;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_UploadContact;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_WallPaperList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_createTemporary;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResoponseBody_Item6RecommTag;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_AppConfig;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckToken;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CountryCodeSelect;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_EditDesc;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_EmptyResult;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_GroupList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateResponseBody;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterDeleteList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterDetail;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterNotRead;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterOnekeyRead;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterSend;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommendPerson_Tag;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseWallpaper;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Search;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchPoi;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_WallPaperList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_createTemporary;
import com.cyberia.gartelin.foundation.base.AppConfigModel;
import com.cyberia.gartelin.foundation.checkupdate.RequestBody_Update;
import com.cyberia.gartelin.foundation.checkupdate.ResponseBody_Update;
import com.cyberia.gartelin.foundation.http.request.RequestEntity;
import com.cyberia.gartelin.foundation.http.response.ResponseEntity;
import com.cyberia.gartelin.foundation.util.SinaUtilModel;
import com.cyberia.gartelin.haokanugc.adplugins.bean.RequestBody_AdConfig;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.editdesc.EditDescModel;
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

import okhttp3.ResponseBody;
import io.reactivex.Observable;
import okhttp3.MultipartBody;

public interface RetrofitHttpService {

    /**
     * Sends a GET to the full or base-relative URL given. The converter decodes the reply into
     * whatever generic object it produces for the declared Object type, so callers must inspect or
     * cast the result themselves.
     */
    @GET
    Observable<Object> get(@Url String url);

    /**
     * Accepts any object as the body. The reply is always decoded as
     * ResponseEntity<ResponseBody_Base> whatever the endpoint returns, so only the fields of that
     * base type survive parsing. Use a typed method when an endpoint returns more.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> post(@Url String url, @Body Object body);

    //日志上报（不区分请求body体）
    @POST
    Observable<ResponseEntity<Object>> postLog(@Url String url, @Body Map<String, Object> body);

    //获取开关总接口
    @POST
    Observable<ResponseEntity<ResponseBody_AppConfig>> getConfigList(@Url String url, @Body RequestEntity<RequestBody_AppConfig> body);

    //操作开关总接口
    @POST
    Observable<ResponseEntity<ResponseBody_OperateResponseBody>> operateConfigList(@Url String url, @Body RequestEntity<RequestBody_OperateRequest> body);

    //获取国家码接口
    @POST
    Observable<ResponseEntity<ResponseBody_CountryCodeSelect>> getCountryCodeList(@Url String url, @Body RequestEntity<RequestBody_CountryCodeSelect> body);

    /////*?-------------------------------------------?*/////
    //Haokan接口
    /////*?-------------------------------------------?*/////
    //获取token
    @POST
    Observable<ResponseEntity<ResponseBody_createTemporary>> createTemporaryAccount(@Url String url, @Body RequestEntity<RequestBody_createTemporary> body);

    /**
     * The reply is decoded as ResponseBody_FollowList, the same type getLocationImageList and
     * getFollowList use. A change to that type's fields changes parsing for all three endpoints.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowList>> getPersonalImageList(@Url String url, @Body RequestEntity<RequestBody_PersonalImageList> body);

    /**
     * Differs from getPersonalImageList only in its request-body type and the URL the caller
     * passes; the reply shares the ResponseBody_FollowList type.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowList>> getLocationImageList(@Url String url, @Body RequestEntity<RequestBody_LocationImageList> body);

    //推荐页接口
    @POST
    Observable<ResponseEntity<ResponseBody_Recommend>> getRecommendData(@Url String url, @Body RequestEntity<RequestBody_Recommend> body);

    //推荐围脖
    @POST
    Observable<ResponseEntity<ResponseBody_Recommend>> getRecommendGroupListNew(@Url String url, @Body RequestEntity<RequestBody_RecommendNew> body);

    /**
     * Pairs RequestBody_NewsVideoList with ResponseBody_NewVideoList; the two names differ, so
     * keep both imports in step when renaming either type.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_NewVideoList>> getNewsVideoList(@Url String url, @Body RequestEntity<RequestBody_NewsVideoList> body);

    //推荐用户接口
    @POST
    Observable<ResponseEntity<ResponseBody_RecommPerson>> getRecommPersonData(@Url String url, @Body RequestEntity<RequestBody_RecommendPerson> body);

    /**
     * Has exactly the same request and reply types as getRecommPersonData. The two calls are told
     * apart only by the URL the caller supplies, so passing the wrong URL still parses without
     * error.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_RecommPerson>> getNewPicFollowedData(@Url String url, @Body RequestEntity<RequestBody_RecommendPerson> body);

    /**
     * Sends RequestBody_RecommendPerson_Tag and reads ResponseBody_RecommendPerson_Tag, unlike the
     * two person-recommendation methods above, which share ResponseBody_RecommPerson.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_RecommendPerson_Tag>> getRecommendPersonTagData(@Url String url, @Body RequestEntity<RequestBody_RecommendPerson_Tag> body);

    //点赞
    @POST
    Observable<ResponseEntity<ResponseBody_FollowUser>> like(@Url String url, @Body RequestEntity<RequestBody_Like> body);

    //关注标签
    @POST
    Observable<ResponseEntity<ResponseBody_FollowUser>> followTag(@Url String url, @Body RequestEntity<RequestBody_FollowTag> body);

    //获取动态
    @POST
    Observable<ResponseEntity<ResponseBody_Message>> getMessageList(@Url String url, @Body RequestEntity<RequestBody_Message> body);

    //获取动态
    @POST
    Observable<ResponseEntity<ResponseBody_MessageV3>> getMessageListV3(@Url String url, @Body RequestEntity<RequestBody_Message> body);

    //获取未读消息
    @POST
    Observable<ResponseEntity<ResponseBody_UnreadMessage>> unReadMessageCount(@Url String url, @Body RequestEntity<RequestBody_UnreadMessage> body);

    //读取未读消息
    @POST
    Observable<ResponseEntity<ResponseBody_ReadMessage>> readMessage(@Url String url, @Body RequestEntity<RequestBody_ReadMessage> body);

    //一键已读消息
    @POST
    Observable<ResponseEntity<ResponseBody_ReadMessage>> readOneKeyMessage(@Url String url, @Body RequestEntity<RequestBody_ReadMessage> body);

    //读取用户的标签关联动态气泡
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> readRedUser(@Url String url, @Body RequestEntity<RequestBody_RedCilcleUser> body);
    //获取关注列表
    @POST
    Observable<ResponseEntity<ResponseBody_FollowList>> getFollowList(@Url String url, @Body RequestEntity<RequestBody_FollowList> body);

    /**
     * Uses its own request and reply types. It does not reuse the ResponseBody_FollowList of
     * getFollowList, so the two follow-list endpoints can change independently.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowListNew>> getFollowListNew(@Url String url, @Body RequestEntity<RequestBody_FollowListNew> body);

    /**
     * The request type is RequestBody_GetFollowTagsList while the reply is ResponseBody_MyTagFans;
     * the method name follows the reply.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_MyTagFans>> getMyFanTags(@Url String url, @Body RequestEntity<RequestBody_GetFollowTagsList> body);

    //获取粉丝列表
    @POST
    Observable<ResponseEntity<ResponseBody_MyFans>> getMyFans(@Url String url, @Body RequestEntity<RequestBody_MyFans> body);

    //获取被赞列表
    @POST
    Observable<ResponseEntity<ResponseBody_MyLikes>> getMyLikes(@Url String url, @Body RequestEntity<RequestBody_MyLikes> body);

    //获取评论详情
    @POST
    Observable<ResponseEntity<ResponseBody_CommentList>> commentDetail(@Url String url, @Body RequestEntity<RequestBody_CommentDetail> body);

    //获取评论完整列表
    @POST
    Observable<ResponseEntity<ResponseBody_CommentList>> commentList(@Url String url, @Body RequestEntity<RequestBody_CommentList> body);

    //获取回复列表
    @POST
    Observable<ResponseEntity<ResponseBody_ReplyList>> replyList(@Url String url, @Body RequestEntity<RequestBody_ReplyList> body);

    //取消赞
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> delUnlikes(@Url String url, @Body RequestEntity<RequestBody_Unlike> body);

    //删除评论
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> delComment(@Url String url, @Body RequestEntity<RequestBody_DelComment> body);

    //删除发布的图片
    @POST
    Observable<ResponseEntity<ResponseBody_DeleteImg>> deleteImg(@Url String url, @Body RequestEntity<RequestBody_DeleteImg> body);

    //举报图片
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> jubaoImg(@Url String url, @Body RequestEntity<RequestBody_JubaoImg> body);

    //发布图片新接口
    @POST
    Observable<ResponseEntity<ResponseBody_ReleaseImg>> releasImg(@Url String url, @Body RequestEntity<RequestBody_ReleaseImg> body);

    //获取作者信息
    @POST
    Observable<ResponseEntity<ResponseBody_Authorinfo>> getAuthorInfo(@Url String url, @Body RequestEntity<RequestBody_Authorinfo> body);

    //发表评论到服务器
    @POST
    Observable<ResponseEntity<ResponseBody_ReleaseComment>> releaseComment(@Url String url, @Body RequestEntity<RequestBody_ReleaseComment> body);

    //发表回复
    @POST
    Observable<ResponseEntity<ResponseBody_ReleaseReply>> releaseReply(@Url String url, @Body RequestEntity<RequestBody_ReleaseReply> body);

    /**
     * Shares ResponseBody_FootPoint with getFootPointNewestList. Only the request type,
     * RequestBody_FootPointLimit here, and the URL differ, so both lists can be handled by one
     * reply path.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FootPoint>> getFootPointLimitList(@Url String url, @Body RequestEntity<RequestBody_FootPointLimit> body);

    /**
     * Same reply type as getFootPointLimitList, sent with a RequestBody_FootPointNewest body
     * instead.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FootPoint>> getFootPointNewestList(@Url String url, @Body RequestEntity<RequestBody_FootPointNewest> body);

    //获取热门标签
    @POST
    Observable<ResponseEntity<ResponseBody_SearchTagList>> getSearchTagData(@Url String url, @Body RequestEntity<RequestBody_searchTagList> body);

    /**
     * The body is a RequestBody_Like, the same type like() sends, while the reply uses
     * ResponseBody_SearchTagList, as getSearchTagData does. Changing RequestBody_Like therefore
     * alters what this request sends as well.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SearchTagList>> getHistoryTagData(@Url String url, @Body RequestEntity<RequestBody_Like> body);

    /**
     * Shares both its request type and its reply type with getSearchPersonData. Only the URL
     * passed in tells the two calls apart.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SearchPersonList>> getHotSearchPersonData(@Url String url, @Body RequestEntity<RequestBody_SearchPersonList> body);
    //获取标签（标签圈）
    @POST
    Observable<ResponseEntity<ResponseBody_TagInfo>> getTagInfoHomeData(@Url String url, @Body RequestEntity<RequestBody_TagInfo> body);

    //搜索用户（标签圈）
    @POST
    Observable<ResponseEntity<ResponseBody_SearchPersonList>> getSearchPersonData(@Url String url, @Body RequestEntity<RequestBody_SearchPersonList> body);

    //获取token新接口
    @POST
    Call<ResponseEntity<ResponseBody_OssSts>> getOssToken(@Url String url, @Body RequestEntity<RequestBody_OssSts> body);

    //注册/登录接口
    @POST
    Observable<ResponseEntity<ResponseBody_Login>> login(@Url String url, @Body RequestEntity<RequestBody_Login> body);

    /**
     * Replies parse into ResponseBody_Login, the same type login() uses, so both sign-in routes
     * can share one success handler. Only the request body differs: RequestBody_tempAccountRegist
     * here.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Login>> loginForTempAccount(@Url String url, @Body RequestEntity<RequestBody_tempAccountRegist> body);

    //信息流集锦
    @POST
    Observable<ResponseEntity<StoryListBean>> getStoryRecommendList(@Url String url, @Body RequestEntity<RequestBody_TopWallpaper> body);

    //个人集锦
    @POST
    Observable<ResponseEntity<StoryListBean>> getStoryPersonalList(@Url String url, @Body RequestEntity<RequestBody_PersonalStoryList> body);

    //绑定账号
    @POST
    Observable<ResponseEntity<ResponseBody_BindAccount>> bindAccounts(@Url String url, @Body RequestEntity<RequestBody_BindAccount> body);

    //解绑/恢复绑定
    @POST
    Observable<ResponseEntity<ResponseBody_CancelOrResumeAccount>> cancelOrResumeAccount(@Url String url, @Body RequestEntity<RequestBody_CancelOrResumeAccount> body);

    //查询绑定的账号
    @POST
    Observable<ResponseEntity<ResponseBody_Accounts>> getAccounts(@Url String url, @Body RequestEntity<RequestBody_Accounts> body);

    //手机号、用户行为信息上报
    @POST
    Observable<ResponseEntity<ResponseBody_AuthenBindPhone>> checkUserAndBindPhone(@Url String url, @Body RequestEntity<RequestBody_AuthenBindPhone> body);

    /**
     * Posts a RequestBody_EditDesc and reads a typed ResponseBody_EditDesc rather than the base
     * reply.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_EditDesc>> editDesc(@Url String url, @Body RequestEntity<RequestBody_EditDesc> body);

    /**
     * Only the ResponseBody_Base fields of the reply are parsed, so any extra data the server
     * returns for this edit is dropped by the converter.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> editUserInfo(@Url String url, @Body RequestEntity<RequestBody_EditUserinfo> body);

    /**
     * Sends RequestBody_EditUserAttestinfo. Like editUserInfo, it reads only the base reply type.
     * The method name is used as it stands by its callers.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> eidtUploadUserAuth(@Url String url, @Body RequestEntity<RequestBody_EditUserAttestinfo> body);

    /**
     * The reply is parsed only as ResponseBody_Base, in contrast with like(), which reads
     * ResponseBody_FollowUser.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> likeWallpaper(@Url String url, @Body RequestEntity<RequestBody_LikeWallPaper> body);

    /**
     * Reads ResponseBody_FollowUser, the same reply type as like() and followTag(), so follow,
     * tag-follow and like results share one parsed shape.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowUser>> followUser(@Url String url, @Body RequestEntity<RequestBody_FollowUser> body);

    /**
     * Takes RequestBody_TopWallpaper, the same request type getStoryRecommendList sends, but
     * decodes the reply as ResponseBody_WallPaperList instead of StoryListBean.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_WallPaperList>> getTopWallpaperList(@Url String url, @Body RequestEntity<RequestBody_TopWallpaper> body);

    /**
     * Shares ResponseBody_WallPaperList with getTopWallpaperList but sends its own
     * RequestBody_WallPaperList body.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_WallPaperList>> getWallpaperList(@Url String url, @Body RequestEntity<RequestBody_WallPaperList> body);

    //推荐围脖Tag
    @POST("/v1/findpage/type_data")
    Observable<ResponseEntity<ResponseBody_Recommend>> getFindChannelData(@Body RequestEntity<RequestBody_FindChannelList> body);

    // 发现页tagtype
    @POST("/v1/findpage/top")
    Observable<ResponseEntity<ResponseBody_TagType>> getFindTagTypeData(@Body RequestEntity<RequestBody_TagTypeList> body);

    /**
     * The body is a RequestBody_RecommendDataUnlike, and only the base reply fields are parsed.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> unLikeRecomm(@Url String url, @Body RequestEntity<RequestBody_RecommendDataUnlike> body);

    /**
     * Has the same request and reply types as getInitCardData, so only the caller's URL decides
     * which endpoint is hit.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_EmptyResult>> getEmptyResultData(@Url String url, @Body RequestEntity<RequestBody_EmptyResult> body);

    /**
     * Identical in signature to getEmptyResultData apart from the name. Both post
     * RequestBody_EmptyResult and read ResponseBody_EmptyResult.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_EmptyResult>> getInitCardData(@Url String url, @Body RequestEntity<RequestBody_EmptyResult> body);


    @POST("/social/groupshow")
    Observable<ResponseEntity<ResponseBody_EmptyResult>> groupshow(@Body RequestEntity<GroupShowBean> body);

    /**
     * The reply is read as ResponseBody_EmptyResult.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_EmptyResult>> uploadContactToServer(@Url String url, @Body RequestEntity<RequestBody_UploadContact> body);

    // 删除管理个人壁纸
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> deleteWallpaper(@Url String url, @Body RequestEntity<RequestBody_DeleteWallPaper> body);

    /**
     * Posts RequestBody_Search and reads ResponseBody_Search; the caller supplies the search
     * endpoint as the URL.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Search>> getSearchResult(@Url String url, @Body RequestEntity<RequestBody_Search> body);

    /**
     * 获取开屏广告
     */
    @POST
    Observable<ResponseEntity<ResponseBody_AdConfig>> getAdConfig(@Url String url, @Body RequestEntity<RequestBody_AdConfig> body);

    // 私聊页的一些请求接口
    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterList>> getPrivateLetterList(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterList> body);

    /**
     * Returns the unread private-letter data as ResponseBody_PrivateLetterNotRead for the URL the
     * caller passes.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterNotRead>> getUnReadPrivateLetter(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterNotRead> body);

    /**
     * Sends RequestBody_PrivateLetterOnekeyRead and parses ResponseBody_PrivateLetterOnekeyRead
     * from the reply.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterOnekeyRead>> oneKeyReadPrivateLetter(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterOnekeyRead> body);

    /**
     * The asynchronous form of the message-detail request. getPrivateLetterMsgListSync below sends
     * the same body and reads the same reply type.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterDetail>> getPrivateLetterMsgList(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterDetail> body);
    /**
     * Returns a Call rather than an Observable, so it needs no call adapter. It runs with
     * execute(), which blocks the current thread, or with enqueue(). A Call instance can be
     * executed only once; use clone() to send the same request again.
     */
    @POST
    Call<ResponseEntity<ResponseBody_PrivateLetterDetail>> getPrivateLetterMsgListSync(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterDetail> body);

    /**
     * Sends one private message as RequestBody_PrivateLetterSend and reads the
     * ResponseBody_PrivateLetterSend result.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterSend>> sendPrivateLetterMsg(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterSend> body);

    /**
     * Posts RequestBody_PrivateLetterDeleteList to the given URL and reads
     * ResponseBody_PrivateLetterDeleteList.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterDeleteList>> deletePrivateLetterList(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterDeleteList> body);

    /**
     * Sends RequestBody_GroupList and reads ResponseBody_GroupList; the caller's URL picks the
     * endpoint.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_GroupList>> getGroups(@Url String url, @Body RequestEntity<RequestBody_GroupList> body);

    // 壁纸上传
    @POST
    Observable<ResponseEntity<ResponseBody_ReleaseWallpaper>> releaseWallpaper(@Url String url, @Body RequestEntity<RequestBody_ReleaseWallpaper> body);

    // 获取推荐人标签
    @POST
    Observable<ResponseEntity<ResoponseBody_Item6RecommTag>> getItem6RecommTags(@Url String url, @Body RequestEntity<RequestBody_Item6RecommTag> body);

    // 图搜的请求
    @POST
    Observable<ResponseEntity<ResponseBody_SearchImg>> searchImage(@Url String url, @Body RequestEntity<RequestBody_SearchImg> body);

    // 获取群组详情页
    @POST
    Observable<ResponseEntity<ResponseBody_GroupDetail>> getGroupdetail(@Url String url, @Body RequestEntity<RequestBody_GroupDetail> body);
    // pushToken绑定
    @POST
    Observable<ResponseEntity<ResponseBody_PushBind>> pushTokenBind(@Url String url, @Body RequestEntity<RequestBody_PushBind> body);

    /**
     * Posts RequestBody_SearchPoi and parses the reply as ResponseBody_SearchPoi.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SearchPoi>> getPois(@Url String url, @Body RequestEntity<RequestBody_SearchPoi> body);

    @GET
    @Streaming
    Call<ResponseBody> downloadBigFile(@Url String url);


    @GET
    Call<ResponseBody> testHttp(@Url String url);

    @Headers("User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36")
    @POST
    Observable<ResponseBody> postTranslate(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<SinaUtilModel.ReleaseResult> checkSinaToken(@Url String url, @Field("access_token") String token);
    /**
     * Posts RequestBody_CheckToken to the caller's URL and parses ResponseBody_CheckToken from the
     * wrapped reply.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CheckToken>> checkToken(@Url String url, @Body RequestEntity<RequestBody_CheckToken> body);

    @Multipart
    @POST
    Observable<SinaUtilModel.ReleaseResult> releaseToSina(@Url String url, @Part List<MultipartBody.Part> files);


    /**
     * The request type is RequestBody_CheckUser, while the reply parses as
     * ResponseBody_CheckUserPhone.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CheckUserPhone>> checkUser(@Url String url, @Body RequestEntity<RequestBody_CheckUser> body);


    /**
     * Sends RequestBody_CheckUserBind and reads ResponseBody_CheckUserBind, wrapped in
     * ResponseEntity like the other backend calls.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CheckUserBind>> checkUserBindState(@Url String url, @Body RequestEntity<RequestBody_CheckUserBind> body);

    /**
     * Posts RequestBody_ChangePass; the reply type is named ResponseBody_ChangPass, and that
     * spelling must be kept wherever it is referenced.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_ChangPass>> changePass(@Url String url, @Body RequestEntity<RequestBody_ChangePass> body);


    /**
     * Sends RequestBody_SendSms to the given URL and reads ResponseBody_SendSms from the reply.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SendSms>> sendSms(@Url String url, @Body RequestEntity<RequestBody_SendSms> body);

    /**
     * Posts RequestBody_CheckValiCode and parses ResponseBody_CheckValiCode.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CheckValiCode>> checkValiCode(@Url String url, @Body RequestEntity<RequestBody_CheckValiCode> body);


    /**
     * Uses RequestBody_Update and ResponseBody_Update from the checkupdate package rather than the
     * httpbody packages. The body is still wrapped in RequestEntity and the reply in
     * ResponseEntity.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Update>> getUpdateData(@Url String url, @Body RequestEntity<RequestBody_Update> body);

}
