/*
 * Declares the HTTP endpoint contract that Retrofit turns into a working client, with one method
 * per server call. Most methods take the target address as an @Url argument and a typed payload
 * wrapped in RequestEntity. The converter registered on the Retrofit instance serializes that
 * payload, and the typed reply comes back inside ResponseEntity. Three methods carry fixed
 * root-relative paths instead, and so depend on the configured base URL. A few return a raw
 * ResponseBody, a Call, or a bare SinaUtilModel.ReleaseResult, for plain GETs, streaming,
 * synchronous use, form posts and multipart uploads. The interface keeps no state, so every
 * invocation builds an independent request.
 */
package com.cyberia.gartelin.http.rservice;

import com.cyberia.gartelin.foundation.util.SinaUtilModel;
import com.cyberia.gartelin.haokanugc.adplugins.bean.RequestBody_AdConfig;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.bean.GroupShowBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Accounts;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_AppConfig;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_AuthenBindPhone;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Authorinfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_BindAccount;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_BlackList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CancelOrResumeAccount;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ChangePass;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckToken;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckUser;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckUserBind;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckValiCode;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Collect;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CollectList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentDetail;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CountryCodeSelect;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_DelComment;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_DeleteImg;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_DeleteWallPaper;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditDesc;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditUserAttestinfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditUserinfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EmptyResult;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FindChannelList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowListNew;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowTag;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FootPointLimit;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FootPointNewest;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GetFollowTagsList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupDetail;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupImgs;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupInfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupInvitionCode;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Item6RecommTag;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_JubaoImg;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Like;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_LikeWallPaper;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_LocationImageList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Message;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyFans;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyLikes;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_NewsVideoList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_OperateBlack;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_OperateRequest;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_OssSts;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PersonalImageList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PersonalStoryList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterDeleteList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterDetail;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterNotRead;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterOnekeyRead;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterSend;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReadMessage;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Recommend;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendDataUnlike;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendNew;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson_Tag;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RedCilcleUser;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseComment;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseImg;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseReply;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseWallpaper;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RemoveGroupImg;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReplyList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReportInfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Search;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchImg;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchPersonList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchPoi;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SendSms;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_TagInfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_TagTypeList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_TopWallpaper;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Unlike;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_UnreadMessage;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Update;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_UploadContact;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_UserRelationship;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_WallPaperList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_createTemporary;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_searchTagList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_tempAccountRegist;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.GroupInvitionCodeBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResoponseBody_Item6RecommTag;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Accounts;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_AppConfig;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_AuthenBindPhone;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BindAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BlackListBeanList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CancelOrResumeAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ChangPass;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckToken;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserBind;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserPhone;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckValiCode;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CollectList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CountryCodeSelect;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_DeleteImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_EditDesc;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_EmptyResult;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowListNew;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FootPoint;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_GroupDetail;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_GroupImages;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_GroupList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Message;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MessageV3;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyLikes;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_NewVideoList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateBlack;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateResponseBody;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OssSts;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterDeleteList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterDetail;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterNotRead;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterOnekeyRead;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterSend;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReadMessage;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommPerson;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Recommend;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommendPerson_Tag;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseReply;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseWallpaper;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RemoveGroupImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Search;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchPersonList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchPoi;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchTagList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagInfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagType;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_UnreadMessage;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Update;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_UserRelationship;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_WallPaperList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_createTemporary;
import com.cyberia.gartelin.http.bean.AlbumInfoBean;
import com.cyberia.gartelin.http.bean.StoryListBean;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.pushmessage.bean.RequestBody_PushBind;
import com.cyberia.gartelin.pushmessage.bean.ResponseBody_PushBind;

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

/**
 * Retrofit.create generates the implementation of this interface. The Observable return types work
 * only if an RxJava 2 call adapter factory is registered on the Retrofit instance; otherwise
 * invoking such a method throws IllegalArgumentException. The RequestEntity and ResponseEntity
 * types likewise need a converter that can write and read them.
 */
public interface RetrofitHttpService {

    /**
     * A relative url resolves against the Retrofit base URL, while an absolute one replaces it
     * entirely. Because the body is declared as Object, the registered converter decides its
     * runtime shape, and callers must inspect or cast the emitted value themselves.
     */
    @GET
    Observable<Object> get(@Url String url);

    @Headers("User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36")
    @POST
    Observable<ResponseBody> postTranslate(@Url String url);

    /**
     * Accepts a free-form Map, which the converter writes as a single key-value object. The
     * payload inside ResponseEntity is left untyped as Object, so callers get whatever structure
     * the converter produces.
     */
    @POST
    Observable<ResponseEntity<Object>> postLog(@Url String url, @Body Map<String, Object> body);

    /**
     * Accepts any object and serializes it as given; it does not have to be wrapped in
     * RequestEntity. The reply is read into ResponseBody_Base, so callers see only what that type
     * declares.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> post(@Url String url, @Body Object request);

    /**
     * With the RxJava 2 adapter, nothing is sent until subscription, and every new subscription
     * sends the POST again. A non-2xx status arrives as onError carrying an HttpException, not as
     * a ResponseEntity. The same holds for every Observable method below.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Login>> login(@Url String url, @Body RequestEntity<RequestBody_Login> castedRequest);

    @POST
    Observable<ResponseEntity<ResponseBody_BindAccount>> bindAccounts(@Url String url, @Body RequestEntity<RequestBody_BindAccount> castedRequest);

    /**
     * A retry operator or a second subscriber on this Observable sends the request again. Callers
     * that must send it once should share or cache the stream rather than resubscribe.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SendSms>> sendSms(@Url String url, @Body RequestEntity<RequestBody_SendSms> castedRequest);

    @POST
    Observable<ResponseEntity<ResponseBody_ChangPass>> changePass(@Url String url, @Body RequestEntity<RequestBody_ChangePass> castedRequest);

    @POST
    Observable<ResponseEntity<ResponseBody_AppConfig>> getConfigList(@Url String url, @Body RequestEntity<RequestBody_AppConfig> castedRequest);

    /**
     * The request and response types come from the adplugins bean package rather than httpbody.
     * The reply still arrives wrapped in ResponseEntity like every other call here.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_AdConfig>> getAdConfig(@Url String url, @Body RequestEntity<RequestBody_AdConfig> castedRequest);

    @POST
    Observable<ResponseEntity<ResponseBody_BlackListBeanList>> getBlackList(@Url String url, @Body RequestEntity<RequestBody_BlackList> castedRequest);

    @POST
    Observable<ResponseEntity<ResponseBody_CountryCodeSelect>> getCountryCodeList(@Url String url, @Body RequestEntity<RequestBody_CountryCodeSelect> castedRequest);

    @POST
    Observable<ResponseEntity<ResponseBody_CollectList>> getCollectList(@Url String url, @Body RequestEntity<RequestBody_CollectList> castedRequest);

    /**
     * Decodes into ResponseBody_FollowUser, the same reply type used by followTag, followUser and
     * like. One response handler can therefore serve all four calls.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowUser>> collect(@Url String url, @Body RequestEntity<RequestBody_Collect> castedRequest);

    @POST
    Observable<ResponseEntity<ResponseBody_createTemporary>> createTemporaryAccount(@Url String url, @Body RequestEntity<RequestBody_createTemporary> castedRequest);

    /**
     * Shares ResponseBody_FootPoint with getFootPointNewestList. Only the request type and the URL
     * passed by the caller tell the two apart.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FootPoint>> getFootPointLimitList(@Url String url, @Body RequestEntity<RequestBody_FootPointLimit> castedRequest);

    @POST
    Observable<ResponseEntity<ResponseBody_FootPoint>> getFootPointNewestList(@Url String url, @Body RequestEntity<RequestBody_FootPointNewest> castedRequest);

    @POST
    Observable<ResponseEntity<ResponseBody_NewVideoList>> getNewsVideoList(@Url String url, @Body RequestEntity<RequestBody_NewsVideoList> castedRequest);

    @POST
    Observable<ResponseEntity<ResponseBody_OperateResponseBody>> operateConfigList(@Url String url, @Body RequestEntity<RequestBody_OperateRequest> castedRequest);

    /**
     * The reply payload is AlbumInfoBean from the http.bean package, not one of the ResponseBody_
     * classes. Its parsing follows that bean's fields.
     */
    @POST
    Observable<ResponseEntity<AlbumInfoBean>> getGroupInfo(@Url String url, @Body RequestEntity<RequestBody_GroupInfo> castedRequest);

    /**
     * Has the same request and response types as getInitCardData. The url argument alone decides
     * which server endpoint answers, so swapping the URLs would compile without error.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_EmptyResult>> getEmptyResultData(@Url String url, @Body RequestEntity<RequestBody_EmptyResult> castedRequest);

    @POST
    Observable<ResponseEntity<ResoponseBody_Item6RecommTag>> getItem6RecommTags(@Url String url, @Body RequestEntity<RequestBody_Item6RecommTag> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_EmptyResult>> getInitCardData(@Url String url, @Body RequestEntity<RequestBody_EmptyResult> castedRequest);

    /**
     * Uses bodyContent as its parameter name, as do the methods below. Retrofit ignores parameter
     * names, so the name has no effect on the request.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_GroupList>> getGroups(@Url String url, @Body RequestEntity<RequestBody_GroupList> bodyContent);

    /**
     * Has the same request and response types as getNewPicFollowedData. Only the supplied url
     * separates the two calls.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_RecommPerson>> getRecommPersonData(@Url String url, @Body RequestEntity<RequestBody_RecommendPerson> bodyContent);

    /**
     * The path begins with a slash, so Retrofit resolves it against the scheme and host of the
     * base URL and drops any path segments the base URL carries. For example, a base URL ending in
     * /api/ does not contribute the api segment to this request.
     */
    @POST("/v1/findpage/type_data")
    Observable<ResponseEntity<ResponseBody_Recommend>> getFindChannelData(@Body RequestEntity<RequestBody_FindChannelList> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_RecommPerson>> getNewPicFollowedData(@Url String url, @Body RequestEntity<RequestBody_RecommendPerson> bodyContent);

    /**
     * Decodes into ResponseBody_Recommend, the same reply type as getFindChannelData and
     * getRecommendGroupListNew. Their results can therefore be handled by the same code path.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Recommend>> getRecommendData(@Url String url, @Body RequestEntity<RequestBody_Recommend> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_Recommend>> getRecommendGroupListNew(@Url String url, @Body RequestEntity<RequestBody_RecommendNew> bodyContent);

    /**
     * Only the base status fields of ResponseBody_Base are decoded. The caller can tell success
     * from failure but receives no payload.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> unLikeRecomm(@Url String url, @Body RequestEntity<RequestBody_RecommendDataUnlike> bodyContent);

    /**
     * Follows the same root-relative resolution as getFindChannelData. The base URL's path is
     * ignored here too, so only its scheme and host matter.
     */
    @POST("/v1/findpage/top")
    Observable<ResponseEntity<ResponseBody_TagType>> getFindTagTypeData(@Body RequestEntity<RequestBody_TagTypeList> bodyContent);

    /**
     * Has a signature identical to getSearchPersonData. The two differ only by the url the caller
     * supplies.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SearchPersonList>> getHotSearchPersonData(@Url String url, @Body RequestEntity<RequestBody_SearchPersonList> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_RecommendPerson_Tag>> getRecommendPersonTagData(@Url String url, @Body RequestEntity<RequestBody_RecommendPerson_Tag> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_FollowListNew>> getFollowListNew(@Url String url, @Body RequestEntity<RequestBody_FollowListNew> bodyContent);

    /**
     * Sends RequestBody_TopWallpaper, the same request type getTopWallpaperList uses, but decodes
     * the reply into StoryListBean instead of ResponseBody_WallPaperList.
     */
    @POST
    Observable<ResponseEntity<StoryListBean>> getStoryRecommendList(@Url String url, @Body RequestEntity<RequestBody_TopWallpaper> bodyContent);


    /**
     * Decodes into StoryListBean like getStoryRecommendList, so both story lists share one
     * response model.
     */
    @POST
    Observable<ResponseEntity<StoryListBean>> getStoryPersonalList(@Url String url, @Body RequestEntity<RequestBody_PersonalStoryList> bodyContent);


    @POST
    Observable<ResponseEntity<ResponseBody_MyTagFans>> getMyFanTags(@Url String url, @Body RequestEntity<RequestBody_GetFollowTagsList> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_Update>> getUpdateData(@Url String url, @Body RequestEntity<RequestBody_Update> bodyContent);

    /**
     * Decodes into ResponseBody_SearchTagList, the same reply type as getSearchTagData. The
     * request type, however, differs from that method's.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SearchTagList>> getHistoryTagData(@Url String url, @Body RequestEntity<RequestBody_Like> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_SearchPoi>> getPois(@Url String url, @Body RequestEntity<RequestBody_SearchPoi> bodyContent);

    /**
     * Returns ResponseBody_FollowUser, the shared reply type of the collect, followUser and like
     * calls.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowUser>> followTag(@Url String url, @Body RequestEntity<RequestBody_FollowTag> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_FollowUser>> followUser(@Url String url, @Body RequestEntity<RequestBody_FollowUser> bodyContent);

    /**
     * Decodes only ResponseBody_Base, so the subscriber learns the outcome of the call but gets no
     * data back.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> delUnlikes(@Url String url, @Body RequestEntity<RequestBody_Unlike> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_FollowUser>> like(@Url String url, @Body RequestEntity<RequestBody_Like> bodyContent);

    // Streams the response body instead of buffering it in memory
    @GET
    @Streaming
    Call<ResponseBody> downloadBigFile(@Url String url);

    /**
     * Returns a Call instead of an Observable. The caller runs it with execute(), which blocks the
     * current thread, or with enqueue(). A Call runs only once, so clone() is needed to repeat it.
     * The raw ResponseBody must be closed after reading.
     */
    @GET
    Call<ResponseBody> testHttp(@Url String url);

    /**
     * Decodes into ResponseBody_Authorinfo, the same reply type editUserInfo returns. Both can
     * therefore refresh the same profile model.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Authorinfo>> getAuthorInfo(@Url String url, @Body RequestEntity<RequestBody_Authorinfo> bodyContent);

    /**
     * Shares ResponseBody_FollowList with getLocationImageList and getFollowList. Only the request
     * type and url differ among the three.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowList>> getPersonalImageList(@Url String url, @Body RequestEntity<RequestBody_PersonalImageList> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_FollowList>> getLocationImageList(@Url String url, @Body RequestEntity<RequestBody_LocationImageList> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_FollowList>> getFollowList(@Url String url, @Body RequestEntity<RequestBody_FollowList> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_MyFans>> getMyFans(@Url String url, @Body RequestEntity<RequestBody_MyFans> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_MyLikes>> getMyLikes(@Url String url, @Body RequestEntity<RequestBody_MyLikes> bodyContent);

    /**
     * Decodes only ResponseBody_Base, unlike like, which returns ResponseBody_FollowUser. The two
     * calls need separate result handling.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> likeWallpaper(@Url String url, @Body RequestEntity<RequestBody_LikeWallPaper> bodyContent);

    /**
     * Has the same response type as getTopWallpaperList, so both lists can feed one adapter model.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_WallPaperList>> getWallpaperList(@Url String url, @Body RequestEntity<RequestBody_WallPaperList> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_TagInfo>> getTagInfoHomeData(@Url String url, @Body RequestEntity<RequestBody_TagInfo> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_Base>> deleteWallpaper(@Url String url, @Body RequestEntity<RequestBody_DeleteWallPaper> bodyContent);

    /**
     * Returns only ResponseBody_Base, which carries the status of the report and nothing more.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> reportInfo(@Url String url, @Body RequestEntity<RequestBody_ReportInfo> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_EditDesc>> editDesc(@Url String url, @Body RequestEntity<RequestBody_EditDesc> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_Base>> readRedUser(@Url String url, @Body RequestEntity<RequestBody_RedCilcleUser> bodyContent);

    /**
     * Returns ResponseBody_ReleaseWallpaper rather than the base type, so the caller receives the
     * server's data about the created item.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_ReleaseWallpaper>> releaseWallpaper(@Url String url, @Body RequestEntity<RequestBody_ReleaseWallpaper> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_DeleteImg>> deleteImg(@Url String url, @Body RequestEntity<RequestBody_DeleteImg> bodyContent);

    /**
     * Decodes into ResponseBody_Authorinfo, the same model getAuthorInfo returns. The reply can
     * replace cached author data directly.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Authorinfo>> editUserInfo(@Url String url, @Body RequestEntity<RequestBody_EditUserinfo> bodyContent);

    /**
     * Returns a Call, so the result can be fetched synchronously with execute(). That call blocks
     * the thread until a response arrives or an IOException is thrown. Each Call instance can be
     * executed only once.
     */
    @POST
    Call<ResponseEntity<ResponseBody_OssSts>> getOssToken(@Url String url, @Body RequestEntity<RequestBody_OssSts> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_OperateBlack>> operateBlack(@Url String url, @Body RequestEntity<RequestBody_OperateBlack> bodyContent);


    /**
     * Returns only ResponseBody_Base, so success or failure is the whole result.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> eidtUploadUserAuth(@Url String url, @Body RequestEntity<RequestBody_EditUserAttestinfo> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_Base>> jubaoImg(@Url String url, @Body RequestEntity<RequestBody_JubaoImg> bodyContent);

    /**
     * Decodes into ResponseBody_EmptyResult, the same reply type as getEmptyResultData and
     * getInitCardData.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_EmptyResult>> uploadContactToServer(@Url String url, @Body RequestEntity<RequestBody_UploadContact> bodyContent);

    /**
     * Sends the same RequestBody_Message as getMessageListV3 but decodes into
     * ResponseBody_Message. The caller must pair each url with the matching method.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Message>> getMessageList(@Url String url, @Body RequestEntity<RequestBody_Message> bodyContent);

    /**
     * Shares its request type with getMessageList and decodes the reply into
     * ResponseBody_MessageV3.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_MessageV3>> getMessageListV3(@Url String url, @Body RequestEntity<RequestBody_Message> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_UserRelationship>> getUserRelationship(@Url String url, @Body RequestEntity<RequestBody_UserRelationship> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_CheckValiCode>> checkValiCode(@Url String url, @Body RequestEntity<RequestBody_CheckValiCode> bodyContent);

    /**
     * Has a signature identical to readMessage. Which server action runs depends only on the url
     * argument.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_ReadMessage>> readOneKeyMessage(@Url String url, @Body RequestEntity<RequestBody_ReadMessage> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_ReadMessage>> readMessage(@Url String url, @Body RequestEntity<RequestBody_ReadMessage> bodyContent);

    /**
     * The request and response types come from the pushmessage bean package. They are still
     * wrapped in RequestEntity and ResponseEntity.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_PushBind>> pushTokenBind(@Url String url, @Body RequestEntity<RequestBody_PushBind> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_UnreadMessage>> unReadMessageCount(@Url String url, @Body RequestEntity<RequestBody_UnreadMessage> bodyContent);

    /**
     * Decodes into ResponseBody_Login, as login does. Both sign-in paths can therefore store their
     * result the same way.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Login>> loginForTempAccount(@Url String url, @Body RequestEntity<RequestBody_tempAccountRegist> bodyContent);

    /**
     * Returns ResponseBody_GroupDetail. getGroupImageList, below, is a separate call with its own
     * request and reply types.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_GroupDetail>> getGroupdetail(@Url String url, @Body RequestEntity<RequestBody_GroupDetail> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_GroupImages>> getGroupImageList(@Url String url, @Body RequestEntity<RequestBody_GroupImgs> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_CheckUserBind>> checkUserBindState(@Url String url, @Body RequestEntity<RequestBody_CheckUserBind> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_AuthenBindPhone>> checkUserAndBindPhone(@Url String url, @Body RequestEntity<RequestBody_AuthenBindPhone> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_Accounts>> getAccounts(@Url String url, @Body RequestEntity<RequestBody_Accounts> bodyContent);

    /**
     * Returns ResponseBody_CancelOrResumeAccount. One request type covers both directions, so the
     * server distinguishes them from the body's contents.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CancelOrResumeAccount>> cancelOrResumeAccount(@Url String url, @Body RequestEntity<RequestBody_CancelOrResumeAccount> bodyContent);

    /**
     * Uses the RequestEntity-wrapped JSON route, unlike checkSinaToken, which posts a form.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CheckToken>> checkToken(@Url String url, @Body RequestEntity<RequestBody_CheckToken> bodyContent);

    @FormUrlEncoded
    @POST
    Observable<SinaUtilModel.ReleaseResult> checkSinaToken(@Url String url, @Field("access_token") String access_token);

    /**
     * Shares its request type with getStoryRecommendList and its response type with
     * getWallpaperList.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_WallPaperList>> getTopWallpaperList(@Url String url, @Body RequestEntity<RequestBody_TopWallpaper> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterList>> getPrivateLetterList(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterList> bodyContent);

    /**
     * Each subscription posts again, so resubscribing to the returned Observable sends the message
     * a second time.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterSend>> sendPrivateLetterMsg(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterSend> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterDeleteList>> deletePrivateLetterList(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterDeleteList> bodyContent);

    /**
     * Returns ResponseBody_PrivateLetterNotRead, a type separate from ResponseBody_UnreadMessage,
     * which unReadMessageCount returns.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterNotRead>> getUnReadPrivateLetter(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterNotRead> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterOnekeyRead>> oneKeyReadPrivateLetter(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterOnekeyRead> bodyContent);


    /**
     * An Observable form of this call. A Call-returning variant with the same url and body types
     * follows for callers that need a synchronous result.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_PrivateLetterDetail>> getPrivateLetterMsgList(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterDetail> bodyContent);

    // Synchronous variant of getPrivateLetterMsgList
    @POST
    Call<ResponseEntity<ResponseBody_PrivateLetterDetail>> getPrivateLetterMsgListSync(@Url String url, @Body RequestEntity<RequestBody_PrivateLetterDetail> bodyContent);

    /**
     * Decodes into ResponseBody_CheckUserPhone, so the reply type name differs from the request's
     * RequestBody_CheckUser.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CheckUserPhone>> checkUser(@Url String url, @Body RequestEntity<RequestBody_CheckUser> bodyContent);


    /**
     * Shares ResponseBody_CommentList with commentList, so a detail reply and a list reply parse
     * into the same model.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CommentList>> commentDetail(@Url String url, @Body RequestEntity<RequestBody_CommentDetail> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_CommentList>> commentList(@Url String url, @Body RequestEntity<RequestBody_CommentList> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_SearchPersonList>> getSearchPersonData(@Url String url, @Body RequestEntity<RequestBody_SearchPersonList> bodyContent);

    /**
     * Returns ResponseBody_SearchTagList, the same type that getHistoryTagData produces.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SearchTagList>> getSearchTagData(@Url String url, @Body RequestEntity<RequestBody_searchTagList> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_Search>> getSearchResult(@Url String url, @Body RequestEntity<RequestBody_Search> bodyContent);

    /**
     * Sends RequestBody_SearchImg and decodes into ResponseBody_SearchImg, a separate model from
     * the combined ResponseBody_Search.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SearchImg>> searchImage(@Url String url, @Body RequestEntity<RequestBody_SearchImg> bodyContent);

    @POST
    @Multipart
    Observable<SinaUtilModel.ReleaseResult> releaseToSina(@Url String url, @Part List<MultipartBody.Part> files);

    @POST
    Observable<ResponseEntity<ResponseBody_ReplyList>> replyList(@Url String url, @Body RequestEntity<RequestBody_ReplyList> bodyContent);

    /**
     * Decodes only ResponseBody_Base, so the caller gets a status and no data about the deleted
     * comment.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> delComment(@Url String url, @Body RequestEntity<RequestBody_DelComment> bodyContent);

    /**
     * Returns ResponseBody_ReleaseReply, a type separate from releaseComment's reply, so replies
     * and top-level comments are parsed differently.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_ReleaseReply>> releaseReply(@Url String url, @Body RequestEntity<RequestBody_ReleaseReply> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_ReleaseComment>> releaseComment(@Url String url, @Body RequestEntity<RequestBody_ReleaseComment> bodyContent);

    /**
     * Returns ResponseBody_ReleaseImg with the server's data for the uploaded item. The image
     * bytes are not sent here, since the body is a RequestEntity.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_ReleaseImg>> releasImg(@Url String url, @Body RequestEntity<RequestBody_ReleaseImg> bodyContent);

    @POST
    Observable<ResponseEntity<ResponseBody_RemoveGroupImg>> removeGroupImg(@Url String url, @Body RequestEntity<RequestBody_RemoveGroupImg> bodyContent);

    /**
     * The reply payload is GroupInvitionCodeBean rather than a ResponseBody_ class.
     */
    @POST
    Observable<ResponseEntity<GroupInvitionCodeBean>> getGroupInvitionCode(@Url String url, @Body RequestEntity<RequestBody_GroupInvitionCode> bodyContent);

    /**
     * A fixed root-relative path like the findpage endpoints, so the base URL's own path segments
     * are dropped. The body wraps a GroupShowBean from the haokanugc bean package, and the reply
     * decodes into ResponseBody_EmptyResult.
     */
    @POST("/social/groupshow")
    Observable<ResponseEntity<ResponseBody_EmptyResult>> groupshow(@Body RequestEntity<GroupShowBean> bodyContent);


}
