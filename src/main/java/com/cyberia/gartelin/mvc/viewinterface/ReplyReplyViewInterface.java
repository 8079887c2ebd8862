/*
 * ReplyReplyController passes one pending Comment through these: shown first, then sent to
 * dataSuccess, or to dataErr with text.
 */
package com.cyberia.gartelin.mvc.viewinterface;

import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;

public interface ReplyReplyViewInterface {

    void showLoadingLayout(ResponseBody_CommentList.Comment comment);

    void dataSuccess(ResponseBody_CommentList.Comment comment);

    void dataErr(ResponseBody_CommentList.Comment comment , String errstr);

}
