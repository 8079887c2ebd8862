/*
 * Binds a list of fans records to a RecyclerView, choosing the row layout from each record's
 * viewType. Type 1 is a recommended-user card, 2 is a "suggested for you" label, 3 is a "more
 * recommended" row that opens RecommendPersonActivity, and any other value is a followed-user row.
 * Both user-row holders send follow taps through the shared follow method, which calls
 * UserFollowModel and, on success, posts EventFollowUserChange and sends a tracking log. The
 * adapter-wide mIsFollowing flag drops new requests while one is active. Each holder registers
 * itself in mHolders or mItem1Holders, so refreshFollows can redraw every follow button from the
 * current bean fields.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myfollowers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.cyberia.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.BaseRequestOptions;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 已关注（我的关注）列表
 */
public class MyFollowersAdapter extends DefaultHFRecyclerAdapter {

    /**
     * The activity behind all inflation, Glide loads, activity starts, toasts and the loading
     * layout that follow shows and dismisses.
     */
    public BaseActivity mContext;
    /**
     * The constructor assigns the caller's list itself. Removals made by the close button
     * therefore change that same list.
     */
    public List<ResponseBody_MyFans.Fans> mData = new ArrayList<>();
    public GlideCircleTransform mBorderTransform;
    /**
     * Each Item0ViewHolder adds itself here when constructed, and nothing in this adapter removes
     * it. The list therefore keeps holders that are recycled or off screen, along with the bean
     * each one last rendered.
     */
    public List<Item0ViewHolder> mHolders = new ArrayList<>();
    public List<Item1ViewHolder> mItem1Holders = new ArrayList<>();

    public onItemClickListener mOnItemClickListener;

    /**
     * Created lazily by the first call to follow and reused for later requests.
     */
    public UserFollowModel userFollowModel;

    /**
     * Passed as viewId on every tracking log this adapter sends. The default "23" applies until
     * setAliyunViewId replaces it.
     */
    public String mViewId = "23";
    /**
     * Compared with the logged-in uid in Item0ViewHolder.setFollowState to choose the label for a
     * fan who is not yet followed back.
     */
    public String mUid = "";

    /**
     * A null uid is accepted, because setFollowState checks mUid for null before comparing it.
     */
    public void setAliyunViewId(String viewId, String uid){
        mViewId = viewId;
        mUid = uid;
    }

    /**
     * Clears the flag that a successful follow leaves set, so follow taps work again. It then
     * recomputes the button of every registered holder from the fields of its current bean.
     */
    public void refreshFollows(){
        mContext.dismissAllPromptLayout();
        mIsFollowing = false;
        for (int a = 0; a < mHolders.size(); a++)
            mHolders.get(a).setFollowState();
        for (int a = 0; a < mItem1Holders.size(); a++)
            mItem1Holders.get(a).setFollowState();
    }

    /**
     * Set true in onBegin and cleared on empty data, failure, network error, in refreshFollows and
     * in Item0ViewHolder.renderView. The success callback leaves it true.
     */
    public boolean mIsFollowing = false;

    /**
     * A value of true for b follows the user and false unfollows. An exception thrown while
     * starting the request is caught and printed, and the flag stays as it was.
     */
    private void follow(ResponseBody_MyFans.Fans mBean, boolean b) {
        try {
            if(mIsFollowing){
                return;
            }
            if (userFollowModel == null) {
                userFollowModel = new UserFollowModel(mContext);
            }
            // Captured as a final local, so the posted event and the log use the id of the bean
            // passed into this call.
            final String userId = mBean.userId;
            userFollowModel.followUser(mContext, userId, b, new onDataResponseListener<ResponseBody_FollowUser>() {

                @Override
                public void onBegin() {
                    mIsFollowing = true;
                    mContext.showLoadingLayout();
                }

                @Override
                public void onDataEmpty() {
                    mIsFollowing = false;
                    mContext.dismissAllPromptLayout();
                }

                @Override
                public void onDataFailed(String errorMessage) {
                    mIsFollowing = false;
                    ToastManager.showShort(mContext, errorMessage);
                    mContext.dismissAllPromptLayout();
                }

                @Override
                public void onNetError() {
                    mIsFollowing = false;
                    ToastManager.showNetErrorToast(mContext);
                    mContext.dismissAllPromptLayout();
                }

                @Override
                public void onDataSucess(ResponseBody_FollowUser mBodyR) {
                    // The bean's isFollowed and isMutual fields are not changed here. The row
                    // buttons change only when setFollowState runs again, through refreshFollows
                    // or a rebind.
                    EventBus.getDefault().post(new EventFollowUserChange(userId, b));
                    mContext.dismissAllPromptLayout();
                    // The log uses action "11" for a follow and "-11" for an unfollow, both tagged
                    // with mViewId and the target user id.
                    if (b) {
                        new EventTrackLogBuilder().viewId(mViewId).action("11").toUserId(userId).sendLog();
                    } else {
                        new EventTrackLogBuilder().viewId(mViewId).action("-11").toUserId(userId).sendLog();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The circle transform is built once and shared by every portrait load of both holder types.
     */
    public MyFollowersAdapter(BaseActivity context, List<ResponseBody_MyFans.Fans> data) {
        mContext = context;
        mData = data;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    public int getContentItemCount() {
        // Counts only the records in mData, so a null list passed to the constructor would throw
        // here.
        return mData.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // Each record carries its own viewType, which selects the layout in
        // onCreateContentItemViewHolder.
        return mData.get(position).viewType;
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, final int viewType) {
        // Only 1, 2 and 3 are matched explicitly. Every other value, including 0, falls through to
        // the followed-user row.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendperson_recommendview_item, parent, false);
            Item1ViewHolder viewHolder = new Item1ViewHolder(view);
            return viewHolder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_myfollowers_item_recommendtxt, parent, false);
            DefaultViewHolder h = new DefaultViewHolder(view);
            ((TextView) h.itemView.findViewById(R.id.tv_name)).setText(MultiLang.getString("suggestedForYou", R.string.suggestedForYou));
            return h;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_myfollowers_item_more, parent, false);
            ((TextView) view.findViewById(R.id.tv_name)).setText(MultiLang.getString("moreRecommended", R.string.moreRecommended));
            DefaultViewHolder h = new DefaultViewHolder(view);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isQuickClick ignores rapid repeat taps, so a double tap does not open
                    // RecommendPersonActivity twice.
                    if(CommonUtil.isQuickClick(v)){
                        return;
                    }
                    Intent i = new Intent(mContext, RecommendPersonActivity.class);
                    mContext.startActivity(i);
                }
            });
            return h;
        }
        else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_myfollowers_item, parent, false);
            Item0ViewHolder viewHolder = new Item0ViewHolder(view);
            return viewHolder;
        }
    }

    public void setOnItemClickListener(onItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * A row for a user in the list. Tapping the row opens that user's profile, and tapping
     * tv_follow follows them or asks for confirmation before unfollowing.
     */
    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {

        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public TextView mTvDesc;
        public TextView mTvFollow;
        public ResponseBody_MyFans.Fans mBean;
        public int mPos;


        public Item0ViewHolder(View itemView) {
            super(itemView);
            // The row and its follow button share this listener, and onClick tells them apart by
            // view id.
            itemView.setOnClickListener(this);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_protrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            mTvFollow.setOnClickListener(this);
            mHolders.add(this);
        }

        @Override
        public void onClick(View v) {
            if(CommonUtil.isQuickClick(v)){
                return;
            }
            switch (v.getId()) {
                case R.id.tv_follow:
                    // Checking the flag before the dialog stops an unfollow confirmation from
                    // appearing while another request is running. follow checks the flag again.
                    if (mIsFollowing) {
                        return;
                    }
                    // An isFollowed of 0 sends a follow at once. Any other value opens
                    // AlertDialogCancelFollow, and only a tap on tv_confirm sends the unfollow.
                    boolean b = mBean.isFollowed == 0;
                    if (b) {
                        follow(mBean, true);
                    } else {
                        AlertDialogCancelFollow d = new AlertDialogCancelFollow(mContext, mBean.userName, mBean.userUrl, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.tv_confirm) {
                                    follow(mBean, false);
                                }
                            }
                        });
                        d.show();
                    }
                    break;
                // Any view other than tv_follow, which in practice is the row itself, opens
                // PersonalCenterActivity with the bean's userId under "uid".
                default:
                    Intent i = new Intent(mContext, PersonalCenterActivity.class);
                    i.putExtra("uid", mBean.userId);
                    mContext.startActivity(i);
                    break;
            }
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            mPos = position;
            // Every bind clears the adapter-wide flag, so rebinding any row makes follow taps work
            // again for all rows.
            mIsFollowing = false;

            // Clearing the bitmap first stops a recycled holder from briefly showing the previous
            // user's portrait.
            mIvProtrait.setImageBitmap(null);
            BaseRequestOptions<RequestOptions> mRequestOptions = new RequestOptions();
            // Portraits are cropped by the circle transform, with the default portrait used as
            // both placeholder and error image. An empty or null url loads that drawable directly.
            mRequestOptions.transform(mBorderTransform).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).apply(mRequestOptions).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.userUrl).apply(mRequestOptions).into(mIvProtrait);
            }

            // A vType of "20" picks ic_vip_levelb1 and any other value picks ic_vip_level1. The
            // badge is then hidden when vType is null or empty.
            if("20".equals(mBean.vType)){
                mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb1);
            }else{
                mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level1);
            }
            mIvProtraitLevel.setVisibility(TextUtils.isEmpty(mBean.vType)?View.GONE:View.VISIBLE);
            mTvFollow.setVisibility(View.VISIBLE);
            setFollowState();

            mTvName.setText(mBean.userName);
            mTvDesc.setText(mBean.userSign);
        }

        /**
         * The own account gets no button. An isMutual of 2 shows "followMutual", and an isMutual
         * of 1 shows "followMutual" when isFans is "1" and "attentionPaid" otherwise; all three
         * are selected and drawn in opaque grey 0xff999999. Any other isMutual gives an unselected
         * white button reading "follow", except for fans. For example, isMutual 0 with isFans "1"
         * shows the plain R.string.follow resource when mUid is the logged-in uid, and
         * "backFollowed" for anyone else's list.
         */
        public void setFollowState() {
            if (mBean.userId.equals(HkAccount.getInstance().mUID)) {
                mTvFollow.setVisibility(View.GONE);
            } else {
                mTvFollow.setVisibility(View.VISIBLE);
                if (mBean.isMutual == 2) {
                    mTvFollow.setSelected(true);
                    mTvFollow.setTextColor(0xff999999);
                    mTvFollow.setText(MultiLang.getString("followMutual", R.string.followMutual));
                } else if (mBean.isMutual == 1) {
                    if("1".equals(mBean.isFans)){
                        mTvFollow.setSelected(true);
                        mTvFollow.setTextColor(0xff999999);
                        mTvFollow.setText(MultiLang.getString("followMutual", R.string.followMutual));
                    }else{
                        mTvFollow.setSelected(true);
                        mTvFollow.setTextColor(0xff999999);
                        mTvFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
                    }
                } else {
                    if("1".equals(mBean.isFans)){
                        mTvFollow.setSelected(false);
                        mTvFollow.setTextColor(0xffffffff);
                        if(mUid != null && mUid.equals(HkAccount.getInstance().mUID)){   // 来源于自己界面，直接显示关注
                            mTvFollow.setText(mContext.getResources().getString(R.string.follow));
                        }else{
                            mTvFollow.setText(MultiLang.getString("backFollowed", R.string.backFollowed));
                        }
                    }else{
                        mTvFollow.setSelected(false);
                        mTvFollow.setTextColor(0xffffffff);
                        mTvFollow.setText(MultiLang.getString("follow", R.string.follow));
                    }
                }
            }
        }
    }

    /**
     * A recommendation card with a close button. Closing dismisses the person, and following
     * requires a login token.
     */
    public class Item1ViewHolder extends DefaultViewHolder implements View.OnClickListener {

        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public TextView mTvRelated;
        public TextView mTvFollow;
        public ResponseBody_MyFans.Fans mBean;
        public View mIvClose;


        public Item1ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_protrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvRelated = (TextView) itemView.findViewById(R.id.tv_related);
            mTvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            // The close view is kept as a plain View because only its click matters.
            mIvClose = itemView.findViewById(R.id.close);
            mTvFollow.setOnClickListener(this);
            mIvClose.setOnClickListener(this);

            // Registered so refreshFollows can redraw this card's button.
            mItem1Holders.add(this);
        }

        @Override
        public void onClick(View v) {
            if(CommonUtil.isQuickClick(v)){
                return;
            }
            switch (v.getId()) {
                case R.id.close:
                    // The index comes from looking up the bean in mData rather than from the
                    // adapter position. Once the bean has been removed, indexOf returns -1 and a
                    // later tap does nothing.
                    int index = mData.indexOf(mBean);
                    if (index >=0) {
                        mData.remove(index);
                        // The removal is reported as a content index, so the base adapter can
                        // account for any header rows.
                        MyFollowersAdapter.this.notifyContentItemRemoved(index);

                        // Asks the server not to recommend this person, then sends a tracking log
                        // with action "12".
                        new HomePage_FollowModel(mContext).unLikePerson(mBean.userId);
                        new EventTrackLogBuilder()
                                .viewId(mViewId)
                                .action("12")
                                .toUserId(mBean.userId)
                                .sendLog();
                    }
                    break;
                case R.id.tv_follow:
                    // isFollowed为0是未关注，直接关注；否则弹窗确认是否取消关注
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent i = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(i);
                        mContext.startActivityAnim();
                    } else {
                        // The isFollowed rule matches Item0ViewHolder, but there is no flag check
                        // before the dialog here. follow still drops the call while another
                        // request is running.
                        if (mBean.isFollowed == 0) {
                            follow(mBean, true);
                        } else {
                            AlertDialogCancelFollow d = new AlertDialogCancelFollow(mContext, mBean.userName, mBean.userUrl, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.tv_confirm) {
                                        follow(mBean, false);
                                    }
                                }
                            });
                            d.show();
                        }
                    }
                    break;
                // The row itself opens the profile with the transition animation and logs action
                // "14" for the target user.
                default:
                    Intent i = new Intent(mContext, PersonalCenterActivity.class);
                    i.putExtra("uid", mBean.userId);
                    mContext.startActivity(i);
                    mContext.startActivityAnim();
                    new EventTrackLogBuilder()
                            .viewId(mViewId)
                            .action("14")
                            .toUserId(mBean.userId)
                            .sendLog();
                    break;
            }
        }

        @Override
        public void renderView(int position) {
            // Unlike Item0ViewHolder, binding here leaves mIsFollowing unchanged.
            mBean = mData.get(position);

            mIvProtrait.setImageBitmap(null);
            BaseRequestOptions<RequestOptions> mRequestOptions = new RequestOptions();
            mRequestOptions.transform(mBorderTransform).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);
            if (TextUtils.isEmpty(mBean.userUrl))
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).apply(mRequestOptions).into(mIvProtrait);
            else
                Glide.with(mContext).load(mBean.userUrl).apply(mRequestOptions).into(mIvProtrait);

            // The badge shows only for a non-empty vType. A value of "20" picks ic_vip_levelb1 and
            // any other value picks ic_vip_level1.
            if (TextUtils.isEmpty(mBean.vType)){
                mIvProtraitLevel.setVisibility(View.GONE);
            }else{
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if("20".equals(mBean.vType)){
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb1);
                }else{
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level1);
                }

            }


            setFollowState();
            mTvName.setText(mBean.userName);
            // The signature goes into tv_related and is hidden when empty, so the card has no
            // blank line.
            if (TextUtils.isEmpty(mBean.userSign)) {
                mTvRelated.setVisibility(View.GONE);
            } else {
                mTvRelated.setVisibility(View.VISIBLE);
                mTvRelated.setText(mBean.userSign);
            }
        }

        /**
         * This holder decides from isFollowed instead of isMutual. An isFollowed of 1 gives a
         * selected button reading "followMutual" when isFans is "1" (the condition also tests
         * isMutual), and "attentionPaid" otherwise. Any other value gives an unselected "follow".
         * No text colour is set, so the colour comes from the layout.
         */
        public void setFollowState() {
            if (mBean.userId.equals(HkAccount.getInstance().mUID)) {
                mTvFollow.setVisibility(View.GONE);
            } else {
                mTvFollow.setVisibility(View.VISIBLE);
                if (mBean.isFollowed == 1) {
                    LogHelper.d("followListAdapter", "1111111111" );
                    if("1".equals(mBean.isFans) ||"1".equals(mBean.isMutual) ){
                        LogHelper.d("followListAdapter", "2222222" );
                        mTvFollow.setSelected(true);
                        mTvFollow.setText(MultiLang.getString("followMutual", R.string.followMutual));
                    }else{
                        mTvFollow.setSelected(true);
                        mTvFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
                        LogHelper.d("followListAdapter", "33333333" );
                    }
                } else {
                    mTvFollow.setSelected(false);
                    mTvFollow.setText(MultiLang.getString("follow", R.string.follow));
                }
            }
        }
    }
}
