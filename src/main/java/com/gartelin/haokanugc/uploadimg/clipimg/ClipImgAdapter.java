/*
 * Drives the horizontal thumbnail strip of chosen images. It shows one picture tile per
 * SelectImgBean, followed by a single add tile while fewer than nine images exist. The adapter
 * holds the checked position and edit mode itself, and pushes changes straight into every created
 * picture holder through mHolders instead of rebinding. Picture taps go to the host through
 * onItemClickListener, and add and delete taps go through onItemAdd_Delete_ClickListener. A tap
 * never changes data or the check by itself; that happens only when deleteItem or refreshCheckItem
 * is called.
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
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.util.ArrayList;

public class ClipImgAdapter extends DefaultHeaderFooterRecyclerViewAdapter<ClipImgAdapter.ViewHolder> {

    onItemClickListener mOnItemClickListener;//点击选中item的 activity回调接口
    public onItemAdd_Delete_ClickListener mOnItemAddDeleteClickListener;//点击删除或者添加item的 activity回调接口

    /**
     * Replaced by the caller's list in the constructor, so deleteItem removes from the caller's
     * own list.
     */
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    private boolean mIsEditMode;//是否正在设置删除样式
    /**
     * Index into mData; a picture holder shows its check mark only when its mPos equals this
     * value.
     */
    private int mCheckedPosition = 0;//当前选中的ITEM ，默认是第一个

    private static final int ITEM_TYPE_PICTURE = 1;
    private static final int ITEM_TYPE_ADD = 2;
    /**
     * Holders join this list when constructed and are never removed, so the refresh loops below
     * update every picture holder created so far and rely on each holder's mPos to pick the
     * checked one.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();//用于删除或者选中时候刷新数据

    private Context mContext;
    public ClipImgAdapter(Context context, ArrayList<SelectImgBean> data){
        mContext = context;
        mData = data;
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
        // Nine images fill the strip and the add tile is dropped; below that one extra slot is
        // counted for it, e.g. 3 images give 4 items.
        if(mData.size()>=9){
            return 9;
        }
        return mData.size() + 1;
    }


    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected int getContentItemViewType(int position) {
        //此处设置两个viewType，
        //点击添加图片的地方使用ITEM_TYPE_ADD，然后其他真实图片的使用ITEM_TYPE_PICTURE
        if(position == mData.size()){
            return ITEM_TYPE_ADD;
        }
        return ITEM_TYPE_PICTURE;
    }


    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder hold;
        if(viewType == ITEM_TYPE_PICTURE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_clipimg_item, parent, false);
            hold = new Item0ViewHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_clipimg_item_add, parent, false);
            hold = new AddViewHolder(view);
        }
        return hold;
    }


    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        // Dispatches through the holder's own renderView, so the add tile binds nothing and
        // picture tiles load their bean.
        holder.renderView(position);
    }


    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }


    @Override
    public ViewHolder createMyFooterViewHolder(View root) {
        // Footers use the plain ViewHolder, whose renderView does nothing.
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }

        public void renderView(int position) {
        }

    }

    /**
     * 点击添加图片的item
     */
    public class AddViewHolder extends ViewHolder implements View.OnClickListener{

        public AddViewHolder(View itemView) {
            super(itemView);
            // The whole tile acts as the add button.
            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
        }

        @Override
        public void onClick(View view) {
            LogHelper.e("times","-----AddViewHolder Onclick");
            if(mOnItemAddDeleteClickListener!=null){
                mOnItemAddDeleteClickListener.onItemAddClick();
            }

        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        public ImageView mIvChecked;
        public ImageView mIvDelete;
        public int mPos;
        public SelectImgBean mBean;
        public ImageView mImageView;
        public Item0ViewHolder(View itemView) {
            super(itemView);

            mIvChecked = (ImageView) itemView.findViewById(R.id.iv_checked);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mIvDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            itemView.setOnClickListener(this);
            mIvDelete.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            // Keeps the bound position and bean so the click handlers and the refresh loops can
            // use them later without asking the adapter.
            mBean = mData.get(position);
            mPos = position;

            Glide.with(mContext).load(mBean.imgUrl).into(mImageView);
            if(mPos == mCheckedPosition){
                mIvChecked.setVisibility(View.VISIBLE);
            }else{
                mIvChecked.setVisibility(View.GONE);
            }
            if(mIsEditMode){
                mIvDelete.setVisibility(View.VISIBLE);
            }else{
                mIvDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The delete badge and the tile share this listener and are told apart by view id.
            int id = v.getId();
            if(id == R.id.iv_delete){
                if(mOnItemAddDeleteClickListener!=null){
                    mOnItemAddDeleteClickListener.onItemDeleteClick(mPos);
                }
            }else {
                // Tapping the tile that is already checked sends nothing; the check itself moves
                // only when the host calls refreshCheckItem.
                if(mOnItemClickListener!=null && mPos !=mCheckedPosition){
                    mOnItemClickListener.onItemClick(mBean);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Long press turns on delete badges on all tiles, which setEditMode ignores with one
            // image or fewer; returning true consumes the event so no click follows.
            setEditMode(true);
            return true;
        }
    }

    /**
     * 删除 的item时候选择的 item ，因为该item可以是第1到倒数第二个，所以选中的item改变了，
     * 所以添加该方法
     * @param pos
     */
    public void deleteItem(int pos){
        //删除数据，选中后一个,更新数据，更新check
        if(mCheckedPosition>pos){
            mCheckedPosition--;
        }
        if(mCheckedPosition>=(mData.size()-1)){
            mCheckedPosition =mData.size()-2;
        }
        // Shifts the cached positions of holders after the removed slot so later clicks and check
        // refreshes address the right index, then redraws each holder's check mark.
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            if(holder.mPos>pos){
                holder.mPos--;
            }
            if(holder.mPos== mCheckedPosition){
                holder.mIvChecked.setVisibility(View.VISIBLE);
            }else{
                holder.mIvChecked.setVisibility(View.GONE);
            }
        }
        mData.remove(pos);
        notifyContentItemRemoved(pos);
    }


    public void refreshCheckItem(int newPos){
        // Selecting the same position does nothing; otherwise only check-mark visibility in
        // existing holders changes and nothing is rebound.
        if(newPos== mCheckedPosition){
            return;
        }
        mCheckedPosition = newPos;
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            if(holder.mPos== mCheckedPosition){
                holder.mIvChecked.setVisibility(View.VISIBLE);
            }else{
                holder.mIvChecked.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置是否是编辑模式
     * 编辑模式->非编辑模式 时 需要更新所有删除按钮的样式
     * @param isEdit
     */
    public void setEditMode(boolean isEdit){
        if(isEdit){
            // Entering edit mode needs at least two images, so the only remaining image is never
            // offered for deletion; leaving edit mode is always allowed.
            if(mData.size()<=1){
                return;//少于或等于一个不能进入此编辑模式
            }
        }
        mIsEditMode = isEdit;
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            if(mIsEditMode){
                holder.mIvDelete.setVisibility(View.VISIBLE);
            }else{
                holder.mIvDelete.setVisibility(View.GONE);
            }
        }

    }

    public boolean getEditMode(){
        return mIsEditMode;
    }

    public int getChecedPosition(){
        return mCheckedPosition;
    }


    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemAddDeleteClickListener(onItemAdd_Delete_ClickListener listener) {
        mOnItemAddDeleteClickListener = listener;
    }

    public interface onItemAdd_Delete_ClickListener{

        /**
         * 点击添加 图片
         */
        void onItemAddClick();

        /**
         * 点击删除
         * @param pos
         */
        void onItemDeleteClick(int pos);


    }
}
