/*
 * Called by ReplyListController: startLoading on begin, then dataSuccess with only the new page,
 * dataNoMore, or dataErrlayout.
 */
package com.cyberia.gartelin.mvc.viewinterface;

import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;

import java.util.List;

public interface ReplyListViewInterface {

    void startLoading();

    void dataNoMore();

    void dataSuccess(List<ResponseBody_CommentList.Comment> data);

    void dataErrlayout(String msg);
}
