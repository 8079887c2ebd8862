/*
 * Wraps a DetailPageBean as work-post ad data; the field is public, so callers can bypass the
 * accessors.
 */
package com.cyberia.gartelin.haokanugc.adplugins.adwrapper;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

public class WorkPostAdBean {

    public DetailPageBean mWorksPostAdBean;

    public DetailPageBean getWorksPostAdBean() {
        return mWorksPostAdBean;
    }

    public void setWorksPostAdBean(DetailPageBean worksPostAdBean) {
        this.mWorksPostAdBean = worksPostAdBean;
    }
}
