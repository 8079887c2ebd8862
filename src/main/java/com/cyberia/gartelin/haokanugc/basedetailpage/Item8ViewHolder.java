/*
 * Shows a horizontally scrolling strip of recommended tag cards inside a detail-page list row.
 * Each card has up to three preview images, a follow button and a close button. The outer holder
 * gets its DetailPageBean through ItemCallBack and copies the bean's type8List into mTagBeans,
 * which the inner adapter reads. Inner holders share mTagBeans, mDetailPageBean and mManager with
 * the outer holder. Closing a card edits both lists, and following a tag records type8initIndex so
 * the next renderView restores the strip's scroll position.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;



import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.bean.Item6RecommTagResultBean;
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
import com.cyberia.gartelin.event.EventFollowTagChange;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.RecycleScrollTopScroller;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.RecommendTagList.RecommendTagListActivity;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.haokanugc.tag.TagModel;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.DefaultItemAnimator;
import org.greenrobot.eventbus.EventBus;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

public class Item8ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
    /**
     * Used to inflate card layouts, to start activities, and to show or hide the loading and
     * prompt layouts during follow requests.
     */
    public BaseActivity mContext;

    public TextView mTvItemTitle;
    public ItemCallBack mCallBack;
    public DetailPageBean mDetailPageBean;
    public Item8RecyAdapter mAdapter;
    /**
     * Holds the same elements as mDetailPageBean.type8List but is a separate list, so removing a
     * card must remove the bean from both.
     */
    public List<Item6RecommTagResultBean> mTagBeans = new ArrayList<>();
    public RecyclerView mRecyView;
    /**
     * Kept as a field so inner holders can start smooth scrolls on it after a follow succeeds.
     */
    public LinearLayoutManager mManager;

    public Item8ViewHolder(BaseActivity context, ViewGroup parent, ItemCallBack callBack) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        super(LayoutInflater.from(context).inflate(R.layout.cv_recommendpage_item8, parent, false));
        mContext = context;
        mCallBack = callBack;

        mTvItemTitle = itemView.findViewById(R.id.item_title);

        // This title is replaced with a different string key in renderView.
        mTvItemTitle.setText(MultiLang.getString("jingXuanTag", R.string.jingXuanTag));
        itemView.findViewById(R.id.more).setOnClickListener(this);
        ((TextView) itemView.findViewById(R.id.more)).setText(MultiLang.getString("toViewMore", R.string.toViewMore));

        mRecyView = itemView.findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyView.setLayoutManager(mManager);
        mRecyView.setHasFixedSize(true);
        mRecyView.setItemAnimator(new DefaultItemAnimator());
        // 10dp is converted to pixels once and captured by the decoration below.
        final int left = DisplayUtil.dip2px(mContext, 10.0F);
        mRecyView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first card gets a left gap and the last card a right gap. With three cards,
                // position 0 gets (left,0,0,0), position 2 gets (0,0,left,0) and position 1 gets
                // none. With a single card only the first branch runs, so it has no right gap.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(left, 0, 0, 0);
                } else if (position == mTagBeans.size() - 1) {
                    outRect.set(0, 0, left, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        mAdapter = new Item8RecyAdapter();
        mRecyView.setAdapter(mAdapter);

        // Runs last so the callback receives a fully built holder.
        mCallBack.onCreate(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the debounce window are ignored.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }

        if (v.getId() == R.id.more) {
            Intent intent;
            String token = UserManager.getInstance().token;
            // With no token, only the login guide opens; unlike the follow button, no pending
            // runnable is stored here.
            if (TextUtils.isEmpty(token)) {
                intent = new Intent(mContext, LoginGuideActivity.class);
                mContext.startActivity(intent);
            } else {
                intent = new Intent(mContext, RecommendTagListActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Repaints the follow button of every inner holder created so far. Each holder paints from its
     * own current mBean, and renderFollowBtn also clears its mIsFollowing flag.
     */
    public void refreshTagFollowState() {
        if (mAdapter != null && mAdapter.mItem8RecyViewHolders.size() > 0) {
            for (int i = 0; i < mAdapter.mItem8RecyViewHolders.size(); i++) {
                mAdapter.mItem8RecyViewHolders.get(i).renderFollowBtn();
            }
        }
    }

    public class Item8RecyAdapter extends DefaultHFRecyclerAdapter {

        /**
         * Grows by one for each holder the adapter creates and is not cleared in this code.
         */
        public ArrayList<Item8RecyViewHolder> mItem8RecyViewHolders = new ArrayList<>();

        @Override
        public int getContentItemCount() {
            // The card count is read from mTagBeans, not from type8List.
            return mTagBeans.size();
        }

        @Override
        public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item8_item, parent, false);
            Item8RecyViewHolder holder = new Item8RecyViewHolder(inflate);
            mItem8RecyViewHolders.add(holder);
            return holder;
        }

    }

    @Override
    public void renderView(int index) {
        // getItemBean is declared @NonNull, so the bean is used without a null check.
        mDetailPageBean = mCallBack.getItemBean(index);

        mTvItemTitle.setText(MultiLang.getString("recommendTags", R.string.recommendTags));

        // The list is cleared first, so a null or empty type8List leaves the strip empty.
        mTagBeans.clear();
        if (mDetailPageBean.type8List != null && mDetailPageBean.type8List.size() > 0)
            mTagBeans.addAll(mDetailPageBean.type8List);
        mAdapter.notifyDataSetChanged();

        // A missing list or an out-of-range index resets type8initIndex to 0 without scrolling.
        // For example, with 4 tags an index of 4 becomes 0, while an index of 2 scrolls to card 2.
        if (mDetailPageBean.type8List == null || mDetailPageBean.type8initIndex < 0 || mDetailPageBean.type8initIndex >= mDetailPageBean.type8List.size()) {
            mDetailPageBean.type8initIndex = 0;
        } else {
            mRecyView.scrollToPosition(mDetailPageBean.type8initIndex);
        }
    }

    // 钩子，Item8的最外层数据源的父类与Item8的子Item所持有的是同一个，都是DetailPageBean，所以两端的更新需要同步
    public interface ItemCallBack {
        void onCreate(Item8ViewHolder item8ViewHolder);

        @NonNull
        DetailPageBean getItemBean(int index);

        /**
         * Called with the shared bean once closing cards has emptied its tag list.
         */
        void onItemClear(DetailPageBean itemBean);
    }

    public class Item8RecyViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

        /**
         * Set in renderView; stays null until the holder is first bound.
         */
        public Item6RecommTagResultBean mBean;
        public TextView mTvName;
        public View mFollowToLayout;
        public ImageView mImageView1, mImageView2, mImageView3, mIvClose;
        public TextView mTvFollowTo;
        /**
         * Guards against overlapping follow requests. onBegin sets it, each response callback
         * clears it, and renderFollowBtn resets it too.
         */
        public boolean mIsFollowing;

        public Item8RecyViewHolder(View itemView) {
            super(itemView);

            mIvClose = itemView.findViewById(R.id.closeTv);
            mImageView1 = itemView.findViewById(R.id.imageview1);
            mImageView2 = itemView.findViewById(R.id.imageview2);
            mImageView3 = itemView.findViewById(R.id.imageview3);
            mTvName = itemView.findViewById(R.id.tv_title);
            mFollowToLayout = itemView.findViewById(R.id.follow_to);
            mTvFollowTo = mFollowToLayout.findViewById(R.id.tv_follow_to);

            // A tap on the card body reaches the default branch, which opens the tag page.
            itemView.setOnClickListener(this);
            mIvClose.setOnClickListener(this);
            mFollowToLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            Intent intent;

            switch (v.getId()) {
                case R.id.closeTv:
                    // 关闭标签
                    int indexOf = mTagBeans.indexOf(mBean);
                    // The index is taken before removal so notifyContentItemRemoved gets the
                    // card's old position. If the bean is no longer in mTagBeans, nothing is
                    // removed.
                    if (indexOf > -1) {
                        mTagBeans.remove(mBean);
                        mDetailPageBean.type8List.remove(mBean);
                        mAdapter.notifyContentItemRemoved(indexOf);
                    }

                    // 当子Item全部关闭时，处理这种异常场景
                    if (mTagBeans.size() == 0) {
                        mCallBack.onItemClear(mDetailPageBean); // 由于持有的是同一实例mDetailPageBean，所以不用在这里赋值
                    }
                    break;

                case R.id.follow_to:
                    String token = UserManager.getInstance().token;
                    // Without a token, a runnable that replays this click on the same view is
                    // stored on App, the login guide opens, and no request is sent.
                    if (TextUtils.isEmpty(token)) {
                        // 未登录
                        App.sLoginPendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // The replayed click goes through isQuickClick and the token check
                                // again.
                                onClick(v);
                            }
                        };
                        intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }

                    // A second tap while a request is in flight is dropped.
                    if (mIsFollowing) {
                        return;
                    }

                    // tagId and isAdd are fixed here, so the callbacks and the posted event use
                    // the values from the moment of the request, even if the holder is rebound to
                    // another bean.
                    String tagId = mBean.tagId;
                    // The request toggles the follow state: a followed tag sends an unfollow
                    // (isAdd false).
                    boolean isAdd = !mBean.followed;

                    new TagModel(mContext).followTag(tagId,
                            isAdd,
                            new onDataResponseListener<ResponseBody_FollowUser>() {
                                @Override
                                public void onBegin() {
                                    // The flag is set only when the request begins, not when the
                                    // tap happens.
                                    mIsFollowing = true;
                                    mContext.showLoadingLayout();
                                }

                                @Override
                                public void onDataEmpty() {
                                    mIsFollowing = false;
                                    mContext.dismissAllPromptLayout();
                                }

                                @Override
                                public void onDataFailed(String message) {
                                    mIsFollowing = false;
                                    mContext.dismissAllPromptLayout();
                                    ToastManager.showShort(mContext, message);
                                }

                                @Override
                                public void onNetError() {
                                    mIsFollowing = false;
                                    mContext.dismissAllPromptLayout();
                                    ToastManager.showNetErrorToast(mContext);
                                }

                                @Override
                                public void onDataSucess(ResponseBody_FollowUser responseBody) {
                                    mIsFollowing = false;
                                    // Other listeners learn of the change through EventBus;
                                    // mBean.followed is not changed in this callback.
                                    EventBus.getDefault().post(new EventFollowTagChange(tagId, isAdd));

                                    mContext.dismissAllPromptLayout();

                                    // After a follow, the strip scrolls to the next card and
                                    // remembers it. Following card 1 of 4 gives nextIndex 2, which
                                    // is less than 4, so it scrolls to 2 and stores 2. Following
                                    // the last card (index 3) gives 4, so nothing scrolls and the
                                    // stored index is unchanged.
                                    if (isAdd) {
                                        int indexOf = mTagBeans.indexOf(mBean);
                                        int nextIndex = indexOf + 1;

                                        if (nextIndex < mTagBeans.size()) {
                                            RecyclerView.SmoothScroller smoothScroller = new RecycleScrollTopScroller(mContext);
                                            smoothScroller.setTargetPosition(nextIndex);
                                            mManager.startSmoothScroll(smoothScroller);

                                            mDetailPageBean.type8initIndex = nextIndex;
                                        }
                                    } else {
                                        // After an unfollow, the current card's position is
                                        // stored. If the bean was closed meanwhile, indexOf gives
                                        // -1, and renderView later resets that to 0.
                                        int indexOf = mTagBeans.indexOf(mBean);
                                        mDetailPageBean.type8initIndex = indexOf;
                                    }
                                }
                            });
                    break;

                default:
                    // The tag page receives both the id and the display name of this card's tag.
                    intent = new Intent(mContext, TagActivity.class);
                    intent.putExtra(TagActivity.EXTRA_TAG_ID, mBean.tagId);
                    intent.putExtra(TagActivity.EXTRA_TAG_NAME, mBean.tagName);
                    mContext.startActivity(intent);
                    break;
            }
        }

        /**
         * Clears the in-flight flag before painting. Followed tags show grey text with no icon;
         * unfollowed tags show red text with the ic_followadd drawable at the start. A holder with
         * no bean is left unchanged.
         */
        public void renderFollowBtn() {
            mIsFollowing = false;
            if (mBean != null) {
                if (mBean.followed) {
                    mTvFollowTo.setTextColor(0xFF999999);
                    mTvFollowTo.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
                    mTvFollowTo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    mTvFollowTo.setTextColor(0xFFF7485C);
                    mTvFollowTo.setText(MultiLang.getString("follow", R.string.follow));
                    mTvFollowTo.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_followadd, 0, 0, 0);
                }
            }
        }

        @Override
        public void renderView(int index) {
            // mBean is rebound on each bind, so a recycled holder follows whichever tag it now
            // shows.
            mBean = mTagBeans.get(index);
            mTvName.setText(mBean.tagName);

            renderFollowBtn();

            // Takes the URLs of the first three groupList entries; slots without an entry stay
            // null.
            String image1 = null, image2 = null, image3 = null;
            if (mBean.groupList != null) {
                if (mBean.groupList.size() > 0) {
                    image1 = mBean.groupList.get(0).url;
                }
                if (mBean.groupList.size() > 1) {
                    image2 = mBean.groupList.get(1).url;
                }
                if (mBean.groupList.size() > 2) {
                    image3 = mBean.groupList.get(2).url;
                }
            }
            // Glide is called even when a slot's URL is null, rather than skipping the load, so
            // the recycled view does not keep an earlier image. dontAnimate turns off Glide's load
            // animation.
            Glide.with(mContext)
                    .load(image1)
                    .dontAnimate()
                    .into(mImageView1);
            Glide.with(mContext)
                    .load(image2)
                    .dontAnimate()
                    .into(mImageView2);
            Glide.with(mContext)
                    .load(image3)
                    .dontAnimate()
                    .into(mImageView3);
        }

    }

}
