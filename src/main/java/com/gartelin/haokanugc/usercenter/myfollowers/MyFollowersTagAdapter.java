/*
 * Shows a followed-tag list in a RecyclerView with no header rows, each content row showing the
 * tag image, name, image count and a follow button. Tapping a row opens TagActivity with the tag's
 * details. Tapping the button opens the login guide when there is no token, follows at once, or
 * confirms in a dialog before unfollowing, always through TagModel.followTag. A successful follow
 * or unfollow only posts an EventTagFollowChange. Buttons are redrawn from their beans when the
 * owner calls refreshTagFollows, which walks every holder registered in mHolders at construction.
 */
package com.gartelin.haokanugc.usercenter.myfollowers;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.event.EventTagFollowChange;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.gartelin.haokanugc.tag.TagActivity;
import com.gartelin.haokanugc.tag.TagModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFollowersTagAdapter extends DefaultHeaderFooterRecyclerViewAdapter<MyFollowersTagAdapter.ViewHolder> {

    /**
     * The activity that supplies inflation, image loading, navigation and the loading and prompt
     * layouts shown around follow requests.
     */
    private BaseActivity mContext;
    /**
     * The constructor replaces this empty list with the caller's list, so rows read the caller's
     * data directly.
     */
    private List<ResponseBody_MyTagFans.Tags> mData = new ArrayList<>();
    /**
     * Each content holder adds itself here in its constructor. refreshTagFollows walks all of
     * them, whether on screen or recycled.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<>();
    /**
     * One circle transform, created with the activity, is shared by every row's image load.
     */
    private GlideCircleTransform mBorderTransform;

    onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public MyFollowersTagAdapter(BaseActivity context, List<ResponseBody_MyTagFans.Tags> data) {
        mContext = context;
        this.mData = data;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    /**
     * Reports zero header rows. onCreateHeaderItemViewHolder's null return depends on this count
     * staying 0.
     */
    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Wraps the footer view from the base adapter in a plain ViewHolder whose renderView draws
     * nothing.
     */
    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        return new ViewHolder(footerView);
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the parent's layout params apply and the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_myfollowers_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    /**
     * Base holder whose renderView does nothing, so binding a footer draws nothing.
     * Item0ViewHolder overrides renderView for content rows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {
        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {

        /**
         * Reset on every bind, so the click handlers always act on the tag this recycled holder
         * currently shows.
         */
        ResponseBody_MyTagFans.Tags mBean;
        public int mPos;

        public ImageView mIvProtrait, mIvProtraitLevel;
        public TextView mTvName, mTvDesc;
        public TextView mTvFollow;

        /**
         * Set in onBegin of a follow request. Cleared on empty, failed or network-error results,
         * on rebind and by refreshTagFollows. While it is true, follow returns without sending
         * another request.
         */
        public boolean mIsFollowing = false;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            // The row and the follow button share this listener, and onClick separates them by
            // view id.
            itemView.setOnClickListener(this);

            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);

            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            mTvFollow.setOnClickListener(this);

            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            // Uses position directly as an index into mData.
            mBean = mData.get(position);
            mPos = position;
            // A rebound holder starts with no request pending for its new tag.
            mIsFollowing = false;

            // Clears the old bitmap first so the previous tag's image does not stay visible while
            // the new one loads.
            mIvProtrait.setImageBitmap(null);
            // An empty tagUrl loads the default portrait directly. Otherwise the same drawable
            // serves as placeholder while loading and as fallback on error.
            if (TextUtils.isEmpty(mBean.tagUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.tagUrl).bitmapTransform(mBorderTransform).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait).into(mIvProtrait);
            }
            mIvProtraitLevel.setVisibility(View.GONE);

            mTvName.setText(mBean.tagName);
            // Appends a fixed suffix to the count, so imgCount 12 gives "12" followed by that
            // suffix.
            String count = mBean.imgCount + "\u5F20\u56FE\u7247";
            mTvDesc.setText(count);
            setFollowState();
        }

        public void setFollowState() {
            // Only userTagRelation 1 gets the followed style: selected state, grey text and its
            // label. Any other value, including 0, gets the unselected style with white text.
            if (mBean.userTagRelation == 1) {
                mTvFollow.setSelected(true);
                mTvFollow.setTextColor(0xff999999);
                mTvFollow.setText("已关注");
            } else {
                mTvFollow.setSelected(false);
                mTvFollow.setTextColor(Color.WHITE);
                mTvFollow.setText("关注");
            }
        }

        @Override
        public void onClick(View v) {
            // Drops rapid repeat taps before any navigation or request.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_follow:
                    // With an empty token, tapping the button opens the login guide with the
                    // activity's transition and stops there.
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent1 = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent1);
                        mContext.startActivityAnim();
                        return;
                    }

                    // A follow request starts at once. An unfollow request starts only when the
                    // confirm dialog reports a click on its confirm view, and other dialog clicks
                    // do nothing.
                    if (mBean.userTagRelation != 1) {
                        // 关注操作
                        follow(mBean, true);
                    } else {
                        // 取消关注
                        AlertDialogCancelFollow dialogCancelFollow = new AlertDialogCancelFollow(mContext, mBean.tagName, mBean.tagUrl, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.tv_confirm) {
                                    follow(mBean, false);
                                }
                            }
                        });
                        dialogCancelFollow.show();
                    }
                    break;
                default:
                    // Any tap outside the follow button passes the tag's id, name, image url,
                    // count and followed flag to TagActivity.
                    Intent intent = new Intent(mContext, TagActivity.class);
                    intent.putExtra(TagActivity.KEY_INTENT_TAG_ID, mBean.tagId);
                    intent.putExtra(TagActivity.KEY_INTENT_TAG_NAME, mBean.tagName);
                    intent.putExtra(TagActivity.KEY_INTENT_TAG_IMGURL, mBean.tagUrl);
                    intent.putExtra(TagActivity.KEY_INTENT_TAG_COUNT, mBean.imgCount);
                    intent.putExtra(TagActivity.KEY_INTENT_TAG_ISFOLLOW, mBean.userTagRelation == 1);
                    mContext.startActivity(intent);
                    break;
            }
        }

        /**
         * The mIsFollowing guard works only once TagModel has called onBegin. On success the flag
         * stays true, and neither bean.userTagRelation nor the button changes here, so the row
         * keeps its old look until refreshTagFollows runs.
         */
        private void follow(ResponseBody_MyTagFans.Tags bean, final boolean isAdd) {
            try {
                if (mIsFollowing) {
                    return;
                }
                TagModel.followTag(mContext, bean.tagId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {

                    @Override
                    public void onBegin() {
                        mIsFollowing = true;
                        mContext.showLoadingLayout();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_FollowUser data) {
                        mContext.dismissAllPromptLayout();
                        // Broadcasts the tag id and direction on the default EventBus after the
                        // loading layout is dismissed.
                        EventBus.getDefault().post(new EventTagFollowChange(bean.tagId, isAdd));
                    }

                    @Override
                    public void onDataEmpty() {
                        mIsFollowing = false;
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onNetError() {
                        mIsFollowing = false;
                        ToastManager.showNetErrorToast(mContext);
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String message) {
                        mIsFollowing = false;
                        ToastManager.showShort(mContext, message);
                        mContext.dismissAllPromptLayout();
                    }
                });
            } catch (Exception e) {
                // An exception thrown while starting the request is printed, and the tap has no
                // other effect.
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses the prompt layout, then redraws the follow button of every registered holder from
     * its bean's current userTagRelation and clears its pending flag. The beans must already hold
     * the new relation for the change to appear.
     */
    public void refreshTagFollows() {
        mContext.dismissAllPromptLayout();
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            holder.mIsFollowing = false;
            holder.setFollowState();
        }
    }
}
