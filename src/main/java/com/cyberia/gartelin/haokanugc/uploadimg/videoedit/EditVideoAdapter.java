/*
 * RecyclerView content adapter, built on a header/footer base, that lists selected video clips and
 * ends with an add cell. Each clip cell shows a thumbnail and the clip's trimmed duration. The
 * content count is one more than the data size, and the extra last slot uses view type 1 with its
 * own holder. Both holder types drop clicks that CommonUtil.isQuickClick reports as quick. They
 * pass getAdapterPosition to a single shared listener.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class EditVideoAdapter extends DefaultHFRecyclerAdapter {
    public ArrayList<SelectImgBean> mData = new ArrayList<>();
    public Context mContext;
    public DecimalFormat mFormat;

    public EditVideoAdapter(Context context, ArrayList<SelectImgBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getContentItemCount() {
        // The +1 is the trailing add cell, so an empty list still shows one cell.
        return mData.size()+1;
    }

    @Override
    public int getContentItemViewType(int position) {
        // Only the slot just past the last clip becomes the add cell; every other slot is a clip.
        if (position == mData.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.editvideo_itemadd, parent, false);
            return new ItemAddViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.editvideo_item, parent, false);
        return new Item0ViewHolder(view);
    }

    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public SelectImgBean mBean;
        public TextView mTvTime;
        public ImageView mImageView;

        public Item0ViewHolder(View view) {
            super(view);
            mTvTime = view.findViewById(R.id.tv_time);
            mImageView = view.findViewById(R.id.imageview);
            view.setOnClickListener(this);
        }

        @SuppressLint("DefaultLocale")
        private String formatTime(SelectImgBean bean) {
            // clipped duration in seconds
            double duration = (bean.getVideoClicpRightPercent() - bean.getVideoClipLeftPercent())
                    * bean.getVideoDuration() / 1000.0;
            int seconds = (int) Math.round(duration);
            // Hours and minutes come from integer division of the rounded seconds, and the
            // remainder modulo 60 below gives the seconds field.
            int i = seconds / 3600;
            int minute = seconds % 3600 / 60;
            // The duration is rounded to whole seconds before it is split into fields,
            // e.g. 65.4 gives "1:05".
            BigDecimal bigDecimal = new BigDecimal(seconds);
            BigDecimal[] divideAndRemainders = bigDecimal.divideAndRemainder(BigDecimal.valueOf(60));
            BigDecimal second = divideAndRemainders[1];
            double doubleValue = second.doubleValue();
            String time;
            // More than nine hours prints two-digit hours. One to nine hours prints one digit, so
            // 3725 s gives i=1, minute=2, seconds 5, which is "1:02:05". Under an hour, minutes
            // are padded only past nine.
            if (i > 9) {
                time = String.format("%02d:%02d:%02.0f", i, minute, doubleValue);
            }
            else if (i > 0) {
                time = String.format("%01d:%02d:%02.0f", i, minute, doubleValue);
            }
            else if (minute > 9) {
                time = String.format("%02d:%02.0f", minute, doubleValue);
            }
            else {
                time = String.format("%01d:%02.0f", minute, doubleValue);
            }
            return time;
        }

        @Override
        public void onClick(View v) {
            // When isQuickClick reports true, the click is dropped before it reaches the listener.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if (onItemChildClickListener != null) {
                onItemChildClickListener.onItemChildClick(getAdapterPosition());
            }
        }

        @Override
        public void renderView(int pos) {
            // pos indexes mData directly, so it must be a clip position and never the add slot.
            mBean = mData.get(pos);
            if (mFormat == null) {
                mFormat = new DecimalFormat();
                mFormat.setMaximumFractionDigits(1);
            }
            mTvTime.setText(formatTime(mBean));
            Glide.with(mContext).load(mBean.getImgUrl()).into(mImageView);
        }
    }

    public class ItemAddViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ItemAddViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void renderView(int pos) {

        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if (onItemChildClickListener != null) {
                onItemChildClickListener.onItemChildClick(getAdapterPosition());
            }
        }
    }

    /**
     * Shared by both holder types; while it is null, all clicks are ignored.
     */
    public OnItemChildClickListener onItemChildClickListener;

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(int position);
    }

}
