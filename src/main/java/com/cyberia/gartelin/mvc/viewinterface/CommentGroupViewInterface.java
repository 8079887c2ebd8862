/*
 * View callbacks for one comment group: shown pending, then reported as succeeded, or failed with
 * an error text.
 */
package com.cyberia.gartelin.mvc.viewinterface;

import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;

public interface CommentGroupViewInterface {

    void showLoadingLayout(ResponseBody_CommentList.Comment group);

    void dataSuccess(ResponseBody_CommentList.Comment group);

    void dataErr(ResponseBody_CommentList.Comment group , String errstr);

}
