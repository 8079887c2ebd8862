/*
 * Feeds a header/footer RecyclerView with detail-page rows, choosing a holder from each
 * DetailPageBean's type. Types 1 and 7 get a horizontal person strip, 2 another person strip, 3 an
 * ad slot, 5 and 6 a tag or account strip, 8 its own holder, and every other type the default
 * BaseItem0. An optional single header row shows upload progress, and footer type 2 shows a
 * no-more layout. The owning DetailPageBaseView decides page-specific features through instanceof
 * checks. Created holders are kept in lists so the refresh methods can update collect, comment,
 * follow and upload state on visible rows without a full rebind.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.adsystem.base.AdViewGenerateBase;
import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.DetailPageBeanForAd;
import com.gartelin.haokanugc.find_v2.FindViewDetailPageView;
import com.gartelin.haokanugc.homepage.followed.HomePage_Follow;
import com.gartelin.haokanugc.homepage.recommend.HomePage_Recommend;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.search.searchall.SearchAllView;
import com.gartelin.haokanugc.singimgdetail.SingImgDetailPageView;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgService;
import com.gartelin.haokanugc.uploadimg.upload.UploadTask;
import com.gartelin.haokanugc.uploadimg.upload.UploadTaskImageBean;
import com.gartelin.haokanugc.uploadimg.upload.UploadTaskManager;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

/**
 * Content positions index mData directly; the base class adds header and footer rows around them.
 */
public class DetailPageBaseViewAdapter extends DefaultHFRecyclerAdapter {
    protected BaseActivity                  mContext;
    protected DetailPageBaseView            mDetailPageView;
    /**
     * May be null when the three-argument constructor is used; getHeaderItemCount treats null or
     * empty as no header row.
     */
    public ArrayList<UploadTaskImageBean> mHeaderData = new ArrayList<UploadTaskImageBean>();
    /**
     * Holds the caller's list itself, not a copy, so the removals done by row callbacks in this
     * class also change the owner's list.
     */
    protected ArrayList<DetailPageBean> mData = new ArrayList<DetailPageBean>();

    /**
     * Every BaseItem0 adds itself here through its onCreate callback, and the refresh methods walk
     * it; this class only ever adds to it.
     */
    protected ArrayList<BaseItem0> mHolders = new  ArrayList<BaseItem0>();
    protected GlideCircleTransform mBorderTransform;

    /**
     * Filled by Item1ViewHolder constructors so refreshFollowState can reach each person strip's
     * adapter.
     */
    private ArrayList<Item1ViewHolder>  mItem1Holders = new ArrayList<Item1ViewHolder>();
    private ArrayList<Item2ViewHolder>  mItem2Holders = new ArrayList<Item2ViewHolder>();
    /**
     * The most recently created header holder; publishPorgress writes into it and does nothing
     * while it is null.
     */
    private ItemHeaderViewHolder        mHeaderHolder;
    private RecyclerView mRecyclerView;
    /**
     * Must be set before an ad reports no-fill or close, because those listeners read the scroll
     * state and layout flag from this view for logging.
     */
    public void setRecyclerView(RecyclerView rv) {
        mRecyclerView = rv;
    }

    /**
     * Stores the given lists by reference; header data may be null, which means no upload header.
     */
    public DetailPageBaseViewAdapter(BaseActivity context, DetailPageBaseView detailPageView,
                                     ArrayList<DetailPageBean> data, ArrayList<UploadTaskImageBean> headerData) {
        mContext = context;
        mHeaderData = headerData;
        mDetailPageView = detailPageView;
        this.mData = data;
        mBorderTransform = new GlideCircleTransform(context);
    }

    public DetailPageBaseViewAdapter(BaseActivity context, DetailPageBaseView detailPageView,
                                     ArrayList<DetailPageBean> data) {
        // Passing null header data gives an adapter with no header row.
        this(context, detailPageView, data, null);
    }

    public void clearEtFocus() {
        // Only BaseItem0 holders carry a comment field, so only image rows lose focus here.
        for(int i = 0 ; i < mHolders.size() ;i ++ ) {
            BaseItem0 holder = mHolders.get(i);
            holder.mEtComment.clearFocus();
        }
    }

    /**
     * 隐藏键盘
     * @return true => 键盘已被隐藏
     */
    public boolean hideSoftInput() {
        // Hides against the detail page's window token, so the keyboard closes whichever field in
        // that window opened it; the return value is true only when the manager actually hid it.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(mDetailPageView.getWindowToken(), 0);
        }
        return false;
    }

    public void onScrollStateChange(int newState) {
        // Only the start of a drag reacts; settling and idle are ignored. The work is posted to
        // the main handler so it runs after the current scroll callback has returned.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            App.sMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    clearEtFocus();
                    hideSoftInput();
                }
            });
        }
    }

    @Override
    protected int getContentItemCount() {
        // Counts content rows only; header and footer rows are added by the base class.
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The bean's type field is used unchanged as the view type that
        // onCreateContentItemViewHolder switches on.
        return mData.get(position).type;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Type 7 shares type 1's holder and layout, and type 6 shares type 5's; the holders tell
        // them apart later by reading bean.type. Any type not listed, including unknown values,
        // falls through to BaseItem0.
        if(viewType == 1 || viewType == 7) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item1, parent, false);
            return new Item1ViewHolder(view);
        } else if(viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item2, parent, false);
            return new Item2ViewHolder(view);
        } else if(viewType == 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_itemad, parent, false);
            return new ItemAdViewHolder(view);
        } else if(viewType == 5 || viewType == 6) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item5, parent, false);
            return new Item5ViewHolder(view);
        } else if(viewType == 8) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item8, parent, false);
            // The type 8 holder reads beans by position and asks for removal through this
            // callback, so it never touches mData directly.
            return new Item8ViewHolder(mContext, view, mDetailPageView, new ItemGetDataCallBack<DetailPageBean>() {
                @Override
                public DetailPageBean getItemBean(int pos) {
                    return mData.get(pos);
                }

                @Override
                public void onItemClear(DetailPageBean bean) {
                    if (bean != null) {
                        // The index is taken before removal so the notify call gets the row's old
                        // position; a bean no longer in the list yields -1 and is skipped.
                        int index = mData.indexOf(bean);
                        if (index > -1 && mData.remove(bean)) {
                            notifyContentItemRemoved(index);
                        }
                    }
                }
            });
        } else {
            // BaseItem0 inflates its own view from the parent; the callback supplies data access
            // and the page-dependent switches below.
            return new BaseItem0(mContext, parent, new BaseItem0CallBack() {
                @Override
                public void onCreate(BaseItem0 item) {
                    // Registration that makes this holder reachable from clearEtFocus and the
                    // refresh methods.
                    mHolders.add(item);
                }

                @NonNull
                @Override
                public DetailPageBean getItemBean(int pos) {
                    return mData.get(pos);
                }

                @Override
                public String getAliyunViewId() {
                    return mDetailPageView.mAliyunLogViewId;
                }

                @Override
                public boolean foldInitDesc(DetailPageBean bean) {
                    //单图大图页不需要折叠
                    return !(mDetailPageView instanceof SingImgDetailPageView);
                }

                @Override
                public boolean showAddCommentEdit(DetailPageBean bean) {//搜索页和大图页不显示
                    return !(mDetailPageView instanceof SingImgDetailPageView) &&
                            !(mDetailPageView instanceof SearchAllView);
                }

                @Override
                public boolean showCommentLayout(DetailPageBean bean) {
                    // The comment block appears only when the bean has a non-null, non-empty
                    // comments list.
                    return  bean.comments != null && bean.comments.size() != 0;
                }

                @Override
                public boolean showDeleteBtn(DetailPageBean bean) {
                    // The delete button shows only when the signed-in account's uid equals the
                    // author id; a null author id always hides it.
                    return  bean.authorId != null && bean.authorId.equals(HkAccount.getInstance().mUID);
                }

                @Override
                public void deleteImage(DetailPageBean bean) {
                    // Deletion is left to the detail page view, which owns the request and the
                    // list update.
                    mDetailPageView.deleteImg(bean);
                }

                @Override
                public boolean hasRecommendPersonLayout() {
                    // Only the find page variant reserves the recommended-person area in image
                    // rows.
                    return mDetailPageView instanceof FindViewDetailPageView;
                }
            });
        }
    }

    @Override
    protected int getHeaderItemCount() {
        // At most one header row, however many upload entries exist; an empty or null list removes
        // it from the count.
        return mHeaderData == null || mHeaderData.size() == 0 ? 0 : 1;
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int itemType) {
        // itemType is ignored because the upload progress row is the only header kind.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_headerprogress, parent, false);
        return new ItemHeaderViewHolder(view);
    }

    @Override
    protected DefaultViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int itemType) {
        // Footer type 2 gets the detail-page no-more layout; every other footer type keeps the
        // base class default.
        if(itemType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_nomore_detailbase, parent, false);
            return new DefaultViewHolder(view);
        } else {
            return super.onCreateFooterItemViewHolder(parent, itemType);
        }
    }

    /**
     * Horizontal strip of recommended people used for view types 1 and 7; it removes its own row
     * when the person adapter reports a clear.
     */
    class Item1ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        private DetailPageBean mBean;
        private TextView mTvTitle;
        public RecyclerView mRecyView;
        public LinearLayoutManager mManager;
        public Item1PersonAdapter mAdapter;
        private List<BasePersonBean> personBeans = new ArrayList<BasePersonBean>();
        /**
         * View id sent with this strip's logs; it starts as "18" and the constructor may replace
         * it.
         */
        private String mAliyunViewId = "18";

        public Item1ViewHolder(View itemView) {
            super(itemView);
            mItem1Holders.add(this);
            // Pages other than the followed and recommend home pages keep the default id.
            if (mDetailPageView instanceof HomePage_Follow) {
                mAliyunViewId = "18";
            } else if (mDetailPageView instanceof HomePage_Recommend) {
                mAliyunViewId = "19";
            }

            itemView.findViewById(R.id.more).setOnClickListener(this);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
            mRecyView = (RecyclerView)itemView.findViewById(R.id.recycleview);
            mManager = new LinearLayoutManager(mContext);
            mManager.setOrientation(RecyclerView.HORIZONTAL);
            mRecyView.setLayoutManager(mManager);
            mRecyView.setHasFixedSize(true);
            mRecyView.setItemAnimator(new DefaultItemAnimator());//刷新动画

            // The first card gets a left inset plus the right gap and later cards only the right
            // gap, so the strip starts indented; at density 2.0 that is 30px left and 8px right
            // for the first card.
            final int left = DisplayUtil.dip2px(mContext, 15);
            final int right = DisplayUtil.dip2px(mContext, 4);
            mRecyView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(left, 0, right, 0);
                    } else {
                        outRect.set(0, 0, right, 0);
                    }
                }
            });
            mRecyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Fires on every scroll state change of the inner strip, so one fling can send
                    // several logs with action "13" (dragging, settling, idle).
                    new AliLogBuilder().viewId(mAliyunViewId).action("13").sendLog();
                }
            });
            mAdapter = new Item1PersonAdapter(mContext, mAliyunViewId, personBeans);
            mAdapter.setOnPersonClearListener(new Item1PersonAdapter.onPersonClearListener() {
                @Override
                public void onPersonClear() {
                    // Removes the whole recommendation row; the index is read before removal, and
                    // if the bean is already gone remove returns false and no notify is sent.
                    if (mBean != null) {
                        int index = mData.indexOf(mBean);
                        if (mData.remove(mBean)) {
                            notifyContentItemRemoved(index);
                        }
                    }
                }
            });
            mRecyView.setAdapter(mAdapter);
        }

        @Override
        public void renderView(int pos) {
            // Cached for the click handler and the clear listener, which need the bean of the last
            // bind.
            mBean = mData.get(pos);
            if(mBean.type == 1) {
                mTvTitle.setText("推荐用户");
            } else {
                mTvTitle.setText("新人推荐");
            }

            // personBeans is the list the adapter was built with, so refilling it and notifying
            // refreshes the strip without a new adapter; mBean.personBeans must not be null here.
            personBeans.clear();
            personBeans.addAll(mBean.personBeans);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            // Repeated taps within the quick-click window are dropped.
            if(CommonUtil.isQuickClick(v))
                return;

            if(v.getId() == R.id.more) {
                // With no token the user is sent to the login guide instead of the recommendation
                // list.
                if(TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, RecommendPersonActivity.class);
                    // Type 7 rows add datatype 1 to the intent; type 1 rows start the same screen
                    // with no extra.
                    if(mBean.type == 7){
                        intent.putExtra("datatype", 1);
                    }
                    mContext.startActivity(intent);

                    // The action "15" log is sent only on the logged-in path, after the activity
                    // is started.
                    AliLogBuilder logBuilder = new AliLogBuilder().viewId(mAliyunViewId).action("15");
                    logBuilder.sendLog();
                }
            }
        }
    }

    /**
     * Horizontal strip of people for view type 2; it resets its scroll on every bind.
     */
    class Item2ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        private DetailPageBean mBean;
        public RecyclerView mRecyView;
        public LinearLayoutManager mManager;
        public Item2PersonAdapter mAdapter;
        private List<BasePersonBean> personBeans = new ArrayList<BasePersonBean>();

        public Item2ViewHolder(View itemView) {
            super(itemView);
            mItem2Holders.add(this);
            mRecyView = (RecyclerView)itemView.findViewById(R.id.new_pic_reycle);
            mManager = new LinearLayoutManager(mContext);
            mManager.setOrientation(RecyclerView.HORIZONTAL);
            mRecyView.setLayoutManager(mManager);
            mRecyView.setHasFixedSize(true);
            mRecyView.setItemAnimator(new DefaultItemAnimator());//刷新动画

            // Same inset pattern as the type 1 strip, but the first card gets 15dp on both sides.
            final int gap = DisplayUtil.dip2px(mContext, 15);

            mRecyView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(gap, 0, gap, 0);
                    } else {
                        outRect.set(0, 0, gap, 0);
                    }
                }
            });
            mAdapter = new Item2PersonAdapter(mContext, personBeans);
            mRecyView.setAdapter(mAdapter);
        }

        /**
         * Recycled holders keep the inner strip's scroll offset, so binding a new bean would open
         * mid-list. If the last visible position is 0 nothing moves; if it is 3,
         * scrollToPosition(0) jumps back to the start.
         */
        public void scrollTop() {
            int scrollIndex;
            int minIndex =0;
            scrollIndex = mManager.findLastVisibleItemPosition();

            if(scrollIndex==minIndex) {
                return;
            }
            mRecyView.scrollToPosition(0);
        }

        @Override
        public void renderView(int pos) {
            mBean = mData.get(pos);
            personBeans.clear();
            // The scroll reset happens after clearing and before refilling, so it acts on the
            // strip as the old bean left it.
            scrollTop();
            personBeans.addAll(mBean.personBeans);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            if(CommonUtil.isQuickClick(v))
                return;

            v.getId();
        }
    }

    /**
     * Slot for view type 3; the bean at that position must be a DetailPageBeanForAd or the cast in
     * renderView fails.
     */
    class ItemAdViewHolder extends DefaultViewHolder {
        private ViewGroup              rootView;
        /**
         * The bean bound now; callbacks compare against it by identity to ignore results for a
         * bean this recycled holder no longer shows.
         */
        DetailPageBeanForAd mDetailPageBeanForAd;

        public ItemAdViewHolder(View itemView) {
            super(itemView);
            rootView = (ViewGroup) itemView.findViewById(R.id.rootview);
        }

        /**
         * Removal is posted 100ms later on the main handler, so it runs outside the ad callback
         * that triggered it, and the identity check runs again at that time.
         */
        public void removeSelf(final DetailPageBeanForAd detailPageBeanForAd) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // 只有当前页的mBean相等才移除
                    if (detailPageBeanForAd == mDetailPageBeanForAd) {
                        // A bean already removed gives -1 here, so a second removal request sends
                        // no extra notify.
                        int index = mData.indexOf(mDetailPageBeanForAd);
                        if (index >= 0) {
                            mData.remove(mDetailPageBeanForAd);
                            notifyContentItemRemoved(index);
                        }

                    }

                }
            };
            App.sMainHanlder.postDelayed(r, 100);
        }

        @Override
        public void renderView(int pos) {
            mDetailPageBeanForAd = (DetailPageBeanForAd) mData.get(pos);
            // A bean marked removed binds as an empty container and loads no ad until its own
            // removal takes the row out.
            if (mDetailPageBeanForAd.mIsRemoved) {
                rootView.removeAllViews();
                return;
            } else {
                // The config is chosen once by rate and stored on the bean, so rebinding the same
                // bean keeps the same ad source.
                if (mDetailPageBeanForAd.mAdConfigBean == null) {
                    mDetailPageBeanForAd.mAdConfigBean = AdViewRouter
                            .getAdConfigByRate(mDetailPageBeanForAd.mAdConfigBeans);
                }
            }
            // Final copy captured by the listener; mDetailPageBeanForAd changes when the holder is
            // rebound, and the two are compared to detect that.
            final DetailPageBeanForAd detailPageBeanForAd = mDetailPageBeanForAd;

            final AdViewRouter.onAdRouterListener listener = new AdViewRouter.onAdRouterListener() {
                @Override
                public void onADClicked() {
                }

                @Override
                public void onAdNo() {
                    LogHelper.d("devtag", "state = " + mRecyclerView.getScrollState() + ", isComputingLayout() = " + mRecyclerView.isComputingLayout());
                    // The flag is set on the captured bean even if the holder has moved on, so a
                    // later bind of that bean shows nothing.
                    detailPageBeanForAd.mIsRemoved = true;
                    if (detailPageBeanForAd == mDetailPageBeanForAd) {
                        removeSelf(detailPageBeanForAd);
                    }

                }

                @Override
                public void onAdSuccess(AdViewGenerateBase.IadViewHolder iadHolder) {
                    // The ad holder is kept on the bean only if this holder still shows it; that
                    // stored holder is what later binds reuse.
                    if (detailPageBeanForAd == mDetailPageBeanForAd) {
                        mDetailPageBeanForAd.mAdHolder = iadHolder;
                    }
                }

                @Override
                public void onAdClose() {
                    LogHelper.d("devtag", "state = " + mRecyclerView.getScrollState() + ", isComputingLayout() = " + mRecyclerView.isComputingLayout());
                    detailPageBeanForAd.mIsRemoved = true;
                    if (detailPageBeanForAd == mDetailPageBeanForAd) {
                        removeSelf(detailPageBeanForAd);
                    }
                }
            };

            // Reuse path for a stored ad holder that is not destroyed. A view can have only one
            // parent, so it is detached from any earlier container before being added here.
            if (mDetailPageBeanForAd.mAdHolder != null && !mDetailPageBeanForAd.mAdHolder.isDestory()) {
                final AdViewGenerateBase.IadViewHolder iadHolder = mDetailPageBeanForAd.mAdHolder;

                if (rootView.getChildAt(0) != iadHolder.getView()) {
                    rootView.removeAllViewsInLayout();
                    if (iadHolder.getView().getParent() != null) {
                        ((ViewGroup) iadHolder.getView().getParent()).removeView(iadHolder.getView());
                    }
                    rootView.addView(iadHolder.getView());
                    iadHolder.setonAdRouterListener(listener);
                    iadHolder.renderView();
                } else {
                    // The same view is already attached, so only the listener kept in its tag is
                    // replaced with one tied to this bind's bean.
                    iadHolder.getView().setTag(listener);
                    LogHelper.d("devtag", "detailbase 广告view重用了");

                }
            } else {
                // With no usable stored holder, the router builds an ad into rootView from the
                // chosen config and reports the outcome through the listener.
                AdViewRouter.routerAdView(mContext, rootView, mDetailPageBeanForAd.mAdConfigBean, listener);
            }

        }
    }

    /**
     * Strip of suggested tags (type 6) or accounts (type 5), with a more button used on the search
     * page.
     */
    class Item5ViewHolder extends DefaultViewHolder implements View.OnClickListener{
        private DetailPageBean mBean;
        public TextView mTvItemTitle;
        public RecyclerView mRecyView;
        public LinearLayoutManager mManager;
        public Item5RecyAdapter mAdapter;
        private List<SearchModelV2.ResultBean> personBeans = new ArrayList<SearchModelV2.ResultBean>();  //关注的人\tag 列表

        public Item5ViewHolder(View itemView) {
            super(itemView);
            mTvItemTitle = (TextView) itemView.findViewById(R.id.item_title);

            itemView.findViewById(R.id.more).setOnClickListener(this);
            mRecyView = (RecyclerView)itemView.findViewById(R.id.recycleview);
            mManager = new LinearLayoutManager(mContext);
            mManager.setOrientation(RecyclerView.HORIZONTAL);
            mRecyView.setLayoutManager(mManager);
            mRecyView.setHasFixedSize(true);
            mRecyView.setItemAnimator(new DefaultItemAnimator());//刷新动画

            final int left = DisplayUtil.dip2px(mContext, 15);
            final int right = DisplayUtil.dip2px(mContext, 5);
            mRecyView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(left, 0, right, 0);
                    } else {
                        outRect.set(0, 0, right, 0);
                    }
                }
            });
            mAdapter = new Item5RecyAdapter(mContext, personBeans);
            mRecyView.setAdapter(mAdapter);
        }

        @Override
        public void renderView(int pos) {
            mBean = mData.get(pos);
            // Type 6 gets the tag title and every other type that reaches this holder, in practice
            // 5, gets the account title.
            if(mBean.type == 6) {   //推荐tag
                mTvItemTitle.setText("你可能感兴趣的标签");
            } else {    //推荐account
                mTvItemTitle.setText("你可能感兴趣的人");
            }

            personBeans.clear();
            // A null or empty list leaves the strip empty, but the adapter is still notified so
            // old items disappear.
            if(mBean.type56List != null && mBean.type56List.size() > 0) {
                personBeans.addAll(mBean.type56List);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            if(CommonUtil.isQuickClick(v))
                return;

            int id = v.getId();
            if(id == R.id.more) {
                // The more button acts only inside SearchAllView; on any other page the tap does
                // nothing.
                if(mDetailPageView != null && mDetailPageView instanceof SearchAllView) {
                    SearchAllView searchAllView = (SearchAllView) mDetailPageView;
                    if(mBean.type == 6) {
                        searchAllView.showMoreTag();
                    } else {
                        searchAllView.showMoreAccount();
                    }
                }
            }
        }
    }

    /**
     * Upload progress header; it shows the header entry's image and either progress or a failure
     * prompt.
     */
    class ItemHeaderViewHolder extends DefaultViewHolder implements View.OnClickListener {
        private UploadTaskImageBean mBean;
        private ImageView mClose, mImageView;
        private TextView mTextView;
        private ProgressBar mProgressBar;

        /**
         * Progress cached on the holder so a rebind shows the last value published by
         * publishPorgress; before any update it shows 0%.
         */
        public String mProgressTxt = "0%";
        public float mProgressF = 0f;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);
            mClose = (ImageView) itemView.findViewById(R.id.iv_close);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mTextView = (TextView) itemView.findViewById(R.id.tv_progress);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            // Registers itself as the target of publishPorgress, replacing any earlier header
            // holder.
            mHeaderHolder = this;

            itemView.setOnClickListener(this);
            mClose.setOnClickListener(this);
        }

        @Override
        public void renderView(int pos) {
            mBean = mHeaderData.get(pos);

            Glide.with(mContext).load(mBean.url).into(mImageView);

            // A failed task shows the close button and hides the bar; otherwise the bar is shown
            // and the close button hidden.
            if(mBean.mTask.mUploadFailed) {
                mTextView.setText("上传失败, 点击重新上传");
                mClose.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            } else {
                mClose.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mTextView.setText(mContext.getResources().getString(R.string.uploadprogress, mProgressTxt));
                // The fraction is scaled by 100 and rounded, so 0.456 sets the bar to 46.
                mProgressBar.setProgress(Math.round(mProgressF * 100));
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.iv_close) {
                // Close drops every queued upload task and all header entries, then removes the
                // single header row at position 0.
                UploadTaskManager.getInstance().getUploadTaskList().clear();
                mHeaderData.clear();
                notifyHeaderItemRemoved(0);
            } else {
                // Tapping the row only acts after a failure: the task is queued again if absent,
                // then the upload service is started to process the queue.
                if(mBean.mTask.mUploadFailed) {  //上传失败后，点击重新上传
                    List<UploadTask> tasks = UploadTaskManager.getInstance().getUploadTaskList();
                    if(!tasks.contains(mBean.mTask)) {
                        tasks.add(mBean.mTask);
                    }
                    final Intent mService = new Intent(mContext, UploadImgService.class);
                    mContext.startService(mService);
                }
            }
        }
    }

    /**刷新详情页的收藏状态*/
    public void refreshTvCollectState() {
        // Clears each image row's in-progress collect flag before redrawing, so a stale flag
        // cannot lock the button; an exception stops the remaining rows and is only printed.
        try{
            for (int i = 0; i < mHolders.size(); i++) {
                BaseItem0 holder = mHolders.get(i);
                holder.mIsCollecting = false;
                holder.setCollectState();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**刷新详情页的评论数量*/
    public void refreshTvCommentNum() {
        try{
            for (int i = 0; i < mHolders.size(); i++) {
                BaseItem0 holder = mHolders.get(i);
                // Reads the count from each row's bound bean; zero or less hides the label, and 12
                // shows "12条评论".
                int commentNum = holder.mBean.commentNum;
                if(commentNum <= 0) {
                    holder.mTvCommentCount.setVisibility(View.GONE);
                }else {
                    holder.mTvCommentCount.setVisibility(View.VISIBLE);
                    holder.mTvCommentCount.setText(holder.mBean.commentNum + "条评论");
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**刷新详情页的关注与否状态*/
    public void refreshFollowState() {
        // Redraws follow buttons on image rows and refreshes follow marks in every type 1 and 7
        // strip; an exception stops the rest and is only printed.
        try {
            //关注 \ 推荐界面
            for (int i = 0; i < mHolders.size(); i++) {
                BaseItem0 holder = mHolders.get(i);
                holder.renderFollowBtn();
            }

            //推荐用户列表状态更新
            if (mItem1Holders != null && mItem1Holders.size() > 0) {
                for (int i = 0; i < mItem1Holders.size(); i++) {
                    // Each strip's adapter redraws its own follow buttons from current state.
                    mItem1Holders.get(i).mAdapter.refreshFollows();
                }
            }

            //推荐图片列表状态更新-列表中某一项和推荐用户列表选项同步
            if (mHolders != null && mHolders.size() > 0) {
                for (int i = 0; i < mHolders.size(); i++) {
                    mHolders.get(i).renderFollowBtn();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void publishPorgress(UploadTask task) {
        // Values go into the holder fields as well as the views, so a later renderView of that
        // holder shows them; with no header holder yet the update is dropped.
        if(mHeaderHolder != null) {
            mHeaderHolder.mProgressTxt = task.mProgressTxt;
            mHeaderHolder.mProgressF = task.mProgressF;
            mHeaderHolder.mTextView.setText(mContext.getResources().getString(R.string.uploadprogress, mHeaderHolder.mProgressTxt));
            mHeaderHolder.mProgressBar.setProgress(Math.round(mHeaderHolder.mProgressF * 100));
        }
    }

    public void onDestory() {
        // Walks every content bean and destroys the ad views of ad beans whose view is a
        // NativeExpressADView; other ad view types are left untouched.
        for(int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if(bean instanceof DetailPageBeanForAd) {
                DetailPageBeanForAd adbean = (DetailPageBeanForAd) bean;
                if(adbean != null && adbean.mAdHolder != null && adbean.mAdHolder.getView() != null && adbean.mAdHolder.getView() instanceof NativeExpressADView) {
                    ((NativeExpressADView) adbean.mAdHolder.getView()).destroy();
                }
            }
        }
    }
}
