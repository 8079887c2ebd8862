/*
 * Binds one row of a header list that shows an upload in progress or a failed upload: a thumbnail,
 * a progress bar with text, and a close button. The adapter supplies each row's
 * UploadTaskImageBean through ItemCallBack.getItemBean when renderView runs. The holder keeps that
 * bean in mBean for later clicks and progress refreshes. Tapping close resets the row and hands
 * the bean back through onItemClear. Tapping the row itself publishes a failed task again through
 * PublishManager and logs the retry.
 */
package com.cyberia.gartelin.haokanugc.homepage.followed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadTaskImageBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.BaseUploadTask;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.PublishManager;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.UploadStatus;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.UploadVideoTask;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

public class HeaderProgressHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
    public ImageView mImageView;
    public ProgressBar mProgressBar;
    public ImageView mClose;
    public TextView mTextView;
    public Context mContext;
    public UploadTaskImageBean mBean;
    public ItemCallBack mCallBack;

    /**
     * callBack must be non-null because it is stored and called here. onCreate runs last, so the
     * callback receives a holder whose views and click listeners are already bound.
     */
    public HeaderProgressHolder(View itemView, Context context, ItemCallBack callBack) {
        super(itemView);
        this.mContext = context;
        mClose = itemView.findViewById(R.id.iv_close);
        mImageView = itemView.findViewById(R.id.imageview);
        mTextView = itemView.findViewById(R.id.tv_progress);
        mProgressBar = itemView.findViewById(R.id.progress);
        this.mCallBack = callBack;
        itemView.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mCallBack.onCreate(this);
    }

    @Override
    public void onClick(View v) {
        // Only renderView sets mBean, so clicks that arrive before the first bind are ignored.
        if (mBean == null) {
            return;
        }

        // Taps that CommonUtil.isQuickClick reports as too quick are dropped, so a fast double tap
        // is not handled twice.
        if (CommonUtil.isQuickClick(v) ) {
            return;
        }

        // Only the close button is matched by id. Every other click comes from itemView and means
        // retry.
        switch (v.getId()) {
            case R.id.iv_close:
                reset();
                mCallBack.onItemClear(mBean);
                break;
            default:
                retryRelease();
                break;
        }
    }

    @Override
    public void renderView(int position) {
        // The bean and its upload task are used below without null checks, which is why
        // getItemBean is declared @NonNull.
        mBean = mCallBack.getItemBean(position);
        Glide.with(mContext)
                .load(mBean.url)
                .into(mImageView);

        // A failed task shows the close button and hides the bar. Any other status shows the bar,
        // with the progress text's {0} filled from mProgressTxt.
        if (mBean.getUploadTask().getUploadStatus() == UploadStatus.STATUS_UPLOAD_ERROR) {
            if (mBean.getUploadTask().getUploadBean() != null) {
                mTextView.setText(MultiLang.getString("postsReleaseFailed", R.string.postsReleaseFailed));
            }
            mClose.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mClose.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextView.setText(MultiLang.getStubText("uploadprogress", R.string.uploadprogress, mBean.getUploadTask().mProgressTxt));
            // mProgressF is scaled by 100 and rounded, so 0.456 becomes 46.
            mProgressBar.setProgress(Math.round(mBean.getUploadTask().mProgressF * 100));
        }
    }


    /**
     * Unlike renderView, this leaves visibility alone and only updates the text and bar; it does
     * nothing for a failed task. renderView must have set mBean first.
     */
    public void refreshProgress() {
        if (mBean.getUploadTask().getUploadStatus() != UploadStatus.STATUS_UPLOAD_ERROR) {
            if (mBean.getUploadTask().getUploadBean() != null) {
                mTextView.setText(MultiLang.getStubText("uploadprogress", R.string.uploadprogress, mBean.getUploadTask().mProgressTxt));
            }
            mProgressBar.setProgress(Math.round(mBean.getUploadTask().mProgressF * 100));
        }
    }

    /**
     * Puts the row back in an empty 0% state before the bean is handed off, so the old thumbnail
     * and close button are no longer shown.
     */
    public void reset() {
        mImageView.setImageBitmap(null);
        mClose.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        if (mBean.getUploadTask() != null && mBean.getUploadTask().getUploadBean() != null) {
            mTextView.setText(MultiLang.getStubText("uploadprogress", R.string.uploadprogress, "0%"));
        }
        mProgressBar.setProgress(0);
    }


    public void retryRelease() {
        // Retry applies only to a task in the error state; any other task is left alone.
        if (mBean == null || (mBean != null && mBean.getUploadTask().getUploadStatus() != UploadStatus.STATUS_UPLOAD_ERROR)) {
            return;
        }

        BaseUploadTask item = mBean.getUploadTask();
        if (mBean.getUploadTask().getUploadStatus() == UploadStatus.STATUS_UPLOAD_ERROR) {
            mClose.setVisibility(View.GONE);
        }
        // The row switches back to its progress look before publishing, and shows the task's last
        // stored progress until new updates arrive.
        mProgressBar.setVisibility(View.VISIBLE);
        if (item.getUploadBean() != null) {
            mTextView.setText(MultiLang.getStubText("uploadprogress", R.string.uploadprogress, item.mProgressTxt));
        }
        mProgressBar.setProgress(Math.round(item.mProgressF * 100));

        // The existing task object, not a new one, is passed back to PublishManager.
        PublishManager.getInstance().publish(item);

        // Video and image retries are logged under different event names and action ids.
        if (item instanceof UploadVideoTask) {
            UmengMaiDianManager.onEvent(mContext, "release_video_6");
            new EventTrackLogBuilder()
                    .viewId("10")
                    .action("53")
                    .sendLog();
        } else {
            UmengMaiDianManager.onEvent(mContext, "release_img_5");
            new EventTrackLogBuilder()
                    .viewId("10")
                    .action("54")
                    .sendLog();
        }
    }

    /**
     * Gives the row the same failed layout as renderView's error branch, but uses a fixed Chinese
     * literal instead of a MultiLang lookup.
     */
    public void showFail() {
        mTextView.setText("上传失败, 点击重新上传");
        mClose.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }


    /**
     * Implemented by the owner of the list, which supplies beans by position, is told when a
     * failed item is dismissed, and sees each holder once when it is created.
     */
    public interface ItemCallBack {
        void onItemClear(UploadTaskImageBean item);

        @NonNull
        UploadTaskImageBean getItemBean(int position);

        void onCreate(HeaderProgressHolder holder);
    }
}
