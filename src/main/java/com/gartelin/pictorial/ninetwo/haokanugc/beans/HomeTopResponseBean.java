package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The home page's top entries.
 */
public class HomeTopResponseBean extends BaseResultBody {
    private List<HomeTopResultBean> list;

    public List<HomeTopResultBean> getList() {
        return list;
    }

    public void setList(List<HomeTopResultBean> list) {
        this.list = list;
    }
}
