/*
 * Reply body that wraps one DetailPageBean. ResultFilter checks the inherited status before it
 * hands this object on to subscribers.
 */
package com.cyberia.gartelin.http.bean.base;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

public class GroupDetailBean extends BaseResultBody {

    private DetailPageBean mDetailPageBean;

    public DetailPageBean getDetailPageBean() {
        return mDetailPageBean;
    }

    public void setDetailPageBean(DetailPageBean detailPageBean) {
        this.mDetailPageBean = detailPageBean;
    }
}
