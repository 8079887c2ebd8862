/*
 * View callbacks for a delete request: start, success, or failure with text.
 */
package com.cyberia.gartelin.mvc.viewinterface;

public interface DeleteCommentInterface {

    void startLoading();

    void dataSuccess();

    void dataFail(String errstr);
}
