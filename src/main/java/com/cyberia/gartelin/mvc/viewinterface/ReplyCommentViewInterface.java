/*
 * View callbacks for one comment reply row: shown pending, then reported as succeeded, or failed
 * with an error text.
 */
package com.cyberia.gartelin.mvc.viewinterface;

import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;

public interface ReplyCommentViewInterface {

    void showLoadingLayout(ResponseBody_CommentList.Comment comment);

    void dataSuccess(ResponseBody_CommentList.Comment comment);

    void dataErr(ResponseBody_CommentList.Comment comment , String errstr);

}
