package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Posting a comment returns status, err and the created comment's resultId.
 */
public class ResponseBody_ReleaseComment extends BaseResultBody {

    public String resultId;// 评论id
}
