/*
 * Builds combined account-and-topic search results as SearchResultBean lists, where type 1 marks
 * an account and type 2 marks a topic. Several sources are turned into that shape and handed to an
 * onDataResponseListener: local account and tag history, the user's followed topics, their
 * followers, recommended topics from upload history, and keyword searches. getSearchResultList
 * chooses among them: an empty key falls back to followers or recommended topics, and a non-empty
 * key goes through getSearchObservable and the inherited doHttp_v2. Network work runs on io,
 * results come back on the main thread, and where a body status is 900009 its error text goes to
 * TokenError.error.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyTagFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Search;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchResultBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchTagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.DbDao;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchAccountModel;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchTagModel;
import unnamed.HttpObserver;
import io.reactivex.Observer;
import unnamed.LanguageUtil;
import unnamed.RetrofitManager;
import unnamed.SearchApi;
import unnamed.UserManager;
import androidx.annotation.NonNull;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Extends BaseApi so the instance request methods can call doHttp_v2 directly, while the static
 * helpers need no instance.
 */
public class SearchModelV2 extends BaseApi {
    /**
     * Static, so one list is shared by every instance and caller.
     */
    public static ArrayList<SearchResultBean> sRecommendTagList;

    /**
     * Merges the newest account history and tag history into one list, accounts first and then
     * tags. Each table is capped at 15 rows, so the result holds at most 30 items.
     */
    public void getHistoryData(Context context, onDataResponseListener<List<SearchResultBean>> callback) {
        if (callback == null) {
            return;
        }
        // Called before the database work is scheduled, so the caller hears of the start at once.
        callback.onBegin();

        Observable.<List<SearchResultBean>>create(emitter -> {
            List<SearchResultBean> beans = new ArrayList<>();
            try {
                // 最多15条历史记录
                DbDao<HistorySearchAccountModel> daoAccount = new DbDao(context, HistorySearchAccountModel.class);
                List<HistorySearchAccountModel> accounts = daoAccount.queryOrdered("updateTime", false, 15L);
                if (accounts != null && accounts.size() > 0) {
                    for (int i = 0; i < accounts.size(); i++) {
                        HistorySearchAccountModel account = accounts.get(i);
                        SearchResultBean bean = new SearchResultBean();
                        // Account rows become type 1 results. vipLevel is stored as an int and
                        // turned back into a string here, so 0 becomes "0".
                        bean.type = 1;
                        bean.targetId = account.userId;
                        bean.targetName = account.userName;
                        bean.targetUrl = account.userUrl;
                        bean.userSign = account.userSign;
                        bean.vType = account.vType;
                        bean.vipLevel = "" + account.vipLevel;
                        bean.flag = account.flag;
                        beans.add(bean);
                    }
                }
            } catch (Exception e) {
                // An account-table failure signals onError, but the code still goes on to read
                // tags. RxJava ignores the later onNext and onComplete, so the callback gets only
                // onDataFailed.
                emitter.onError(e);
            }
            try {
                // 最多15条历史记录
                DbDao<HistorySearchTagModel> daoTag = new DbDao(context, HistorySearchTagModel.class);
                List<HistorySearchTagModel> tags = daoTag.queryOrdered("updateTime", false, 15L);
                if (tags != null && tags.size() > 0) {
                    for (int i = 0; i < tags.size(); i++) {
                        HistorySearchTagModel tag = tags.get(i);
                        SearchResultBean bean = new SearchResultBean();
                        // Tag rows become type 2 results and carry imageCount instead of the
                        // person fields.
                        bean.type = 2;
                        bean.targetId = tag.tagId;
                        bean.targetName = tag.tagName;
                        bean.targetUrl = tag.tagUrl;
                        bean.imageCount = tag.imgCount;
                        beans.add(bean);
                    }
                }
            } catch (Exception e) {
            }
            // A tag-table failure is swallowed above, so any accounts read so far are still
            // emitted. If both tables are empty, the callback gets onDataEmpty.
            emitter.onNext(beans);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchResultBean>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(List<SearchResultBean> bean) {
                        if (bean != null && bean.size() > 0) {
                            callback.onDataSucess(bean);
                        } else {
                            callback.onDataEmpty();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                });
    }

    /** 我关注的话题 */
    public void getMyFollowTagList(Context context, int startIndex, onDataResponseListener<List<SearchResultBean>> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        // Asks for one page of 20 followed topics; the signed-in user's own id is sent both as
        // userId and as authorId.
        map.put("authorId", UserManager.getInstance().userId);
        map.put("pageIndex", startIndex);
        map.put("pageSize", 20);
        Observable<BaseBean<ResponseBody_MyTagFans>> observable = RetrofitManager.getInstance()
                .create(SearchApi.class).getMyFollowTagList(map);
        doHttp_v2(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_MyTagFans>>() {
            @Override
            public BaseBean<ResponseBody_MyTagFans> convert(BaseBean<ResponseBody_MyTagFans> bean) {
                return bean;
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_MyTagFans> bean) {
                // Success needs resCode 0, a body and body status 0. Each followed tag is then
                // mapped to a type 2 result, and a null or empty tagFollowList gives onDataEmpty.
                // A nonzero body status sends the body's err text to onDataFailed.
                if (bean.getHeader().getResCode() == 0 && bean.getBody() != null) {
                    if (bean.getBody().getStatus() == 0) {
                        if (bean.getBody() != null && bean.getBody().tagFollowList != null && bean.getBody().tagFollowList.size() > 0) {
                            List<ResponseBody_MyTagFans.Tags> tags = bean.getBody().tagFollowList;
                            List<SearchResultBean> beans = new ArrayList<>();
                            for (int i = 0; i < tags.size(); i++) {
                                ResponseBody_MyTagFans.Tags tag = tags.get(i);
                                SearchResultBean resultBean = new SearchResultBean();
                                resultBean.targetId = tag.tagId;
                                resultBean.targetName = tag.tagName;
                                resultBean.targetUrl = tag.tagUrl;
                                resultBean.imageCount = tag.imgCount;
                                resultBean.type = 2;
                                beans.add(resultBean);
                            }
                            callback.onDataSucess(beans);
                        } else {
                            callback.onDataEmpty();
                        }
                    } else {
                        callback.onDataFailed(bean.getBody().getErr());
                    }
                } else {
                    // When resCode is nonzero or the body is null, status 900009 goes to
                    // TokenError alone with no further callback call; anything else reports the
                    // header's resMsg.
                    if (bean.getBody() != null && bean.getBody().getStatus() == 900009) {
                        TokenError.error(bean.getBody().getErr());
                    } else {
                        callback.onDataFailed(bean.getHeader().getResMsg());
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDataFailed(String data) {
                callback.onDataFailed(data);
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /** 我的粉丝 */
    public void getMyFollowerList(Context context, long index, onDataResponseListener<List<SearchResultBean>> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("author", UserManager.getInstance().userId);
        // Page 1 is sent as index 0, and any other value is sent unchanged, so 40 stays 40.
        if (index == 1) {
            index = 0;
        }
        map.put("index", index);
        map.put("pageSize", 20);
        Observable<BaseBean<ResponseBody_MyFans>> observable = RetrofitManager.getInstance()
                .create(SearchApi.class).getMyFollowerList(map);
        doHttp_v2(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_MyFans>>() {
            @Override
            public BaseBean<ResponseBody_MyFans> convert(BaseBean<ResponseBody_MyFans> bean) {
                // Applies the same isMutual-to-isFollowed rewrite as the person search, setting
                // isFollowed to 1 when isMutual is above 0 and to 0 otherwise. It runs only when
                // resCode and body status are both 0.
                if(bean.getHeader().getResCode()==0&&bean.getBody()!=null&&bean.getBody().getStatus()==0) {
                    if (bean.getBody() != null && bean.getBody().list != null && bean.getBody().list.size() > 0) {
                        for (int i = 0; i < bean.getBody().list.size(); i++) {
                            ResponseBody_MyFans.Fans fans = bean.getBody().list.get(i);
                            if(fans.isMutual>0){
                                fans.isFollowed = 1;
                            }else {
                                fans.isFollowed = 0;
                            }
                        }
                    }
                }
                return bean;
            }
            @Override
            public void onSuccess(BaseBean<ResponseBody_MyFans> bean) {
                if (bean.getHeader().getResCode() == 0 && bean.getBody() != null) {
                    if (bean.getBody().getStatus() == 0) {
                        if (bean.getBody() != null && bean.getBody().list != null && bean.getBody().list.size() > 0) {
                            List<ResponseBody_MyFans.Fans> fans = bean.getBody().list;
                            List<SearchResultBean> beans = new ArrayList<>();
                            for (int i = 0; i < fans.size(); i++) {
                                ResponseBody_MyFans.Fans fan = fans.get(i);
                                SearchResultBean resultBean = new SearchResultBean();
                                // Followers become type 1 results with their person fields copied
                                // across.
                                resultBean.targetId = fan.userId;
                                resultBean.targetName = fan.userName;
                                resultBean.targetUrl = fan.userUrl;
                                resultBean.vipLevel = fan.vipLevel;
                                resultBean.vType = fan.vType;
                                resultBean.type = 1;
                                resultBean.userSign = fan.userSign;
                                // isMutual on the result is the string form of isFollowed as
                                // rewritten in convert, so a follower with isMutual 3 ends up with
                                // "1".
                                resultBean.isMutual = "" + fan.isFollowed;
                                beans.add(resultBean);
                            }
                            callback.onDataSucess(beans);
                        } else {
                            callback.onDataEmpty();
                        }
                    } else {
                        // Here 900009 is checked under resCode 0, and it ends with TokenError
                        // and a failure call to the callback.
                        if (bean.getBody().getStatus() == 900009) {
                            TokenError.error(bean.getBody().getErr());
                            callback.onDataFailed(bean.getBody().getErr());
                        } else {
                            callback.onDataFailed(bean.getBody().getErr());
                        }
                    }
                } else {
                    // A nonzero resCode or a null body reports the header's resMsg.
                    callback.onDataFailed(bean.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDataFailed(String data) {
                callback.onDataFailed(data);
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    // 推荐tags为历史上传图片的tags
    public static void getRecommendTags(Context context, int startIndex, onDataResponseListener<List<SearchResultBean>> callback) {
        if (callback == null || context == null) {
            return;
        }
        // Delegates to UploadImgModel.getHistoryTagList and translates its events. onBegin reaches
        // the caller only when that listener relays it, not before the call.
        UploadImgModel.getHistoryTagList(context, new onDataResponseListener<List<SearchTagBean>>() {
            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void onDataSucess(List<SearchTagBean> data) {
                // A null or empty list inside a success is reported as onDataEmpty.
                if (data != null && data.size() > 0) {
                    List<SearchResultBean> list = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        SearchTagBean bean = data.get(i);
                        SearchResultBean resultBean = new SearchResultBean();
                        resultBean.targetId = bean.tagId;
                        // Each name gets a single leading '#': "cats" becomes "#cats", "#cats" is
                        // kept as it is, and an empty name becomes "#".
                        if (!TextUtils.isEmpty(bean.tagName) && bean.tagName.startsWith("#")) {
                            resultBean.targetName = bean.tagName;
                        } else {
                            resultBean.targetName = "#" + bean.tagName;
                        }
                        resultBean.targetUrl = bean.tagUrl;
                        resultBean.imageCount = bean.imgCount;
                        resultBean.type = 2;
                        list.add(resultBean);
                    }
                    callback.onDataSucess(list);

                } else {
                    callback.onDataEmpty();
                }
            }

            @Override
            public void onDataFailed(String data) {
                callback.onDataFailed(data);
            }

            @Override
            public void onDataEmpty() {
                callback.onDataEmpty();
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }
        });
    }

    // 若搜索结果tag，返回默认的第一个tag样式
    public static ArrayList<SearchResultBean> getDefaultTagBeanList(Context context, String key) {
        // Builds a one-item list holding a "create this topic" row. It has the key prefixed with
        // '#' (so "travel" becomes "#travel"), an empty URL, type 2, and the createTag text from
        // LanguageUtil in userSign.
        ArrayList<SearchResultBean> datas = new ArrayList<>();
        SearchResultBean bean = new SearchResultBean();
        bean.targetId = "";// 标签id为空，表示新建话题
        bean.targetName = "#" + key;
        bean.userSign = LanguageUtil.getString("createTag", com.gartelin.pictorial.R.string.createTag);
        bean.targetUrl = "";
        bean.type = 2;
        datas.add(bean);
        return datas;
    }

    /**
     * Copies six person fields (id, name, URL, vipLevel, vType and userSign) from a search result
     * into the given BasePersonBean; other fields on either bean are left as they are.
     */
    public static void resultToPersonBean(SearchResultBean bean, BasePersonBean personBean) {
        personBean.userId = bean.targetId;
        personBean.userName = bean.targetName;
        personBean.userUrl = bean.targetUrl;
        personBean.vipLevel = bean.vipLevel;
        personBean.vType = bean.vType;
        personBean.userSign = bean.userSign;
    }

    /**
     * Works as the reverse of resultToPersonBean, writing the same six fields into the
     * SearchResultBean; type, imageCount, flag and isMutual are not touched.
     */
    public static void PersonToResultBean(BasePersonBean person, SearchResultBean bean) {
        bean.targetId = person.userId;
        bean.targetName = person.userName;
        bean.targetUrl = person.userUrl;
        bean.vipLevel = person.vipLevel;
        bean.vType = person.vType;
        bean.userSign = person.userSign;
    }

    /**
     * Builds the signed search request and returns its Observable for the caller to run. A
     * pageSize of 0 or below becomes 20, which is what getSearchResultList gets by passing 0,
     * while 30 would be sent as 30.
     */
    public Observable<BaseBean<ResponseBody_Search>> getSearchObservable(String key, int searchtype, int startIndex, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("pageIndex", startIndex);
        if (pageSize <= 0) {
            map.put("pageSize", 20);
        } else {
            map.put("pageSize", pageSize);
        }
        map.put("sKey", key);
        map.put("searchType", searchtype);
        return RetrofitManager.getInstance().create(SearchApi.class).searchAccountsAndTags(map);
    }

    /**
     * 搜索用户和话题
     *
     * @param searchtype 1 我的粉丝
     */
    public void getSearchResultList(Context context, String key, int searchtype, int startIndex, boolean needDefaultTag, onDataResponseListener<List<SearchResultBean>> callback) {
        // An empty or null key skips the keyword request. searchtype 1 lists the user's followers
        // for that page, while other types show recommended topics on page 1 and onDataEmpty on
        // later pages.
        if (TextUtils.isEmpty(key)) {
            if (searchtype == 1) {
                getMyFollowerList(context, startIndex, callback);
            } else {
                if (startIndex == 1) {
                    getRecommendTags(context, startIndex, callback);
                } else {
                    callback.onDataEmpty();
                }
            }
            return;
        }
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        // Passes 0 as pageSize, so the default of 20 is always used.
        doHttp_v2(context, getSearchObservable(key, searchtype, startIndex, 0), Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_Search>>() {
            @Override
            public BaseBean<ResponseBody_Search> convert(BaseBean<ResponseBody_Search> bean) {
                return bean;
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_Search> bean_search) {
                if (bean_search.getHeader().getResCode() == 0 && bean_search.getBody() != null) {
                    if (bean_search.getBody().getStatus() == 0) {
                        // The server's list already holds SearchResultBean items, so it is passed
                        // through without conversion.
                        if (bean_search.getBody() != null && bean_search.getBody().list != null && bean_search.getBody().list.size() > 0) {
                            callback.onDataSucess(bean_search.getBody().list);
                        } else {
                            // An empty first page with needDefaultTag yields the single
                            // create-topic row instead of onDataEmpty.
                            if (startIndex == 1 && needDefaultTag) {
                                callback.onDataSucess(getDefaultTagBeanList(context, key));
                            } else {
                                callback.onDataEmpty();
                            }
                        }
                    } else {
                        // Status 900009 goes to TokenError and also to onDataFailed with the
                        // body's err text.
                        if (bean_search.getBody().getStatus() == 900009) {
                            TokenError.error(bean_search.getBody().getErr());
                            callback.onDataFailed(bean_search.getBody().getErr());
                        } else {
                            // Any other nonzero status on page 1 with needDefaultTag still shows
                            // the create-topic row. Otherwise the status number itself becomes the
                            // failure message, so status 12 reports "12".
                            if (startIndex == 1 && needDefaultTag) {
                                callback.onDataSucess(getDefaultTagBeanList(context, key));
                            } else {
                                callback.onDataFailed("" + bean_search.getBody().getStatus());
                            }
                        }
                    }
                } else {
                    // A nonzero resCode or a null body reports the header's resMsg.
                    callback.onDataFailed(bean_search.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDataFailed(String data) {
                callback.onDataFailed(data);
            }

            @Override
            public void onError(Throwable e) {
                // Throwables end up as onDataFailed with their message, so only onNetError stays a
                // separate event.
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }
}
