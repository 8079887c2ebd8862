package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * Recommended people arrive as BasePersonBean entries alongside status and err.
 */
public class ResponseBody_RecommPerson extends BaseResultBody {
    public List<BasePersonBean> list;

}
