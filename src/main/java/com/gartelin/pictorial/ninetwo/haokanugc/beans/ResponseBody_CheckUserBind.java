package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

public class ResponseBody_CheckUserBind extends BaseResultBody {
    /*
    {"status":0,"userMobile":"xxxxxxxxxxx","validateFlag":"TRUE"}
    */
    public String userMobile;
    /**
     * Text such as "TRUE", not a boolean.
     */
    public String validateFlag;
}
