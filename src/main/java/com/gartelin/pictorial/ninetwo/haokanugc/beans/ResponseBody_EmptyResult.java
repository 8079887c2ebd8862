package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class ResponseBody_EmptyResult extends BaseResultBody {

    /**
     * {"status":1,"err":"返回为空"}
     */

    /**
     * Normally absent, since the sample has status 1 and no list. In that case it stays null.
     */
    public List<BasePersonBean> list;

}
