/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and Retrofit generates an
 * implementation in which each method call becomes one request. Every method takes its full
 * address as an @Url argument, so the caller picks the endpoint for each call, as getUpdateUrl in
 * UrlsUtil does. A relative string would be resolved against the base URL set on the Retrofit
 * builder. Most POST methods wrap their payload in RequestEntity and expect a ResponseEntity
 * wrapper back, with the typed model as the generic parameter. Most methods return an RxJava 1
 * Observable, while downloadBigFile, getOssToken and getPrivateLetterMsgListSync return a Retrofit
 * Call that the caller runs itself.
 */
package com.gartelin.foundation.http;

import com.gartelin.adsystem.base.RequestAdConfig;
import com.gartelin.adsystem.base.ResponseAdConfig;
import com.gartelin.adsystem.gartelin.request.BidRequest;
import com.gartelin.adsystem.gartelin.response.BidResponse;
import com.gartelin.foundation.checkupdate.RequestBody_Update;
import com.gartelin.foundation.checkupdate.ResponseBody_Update;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.homepage.followed.EmptyResultModel;
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Accounts;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_AuthenBindPhone;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Authorinfo;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_BindAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ChangePass;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckUser;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckUserBind;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckValiCode;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentDetail;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_DelComment;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_DeleteImg;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditUserAttestinfo;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditUserinfo;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowTag;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowUser;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_GetFollowTagsList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupDetail;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_JubaoImg;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Like;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_LocationImageList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Login;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Message;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyFans;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyLikes;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_OssSts;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReadMessage;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Recommend;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_RedCilcleUser;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseComment;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseImg;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseReply;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReplyList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchPersonList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_SendSms;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_TagInfo;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_TagTypeList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Unlike;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_UnreadMessage;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_searchTagList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Accounts;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_AuthenBindPhone;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BindAccount;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ChangPass;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserBind;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserPhone;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckValiCode;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_DeleteImg;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_GroupDetail;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Message;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MessageV3;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyLikes;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OssSts;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReadMessage;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommPerson;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Recommend;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseImg;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseReply;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchPersonList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchTagList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagInfo;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagType;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_UnreadMessage;
import com.gartelin.haokanugc.maidian.HkMaidianResponse;
import com.gartelin.haokanugc.maidian.HkMaidianUpBean;
import com.gartelin.haokanugc.message_v2.GroupListModel;
import com.gartelin.haokanugc.pirvateletter.PrivateLetterNotReadModel;
import com.gartelin.haokanugc.pirvateletter.detail.PrivateLetterDetailModel;
import com.gartelin.haokanugc.pirvateletter.detail.PrivateLetterSendModel;
import com.gartelin.haokanugc.pirvateletter.list.PrivateLetterDeleteListModel;
import com.gartelin.haokanugc.pirvateletter.list.PrivateLetterListModel;
import com.gartelin.haokanugc.pirvateletter.list.PrivateLetterOnekeyReadModel;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.search.searchimage.SearchImgModel;
import com.gartelin.haokanugc.splash.SplashModel;
import com.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface RetrofitHttpService {
    // region 休闲
    //获取广告信息
    @POST
    Observable<ResponseEntity<ResponseAdConfig>> getAdConfig(@Url String url, @Body RequestEntity<RequestAdConfig> requestEntity);

    //换图广告
    @POST
    Observable<BidResponse> getGarteLinAd(@Url String url, @Body BidRequest bidRequest);

    //数据上报的请求
    @POST
    Observable<HkMaidianResponse> maidianUpload(@Url String url, @Body HkMaidianUpBean upLoadBean);

    /**
     * Generic GET to any address with no typed model. The body goes to whatever converter the
     * Retrofit instance has for Object, so the runtime type of the emitted value depends on that
     * converter. Callers must inspect it before use instead of relying on a fixed structure.
     */
    @GET
    Observable<Object> get(@Url String url);

    @GET
    @Streaming
    Call<ResponseBody> downloadBigFile(@Url String url);


    /**
     * 获取OSS的STS token
     *
     * @param url
     * @return
     */
    @POST
    Call<ResponseEntity<ResponseBody_OssSts>> getOssToken(@Url String url, @Body RequestEntity<RequestBody_OssSts> requestEntity);


    // endregion

    // region 推荐首页
    /**
     * 推荐
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Recommend>> getRecommendData(@Url String url, @Body RequestEntity<RequestBody_Recommend> requestEntity);

    /**
     * 获取推荐底部数据
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_RecommPerson>> getRecommPersonData(@Url String url, @Body RequestEntity<RequestBody_RecommendPerson> requestEntity);

    /**
     * 获取新番关注人列表
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_RecommPerson>> getNewPicFollowedData(@Url String url,@Body RequestEntity<RequestBody_RecommendPerson> requestEntity);

    // endregion

    // region 我的页
    /**
     * 获取关注标签列表
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_MyTagFans>> getMyFanTags(@Url String url, @Body RequestEntity<RequestBody_GetFollowTagsList> requestEntity);

    /**
     * 搜索推荐数据获取
     *
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SearchPersonList>> getHotSearchPersonData(@Url String url, @Body RequestEntity<RequestBody_SearchPersonList> requestEntity);

    /**
     * 关注粉丝列表接口
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_MyFans>> getMyFans(@Url String url, @Body RequestEntity<RequestBody_MyFans> requestEntity);


    /**
     * 我点过的喜欢列表
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_MyLikes>> getMyLikes(@Url String url, @Body RequestEntity<RequestBody_MyLikes> requestEntity);

    // endregion

    //  region 消息（消息接口 关注等等）
    /**
     * 获取指定用户的关注列表
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowList>> getFollowList(@Url String url, @Body RequestEntity<RequestBody_FollowList> requestEntity);


    /**
     * 关注其他用户 取消关注
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowUser>> followUser(@Url String url, @Body RequestEntity<RequestBody_FollowUser> requestEntity);


    /**
     * 给图片点赞 取消
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> delUnlikes(@Url String url, @Body RequestEntity<RequestBody_Unlike> requestEntity);

    /**
     * 给图片点赞
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowUser>> like(@Url String url, @Body RequestEntity<RequestBody_Like> requestEntity);


    //将消息置为已读
    @POST
    Observable<ResponseEntity<ResponseBody_ReadMessage>> readMessage(@Url String url, @Body RequestEntity<RequestBody_ReadMessage> requestEntity);

    //将未读消息全部置为已读状态

    @POST
    Observable<ResponseEntity<ResponseBody_ReadMessage>> readOneKeyMessage(@Url String url, @Body RequestEntity<RequestBody_ReadMessage> requestEntity);


    /**
     * 查询消息未读的总数
     * @param url
     * @param
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_UnreadMessage>> unReadMessageCount(@Url String url, @Body RequestEntity<RequestBody_UnreadMessage> requestEntity);


    /**
     * 消息分页
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Message>> getMessageList(@Url String url, @Body RequestEntity<RequestBody_Message> requestEntity);

    /**
     * 聊天消息分页
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_MessageV3>> getMessageListV3(@Url String url, @Body RequestEntity<RequestBody_Message> requestEntity);

    // endregion

    // region 复用 - 探索，标签详情等
    /**
     * 标签详情页 标签内容
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_TagInfo>> getTagInfoHomeData(@Url String url, @Body RequestEntity<RequestBody_TagInfo> requestEntity);

    /**
     * 搜索标签联想
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SearchTagList>> getSearchTagData(@Url String url, @Body RequestEntity<RequestBody_searchTagList> requestEntity);

    /**
     * 搜索用户
     *
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SearchPersonList>> getSearchPersonData(@Url String url, @Body RequestEntity<RequestBody_SearchPersonList> requestEntity);

    /**
     * 获取标签分类列表
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_TagType>> getFindTagTypeData(@Url String url, @Body RequestEntity<RequestBody_TagTypeList> requestEntity);


    /**
     * Request and response models here are nested classes of SearchModelV2 rather than standalone
     * RequestBody_ or ResponseBody_ classes. Several methods below follow the same
     * OuterModel.RequestBody / OuterModel.ResponseBody pairing, so changing such a model changes
     * the payload of its endpoint.
     */
    @POST
    Observable<ResponseEntity<SearchModelV2.ResponseBody>> getSearchResult(@Url String url, @Body RequestEntity<SearchModelV2.RequestBody> requestEntity);

    /**
     * Both the request and the result types come from EmptyResultModel's nested classes. Editing
     * either class changes what this call sends and how its reply is parsed.
     */
    @POST
    Observable<ResponseEntity<EmptyResultModel.ResponseBody>> getEmptyResultData(@Url String url, @Body RequestEntity<EmptyResultModel.RequestBody> requestEntity);

    /**
     * The model types sit two levels deep, inside Item6RecommTagModel within HomePage_FollowModel.
     * The request wrapper and the response wrapper both take their parameter from that inner
     * class.
     */
    @POST
    Observable<ResponseEntity<HomePage_FollowModel.Item6RecommTagModel.ResponseBody>> getItem6RecommTags(@Url String url, @Body RequestEntity<HomePage_FollowModel.Item6RecommTagModel.RequestBody> requestEntity);

    // endregion
    // region 发布


    @POST
    Observable<ResponseEntity<PrivateLetterListModel.ResponseBody>> getPrivateLetterList(@Url String url, @Body RequestEntity<PrivateLetterListModel.RequestBody> requestEntity);

    /**
     * Uses PrivateLetterDeleteListModel's own body types instead of those of
     * PrivateLetterListModel. Because of that, a list payload passed to the delete call, or the
     * reverse, fails at compile time.
     */
    @POST
    Observable<ResponseEntity<PrivateLetterDeleteListModel.ResponseBody>> deletePrivateLetterList(@Url String url, @Body RequestEntity<PrivateLetterDeleteListModel.RequestBody> requestEntity);


    /**
     * 发布图片
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_ReleaseImg>> releasImg(@Url String url, @Body RequestEntity<RequestBody_ReleaseImg> requestEntity);

    /**
     * 发布认证信息接口
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> eidtUploadUserAuth(@Url String url, @Body RequestEntity<RequestBody_EditUserAttestinfo> requestEntity);

    /**
     * 删除图片
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_DeleteImg>> deleteImg(@Url String url, @Body RequestEntity<RequestBody_DeleteImg> requestEntity);

    /**
     * 更新用户 个人信息资料 修改
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> editUserInfo(@Url String url, @Body RequestEntity<RequestBody_EditUserinfo> requestEntity);

    /**
     * 获取用户信息
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Authorinfo>> getAuthorInfo(@Url String url, @Body RequestEntity<RequestBody_Authorinfo> requestEntity);
    // endregion

    // region 群
    /**
     * 群详情
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_GroupDetail>> getGroupdetail(@Url String url, @Body RequestEntity<RequestBody_GroupDetail> requestEntity);

    /**
     * 发布评论
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_ReleaseComment>> releaseComment(@Url String url, @Body RequestEntity<RequestBody_ReleaseComment> requestEntity);

    /**
     * 获取评论列表
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CommentList>> commentList(@Url String url, @Body RequestEntity<RequestBody_CommentList> requestEntity);

    /**
     * Posts a RequestBody_CommentDetail but parses the reply into ResponseBody_CommentList, the
     * same type commentList returns. Both calls therefore rely on the server answering in that
     * list shape, and changing ResponseBody_CommentList affects both.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CommentList>> commentDetail(@Url String url, @Body RequestEntity<RequestBody_CommentDetail> requestEntity);


    /**
     * 删除评论/回复
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> delComment(@Url String url, @Body RequestEntity<RequestBody_DelComment> requestEntity);

    /**
     * 举报图片
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> jubaoImg(@Url String url, @Body RequestEntity<RequestBody_JubaoImg> requestEntity);

    // endregion

    /**
     * 登录
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Login>> login(@Url String url, @Body RequestEntity<RequestBody_Login> requestEntity);

    /**
     * 校验验证码 验证是否成功
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CheckValiCode>> checkValiCode(@Url String url, @Body RequestEntity<RequestBody_CheckValiCode> requestEntity);

    /**
     * 获取验证码
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_SendSms>> sendSms(@Url String url, @Body RequestEntity<RequestBody_SendSms> requestEntity);

    /*校验用户并绑定手机号*/
    @POST
    Observable<ResponseEntity<ResponseBody_AuthenBindPhone>> checkUserAndBindPhone(@Url String url, @Body RequestEntity<RequestBody_AuthenBindPhone> requestEntity);

    /**
     * 查询手机号是否绑定过账号
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CheckUserPhone>> checkUser(@Url String url, @Body RequestEntity<RequestBody_CheckUser> requestEntity);

    /*绑定账号*/
    @POST
    Observable<ResponseEntity<ResponseBody_BindAccount>> bindAccounts(@Url String url, @Body RequestEntity<RequestBody_BindAccount> requestEntity);

    /**
     * 改变密码
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_ChangPass>> changePass(@Url String url, @Body RequestEntity<RequestBody_ChangePass> requestEntity);

    /**
     * 获取账号信息
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Accounts>> getAccounts(@Url String url, @Body RequestEntity<RequestBody_Accounts> requestEntity);

    /**
     * 检查账号绑定状态
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_CheckUserBind>> checkUserBindState(@Url String url, @Body RequestEntity<RequestBody_CheckUserBind> requestEntity);

    /**
     * 检查更新
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Update>> getUpdateData(@Url String url, @Body RequestEntity<RequestBody_Update> requestEntity);

    /**
     * 位置搜图
     *
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowList>> getLocationImageList(@Url String url, @Body RequestEntity<RequestBody_LocationImageList> requestEntity);

    /**
     * 关注 取消关注标签
     *
     * @param url
     * @param requestEntity
     * @return
     */
    @POST
    Observable<ResponseEntity<ResponseBody_FollowUser>> followTag(@Url String url, @Body RequestEntity<RequestBody_FollowTag> requestEntity);

    /**
     * 上传红点
     */
    @POST
    Observable<ResponseEntity<ResponseBody_Base>> readRedUser(@Url String url, @Body RequestEntity<RequestBody_RedCilcleUser> requestEntity);

    /**
     * Takes its payload and result from SearchImgModel's nested classes. As with every method
     * here, the address comes from the caller, so the same method can target whichever
     * image-search path is passed in.
     */
    @POST
    Observable<ResponseEntity<SearchImgModel.ResponseBody>> searchImage(@Url String url, @Body RequestEntity<SearchImgModel.RequestBody> requestEntity);


    //region private letter 私信
    @POST
    Observable<ResponseEntity<PrivateLetterDetailModel.ResponseBody>> getPrivateLetterMsgList(@Url String url, @Body RequestEntity<PrivateLetterDetailModel.RequestBody> requestEntity);

    /**
     * Uses the same request and response types as getPrivateLetterMsgList, but returns a Call so
     * the caller decides how to run it. execute() blocks the calling thread and returns the
     * Response or throws IOException, while enqueue() delivers the result to a callback. A Call
     * can be executed only once; running it again throws IllegalStateException, so a retry needs
     * clone().
     */
    @POST
    Call<ResponseEntity<PrivateLetterDetailModel.ResponseBody>> getPrivateLetterMsgListSync(@Url String url, @Body RequestEntity<PrivateLetterDetailModel.RequestBody> requestEntity);
    //endRegion

    @POST
    Observable<ResponseEntity<GroupListModel.ResponseBody>> getGroups(@Url String url, @Body RequestEntity<GroupListModel.RequestBody> requestEntity);

    @POST
    Observable<ResponseEntity<SearchPoiModel.ResponseBody>> getPois(@Url String url, @Body RequestEntity<SearchPoiModel.RequestBody> requestEntity);

    /*上报数据*/
    @POST
    Observable<ResponseEntity> uploadContactToJava(@Url String url, @Body RequestEntity<HkMaidianUpBean> requestEntity);

    @Headers("User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36")
    @POST
    Observable<ResponseBody> postTranslate(@Url String url);

    // 获取私信未读消息
    @POST
    Observable<ResponseEntity<PrivateLetterNotReadModel.ResponseBody>> getUnReadPrivateLetter(@Url String url, @Body RequestEntity<PrivateLetterNotReadModel.RequestBody> requestEntity);

    /**
     * Uses PrivateLetterOnekeyReadModel's types, not the RequestBody_ReadMessage that
     * readOneKeyMessage posts. The two bulk-read calls therefore take different payloads and
     * cannot share a request object.
     */
    @POST
    Observable<ResponseEntity<PrivateLetterOnekeyReadModel.ResponseBody>> oneKeyReadPrivateLetter(@Url String url, @Body RequestEntity<PrivateLetterOnekeyReadModel.RequestBody> requestEntity);

    /**
     * Goes through the same ResponseEntity wrapper as the other private-letter calls. Because it
     * returns an Observable, nothing is sent until it is subscribed, and each extra subscription
     * sends the message again.
     */
    @POST
    Observable<ResponseEntity<PrivateLetterSendModel.ResponseBody>> sendPrivateLetterMsg(@Url String url, @Body RequestEntity<PrivateLetterSendModel.RequestBody> requestEntity);

    /**
     * Mirrors releaseComment in shape but has its own request and response types, so a reply's
     * result is parsed as ResponseBody_ReleaseReply rather than ResponseBody_ReleaseComment.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_ReleaseReply>> releaseReply(@Url String url, @Body RequestEntity<RequestBody_ReleaseReply> requestEntity);

    /**
     * Returns ResponseBody_ReplyList, unlike commentList and commentDetail, which both parse into
     * ResponseBody_CommentList.
     */
    @POST
    Observable<ResponseEntity<ResponseBody_ReplyList>> replyList(@Url String url, @Body RequestEntity<RequestBody_ReplyList> requestEntity);

    /**
     * Its payload and result come from SplashModel's nested classes rather than from a
     * RequestBody_ or ResponseBody_ class, so changes to what this check sends or reads belong in
     * that model.
     */
    @POST
    Observable<ResponseEntity<SplashModel.ResponseBody>> checkToken(@Url String url, @Body RequestEntity<SplashModel.RequestBody> requestEntity);
}
