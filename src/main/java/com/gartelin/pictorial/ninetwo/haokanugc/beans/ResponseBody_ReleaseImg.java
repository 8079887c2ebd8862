package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Publishing images returns the groupId of the posted group, kept as text.
 */
public class ResponseBody_ReleaseImg extends BaseResultBody {

    /**
     * status : 1
     * err :
     * groupId :2u
     */

    public String groupId;
}
