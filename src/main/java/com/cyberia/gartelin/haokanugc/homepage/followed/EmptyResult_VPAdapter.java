/*
 * Turns a list of BasePersonBean into ViewPager cards. Type 1 beans become contact-binding cards
 * and type 2 beans become Sina Weibo binding cards; every other bean becomes a recommended-person
 * card with a follow button, a delete icon and a profile click. Only person cards are kept in
 * mHolders, which instantiateItem fills, destroyItem empties and refreshFollows reads. A follow
 * tap changes the bean and button at once and restores them if the request does not succeed. A
 * successful follow posts EventFollowUserChange and asks the page to scroll on. The Sina card runs
 * third-party authorization, binds the account, uploads it and hands any friends found to the
 * page's refreshCards.
 */
package com.cyberia.gartelin.haokanugc.homepage.followed;


import unnamed.UserManager;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.part.login.LoginGuideActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.accountbind.AccountModel;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BindAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.logincommon.LoginHelper;
import com.cyberia.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EmptyResult_VPAdapter extends PagerAdapter {
    /**
     * Replaced in the constructor by the caller's list, which is kept by reference, so the page
     * and the adapter read the same beans.
     */
    public List<BasePersonBean> mData = new ArrayList<>();
    public BaseActivity mContext;
    public EmptyResultPage mView;
    /**
     * Holds only the recommended-person holders whose pages are currently instantiated. Contact
     * and Sina holders are never added.
     */
    public List<ViewHolder> mHolders = new ArrayList<>();
    /**
     * Created lazily on the first follow tap and then shared by every person card.
     */
    public UserFollowModel userFollowModel;
    /**
     * Used only by the Sina card's account binding.
     */
    public AccountModel mAccountModel;

    public EmptyResult_VPAdapter(final BaseActivity context, final EmptyResultPage page, List<BasePersonBean> list) {
        mContext = context;
        mData = list;
        mView = page;
        mAccountModel = new AccountModel(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A BaseCustomView page gets its onDestory teardown before it is detached from the
        // container.
        if (object instanceof BaseCustomView) {
            BaseCustomView view = (BaseCustomView) object;
            view.onDestory();
        }
        container.removeView((View) object);
        ViewHolder tagDetailHolder = null;
        // Matches the holder by identity of its root view, since instantiateItem returns that view
        // as the page key. Contact and Sina pages match nothing, so mHolders is left unchanged for
        // them.
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder tempHolder = mHolders.get(i);
            if (tempHolder.rootView == object) {
                tagDetailHolder = tempHolder;
            }
        }

        if (tagDetailHolder != null) {
            mHolders.remove(tagDetailHolder);
        }
    }

    @Override
    public int getCount() {
        LogHelper.d("wangzixu", "EmptyResult_VPAdapter getCount = " + mData.size());
        // The page count is the bean count; an empty list gives a pager with no pages.
        return mData.size();
    }

    /**
     * Re-applies the follow button from each live person card's bean and clears its busy flag, so
     * a card whose request never finished can be tapped again.
     */
    public void refreshFollows() {
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            holder.setTvFollow();
            holder.mIsFollowing = false;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged destroys and re-creates all
        // pages. This is needed because each holder fixes its bean at construction and would
        // otherwise keep showing a stale bean after the list shifts.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the root view itself, so the page key and the page view are the
        // same object.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Throws IndexOutOfBoundsException if position is not below mData.size().
        BasePersonBean bean = mData.get(position);
        // type 1: contacts entry, type 2: Sina Weibo entry, otherwise a recommended person
        if (bean.type == 1) {
            ContactViewHolder holder = new ContactViewHolder(position, container);
            container.addView(holder.rootView);
            return holder.rootView;
        } else if (bean.type == 2) {
            SinaViewHolder holder = new SinaViewHolder(position, container);
            container.addView(holder.rootView);
            return holder.rootView;
        } else {
            ViewHolder holder = new ViewHolder(position, container);
            // Only person cards are registered, because only they have follow state for
            // refreshFollows to redraw.
            mHolders.add(holder);
            container.addView(holder.rootView);
            return holder.rootView;
        }
    }

    /**
     * Card for one recommended person. Its bean is taken from mData at the given position and kept
     * final, so the card has to be rebuilt to show a different bean.
     */
    public class ViewHolder implements View.OnClickListener {
        public View rootView;
        public final BasePersonBean mBean;
        public int mPosition;
        public View mNoImagLayout;
        public final TextView mTvFollow;
        public boolean mIsFollowing;


        public ViewHolder(int position, ViewGroup parent) {
            mPosition = position;
            rootView = LayoutInflater.from(mContext).inflate(R.layout.cv_homepage_emptypage_item, parent, false);
            mBean = mData.get(mPosition);
            // Tagged with getItemTag, so the card at position 3 carries "emptytag_3".
            rootView.setTag(getItemTag(position));
            mNoImagLayout = rootView.findViewById(R.id.noimglayout);
            ImageView iv = rootView.findViewById(R.id.iv_portrait);
            ImageView imageview1 = rootView.findViewById(R.id.imageview1);
            ImageView imageview2 = rootView.findViewById(R.id.imageview2);
            ImageView imageview3 = rootView.findViewById(R.id.imageview3);
            ImageView ivDelete = rootView.findViewById(R.id.iv_delete);
            TextView tvName = rootView.findViewById(R.id.tv_name);
            TextView tvRelated = rootView.findViewById(R.id.tv_related);
            // This text is replaced a few lines below by the bean's recommSource.
            tvRelated.setText(MultiLang.getString("findWhoYouKonw", R.string.findWhoYouKonw));

            mTvFollow = rootView.findViewById(R.id.tv_follow);
            // Placeholder text only, because setTvFollow at the end of the constructor sets the
            // real label.
            mTvFollow.setText(MultiLang.getString("follow", R.string.follow));

            ((TextView) rootView.findViewById(R.id.userNoPost)).setText(MultiLang.getString("userNoPost", R.string.userNoPost));

            tvName.setText(mBean.userName);
            tvRelated.setText(mBean.recommSource);
            // A vType of "10" or "20" puts a badge after the name. Any other value, null included,
            // clears the compound drawables, because the constant is on the left of equals.
            if ("10".equals(mBean.vType)) {
                tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level1, 0);
            } else if ("20".equals(mBean.vType)) {
                tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_vip_levelb1, 0);
            } else {
                tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            Glide.with(mContext)
                    .load(mBean.userUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(new GlideCircleTransform(mContext))
                    .into(iv);
            List<BasePersonBean.ResultImage> images = mBean.latestImages;
            // Shows up to three thumbnails. With two images, imageview1 and imageview2 load them
            // and imageview3 is left as inflated. A null or empty list shows the no-image layout
            // instead.
            if (images != null && images.size() != 0) {
                mNoImagLayout.setVisibility(View.GONE);
                Glide.with(mContext).load(mBean.latestImages.get(0).smallUrl).into(imageview1);
                if (mBean.latestImages.size() > 1) {
                    Glide.with(mContext).load(mBean.latestImages.get(1).smallUrl).into(imageview2);
                }
                if (mBean.latestImages.size() > 2) {
                    Glide.with(mContext).load(mBean.latestImages.get(2).smallUrl).into(imageview3);
                }
            } else {
                mNoImagLayout.setVisibility(View.VISIBLE);
            }
            setTvFollow();

            mTvFollow.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
            rootView.setOnClickListener(this);
        }

        public void setTvFollow() {
            // An isFollowed of 0 means not followed. The label is then "follow back" if isFan is
            // 1, or "+follow" otherwise, shown unselected in red. Any other isFollowed value shows
            // the followed label, selected and grey.
            if (mBean.isFollowed == 0) {
                if (mBean.isFan == 1) {
                    mTvFollow.setText(MultiLang.getString("backFollowed", R.string.backFollowed));
                } else {
                    mTvFollow.setText("+" + MultiLang.getString("follow", R.string.follow));
                }
                mTvFollow.setSelected(false);
                mTvFollow.setTextColor(0xFFF7485C);
            } else {
                mTvFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
                mTvFollow.setSelected(true);
                mTvFollow.setTextColor(0xFF999999);
            }
        }


        /**
         * The bean and the button change before the request is sent. The response callbacks clear
         * the busy flag and the prompts, and restore isFollowed when the request does not succeed.
         */
        private void follow(final boolean isAdd) {
            try {
                // Ignores the tap while an earlier request from this card is still marked in
                // flight.
                if (mIsFollowing) {
                    return;
                }
                // Captured so the failure callbacks can put the bean back exactly as it was.
                final int oldFollowed = mBean.isFollowed;
                mBean.isFollowed = isAdd ? 1 : 0;
                setTvFollow();
                // Created on first use and kept on the adapter, so later taps from any card reuse
                // it.
                if (userFollowModel == null) {
                    userFollowModel = new UserFollowModel(mContext);
                }
                userFollowModel.followUser(mContext, mBean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                    @Override
                    public void onBegin() {
                        // The busy flag is set here rather than before the call, so it covers the
                        // period from onBegin until one of the outcome callbacks.
                        mIsFollowing = true;
                        mContext.showLoadingLayout();
                    }

                    @Override
                    public void onDataEmpty() {
                        mIsFollowing = false;
                        mBean.isFollowed = oldFollowed;
                        setTvFollow();
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        mIsFollowing = false;
                        mBean.isFollowed = oldFollowed;
                        setTvFollow();
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onNetError() {
                        mIsFollowing = false;
                        mBean.isFollowed = oldFollowed;
                        setTvFollow();
                        ToastManager.showNetErrorToast(mContext);
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_FollowUser responseBody_adduserfollow) {
                        // Subscribers elsewhere learn of the change through EventBus. The bean
                        // already holds the new value from before the request.
                        EventBus.getDefault().post(new EventFollowUserChange(mBean.userId, isAdd));
                        mContext.dismissAllPromptLayout();
                        // Only a follow moves the pager on; an unfollow leaves the current card in
                        // place.
                        if (isAdd) {
                            mView.scrollToNext();
                        }
                        // Tracking action "11" is logged for a follow and "-11" for an unfollow,
                        // both against this card's user.
                        if (isAdd) {
                            new EventTrackLogBuilder().viewId(mView.trackViewId).action("11")
                                    .toUserId(mBean.userId).sendLog();
                        } else {
                            new EventTrackLogBuilder().viewId(mView.trackViewId).action("-11")
                                    .toUserId(mBean.userId).sendLog();
                        }
                    }
                });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }


        @Override
        public void onClick(View v) {
            // Drops repeated taps that CommonUtil treats as too quick.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_follow:
                    // Direction is decided from the state at tap time and captured, so the
                    // deferred login runnable and the dialog both act on the same choice.
                    boolean isAdd = mBean.isFollowed == 0;
                    // An empty token means no logged-in user. The follow is stored as pending work
                    // on App and the login guide is opened.
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        App.sLoginPendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                follow(isAdd);
                            }
                        };
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    } else {
                        // Following starts at once. Unfollowing first shows a confirmation dialog,
                        // and only a click on tv_confirm in it goes ahead.
                        if (isAdd) {
                            follow(isAdd);
                        } else {
                            new AlertDialogCancelFollow(mContext, mBean.userName, mBean.userUrl, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int id = v.getId();
                                    if (id == R.id.tv_confirm) {
                                        follow(isAdd);
                                    }
                                }
                            }).show();
                        }
                    }
                    break;
                case R.id.iv_delete:
                    // Removal is left to the page. Tracking action "12" is then logged for this
                    // user.
                    mView.removeBean(mBean);
                    new EventTrackLogBuilder().viewId(mView.trackViewId).action("12")
                            .toUserId(mBean.userId).sendLog();
                    break;
                default:
                    // Any other click, which here is the card itself, opens the user's personal
                    // center with the user id under "uid" and logs tracking action "14".
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.userId);
                    mContext.startActivity(intent);
                    new EventTrackLogBuilder().viewId(mView.trackViewId).action("14")
                            .toUserId(mBean.userId).sendLog();
                    break;
            }
        }
    }

    /**
     * Card that prompts binding contacts. Its onClick acts only on the delete icon; taps on the
     * bind button or the card fall through the switch with no effect.
     */
    public class ContactViewHolder implements View.OnClickListener {
        public View rootView;
        public final BasePersonBean mBean;
        public int mPosition;


        public ContactViewHolder(int position, ViewGroup parent) {
            mPosition = position;
            rootView = LayoutInflater.from(mContext).inflate(R.layout.cv_homepage_emptypage_item_contact, parent, false);
            // Uses the same tag scheme as the other cards, so pages of every type can be looked up
            // by position.
            rootView.setTag(getItemTag(position));
            mBean = mData.get(mPosition);
            rootView.findViewById(R.id.tv_follow).setOnClickListener(this);
            ((TextView) rootView.findViewById(R.id.tv_follow)).setText(MultiLang.getString("personBind", R.string.personBind));

            rootView.findViewById(R.id.iv_delete).setOnClickListener(this);
            rootView.setOnClickListener(this);
        }

        public void setTvFollow() {

        }


        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_delete:
                    mView.removeBean(mBean);
                    break;
            }
        }
    }

    /**
     * Card that prompts finding Sina Weibo friends. Delete removes it; any other tap starts Sina
     * authorization.
     */
    public class SinaViewHolder implements View.OnClickListener {
        public View rootView;
        public final BasePersonBean mBean;
        public int mPosition;


        public SinaViewHolder(int position, ViewGroup parent) {
            mPosition = position;
            rootView = LayoutInflater.from(mContext).inflate(R.layout.cv_homepage_emptypage_item_sina, parent, false);
            rootView.setTag(getItemTag(position));
            mBean = mData.get(mPosition);
            rootView.findViewById(R.id.tv_follow).setOnClickListener(this);
            ((TextView) rootView.findViewById(R.id.tv_follow)).setText(MultiLang.getString("personBind", R.string.personBind));

            rootView.findViewById(R.id.iv_delete).setOnClickListener(this);
            rootView.setOnClickListener(this);
            ((TextView) rootView.findViewById(R.id.tv_name)).setText(MultiLang.getString("findWeiboFriends", R.string.findWeiboFriends));
        }

        public void setTvFollow() {

        }


        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_delete:
                    mView.removeBean(mBean);
                    break;
                default:
                    // onStart shows the loading layout, onSuccess passes the platform uid, name
                    // and token to checkBindInfo, and onError or onCancel only hide the loading
                    // layout, with a toast on error.
                    LoginHelper.getThirdPartInfo(mContext, SHARE_MEDIA.SINA, new LoginHelper.onThirdPartInfoListener() {
                        @Override
                        public void onSuccess(SHARE_MEDIA share_media, int platform, String userName, String uid, String gender, int gender_type, String token) {
                            // The loading layout stays up here; the bind and upload callbacks in
                            // checkBindInfo dismiss it.
                            checkBindInfo(uid, userName, token);
                        }

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            mView.showLoadingLayout();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int platform, Throwable t) {
                            mView.dismissAllPromptLayout();
                            ToastManager.showShort(mContext, MultiLang.getString("authFailed", R.string.authFailed));
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int platform) {
                            mView.dismissAllPromptLayout();
                        }
                    });
                    break;
            }
        }

        /**
         * Binds the authorized Sina account, then uploads it to look for friends. Each outcome
         * dismisses the loading layout shown during authorization. Empty and failed bind responses
         * show the same "no content" toast.
         */
        private void checkBindInfo(String uid, String userName, String token) {
            // account type "5" is Sina Weibo
            mAccountModel.bindAndUnbindAccount(mContext, uid, userName, "5", "", "", "1", "", token, new onDataResponseListener<ResponseBody_BindAccount>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onDataEmpty() {
                    mView.dismissAllPromptLayout();
                    ToastManager.showShort(mContext, MultiLang.getString("noContentNow", R.string.noContentNow));
                }

                @Override
                public void onDataFailed(String msg) {
                    mView.dismissAllPromptLayout();
                    ToastManager.showShort(mContext, MultiLang.getString("noContentNow", R.string.noContentNow));
                }

                @Override
                public void onNetError() {
                    mView.dismissAllPromptLayout();
                    ToastManager.showNetErrorToast(mContext);
                }

                @Override
                public void onDataSucess(ResponseBody_BindAccount responseBody_bindaccount) {
                    // A status of 0 counts as a successful bind. Any other status shows the
                    // server's error text and stops there.
                    if (responseBody_bindaccount.getStatus() == 0) {
                        // The Sina uid and token from authorization are passed on to the upload.
                        UploadContactModel contactModel = new UploadContactModel(mContext);
                        contactModel.uploadSinaWeibo(uid, token, new onDataResponseListener<List<BasePersonBean>>() {
                                    @Override
                                    public void onBegin() {

                                    }

                                    @Override
                                    public void onDataEmpty() {
                                        mView.dismissAllPromptLayout();
                                        // No friends came back, so this card has nothing more to
                                        // offer and is removed.
                                        mView.removeBean(mBean);
                                    }

                                    @Override
                                    public void onDataFailed(String msg) {
                                        mView.dismissAllPromptLayout();
                                        // The failure message from the upload is shown to the user
                                        // as it is, and also logged.
                                        ToastManager.showShort(mContext, msg);
                                        LogHelper.d("MainActivity", "uploadContact onDataFailed = " + msg);
                                    }

                                    @Override
                                    public void onNetError() {
                                        mView.dismissAllPromptLayout();
                                        ToastManager.showNetErrorToast(mContext);
                                    }

                                    @Override
                                    public void onDataSucess(List<BasePersonBean> list) {
                                        mView.dismissAllPromptLayout();
                                        // Friends found are handed to the page along with the flag
                                        // true, and the page builds its cards from them.
                                        mView.refreshCards(list, true);
                                    }
                                }
                        );
                    } else {
                        mView.dismissAllPromptLayout();
                        ToastManager.showShort(mContext, responseBody_bindaccount.getErr());
                    }
                }
            });

        }

    }

    /**
     * Builds the view tag for a card from its position; position 0 gives "emptytag_0". All three
     * card types use it.
     */
    public String getItemTag(int position) {
        return "emptytag_" + position;
    }

}
