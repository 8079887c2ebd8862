/*
 * Backs a photo and video picker grid: an optional single header row of saved drafts, then one
 * cell per SelectImgBean, picked by the bean's type (camera entry, square image/video cell, or
 * tall wallpaper/story cell). All cells share one previewed bean (mPreviewImgBean), and in
 * multi-pick mode an ordered selection list (mSelectData) whose position numbers are shown as
 * badges. Every created holder is kept in mHolders or mWallpaperHolders, so a click can hide the
 * frame on the other cells directly instead of rebinding. Taps change this shared state first and
 * then report the result through OnSelectListener, with the grid position or the tapped draft.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.ScaleUtils;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftManagerActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftUploadModel;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

/**
 * RecyclerView adapter built on DefaultHFRecyclerAdapter, so header rows and content rows are
 * counted and created by separate overrides.
 */
public class SelectImgAdapter extends DefaultHFRecyclerAdapter {
    /**
     * Upper bound on mSelectData in multi-pick mode; the tenth new pick is refused with a toast.
     */
    public static final int LIMIT_COUNT = 9;
    /**
     * Longest side, in pixels, that a draft thumbnail bitmap is scaled down to before filtering.
     */
    public static final int BITMAP_MAX_WH = 720;

    /**
     * Side of a square grid cell in pixels; wallpaper cells reuse it as their width.
     */
    public int mItemH;
    public ArrayList<SelectImgBean> mData = new ArrayList<>();
    /**
     * Multi-pick selection in pick order; a bean's index plus one is its badge number, kept in
     * sync by refreshNumSort.
     */
    public ArrayList<SelectImgBean> mSelectData = new ArrayList<>();
    /**
     * Type that multi-pick mode accepts; cells whose bean has another type get a cover and ignore
     * taps.
     */
    public int mSelectType;

    public Context mContext;
    /**
     * The one bean shown as previewed, across grid cells, wallpaper cells and draft items; null
     * right after clearPreviewBean.
     */
    public SelectImgBean mPreviewImgBean;
    /**
     * Inflated draft item views from the last header rebuild, kept so clearPreviewBean can hide
     * their frames.
     */
    public List<View> mHeaderImgs = new ArrayList<>();
    public OnSelectListener mOnSelectListener;
    public boolean mIsForVideo;
    /**
     * Each Item0ViewHolder adds itself on construction; bulk updates walk this list rather than
     * notifying the adapter.
     */
    public List<Item0ViewHolder> mHolders = new ArrayList<>();

    public boolean mIsMultPicMode = false;
    public boolean isWallpaperMode = false, isStoryMode = false;
    public List<ItemWallpaperViewHolder> mWallpaperHolders = new ArrayList<>();
    public String mCurrentFolderName = "";
    public boolean showDraft = true;//是否展示草稿文件夹
    public int mHeaderItemW = 0;
    /**
     * Drafts for the header; null means not loaded yet, and getHeaderItemCount loads them on
     * demand.
     */
    public List<UploadBean> draftDatas;
    public GpuImageManager gpuImageManager;

    /**
     * The list passed in is held, not copied, so later changes by the caller show up in counts and
     * binds.
     */
    public SelectImgAdapter(Context mContext, ArrayList<SelectImgBean> list, boolean isForVideo) {
        this.mContext = mContext;
        this.mData = list;
        this.mIsForVideo = isForVideo;
        // Screen width less a 3 dp margin, split into four columns and truncated: 1080 px at
        // density 3 gives (1080 - 9) / 4 = 267 px.
        int mItemW = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(mContext, 3)) / 4.0f);
        mItemH = mItemW;
        // Same four-column split, taken from App.sScreenW, used for draft thumbnail widths and the
        // header height.
        mHeaderItemW = (App.sScreenW - ScaleUtils.dip2px(mContext, 3)) / 4;
        gpuImageManager = GpuImageManager.getInstance(mContext);
    }

    /**
     * Only one header holder is made and reused, so draftDatas is handed to it once; later changes
     * go through makeDatas.
     */
    @Override
    public DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int type) {
        if (header_dragt == null) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.cv_selectimg_view_header_draft, parent, false);
            header_dragt = new ItemHeader_Dragt(v, draftDatas);
        }
        return header_dragt;
    }

    public ItemHeader_Dragt header_dragt;



    /**
     * Yields at most one header row, and none in wallpaper or story mode or when drafts are
     * switched off.
     */
    @Override
    public int getHeaderItemCount() {
        if (isWallpaperMode || isStoryMode || !showDraft) {//不显示草稿入口
            return 0;
        }
        // Loads once on demand; a null result leaves the field null, so the load runs again on the
        // next count.
        if (draftDatas == null) {
            draftDatas = DraftUploadModel.getDraftUploadDataList(mContext, -1);
        }
        return draftDatas != null && draftDatas.size() > 0 ? 1 : 0;
    }

    /**
     * The view type is the bean's own type (see getContentItemViewType): 1 is the camera cell, 3
     * and 4 are tall wallpaper cells, 2 and any other value are square cells.
     */
    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int type) {
        if (type == 1) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_selectimg_item1, parent, false);
            return new Item1ViewHolder(itemView);
        }
        if (type == 2) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_selectimg_item, parent, false);
            return new Item0ViewHolder(itemView);
        }
        if (type == 3) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_selectimg_item, parent, false);
            return new ItemWallpaperViewHolder(itemView);
        }
        if (type == 4) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_selectimg_item, parent, false);
            return new ItemWallpaperViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_selectimg_item, parent, false);
        return new Item0ViewHolder(itemView);
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        return mData.get(position).getType();
    }

    /**
     * Returns the live selection list, not a copy; getSelectData below returns the same list.
     */
    public ArrayList<SelectImgBean> getSelectDatas() {
        return mSelectData;
    }


    /**
     * Square cell for images and videos that handles both single preview and multi-pick, reading
     * and writing the adapter's shared selection state.
     */
    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public TextView mTvCheckPos;
        public SelectImgBean mBean;
        public ImageView mMultiDefaultChoiceView;
        public View mSelectSign;
        public View mCoverSign;
        public View mVideoSign;
        public TextView mVideoDuration;


        public Item0ViewHolder(View itemView) {
            super(itemView);


            // Height is forced to the cell side so every row is square whatever the layout file
            // says.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(mItemH, mItemH);
            }
            layoutParams.height = mItemH;
            itemView.setLayoutParams(layoutParams);

            mImageView = itemView.findViewById(R.id.imageview);
            mTvCheckPos = itemView.findViewById(R.id.tv_checkpos);
            mMultiDefaultChoiceView = itemView.findViewById(R.id.img_default_choice);
            mSelectSign = itemView.findViewById(R.id.checked_ly);
            mCoverSign = itemView.findViewById(R.id.cover);
            mVideoSign = itemView.findViewById(R.id.videosign);
            mVideoDuration = itemView.findViewById(R.id.tv_time);
            mSelectSign.setBackground(mContext.getResources().getDrawable(R.drawable.shape_selectimg_selectsign));
            itemView.setOnClickListener(this);
            // Registering here lets clearPreviewBean, refreshNumSort and setSelectType reach this
            // cell later.
            mHolders.add(this);

        }


        /**
         * Binds the bean at position, restores frame, cover and badge from shared state, then
         * loads the image.
         */
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            processViewState();
            Glide.with(mContext).load(mBean.getImgUrl()).skipMemoryCache(false).dontAnimate().into(mImageView);
            
            // Only type 2 shows the video mark and the clipped length from formatTime.
            if (mBean.getType() == 2) {
                mVideoSign.setVisibility(View.VISIBLE);
                mVideoDuration.setText(formatTime(mBean));
            } else {
                mVideoSign.setVisibility(View.GONE);
            }
        }

        /**
         * In multi-pick mode a tap toggles selection or moves the preview; in single mode it only
         * moves the preview and reports it.
         */
        @Override
        public void onClick(View view) {
            if (mIsMultPicMode) {
                // The cover is visible when this bean's type differs from mSelectType, so the tap
                // is dropped.
                if (mCoverSign.getVisibility() == View.VISIBLE) {
                    return;//显示蒙版
                }
                if (mSelectData.contains(mBean)) {//当前是选中的
                    if (mPreviewImgBean == mBean) {//当前预览的是选中的
                        // Deselecting the previewed item: with selection [A, B, C] and B
                        // previewed, a tap on B leaves [A, C], renumbers C to 2 and moves the
                        // preview to C, the last pick.
                        if (mSelectData.size() > 1) {//选中大于1张
                            mSelectData.remove(mBean);
                            mTvCheckPos.setVisibility(View.GONE);
                            clearPreviewBean();
                            refreshNumSort();
                            // Safe to read the last element because the list held more than one
                            // item before the removal.
                            SelectImgBean lastSelectImgBean = mSelectData.get(mSelectData.size() - 1);
                            mPreviewImgBean = lastSelectImgBean;
                            Item0ViewHolder holderOfModify = null;
                            // Holders are matched by id and every match shows the frame; a cell
                            // that is not on screen is not found, so the listener may get a null
                            // view.
                            for (int i = 0; i < mHolders.size(); i++) {

                                if (lastSelectImgBean.getId().equals(mHolders.get(i).mBean.getId())) {
                                    holderOfModify = mHolders.get(i);
                                    holderOfModify.mSelectSign.setVisibility(View.VISIBLE);
                                }
                            }
                            if (mOnSelectListener != null) {
                                int position = mData.indexOf(lastSelectImgBean);
                                mOnSelectListener.onSelectChange(lastSelectImgBean, position >= 0 ? position : 0, holderOfModify != null ? holderOfModify.itemView : null);
                            }
                        } else {
                            // In video mode the only pick may be dropped, leaving an empty
                            // selection; otherwise one item must stay selected and a toast says
                            // so.
                            if (mIsForVideo) {
                                mSelectData.remove(mBean);
                                mTvCheckPos.setVisibility(View.GONE);
                                return;
                            }
                            ToastManager.showShort(mContext, MultiLang.getString("selectimgmin", R.string.selectimgmin));
                        }
                    } else {//当前只是选中，预览无在此，当前点击有预览事件效果
                        // Already selected but not previewed: only the preview moves here, the
                        // selection and numbering stay as they are.
                        clearPreviewBean();//清空其他选中标记
                        mPreviewImgBean = mBean;
                        mSelectSign.setVisibility(View.VISIBLE);
                        if (mOnSelectListener != null) {
                            mOnSelectListener.onSelectChange(mBean, mData.indexOf(mBean), this.itemView);
                        }
                    }
                } else {//先前未选中
                    // New pick: refused once LIMIT_COUNT items are selected; otherwise appended,
                    // so with three picks this one is numbered 4.
                    if (mSelectData.size() >= LIMIT_COUNT) {
                        ToastManager.showShort(mContext, MultiLang.getStubText("selectimgmax", R.string.selectimgmax, String.valueOf(LIMIT_COUNT)));
                        return;
                    }
                    clearPreviewBean();
                    mSelectSign.setVisibility(View.VISIBLE);
                    mPreviewImgBean = mBean;
                    mSelectData.add(mBean);
                    mBean.setCheckedPos(mSelectData.size());
                    mTvCheckPos.setText(mBean.getCheckedPos() + "");
                    mTvCheckPos.setVisibility(View.VISIBLE);
                    if (mOnSelectListener != null) {
                        int position = mData.indexOf(mBean);
                        mOnSelectListener.onSelectChange(mBean, position, this.itemView);
                    }
                }
            } else {
                // Tapping the current preview again does nothing and sends no callback.
                if (mPreviewImgBean == mBean) {
                    return;
                }
                clearPreviewBean();
                mSelectSign.setVisibility(View.VISIBLE);
                mPreviewImgBean = mBean;
                if (mOnSelectListener != null) {
                    int position = mData.indexOf(mBean);
                    mOnSelectListener.onSelectChange(mBean, position, this.itemView);
                }
            }
        }

        /**
         * Recomputes visibility from shared state alone, so it can run on bind and after any mode
         * or selection change.
         */
        public void processViewState() {
            if (mBean == null) {
                return;
            }
            // The frame normally follows the preview bean; in multi-pick mode the last pick is
            // framed too, even if the preview is elsewhere.
            if (mBean == mPreviewImgBean) {
                mSelectSign.setVisibility(View.VISIBLE);
            } else {
                mSelectSign.setVisibility(View.GONE);
            }
            if (mIsMultPicMode) {
                // Cells of another type than mSelectType get the cover, which also blocks taps in
                // onClick.
                if (mSelectType != mBean.getType()) {
                    mCoverSign.setVisibility(View.VISIBLE);
                    mMultiDefaultChoiceView.setVisibility(View.GONE);
                } else {
                    mCoverSign.setVisibility(View.GONE);
                    mMultiDefaultChoiceView.setVisibility(View.VISIBLE);
                }
                if (mSelectData.contains(mBean)) {
                    mTvCheckPos.setText(mBean.getCheckedPos() + "");
                    mTvCheckPos.setVisibility(View.VISIBLE);
                    // Only the most recent pick gets the frame here; earlier picks show just their
                    // number.
                    if (mSelectData.indexOf(mBean) == mSelectData.size() - 1) {
                        mSelectSign.setVisibility(View.VISIBLE);//选中框框
                    }
                } else {
                    mTvCheckPos.setVisibility(View.GONE);
                }
            } else {
                mTvCheckPos.setVisibility(View.GONE);
                mMultiDefaultChoiceView.setVisibility(View.GONE);
                mCoverSign.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tall cell for wallpaper and story items; it only supports single preview and keeps its own
     * holder list.
     */
    public class ItemWallpaperViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public TextView mTvCheckPos;
        public SelectImgBean mBean;
        public ImageView mMultiDefaultChoiceView;
        public View mSelectSign;
        public View mCoverSign;
        public View mVideoSign;
        public TextView mVideoDuration;

        public ItemWallpaperViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Height is 16/9 of the width, truncated: 267 px wide gives 267 * 16 / 9 = 474 px.
            final int itemW = mItemH, itemH = mItemH * 16 / 9;
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(itemW, itemH);
            }
            layoutParams.height = itemH;
            itemView.setLayoutParams(layoutParams);
            mImageView = itemView.findViewById(R.id.imageview);
            mTvCheckPos = itemView.findViewById(R.id.tv_checkpos);
            mMultiDefaultChoiceView = itemView.findViewById(R.id.img_default_choice);
            mSelectSign = itemView.findViewById(R.id.checked_ly);
            mSelectSign.setBackground(mContext.getResources().getDrawable(R.drawable.shape_selectimg_selectsign_wallpaper));
            mCoverSign = itemView.findViewById(R.id.cover);
            mVideoSign = itemView.findViewById(R.id.videosign);
            mVideoDuration = itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(this);
            mWallpaperHolders.add(this);
        }

        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            processViewState();


            Glide.with(mContext).load(mBean.getImgUrl()).into(mImageView);

            // Type 4 counts as video here and shows its clipped length.
            if (mBean.getType() == 4) {
                mVideoSign.setVisibility(View.VISIBLE);
                mVideoDuration.setText(formatTime());
            } else {
                mVideoSign.setVisibility(View.GONE);
            }
        }

        /**
         * Clip length in seconds is the kept fraction of the duration divided by 1000, and seconds
         * are floored: fractions 0.0 to 0.5 of 130000 give 65 s, shown as 1:05.
         */
        private String formatTime() {
            double total = (mBean.getVideoClicpRightPercent() - mBean.getVideoClipLeftPercent()) * mBean.getVideoDuration() / 1000.0;
            int hour = (int) (total / 3600);
            int minute = (int) ((total % 3600) / 60);
            double sec = Math.floor((total % 60));
            String timeStr = "";
            // Hours get two digits only from 10 up; 3725.6 s gives 1:02:05, and under an hour
            // minutes get two digits only from 10 up.
            if (hour > 9) {
                timeStr = String.format("%02d:%02d:%02.0f", hour, minute, sec);
            } else if (hour > 0) {
                timeStr = String.format("%01d:%02d:%02.0f", hour, minute, sec);
            } else if (minute > 9) {
                timeStr = String.format("%02d:%02.0f", minute, sec);
            } else {
                timeStr = String.format("%01d:%02.0f", minute, sec);
            }
            return timeStr;
        }

        /**
         * Moves the preview to this cell and reports it through onSelectWallpaperChange; repeat
         * taps on the preview are ignored.
         */
        @Override
        public void onClick(View view) {
            if (mPreviewImgBean == mBean) {
                return;
            }
            // Only wallpaper holders are cleared here; square cells and draft items keep their
            // frames.
            clearWallpaperPreviewBean();
            mSelectSign.setVisibility(View.VISIBLE);
            mPreviewImgBean = mBean;
            if (mOnSelectListener != null) {
                int position = mData.indexOf(mBean);
                mOnSelectListener.onSelectWallpaperChange(mBean, position, this.itemView);
            }
        }

        /**
         * Wallpaper cells never show a badge, cover or multi-pick mark; only the preview frame
         * varies.
         */
        public void processViewState() {
            if (mBean == null) {
                return;
            }
            if (mBean == mPreviewImgBean) {
                mSelectSign.setVisibility(View.VISIBLE);
            } else {
                mSelectSign.setVisibility(View.GONE);
            }
            mTvCheckPos.setVisibility(View.GONE);
            mMultiDefaultChoiceView.setVisibility(View.GONE);
            mCoverSign.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the frame on every registered square cell and every current draft item, then drops the
     * preview; callers set the new preview afterwards.
     */
    private void clearPreviewBean() {
        for (int i = 0; i < mHolders.size(); i++) {
            mHolders.get(i).mSelectSign.setVisibility(View.GONE);
        }
        for (int i = 0; i < mHeaderImgs.size(); i++) {
            mHeaderImgs.get(i).findViewById(R.id.view_choosed).setVisibility(View.GONE);
        }
        // Left null if the caller returns without choosing a new preview.
        mPreviewImgBean = null;
    }

    /**
     * Same reset for wallpaper cells only; also clears the shared preview bean.
     */
    private void clearWallpaperPreviewBean() {
        for (int i = 0; i < mWallpaperHolders.size(); i++) {
            mWallpaperHolders.get(i).mSelectSign.setVisibility(View.GONE);
        }
        mPreviewImgBean = null;
    }

    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    /**
     * Camera entry cell: square, nothing to bind, and a tap only forwards onClickCamera.
     */
    public class Item1ViewHolder extends DefaultViewHolder implements View.OnClickListener {

        public Item1ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(mItemH, mItemH);
            }
            layoutParams.height = mItemH;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void renderView(int position) {

        }

        @Override
        public void onClick(View view) {
            // Skips the tap when CommonUtil.isQuickClick reports it for this view, so repeat taps
            // do not open the camera twice.
            if (CommonUtil.isQuickClick(view)) {
                return;
            }
            if (mOnSelectListener != null) {
                mOnSelectListener.onClickCamera();
            }
        }
    }

    /**
     * Callbacks fired after the shared state is updated; positions come from mData.indexOf, and
     * onSelectHeader gets the whole draft, not a single image.
     */
    public interface OnSelectListener {
        void onSelectChange(SelectImgBean bean, int position, View imgView);

        void onClickCamera();

        void onSelectHeader(UploadBean uploadBean);

        void onSelectWallpaperChange(SelectImgBean bean, int position, View imgView);
    }

    public SelectImgBean getmPreviewImgBean() {
        return mPreviewImgBean;
    }

    /**
     * Header row with up to four draft thumbnails, a link to the draft manager and an overlay that
     * blocks draft picks while multi-pick is on.
     */
    public class ItemHeader_Dragt extends DefaultViewHolder implements View.OnClickListener {
        public TextView tv_draft_count, tv_album_current;
        public RelativeLayout rl_draft_all;
        public LinearLayout ll_content_of_draft;
        public View refuse_choose_draft;

        public ItemHeader_Dragt(View itemView, List<UploadBean> datas) {
            super(itemView);
            TextView tv_draft = itemView.findViewById(R.id.draft);
            tv_draft.setText(MultiLang.getString("draft", R.string.draft));
            rl_draft_all = itemView.findViewById(R.id.rl_draft_all);
            ViewGroup.LayoutParams layoutParams = rl_draft_all.getLayoutParams();
            // Row height is one header cell width plus 65 dp for the labels around it.
            layoutParams.height = mHeaderItemW + ScaleUtils.dip2px(mContext, 65);
            rl_draft_all.setLayoutParams(layoutParams);
            tv_draft_count = itemView.findViewById(R.id.tv_draft_count);
            tv_album_current = itemView.findViewById(R.id.tv_album_current);
            ll_content_of_draft = itemView.findViewById(R.id.ll_content_of_draft);
            refuse_choose_draft = itemView.findViewById(R.id.refuse_choose_draft);
            tv_draft_count.setOnClickListener(this);
            refuse_choose_draft.setOnClickListener(this);
            // Starts unblocked; setMultPicModel later passes false to show the overlay.
            enableUse(true);
            makeDatas(datas);
        }

        /**
         * The overlay has this holder as its click listener and onClick ignores its id, so while
         * visible it swallows taps on the drafts under it.
         */
        public void enableUse(boolean isEnable) {
            refuse_choose_draft.setVisibility(isEnable ? View.GONE : View.VISIBLE);
        }

        @SuppressLint("SetTextI18n")
        public void makeDatas(List<UploadBean> data) {
            if (data != null && data.size() > 0) {
                rl_draft_all.setVisibility(View.VISIBLE);
                tv_draft_count.setText(MultiLang.getString("draftManager", R.string.draftManager) + "（" + data.size() + "）");
                tv_album_current.setText(mCurrentFolderName);
                refreshDatasOfDraft(data);
            } else {
                rl_draft_all.setVisibility(View.GONE);
            }
        }

        public void showCurrentFolderName() {
            if (tv_album_current != null) {
                tv_album_current.setText(mCurrentFolderName);
            }
        }

        /**
         * Rebuilds the thumbnails from scratch and resets mHeaderImgs so frame clearing only sees
         * the new views.
         */
        private void refreshDatasOfDraft(List<UploadBean> data) {
            if (data != null && data.size() > 0) {
                ll_content_of_draft.removeAllViews();
                mHeaderImgs.clear();
                for (UploadBean uploadBean : data) {
                    // Each draft adds two children, thumbnail and spacer, so the counts 0, 2, 4
                    // and 6 admit four drafts and the fifth sees 8.
                    if (ll_content_of_draft.getChildCount() < 7) {
                        // The draft's first image stands for the whole draft in preview matching
                        // and type badges.
                        final SelectImgBean mBean = uploadBean.imgList.get(0);
                        // A null first image ends the whole rebuild here, so later drafts are not
                        // added.
                        if (mBean == null) {
                            return;
                        }

                        View chid_drift_item = LayoutInflater.from(mContext).inflate(R.layout.cv_selectimg_view_header_draft_item, null, false);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chid_drift_item.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new LinearLayout.LayoutParams(mHeaderItemW, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                        layoutParams.weight = (mHeaderItemW);
                        chid_drift_item.setLayoutParams(layoutParams);

                        RelativeLayout rl_draft_out = chid_drift_item.findViewById(R.id.rl_draft);
                        final ImageView img_draft = chid_drift_item.findViewById(R.id.img_draft);
                        ImageView img_type_group = chid_drift_item.findViewById(R.id.img_tyoe_group);
                        ImageView img_type_video = chid_drift_item.findViewById(R.id.img_type_video);
                        ImageView img_type_wp_or_story = chid_drift_item.findViewById(R.id.img_type_wp_or_story);
                        TextView tv_video_time = chid_drift_item.findViewById(R.id.tv_video_time);
                        final View view_choosed = chid_drift_item.findViewById(R.id.view_choosed);

                        // Framed when the draft's first image is the same object as the shared
                        // preview bean.
                        if (mBean == mPreviewImgBean) {
                            view_choosed.setVisibility(View.VISIBLE);
                        } else {
                            view_choosed.setVisibility(View.GONE);
                        }

                        
                        // Video drafts show their saved cover; image drafts decode the first
                        // image, scale it down and apply its saved filter.
                        if (uploadBean.isVideo) {
                            Glide.with(mContext).load(uploadBean.videoLocalCoverUrl).into(img_draft);
                        } else {
                            Glide.with(mContext).asBitmap().load(mBean.getImgUrl()).format(DecodeFormat.PREFER_ARGB_8888).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                    App.sMainHanlder.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            float scale = 1.0f;
                                            int resW = resource.getWidth();
                                            int resH = resource.getHeight();
                                            // Each axis factor is 720 divided by that side, cut to
                                            // two decimals, and the smaller one wins: 1440x1080
                                            // gives 0.50 and 0.66, so 0.5 and 720x540.
                                            float scaleW = resW > BITMAP_MAX_WH ? new BigDecimal(BITMAP_MAX_WH).divide((new BigDecimal(resW)), 2, RoundingMode.DOWN).floatValue() : 1.0f;
                                            float scaleH = resH > BITMAP_MAX_WH ? new BigDecimal(BITMAP_MAX_WH).divide((new BigDecimal(resH)), 2, RoundingMode.DOWN).floatValue() : 1.0f;
                                            scale = Math.min(scaleW, scaleH);
                                            int mWidth = (int) (resource.getWidth() * scale);
                                            int mHeight = (int) (resource.getHeight() * scale);
                                            // The thumbnail at the scaled size gets the filter
                                            // type stored on the bean before it is shown.
                                            Bitmap bitmap = gpuImageManager.filterBitmapByType(ThumbnailUtils.extractThumbnail(resource, mWidth, mHeight), mBean.getGpuFilterType());
                                            img_draft.setImageBitmap(bitmap);
                                        }
                                    });
                                }
                            });
                        }

                        // The group mark shows for drafts with more than one image; the other
                        // marks are reset first because item views are new on each rebuild.
                        img_type_group.setVisibility(uploadBean.imgList.size() > 1 ? View.VISIBLE : View.GONE);
                        img_type_video.setVisibility(View.GONE);
                        img_type_wp_or_story.setVisibility(View.GONE);
                        tv_video_time.setVisibility(View.GONE);
                        // Types 0 and 1 get no extra mark, 3 the wallpaper mark, 2 a video mark
                        // with length, and 4 both the video and story marks with length.
                        switch (mBean.getType()) {
                            case 0:
                            case 1:
                                break;
                            case 3:
                                img_type_wp_or_story.setVisibility(View.VISIBLE);
                                img_type_wp_or_story.setBackgroundResource(R.drawable.icon_big_flow_wallpaper);
                                break;
                            case 2:
                                img_type_video.setVisibility(View.VISIBLE);
                                tv_video_time.setVisibility(View.VISIBLE);
                                tv_video_time.setText(formatTimeFromDraft(uploadBean));
                                break;
                            case 4:
                                img_type_video.setVisibility(View.VISIBLE);
                                tv_video_time.setVisibility(View.VISIBLE);
                                img_type_wp_or_story.setVisibility(View.VISIBLE);
                                img_type_wp_or_story.setBackgroundResource(R.drawable.icon_big_flow_story);
                                tv_video_time.setText(formatTimeFromDraft(uploadBean));
                                break;
                            default:
                                break;


                        }
                        rl_draft_out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Does nothing when this draft is already framed or already the
                                // preview.
                                if (view_choosed.getVisibility() == View.VISIBLE) {//当前预览是自己
                                    return;
                                }
                                if (mPreviewImgBean == mBean) {
                                    return;
                                }
                                // Clears every grid and draft frame, so a draft preview replaces
                                // any grid preview.
                                clearPreviewBean();
                                view_choosed.setVisibility(View.VISIBLE);
                                mPreviewImgBean = mBean;
                                if (mOnSelectListener != null) {
                                    mOnSelectListener.onSelectHeader(uploadBean);
                                }
                            }
                        });
                        ll_content_of_draft.addView(chid_drift_item);
                        // A 1 dp transparent spacer follows each thumbnail as a gap.
                        View lin = new View(mContext);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScaleUtils.dip2px(mContext, 1), ViewGroup.LayoutParams.MATCH_PARENT);

                        lin.setLayoutParams(layoutParams2);
                        lin.setBackgroundColor(Color.TRANSPARENT);
                        ll_content_of_draft.addView(lin);
                        // Kept so clearPreviewBean can find this item's frame view by id later.
                        mHeaderImgs.add(chid_drift_item);
                    }
                }

            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void renderView(int position) {

        }

        /**
         * Only the draft count label acts here and opens DraftManagerActivity; taps on the overlay
         * land here too and fall through.
         */
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            if (CommonUtil.isQuickClick(view)) {
                return;
            }


            switch (view.getId()) {
                case R.id.tv_draft_count:
                    mContext.startActivity(new Intent(mContext, DraftManagerActivity.class));
                    break;
            }
        }
    }


    @SuppressLint("DefaultLocale")
    private String formatTimeFromDraft(UploadBean bean) {
        new DecimalFormat("00");
        double total = (bean.trimOutPoint - bean.trimInPoint) / 1E06;
        int hour = (int) (total / 3600);
        int minute = (int) ((total % 3600) / 60);
        double sec = Math.floor((total % 60));
        String timeStr = "";
        if (hour > 9) {
            timeStr = String.format("%02d:%02d:%02.0f", hour, minute, sec);
        } else if (hour > 0) {
            timeStr = String.format("%01d:%02d:%02.0f", hour, minute, sec);
        } else if (minute > 9) {
            timeStr = String.format("%02d:%02.0f", minute, sec);
        } else {
            timeStr = String.format("%01d:%02.0f", minute, sec);
        }
        return timeStr;
    }

    public boolean isWallpaperMode() {
        return isWallpaperMode;
    }

    public boolean isStoryMode() {
        return isStoryMode;
    }

    /**
     * Switches between single preview and multi-pick, and blocks draft picks in multi-pick mode.
     */
    public void setMultPicModel(boolean isMultPicMode) {
        // The header overlay is updated before the early return, so it follows the flag even when
        // the mode does not change.
        if (draftDatas != null && draftDatas.size() > 0) {
            if (header_dragt != null) header_dragt.enableUse(!isMultPicMode);
        }
        if (isMultPicMode == mIsMultPicMode) {
            return;
        }
        mIsMultPicMode = isMultPicMode;
        // Entering multi-pick turns the current preview, if any, into the only pick, numbered 1;
        // leaving it clears the selection.
        if (mIsMultPicMode) {
            if (mPreviewImgBean != null) {
                mSelectData.clear();
                mSelectData.add(mPreviewImgBean);
                refreshNumSort();
            }
        } else {
            mSelectData.clear();
        }
        // Only square cells are refreshed; wallpaper cells do not change with the mode.
        for (int i = 0; i < mHolders.size(); i++) {
            mHolders.get(i).processViewState();
        }
    }

    public void clearSelectData() {
        mSelectData.clear();
    }

    public ArrayList<SelectImgBean> getSelectData() {
        return mSelectData;
    }

    public boolean isMultPicMode() {
        return mIsMultPicMode;
    }

    /**
     * Adopts the given list itself as the selection, then renumbers it in list order.
     */
    public void resetSelectImageBean(ArrayList<SelectImgBean> selectData) {
        mSelectData = selectData;
        refreshNumSort();
        //用来重置原先的data
        if (mSelectData == null || mSelectData.size() <= 0) {
            return;
        }
        // Each pick that equals an item in mData gets number i + 1 on both objects, since the two
        // lists may hold distinct but equal beans.
        for (int i = 0; i < mSelectData.size(); i++) {

            SelectImgBean selectImgBean = mSelectData.get(i);

            if (mData.contains(selectImgBean)) {
                selectImgBean.setCheckedPos(i + 1);
                LogHelper.d("SelectPage", "resetSelectImageBean contains i:" + i);

                int index = mData.indexOf(selectImgBean);
                mData.get(index).setCheckedPos(i + 1);
            }
        }
    }

    /**
     * Updates covers on existing square cells directly, without a rebind; outside multi-pick mode
     * only the stored type changes.
     */
    public void setSelectType(int mSelectType) {
        this.mSelectType = mSelectType;
        if (mIsMultPicMode) {
            for (Item0ViewHolder holder : mHolders) {
                if (mSelectType != holder.mBean.getType()) {
                    holder.mCoverSign.setVisibility(View.VISIBLE);
                    holder.mMultiDefaultChoiceView.setVisibility(View.GONE);
                } else {
                    holder.mCoverSign.setVisibility(View.GONE);
                    holder.mMultiDefaultChoiceView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public int getHolderSize() {
        return mHolders.size();
    }

    public void setStoryMode(boolean isStoryMode) {
        this.isStoryMode = isStoryMode;
    }

    public void setWallpaperMode(boolean isWallpaperMode) {
        this.isWallpaperMode = isWallpaperMode;
    }

    /**
     * Stores the folder name and updates the header label at once when the header exists.
     */
    public void setmCurrentFolderName(String mCurrentFolderName) {
        this.mCurrentFolderName = mCurrentFolderName;
        if (header_dragt != null) {
            header_dragt.showCurrentFolderName();
        }
    }

    public void enableShowDraft(boolean showDraft) {
        this.showDraft = showDraft;
    }

    public List<UploadBean> getDraftDatas() {
        return draftDatas;
    }

    /**
     * Only stores the list; the header keeps its old thumbnails until refreshDatasInHeaderView
     * runs.
     */
    public void setDraftDatas(List<UploadBean> draftDatas) {
        this.draftDatas = draftDatas;
    }

    public void refreshDatasInHeaderView() {
        if (header_dragt != null) {
            header_dragt.makeDatas(draftDatas);
        }
    }

    /**
     * Seconds here are rounded to the nearest whole second instead of floored: 125.4 s gives
     * 2:05.
     */
    @SuppressLint("DefaultLocale")
    private String formatTime(SelectImgBean bean) {
        double total = (bean.getVideoClicpRightPercent() - bean.getVideoClipLeftPercent()) * bean.getVideoDuration() / 1000.0;
        total = Math.round(total);

        int hour = (int) (total / 3600);
        int minute = (int) ((total % 3600) / 60);
        // divideAndRemainder by 60 gives the whole seconds left after full minutes: 3725 gives 5,
        // shown as 1:02:05.
        BigDecimal is[] = new BigDecimal(total).divideAndRemainder(new BigDecimal(60));
        double sec = is[1].doubleValue();
        String timeStr = "";
        if (hour > 9) {
            timeStr = String.format("%02d:%02d:%02.0f", hour, minute, sec);
        } else if (hour > 0) {
            timeStr = String.format("%01d:%02d:%02.0f", hour, minute, sec);
        } else if (minute > 9) {
            timeStr = String.format("%02d:%02.0f", minute, sec);
        } else {
            timeStr = String.format("%01d:%02.0f", minute, sec);
        }
        return timeStr;

    }

    /**
     * Numbers picks 1..n in list order, copies each number to the equal bean in mData, then
     * rewrites the badge text of visible selected cells.
     */
    public void refreshNumSort() {
        for (int i = 0; i < mSelectData.size(); i++) {
            mSelectData.get(i).setCheckedPos(i + 1);
            // A pick missing from mData, for example after a folder switch, still gets its number
            // but no grid bean is updated.
            int index = mData.indexOf(mSelectData.get(i));
            if (index >= 0) {
                mData.get(index).setCheckedPos(i + 1);
            }
        }

        // Only badge text changes here; whether a badge is visible is left to processViewState and
        // onClick.
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holderTemp = mHolders.get(i);
            if (mSelectData.contains(holderTemp.mBean)) {
                String pos = String.valueOf(holderTemp.mBean.getCheckedPos());
                holderTemp.mTvCheckPos.setText(pos);
            }
        }
    }

    /**
     * Sets the preview without touching frames; cells show it on their next processViewState or
     * bind.
     */
    public void setPreviewImgBean(SelectImgBean mPreviewImgBean) {
        this.mPreviewImgBean = mPreviewImgBean;
    }
}
