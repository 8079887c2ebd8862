/*
 * Drives a recycler list of recommended people. Each row shows a portrait, name, VIP badge,
 * recommendation source, a follow toggle and a close button, all read from the caller's list,
 * which the adapter holds by reference. A follow tap updates the bean and button at once, then
 * calls ModelFollow.followUser; a failure rolls the change back, and a success posts
 * EventFollowChange. refreshFollows repaints every created row holder from its bean. Closing a row
 * removes the person locally, reports the removal to FindModel and, once the list is empty,
 * notifies the onPersonClearListener.
 */
package com.gartelin.haokanugc.recommendpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.commonmodel.ModelFollow;
import com.gartelin.event.EventFollowChange;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.account.LoginActivity;
import com.gartelin.haokanugc.find.FindModel;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.glide.GlideCircleTransform;
import com.gartelin.pubic.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.logsys.HkMaidianManager;
import com.gartelin.pubic.util.CommonUtil;
import com.gartelin.pubic.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendPageItemPersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<RecommendPageItemPersonAdapter.ViewHolder> {

    private BaseActivity mContext;
    /**
     * Replaced in the constructor by the caller's list object, so removals made here also change
     * the caller's list.
     */
    private List<RecommPersonBean> mData = new ArrayList<>();
    //圆形图片border
    private GlideCircleTransform mBorderTransform;
    /**
     * Every Item0ViewHolder adds itself here in its constructor and nothing removes it, so
     * refreshFollows can reach all created rows, bound or recycled.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    //当前曝光位置
    public int mCurrentExposition = -1;

    public RecommendPageItemPersonAdapter(BaseActivity context, List<RecommPersonBean> data) {
        this.mContext = context;
        this.mData = data;
        //圆形图片border
        mBorderTransform = new GlideCircleTransform(context);
    }

    @Override
    protected int getContentItemCount() {
        // Shrinks when a row is closed, because the close handler removes the bean from this same
        // list.
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item1_person, parent, false);
        // All content rows share one layout and one holder type, so every bound content row is an
        // Item0ViewHolder.
        ViewHolder holder = new Item0ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder contentViewHolder, int position) {
        contentViewHolder.renderView(position);
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder headerViewHolder, int position) {
        headerViewHolder.renderView(position);

    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        // The footer uses the base holder, whose renderView does nothing.
        return new ViewHolder(footerView);
    }


    /**
     * Base holder whose renderView is a no-op, letting content and header binds call renderView
     * without checking the holder type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {
        }
    }

    /**
     * Content row: mBean is whichever person was bound most recently, because holders are reused
     * for other positions as the list scrolls.
     */
    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {

        public ImageView mIvPortrait;
        public ImageView mIvVipLevel;
        public TextView mTvName;
        public TextView mTvFollow;
        public TextView mTvInfo;
        private RecommPersonBean mBean;
        /**
         * Set in onBegin and cleared on an empty, failed or network-error result, or by
         * refreshFollows; a success leaves it set, so later taps on this holder return early until
         * refreshFollows runs.
         */
        public boolean mIsFollowing = false;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            //保存引用位置
            mHolders.add(this);
            mIvPortrait = itemView.findViewById(R.id.iv_protrait);
            mIvVipLevel = itemView.findViewById(R.id.iv_protrait_level);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvFollow = itemView.findViewById(R.id.follow_to);
            mTvInfo = itemView.findViewById(R.id.tv_info);

            mIvPortrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mTvFollow.setOnClickListener(this);
            // The close button shares this holder's onClick, which dispatches on the view id.
            itemView.findViewById(R.id.iv_close).setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            // Reassigned on every bind, so clicks always act on the person currently shown.
            mBean = mData.get(position);
            // The default portrait serves as both placeholder and error image, and the shared
            // circular border transform is applied to each load.
            Glide.with(mContext)
                    .load(mBean.userUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);

            mTvName.setText(mBean.userName);

            //是否已关注
            if (mBean.isFollow == 1) {
                mTvFollow.setSelected(true);
                mTvFollow.setText("已关注");
                mTvFollow.setTextColor(0xff999999);
            } else {
                mTvFollow.setSelected(false);
                mTvFollow.setText("关注");
                mTvFollow.setTextColor(0xffffffff);
            }

            //是否vip
            if (mBean.vipLevel > 0) {
                mIvVipLevel.setVisibility(View.VISIBLE);
            } else {
                mIvVipLevel.setVisibility(View.GONE);
            }

            //推荐数据源
            mTvInfo.setText(mBean.recommSource);
            // For example, binding 0, 1 and 2 logs all three (action 15), but scrolling back so
            // that 1 binds again logs nothing, since 1 is not above 2.
            if (position > mCurrentExposition) {
                mCurrentExposition = position;
                HkMaidianManager.setAction(mContext, mBean.userId, 15, "", "");
            }
        }

        /**
         * Always writes the old value back into the bean captured at tap time, but repaints the
         * button only if this holder still shows that bean; if it was rebound, the next bind of
         * that bean shows the restored value.
         */
        private void restoreFollow(RecommPersonBean bean, int oldFollow) {
            bean.isFollow = oldFollow;
            if (bean == mBean) {
                mTvFollow.setSelected(oldFollow == 1);
                mTvFollow.setText(oldFollow == 1 ? "已关注" : "关注");
                mTvFollow.setTextColor(oldFollow == 1 ? 0xff999999 : 0xffffffff);
            }
        }

        @Override
        public void onClick(View v) {
            // Ignores rapid repeat taps as judged by CommonUtil.isQuickClick.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.follow_to:
                    // With no login token, the login screen opens instead and nothing is toggled.
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        return;
                    }

                    //关注、取消关注 item
                    if (mIsFollowing) {
                        return;
                    }
                    try {
                        // The bean and its old value are captured before toggling, so the failure
                        // callbacks restore the right person even if the holder has since been
                        // rebound.
                        final RecommPersonBean bean = mBean;
                        final int oldFollow = mBean.isFollow;
                        // Toggle rule: 0 becomes 1 (follow); any other value becomes 0 (unfollow).
                        // For example, isFollow 1 gives isFollowAdd false, and the button shows
                        // "关注" before the server replies.
                        boolean isFollowAdd = (mBean.isFollow == 0) ? true : false;
                        mBean.isFollow = (isFollowAdd == true) ? 1 : 0;
                        if (mBean.isFollow == 0) {
                            mTvFollow.setText("关注");
                            mTvFollow.setTextColor(0xffffffff);
                            mTvFollow.setSelected(false);
                        } else {
                            mTvFollow.setText("已关注");
                            mTvFollow.setTextColor(0xff999999);
                            mTvFollow.setSelected(true);
                        }

                        // Final copy so the anonymous listener can read the direction for the
                        // event it posts.
                        boolean finalIsFollowAdd = isFollowAdd;
                        ModelFollow.followUser(mContext, mBean.userId, isFollowAdd,
                                new onDataResponseListener<ResponseBody_FollowUser>() {
                                    @Override
                                    public void onBegin() {
                                        mIsFollowing = true;
                                        mContext.showLoadingLayout();
                                    }

                                    @Override
                                    public void onDataSucess(ResponseBody_FollowUser responseBody_followUser) {
                                        mContext.dismissAllPromptLayout();
                                        // Success keeps the optimistic state and broadcasts the
                                        // change so EventFollowChange subscribers, such as
                                        // AddressBookActivity.onFollowChange, can update their own
                                        // beans.
                                        EventBus.getDefault().post(new EventFollowChange(mBean.userId, finalIsFollowAdd));
                                    }

                                    @Override
                                    public void onDataEmpty() {
                                        // An empty response clears the busy flag but keeps the
                                        // optimistic state.
                                        mIsFollowing = false;
                                        mContext.dismissAllPromptLayout();
                                    }

                                    @Override
                                    public void onDataFailed(String errmsg) {
                                        mIsFollowing = false;
                                        mContext.dismissAllPromptLayout();
                                        restoreFollow(bean, oldFollow);
                                        ToastManager.showShort(mContext, errmsg);
                                    }

                                    @Override
                                    public void onNetError() {
                                        mIsFollowing = false;
                                        mContext.dismissAllPromptLayout();
                                        restoreFollow(bean, oldFollow);
                                        ToastManager.showNetErrorToast(mContext);
                                    }
                                });
                        // Logged (action 8) right after the request is issued, whatever its
                        // direction or outcome.
                        HkMaidianManager.setAction(mContext, mBean.userId, 8, "1", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_name:
                case R.id.iv_protrait:
                    // Opens the person's profile, passing the user id under the "uid" extra.
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.userId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    }
                    break;
                case R.id.iv_close:
                    // The index is taken before removal so notifyContentItemRemoved gets the row's
                    // old position; List.remove(Object) drops the first element equal to mBean.
                    String delIds = mBean.userId;
                    int indexOf = mData.indexOf(mBean);
                    mData.remove(mBean);
                    notifyContentItemRemoved(indexOf);
                    // Reached when the last person is closed; the listener is optional and checked
                    // for null.
                    if (mData.size() == 0) {
                        if (mOnPersonClearListener != null) {
                            mOnPersonClearListener.onPersonClear();
                        }
                    }
                    try {
                        // The server is told to drop this person (type "2"), and every callback is
                        // empty, so the local removal stands whatever the result.
                        FindModel.delteUnlickPicPerson(mContext, "2", delIds, new onDataResponseListener<Object>() {

                            @Override
                            public void onBegin() {

                            }

                            @Override
                            public void onDataSucess(Object o) {

                            }

                            @Override
                            public void onDataEmpty() {

                            }

                            @Override
                            public void onDataFailed(String errmsg) {

                            }

                            @Override
                            public void onNetError() {

                            }
                        });
                        // mBean still refers to the removed bean here, so the close action (13) is
                        // logged with that person's id.
                        HkMaidianManager.setAction(mContext, mBean.userId, 13, "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Resets each created holder's busy flag and repaints its button from its bean's isFollow, for
     * use after beans have been changed outside the click handler.
     */
    public void refreshFollows() {
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder item0ViewHolder = mHolders.get(i);
            item0ViewHolder.mIsFollowing = false;
            if (item0ViewHolder.mBean.isFollow == 0) {
                item0ViewHolder.mTvFollow.setText("关注");
                item0ViewHolder.mTvFollow.setTextColor(0xffffffff);
                item0ViewHolder.mTvFollow.setSelected(false);
            } else {
                item0ViewHolder.mTvFollow.setText("已关注");
                item0ViewHolder.mTvFollow.setTextColor(0xff999999);
                item0ViewHolder.mTvFollow.setSelected(true);
            }
        }
    }

    /**
     * Null until setOnPersonClearListener is called; the close handler checks it before use.
     */
    onPersonClearListener mOnPersonClearListener;

    public void setOnPersonClearListener(onPersonClearListener onPersonClearListener) {
        mOnPersonClearListener = onPersonClearListener;
    }

    public interface onPersonClearListener {
        void onPersonClear();
    }
}
