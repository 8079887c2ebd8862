/*
 * Lays out a list of cards, each with up to three square image slots in one of three layouts: the
 * second slot large (type 1), the first slot large (type 2), or three equal small squares (any
 * other type). The constructor derives cell sizes from the screen width. Every holder created
 * registers itself in mBigImgHolders, so notifyItem can re-render the holders showing a given
 * card. Binding a holder runs renderImage for each slot. Each slot shows either an ad routed
 * through AdViewRouter or a Glide-loaded picture, records an action through HkMaidianManager and
 * forwards clicks to the listener passed to setOnItemClickListener.
 */
package com.gartelin.haokanugc.find_v2;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.adsystem.base.AdViewGenerateBase;
import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.DetailPageBeanForAd;
import com.gartelin.haokanugc.maidian.HkActionBean;
import com.gartelin.haokanugc.maidian.HkMaidianManager;

import java.util.ArrayList;

public class FindView_VPItem_Adapter extends DefaultHFRecyclerAdapter {

    /**
     * The constructor replaces this with the caller's own list reference, so later changes to that
     * list are what getContentItemCount and renderView see.
     */
    private  ArrayList<FindView_VPItem_CardBean> mData = new ArrayList<>();
    private BaseActivity mContext;
    private int mItemW;
    private int mBigItemW;
    private FindTypeBean mTypeBean;
    /**
     * Each View1Holder adds itself here in its constructor and nothing here removes entries, so
     * the list holds every holder ever created by this adapter.
     */
    private ArrayList<View1Holder> mBigImgHolders = new ArrayList<>();
    /**
     * Slot count per card; the three holder arrays and the three view ids per layout all assume
     * this value.
     */
    final int smallCount = 3;

    itemClickListener mOnItemClickListener;

    public FindView_VPItem_Adapter(BaseActivity context, ArrayList<FindView_VPItem_CardBean> data) {
        mContext = context;
        mData = data;
        // Three small cells fill the screen width minus a 2dp gap, e.g. a 1080 px screen with
        // dip2px(2) = 6 gives (1080 - 6) / 3 = 358 px.
        mItemW = (App.sScreenW - DisplayUtil.dip2px(context, 2)) / 3;
        // A large cell spans two small cells plus a 1dp gap, e.g. 358 * 2 + 3 = 719 px when
        // dip2px(1) = 3.
        mBigItemW = mItemW * 2 + DisplayUtil.dip2px(context, 1);
    }

    public void setTypeId(FindTypeBean type) {
        mTypeBean = type;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The card's type value is passed straight through as the view type, so
        // onCreateContentItemViewHolder decides the layout from it.
        return mData.get(position).type;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        DefaultViewHolder holder;
        // Types 1 and 2 keep their value as mType; any other value, 3 included, inflates the
        // three-small layout with mType 0.
        if(viewType == 1) {
            holder = new View1Holder(LayoutInflater.from(mContext).
                    inflate(R.layout.cv_findrecycleview_item1, parent, false), 1);
        } else if(viewType == 2) {
            holder = new View1Holder(LayoutInflater.from(mContext).
                    inflate(R.layout.cv_findrecycleview_item2, parent, false), 2);
        } else {
            holder = new View1Holder(LayoutInflater.from(mContext).
                    inflate(R.layout.cv_findrecycleview_item3, parent, false), 0);
        }
        return holder;
    }

    public void notifyItem(FindView_VPItem_CardBean cardBean) {
        for(int i = 0; i < mBigImgHolders.size(); i++) {
            View1Holder view1Holder = mBigImgHolders.get(i);
            // Matches by reference, so only holders currently bound to this exact card object
            // re-render; holders recycled onto other cards are skipped.
            if(view1Holder.mBean == cardBean) {
                view1Holder.renderImages();
            }
        }
    }

    class View1Holder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

        public ImageView[] mImageViews = new ImageView[smallCount];
        public ImageView[] mIvGroupSigns = new ImageView[smallCount];
        public ViewGroup[] mAdContainers = new ViewGroup[smallCount];
        public boolean mIsLoadedBigImg;
        public int mType;//1表示下面的布局，2表示上面的布局，0表示3个小图的自适应布局
        private String[] mUrls = new String[3];
        private FindView_VPItem_CardBean mBean;

        public View1Holder(View view, int type) {
            super(view);
            mBigImgHolders.add(View1Holder.this);
            mType = type;
            mImageViews[0] = (ImageView)view.findViewById(R.id.imageview1);
            mImageViews[1] = (ImageView)view.findViewById(R.id.imageview2);
            mImageViews[2] = (ImageView)view.findViewById(R.id.imageview3);
            mIvGroupSigns[0] = (ImageView)view.findViewById(R.id.iv_groupsign1);
            mIvGroupSigns[1] = (ImageView)view.findViewById(R.id.iv_groupsign2);
            mIvGroupSigns[2] = (ImageView)view.findViewById(R.id.iv_groupsign3);

            mAdContainers[0] = (ViewGroup)view.findViewById(R.id.ad1);
            mAdContainers[1] = (ViewGroup)view.findViewById(R.id.ad2);
            mAdContainers[2] = (ViewGroup)view.findViewById(R.id.ad3);

            // Row height equals the large cell for the two big layouts and one small cell
            // otherwise, so a row always fits its tallest image.
            if(type == 1 || type == 2) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = mBigItemW;
                view.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = mItemW;
                view.setLayoutParams(params);
            }

            for(int i = 0; i < mImageViews.length; i++) {
                ImageView imageView = mImageViews[i];
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Every image view is square; only the slot chosen by isBigImage gets the two-cell
                // size.
                if(isBigImage(i)) {
                    params.width = mBigItemW;
                    params.height = mBigItemW;
                } else {
                    params.width = mItemW;
                    params.height = mItemW;
                }
                imageView.setLayoutParams(params);
            }
        }

        public boolean isBigImage(int index) {
            return (mType == 1 && index == 1) || (mType == 2 && index == 0);
        }

        @Override
        public void renderView(int position) {
            // mBean must be set before renderImages, because ad callbacks compare against it to
            // detect that the holder was rebound.
            mBean = mData.get(position);
            mIsLoadedBigImg = false;
            renderImages();
        }

        public void renderImages() {
            renderImage(0);
            renderImage(1);
            renderImage(2);
        }

        private void renderImage(final int index) {
            if(index >= mImageViews.length) {
                LogHelper.e("wangzixu", "findview renderImage index >= mImageViews.length = " + index);
                return;
            }
            DetailPageBean bean = mBean.detailPageBeans[index];
            ViewGroup adContainer = mAdContainers[index];
            ImageView imageView = mImageViews[index];
            ImageView ivGroupSign = mIvGroupSigns[index];

            // An empty slot clears its image, hides the group sign and ad container and drops the
            // click listener.
            if(bean == null) {
                imageView.setOnClickListener(null);
                imageView.setImageBitmap(null);
                ivGroupSign.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
            } else {
                // Only an ad bean with a config list takes the ad path; an ad bean without one is
                // rendered like an ordinary picture below.
                if(bean instanceof DetailPageBeanForAd && ((DetailPageBeanForAd) bean).mAdConfigBeans != null) {
                    final DetailPageBeanForAd ad = (DetailPageBeanForAd) bean;
                    adContainer.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                    mUrls[index] = null;
                    // The config is picked by rate once and cached on the bean, so rebinding the
                    // same card keeps the same ad source.
                    if(ad.mAdConfigBean == null) {
                        ad.mAdConfigBean = AdViewRouter.getAdConfigByRate(ad.mAdConfigBeans);
                    }
                    // Captures the card being bound now; mBean may point to another card by the
                    // time a callback runs.
                    final FindView_VPItem_CardBean cardBean = mBean;
                    AdViewRouter.onAdRouterListener onAdRouterListener = new AdViewRouter.onAdRouterListener() {
                        @Override
                        public void onAdNo() {
                            LogHelper.d("wangzixu", "findview renderImage onAdNo");
                            // Replaces the ad slot in the card with its fallback page bean; if
                            // that is null, the slot renders empty next time.
                            cardBean.detailPageBeans[index] = ad.mPageBean;
                            // Re-render only while this holder still shows the same card;
                            // otherwise the replaced slot appears when the card is next bound.
                            if(mBean == cardBean) {
                                renderImage(index);
                            }
                        }

                        @Override
                        public void onADClicked() {
                        }

                        @Override
                        public void onAdSuccess(AdViewGenerateBase.IadViewHolder adViewHolder) {
                            // Keeping the ad holder on the bean lets a later bind reuse the loaded
                            // ad view instead of requesting a new one.
                            ad.mAdHolder = adViewHolder;
                            LogHelper.d("wangzixu", "findview renderImage onAdSuccess");
                        }

                        @Override
                        public void onAdClose() {
                            LogHelper.d("wangzixu", "findview renderImage onAdClose");
                            cardBean.detailPageBeans[index] = ad.mPageBean;
                            if(mBean == cardBean) {
                                renderImage(index);
                            }
                        }
                    };
                    if(ad.mAdHolder != null && !ad.mAdHolder.isDestory()) {
                        View view =  ad.mAdHolder.getView();
                        ad.mAdHolder.setonAdRouterListener(onAdRouterListener);
                        // An Android View can have only one parent, so the reused ad view is
                        // detached from wherever it was last shown before being added here.
                        adContainer.removeAllViewsInLayout();
                        if(view.getParent() != null) {
                            ((ViewGroup)view.getParent()).removeView(view);
                        }
                        adContainer.addView(view);
                        ad.mAdHolder.renderView();
                    } else {
                        AdViewRouter.routerAdView(mContext, adContainer,
                                ad.mAdConfigBean, onAdRouterListener);
                    }

                    if(ad.mPageBean != null) {
                        // Loads the fallback image into a target whose callback does nothing; only
                        // the loading itself takes effect.
                        Glide.with(mContext).load(ad.mPageBean.smallUrl).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            }
                        });
                    }
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.GONE);
                    adContainer.removeAllViewsInLayout();

                    // The group sign shows only when the bean has more than one child; null or a
                    // single child hides it.
                    if(bean.childs != null && bean.childs.size() > 1) {
                        ivGroupSign.setVisibility(View.VISIBLE);
                    } else {
                        ivGroupSign.setVisibility(View.GONE);
                    }

                    if(isBigImage(index)) {
                        // For the large slot, the small URL loads as a thumbnail while the full
                        // URL loads at original size.
                        DrawableRequestBuilder<String> thumbnailRequest = Glide
                                .with(mContext)
                                .load(bean.smallUrl)
                                .placeholder(R.color.glide_placeholder)
                                .error(R.color.glide_placeholder);

                        Glide.with(mContext)
                                .load(bean.url)
                                .thumbnail(thumbnailRequest)
                                .dontAnimate()
                                .placeholder(R.color.glide_placeholder)
                                .error(R.color.glide_placeholder)
                                .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                                .into(imageView);
                        // mUrls records which URL each slot last loaded; ad slots store null.
                        mUrls[index] = bean.url;
                    } else {
                        Glide.with(mContext)
                                .load(bean.smallUrl)
                                .placeholder(R.color.glide_placeholder)
                                .error(R.color.glide_placeholder)
                                .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                                .into(imageView);
                        mUrls[index] = bean.smallUrl;
                    }

                    // An action is recorded every time a picture slot renders, including
                    // re-renders triggered by notifyItem or ad callbacks.
                    HkActionBean action = new HkActionBean();
                    action.actype = 1;//点击
                    action.related = "1";//关联
                    action.sourceId = 2;//来源：发现
                    // Source content falls back to an empty string when setTypeId has not been
                    // called.
                    action.sourcecontent = mTypeBean != null ? mTypeBean.typeId : "";//来源内容id
                    action.typeId = 1;//内容类型：原生图
                    action.itemId = bean.groupId;//内容id

                    HkMaidianManager.setAction(action);
                }

                // The click listener is attached for both ad and picture slots; onClick then looks
                // up the slot's current bean.
                imageView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Maps the clicked view id to its slot and reads mBean at click time, so the card
            // bound now is used.
            switch (v.getId()) {
                case R.id.imageview1:
                    onClickImage(v, mBean.detailPageBeans[0]);
                    break;
                case R.id.imageview2:
                    onClickImage(v, mBean.detailPageBeans[1]);
                    break;
                case R.id.imageview3:
                    onClickImage(v, mBean.detailPageBeans[2]);
                    break;
            }
        }

        private void onClickImage(View view, DetailPageBean pageBean) {
            // Does nothing when no listener is set or the slot is empty.
            if(mOnItemClickListener != null && pageBean != null) {
                mOnItemClickListener.onItemClick(view, pageBean);
            }
        }
    }

    public void setOnItemClickListener(itemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Receives the clicked image view and that slot's DetailPageBean, passed as Object.
     */
    public interface itemClickListener{
        public void onItemClick(View view, Object o);
    }

}
