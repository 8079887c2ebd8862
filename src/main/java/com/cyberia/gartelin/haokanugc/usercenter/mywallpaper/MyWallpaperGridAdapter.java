package com.cyberia.gartelin.haokanugc.usercenter.mywallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.ArrayList;

/**
 * The grid of a user's wallpapers on the personal page: one square picture per wallpaper (a story
 * or video shows its cover), a tap hands the wallpaper to the click listener. Pictures load while
 * the page is shown (resume) and wait while it is paused.
 */
public class MyWallpaperGridAdapter extends DefaultHFRecyclerAdapter {

    public interface OnClickListener {
        void onClick(DetailPageBean detailPageBean);
    }

    private final BaseActivity mContext;
    private final ArrayList<DetailPageBean> mData;
    private OnClickListener mOnClickListener;
    private RecyclerView mRecyclerView;
    private String mViewId;

    public MyWallpaperGridAdapter(BaseActivity context, ArrayList<DetailPageBean> data) {
        mContext = context;
        mData = data;
    }

    /** The list this adapter fills and the page id its taps are logged under. */
    public void bindRecyclerView(RecyclerView recyclerView, String viewId) {
        mRecyclerView = recyclerView;
        mViewId = viewId;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void pause() {
        Glide.with(mContext).pauseRequests();
    }

    public void resume() {
        Glide.with(mContext).resumeRequests();
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_baseimgrecycleview_item, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends DefaultViewHolder implements View.OnClickListener {
        private final ImageView mImageView;
        private DetailPageBean mBean;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imageview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            String url = mBean.smallUrl != null && !mBean.smallUrl.isEmpty() ? mBean.smallUrl : mBean.url;
            Glide.with(mContext).load(url).centerCrop().into(mImageView);
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null && mBean != null) {
                mOnClickListener.onClick(mBean);
            }
        }
    }
}
