package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;

import java.util.List;

public class ResponseBody_SearchPersonList extends BaseResultBody {

    /**
     * status : 1
     */
    /**
     * count is a String here, unlike the int status.
     */
    public String count;
    public List<BasePersonBean> list;
}
