/*
 * Turns a list of three-tile rows into RecyclerView items and, on the home page (typeId 0),
 * autoplays one video through a FindVideoManager. Each row's type picks its layout: types 1 and 2
 * pair one big tile with two small ones, and any other type shows three small tiles, with tile
 * sizes taken from thirds of the screen width. Scroll callbacks store the RecyclerView and its
 * scroll state, then schedule a delayed attempt that scans the attached holders and hands the
 * topmost centered big-tile row to the manager. Holders register themselves in mHolders so
 * notifyItem can re-render a bean's row, and the TextureView of each home-page big-tile row
 * forwards its surface events to the manager. The lifecycle methods pause, resume or release
 * playback and switch exposure tracking on or off.
 */
package com.cyberia.gartelin.haokanugc.find_v2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.ExposureItem;
import com.cyberia.gartelin.eventtracking.ItemExposureHelper;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.EmptyResultModel;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class FindView_VPItem_Adapter extends DefaultHFRecyclerAdapter {
    /**
     * Callback for a tile tap; it receives the tapped ImageView and that tile's DetailPageBean.
     */
    public interface itemClickListener{
        void onItemClick(View view, Object o);
    }
    public String TAG = "FindView_VPItem_Adapter";
    public Context mContext;
    public FindView_VPItem_Adapter.itemClickListener mOnItemClickListener;
    /**
     * Rows backing the adapter; getContentItemCount and getContentItemViewType read this list
     * directly.
     */
    public ArrayList<FindView_VPItem_CardBean> mData = new ArrayList<>();
    /**
     * mItemW is the side of a small square tile, and mBigItemW is the side of the big tile, which
     * spans two small tiles plus the gap between them.
     */
    public int mItemW;
    public int mBigItemW;
    /**
     * Every holder this adapter has created; entries are only added, in the holder constructor, so
     * notifyItem also reaches holders that are off screen.
     */
    public ArrayList<FindView_VPItem_Adapter.ItemView1Holder> mHolders = new ArrayList<>();
    /**
     * Holders currently attached to the window, kept up to date by onViewAttachedToWindow and
     * onViewDetachedFromWindow; attempPlayVideo picks its target from this list.
     */
    public ArrayList<FindView_VPItem_Adapter.ItemView1Holder> mAttachHolders = new ArrayList<>();

    public FindVideoManager mFindViewVideoManager;
    /**
     * Latest state from onScrollStateChange; it starts at 0, which equals
     * RecyclerView.SCROLL_STATE_IDLE.
     */
    public int mRecyclerState = 0;
    public LinearLayoutManager mRecyclerManager;
    /**
     * Set only by onScrollStateChange and onScrolled; attempPlayVideo measures against its height,
     * so one of those must have run before an attempt fires.
     */
    public RecyclerView mRecyclerView;

    /**
     * typeId 0 marks the home page; only then are the video views bound and playVideo allowed to
     * schedule anything.
     */
    public FindTypeBean mFindTypeBean;
    /**
     * Asked for isResumed before any autoplay attempt.
     */
    public BaseCustomView mFindItemView;
    //事件追踪
    public ItemExposureHelper itemExposureHelper;
    public List<ExposureItem<DetailPageBean>> exposureItemList = new ArrayList<>();

    public FindView_VPItem_Adapter(BaseActivity context, FindTypeBean findTypeBean, BaseCustomView findItemView, ArrayList<FindView_VPItem_CardBean> list) {
        this.mContext = context;
        this.mData = list;
        this.mFindTypeBean = findTypeBean;
        this.mFindItemView = findItemView;

        // Three tiles fill the screen width with two 1dp gaps. For example, on a 1080px screen
        // where 2dp is 6px, (1080-6)/3 = 358px.
        mItemW = (App.sScreenW - DisplayUtil.dip2px(context,2))/3;
        // The big tile covers two small tiles plus the 1dp gap between them: with 358px tiles and
        // 1dp = 3px, 2*358+3 = 719px, so it is as tall as two stacked small tiles.
        mBigItemW =  mItemW*2 + DisplayUtil.dip2px(context,1);

        // Created for every tab, although the autoplay path is only scheduled on the home page.
        mFindViewVideoManager = new FindVideoManager(context);

    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    /**
     * Replaces only the list reference and notifies nothing, so a refresh has to be triggered
     * separately.
     */
    public void setData(ArrayList<FindView_VPItem_CardBean> list) {
        mData = list;
    }

    /**
     * Posted by playVideo; it is kept in one field so that removeCallbacks can cancel a pending
     * attempt.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            attempPlayVideo();
        }
    };

    /**
     * Chooses the row to autoplay. Among attached holders whose vertical center lies inside the
     * RecyclerView, it keeps the one with the smallest adapter position whose bean type is 1 or 2.
     * For example, if rows at positions 4 and 5 are both centered on screen and both type 1,
     * position 4 wins. Nothing happens while the page is not resumed or when no holder is
     * attached.
     */
    private void attempPlayVideo(){
        LogHelper.d("attempPlayVideo",  " test attempPlayVideo:"+mAttachHolders.size() + ","+mFindItemView.isResumed());

        if(mAttachHolders.size() > 0 && mFindItemView.isResumed() ){
            // Runs while idle or dragging, but not during a fling's SCROLL_STATE_SETTLING.
            if(mRecyclerState == RecyclerView.SCROLL_STATE_DRAGGING || mRecyclerState == RecyclerView.SCROLL_STATE_IDLE){

                ItemView1Holder targetHolder = null;
                for(ItemView1Holder 	holder : mAttachHolders){
                    if(holder instanceof ItemView1Holder){
                        // getTop is relative to the RecyclerView, so the center is compared with 0
                        // and the list height; a row more than half scrolled off the top has a
                        // negative center and is skipped.
                        int center = holder.itemView.getTop() + holder.itemView.getHeight()/2;
                        if(center >= 0 && center <= mRecyclerView.getHeight()){
                            if(targetHolder == null || targetHolder.mPosition > holder.mPosition){
                                if (holder.mBean != null && (holder.mBean.type == 1 || holder.mBean.type == 2)) {
                                    targetHolder = holder;
                                }
                            }
                        }

                    }
                }
                // The hand-off is skipped when isThis reports the chosen holder as the manager's
                // current one.
                if(mFindViewVideoManager != null && !mFindViewVideoManager.isThis(targetHolder) ){
                    if (targetHolder != null && targetHolder.mBean != null && (targetHolder.mBean.type == 1 || targetHolder.mBean.type == 2)) {
                        mFindViewVideoManager.videoLayoutClick(targetHolder);
                        if (targetHolder.mBean.type == 1 && targetHolder.mBean.detailPageBeans.length>1) {
                            DetailPageBean detailPageBean = targetHolder.mBean.detailPageBeans[1];

                        }
                    }
                }
            }
        }
    }

    /** Pauses the row videos when the page goes to the background. */
    public void pause() {
        if (mFindViewVideoManager != null) {
            mFindViewVideoManager.onPause();
        }
    }

    /** Lets the row videos play again when the page comes back. */
    public void resume() {
        if (mFindViewVideoManager != null) {
            mFindViewVideoManager.onResume();
        }
    }

    /**
     * Debounces play attempts: each call cancels the pending attempt and reposts it, so a burst of
     * onScrolled calls yields a single attempt 400 ms after the last one. Non-home tabs return at
     * once.
     */
    public void playVideo(){
        if(mFindTypeBean.typeId != 0) return;
        App.sMainHanlder.removeCallbacks(mRunnable);
        App.sMainHanlder.postDelayed(mRunnable,400);
    }

    /**
     * Stores the view, layout manager and state for attempPlayVideo, and schedules an attempt once
     * scrolling comes to rest.
     */
    public void onScrollStateChange(RecyclerView recyclerView,LinearLayoutManager recycleManager,int newState) {
        this.mRecyclerState = newState;
        this.mRecyclerView = recyclerView;
        this.mRecyclerManager = recycleManager;
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            playVideo();
        }
    }

    /**
     * Schedules an attempt on every scroll step; the debounce in playVideo keeps only the last
     * one.
     */
    public void onScrolled(RecyclerView recyclerView,LinearLayoutManager recycleManager, int dx, int dy) {
        this.mRecyclerView = recyclerView;
        this.mRecyclerManager = recycleManager;

        playVideo();
    }

    /**
     * Re-renders the tiles of every holder showing p_bean. Beans are matched by reference, not by
     * equality, so a copied bean finds no holder.
     */
    public void notifyItem(FindView_VPItem_CardBean p_bean){
        for(int i = 0 ; i<mHolders.size(); i++){
            ItemView1Holder holder = mHolders.get(i);
            if(holder.mBean == p_bean){
                holder.renderImages();
            }
        }

    }

    public boolean isRecommendView(){
        return mFindTypeBean != null && mFindTypeBean.typeId == 0; //mFindTypeBean.typeId= 0 表示  “首页”
    }

    /**
     * Queues each non-empty videoUrl on the manager, creating a manager if the field is null, and
     * schedules an attempt only when needPlaynow is true. Beans without a video are skipped.
     */
    public void setNewVideoList(boolean needPlaynow ,List<DetailPageBean> p_new){
        LogHelper.d("playVideo","setNewVideoList: mFindTypeBean.typeId" + mFindTypeBean.topId);
        for(int i = 0 ;i<p_new.size();i++){
            DetailPageBean bean = p_new.get(i);
            if(!TextUtils.isEmpty(bean.videoUrl)){
                if(mFindViewVideoManager == null) mFindViewVideoManager = new FindVideoManager(mContext);
                mFindViewVideoManager.addVideoUrl(bean.videoUrl);
            }
        }
        if(needPlaynow){
            playVideo();
        }
    }

    //事件追踪
    public void setRecyclerView(RecyclerView view , Integer lastInterestTypeId)
    {

    }

    /**
     * The bean's type doubles as the view type. Only 1 and 2 get their own layouts, and
     * onCreateContentItemViewHolder maps every other value to the three-small-tile layout with
     * holder type 0.
     */
    @Override
    public int getContentItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public FindView_VPItem_Adapter.DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {// //三张图的情况（宽1张，窄2张）
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_findrecycleview_item1, parent, false);
            return new FindView_VPItem_Adapter.ItemView1Holder(itemView,1);
        } else if (viewType == 2) { // //三张图的情况（窄2张，宽1张）->和1的区别就是，视频和大图在不同位置而已
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_findrecycleview_item2, parent, false);
            return new FindView_VPItem_Adapter.ItemView1Holder(itemView,2);
        } else { //三张小图
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_findrecycleview_item3, parent, false);
            return new FindView_VPItem_Adapter.ItemView1Holder(itemView,0);

        }
    }

    /**
     * Marks the holder as on screen for attempPlayVideo and records its exposure.
     */
    @Override
    public void onViewAttachedToWindow(DefaultViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof ItemView1Holder) {//针对view1单独处理
            ItemView1Holder viewholder = (ItemView1Holder) holder;
            mAttachHolders.add(viewholder);
            viewholder.trackExposure();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull DefaultViewHolder holder) {
        // Detached holders leave mAttachHolders, so they can no longer be picked for autoplay.
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof ItemView1Holder) {//针对view1单独处理
            ItemView1Holder viewholder = (ItemView1Holder) holder;
            mAttachHolders.remove(holder);

        }
    }

    /**
     * Clears the three tile drawables and the video cover before the holder is reused, so a
     * recycled row does not briefly show its previous images.
     */
    @Override
    public void onViewRecycled(@NonNull DefaultViewHolder holder) {
        if (holder instanceof ItemView1Holder) {//针对view1单独处理
            ItemView1Holder viewholder = (ItemView1Holder) holder;
            ImageView[] imageViews = viewholder.mImageViews;
            ImageView[] videoImageViews = viewholder.mVideoCoverView;

            if(imageViews != null && imageViews.length>2) { //里面的item至少需要3个

                ImageView imageView = imageViews[0];
                ImageView imageView1 = imageViews[1];
                ImageView imageView2 = imageViews[2];
                if(imageView != null) {
                    imageView.setImageDrawable(null);//防止一些时候图片还是原来的，把图片设置为空的
                }
                if(imageView1 != null){
                    imageView1.setImageDrawable(null);
                }
                if(imageView2 != null){
                    imageView2.setImageDrawable(null);
                }

            }
            // mVideoCoverView always has three slots, but slot 0 is filled only for home-page
            // big-tile rows, hence the null check.
            if(videoImageViews.length >0){
                ImageView videoView = videoImageViews[0];
                if(videoView != null){
                    videoView.setImageDrawable(null);
                }
            }

        }
        super.onViewRecycled(holder);
    }

    /**
     * Runs when the page returns. It records exposure again for the visible rows, and on the home
     * page resumes the manager and calls playCurrentItemVideo. If an exposure helper is set, it
     * marks the list visible after 100 ms and reports what is on screen.
     */
    public void onResume() {

        for(ItemView1Holder holder : mAttachHolders){
            holder.trackExposure();
        }

        if(isRecommendView() && mFindViewVideoManager != null) {
            mFindViewVideoManager.onResume();
            mFindViewVideoManager.playCurrentItemVideo();
        }
        if(itemExposureHelper != null){
            App.sMainHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemExposureHelper.setIsRecyclerViewVisibleInLogic(true);
                    itemExposureHelper.handleCurrentVisibleItems();
                }
            },100);
        }
    }

    /**
     * Counterpart of onResume: pauses and stops playback on the home page, and tells any exposure
     * helper that the list is hidden before reporting the visible items.
     */
    public void onPause() {
        if(isRecommendView() && mFindViewVideoManager != null) {
            mFindViewVideoManager.onPause();
            mFindViewVideoManager.onStop();
        }
        if(itemExposureHelper != null){
            itemExposureHelper.setIsRecyclerViewVisibleInLogic(false);
            itemExposureHelper.handleCurrentVisibleItems();
        }
    }

    /**
     * Releases the video manager only on the home page.
     */
    public void onDestory() {
        if(isRecommendView() && mFindViewVideoManager != null) {
            mFindViewVideoManager.onDestory();
        }
    }

    public void setOnItemClickListener(FindView_VPItem_Adapter.itemClickListener clickListener) {
        this.mOnItemClickListener = clickListener;
    }

    /**
     * One row of three tiles. Its mType follows the layout chosen in onCreateContentItemViewHolder
     * (0, 1 or 2); on the home page a big-tile row also owns the frame, TextureView and cover that
     * the video manager uses.
     */
    public class ItemView1Holder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements  View.OnClickListener{
        public int mType;
        /**
         * Adapter position from the last renderView; attempPlayVideo compares it to find the
         * topmost candidate.
         */
        public int mPosition;
        public ImageView[] mImageViews = new ImageView[3];
        public ImageView[] mIvGroupSigns = new ImageView[3];
        public ImageView[] mIvVideoSigns = new ImageView[3];
        public ViewGroup[] mAdContainers = new ViewGroup[3];

        public FrameLayout[] mVideoLayout = new FrameLayout[3];
        public TextureView[] mTextureView = new TextureView[3];
        /**
         * The video arrays only use index 0, and they stay null unless the row is type 1 or 2 on
         * the home page.
         */
        public ImageView[] mVideoCoverView = new ImageView[3];

        public String mVideoGroupId;
        public DetailPageBean mVideoDetailBean;
        /**
         * URL last requested for each tile: the full url for the big tile, smallUrl for the
         * others.
         */
        public String[] mUrls = new String[3];
        public boolean mIsLoadedBigImg;

        public FindView_VPItem_CardBean mBean;
        /**
         * Surface wrapping this holder's SurfaceTexture; it is replaced, and the old one released,
         * whenever a new texture becomes available.
         */
        public Surface mSurface;

        public ItemView1Holder(View itemView, int type) {
            super(itemView);
            // Registers with the adapter as soon as it is built; see mHolders.
            mHolders.add(ItemView1Holder.this);
            mType = type;
            mImageViews[0] = itemView.findViewById(R.id.imageview1);
            mImageViews[1] = itemView.findViewById(R.id.imageview2);
            mImageViews[2] = itemView.findViewById(R.id.imageview3);

            mIvGroupSigns[0] = itemView.findViewById(R.id.iv_groupsign1);
            mIvGroupSigns[1] = itemView.findViewById(R.id.iv_groupsign2);
            mIvGroupSigns[2] = itemView.findViewById(R.id.iv_groupsign3);

            mIvVideoSigns[0] = itemView.findViewById(R.id.iv_videosign1);
            mIvVideoSigns[1] = itemView.findViewById(R.id.iv_videosign2);
            mIvVideoSigns[2] = itemView.findViewById(R.id.iv_videosign3);


            mAdContainers[0] = itemView.findViewById(R.id.ad1);
            mAdContainers[1] = itemView.findViewById(R.id.ad2);
            mAdContainers[2] = itemView.findViewById(R.id.ad3);


            //视频播放
            if(type == 1 || type == 2) {
                // Big-tile rows take the big tile's height, and other rows take a small tile's
                // height.
                ViewGroup.LayoutParams vlp = (ViewGroup.LayoutParams) itemView.getLayoutParams();
                vlp.height = mBigItemW;
                itemView.setLayoutParams(vlp);

                if (mFindTypeBean.typeId == 0) {//只有首页才具备播放视频能力
                    mVideoLayout[0] = itemView.findViewById(R.id.videolayout);
                    mTextureView[0] = itemView.findViewById(R.id.videoview);
                    mVideoCoverView[0] = itemView.findViewById(R.id.iv_coverview);

                    // Surface events reach the manager only when isThis matches this holder, so
                    // texture changes in other rows do not touch playback.
                    mTextureView[0].setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                            LogHelper.d(TAG, "onSurfaceTextureAvailable");
                            // The previous Surface is released before the new texture is wrapped,
                            // so each holder keeps only one live Surface.
                            if (mSurface != null) {
                                mSurface.release();
                            }
                            mSurface = new Surface(surface);
                            if (mFindViewVideoManager != null) {
                                LogHelper.d(TAG, "onSurfaceTextureAvailable 111111");
                                if (mFindViewVideoManager.isThis(ItemView1Holder.this)) {
                                    LogHelper.d(TAG, "onSurfaceTextureAvailable 222222");
                                    mFindViewVideoManager.setSurface();
                                }
                            }


                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                            LogHelper.d(TAG, "onSurfaceTextureDestroyed");
                            // Like the other callbacks, only the playing holder's texture going
                            // away stops playback.
                            if (mFindViewVideoManager != null && mFindViewVideoManager.isThis(ItemView1Holder.this)) {
                                mFindViewVideoManager.onStop();
                                mFindViewVideoManager.onClearSurfaceView();
                            }
                            // Returning true lets the TextureView release the SurfaceTexture
                            // itself after this callback.
                            return true;
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                            LogHelper.d(TAG, "onSurfaceTextureSizeChanged");
                            if (mFindViewVideoManager != null) {
                                LogHelper.d(TAG, "onSurfaceTextureSizeChanged111111111");
                                if (mFindViewVideoManager.isThis(ItemView1Holder.this)) {
                                    LogHelper.d(TAG, "onSurfaceTextureSizeChanged222222222");
                                    mFindViewVideoManager.reDraw();
                                }
                            }
                        }

                        @Override
                        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                            if (mFindViewVideoManager != null) {
                                if (mFindViewVideoManager.isThis(ItemView1Holder.this)) {
                                    mFindViewVideoManager.reDraw();
                                }
                            }
                        }
                    });

                }

            } else {
                ViewGroup.LayoutParams vlp = (ViewGroup.LayoutParams) itemView.getLayoutParams();
                vlp.height = mItemW;
                itemView.setLayoutParams(vlp);
            }


            // Sizes the tiles: the big index gets mBigItemW on both sides and the others get
            // mItemW. On the home page the video frame, TextureView and cover share the big tile's
            // LayoutParams object, so they match that tile's size.
            for (int i = 0; i < mImageViews.length; i++) {
                ImageView imageView = mImageViews[i];
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                if (isBigImage(i)) {
                    lp.width = mBigItemW;
                    lp.height = mBigItemW;
                    // The video arrays are filled at this point, because isBigImage is true only
                    // for types 1 and 2, whose branch above bound them when typeId is 0.
                    if (mFindTypeBean.typeId == 0) {
                        mVideoLayout[0].setLayoutParams(lp);
                        mTextureView[0].setLayoutParams(lp);
                        mVideoCoverView[0].setLayoutParams(lp);
                    }

                } else {
                    lp.width = mItemW;
                    lp.height = mItemW;
                }

                imageView.setLayoutParams(lp);

            }

        }
        /**
         * Index of the big tile: slot 1 for type 1 and slot 0 for type 2, while type 0 has none.
         * For example, isBigImage(1) is true for a type 1 row and false for a type 2 row.
         */
        public boolean isBigImage(int p_index) {
            if(mType ==  1 && p_index == 1) {
                return true;
            } else if(mType ==  2 && p_index == 0) {
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // Maps the tapped view to the same index into mBean.detailPageBeans that renderImage
            // used for it.
            switch (v.getId()) {
                case R.id.imageview1:
                    onClickImage(v,mBean.detailPageBeans[0]);
                    break;
                case R.id.imageview2:
                    onClickImage(v,mBean.detailPageBeans[1]);
                    break;
                case R.id.imageview3:
                    onClickImage(v,mBean.detailPageBeans[2]);
                    break;
            }

        }

        private void onClickImage(View p_view,DetailPageBean p_bean) {

            // Taps with no listener set or with an empty slot are dropped.
            if(mOnItemClickListener != null && p_bean != null){
                mOnItemClickListener.onItemClick(p_view,p_bean);
            }
        }

        /**
         * Binds one tile. An empty slot hides every overlay, clears the image and removes the
         * click listener. Otherwise the ad container is emptied and hidden, and a video sign shows
         * for type 9 beans while a group sign shows when the bean has more than one child image.
         */
        private void renderImage(int index) {
            // Indexes past the three tiles are logged and ignored.
            if(index >= mImageViews.length) {
                LogHelper.e("wangzixu","findview renderImage index >= mImageViews.length = " + index);
                return;
            }

            final DetailPageBean detailPageBean = mBean.detailPageBeans[index];
            ViewGroup adContainer = mAdContainers[index];
            ImageView imageView = mImageViews[index];
            View signView = mIvGroupSigns[index];
            View videoView = mIvVideoSigns[index];
            if (detailPageBean != null) {
                imageView.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
                adContainer.removeAllViews();

                if(detailPageBean.type == 9) {
                    videoView.setVisibility(View.VISIBLE);
                    signView.setVisibility(View.GONE);
                } else {
                    videoView.setVisibility(View.GONE);

                    List<DetailPageBean.ChildImage> childs = detailPageBean.childs;
                    if (childs != null && childs.size() > 1) {
                        signView.setVisibility(View.VISIBLE);
                    } else {
                        signView.setVisibility(View.GONE);
                    }
                }


                // The big tile loads the full url downscaled to 600x600, and the small tiles load
                // smallUrl at 300x300. Both decode as RGB_565, cache the source data on disk and
                // use the shared cross-fade.
                if (isBigImage(index)) {

                    RequestBuilder<Drawable> smallRequest = Glide.with(imageView.getContext())
                            .asDrawable()
                            .load(detailPageBean.smallUrl)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(R.color.glide_placeholder)
                            .error(R.color.glide_placeholder);

                    int type = detailPageBean.type;

                    Glide.with(imageView.getContext())
                            .asDrawable()
                            .load(detailPageBean.url)
                            .transition(DrawableTransitionOptions.withCrossFade((DrawableCrossFadeFactory) App.drawableCrossFadeFactory))
                            .skipMemoryCache(false)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(R.color.glide_placeholder)
                            .error(R.color.glide_placeholder)
                            .override(600, 600)
                            .into(imageView)
                    ;

                    mUrls[index] = detailPageBean.url;

                } else {

                    Glide.with(imageView.getContext())
                            .asDrawable()
                            .load(detailPageBean.smallUrl)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(R.color.glide_placeholder)
                            .error(R.color.glide_placeholder)
                            .override(300, 300)
                            .transition(DrawableTransitionOptions.withCrossFade((DrawableCrossFadeFactory) App.drawableCrossFadeFactory))
                            .into(imageView);

                    mUrls[index] = detailPageBean.smallUrl;

                }
                imageView.setOnClickListener(this);
            } else {
                imageView.setOnClickListener(null);
                imageView.setImageBitmap(null);
                signView.setVisibility(View.GONE);

                videoView.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
            }

        }

        public void renderImages(){

            renderImage(0);
            renderImage(1);
            renderImage(2);
        }

        /**
         * Reports the row's video group as shown, using the group id stored by the last
         * renderView.
         */
        public void onVideoStart() {
            new EmptyResultModel().groupshow(mVideoGroupId);
        }
        /**
         * Binds the row at index: it stores the position and bean and renders the tiles. On the
         * home page it shows the video frame only when the big tile's bean is type 9, and then
         * keeps that bean and its groupId.
         */
        @Override
        public void renderView(int index) {

            mPosition = index;

            mBean = mData.get(index);
            mIsLoadedBigImg = false;


            renderImages();
            if(mFindTypeBean.typeId == 0) {
                //只加载当前位置的video层
                if(mType == 1 && mBean.detailPageBeans.length>1) {

                    // A big tile without a video hides the frame and ends the binding.
                    if (mBean.detailPageBeans[1] == null || mBean.detailPageBeans[1].type != 9 ) {
                        mVideoLayout[0].setVisibility(View.GONE);
                        return;
                    }

                    mVideoLayout[0].setVisibility(View.VISIBLE);
                    DetailPageBean videoDetailBean = mBean.detailPageBeans[1];
                    mVideoDetailBean = videoDetailBean;
                    mVideoGroupId = videoDetailBean.groupId;


                }

                else if(mType == 2 && mBean.detailPageBeans.length>0){//大图起始位置是0


                    // The same check for type 2, whose big tile is slot 0.
                    if (mBean.detailPageBeans[0] == null || mBean.detailPageBeans[0].type != 9 ) {
                        mVideoLayout[0].setVisibility(View.GONE);
                        return;
                    }

                    mVideoLayout[0].setVisibility(View.VISIBLE);
                    DetailPageBean videoDetailBean = mBean.detailPageBeans[0];
                    mVideoDetailBean = videoDetailBean;
                    mVideoGroupId = videoDetailBean.groupId;
                }
            }
        }

        public void trackExposure() {

        }

    }

}
