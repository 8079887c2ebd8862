package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.cyberia.gartelin.haokanugc.bean.BlackListBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

//黑名单顶层
public class ResponseBody_BlackListBeanList extends BaseResultBody {

    /**
     * Private, so read it with getList(). Null when the response has no list.
     */
    private List<BlackListBean> list;

    public List<BlackListBean> getList() {
        return list;
    }

    public void setList(List<BlackListBean> list) {
        this.list = list;
    }
}
