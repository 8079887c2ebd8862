/*
 * Shows a user profile header (portrait, name, bio, homepage link, verification line, following,
 * fan and post counts) above a three-tab pager, either for the signed-in user or for someone else.
 * init binds the child views, decides self mode from the host activity and uid, and starts the
 * first load. The author response is kept in mAuthorinfo: setInfo renders it, and most click
 * handlers do nothing until it exists. Follow requests go through ModelFollow and are broadcast as
 * EventFollowChange. This view subscribes to that event and to other EventBus events to patch
 * counts and state, so each init must be paired with onDestory, which unregisters.
 */
package com.gartelin.haokanugc.usercenter.usercentermain;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.gartelin.commonmodel.ModelFollow;
import com.gartelin.event.EventDeleteImg;
import com.gartelin.event.EventEditUserInfo;
import com.gartelin.event.EventFollowChange;
import com.gartelin.event.EventLoginSuccess;
import com.gartelin.event.EventLogoutSuccess;
import com.gartelin.event.EventRefreshPersonalSuccess;
import com.gartelin.event.EventUploadImgSuccess;
import com.gartelin.foundation.base.AlertDialogBase;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.ICustomScrollView;
import com.gartelin.foundation.customview.ViewPagerIndicaterLineView;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.JsonUtil;
import com.gartelin.foundation.util.NumToChineseUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.foundation.webview.ActivityWebview;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.pirvateletter.PrivateLetterActivity;
import com.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.gartelin.haokanugc.settings.SettingActivity;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonUtil;
import com.gartelin.haokanugc.usercenter.myfans.MyFansActivity;
import com.gartelin.haokanugc.usercenter.myfollowers.MyFollowersActivity;
import com.gartelin.haokanugc.usercenter.userinfoedit.UserInfoEditActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick switch handles every tappable child that init registers with this listener.
 */
public class PersonalCenterPage extends BaseCustomView implements View.OnClickListener {

    /**
     * Panel of related people, hidden at start and shown or hidden only by the showrecommend
     * toggle or a successful follow.
     */
    private RecommendPersonLayout mRecommendPersonLayout;
    /**
     * Set once in init; picks the edit button over the follow and message buttons and gates every
     * event handler that touches the signed-in account.
     */
    public boolean mIsSelf; //是否是访问自己 编辑资料
    private View mTvPage1, mTvPage2, mTvPage3;
    /**
     * Index of the selected pager page, 0 to 2, updated in onPageSelected.
     */
    private int mCurrentPos;
    /**
     * The page that receives forwarded onResume, onPause and onDestory calls; set on page
     * selection or by setCurrentView, and null if the tagged page view was not found.
     */
    private BaseCustomView mCurrentPage;
    private View mBack;
    private ImageView mIvProtrait;
    /**
     * In MainActivity self mode init points this at the big-name view, so every later setText on
     * the name goes to the bold heading.
     */
    private TextView mTvName;
    private TextView mTvBigName;
    private TextView mTvDesc;
    private TextView mTvAuthenDesc;
    private TextView mTvLink;
    private TextView mTvFansNum;
    private TextView mTvFollowNum;
    private TextView mTvArticleNum;
    private TextView mTvFollow;
    private View mFollowed;
    private View mSendSms;
    private View mShowRecommendPerson;
    private View mPop;
    /**
     * Seeded from authorMakeCount on each load, then moved by upload and delete events without a
     * round trip.
     */
    private int mMyImgCount; //我发布的图片数量
    /**
     * View id passed to AliLogBuilder for follow and pause logs; init replaces this default
     * according to the host activity.
     */
    private String mAliyunViewId = "0";
    private AppBarLayout mAppBarLayout;
    private ViewPager mViewPager;
    private PersonCenterPage_VPAdapter mVpAdapter;
    private ViewPagerIndicaterLineView mVpIndicater;
    /**
     * True after setBaseUserInfo renders a non-empty bio in folded form; a tap on the bio
     * re-renders it in full and clears this.
     */
    private boolean mDescIsFold;
    /**
     * Inflated lazily from a ViewStub on the first portrait tap, so it stays null until then;
     * consumeBack reads its visibility.
     */
    public View mBigPortraitView;
    private ImageView mImgBigPortrait;

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public PersonalCenterPage(Context context) {
        this(context, null);
    }

    /**
     * Delegates with a default style attribute of 0.
     */
    public PersonalCenterPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout straight into this view (attach true), so init can find the children
     * with findViewById; no view is bound until init runs.
     */
    public PersonalCenterPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_personalcenter, this, true);
    }

    /**
     * Set when a follow request begins and cleared by failure callbacks or by onFollowChange;
     * while true, a tap on the follow button sends no second request.
     */
    private boolean mIsFollowing; //是否正在进行关注操作 防抖动

    private BaseActivity mActivity;
    public final String TAG = "PersonalCenter";

    /**
     * Must run once before the view is used: it registers for events, binds and configures the
     * children, sets up the pager, and finally calls refresh for the first load.
     */
    public void init(BaseActivity activity, String uid) {
        // EventBus rejects a second registration of the same subscriber, so init should not run
        // twice on one instance; onDestory undoes this.
        EventBus.getDefault().register(this);

        mActivity = activity;
        // The two view ids differ only by host: MainActivity gets one, any other activity the
        // other.
        if (mActivity instanceof com.gartelin.haokanugc.main.MainActivity) {
            mAliyunViewId = "13";
        } else {
            mAliyunViewId = "14";
        }

        mUid = uid;
        // A null uid becomes "" so later equals and isEmpty checks need no null test.
        if (mUid == null) {
            mUid = "";
        }

        // Self mode holds when hosted by MainActivity, when the uid is empty, or when it equals
        // the signed-in account's uid; for example, an empty uid on another activity still counts
        // as self.
        mIsSelf = mActivity instanceof com.gartelin.haokanugc.main.MainActivity || TextUtils.isEmpty(mUid) || (mUid.equals(HkAccount.getInstance().mUID));

        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mTvPage1 = findViewById(R.id.page1);
        mTvPage2 = findViewById(R.id.page2);
        mTvPage3 = findViewById(R.id.page3);
        mTvPage1.setOnClickListener(this);
        mTvPage2.setOnClickListener(this);
        mTvPage3.setOnClickListener(this);
        mIvProtrait = findViewById(R.id.iv_portrait);
        mIvProtrait.setOnClickListener(this);
        mTvName = findViewById(R.id.tv_name);
        mTvName.setOnClickListener(this);
        mTvBigName = findViewById(R.id.tv_bigname);
        mTvDesc = findViewById(R.id.tv_desc);
        mTvDesc.setOnClickListener(this);
        // LinkMovementMethod lets clickable spans in the bio receive taps.
        mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAuthenDesc = findViewById(R.id.tv_authen_desc);
        findViewById(R.id.iv_more).setOnClickListener(this);
        mTvFollow = findViewById(R.id.tv_follow);
        mTvFollow.setOnClickListener(this);
        mFollowed = findViewById(R.id.followed);
        mFollowed.setOnClickListener(this);
        mSendSms = findViewById(R.id.send_sms);
        mSendSms.setOnClickListener(this);
        mShowRecommendPerson = findViewById(R.id.showrecommend);
        mShowRecommendPerson.setOnClickListener(this);
        mRecommendPersonLayout = findViewById(R.id.recommendpersonlayout);
        // The panel is given the activity and the viewed user's id before it is hidden.
        mRecommendPersonLayout.init(mActivity);
        mRecommendPersonLayout.setReleatedUserId(mUid);
        mRecommendPersonLayout.setVisibility(View.GONE);
        mTvLink = findViewById(R.id.tv_link);
        mTvLink.setOnClickListener(this);
        mTvFollowNum = findViewById(R.id.tv_follow_num);
        findViewById(R.id.follow).setOnClickListener(this);
        mTvFansNum = findViewById(R.id.tv_fans_num);
        findViewById(R.id.fans).setOnClickListener(this);
        mTvArticleNum = findViewById(R.id.tv_article_num);
        findViewById(R.id.article).setOnClickListener(this);

        // In self mode the follow button becomes an edit-profile button and the follow, message
        // and recommend controls are hidden; inside MainActivity the large bold name replaces the
        // small one and the back button is hidden.
        if (mIsSelf) { //访问自己
            mTvFollow.setText("编辑主页");
            mTvFollow.setSelected(true);
            mTvFollow.setVisibility(VISIBLE);
            mSendSms.setVisibility(GONE);
            mFollowed.setVisibility(GONE);
            mShowRecommendPerson.setVisibility(GONE);
            if (mActivity instanceof com.gartelin.haokanugc.main.MainActivity) {
                mTvBigName.setVisibility(VISIBLE);
                mTvBigName.getPaint().setFakeBoldText(true);
                mTvName.setVisibility(GONE);
                mTvName = mTvBigName;
                mBack.setVisibility(GONE);
            }
        }

        mAppBarLayout = findViewById(R.id.appbar);

        mViewPager = findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps every page alive from any position, so
        // findViewWithTag can reach the page being selected.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the fractional offset so the indicator line tracks the finger between
                // tabs.
                mVpIndicater.setSelectPoint(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Pauses the old page before resuming the new one; the new page is looked up by
                // the adapter's tag for that position, and a null result leaves no page to forward
                // lifecycle calls to.
                mCurrentPos = position;
                changeTabYou(position);
                if (mCurrentPage != null) {
                    mCurrentPage.onPause();
                }
                mCurrentPage = (BaseCustomView) mViewPager.findViewWithTag(mVpAdapter.getItemTag(mCurrentPos));
                if (mCurrentPage != null) {
                    mCurrentPage.onResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is built with this view, then installed before the indicator is configured.
        mVpAdapter = new PersonCenterPage_VPAdapter(mActivity, this);
        mViewPager.setAdapter(mVpAdapter);
        mVpIndicater = findViewById(R.id.vpindicater);
        // Three points, matching the three tab labels and pager pages.
        mVpIndicater.setCount(3);
        mVpIndicater.setSelectPoint(0, 0);

        // Highlights the first tab by hand, since setting an adapter at position 0 does not call
        // onPageSelected.
        changeTabYou(0);

        refresh();
    }

    /**
     * Loads only when no data is held and no request is running, so repeat calls after a
     * successful load do nothing; the related-people list is fetched only outside MainActivity.
     */
    public void refresh() {
        if (mAuthorinfo == null && !mIsLoading) {
            initUserInfo(mUid);
            if (!(mActivity instanceof com.gartelin.haokanugc.main.MainActivity)) {
                setInitRecommendPerson();
            }
        }
    }

    /**
     * The recommend toggle is shown only when the related-people request succeeds with data, which
     * also seeds the panel; empty, failed and network-error outcomes all hide it.
     */
    private void setInitRecommendPerson() {
        RecommendPersonModel.getRecommPersonRelated(mActivity, mUid, 1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<BasePersonBean> basePersonBeans) {
                mShowRecommendPerson.setVisibility(View.VISIBLE);
                mRecommendPersonLayout.setInitData(basePersonBeans);
            }

            @Override
            public void onDataEmpty() {
                mShowRecommendPerson.setVisibility(View.GONE);
            }

            @Override
            public void onDataFailed(String message) {
                mShowRecommendPerson.setVisibility(View.GONE);
            }

            @Override
            public void onNetError() {
                mShowRecommendPerson.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Exactly one of the three tab labels ends up selected; any position other than 0 or 1 selects
     * the third.
     */
    private void changeTabYou(int pos) {
        if (pos == 0) {
            mTvPage1.setSelected(true);
            mTvPage2.setSelected(false);
            mTvPage3.setSelected(false);
        } else if (pos == 1) {
            mTvPage1.setSelected(false);
            mTvPage2.setSelected(true);
            mTvPage3.setSelected(false);
        } else {
            mTvPage1.setSelected(false);
            mTvPage2.setSelected(false);
            mTvPage3.setSelected(true);
        }
    }

    public void showPopArticle() {
    }

    public void dimissPopArticle() {
    }

    public void setContentMarginTop(Context context, int rate) {
    }

    /**
     * Replaces the page that lifecycle calls go to, without pausing the previous one.
     */
    public void setCurrentView(BaseCustomView cView) {
        mCurrentPage = cView;
    }

    /**
     * Expands the app bar with animation and, when the current page supports ICustomScrollView,
     * scrolls it back to the top; instanceof is false for null, so no page means no scroll.
     */
    public void expand() {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(true, true);
        }
        if (mCurrentPage != null && mCurrentPage instanceof ICustomScrollView) {
            ((ICustomScrollView) mCurrentPage).scrollTop();
        }
    }

    /**
     * Inflates the stub on first use and gives the inflated view the stub's id; if the stub cannot
     * be found the overlay is not shown. Later calls reuse the view and only reload the image and
     * replay the fade-in.
     */
    private void showBigProtraitView() {
        if (mBigPortraitView == null) {
            ViewStub viewStub = findViewById(R.id.cv_big_portrait);
            if (viewStub == null) {
                return;
            }
            mBigPortraitView = viewStub.inflate();
            mBigPortraitView.setId(R.id.cv_big_portrait);
            mImgBigPortrait = mBigPortraitView.findViewById(R.id.img_big_protrait);
            // Tapping the enlarged image closes the overlay.
            mImgBigPortrait.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideBigProtraitView();
                }
            });
        }
        mBigPortraitView.setVisibility(VISIBLE);
        // Falls back to the bundled default portrait when nothing is loaded yet or the author has
        // no portrait URL.
        if (mAuthorinfo == null || TextUtils.isEmpty(mAuthorinfo.authorUrl)) {
            Glide.with(mActivity).load(R.drawable.ic_defaultportrait).into(mImgBigPortrait);
        } else {
            Glide.with(mActivity).load(mAuthorinfo.authorUrl).into(mImgBigPortrait);
        }
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_in);
        mBigPortraitView.startAnimation(animation);
    }

    /**
     * Plays the fade-out animation and marks the overlay GONE; does nothing if the overlay was
     * never inflated.
     */
    public void hideBigProtraitView() {
        if (mBigPortraitView != null) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_out);
            mBigPortraitView.startAnimation(animation);
            mBigPortraitView.setVisibility(GONE);
        }
    }

    /**
     * True from the request's onBegin until a result callback clears it; refresh reads it to avoid
     * a parallel load.
     */
    private boolean mIsLoading;

    /**
     * Sends no request for an empty uid, so a signed-out self page keeps whatever is shown. Calls
     * from onLogin and onResume reach this directly and skip the refresh guard.
     */
    private void initUserInfo(@NonNull String uid) {
        if (TextUtils.isEmpty(uid)) { //必须有用户id
            return;
        }
        PersonCenterModel.getUserInfo(mActivity, uid, new onDataResponseListener<ResponseBody_Authorinfo>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(ResponseBody_Authorinfo responseBody_authorinfo) {
                // Results that arrive after the host activity is destroyed are dropped before
                // touching any view.
                if (mActivity.isDestory()) {
                    return;
                }
                mActivity.dismissAllPromptLayout();

                // Keeps the whole response for later clicks and seeds the local post count from
                // it.
                mAuthorinfo = responseBody_authorinfo;
                mMyImgCount = responseBody_authorinfo.authorMakeCount;

                // Only self mode inside MainActivity copies the profile into the HkAccount
                // singleton and persists it with storeAll, so other screens read the fresh values.
                if (mIsSelf && (mActivity instanceof com.gartelin.haokanugc.main.MainActivity)) { //只有主页模式，必须保存下数据
                    HkAccount.getInstance().mHeadUrl = responseBody_authorinfo.authorUrl;
                    HkAccount.getInstance().mNickName = responseBody_authorinfo.authorName;
                    HkAccount.getInstance().mUID = responseBody_authorinfo.authorId;
                    HkAccount.getInstance().mUserDesc = responseBody_authorinfo.authorSign;
                    HkAccount.getInstance().mUserRegion = responseBody_authorinfo.region;
                    HkAccount.getInstance().mUserSex = responseBody_authorinfo.sex;
                    // signExtra is stored as JSON, or as "" when null or empty; the edit-profile
                    // handler parses it back only when the string is non-empty.
                    if (responseBody_authorinfo.signExtra != null && responseBody_authorinfo.signExtra.size() > 0) {
                        HkAccount.getInstance().mUserDescExtra = JsonUtil.toJson(responseBody_authorinfo.signExtra);
                    } else {
                        HkAccount.getInstance().mUserDescExtra = "";
                    }
                    HkAccount.getInstance().mHomepage = responseBody_authorinfo.homePage;
                    HkAccount.getInstance().mAuthStatus = responseBody_authorinfo.authStatus;
                    HkAccount.getInstance().mAuthIDInfo = responseBody_authorinfo.authEct;
                    // When authStatus is "0" and authEct is empty, the stored id info falls back
                    // to authInfo; onResume keeps re-fetching while the stored status stays "0".
                    if ("0".equals(responseBody_authorinfo.authStatus) && TextUtils.isEmpty(responseBody_authorinfo.authEct)) {
                        HkAccount.getInstance().mAuthIDInfo = responseBody_authorinfo.authInfo;
                    }
                    HkAccount.getInstance().mMobile = responseBody_authorinfo.mobile;

                    HkAccount.getInstance().storeAll(mActivity);
                }

                // Renders before clearing the loading flag.
                setInfo();
                mIsLoading = false;
            }

            @Override
            public void onDataEmpty() {
                if (mActivity.isDestory()) {
                    return;
                }
                mActivity.dismissAllPromptLayout();
                mIsLoading = false;
                ToastManager.showShort(mActivity, "onDataEmpty");
            }

            @Override
            public void onDataFailed(String message) {
                if (mActivity.isDestory()) {
                    return;
                }
                mActivity.dismissAllPromptLayout();
                mIsLoading = false;
                ToastManager.showShort(mActivity, message);
            }

            @Override
            public void onNetError() {
                if (mActivity.isDestory()) {
                    return;
                }
                mActivity.dismissAllPromptLayout();
                mIsLoading = false;
                ToastManager.showNetErrorToast(mActivity);
            }
        });
    }

    /**
     * Followed state hides the follow button, shows the followed and message buttons, and switches
     * the recommend toggle to its followed background; unfollowed is the reverse.
     */
    private void setFollowState(boolean isFollow) {
        if (isFollow) { //关注
            mTvFollow.setVisibility(GONE);
            mFollowed.setVisibility(VISIBLE);
            mSendSms.setVisibility(VISIBLE);
            mShowRecommendPerson.setBackgroundResource(R.drawable.selector_showrecommperson_followed);
        } else {
            mTvFollow.setVisibility(VISIBLE);
            mFollowed.setVisibility(GONE);
            mSendSms.setVisibility(GONE);
            mShowRecommendPerson.setBackgroundResource(R.drawable.selector_showrecommperson_unfollowed);
        }
    }

    public String mUid;
    private ResponseBody_Authorinfo mAuthorinfo;

    /**
     * A null response is replaced with an empty one so every field renders its blank default,
     * which onLogout uses to wipe the header. Follow buttons are only touched for other users,
     * since self mode shows the edit button instead.
     */
    private void setInfo() {
        if (mAuthorinfo == null) {
            mAuthorinfo = new ResponseBody_Authorinfo();
        }
        if (!mIsSelf) {
            setFollowState(mAuthorinfo.isFollow != 0);
        }

        setBaseUserInfo(mAuthorinfo.authorName, mAuthorinfo.authorSign, mAuthorinfo.signExtra, mAuthorinfo.authorUrl,
                mAuthorinfo.homePage);

        // An empty vType hides the verification line; otherwise it shows authEct, with one icon
        // when vType is "20" and another for any other value.
        if (TextUtils.isEmpty(mAuthorinfo.vType)) {
            mTvAuthenDesc.setVisibility(GONE);
        } else {
            mTvAuthenDesc.setVisibility(VISIBLE);
            mTvAuthenDesc.setText(mAuthorinfo.authEct);
            if ("20".equals(mAuthorinfo.vType)) {
                mTvAuthenDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        R.drawable.ic_vip_levelb2, 0);
            } else {
                mTvAuthenDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level2, 0);
            }
        }

        // All three counts are formatted for display by numToStringW.
        mTvFollowNum.setText(NumToChineseUtil.numToStringW(mAuthorinfo.followsCount));
        mTvFansNum.setText(NumToChineseUtil.numToStringW(mAuthorinfo.fansCount));
        mTvArticleNum.setText(NumToChineseUtil.numToStringW(mAuthorinfo.authorMakeCount));
    }

    /**
     * Shared by setInfo and the edit-profile event. An empty bio or link hides its view; a bio is
     * rendered through AtPersonUtil in folded form (final argument true) and marks it folded.
     */
    private void setBaseUserInfo(String name, String desc, List<AtPersonKeyWord> signExtra, String portraitUrl, String link) {
        mTvName.setText(name);
        if (TextUtils.isEmpty(desc)) {
            mTvDesc.setVisibility(GONE);
        } else {
            mTvDesc.setVisibility(VISIBLE);
            AtPersonUtil.setDesc(mActivity, mTvDesc, null, null, desc, signExtra, true);
            mDescIsFold = true;
        }
        if (TextUtils.isEmpty(link)) {
            mTvLink.setVisibility(GONE);
        } else {
            mTvLink.setText(link);
            mTvLink.setVisibility(VISIBLE);
        }
        // No URL gives the bundled default; otherwise the image is cached from its source,
        // circle-cropped, shown without a fade, and uses the default as a placeholder while
        // loading.
        if (TextUtils.isEmpty(portraitUrl)) {
            Glide.with(mActivity).load(R.drawable.ic_defaultportrait).into(mIvProtrait);
        } else {
            Glide.with(mActivity).load(portraitUrl).placeholder(R.drawable.ic_defaultportrait)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .bitmapTransform(new GlideCircleTransform(mActivity))
                    .into(mIvProtrait);
        }
    }

    /**
     * Back first closes a visible big-portrait overlay and reports the press as handled; otherwise
     * it returns false so the host handles it.
     */
    @Override
    public boolean consumeBack() {
        if (mBigPortraitView != null && mBigPortraitView.getVisibility() == VISIBLE) {
            hideBigProtraitView();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil.isQuickClick flags are dropped before any case runs.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back: //返回
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
                break;
            // Tab taps update the highlight right away and smooth-scroll the pager, whose
            // onPageSelected then swaps the lifecycle between pages.
            case R.id.page1:
                changeTabYou(0);
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.page2:
                changeTabYou(1);
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.page3:
                changeTabYou(2);
                mViewPager.setCurrentItem(2, true);
                break;
            case R.id.iv_portrait:
                // Like several cases below, this waits for the first successful load, since it
                // reads mAuthorinfo.
                if (mAuthorinfo == null) { //文章数据正在加载当中
                    return;
                }
                showBigProtraitView();
                break;
            case R.id.tv_desc:
                if (mAuthorinfo == null) {
                    return;
                }
                // Expansion is one-way: the full bio is rendered through the overload without the
                // fold flag, and it stays expanded until setBaseUserInfo runs again.
                if (mDescIsFold) {
                    AtPersonUtil.setDesc(mActivity, mTvDesc, null, null, mAuthorinfo.authorSign, mAuthorinfo.signExtra);
                    mDescIsFold = false;
                }
                break;
            case R.id.iv_more: //分享 设置 私信
                if (mAuthorinfo == null) {
                    return;
                }
                // Self mode offers settings and others offer messaging, and both offer sharing;
                // the callback matches on the button text, so these labels and the comparisons
                // below must stay identical.
                ArrayList<String> list = new ArrayList<>();
                if (mIsSelf) {
                    list.add("设置");
                } else {
                    list.add("发消息");
                }
                list.add("分享");
                AlertDialogBase alertDialogBase = new AlertDialogBase(mActivity, list, new AlertDialogBase.onDialogBaseClickListener() {
                    @Override
                    public void onClick(String btnDesc) {
                        if (btnDesc.equals("设置")) { //设置
                            mActivity.startActivity(new Intent(mActivity, SettingActivity.class));
                        } else if (btnDesc.equals("发消息")) { //私信
                            // Opens a chat with the author's id, name and portrait URL, then logs
                            // the action against the viewed uid.
                            Intent intent = new Intent(mActivity, PrivateLetterActivity.class);
                            intent.putExtra("initdetail", true);
                            intent.putExtra("userid", mAuthorinfo.authorId);
                            intent.putExtra("username", mAuthorinfo.authorName);
                            intent.putExtra("userurl", mAuthorinfo.authorUrl);
                            mActivity.startActivity(intent);
                            new AliLogBuilder().action("20")
                                    .toUserId(mUid).sendLog();
                        } else if (btnDesc.equals("分享")) { //分享
                            // The share title appends fixed text to the author name, and the
                            // description falls back to fixed text when the bio is empty; the
                            // click listener passed here does nothing.
                            AlertDialogShareUrl dialogShareUrl = new AlertDialogShareUrl(mActivity,
                                    mAuthorinfo.shareUrl,
                                    mAuthorinfo.authorUrl,
                                    mAuthorinfo.authorName + "正在分享Ta的故事",
                                    TextUtils.isEmpty(mAuthorinfo.authorSign) ? "快来看看吧" : mAuthorinfo.authorSign,
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                            dialogShareUrl.show();
                        }
                    }
                });
                alertDialogBase.show();
                break;
            case R.id.tv_link:
                if (mAuthorinfo == null) {
                    return;
                }
                // Opens the web view on the text shown in the link view, which setBaseUserInfo
                // filled from homePage.
                Intent intent = new Intent(mActivity, ActivityWebview.class);
                intent.putExtra("url", mTvLink.getText().toString());
                mActivity.startActivity(intent);
                break;
            case R.id.tv_follow_num:
            case R.id.follow:
                // An empty token sends the user to login before the data check; the following list
                // gets the author id under its declared key, and the fans list below takes it as
                // "uid".
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent loginIntent = new Intent(mActivity, LoginGuideActivity.class);
                    mActivity.startActivity(loginIntent);
                    return;
                }
                if (mAuthorinfo == null) {
                    return;
                }
                Intent intentFollow = new Intent(mActivity, MyFollowersActivity.class);
                intentFollow.putExtra(MyFollowersActivity.KEY_INTENT_UID, mAuthorinfo.authorId);
                mActivity.startActivity(intentFollow);
                break;
            case R.id.tv_fans_num:
            case R.id.fans:
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent loginIntent = new Intent(mActivity, LoginGuideActivity.class);
                    mActivity.startActivity(loginIntent);
                    return;
                }
                if (mAuthorinfo == null) {
                    return;
                }
                Intent intent1 = new Intent(mActivity, MyFansActivity.class);
                intent1.putExtra("uid", mAuthorinfo.authorId);
                mActivity.startActivity(intent1);
                break;
            // The login check comes before the data check, so a signed-out user is sent to login
            // even before the profile loads.
            case R.id.tv_follow:
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent loginIntent = new Intent(mActivity, LoginGuideActivity.class);
                    mActivity.startActivity(loginIntent);
                    return;
                }
                if (mAuthorinfo == null) { //文章数据正在加载当中
                    return;
                }
                // In self mode this button is the edit-profile entry, so no follow request is
                // made.
                if (mIsSelf) { //编辑资料
                    Intent addIntent = new Intent(mActivity, UserInfoEditActivity.class);
                    mActivity.startActivity(addIntent);
                    return;
                }
                // mAuthorinfo is known to be non-null here, so mIsFollowing alone decides whether
                // a follow request starts.
                if (!mIsFollowing && mAuthorinfo != null) {
                    changeFollow(true);
                }
                break;
            // Unlike the follow and list buttons, messaging does no login check here.
            case R.id.send_sms: //私信
                if (mAuthorinfo == null) { //文章数据正在加载当中
                    return;
                }
                Intent intent2 = new Intent(mActivity, PrivateLetterActivity.class);
                intent2.putExtra("initdetail", true);
                intent2.putExtra("userid", mAuthorinfo.authorId);
                intent2.putExtra("username", mAuthorinfo.authorName);
                intent2.putExtra("userurl", mAuthorinfo.authorUrl);
                mActivity.startActivity(intent2);
                new AliLogBuilder().action("19")
                        .toUserId(mUid).sendLog();
                break;
            // Toggles the panel and forwards onResume or onPause to it; the toggle's selected
            // state mirrors the panel's visibility.
            case R.id.showrecommend:
                if (mRecommendPersonLayout.getVisibility() != VISIBLE) {
                    mRecommendPersonLayout.setVisibility(VISIBLE);
                    mRecommendPersonLayout.onResume();
                    mShowRecommendPerson.setSelected(true);
                } else {
                    mRecommendPersonLayout.setVisibility(GONE);
                    mRecommendPersonLayout.onPause();
                    mShowRecommendPerson.setSelected(false);
                }
                break;
            // Unfollowing needs confirmation: only a tap on the dialog's confirm button sends the
            // request.
            case R.id.followed: //取消关注
                if (mAuthorinfo == null) { //文章数据正在加载当中
                    return;
                }
                new AlertDialogCancelFollow(mActivity,
                        mAuthorinfo.authorName,
                        mAuthorinfo.authorUrl,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.tv_confirm) { //确定
                                    changeFollow(false);
                                }
                            }
                        }).show();
                break;
            // Collapsing the app bar lets the pager take the screen.
            case R.id.article: //跳跃到文章
                if (mAppBarLayout != null) {
                    mAppBarLayout.setExpanded(false, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Follows or unfollows mUid. Success does not clear mIsFollowing here; it posts
     * EventFollowChange, and onFollowChange, delivered on the main thread, clears the flag and
     * updates buttons and counts.
     */
    public void changeFollow(boolean setFollow) {
        ModelFollow.followUser(mActivity, mUid, setFollow, new onDataResponseListener<ResponseBody_FollowUser>() {
            @Override
            public void onBegin() {
                mIsFollowing = true;
                mActivity.showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_FollowUser followUser) {
                EventBus.getDefault().post(new EventFollowChange(mUid, setFollow));
                mActivity.dismissAllPromptLayout();
                // After a follow, a visible toggle also opens the recommend panel; after an
                // unfollow only the toggle is deselected and the panel is left as it is.
                if (setFollow) {
                    if (mShowRecommendPerson.getVisibility() == VISIBLE) {
                        mRecommendPersonLayout.setVisibility(VISIBLE);
                        mRecommendPersonLayout.onResume();
                        mShowRecommendPerson.setSelected(true);
                    }
                    // Follow and unfollow are logged with opposite action codes under this view's
                    // id.
                    new AliLogBuilder().viewId(mAliyunViewId)
                            .action("8").toUserId(mUid).sendLog();
                } else {
                    if (mShowRecommendPerson.getVisibility() == VISIBLE) {
                        mShowRecommendPerson.setSelected(false);
                    }
                    new AliLogBuilder().viewId(mAliyunViewId)
                            .action("-8").toUserId(mUid).sendLog();
                }
            }

            @Override
            public void onDataEmpty() {
                mIsFollowing = false;
                mActivity.dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String msg) {
                mIsFollowing = false;
                ToastManager.showShort(mActivity, msg);
                mActivity.dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                mIsFollowing = false;
                ToastManager.showNetErrorToast(mActivity);
                mActivity.dismissAllPromptLayout();
            }
        });
    }

    /**
     * Only a self page reacts: it adopts the signed-in uid and reloads directly, skipping
     * refresh's guard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess e) {
        if (mIsSelf) {
            mUid = HkAccount.getInstance().mUID;
            initUserInfo(HkAccount.getInstance().mUID);
        }
    }

    /**
     * A self page clears its uid and data, then setInfo redraws the header as blanks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess e) {
        LogHelper.d("devlog", TAG + " onLogout = " + HkAccount.getInstance().mUID);
        if (mIsSelf) { //退出登录 清除所有用户相关信息
            mUid = "";
            mAuthorinfo = null;
            setInfo();
        }
    }

    /**
     * Bumps the self page's post count by one without reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseImgSuccess(EventUploadImgSuccess e) {
        LogHelper.d("devlog", TAG + " onReleaseImgSuccess = " + HkAccount.getInstance().mUID);
        if (mIsSelf) { ////  只需要 我的发布++ 关注 追踪 不需要 这有关注页面当中才有
            mMyImgCount += 1;
            mTvArticleNum.setText(NumToChineseUtil.numToStringW(mMyImgCount));
        }
    }

    /**
     * Drops the post count by one, floored at zero, so a delete when the count is 0 leaves it at
     * 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg e) { ////  只需要 我的发布++ 关注 追踪 不需要 这有关注页面当中才有
        if (mIsSelf) {
            mMyImgCount = Math.max(mMyImgCount - 1, 0);
            mTvArticleNum.setText(NumToChineseUtil.numToStringW(mMyImgCount));
        }
    }

    /**
     * Receives follow changes from any screen, including this one. Every event clears
     * mIsFollowing, whatever its uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange e) { //统一的关注
        mIsFollowing = false;
        boolean setFollow = e.mIsFollowAdd; //是否成功关注了 其他也就不成功

        // A self page counts whom the account follows: a follow adds one and an unfollow subtracts
        // one, with no floor.
        if (mIsSelf) {///  只需要关注页面当中才有 ++关注数据
            if (setFollow) { //成功关注
                if (mAuthorinfo != null) {
                    mAuthorinfo.followsCount += 1;
                    mTvFollowNum.setText(NumToChineseUtil.numToStringW(mAuthorinfo.followsCount));
                }
            } else { //取消成功
                if (mAuthorinfo != null) {
                    mAuthorinfo.followsCount -= 1;
                    mTvFollowNum.setText(NumToChineseUtil.numToStringW(mAuthorinfo.followsCount));
                }
            }
        } else {
            // Another user's page reacts only to events about that user: it sets isFollow and the
            // fan count (an unfollow at 0 fans stays 0), then redraws the buttons and count.
            String uid = e.mAuthorId;
            if (mAuthorinfo != null && mUid.equals(uid)) {
                if (setFollow) { //即是成功了也可以是成功的取消  也可以是成功的关注
                    mAuthorinfo.isFollow = 1;
                    mAuthorinfo.fansCount = mAuthorinfo.fansCount + 1;
                } else {
                    mAuthorinfo.isFollow = 0;
                    mAuthorinfo.fansCount = Math.max(0, mAuthorinfo.fansCount - 1);
                }
                setFollowState(mAuthorinfo.isFollow != 0);
                mTvFansNum.setText(NumToChineseUtil.numToStringW(mAuthorinfo.fansCount));
            }
        }
    }

    /**
     * Rebuilds the header from the HkAccount fields, parsing the stored mention JSON back into a
     * list (null when the string is empty). The values are written back into mAuthorinfo so
     * sharing, messaging and the big portrait use them; counts are not touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventEditUserInfo e) { ///// 实际上这个地方应该走网络去刷新的
        if (mIsSelf) {
            List<AtPersonKeyWord> signExtra = null;
            if (!TextUtils.isEmpty(HkAccount.getInstance().mUserDescExtra)) {
                signExtra = (List<AtPersonKeyWord>) JsonUtil.fromJson(HkAccount.getInstance().mUserDescExtra, new TypeToken<List<AtPersonKeyWord>>() {
                }.getType());
            }
            setBaseUserInfo(HkAccount.getInstance().mNickName,
                    HkAccount.getInstance().mUserDesc,
                    signExtra,
                    HkAccount.getInstance().mHeadUrl,
                    HkAccount.getInstance().mHomepage);
            if (mAuthorinfo != null) {
                mAuthorinfo.authorUrl = HkAccount.getInstance().mHeadUrl;
                mAuthorinfo.authorSign = HkAccount.getInstance().mUserDesc;
                mAuthorinfo.authorName = HkAccount.getInstance().mNickName;
                mAuthorinfo.signExtra = signExtra;
            }
        }
    }

    /**
     * Only an event for the displayed uid triggers refresh, and refresh itself does nothing while
     * data is held or loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRefreshPersonalSuccess e) { ///// 可以是修改了数据刷新，也可以是 主页的关注过来 ，其他uid的刷新
        if (e.uid != null && e.uid.equals(mUid)) { //对准了
            refresh();
        }
    }

    /**
     * The page name gets a ".Main" suffix inside MainActivity so the two hosts are tracked apart;
     * mPageName is not declared in this class.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (this.mActivity instanceof com.gartelin.haokanugc.main.MainActivity) {
            UmengMaiDianManager.onPageStart(mPageName + ".Main");
        } else {
            UmengMaiDianManager.onPageStart(mPageName);
        }
        // Forwards resume to the selected tab page.
        if (mCurrentPage != null) {
            mCurrentPage.onResume();
        }
        // While the stored authStatus is "0", each resume of a self page re-fetches the account's
        // profile, skipping refresh's guard.
        if (mIsSelf && "0".equals(HkAccount.getInstance().mAuthStatus)) { //去蹭取下刷新认证了
            initUserInfo(HkAccount.getInstance().mUID);
        }
    }

    /**
     * Ends page tracking with the same name rule as onResume and pauses the selected tab page.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.mActivity instanceof com.gartelin.haokanugc.main.MainActivity) {
            UmengMaiDianManager.onPageEnd(mPageName + ".Main");
        } else {
            UmengMaiDianManager.onPageEnd(mPageName);
        }
        if (mCurrentPage != null) {
            mCurrentPage.onPause();
        }
        // Logs the pause with this view's id, the viewed uid and mStayTime, a value not declared
        // in this class.
        new AliLogBuilder().viewId(mAliyunViewId)
                .action("10")
                .toUserId(mUid).stayTime(mStayTime).sendLog();
    }

    /**
     * Destroys only the selected tab page, then unregisters from EventBus to pair with the
     * registration in init.
     */
    @Override
    public void onDestory() {
        if (mCurrentPage != null) {
            mCurrentPage.onDestory();
        }
        EventBus.getDefault().unregister(this);
    }
}
