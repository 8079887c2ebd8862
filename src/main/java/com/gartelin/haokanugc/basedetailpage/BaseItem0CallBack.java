/*
 * Contract through which a detail item fetches its bean by index and asks its host which delete,
 * comment, recommend and description-fold UI to show, with hooks for deletion, creation and the
 * view id.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.support.annotation.NonNull;

import com.gartelin.haokanugc.detailpage.DetailPageBean;

public interface BaseItem0CallBack {

    /**
     * Implementations must return a bean for every index requested.
     */
    @NonNull
    DetailPageBean getItemBean(int index);

    boolean showDeleteBtn(DetailPageBean imgItemBean);

    boolean showAddCommentEdit(DetailPageBean imgItemBean);

    boolean showCommentLayout(DetailPageBean imgItemBean);

    boolean hasRecommendPersonLayout();

    boolean foldInitDesc(DetailPageBean description);

    void deleteImage(DetailPageBean bean);

    void onCreate(BaseItem0 baseItem0);

    String getAliyunViewId();
}
