/*
 * Wraps the album (专辑) endpoints as asynchronous calls that report back to an
 * onDataResponseListener: changing album info, paging album images, reading album details, paging
 * members, fetching an invite code, removing a member and removing an image. Each public method
 * takes the same path: it returns silently when the listener or mContext is null, calls onBegin,
 * builds request parameters from UserManager's current userId and token, then hands an
 * ObservableDispatcher and a callback to BaseApi's doHttp_v1 or doHttp_v2 with Schedulers.io() and
 * AndroidSchedulers.mainThread(). The v1 calls wrap a typed request body in a RequestEntity and
 * name an explicit UrlsUtil.URL_HOST path. The v2 calls send a flat HashMap to a RetrofitService
 * method. Each callback checks the header resCode first and maps the outcome onto onDataSucess,
 * onDataEmpty, onDataFailed or onNetError.
 */
package com.cyberia.gartelin.haokanugc.main.group;




import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupImgs;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupInfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupInvitionCode;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RemoveGroupImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.GroupInvitionCodeBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_GroupImages;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RemoveGroupImg;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.HttpV2Callback;
import com.cyberia.gartelin.http.RetrofitHelper;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.bean.AlbumInfoBean;
import com.cyberia.gartelin.http.bean.GroupMembersBean;
import com.cyberia.gartelin.http.bean.base.BaseBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import unnamed.UserManager;

/**
 * Adds no fields of its own. Every method relies on the inherited mContext and on UserManager
 * holding a logged-in user whose userId parses as an int.
 */
public class GroupModel extends BaseApi {

    /**
     * The context is handed to BaseApi. Each request method below null-checks mContext and
     * forwards it to doHttp_v1 or doHttp_v2.
     */
    public GroupModel(Context mContext) {
        super(mContext);
    }

    //修改专辑信息 type 1改名称, 2可见性, 3发布状态
    public void changeGroupInfo(int type, String groupId, String groupName, int lsVisible, int isRelease, final onDataResponseListener<BaseResultBody> listener){
        // A null listener or context ends the call before onBegin, so no callback of any kind
        // fires. A caller that waits for onBegin or onDataFailed to update its state hears
        // nothing.
        if(listener == null || mContext == null){
            return;
        }
        // onBegin fires before the parameters are built, so a parse failure below still pairs
        // onBegin with an onDataFailed.
        listener.onBegin();
        // Final because the anonymous dispatcher reads it later, when doHttp_v2 asks for the
        // Observable.
        final Map<String, Object> params = new HashMap<>();
        // Integer.parseInt throws on a null or non-numeric userId or groupId. The catch block then
        // reports onDataFailed and returns, so no request is sent for that call.
        try {
            params.put("userId", Integer.parseInt(UserManager.getUserInfo().userId));
            params.put("token", UserManager.getUserInfo().token);
            params.put("albumId", Integer.parseInt(groupId));
            params.put("type", type);
            // Only the field matching type is added and the other two value arguments are ignored.
            // For example, type 2 with lsVisible 0 sends userId, token, albumId, type=2 and
            // lsVisible=0. A type outside 1 to 3 sends just those first four keys.
            switch (type){
                case 1 :
                    params.put("albumName", groupName);
                    break;
                case 2:
                    params.put("lsVisible", lsVisible);
                    break;
                case 3:
                    params.put("isRelease", isRelease);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            listener.onDataFailed(e.getMessage());
            return;
        }
        // In the v2 style the map goes straight to RetrofitService.changeGroupInfo on whatever
        // service instance doHttp_v2 passes in.
        doHttp_v2(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.changeGroupInfo(params);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV2Callback<BaseBean<BaseResultBody>>() {
            @Override
            public void onSuccess(BaseBean<BaseResultBody> res) {
                // Success needs both a zero header resCode and a non-null body with status 0. When
                // the header is fine but the body is not, the message comes from the body's err,
                // or from the header's resMsg if there is no body at all.
                if(res.getHeader().getResCode() == 0){
                    if(res.getBody() != null && res.getBody().getStatus() == 0){
                        listener.onDataSucess(res.getBody());
                    }else {
                        listener.onDataFailed(res.getBody() == null ? res.getHeader().getResMsg() : res.getBody().getErr());
                    }
                }else {
                    listener.onDataFailed(res.getHeader().getResMsg());
                }
            }

            @Override
            public BaseBean<BaseResultBody> dealResponse(BaseBean<BaseResultBody> result) {
                // The response is returned unchanged; this call does no post-processing.
                return result;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }

            // The Disposable is not kept and onComplete does nothing, so nothing in this class can
            // cancel a request that is in flight.
            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }


    //获取专辑图片列表
    public void getGroupImagesList(int groupId, int index, final onDataResponseListener<List<DetailPageBean>> listener) {
        if(listener == null || mContext == null){
            return;
        }
        listener.onBegin();
        // In the v1 style the same typed body object is used both to build the RequestHeader and
        // as the entity body.
        final RequestEntity<RequestBody_GroupImgs> entity = new RequestEntity<>();
        RequestBody_GroupImgs http_param = new RequestBody_GroupImgs();
        try {
            http_param.userId = Integer.parseInt(UserManager.getUserInfo().userId);
            http_param.token = UserManager.getUserInfo().token;
            http_param.albumId = groupId;
            http_param.pageIndex = index;
            // Pages are fixed at 20 images, and index goes through as pageIndex unchecked. width
            // and high are the screen's short and long sides as GarteLinApplication reports them.
            http_param.pageSize = 20;
            http_param.width = GarteLinApplication.screenShortSide;
            http_param.high = GarteLinApplication.screenLongSide;
        }catch (Exception e){
            e.printStackTrace();
            listener.onDataFailed(e.getMessage());
            return;
        }
        entity.setHeader(new RequestHeader<RequestBody_GroupImgs>(http_param));
        entity.setBody(http_param);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                // The endpoint path is built here rather than taken from the service definition,
                // so changing the host only means changing UrlsUtil.URL_HOST.
                return service.getGroupImageList(UrlsUtil.URL_HOST + "/v1/album/image_list", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_GroupImages>() {
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_GroupImages> res) {
                if(res.getHeader().resCode == 0){
                    // With header resCode 0, a missing body, a null result or an empty list is
                    // reported through onDataEmpty rather than as a failure. Body status is not
                    // checked on this path.
                    if(res.getBody() == null || res.getBody().result == null || res.getBody().result.size() <= 0){
                        listener.onDataEmpty();
                    }else {
                        listener.onDataSucess(res.getBody().result);
                    }
                }else {
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_GroupImages> dealResponse(ResponseEntity<ResponseBody_GroupImages> resfollow) {
                // The list is only touched when resCode is 0, the body exists and body status is
                // 0. A null result is replaced by an empty list so that processDetailBeanData
                // always gets a non-null list, and the size check in onSuccess also treats that
                // list as empty.
                if(resfollow.getHeader().resCode == 0 && resfollow.getBody() != null && resfollow.getBody().status == 0){
                    if(resfollow.getBody().result == null){
                        resfollow.getBody().result = new ArrayList<>();
                    }
                    // A new HomePage_FollowModel is built for each response using this model's
                    // mContext. Its return value is not used, and the response keeps the same list
                    // object it had.
                    new HomePage_FollowModel(GroupModel.this.mContext).processDetailBeanData(resfollow.getBody().result);
                }
                return resfollow;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                // A Throwable reaching onError is reported through onDataFailed with its message,
                // which Java allows to be null.
                listener.onDataFailed(e.getMessage());
            }
        });
    }


    //获取专辑信息
    public void getGroupInfo(int groupId, final onDataResponseListener<AlbumInfoBean> listener) {
        if(listener == null || mContext == null){
            return;
        }
        listener.onBegin();
        final RequestEntity<RequestBody_GroupInfo> entity = new RequestEntity<>();
        RequestBody_GroupInfo http_param = new RequestBody_GroupInfo();
        try {
            // groupId is already an int here, so only the userId parse can throw.
            http_param.userId = Integer.parseInt(UserManager.getUserInfo().userId);
            http_param.token = UserManager.getUserInfo().token;
            http_param.albumId = groupId;
        }catch (Exception e){
            e.printStackTrace();
            listener.onDataFailed(e.getMessage());
            return;
        }
        entity.setHeader(new RequestHeader<RequestBody_GroupInfo>(http_param));
        entity.setBody(http_param);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getGroupInfo(UrlsUtil.URL_HOST + "/v1/album/album_detail", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<AlbumInfoBean>() {
            @Override
            public void onSuccess(ResponseEntity<AlbumInfoBean> res) {
                // A null body counts as empty, not as a failure. Unlike most calls here there is
                // no body status check, so any non-null body goes to onDataSucess.
                if(res.getHeader().resCode == 0){
                    if(res.getBody() == null){
                        listener.onDataEmpty();
                    }else {
                        listener.onDataSucess(res.getBody());
                    }
                }else {
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<AlbumInfoBean> dealResponse(ResponseEntity<AlbumInfoBean> resfollow) {
                return resfollow;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }
        });
    }


    //获取专辑成员列表
    public void getGroupMembers(String groupId, int pageIndex, final onDataResponseListener<List<GroupMembersBean.GroupMemberBean>> listener) {
        if(listener == null || mContext == null){
            return;
        }
        listener.onBegin();
        final Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getUserInfo().userId));
            params.put("token", UserManager.getUserInfo().token);
            // groupId arrives as a String and must parse as an int, unlike getGroupInfo and
            // getGroupImagesList, which take an int.
            params.put("albumId", Integer.parseInt(groupId));
            params.put("pageIndex", pageIndex);
            // Member pages are also fixed at 20 entries.
            params.put("pageSize", 20);
        }catch (Exception e){
            e.printStackTrace();
            listener.onDataFailed(e.getMessage());
            return;
        }
        RetrofitHelper.getInstance(12).getServer().getGroupMembers(params);
        doHttp_v2(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getGroupMembers(params);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV2Callback<BaseBean<GroupMembersBean>>() {
            @Override
            public void onSuccess(BaseBean<GroupMembersBean> res) {
                if(res.getHeader().getResCode() == 0){
                  if(res.getBody() != null && res.getBody().getStatus() == 0){
                      // The listener receives only the list from getResult(), not the wrapping
                      // GroupMembersBean. A null list is passed on as it is, not turned into
                      // onDataEmpty.
                      listener.onDataSucess(res.getBody().getResult());
                  }else {
                      listener.onDataFailed(res.getBody() == null ? res.getHeader().getResMsg() : res.getBody().getErr());
                  }
                }else {
                   listener.onDataFailed(res.getHeader().getResMsg());
                }
            }

            @Override
            public BaseBean<GroupMembersBean> dealResponse(BaseBean<GroupMembersBean> result) {
                return result;
            }


            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    //获取专辑邀请码
    public void getInvitionCode(String groupId, final onDataResponseListener<GroupInvitionCodeBean> listener) {
        if(listener == null || mContext == null){
            return;
        }
        listener.onBegin();
        final RequestEntity<RequestBody_GroupInvitionCode> entity = new RequestEntity<>();
        RequestBody_GroupInvitionCode http_param = new RequestBody_GroupInvitionCode();
        try {
            http_param.userId = Integer.parseInt(UserManager.getUserInfo().userId);
            http_param.token = UserManager.getUserInfo().token;
            // A non-numeric groupId stops the call here with onDataFailed, after onBegin has
            // already fired.
            http_param.albumId = Integer.parseInt(groupId);
        }catch (Exception e){
            e.printStackTrace();
            listener.onDataFailed(e.getMessage());
            return;
        }
        entity.setHeader(new RequestHeader<RequestBody_GroupInvitionCode>(http_param));
        entity.setBody(http_param);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getGroupInvitionCode(UrlsUtil.URL_HOST + "/v1/album/code_gen", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<GroupInvitionCodeBean>() {
            @Override
            public void onSuccess(ResponseEntity<GroupInvitionCodeBean> res) {
                if(res.getHeader().resCode == 0){
                    // A non-zero body status becomes onDataFailed with the body's err text. On
                    // success the whole GroupInvitionCodeBean, not one of its fields, goes to the
                    // listener.
                    if(res.getBody() == null || res.getBody().status != 0){
                        listener.onDataFailed(res.getBody() == null ? res.getHeader().resMsg : res.getBody().err);
                    }else {
                        listener.onDataSucess(res.getBody());
                    }
                }else {
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<GroupInvitionCodeBean> dealResponse(ResponseEntity<GroupInvitionCodeBean> result) {
                return result;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }
        });
    }


    //删除专辑成员
    public void removeGroupMember(int type,String albumId, String memberId, final onDataResponseListener<BaseResultBody> listener) {
        if(listener == null || mContext == null){
            return;
        }
        listener.onBegin();
        final Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getUserInfo().userId));
            params.put("token", UserManager.getUserInfo().token);
            // type is forwarded untouched; this method does not interpret it.
            params.put("type", type);
            params.put("albumId", Integer.parseInt(albumId));
            // All three ids must parse. For example, a memberId of "abc" throws, so onDataFailed
            // gets the NumberFormatException message and no request is sent.
            params.put("memberId", Integer.parseInt(memberId));
        }catch (Exception e){
            e.printStackTrace();
            listener.onDataFailed(e.getMessage());
            return;
        }
        doHttp_v2(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.removeGroupMember(params);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV2Callback<BaseBean<BaseResultBody>>() {
            @Override
            public void onSuccess(BaseBean<BaseResultBody> res) {
                if(res.getHeader().getResCode() == 0){
                    if(res.getBody() != null && res.getBody().getStatus() == 0){
                        listener.onDataSucess(res.getBody());
                    }else {
                        // Same rule as the other v2 calls: with resCode 0, either a body status
                        // other than 0 or a missing body is a failure. The text comes from err
                        // when there is a body and from resMsg when there is not.
                        listener.onDataFailed(res.getBody() == null ? res.getHeader().getResMsg() : res.getBody().getErr());
                    }
                }else {
                    listener.onDataFailed(res.getHeader().getResMsg());
                }
            }

            @Override
            public BaseBean<BaseResultBody> dealResponse(BaseBean<BaseResultBody> result) {
                return result;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    //删除专辑图片
    public void removeImgs(String albumId, String imgId, final onDataResponseListener<Object> listener) {
        if(listener == null || mContext == null){
            return;
        }
        listener.onBegin();
        final RequestEntity<RequestBody_RemoveGroupImg> entity = new RequestEntity<>();
        RequestBody_RemoveGroupImg http_param = new RequestBody_RemoveGroupImg();
        try {
            http_param.userId = Integer.parseInt(UserManager.getUserInfo().userId);
            http_param.token = UserManager.getUserInfo().token;
            http_param.albumId = Integer.parseInt(albumId);
            // imgId is sent in the request body's groupId field, next to albumId.
            http_param.groupId = Integer.parseInt(imgId);
        }catch (Exception e){
            e.printStackTrace();
            listener.onDataFailed(e.getMessage());
            return;
        }
        entity.setHeader(new RequestHeader<RequestBody_RemoveGroupImg>(http_param));
        entity.setBody(http_param);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                // Like the other v1 calls, the full path is appended to UrlsUtil.URL_HOST at
                // request time.
                return service.removeGroupImg(UrlsUtil.URL_HOST + "/v1/album/image_rm", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_RemoveGroupImg>() {
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_RemoveGroupImg> res) {
                if(res.getHeader().resCode == 0){
                    // A missing body is treated as a failure here, not as empty, because removal
                    // must be confirmed by a body status of 0.
                    if(res.getBody() == null || res.getBody().status != 0){
                        listener.onDataFailed(res.getBody() == null ? res.getHeader().resMsg : res.getBody().err);
                    }else {
                        // The whole ResponseEntity, header included, is passed to the listener,
                        // which is typed Object. A caller that needs the body must cast it to
                        // ResponseEntity<ResponseBody_RemoveGroupImg>.
                        listener.onDataSucess(res);
                    }
                }else {
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_RemoveGroupImg> dealResponse(ResponseEntity<ResponseBody_RemoveGroupImg> result) {
                return result;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                // As in the other v1 callbacks, transport-level errors end up as onDataFailed with
                // the exception message rather than as onNetError.
                listener.onDataFailed(e.getMessage());
            }
        });
    }

}
