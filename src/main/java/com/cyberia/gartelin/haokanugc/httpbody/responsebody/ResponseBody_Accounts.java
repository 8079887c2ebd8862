package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.AccountBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;

/**
 * The third-party accounts bound to the user.
 */
public class ResponseBody_Accounts extends BaseResultBody {
    private List<AccountBean> list;

    public List<AccountBean> getList() {
        return list;
    }

    public void setList(List<AccountBean> list) {
        this.list = list;
    }
}
