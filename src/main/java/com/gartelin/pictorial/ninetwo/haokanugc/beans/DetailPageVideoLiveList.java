/*
 * Wraps a list of DetailPageBean items in a result body, with hasMore for paging.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class DetailPageVideoLiveList extends BaseResultBody {
    public int hasMore;//是否还有下一页
    public List<DetailPageBean> list;
}
