/*
 * Backs the thumbnail strip of the lock-screen crop screen, with one picture tile per image, at
 * most nine, and no add tile. A tile shows whether it is checked through the selected state of its
 * checked_ly view. Images whose isLockRule is 0 cannot be chosen and show a toast when tapped.
 * Taps on other unchecked tiles go to the host through onItemClickListener, and the host calls
 * refreshCheckItem to move the check, which updates every created holder in place.
 */
package com.gartelin.haokanugc.uploadimg.clipimg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.util.ArrayList;

public class ClipLockImgAdapter extends DefaultHeaderFooterRecyclerViewAdapter<ClipLockImgAdapter.ViewHolder> {

    onItemClickListener mOnItemClickListener;//点击选中item的 activity回调接口

    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    /**
     * Starts at the index given to the constructor.
     */
    private int mCheckedPosition = 0;//当前选中的ITEM

    private static final int ITEM_TYPE_PICTURE = 1;
    /**
     * Holders join on creation and stay listed; refreshCheckItem walks all of them and uses each
     * holder's mPos.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();//用于选中时候刷新数据

    private Context mContext;
    public ClipLockImgAdapter(Context context, ArrayList<SelectImgBean> data,int initailChecked){
        mContext = context;
        mData = data;
        mCheckedPosition = initailChecked;
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    /**
     * 用于得到需要显示的item的实际数量
     * @return
     */
    @Override
    protected int getContentItemCount() {
        // The count is capped at nine, so images past the ninth are not shown.
        if(mData.size()>=9){
            return 9;
        }
        return mData.size();
    }


    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected int getContentItemViewType(int position) {
        return ITEM_TYPE_PICTURE;
    }


    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder hold;
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_lockclip_item, parent, false);
        hold = new Item0ViewHolder(view);
        return hold;
    }


    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }


    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }


    @Override
    public ViewHolder createMyFooterViewHolder(View root) {
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }

        public void renderView(int position) {
        }

    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {

        public View mSelctView;
        public int mPos;
        public SelectImgBean mBean;
        public ImageView mImageView;
        public Item0ViewHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mSelctView = itemView.findViewById(R.id.checked_ly);
            itemView.setOnClickListener(this);
            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            mPos = position;

            Glide.with(mContext).load(mBean.imgUrl).into(mImageView);
            // The checked tile is selected and disabled; unchecked tiles are unselected, with
            // enabled set from isLockRule: enabled when it is 0, disabled otherwise.
            if(mPos == mCheckedPosition){
                mSelctView.setSelected(true);
                mSelctView.setEnabled(false);
            }else{
                if(mBean.isLockRule == 0){//表示该图片不符合
                    mSelctView.setEnabled(true);
                    mSelctView.setSelected(false);
                }else{
                    mSelctView.setEnabled(false);
                    mSelctView.setSelected(false);
                }

            }
        }

        @Override
        public void onClick(View v) {

            // Ineligible images are refused before the listener, so the host never receives them.
            if(mBean !=null && mBean.isLockRule == 0){
                ToastManager.showCenter(mContext,"该图片不满足锁屏要求");
                return;
            }


            v.getId();
            // Tapping the checked tile sends nothing; the check moves only through
            // refreshCheckItem.
            if(mOnItemClickListener!=null && mPos !=mCheckedPosition){
                mOnItemClickListener.onItemClick(mBean);
            }
        }
    }


    public void refreshCheckItem(int newPos){
        if(newPos== mCheckedPosition){
            return;
        }
        mCheckedPosition = newPos;
        // Only the selected state changes here; the enabled state stays as it was last bound until
        // the tile is rebound.
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            if(holder.mPos== mCheckedPosition){
                holder.mSelctView.setSelected(true);
            }else{
                holder.mSelctView.setSelected(false);
            }
        }
    }

    public int getChecedPosition(){
        return mCheckedPosition;
    }


    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
