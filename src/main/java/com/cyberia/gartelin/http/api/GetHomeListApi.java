/*
 * Returns a new, empty HomeListBean to the callback straight away, with no network request and no
 * error path; a null callback is simply ignored.
 */
package com.cyberia.gartelin.http.api;

import android.content.Context;

import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.bean.HomeListBean;

/**
 * 首页信息流
 */

public class GetHomeListApi extends BaseApi {
    public GetHomeListApi(Context context) {
        super(context);
    }

    public void getHomeList(final HttpCallback<HomeListBean> httpCallback) {
        if (httpCallback == null)
            return;
        httpCallback.onSuccess(new HomeListBean());
    }
}
