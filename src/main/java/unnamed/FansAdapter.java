package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.RecommendPersonActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the fans and followed-users lists (MyFansActivity, MyFollowersActivity): a person
 * (avatar, name, follow button; viewType 0 or 1), the title of the recommended block (viewType 2)
 * and its "find friends" row that opens the recommended people (viewType 3). A tap on a person
 * opens their personal centre; the follow button follows or unfollows and posts
 * EventFollowUserChange.
 */
public class FansAdapter extends DefaultHFRecyclerAdapter {
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_MORE = 3;

    private final Activity mContext;
    private final List<ResponseBody_MyFans.Fans> mData;
    private final List<PersonHolder> mHolders = new ArrayList<>();
    private UserFollowModel userFollowModel;
    /** The page (view id) and the user whose list this is. */
    private String mViewId = "";
    private String mUid = "";

    public FansAdapter(Activity context, List<ResponseBody_MyFans.Fans> data) {
        mContext = context;
        mData = data;
    }

    public void setReferInfo(String viewId, String uid) {
        mViewId = viewId;
        mUid = uid;
    }

    @Override
    public int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        int type = mData.get(position).viewType;
        return type == TYPE_TITLE || type == TYPE_MORE ? type : 0;
    }

    public void showFooterLoading() {
        setFooterLoading();
    }

    public void showFooterNoMore() {
        setFooterNoMore();
    }

    public void showFooterError() {
        setFooterError();
    }

    /** The follow buttons shown again from the rows' follow states. */
    public void notifyFollowChanged() {
        for (PersonHolder holder : mHolders) {
            if (holder.mBean != null) {
                holder.mIsFollowing = false;
                holder.showFollowState();
            }
        }
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE || viewType == TYPE_MORE) {
            TextView text = new TextView(mContext);
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad / 2, pad, pad / 2);
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (viewType == TYPE_TITLE) {
                text.setText(LanguageUtil.getString("recommend", R.string.recommend));
            } else {
                text.setGravity(Gravity.CENTER);
                text.setText(LanguageUtil.getString("findFriends", R.string.findFriends));
                text.setOnClickListener(v -> {
                    if (!ClickUtils.isFastClick(v)) {
                        mContext.startActivity(new android.content.Intent(mContext, RecommendPersonActivity.class));
                    }
                });
            }
            return new DefaultViewHolder(text);
        }
        return new PersonHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_myfans_item, parent, false));
    }

    private class PersonHolder extends DefaultViewHolder implements View.OnClickListener {
        ResponseBody_MyFans.Fans mBean;
        final ImageView mIvPortrait;
        final ImageView mIvLevel;
        final TextView mTvName;
        final TextView mTvTime;
        final TextView mTvFollow;
        boolean mIsFollowing;

        PersonHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mIvPortrait = view.findViewById(R.id.iv_protrait);
            mIvLevel = view.findViewById(R.id.iv_protrait_level);
            mTvName = view.findViewById(R.id.tv_name);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvFollow = view.findViewById(R.id.tv_follow);
            mTvFollow.setOnClickListener(this);
            mHolders.add(this);
        }

        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(v) || mBean == null) {
                return;
            }
            if (v.getId() != R.id.tv_follow) {
                PersonalCenterActivity.startPersonalCenter(mContext, mBean.userId);
                return;
            }
            if (mIsFollowing) {
                return;
            }
            final boolean isAdd = mBean.isFollowed == 0;
            if (userFollowModel == null) {
                userFollowModel = new UserFollowModel();
            }
            final ResponseBody_MyFans.Fans bean = mBean;
            userFollowModel.followUser(mContext, bean.userId, isAdd, new onDataResponseListener<BaseResultBody>() {
                @Override
                public void onBegin() {
                    mIsFollowing = true;
                }

                @Override
                public void onDataSucess(BaseResultBody data) {
                    EventBus.getDefault().post(new EventFollowUserChange(bean.userId, isAdd));
                }

                @Override
                public void onDataEmpty() {
                    mIsFollowing = false;
                }

                @Override
                public void onDataFailed(String error) {
                    mIsFollowing = false;
                    ToastUtil.show(mContext, error);
                }

                @Override
                public void onNetError() {
                    mIsFollowing = false;
                    ToastUtil.show(mContext, LanguageUtil.getString("netConnectFailed", R.string.netConnectFailed));
                }
            });
        }

        void showFollowState() {
            if (mBean.isFollowed == 1) {
                mTvFollow.setSelected(true);
                mTvFollow.setTextColor(0xFF999999);
                mTvFollow.setText("1".equals(mBean.isFans)
                        ? LanguageUtil.getString("followMutual", R.string.followMutual)
                        : LanguageUtil.getString("attentionPaid", R.string.attentionPaid));
            } else {
                mTvFollow.setSelected(false);
                mTvFollow.setTextColor(0xFFFFFFFF);
                mTvFollow.setText(LanguageUtil.getString("follow", R.string.follow));
            }
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            mIsFollowing = false;
            mIvPortrait.setImageBitmap(null);
            RequestOptions options = new RequestOptions().circleCrop()
                    .error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).apply(options).into(mIvPortrait);
            } else {
                Glide.with(mContext).load(mBean.userUrl).apply(options).into(mIvPortrait);
            }
            if (TextUtils.isEmpty(mBean.vType)) {
                mIvLevel.setVisibility(View.GONE);
            } else {
                mIvLevel.setVisibility(View.VISIBLE);
                mIvLevel.setImageResource("20".equals(mBean.vType) ? R.drawable.ic_vip_levelb1 : R.drawable.ic_vip_level1);
            }
            if (TextUtils.equals(mBean.userId, UserManager.getInstance().userId)) {
                mTvFollow.setVisibility(View.INVISIBLE);
            } else {
                mTvFollow.setVisibility(View.VISIBLE);
                showFollowState();
            }
            mTvName.setText(mBean.userName);
            mTvTime.setText(mBean.time > 0 ? android.text.format.DateFormat.format("yyyy-MM-dd", mBean.time).toString() : "");
        }
    }
}
