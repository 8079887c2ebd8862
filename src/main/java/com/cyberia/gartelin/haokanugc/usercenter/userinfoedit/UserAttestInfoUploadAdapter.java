/*
 * Shows up to nine chosen images as a grid of picture slots, plus a trailing "add" slot while
 * fewer than nine are chosen. The image list passed to the constructor drives the item count, the
 * view types and each picture slot's bound bean. Picture holders load their image with Glide and
 * report delete taps. The add holder reports taps on its whole item. Neither action changes the
 * displayed rows by itself; the registered listeners are told, and the delete path has already
 * removed the bean from the shared list.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.util.ArrayList;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;

public class UserAttestInfoUploadAdapter
        extends DefaultHeaderFooterRecyclerViewAdapter<UserAttestInfoUploadAdapter.ViewHolder> {

    /**
     * View-type values returned by getContentItemViewType and switched on in
     * onCreateContentItemViewHolder.
     */
    public static final int ITEM_TYPE_PICTURE = 1;
    public static final int ITEM_TYPE_ADD = 2;

    public Context mContext;

    /**
     * The constructor replaces this with the caller's own list reference, so removals made on
     * delete are seen by the caller too.
     */
    public ArrayList<SelectImgBean> mData = new ArrayList<>();

    /**
     * Every Item0ViewHolder adds itself here when constructed, so the list grows with each picture
     * holder the RecyclerView creates.
     */
    public ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    public UserAttestInfoUploadAdapter(Context context, ArrayList<SelectImgBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Example: 3 images give 4 slots (positions 0–2 pictures, 3 the add slot); 9 or more images
     * give exactly 9 slots and no add slot.
     */
    @Override
    public int getContentItemCount() {
        // 最多 9 项；未满时末尾多一个添加项
        if (mData.size() >= 9) {
            return 9;
        } else {
            return mData.size() + 1;
        }
    }

    @Override
    public void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    public void onBindContentItemViewHolder(ViewHolder holder1, int position) {
        holder1.renderView(position);
    }

    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    /**
     * Only the slot just past the last image is the add slot; with 9 images the count stops at 9,
     * so position 9 never occurs and no add slot appears.
     */
    @Override
    public int getContentItemViewType(int position) {
        if (position == mData.size()) {
            return ITEM_TYPE_ADD;
        }
        return ITEM_TYPE_PICTURE;
    }

    public interface onDeleteItemClickListener {

        void onDeleteItemClick(SelectImgBean bean, int pos);
    }

    public onDeleteItemClickListener mOnDeleteItemClickListener;

    public void setDeleteItemClickListener(onDeleteItemClickListener listener) {
        mOnDeleteItemClickListener = listener;
    }

    public interface onAddItemClickListener {

        void onAddItemClick();
    }

    public onAddItemClickListener mOnAddItemClickListener;

    public void setOnAddItemClickListener(onAddItemClickListener listener) {
        mOnAddItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerType) {
        // Returns null; getHeaderItemCount reports zero header items.
        return null;
    }

    @Override
    public ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == ITEM_TYPE_PICTURE) {
            View view =
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.activity_attestinfo_upitem, parent, false);

            holder = new Item0ViewHolder(view);

        } else {
            View view =
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.activity_attesinfo_upitem_add, parent, false);

            holder = new AddViewHolder(view);

        }
        return holder;
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {

        }
    }

    public class AddViewHolder extends ViewHolder implements View.OnClickListener {

        public AddViewHolder(View itemView) {
            super(itemView);
            // The whole add item is the click target; taps do nothing unless an add listener has
            // been set.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnAddItemClickListener != null) {
                mOnAddItemClickListener.onAddItemClick();
            }
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
        }
    }

    public class Item0ViewHolder extends ViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public ImageView mImgDelete;

        public SelectImgBean mBean;

        public int mPos;

        private SimpleTarget<Drawable> mTarget;

        public Item0ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.imageview);
            mImgDelete = view.findViewById(R.id.iv_delete);
            mImgDelete.setOnClickListener(this);
            // Registered on construction, before any renderView call.
            mHolders.add(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_delete) {
                // The bean is removed by equality before the listener runs, so the listener sees
                // the list without it; mPos is the position from the last bind.
                mData.remove(mBean);
                if (mOnDeleteItemClickListener != null) {
                    mOnDeleteItemClickListener.onDeleteItemClick(mBean, mPos);
                }
            }
        }

        public void renderView(int position) {
            // Position and bean are saved here so a later delete tap reports the item this holder
            // currently shows.
            mPos = position;
            mBean = mData.get(position);

            // Any load still pending for the position this holder showed before is cancelled.
            if (mTarget != null) {
                Glide.with(mContext).clear(mTarget);
            }
            // The target passed to into() is kept so the next bind can clear it first.
            mTarget = Glide
                    .with(mContext)
                    .load(mBean.getImgUrl())
                    .into(
                            new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(
                                        @NonNull Drawable resource,
                                        @Nullable Transition<? super Drawable> transition) {
                                    mImageView.setImageDrawable(resource);
                                }
                            });
        }
    }
}
