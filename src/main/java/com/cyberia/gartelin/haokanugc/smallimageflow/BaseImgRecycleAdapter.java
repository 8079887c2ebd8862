/*
 * Adapter for a grid of square thumbnails built from DetailPageBean entries, each cell a third of
 * the screen width. Each holder loads the entry's small image with Glide and shows overlay signs
 * chosen from the entry's work type, type and child count. On tap it passes the entry to the click
 * listener and sends an analytics event and a log tagged with the parent view's log id. Attached
 * holders are kept in a list that onResume walks. An ItemExposureHelper created in
 * attachRecyclerView checks visible items, and onPause and a delayed check switch its visibility
 * flag off and on.
 */
package com.cyberia.gartelin.haokanugc.smallimageflow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.eventtracking.ExposureItem;
import com.cyberia.gartelin.eventtracking.ItemExposureHelper;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;

public class BaseImgRecycleAdapter extends DefaultHFRecyclerAdapter {


    public static final int BITMAP_MAX_WH = 360;

    public BaseActivity mContext;
    /**
     * The constructor keeps the caller's list rather than a copy, so changes the caller makes to
     * it change what is shown once the adapter is notified.
     */
    public ArrayList<DetailPageBean> mData = new ArrayList<>();
    /**
     * Parent view whose log view id each tap's log uses; it must be set, by the constructor or
     * setParentView, before a cell is tapped.
     */
    public BaseImgRecycleView mPage;

    /**
     * Cell side in pixels; for example if the screen is 1080 px wide and 2dp converts to 6 px,
     * (1080 - 6) / 3 gives 358, integer division dropping any remainder.
     */
    public int mItemW;

    public onItemClickListener mOnItemClickListener;
    public BaseImgRecycleAdapter(@NonNull BaseActivity context, BaseImgRecycleView  page, @NonNull ArrayList<DetailPageBean> data) {
        mContext = context;
        mData = data;
        mPage = page;
        // Three square items per row with 2dp of spacing in total
        mItemW = (App.sScreenW - DisplayUtil.dip2px(context, 2.0F)) / 3;
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    public RecyclerView mRecyclerView;

    /**
     * Holders now on screen: added on attach, removed on detach, walked by onResume.
     */
    public ArrayList<Item0ViewHolder> mAttachHolders = new ArrayList();

    /**
     * Null until attachRecyclerView runs; the visible-item check and onPause do nothing while it
     * is null.
     */
    public ItemExposureHelper itemExposureHelper;
    public List<ExposureItem<DetailPageBean>> exposureItemList = new ArrayList<>();

    public void setRecyclerView(RecyclerView recyclerView, Integer first_pos) {

    }

    /** The log page id the items' exposure logs carry. */
    public String mLogViewId;

    /**
     * Binds the list the adapter fills: items that come into view are reported once through
     * their holder's trackExposure.
     */
    public void attachRecyclerView(RecyclerView recyclerView, String logViewId) {
        mRecyclerView = recyclerView;
        mLogViewId = logViewId;
        itemExposureHelper = new ItemExposureHelper();
        itemExposureHelper.setRecyclerItemExposeListener(recyclerView, (visible, position) -> {
            // findViewHolderForAdapterPosition yields null for a position with no laid-out holder,
            // and footer holders fail the type test, so both are skipped.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (visible && holder instanceof Item0ViewHolder) {
                ((Item0ViewHolder) holder).trackExposure();
            }
        });
    }

    public void setParentView(BaseImgRecycleView page) {
        mPage = page;
    }

    /** The first page is on screen: report the items that show. */
    public void onFirstPageLoaded() {
        handleCurrentVisibleTrack();
    }

    public void handleCurrentVisibleTrack() {
        if (itemExposureHelper != null) {
            // The check runs 100 ms later on the main handler and only then sets the visibility
            // flag to true, so an onPause inside that window is undone when the runnable runs.
            App.sMainHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemExposureHelper.setIsRecyclerViewVisibleInLogic(true);
                    itemExposureHelper.handleCurrentVisibleItems();
                }
            }, 100);

        }
    }

    /**
     * Marks the list hidden in logic and has the helper re-check its visible items under that
     * flag.
     */
    public void onPause() {
        if (itemExposureHelper != null) {
            itemExposureHelper.setIsRecyclerViewVisibleInLogic(false);
            itemExposureHelper.handleCurrentVisibleItems();
        }
    }

    /**
     * Re-runs the exposure hook of every attached holder before scheduling the delayed
     * visible-item check.
     */
    public void onResume() {
        for (Item0ViewHolder holder : mAttachHolders) {
            holder.trackExposure();
        }
        handleCurrentVisibleTrack();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int position_Img = 0;

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(com.cyberia.gartelin.R.layout.cv_baseimgrecycleview_item, parent, false);
        return new Item0ViewHolder(view);
    }

    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {

        public ImageView mIvStroy, mIvVideoSign, mIvGroupSign;
        public ImageView mImageView;

        public DetailPageBean mBean;

        public final Activity activity;

        public Item0ViewHolder(View item) {
            super(item);
            mImageView = item.findViewById(com.cyberia.gartelin.R.id.imageview);
            mIvGroupSign = item.findViewById(com.cyberia.gartelin.R.id.iv_groupsign);
            mIvVideoSign = item.findViewById(com.cyberia.gartelin.R.id.iv_videosign);
            mIvStroy = item.findViewById(com.cyberia.gartelin.R.id.iv_story);

            // The whole cell is the click target.
            item.setOnClickListener(this);

            {
                // Only the height is set here, to the cell width, which makes the cell square when
                // the layout gives it that same width.
                ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
                layoutParams.height = mItemW;
                item.setLayoutParams(layoutParams);
            }
            activity = mContext;
        }

        @Override
        public void onClick(View v) {
            // Repeated quick taps, as judged by CommonUtil.isQuickClick, are dropped before
            // anything is reported.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            v.getId();
            // Without a listener a tap does nothing, so neither the analytics event nor the action
            // log is sent.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mBean);
                UmengMaiDianManager.onEvent(mContext, "click_detail");
                // The action log carries the entry's group id and mPage's log view id, so mPage
                // must not be null here.
                new EventTrackLogBuilder().action("39").
                        groupId(mBean.groupId).viewId(mPage.getAliyunLogViewId()).sendLog();
            }
        }

        @Override
        public void renderView(int adapterPosition) {
            // mBean is replaced on every bind, and onClick reads it, so a tap reports the entry
            // this holder shows now.
            mBean = mData.get(adapterPosition);


            // RGB_565 decoding takes two bytes per pixel instead of four and has no alpha;
            // placeholder and error show the same colour, and the fade-in is turned off.
            RequestBuilder loadImage = Glide.with(mContext)
                    .load(mBean.smallUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565))
                    .placeholder(com.cyberia.gartelin.R.color.glide_placeholder)
                    .error(com.cyberia.gartelin.R.color.glide_placeholder)
                    .dontAnimate();


            loadImage.into(new ImageViewTarget<Drawable>(mImageView) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            // Needed because setResource below only logs: without this call the
                            // loaded drawable would never reach the view.
                            mImageView.setImageDrawable(resource);
                            LogHelper.d("BaseImgRecycleAdapter", "图片加载完成");
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            LogHelper.d("BaseImgRecycleAdapter", "图片开始加载");
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            LogHelper.d("BaseImgRecycleAdapter", "图片加载失败");
                        }

                        @Override
                        public void setResource(@Nullable Drawable resource) {
                            LogHelper.d("BaseImgRecycleAdapter", "设置资源");
                        }
                    });



            // Work types 1 and 2 each put their own icon in the same view; any other work type
            // hides it.
            if(mBean.getWorkType() == 1){
                mIvStroy.setVisibility(View.VISIBLE);
                mIvStroy.setImageResource(com.cyberia.gartelin.R.drawable.icon_person_center_story);
            } else if(mBean.getWorkType() == 2){
                mIvStroy.setVisibility(View.VISIBLE);
                mIvStroy.setImageResource(com.cyberia.gartelin.R.drawable.icon_person_center_wallpaper);
            } else {
                mIvStroy.setVisibility(View.GONE);
            }

            // Each branch sets both signs, so a recycled holder never keeps a sign from its
            // previous entry; outside type 9 the group sign needs more than one child, so null or
            // a single child hides it.
            if(mBean.type == 9){
                mIvVideoSign.setVisibility(View.VISIBLE);
                mIvGroupSign.setVisibility(View.GONE);
            } else{
                mIvVideoSign.setVisibility(View.GONE);
                if (mBean.childs != null && mBean.childs.size() > 1) {
                    mIvGroupSign.setVisibility(View.VISIBLE);
                } else {
                    mIvGroupSign.setVisibility(View.GONE);
                }
            }
        }

        public void trackExposure() {
        }
    }

    @Override
    public void onViewAttachedToWindow(DefaultViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only image holders are tracked and given the exposure hook; footer holders pass through.
        if (holder instanceof Item0ViewHolder) {
            Item0ViewHolder viewHolder = (Item0ViewHolder) holder;
            mAttachHolders.add(viewHolder);
            viewHolder.trackExposure();
        }


    }

    @Override
    public void onViewDetachedFromWindow(@NonNull DefaultViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Removing a holder absent from the list, such as the footer's, changes nothing.
        mAttachHolders.remove(holder);

    }

    @Override
    public void onViewRecycled(@NonNull DefaultViewHolder holder) {
        if (holder instanceof Item0ViewHolder) {
            Item0ViewHolder viewHolder = (Item0ViewHolder) holder;
            // Dropping the drawable and clearing Glide's request for the view releases the image
            // and keeps a late load from landing in a holder reused for another entry.
            viewHolder.mImageView.setImageDrawable(null);
            Glide.with(mContext).clear(viewHolder.mImageView);
            if (mContext != null) {
                mContext.isDestory();
            }
        }
        super.onViewRecycled(holder);
    }


}
