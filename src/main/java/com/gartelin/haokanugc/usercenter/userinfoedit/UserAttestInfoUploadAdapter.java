/*
 * Backs a RecyclerView of picked images for an attestation upload. Each entry of the caller's
 * SelectImgBean list gets a picture cell with a delete button. One trailing add cell follows while
 * fewer than nine images are held. getContentItemCount and getContentItemViewType together decide
 * where that add cell sits, and each bind hands the position to the holder's renderView. Clicks
 * leave through the two listener interfaces, and a delete also removes the bean from the list the
 * caller passed in, so the caller sees the removal.
 */
package com.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.foundation.App;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.util.ArrayList;

public class UserAttestInfoUploadAdapter extends DefaultHeaderFooterRecyclerViewAdapter<UserAttestInfoUploadAdapter.ViewHolder> {

    private static final int ITEM_TYPE_PICTURE = 1;
    private static final int ITEM_TYPE_ADD = 2;

    /**
     * After the constructor runs this is the caller's own list object, not a copy, so changes on
     * either side are shared.
     */
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    private ArrayList<PictureViewHolder> mHolders = new ArrayList<>();
    public onDeleteItemClickListener mOnDeleteItemClickListener;
    public onAddItemClickListener mOnAddItemClickListener;

    private Context mContext;

    public UserAttestInfoUploadAdapter(Context context, ArrayList<SelectImgBean> data) {
        mContext = context;
        mData = data;

    }



    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected int getContentItemCount() {

        // Caps the count at nine. With 9 or more beans, 9 picture cells show and no add cell. With
        // 3 beans the count is 4, and the fourth cell is the add cell.
        if (mData.size() >= 9) {
            return 9;
        }
        return mData.size() + 1;
    }


    @Override
    protected int getContentItemViewType(int position) {

        // The add cell is the position just past the last bean. Once there are nine or more beans
        // the count never reaches that position, so every cell is a picture.
        if (position == mData.size() ) {
            return ITEM_TYPE_ADD;
        } else {
            return ITEM_TYPE_PICTURE;
        }
    }

    @Override
    protected UserAttestInfoUploadAdapter.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        //加载对应的布局
        View view;
        ViewHolder holder;
        // Any view type other than ITEM_TYPE_PICTURE gets the add layout and holder.
        if (viewType == ITEM_TYPE_PICTURE) {

            view = LayoutInflater.from(mContext).inflate(R.layout.activity_attestinfo_upitem, parent, false);

            holder = new PictureViewHolder(view);

        } else {

            view = LayoutInflater.from(mContext).inflate(R.layout.activity_attesinfo_upitem_add, parent, false);

            holder = new AddViewHolder(view);

        }
        return holder;
    }

    @Override
    protected UserAttestInfoUploadAdapter.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(UserAttestInfoUploadAdapter.ViewHolder holder, int position) {

        // Dispatches to the holder's subclass: PictureViewHolder loads the bean at this position,
        // while AddViewHolder and the base holder do nothing on bind.
        holder.renderView(position);
    }

    @Override
    protected void onBindHeaderItemViewHolder(UserAttestInfoUploadAdapter.ViewHolder holder, int position) {

        holder.renderView(position);
    }

    @Override
    public UserAttestInfoUploadAdapter.ViewHolder createMyFooterViewHolder(View footerView) {

        // Footer cells use the base ViewHolder, whose renderView is empty.
        return new UserAttestInfoUploadAdapter.ViewHolder(footerView);
    }

    public void setDeleteItemClickListener(onDeleteItemClickListener listener) {
        mOnDeleteItemClickListener = listener;
    }

    public void setOnAddItemClickListener(UserAttestInfoUploadAdapter.onAddItemClickListener listener) {
        mOnAddItemClickListener = listener;
    }

    /**
     * Base holder with an empty renderView, so subclasses override only what they need to bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public void renderView(int pos) {
        }

        public ViewHolder(final View view) {
            super(view);
        }
    }


    class PictureViewHolder extends ViewHolder implements View.OnClickListener {

        public final ImageView mImageView;
        public ImageView mImgDelete;
        /**
         * mPos and mBean are set on each bind and read by the delete click, so they always refer
         * to the most recent bind of this holder.
         */
        public int mPos;
        public SelectImgBean mBean;
        /**
         * Keeps the current Glide target so a rebind of a recycled cell can cancel the earlier
         * load before starting a new one, instead of letting a slow old image land in this cell.
         */
        private SimpleTarget<GlideDrawable> mTarget;
        public PictureViewHolder(final View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.imageview);
            mImgDelete = (ImageView) view.findViewById(R.id.iv_delete);
            mImgDelete.setOnClickListener(this);

            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            mPos = position;
            mBean = mData.get(position);
            if (mTarget != null) {
                Glide.clear(mTarget);
            }
            // Clears the image first so a recycled cell does not show the previous picture while
            // the new one loads.
            mImageView.setImageDrawable(null);
            // Decodes at a quarter of the screen size, for example 270 by 480 on a 1080 by 1920
            // screen. The new target is stored in mTarget in the same expression.
            Glide.with(mContext).load(mBean.imgUrl).into(mTarget = new SimpleTarget<GlideDrawable>(App.sScreenW / 4, App.sScreenH / 4) {
                @Override
                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> anim) {
                    mImageView.setImageDrawable(glideDrawable);
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_delete:
                    // Removes by equality from the shared list before the listener runs, so the
                    // listener already sees the shortened list. The position passed is the one
                    // from the last bind.
                    mData.remove(mBean);
                    if(mOnDeleteItemClickListener != null) {
                        mOnDeleteItemClickListener.onDeleteItemClick(mBean, mPos);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public class AddViewHolder extends ViewHolder implements View.OnClickListener {

        public AddViewHolder(final View view) {
            super(view);
            // The whole add cell is the click target, not a child view.
            view.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
        }

        @Override
        public void onClick(View v) {
            if(mOnAddItemClickListener != null) {
                mOnAddItemClickListener.onAddItemClick();
            }
        }

    }


    public interface onDeleteItemClickListener {
        void onDeleteItemClick(SelectImgBean bean, int pos);
    }

    public interface onAddItemClickListener {
        void onAddItemClick();
    }

}
