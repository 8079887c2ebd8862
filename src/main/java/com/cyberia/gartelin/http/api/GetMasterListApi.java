package com.cyberia.gartelin.http.api;

import android.content.Context;

import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.bean.MasterListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UserManager;

public class GetMasterListApi extends BaseApi {
    public GetMasterListApi(Context mContext) {
        super(mContext);
    }

    /**
     * Builds the request parameters for one page of the master list. The page size is fixed at 15,
     * and only the page index varies.
     */
    public void getMasterList(int pageIndex, final HttpCallback<List<MasterListBean.ListBean>> httpCallback) {

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 15);
    }

}
