/*
 * Drives a grid of image cells and a camera cell, sized four across. Tapping an image makes it the
 * previewed image, and in multi-image mode it also adds the image to an ordered, numbered
 * selection of at most nine. Rows with view type 0 get Item0ViewHolder and any other type gets
 * Item1ViewHolder. Each Item0ViewHolder registers itself in mHolders, and the click and
 * mode-change code walk that list to update badges directly instead of rebinding rows. The preview
 * bean, the selection list and the mode flag are shared by all cells, and changes are reported
 * through the two listener interfaces.
 */
package com.gartelin.haokanugc.uploadimg.select_v2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.util.ArrayList;
import java.util.List;

//这里支持多张和单张选择逻辑
public class SelectImgAdapter extends DefaultHeaderFooterRecyclerViewAdapter<SelectImgAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, and row count, view types and listener
     * positions all come from that list.
     */
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    /**
     * Compared by reference (==), so a different bean object with the same data does not count as
     * the previewed one.
     */
    private SelectImgBean mPreviewImgBean; //正在预览的imgbean
    /**
     * List order is the numbering order: refreshNumSort gives the entry at index i the number i +
     * 1. getSelectData hands out this same list.
     */
    private ArrayList<SelectImgBean> mSelectData = new ArrayList<>(); //已经选择bean
    /**
     * Filled by the Item0ViewHolder constructor and not cleared anywhere here, so the loops over
     * it also reach holders that are not currently on screen.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<>();

    private boolean mIsMultPicMode = false; // 是否使用多图编辑模式
    /**
     * Side length in pixels of each square cell, used as the row height by both holder types.
     */
    private int mItemH = 0;

    onSelectImghangeListener mOnSelectImgChangeListener = null;
    onCameraClikListener mOnCameraClikListener = null;

    public interface onSelectImghangeListener {
        void onSelectChange(SelectImgBean img, int position, View view);
    }

    public interface onCameraClikListener {
        void onClickCamera();
    }

    public SelectImgAdapter(Context context, ArrayList<SelectImgBean> data) {
        this.mContext = context;
        this.mData = data;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int margin = DisplayUtil.dip2px(mContext, 3.0f);
        // For example, a screen 1080 px wide with a 9 px margin gives (1080 - 9) / 4 = 267.75,
        // which is truncated to 267.
        mItemH = (int) ((displayMetrics.widthPixels - margin) / (float) 4);
    }

    public void setPreviewImgBean(SelectImgBean previewImgBean) {
        this.mPreviewImgBean = previewImgBean;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The bean's type field chooses the holder: 0 gives an image cell and any other value
        // gives the camera cell.
        return mData.get(position).type;
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Only the exact value 0 inflates the image layout, and every other type falls through to
        // the camera layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_selectimg_item, parent, false);
            holder = new Item0ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_selectimg_item1, parent, false);
            holder = new Item1ViewHolder(view);
        }
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing in the base class, so footer holders made by createMyFooterViewHolder bind
         * as no-ops.
         */
        public void renderView(int position) {

        }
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
    public ViewHolder createMyFooterViewHolder(View view) {
        return new ViewHolder(view);
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public TextView mTvCheckPos; //多图勾选情况下，选择的圆圈角标
        public ImageView mMultiDefaultChoiceView; //多图勾选情况下，默认未选择时的显示图
        public View mPreviewLayout; //预览状态下的角标
        public SelectImgBean mBean;

        public Item0ViewHolder(View rootView) {
            super(rootView);
            // If the inflated view has no params yet, new square params are made. Otherwise only
            // the height is forced and the layout's width is kept.
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(mItemH, mItemH);
            }
            params.height = mItemH;
            rootView.setLayoutParams(params);

            mImageView = (ImageView) rootView.findViewById(R.id.imageview);
            mTvCheckPos = (TextView) rootView.findViewById(R.id.tv_checkpos);
            mMultiDefaultChoiceView = (ImageView) rootView.findViewById(R.id.img_default_choice);
            mPreviewLayout = rootView.findViewById(R.id.checked_ly);

            rootView.setOnClickListener(this);
            // Registering here lets clearPreviewBean, refreshNumSort and setMultPicModel update
            // this cell without a rebind.
            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            // mBean is reassigned on every bind, so a recycled holder's clicks and badges follow
            // the row it is showing now.
            mBean = mData.get(position);
            processViewState();
            Glide.with(mContext).load(mBean.imgUrl).into(mImageView);
        }

        public void processViewState() {
            if (mBean == mPreviewImgBean) {
                mPreviewLayout.setVisibility(View.VISIBLE);
            } else {
                mPreviewLayout.setVisibility(View.GONE);
            }

            if (mIsMultPicMode) {
                mMultiDefaultChoiceView.setVisibility(View.VISIBLE);
                if (mSelectData.contains(mBean)) {
                    // checkedPos is 1-based and is set either when the bean is added or by
                    // refreshNumSort.
                    mTvCheckPos.setText("" + mBean.checkedPos);
                    mTvCheckPos.setVisibility(View.VISIBLE);
                } else {
                    mTvCheckPos.setVisibility(View.GONE);
                }
            } else {
                mTvCheckPos.setVisibility(View.GONE);
                mMultiDefaultChoiceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mIsMultPicMode) { // 多图选择模式
                if (mSelectData.contains(mBean)) { //之前已经被选中
                    if (mPreviewImgBean == mBean) {  //正在预览的就是被点击的，去掉选中并显示到最后一张
                        // At least one image must stay selected, so tapping the only selected
                        // image, which is also the preview, shows a toast and changes nothing.
                        if (mSelectData.size() <= 1) {
                            ToastManager.showShort(mContext, mContext.getString(R.string.selectimgmin));
                            return;
                        }

                        // The order of these steps matters: remove the bean, hide every preview
                        // badge, renumber, then preview the new last entry. For example, with [A,
                        // B, C] and B previewed, tapping B leaves [A, C] numbered 1 and 2, and C
                        // becomes the preview.
                        mSelectData.remove(mBean); //修改数据
                        mTvCheckPos.setVisibility(View.GONE);
                        clearPreviewBean();

                        refreshNumSort();
                        SelectImgBean lastBean = mSelectData.get(mSelectData.size() - 1); //选择数据的最后一个数据
                        mPreviewImgBean = lastBean;  //当前预览数据=回馈数据
                        Item0ViewHolder lastHolder = null;
                        for (int i = 0; i < mHolders.size(); i++) {
                            Item0ViewHolder holder = mHolders.get(i);
                            // Holders are matched by imgId here rather than by identity. Every
                            // matching holder gets the selected state and is made visible.
                            if (lastBean.imgId.equals(holder.mBean.imgId)) {
                                holder.mPreviewLayout.setSelected(true);
                                holder.mPreviewLayout.setVisibility(View.VISIBLE);
                                lastHolder = holder;
                            }
                        }
                        if (lastHolder != null) {
                            lastHolder.mPreviewLayout.setVisibility(View.VISIBLE);
                        }

                        if (mOnSelectImgChangeListener != null) {
                            // If lastBean is not in mData, indexOf returns -1 and the listener
                            // gets 0 instead. The view argument is null when no registered holder
                            // matched.
                            int position = mData.indexOf(lastBean);
                            mOnSelectImgChangeListener.onSelectChange(lastBean, position >= 0 ? position : 0, lastHolder != null ? lastHolder.itemView : null);
                        }
                    } else { //正在预览的不是被点击的
                        // A selected image that is not being previewed only takes over the
                        // preview, and the selection and its numbers stay as they are.
                        clearPreviewBean();
                        mPreviewImgBean = mBean;  //当前预览数据=回馈数据
                        mPreviewLayout.setVisibility(View.VISIBLE);

                        if (mOnSelectImgChangeListener != null) {
                            int position = mData.indexOf(mBean);
                            mOnSelectImgChangeListener.onSelectChange(mBean, position, itemView);
                        }
                    }
                } else { //之前不被选中
                    // A tenth image is refused with a toast whose message is formatted with the
                    // limit 9.
                    if (mSelectData.size() >= 9) {
                        ToastManager.showShort(mContext, mContext.getString(R.string.selectimgmax, 9));
                        return;
                    }

                    clearPreviewBean();
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPreviewImgBean = mBean;  //当前预览数据=回馈数据

                    mSelectData.add(mBean); //修改数据
                    // The new entry is numbered by the list size, so the third image added shows
                    // 3.
                    mBean.checkedPos = mSelectData.size();
                    mTvCheckPos.setText("" + mBean.checkedPos);
                    mTvCheckPos.setVisibility(View.VISIBLE);

                    if (mOnSelectImgChangeListener != null) {
                        int position = mData.indexOf(mBean);
                        mOnSelectImgChangeListener.onSelectChange(mBean, position, itemView);
                    }
                }
            } else { // 非多图选择模式，不重复通知
                // In single mode, tapping the image already previewed returns early, so the
                // listener is not notified again for the same image.
                if (mPreviewImgBean == mBean) {
                    return;
                }

                clearPreviewBean();
                mPreviewLayout.setVisibility(View.VISIBLE);
                mPreviewImgBean = mBean; //当前预览数据=回馈数据

                if (mOnSelectImgChangeListener != null) {
                    int position = mData.indexOf(mBean);
                    mOnSelectImgChangeListener.onSelectChange(mBean, position, itemView);
                }
            }
        }
    }

    // 重排序标注
    public void refreshNumSort() {
        // First renumbers every selected bean 1..n in list order, then updates the number text on
        // each registered holder whose bean is still selected.
        for (int i = 0; i < mSelectData.size(); i++) {
            SelectImgBean bean = mSelectData.get(i);
            bean.checkedPos = i + 1;
        }

        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            if (mSelectData.contains(holder.mBean)) {
                holder.mTvCheckPos.setText("" + holder.mBean.checkedPos);
            }
        }
    }

    // 清除预览标注
    private void clearPreviewBean() {
        // Hides the preview badge on every registered holder and drops the preview. Each caller
        // then sets a new preview bean.
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder item0ViewHolder = mHolders.get(i);
            item0ViewHolder.mPreviewLayout.setVisibility(View.GONE);
        }
        mPreviewImgBean = null;
    }

    public SelectImgBean getmPreviewImgBean() {
        return mPreviewImgBean;
    }

    // 外部多图模式发生改变
    public void setMultPicModel(boolean isMultPicModel) {
        // The mode can only change while a preview bean exists, and a call with the current mode
        // returns early.
        if (mPreviewImgBean == null) {
            return;
        }

        if (isMultPicModel == mIsMultPicMode) {
            return;
        }

        mIsMultPicMode = isMultPicModel;

        // Entering multi-image mode seeds the selection with the current preview as number 1, and
        // leaving it empties the selection.
        if (mIsMultPicMode) {
            mSelectData.clear();
            mSelectData.add(mPreviewImgBean); //修改数据
            refreshNumSort();
        } else {
            mSelectData.clear();
        }

        // Restyles every registered holder so the badges match the new mode and selection.
        for (int i = 0; i < mHolders.size(); i++) {
            mHolders.get(i).processViewState();
        }
    }

    // 当前是否多图编辑模式
    public boolean isMultPicMode() {
        return mIsMultPicMode;
    }

    public ArrayList<SelectImgBean> getSelectData() {
        return mSelectData;
    }

    class Item1ViewHolder extends ViewHolder implements View.OnClickListener {
        public Item1ViewHolder(View rootView) {
            super(rootView);
            rootView.setOnClickListener(this);
            // The camera cell uses the same square row height as the image cells.
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(mItemH, mItemH);
            }
            params.height = mItemH;
            rootView.setLayoutParams(params);
        }

        @Override
        public void renderView(int position) {

        }

        @Override
        public void onClick(View v) {
            // Taps that CommonUtil.isQuickClick flags are dropped before the listener is called.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if (mOnCameraClikListener != null) {
                mOnCameraClikListener.onClickCamera();
            }
        }
    }

    /**
     * The listener receives the bean, its index in the data list and the clicked cell view.
     */
    public void setOnSelectImgtChangeListener(onSelectImghangeListener listener) {
        this.mOnSelectImgChangeListener = listener;
    }

    public void setOnCameraClikListener(onCameraClikListener listener) {
        this.mOnCameraClikListener = listener;
    }
}
