/*
 * Shows one horizontally scrolling strip of recommended people inside a larger list, and keeps it
 * scrolling by loading more pages or by repeating the list. The outer holder gets its section bean
 * from ItemCallBack in renderView. The inner Item1RecyAdapter and each Item1RecyViewHolder read
 * that same bean's type1List, so every change to the list must be followed by the matching adapter
 * notify call. Per-person holders update their bean's isFollowed first and roll it back on
 * failure. Paging state (page number, loading and has-more flags) lives on the bean, so it carries
 * over when this holder is rebound.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;



import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.RecycleScrollTopScroller;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.DetailPageBeanRecomPerson;
import com.cyberia.gartelin.haokanugc.homepage.followed.EmptyResultModel;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.DefaultItemAnimator;
import org.greenrobot.eventbus.EventBus;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

/**
 * 猜你喜欢
 */
public class Item1ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

    public TextView mTvTitle;
    public RecyclerView mRecyView;
    public LinearLayoutManager mManager;

    public List<BasePersonBean> personBeans = new ArrayList<>();

    /**
     * One circle transform is built per outer holder and shared by every portrait the strip loads.
     */
    public GlideCircleTransform mBorderTransform;
    /**
     * Created on the first follow tap and reused for later taps.
     */
    public UserFollowModel userFollowModel;

    /**
     * The host activity, used for inflating layouts, starting activities and showing or dismissing
     * the loading layout.
     */
    public BaseActivity mContext;
    public ItemCallBack mCallBack;
    /**
     * Set in renderView. The scroll listener, the adapter count and each inner holder all read
     * this field, so all of them follow whichever section this holder last bound.
     */
    public DetailPageBeanRecomPerson mDetailPageBean;
    /**
     * View id attached to every tracking event this holder sends; the constructor replaces the
     * default.
     */
    public String mAliyunViewId = "18";

    /**
     * onCreate is called at the end of the constructor, getItemBean supplies the bean in
     * renderView, onItemClear fires once the strip's last person is removed, and getReleatedUserId
     * is forwarded to the "more" page.
     */
    public interface ItemCallBack {
        void onCreate(Item1ViewHolder item1ViewHolder);

        @NonNull
        DetailPageBeanRecomPerson getItemBean(int position);

        void onItemClear(DetailPageBean deleteItem);

        String getReleatedUserId();
    }

    public Item1ViewHolder(BaseActivity context, ViewGroup parent, String aliyunViewId,
                           ItemCallBack callback) {
        // Inflated with attachToRoot false, because the enclosing RecyclerView attaches the item
        // view itself.
        super(LayoutInflater.from(context).inflate(R.layout.cv_recommendpage_item1, parent, false));
        mCallBack = callback;
        mContext = context;
        mAliyunViewId = aliyunViewId;
        mBorderTransform = new GlideCircleTransform(mContext);

        // The "more" link is handled by this holder's own onClick.
        itemView.findViewById(R.id.more).setOnClickListener(this);
        ((TextView) itemView.findViewById(R.id.more)).setText(MultiLang.getString("toViewMore", R.string.toViewMore));

        mTvTitle = ((TextView) itemView.findViewById(R.id.title));
        mRecyView = (RecyclerView) itemView.findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyView.setLayoutManager(mManager);
        mRecyView.setHasFixedSize(true);
        mRecyView.setItemAnimator(new DefaultItemAnimator());

        // Only the first child gets the 15dp leading inset. Every child gets a 4dp trailing gap,
        // so the strip starts indented and the cards are spaced evenly.
        int left = DisplayUtil.dip2px(mContext, 15);
        int right = DisplayUtil.dip2px(mContext, 4);
        mRecyView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == 0) {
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
                // Scroll events can arrive before renderView has bound a bean; with no bean there
                // is nothing to page.
                if (mDetailPageBean == null) return;

                // 0 and 1 are RecyclerView's idle and dragging states, so nothing runs while a
                // fling is still settling.
                if (newState == 0 || newState == 1) {
                    int lastVisibleItemPosition = mManager.findLastVisibleItemPosition();
                    int itemCount = mDetailPageBean.type1List.size();

                    // Triggers a prefetch well before the end. With 30 items it fires once the
                    // last visible position is 18 or more (18 + 12 = 30 ≥ 30), but not at 17.
                    if (lastVisibleItemPosition + 12 >= itemCount) {
                        // 如果需要翻页，开始异步数据加载
                        if (mDetailPageBean.mHasMoreData) {
                            loadMoreData();
                        // 如果没有更多数据，则直接复制数据
                        } else {
                            // Appends the list's current contents to its own end so the strip
                            // appears endless. For example, 20 items become 40, and the adapter is
                            // told that 20 items were inserted at position 20.
                            int s = mDetailPageBean.type1List.size();
                            mDetailPageBean.type1List.addAll(mDetailPageBean.type1List);
                            mAdapter.notifyContentItemRangeInserted(s, s);
                        }
                    }
                }
            }
        });

        // The adapter is ready before onCreate runs, so the callback can use it.
        mAdapter = new Item1RecyAdapter();
        mRecyView.setAdapter(mAdapter);

        mCallBack.onCreate(this);
    }

    /** Drops what the holder holds: the strip's item holders and its adapter. */
    public void release() {
        if (mAdapter != null) {
            mAdapter.mHolders.clear();
        }
        if (mRecyView != null) {
            mRecyView.setAdapter(null);
        }
    }

    /**
     * Also reached through refreshFollowState and from the inner holders to report removals.
     */
    public Item1RecyAdapter mAdapter;
    public class Item1RecyAdapter extends DefaultHFRecyclerAdapter {

        /**
         * Holds every holder this adapter has created, so refreshFollows can reach them without
         * rebinding; release clears it.
         */
        public ArrayList<Item1ViewHolder.Item1RecyViewHolder> mHolders = new ArrayList<>();

        public Item1RecyAdapter() {
        }

        @Override
        public int getContentItemCount() {
            // Reads the bean's list live on every call. A null bean or a null list counts as an
            // empty strip.
            return mDetailPageBean != null && mDetailPageBean.type1List != null ?
                    mDetailPageBean.type1List.size() : 0;
        }

        @Override
        public DefaultHFRecyclerAdapter.DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item1_person, parent, false);
            Item1RecyViewHolder holder = new Item1RecyViewHolder(inflate);
            mHolders.add(holder);
            return holder;
        }

        /**
         * Redraws the follow button of each created holder from its current bean, e.g. after
         * follow state changed somewhere else; positions and images are not rebound.
         */
        public void refreshFollows() {
            for (int i = 0; i < mHolders.size(); i++) {
                // A holder created but not bound yet has no bean and is skipped.
                if (mHolders.get(i).mBean == null) {
                    continue;
                }
                mHolders.get(i).renderFollowState();
            }
        }
    }

    /**
     * Captures the bean in a local so the callbacks update the section that asked for the page,
     * even if this holder is rebound meanwhile. The loading flag stops repeated scroll events from
     * starting another request while one is in progress.
     */
    private void loadMoreData() {
        DetailPageBeanRecomPerson detail = mDetailPageBean;
        if (detail.mIsLoadingData == true) return;

        EmptyResultModel m = new EmptyResultModel();
        m.getResult(mContext, detail.mRecomPage, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                detail.mIsLoadingData = true;
            }

            @Override
            public void onDataEmpty() {
                // An empty page or a failure ends paging for this bean, so the next threshold hit
                // falls back to duplicating the list.
                detail.mHasMoreData = false;
                detail.mIsLoadingData = false;
            }

            @Override
            public void onDataFailed(String desc) {
                detail.mHasMoreData = false;
                detail.mIsLoadingData = false;
            }

            @Override
            public void onNetError() {
                // A network error only clears the loading flag, which leaves mHasMoreData and the
                // page number unchanged, so the next scroll asks for the same page again.
                detail.mIsLoadingData = false;
            }

            @Override
            public void onDataSucess(List<BasePersonBean> datas) {
                detail.mIsLoadingData = false;
                detail.mHasMoreData = true;
                // The page number only advances after a successful page.
                detail.mRecomPage ++;

                int s = detail.type1List.size();
                detail.type1List.addAll(datas);
                // The adapter is notified only if the holder still shows this bean. Otherwise the
                // rows are stored in the bean and appear when renderView next binds it.
                if (mDetailPageBean == detail) {
                    mAdapter.notifyContentItemRangeInserted(s, datas.size());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that CommonUtil treats as too quick are ignored.
        if (CommonUtil.isQuickClick(v)) return;

        if (v.getId() == R.id.more) {
            // A user with no token is sent to the login guide instead of the list.
            if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                Intent intent = new Intent(mContext, LoginGuideActivity.class);
                mContext.startActivity(intent);
                return;
            }

            if (mDetailPageBean == null) return;

            Intent intent = new Intent(mContext, RecommendPersonActivity.class);
            // Only a section of type 7 adds the datatype extra, with value 1; other types send
            // none.
            if (mDetailPageBean.type == 7) {
                intent.putExtra("datatype", 1);
            }

            if (mCallBack != null && !TextUtils.isEmpty(mCallBack.getReleatedUserId())) {
                intent.putExtra("relateuid", mCallBack.getReleatedUserId());
            }

            mContext.startActivity(intent);

            // 查看更多推荐人
            new EventTrackLogBuilder()
                    .viewId(mAliyunViewId)
                    .action("15")
                    .sendLog();
        }
    }

    /**
     * Binds one person card and handles its portrait, name, follow and "not interested" taps.
     */
    public class Item1RecyViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvPortrait;
        public ImageView mIvVipLevel;
        public TextView mTvName, mTvFollow, mTvInfo;
        public BasePersonBean mBean;
        /**
         * True while a follow request is in flight, so a second tap is ignored. It is cleared by
         * every callback and also by renderFollowState.
         */
        public boolean mIsFollowing = false;


        public Item1RecyViewHolder(View itemView) {
            super(itemView);
            mIvPortrait = ((ImageView) itemView.findViewById(R.id.iv_portrait));
            mIvVipLevel = ((ImageView) itemView.findViewById(R.id.iv_protrait_level));
            mTvName = ((TextView) itemView.findViewById(R.id.tv_name));
            mTvFollow = ((TextView) itemView.findViewById(R.id.follow_to));
            mTvInfo = ((TextView) itemView.findViewById(R.id.tv_info));

            mIvPortrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mTvFollow.setOnClickListener(this);
            itemView.findViewById(R.id.iv_unlike).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) return;

            switch (v.getId()) {
                case R.id.iv_portrait:
                case R.id.tv_name:
                    // Portrait and name taps do nothing before the card is bound.
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.userId);
                        mContext.startActivity(intent);

                        new EventTrackLogBuilder()
                                .viewId(mAliyunViewId)
                                .action("14")
                                .toUserId(mBean.userId)
                                .sendLog();
                    }
                    break;
                case R.id.follow_to: // 关注
                    // When logged out, stores in App.sLoginPendingRunnable a Runnable that repeats
                    // this same click, then opens the login guide with the activity's transition.
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        App.sLoginPendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Item1RecyViewHolder.this.onClick(v);
                            }
                        };
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        return;
                    }

                    if (mIsFollowing == true) return;

                    mDetailPageBean.type1List.indexOf(mBean);
                    try {
                        // The bean, its old value and the section are captured so the callbacks
                        // act on what was tapped, even if the card is rebound before the response
                        // arrives.
                        final BasePersonBean bean = mBean;
                        final int oldFollowed = bean.isFollowed;
                        final DetailPageBeanRecomPerson detail = mDetailPageBean;
                        // An optimistic toggle. isFollowed 0 sends a follow request and sets it to
                        // 1; any other value sends an unfollow request and sets it to 0. The
                        // button is redrawn before the request is made.
                        boolean isAdd = mBean.isFollowed == 0;
                        mBean.isFollowed = isAdd ? 1 : 0;
                        renderFollowState();

                        if (userFollowModel == null) {
                            userFollowModel = new UserFollowModel(mContext);
                        }
                        userFollowModel.followUser(mContext, mBean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                            @Override
                            public void onBegin() {
                                // The activity-wide loading layout blocks the screen until a
                                // callback dismisses it.
                                mIsFollowing = true;
                                outerViewHolder().mContext.showLoadingLayout();
                            }

                            @Override
                            public void onDataEmpty() {
                                mContext.dismissAllPromptLayout();
                                mIsFollowing = false;
                                // Failure restores the value from before the tap and redraws the
                                // button.
                                bean.isFollowed = oldFollowed;
                                renderFollowState();
                            }

                            @Override
                            public void onDataFailed(String desc) {
                                mContext.dismissAllPromptLayout();
                                mIsFollowing = false;
                                bean.isFollowed = oldFollowed;
                                renderFollowState();
                                ToastManager.showShort(outerViewHolder().mContext, desc);
                            }

                            @Override
                            public void onNetError() {
                                mContext.dismissAllPromptLayout();
                                mIsFollowing = false;
                                bean.isFollowed = oldFollowed;
                                renderFollowState();
                                ToastManager.showNetErrorToast(outerViewHolder().mContext);
                            }

                            @Override
                            public void onDataSucess(ResponseBody_FollowUser obj) {
                                mIsFollowing = false;
                                outerViewHolder().mContext.dismissAllPromptLayout();

                                // emit FollowUserChange event
                                EventBus.getDefault().post(new EventFollowUserChange(bean.userId, isAdd));

                                // After a follow, the strip scrolls to the next card and stores
                                // that index for renderView to restore. For example, a follow on
                                // card 3 of 10 moves to 4. On the last card, next equals the size,
                                // so there is no scroll and the index is kept.
                                if (isAdd == true) {
                                    int next = detail.type1List.indexOf(bean) + 1;
                                    if (next < detail.type1List.size()) {
                                        RecycleScrollTopScroller scroller = new RecycleScrollTopScroller(mContext);
                                        scroller.setTargetPosition(next);
                                        mManager.startSmoothScroll(scroller);
                                        detail.type1initIndex = next;
                                    }
                                } else {
                                    // After an unfollow, the restore index is the card itself.
                                    detail.type1initIndex = detail.type1List.indexOf(bean);
                                }

                                if (isAdd == true) { // 关注
                                    // 点击关注
                                    new EventTrackLogBuilder()
                                            .viewId(mAliyunViewId)
                                            .action("11")
                                            .toUserId(bean.userId)
                                            .sendLog();

                                } else { // 取消关注
                                    // 点击已关注
                                    new EventTrackLogBuilder()
                                            .viewId(mAliyunViewId)
                                            .action("-11")
                                            .toUserId(bean.userId)
                                            .sendLog();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions thrown while starting the request are only printed; the
                        // toggled state stays as it is.
                        e.printStackTrace();
                    }
                    break;
                case R.id.iv_unlike:
                    String userId = mBean.userId;
                    // The index is read before removal, because the adapter must be told which
                    // position disappeared.
                    int index = mDetailPageBean.type1List.indexOf(mBean);
                    mDetailPageBean.type1List.remove(mBean);
                    mAdapter.notifyContentItemRemoved(index);
                    // Once the last person is gone, the callback is asked to remove the whole
                    // section.
                    if (mDetailPageBean.type1List.size() == 0) {
                        mCallBack.onItemClear(mDetailPageBean);
                    }
                    // The "not interested" choice goes to the server after the card is already
                    // gone locally.
                    new HomePage_FollowModel(mContext).unLikePerson(userId);

                    // 点击不感兴趣
                    new EventTrackLogBuilder()
                            .viewId(mAliyunViewId)
                            .action("12")
                            .toUserId(mBean.userId)
                            .sendLog();
                    break;
            }
        }

        /**
         * Renders three states: followed (selected, with the followed label), a fan who is not
         * followed (follow-back label) and everyone else (follow label). It also clears
         * mIsFollowing.
         */
        public void renderFollowState() {
            mIsFollowing = false;
            if (mBean.isFollowed == 1) {
                mTvFollow.setSelected(true);
                mTvFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
                mTvFollow.setTextColor(0xFF999999);
            } else {
                if (mBean.isFan == 1) {
                    mTvFollow.setText(MultiLang.getString("backFollowed", R.string.backFollowed));
                } else {
                    mTvFollow.setText(MultiLang.getString("follow", R.string.follow));
                }
                mTvFollow.setSelected(false);
                mTvFollow.setTextColor(0xFFFFFFFF);
            }
        }

        @Override
        public void renderView(int position) {
            // Without a section bean the card keeps whatever it showed before.
            if (mDetailPageBean == null) {
                return;
            }

            // The adapter position indexes type1List directly, so duplicated entries bind the same
            // bean objects.
            mBean = mDetailPageBean.type1List.get(position);

            Glide.with(mContext)
                    .load(mBean.userUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);
            mTvName.setText(mBean.userName);

            renderFollowState();
            // An empty vType hides the badge, "20" shows one drawable, and any other value shows
            // the other.
            if (TextUtils.isEmpty(mBean.vType)) {
                mIvVipLevel.setVisibility(View.GONE);
            } else {
                mIvVipLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType)) {
                    mIvVipLevel.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    mIvVipLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }
            mTvInfo.setText(mBean.recommSource);
        }

        /**
         * Gives the anonymous listener explicit access to the enclosing holder.
         */
        final Item1ViewHolder outerViewHolder() {
            return Item1ViewHolder.this;
        }
    }

    /**
     * Entry point used from outside to refresh every card's follow button, for example after
     * follow state changes elsewhere.
     */
    public void refreshFollowState() {
        if (mAdapter != null) {
            mAdapter.refreshFollows();
        }
    }

    @Override
    public void renderView(int position) {
        // Every rebind switches the shared bean, so the inner adapter and the scroll listener now
        // work on this section.
        mDetailPageBean = mCallBack.getItemBean(position);
        if (mDetailPageBean == null) return;

        // Type 1 gets one title; every other type gets the other.
        if (mDetailPageBean.type == 1) {
            mTvTitle.setText(MultiLang.getString("suggestedForYou", R.string.suggestedForYou));
        } else {
            mTvTitle.setText(MultiLang.getString("newUserRecommend", R.string.newUserRecommend));
        }

        // Notified before restoring the scroll position so the inner list reflects the new bean
        // first.
        mAdapter.notifyDataSetChanged();

        List<BasePersonBean> mBeans = mDetailPageBean.type1List;
        if (mBeans == null) return;

        // Restores the position saved after a follow or unfollow. An index out of range, e.g. 5 on
        // a 3-item list, is reset to 0 without scrolling.
        if (mDetailPageBean.type1initIndex >= 0 && mDetailPageBean.type1initIndex < mBeans.size()) {
            mRecyView.scrollToPosition(mDetailPageBean.type1initIndex);
        } else {
            mDetailPageBean.type1initIndex = 0;
        }
    }
}
