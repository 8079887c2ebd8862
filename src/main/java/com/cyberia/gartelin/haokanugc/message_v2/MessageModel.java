package com.cyberia.gartelin.haokanugc.message_v2;

import android.content.Context;

import com.cyberia.gartelin.event.EventRefreshRedPoint;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Message;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReadMessage;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_UnreadMessage;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Message;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MessageV3;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReadMessage;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_UnreadMessage;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserManager;

/**
 * The signed-in user's messages: one kind's list (likes 2, comments 3, mentions 4, system 5; the
 * v3 list groups them), marking a kind read, and the unread counts, which go out as an
 * EventRefreshRedPoint (type 1) for the red dots.
 */
public class MessageModel extends BaseApi {
    public static final int PAGE_SIZE = 20;

    public MessageModel(Context context) {
        super(context);
    }

    /** body with the signed-in user's id and token, for the message lists. */
    private RequestBody_Message listBody(int msgType, int pageIndex) {
        RequestBody_Message body = new RequestBody_Message();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.msgType = msgType;
        body.pageIndex = pageIndex;
        body.pageSize = PAGE_SIZE;
        return body;
    }

    /** One of the service's calls, taking the whole URL and the request. */
    private interface Call<B, T> {
        Observable<ResponseEntity<T>> send(RetrofitService service, String url, RequestEntity<B> request);
    }

    /** Sends body (it also signs the header) to path on the API host; callback hears the answer. */
    private <B, T> void post(String path, B body, Call<B, T> call, Callback<T> callback) {
        final RequestEntity<B> requestEntity = new RequestEntity<>();
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);
        doHttp_v1(mContext, (ObservableDispatcher<RetrofitService>) service -> call.send(service, UrlsUtil.URL_HOST + path, requestEntity),
                Schedulers.io(), AndroidSchedulers.mainThread(), callback);
    }

    public void getMessageList(int msgType, int pageIndex, final onDataResponseListener<List<ResponseBody_Message.Messager>> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();
        post("/social/msg/list", listBody(msgType, pageIndex), RetrofitService::getMessageList, new Callback<ResponseBody_Message>(listener) {
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Message> entity) {
                if (!ok(entity)) {
                    return;
                }
                List<ResponseBody_Message.Messager> list = entity.getBody().list;
                if (list == null || list.isEmpty()) {
                    listener.onDataEmpty();
                } else {
                    listener.onDataSucess(list);
                }
            }
        });
    }

    public void getMessageListV3(int msgType, int pageIndex, final onDataResponseListener<List<ResponseBody_MessageV3.MessageV3>> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();
        post("/social/msg/v3/list", listBody(msgType, pageIndex), RetrofitService::getMessageListV3, new Callback<ResponseBody_MessageV3>(listener) {
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_MessageV3> entity) {
                if (!ok(entity)) {
                    return;
                }
                List<ResponseBody_MessageV3.MessageV3> list = entity.getBody().list;
                if (list == null || list.isEmpty()) {
                    listener.onDataEmpty();
                } else {
                    listener.onDataSucess(list);
                }
            }
        });
    }

    /** Marks every message of a kind (0: all kinds) read; the listener may be null. */
    public void readAllMessage(int msgType, final onDataResponseListener<Object> listener) {
        if (mContext == null) {
            return;
        }
        RequestBody_ReadMessage body = new RequestBody_ReadMessage();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.flag = "0";
        body.msgType = msgType;
        post("/social/msg/read", body, RetrofitService::readMessage, new Callback<ResponseBody_ReadMessage>(listener) {
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_ReadMessage> entity) {
                if (ok(entity) && listener != null) {
                    listener.onDataSucess(entity.getBody());
                }
            }
        });
    }

    /** Asks for the unread counts and posts them as an EventRefreshRedPoint of type 1. */
    public void checkUnReadMessage() {
        if (mContext == null || UserManager.getInstance().userId == null) {
            return;
        }
        RequestBody_UnreadMessage body = new RequestBody_UnreadMessage();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        post("/social/msg/unreadCount", body, RetrofitService::unReadMessageCount, new Callback<ResponseBody_UnreadMessage>(null) {
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_UnreadMessage> entity) {
                if (!ok(entity)) {
                    return;
                }
                ResponseBody_UnreadMessage b = entity.getBody();
                EventRefreshRedPoint event = new EventRefreshRedPoint(b.count, b.fanscount, b.likecount,
                        b.commentcount, b.notecount, b.atCount, b.sysMsgCount, b.chatCount);
                event.setType(1);
                EventBus.getDefault().post(event);
            }
        });
    }

    /** Passes failures to the listener (when there is one); subclasses deliver the body. */
    private abstract static class Callback<T> implements HttpV1Callback<T> {
        private final onDataResponseListener<?> listener;

        Callback(onDataResponseListener<?> listener) {
            this.listener = listener;
        }

        /** True when header and body both say success; otherwise the listener hears why. */
        boolean ok(ResponseEntity<T> entity) {
            if (entity.getHeader() == null || entity.getHeader().resCode != 0) {
                onDataFailed(entity.getHeader() == null ? "" : entity.getHeader().resMsg);
                return false;
            }
            if (entity.getBody() == null) {
                if (listener != null) {
                    listener.onDataEmpty();
                }
                return false;
            }
            return true;
        }

        @Override
        public ResponseEntity<T> dealResponse(ResponseEntity<T> result) {
            return result;
        }

        @Override
        public void onDataFailed(String errorMsg) {
            if (listener != null) {
                listener.onDataFailed(errorMsg);
            }
        }

        @Override
        public void onError(Throwable e) {
            onDataFailed(e.getMessage());
        }

        @Override
        public void onNetError() {
            if (listener != null) {
                listener.onNetError();
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onComplete() {
        }
    }
}
