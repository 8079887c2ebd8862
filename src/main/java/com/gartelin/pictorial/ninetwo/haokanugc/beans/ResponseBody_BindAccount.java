package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Result of an account-binding check.
 */
public class ResponseBody_BindAccount extends BaseResultBody {
    /**
     * {"status":0,"err":"200","flag":"TRUE"}
     * {"status":0,"err":"200","flag":"FALSE"}
     */

    /**
     * A string holding "TRUE" or "FALSE", not a boolean, so compare it as text.
     */
    public String flag;
}
