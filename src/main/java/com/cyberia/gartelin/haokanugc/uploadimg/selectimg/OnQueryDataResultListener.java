/*
 * Callback for media query results: onComplete delivers a SelectImgBean list and total count, with
 * separate has-more and story no-match notifications.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg;

import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.util.ArrayList;
import java.util.List;

public interface OnQueryDataResultListener extends onDataResponseListener {
    void onComplete(List<SelectImgBean> list, int totalCount);
    void isMdeiaHasMore(boolean hasMore);
    void onStoryNoMatchRefresh(ArrayList<String> list);
}
