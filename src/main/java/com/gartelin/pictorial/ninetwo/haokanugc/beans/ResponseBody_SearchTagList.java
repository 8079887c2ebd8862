package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchTagBean;

import java.util.List;

public class ResponseBody_SearchTagList extends BaseResultBody {

    /**
     * err :
     * count : 5
     * status : 1
     */

    /**
     * count arrives as a String, 5 in the sample. Parse it before numeric use.
     */
    public String count;
    public List<SearchTagBean> list;
}
