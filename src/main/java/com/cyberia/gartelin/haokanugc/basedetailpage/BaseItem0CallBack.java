/*
 * Declares what a detail-page item needs from its host: the bean for a position, per-bean layout
 * switches, and notifications for updates, deletion, clearing, image caching and story taps.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.view.View;

import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import androidx.annotation.NonNull;

public interface BaseItem0CallBack {

    /**
     * Implementations must not return null for any position.
     */
    @NonNull
    DetailPageBean getItemBean(int i);

    View getView();

    void onCreate(DefaultHFRecyclerAdapter.DefaultViewHolder defaultViewHolder);

    boolean foldInitDesc(DetailPageBean group);

    boolean showCommentLayout(DetailPageBean group);

    boolean showDeleteBtn(DetailPageBean group);

    boolean showAddCommentEdit(DetailPageBean group);

    boolean hasRecommendPersonLayout();

    void updateDetailsDean(int pos, DetailPageBean group);

    String getAliyunViewId();

    void deleteImage(DetailPageBean group);

    void onItemClear(DetailPageBean group);

    void cacheNextImages(int position);

    void onStoryClick(int pos, DetailPageBean group);
}
