/*
 * Builds and drives a user profile screen as a custom view. init binds every header widget, tab
 * icon, the pull-to-refresh wrapper, the collapsing app bar and the view pager, then onViewReady
 * fetches the author record through PersonCenterModel. A successful fetch lands in authorInfo.
 * createPages turns that record into two or three list pages (posts, an optional wallpaper page,
 * collections), and showUserInfo renders it into the header; failed fetches fall back to cached
 * account data. Event bus subscribers keep authorInfo's counters and the follow button in step
 * with follows, uploads, deletions, collections, logins and logouts elsewhere in the app. The host
 * activity is held only through a WeakReference, and init must run before the other methods
 * because the views it looks up are used later without checks.
 */
package com.cyberia.gartelin.haokanugc.usercenter.usercentermain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.customview.AutoLineTextView;
import com.cyberia.gartelin.foundation.customview.CV_HkSwipeRefreshLayout;
import com.cyberia.gartelin.foundation.customview.ViewPagerIndicaterLineView;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.blacklist.BlackListBaseApi;
import com.cyberia.gartelin.haokanugc.detailpage.JubaoActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateBlack;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.pirvateletter.PrivateLetterActivity;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.cyberia.gartelin.haokanugc.settings.SettingActivity;
import com.cyberia.gartelin.haokanugc.usercenter.mycollection.CollectImgRecycleView;
import com.cyberia.gartelin.haokanugc.usercenter.myfans.MyFansActivity;
import com.cyberia.gartelin.haokanugc.usercenter.myfollowers.MyFollowersActivity;
import com.cyberia.gartelin.haokanugc.usercenter.myimgpage.MyImgRecycleView;
import com.cyberia.gartelin.haokanugc.usercenter.mywallpaper.MyWallpaperDetailPageActivity;
import com.cyberia.gartelin.haokanugc.usercenter.mywallpaper.MyWallpaperRecycleView;
import com.cyberia.gartelin.haokanugc.usercenter.userinfoedit.UserInfoEditActivity;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.wallpaper.wallupload.UploadWallpaperActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.event.EventRefreshAccountsHasLogin;
import com.cyberia.gartelin.foundation.base.AlertDialogBase;
import unnamed.ActivityResultDispatcher;
import unnamed.BlackListChangeEvent;
import unnamed.BlockAccountSubscribe;
import com.cyberia.gartelin.foundation.customview.NormalDialog;
import unnamed.CacheCleaner;
import unnamed.ClickUtils;
import com.cyberia.gartelin.event.EventCollectChange;
import com.cyberia.gartelin.foundation.util.FormatUtil;
import com.cyberia.gartelin.event.EventDeleteImg;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import unnamed.GuideDialog;
import unnamed.JsonUtil;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import unnamed.PageAdapter;
import unnamed.PageDataHolder;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperBegin;
import unnamed.ScrollToTopable;
import unnamed.ShareDialog;
import unnamed.ShowOnLogin;
import com.cyberia.gartelin.foundation.util.TextSpanUtil;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.UserState;
import com.bumptech.glide.RequestBuilder;
import com.cyberia.gartelin.foundation.customview.GlideCircleWithBorderTransform;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.target.SimpleTarget;
import androidx.core.text.BidiFormatter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import unnamed.PreferenceUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PersonalCenterPage extends BaseCustomView implements View.OnClickListener {
    public final String TAG = "PersonalCenter";
    private View backView;
    private ImageView pagePosts;
    private ImageView pageLikes;
    private ImageView pageFootPoint;
    private ImageView pageWallpaper;
    private ImageView portraitView;
    private TextView nicknameView;
    private TextView relationView;
    private TextView nameView;
    private TextView titleNameView;
    private AutoLineTextView descView;
    /**
     * True while the description shows its shortened form. setUserHeader sets it after calling
     * TextSpanUtil.setDesc with the trailing true flag. The first tap on descView redraws the full
     * text and clears it, so later taps do nothing until the header is rebuilt.
     */
    private boolean descFolded;
    private TextView authenDescView;
    private TextView followNumView;
    private TextView fansNumView;
    private TextView zanNumView;
    /**
     * Id of the profile being shown. init turns a null id into an empty string, and login or
     * logout replaces it on the own profile. initUserInfo and refreshUserCount stop without a
     * request while it is empty.
     */
    public String uid;
    /**
     * True when the page is hosted by MainActivity or when uid matches the signed-in user id. It
     * decides whether the edit button or the follow and message controls show, and whether the
     * own-counter event handlers react at all.
     */
    public boolean isSelf;
    /**
     * True from a follow request's onBegin until any outcome or EventFollowUserChange.
     */
    private boolean followRequesting = false;
    private TextView followButton, linkView;
    private TextView sendMsgView;

    /**
     * Its visibility also records whether related users were found. loadRecommendPerson makes it
     * visible only on a non-empty result, and followUser opens the recommendation list after a
     * follow only while it is visible.
     */
    private View showRecommendView; // 推荐关注LL
    private RecommendPersonLayout recommendPersonLayout;

    /**
     * Latest author record. It comes from the server, from the person_cache preference, or is an
     * empty placeholder made by showUserInfo. It is null until the first response, and again after
     * a logout leaves no accounts. Event handlers change its counters in place between fetches, so
     * the header can move ahead of the server copy.
     */
    private ResponseBody_Authorinfo authorInfo;
    /**
     * Inflated from a ViewStub on the first portrait tap. hasActiveChild treats a visible overlay
     * as a layer to close before anything else.
     */
    public View bigPortraitLayout;
    private ImageView bigPortraitImage;
    private ViewPagerIndicaterLineView indicator;
    private ViewPager viewPager;
    private PageAdapter pagerAdapter;
    private View addWallpaperView;
    private View pointActionLayout;
    private ImageView scaleBigView;
    /**
     * Number of list tabs for the current authorInfo: 2, plus 1 when wallpaperCount is positive,
     * because getSupportGoogleMap adds nothing. createPages compares it with the adapter's view
     * count to decide whether a wallpaper page must be inserted.
     */
    private int tabCount;
    private Bundle onCreateBundle;
    /**
     * Index of the selected pager page. onPageSelected updates it, and createPages may reset it or
     * clamp it to the last page.
     */
    private int currentPos = 0;
    /**
     * Tracking view id sent with each EventTrackLogBuilder call. init overwrites it from the host
     * activity type, so this default applies only before init.
     */
    public String viewId = "0";
    /**
     * Set in onBegin of a user-info request and cleared by each outcome. onViewReady reads it so
     * that a refresh during the first load refetches without asking createPages for a second
     * adapter rebuild.
     */
    private boolean loadingUserInfo = false;
    private  CV_HkSwipeRefreshLayout swipeRefreshLayout;
    /**
     * collapsed follows the app bar state reported by AppBarStateChangeListener and is also
     * flipped by the scale button. Every collapse or expand resets scaling to false, and while
     * scaling is true the scale button ignores taps.
     */
    private boolean collapsed, scaling;
    private AppBarLayout appBarLayout;
    /**
     * App bar height in pixels. It is 0 until sendCenterPointEvent measures it on a global layout,
     * and later events reuse the stored value.
     */
    private  int appbarViewHeight;
    private UserFollowModel followModel;

    private LinearLayout followWrapper;
    private LinearLayout temporaryLayout;
    private TextView editInfoView, loginView;
    private RelativeLayout loginLayout;
    private ConstraintLayout tipLoginLayout;
    private RelativeLayout gotoLoginLayout, closeTipLoginLayout;
    private TextView tipLoginView;
    private boolean initialized; // 是否初始化过
    /**
     * Holds the host activity weakly, so this view does not keep a finished activity alive. It is
     * assigned only on the first init call.
     */
    private WeakReference<BaseActivity> activityRef;
    private MyImgRecycleView myImgView; // 我的帖子
    private MyWallpaperRecycleView myWallpaperView; // 我的壁纸
    private CollectImgRecycleView collectImgView; // 我的收藏
    private RecommendPersonModel recommendPersonModel; // 推荐关注
    private BlackListBaseApi blackListApi;
    /**
     * Blocks a second block or unblock request while one is in flight. Each response callback of
     * operateBlackList clears it.
     */
    private boolean operatingBlack;

    /**
     * Set just before UploadWallpaperActivity starts from this page. onBeginReleaseWallpaper acts
     * only while it is set.
     */
    private boolean pendingReleaseWallpaper;
    /**
     * Pages handed to the current PageAdapter, in tab order. createPages replaces the list each
     * time it builds a new adapter.
     */
    private List<BaseCustomView> pageViews = new ArrayList<>();
    /**
     * Chains to the three-argument constructor. View lookups are left to init, because the layout
     * is inflated there but nothing is bound yet.
     */
    public PersonalCenterPage(Context context) {
        this(context, null);
    }

    public PersonalCenterPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true makes this view the parent of cv_personalcenter, so the
     * findViewById calls in init search that layout. The event bus registration here happens
     * before init, and init also calls registerEventBus.
     */
    public PersonalCenterPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_personalcenter, this,
                true);
        EventBusHelper.getInstance().register(this);
    }

    /**
     * Returns false, so every getSupportGoogleMap() ? a : b in this class takes b. The foot-point
     * tab stays hidden. Tab indexes are posts 0, wallpaper 1 when shown, and likes 1 or 2.
     */
    private boolean getSupportGoogleMap() {
        return false;
    }

    @Override
    public boolean hasActiveChild() {
        if (bigPortraitLayout != null && bigPortraitLayout.getVisibility() == VISIBLE) {
            hideBigImageView();
            return true;
        }
        return false;
    }

    /**
     * Expands the app bar with animation. When the selected page implements ScrollToTopable, its
     * list is also scrolled to the top, so both the header and the list return to their start.
     */
    public void scrollToTop() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }

        //判断当前列表点击是否需要滚动
        if (currentView != null && currentView instanceof ScrollToTopable) {
            ScrollToTopable mScrollToTopable = (ScrollToTopable) currentView;
            mScrollToTopable.scrollToTop();
        }
    }

    /**
     * The pager page now shown. It receives forwarded onPause and onResume calls and is refreshed
     * along with the header on pull-to-refresh. It is null until createPages or the page listener
     * first sets it.
     */
    private BaseCustomView currentView;
    @Override
    public void onDetach() {
        EventBusHelper.getInstance().unregister(this);
        releaseViews();
        super.onDetach();
        unregisterEventBus();
    }

    /**
     * Starts the fade-out animation and sets GONE at once. The activity is needed only to load the
     * animation, so nothing is hidden once the activity is gone.
     */
    public void hideBigImageView() {
        if (bigPortraitLayout != null && getWeakActivity() != null) {
            Animation a = AnimationUtils.loadAnimation(getWeakActivity(), R.anim.activity_fade_out);
            bigPortraitLayout.startAnimation(a);
            bigPortraitLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    public void init(BaseActivity context, String authorId, Bundle bundle) {
        initialized = true;
        registerEventBus();
        // Only the first activity is kept. A later init with another activity still uses the
        // stored one.
        if (activityRef == null) {
            activityRef = new WeakReference<>(context);
        }
        if (getWeakActivity() == null) {
            return;
        }
        // The host type picks the tracking view id. The values are passed through to
        // EventTrackLogBuilder unchanged.
        if (getWeakActivity() instanceof MainActivity) {
            viewId = "13";
        } else {
            viewId = "14";
        }
        // A null id becomes empty so that uid.equals below cannot throw. An empty uid later makes
        // initUserInfo return without a request.
        if (authorId == null) {
            authorId = "";
        }
        uid = authorId;
        // Hosted in MainActivity, the page is always the signed-in user's own, whatever id was
        // passed. Elsewhere it counts as own only when the id equals UserManager's userId.
        isSelf = (getWeakActivity() instanceof MainActivity) || (uid.equals(UserManager.getInstance().userId));
        onCreateBundle = bundle;
        Logger.d("UserFootPointWithGoogleView","personal page init onCreateBundle==null:" + (null == bundle));
        swipeRefreshLayout = findViewById(R.id.swiperefreshview);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Pull-to-refresh reloads the selected list page through its onViewReady, then this page's
        // header data. The spinner stops when a callback of initUserInfo calls
        // setRefreshing(false).
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(currentView != null && !(currentView instanceof PersonalCenterPage)){
                    currentView.onViewReady();
                }
                Logger.i("-------------", "onRefresh -------------------Refresh onRefresh");
                onViewReady();
            }
        });
        // The touch callbacks do nothing. swipeEnabled is driven by the app bar listener below and
        // by onAppBarTouch instead.
        swipeRefreshLayout.swipeTouchListener = new CV_HkSwipeRefreshLayout.SwipeTouchListener() {
            @Override
            public void onDown(MotionEvent e) {
            }

            @Override
            public void onMove(MotionEvent e) {
            }

            @Override
            public void onUp(MotionEvent e) {
            }
        };



        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        ((TextView) findViewById(R.id.praised)).setText(LanguageUtil.getString("praised", R.string.praised));
        ((TextView) findViewById(R.id.attentionPaid)).setText(LanguageUtil.getString("subscribed", R.string.subscribed));
        ((TextView) findViewById(R.id.postYourFirstPosts)).setText(LanguageUtil.getString("postYourFirstPosts", R.string.postYourFirstPosts));
        ((TextView) findViewById(R.id.mTvFans)).setText(LanguageUtil.getString("fans", R.string.fans));
        pagePosts = findViewById(R.id.page_posts);
        pageLikes = findViewById(R.id.page_likes);
        pagePosts.setOnClickListener(this);
        pageLikes.setOnClickListener(this);

        pageFootPoint = findViewById(R.id.page_foot_point);
        // Stays hidden. updateTabSelected touches it only when getSupportGoogleMap is true, which
        // never happens here.
        pageFootPoint.setVisibility(GONE);
        pageFootPoint.setOnClickListener(this);

        portraitView = findViewById(R.id.portrait);
        portraitView.setOnClickListener(this);
        nameView = findViewById(R.id.tv_name);
        nameView.setOnClickListener(this);
        nicknameView = findViewById(R.id.tv_nickname);
        nicknameView.setVisibility(GONE);
        relationView = findViewById(R.id.tv_contactrelation);
        titleNameView = findViewById(R.id.authorName);

        descView = findViewById(R.id.tv_desc);
        descView.setOnClickListener(this);
        // LinkMovementMethod lets clickable spans that TextSpanUtil may add to the description
        // receive taps. Other taps still reach the tv_desc case in onClick.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        authenDescView = findViewById(R.id.tv_authen_desc);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        followButton = findViewById(R.id.tv_follow);
        followButton.setOnClickListener(this);
        followButton.setText(LanguageUtil.getString("subscribe", R.string.subscribe));
        sendMsgView = findViewById(R.id.send_sms);
        sendMsgView.setOnClickListener(this);
        sendMsgView.setText(LanguageUtil.getString("sendMsg", R.string.sendMsg));

        showRecommendView = findViewById(R.id.showrecommend);
        showRecommendView.setOnClickListener(this);
        recommendPersonLayout = findViewById(R.id.recommendpersonlayout);
        recommendPersonLayout.init(getWeakActivity());
        recommendPersonLayout.setReleatedUserId(uid);
        recommendPersonLayout.setVisibility(GONE);

        linkView = findViewById(R.id.tv_link);
        linkView.setOnClickListener(this);
        followNumView = findViewById(R.id.tv_follow_num);
        findViewById(R.id.follow).setOnClickListener(this);
        fansNumView = findViewById(R.id.tv_fans_num);
        findViewById(R.id.fans).setOnClickListener(this);
        zanNumView = findViewById(R.id.tv_zan_num);
        findViewById(R.id.zan).setOnClickListener(this);

        addWallpaperView = findViewById(R.id.add_wallpaper);
        addWallpaperView.setOnClickListener(this);

        pointActionLayout = findViewById(R.id.point_action_layout);
        scaleBigView = findViewById(R.id.scale_big_view);
        pointActionLayout.findViewById(R.id.scale_big_view).setOnClickListener(this);
        pointActionLayout.findViewById(R.id.auto_move_to_current_point).setOnClickListener(this);

        followWrapper = findViewById(R.id.followwrapper);
        temporaryLayout = findViewById(R.id.ll_temporary);
        editInfoView = findViewById(R.id.tv_editinfo);
        editInfoView.setOnClickListener(this);
        loginView = findViewById(R.id.tv_login);
        loginView.setText(LanguageUtil.getString("goLogin", R.string.goLogin));
        loginLayout = findViewById(R.id.rl_login);
        loginLayout.setOnClickListener(this);
        tipLoginLayout = findViewById(R.id.cons_tip_login);
        gotoLoginLayout = findViewById(R.id.rl_goto_login);
        gotoLoginLayout.setOnClickListener(this);
        tipLoginView = findViewById(R.id.tv_tip_login);
        closeTipLoginLayout = findViewById(R.id.rl_close_tip_login);
        closeTipLoginLayout.setOnClickListener(this);
        // On the own profile the follow button becomes the edit button: onClick sends tv_follow
        // with isSelf to UserInfoEditActivity. Messaging and recommendations are hidden.
        if (isSelf) {
            addWallpaperView.setVisibility(GONE);
            followButton.setText(LanguageUtil.getString("editInformation", R.string.editInformation));
            followButton.setSelected(true);
            followButton.setVisibility(VISIBLE);
            sendMsgView.setVisibility(View.GONE);
            showRecommendView.setVisibility(View.GONE);
            if (getWeakActivity() instanceof MainActivity) {
                titleNameView.setVisibility(VISIBLE);
                titleNameView.getPaint().setFakeBoldText(true);
                nameView.setVisibility(GONE);
                // In MainActivity the bold title view replaces nameView. setUserHeader then writes
                // the user's name into the title instead of the hidden header name.
                nameView = titleNameView;
                backView.setVisibility(View.GONE);
            }
        } else {
            // For other users the button starts selected with the subscribe text. showUserInfo
            // corrects it through setFollowState once authorInfo arrives.
            followButton.setSelected(true);
            followButton.setVisibility(VISIBLE);
            sendMsgView.setVisibility(VISIBLE);
            showRecommendView.setVisibility(VISIBLE);
            addWallpaperView.setVisibility(GONE);
        }

        appBarLayout = findViewById(R.id.appbar);
        // A drag that starts while a list page is scrolled away from its top turns the refresh
        // gesture off. Pulling down then scrolls the list instead of refreshing.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onDragStart() {
                if((currentView instanceof MyImgRecycleView || currentView instanceof MyWallpaperRecycleView || currentView instanceof CollectImgRecycleView) && !currentView.isAtTopOfRecyclerView()){
                    swipeRefreshLayout.swipeEnabled = false;
                }
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, final State state, final int offset) {
                // AppBarLayout offsets are 0 when fully expanded and negative while scrolled up.
                // Refresh is allowed only at offset 0.
                if (offset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

                // Collapse and expand both post the center-point event and the icon update 100 ms
                // later on the main handler. offset is final so the delayed runnable can use it. A
                // collapse also turns the refresh swipe off.
                if (state == State.COLLAPSED) {
                    collapsed = true;
                    scaling = false;
                    Logger.d("appbarlayout", "COLLAPSED：" + offset);
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendCenterPointEvent(State.COLLAPSED, offset);
                            updateScaleIcon();
                        }
                    }, 100);

                    swipeRefreshLayout.swipeEnabled = false;
                } else if (state == State.EXPANDED) {
                    collapsed = false;
                    scaling = false;
                    Logger.d("appbarlayout", "EXPANDED：" + offset);
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendCenterPointEvent(State.EXPANDED, offset);
                            updateScaleIcon();
                        }
                    }, 100);
                } else {
                    // Any in-between state turns the refresh swipe back on. onStateChanged above
                    // has already disabled setEnabled for any negative offset.
                    swipeRefreshLayout.swipeEnabled = true;
                    Logger.d("appbarlayout", "IDLE：" + offset);
                }

            }
        });

        // The lambda forwards the touch to onAppBarTouch.
        appBarLayout.setOnTouchListener((v1, event) -> onAppBarTouch(v1, event));
        viewPager = findViewById(R.id.viewpager_personal_center);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pagerAdapter == null) {
                    return;
                }
                // The fractional offset moves the indicator line smoothly between tabs during a
                // swipe. It is ignored until createPages has set an adapter.
                indicator.setPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter == null) {
                    return;
                }
                currentPos = position;
                updateTabSelected(position);
                if (currentView != null) {
                    currentView.onPause();
                }
                setCurrentView((BaseCustomView) viewPager.findViewWithTag(pagerAdapter.getItemTag(currentPos)), false);
                Logger.d("centerView", "mVpAdapter.getItemTag(mCurrentPos):" + pagerAdapter.getItemTag(currentPos));
                if (currentView != null) {
                    currentView.setVisibility(VISIBLE);
                    currentView.onResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        swipeRefreshLayout.viewPager = viewPager;
        pageWallpaper = findViewById(R.id.page_wallpaper);
        pageWallpaper.setOnClickListener(this);

        indicator = findViewById(R.id.vpindicater);
        // Indicator line with a 6 dp slide length and four slots. It stays invisible until
        // createPages sets the real count and shows it.
        indicator.setActureSlideLength(DensityUtils.dp2px(getWeakActivity(), 6));
        indicator.setCount(4);
        indicator.setPosition(0, 0);
        indicator.setVisibility(INVISIBLE);

        updateScaleIcon();
        Logger.i("-------------", "init-------------------Refresh");
        // Starts the first load. With authorInfo still null and no load running, onViewReady asks
        // createPages for a fresh adapter.
        onViewReady();
    }

    /**
     * Any touch on the app bar turns the refresh swipe back on, after onDragStart or a collapse
     * may have turned it off. The AppBarLayout then handles the event itself, and its result is
     * returned as whether the touch was consumed.
     */
    private boolean onAppBarTouch(View v, MotionEvent event) {
        swipeRefreshLayout.swipeEnabled = true;
        return appBarLayout.onTouchEvent(event);
    }

    /**
     * Marks the tab icon for a pager index. With the wallpaper tab visible, indexes are posts 0,
     * wallpaper 1, likes 2; without it, posts 0 and likes 1. For example, position 1 selects
     * pageWallpaper when it is visible and pageLikes when it is not. The refresh rule is reapplied
     * too: refresh is off while collapsed.
     */
    private void updateTabSelected(int position) {
        pagePosts.setSelected(position == 0 ? true : false);
        if(collapsed){
            swipeRefreshLayout.setEnabled(false);
        }else{
            swipeRefreshLayout.setEnabled(true);
        }
        if(getSupportGoogleMap()){
            pageFootPoint.setSelected(position == 1 ? true : false);
            if(position==1){
                pointActionLayout.setVisibility(VISIBLE);
            }else{
                pointActionLayout.setVisibility(GONE);
            }
        }
        if (pageWallpaper.getVisibility() == VISIBLE) {
            pageWallpaper.setSelected(position == (getSupportGoogleMap() ? 2 : 1) ? true : false);
            pageLikes.setSelected(position == (getSupportGoogleMap() ? 3 : 2) ? true : false);
        } else {
            pageLikes.setSelected(position == (getSupportGoogleMap() ? 2 : 1) ? true : false);
        }

    }



    public boolean isInitialized() {
        return initialized;
    }


    /**
     * With isFirst true the page is resumed at once; createPages passes true when it builds a
     * fresh adapter. The pager listener passes false and resumes the page itself after making it
     * visible.
     */
    public void setCurrentView(BaseCustomView view, boolean isFirst) {
        currentView = view;
        if(isFirst){
            Logger.d("initStatus", "setCurrentView");
            currentView.onResume();
        }
    }



    /**
     * Asks for users related to uid. The toggle appears only on a non-empty success. The list
     * itself stays hidden until the toggle is tapped or a follow succeeds.
     */
    private void loadRecommendPerson() {
        if (getWeakActivity() == null) {
            return;
        }
        if (recommendPersonModel == null) {
            recommendPersonModel = new RecommendPersonModel(getWeakActivity());
        }
        recommendPersonModel.getRecommPersonRelated(getWeakActivity(), uid, 1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onDataSucess(List<BasePersonBean> data) {
                showRecommendView.setVisibility(VISIBLE);
                recommendPersonLayout.setInitData(data);
            }

            @Override
            public void onBegin() {
            }

            @Override
            public void onDataEmpty() {
                showRecommendView.setVisibility(GONE);
            }

            @Override
            public void onDataFailed(String msg) {
                showRecommendView.setVisibility(GONE);
            }

            @Override
            public void onNetError() {
                showRecommendView.setVisibility(GONE);
            }
        });
    }

    /**
     * 根据 AppBar 状态计算下方区域的中心点并发送事件
     */
    private void sendCenterPointEvent(final AppBarStateChangeListener.State state, final int offset) {
        if (appBarLayout == null || getWeakActivity() == null) {
            return;
        }
        if (getWeakActivity().isDestory()) {
            return;
        }
        WindowManager wm = getWeakActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        final int screenHeight = point.y;
        final int centerX = screenWidth / 2;
        int headerHeight = 48;
        headerHeight = DensityUtils.dp2px(getWeakActivity(), headerHeight);
        int bottomHeight = DensityUtils.dp2px(getWeakActivity(), 50);
        // Example: on a 2340 px tall screen where the 48 dp header is 144 px and the 50 dp bottom
        // bar is 150 px, validHeight = 2340 - 144 - 150 = 2046. On a 1080 px wide screen centerX
        // is 540.
        int validHeight = screenHeight - headerHeight - bottomHeight;
        Logger.d("appbar", "centerX:" + centerX);
        Logger.d("appbar", "mAppbarViewHeight:" + appbarViewHeight);

        int centerY = 0;
        // EXPANDED centres on the area under the app bar: with appbarViewHeight 900 and
        // validHeight 2046, centerY = (2046 - 900) / 2 + 144 = 717, and validHeight becomes 1146.
        // COLLAPSED ignores the bar: 2046 / 2 + 144 = 1167. IDLE subtracts the scroll amount
        // instead of the bar height and adds no header offset.
        if (appbarViewHeight != 0) {
            if (state == AppBarStateChangeListener.State.EXPANDED) {
                centerY = (validHeight - appbarViewHeight) / 2 + headerHeight;
                validHeight = validHeight - appbarViewHeight;
            } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                centerY = validHeight / 2 + headerHeight;
            } else if (state == AppBarStateChangeListener.State.IDLE) {
                centerY = (validHeight - Math.abs(offset)) / 2;
                validHeight = validHeight - Math.abs(offset);
            }
            EventScaleMap event = new EventScaleMap();
            event.setState(state);
            event.setCenterX(centerX);
            event.setCenterY(centerY);
            event.setViewHeight(appbarViewHeight);
            event.setValidHeight(validHeight);
            EventBus.getDefault().post(event);
        } else if (appbarViewHeight == 0) {
            appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int bottom = appBarLayout.getBottom();
                    int layoutCenterY = (screenHeight - bottom) / 2;
                    if (appbarViewHeight == 0) {
                        appbarViewHeight = appBarLayout.getHeight();
                    }
                    int layoutHeaderHeight = DensityUtils.dp2px(getWeakActivity(), 48);
                    int layoutValidHeight = screenHeight - layoutHeaderHeight - DensityUtils.dp2px(getWeakActivity(), 50);
                    int eventCenterY = 0;
                    if (appbarViewHeight != 0) {
                        if (state == AppBarStateChangeListener.State.EXPANDED) {
                            eventCenterY = (layoutValidHeight - appbarViewHeight) / 2 + layoutHeaderHeight;
                            layoutValidHeight = layoutValidHeight - appbarViewHeight;
                        } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                            eventCenterY = layoutValidHeight / 2 + layoutHeaderHeight;
                        } else if (state == AppBarStateChangeListener.State.IDLE) {
                            eventCenterY = (layoutValidHeight - Math.abs(offset)) / 2;
                            layoutValidHeight = layoutValidHeight - Math.abs(offset);
                        }
                        EventScaleMap event = new EventScaleMap();
                        event.setState(state);
                        event.setCenterX(centerX);
                        event.setCenterY(eventCenterY);
                        event.setViewHeight(appbarViewHeight);
                        event.setValidHeight(layoutValidHeight);
                        EventBus.getDefault().post(event);
                    }
                    Logger.d("appbar", "viewHeight:" + appbarViewHeight);
                    Logger.d("appbar", "centerY:" + layoutCenterY);
                    appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

        }

    }

    @Override
    public void onViewReady() {
        Logger.i("-------------", "-------------------Refresh");
        if (authorInfo == null && !loadingUserInfo) {
            initUserInfo(uid, false, true);
            if (!isSelf) {
                loadRecommendPerson();
            }
        } else {
            initUserInfo(uid, false, false);
        }
    }

    /**
     * refreshViewPager becomes createPages' createAdapter flag, so true replaces all three list
     * pages. addSign only matters on the own profile, where it is passed to UserManager.save.
     */
    private void initUserInfo(@NonNull final String id, boolean addSign, boolean refreshViewPager) {
        Logger.i("-------------", "-------------------initUserInfo");
        // Stops the spinner that a pull-to-refresh may have started, since no callback will run to
        // stop it.
        if (TextUtils.isEmpty(id) || getWeakActivity() == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        new PersonCenterModel(getContext()).getUserInfo(id, new onDataResponseListener<ResponseBody_Authorinfo>() {
            @Override
            public void onDataSucess(ResponseBody_Authorinfo data) {
                swipeRefreshLayout.setRefreshing(false);
                // The spinner is stopped before the destroyed-activity check, so it never stays on
                // after a late response.
                if (getWeakActivity().isDestory()) {
                    return;
                }
                getWeakActivity().dismissAllPromptLayout();
                authorInfo = data;
                Logger.i("-------------", "-------------------createAdapter  initUserInfo onDataSucess");
                createPages(refreshViewPager, false);
                // Only the own profile in MainActivity copies the response into UserManager and
                // saves it. It also stores the whole record as JSON under person_cache, which
                // getUserInfoCache reads back when a later fetch fails while logged out.
                if (isSelf && (getWeakActivity() instanceof MainActivity)) {
                    UserManager ul = UserManager.getInstance();
                    String cover = data.bgImage;
                    String portrait = data.authorUrlSmaller;
                    String username = data.authorName;
                    String userinfo = data.authorSign;
                    String authorId = data.authorId;
                    ul.bgImage = cover;
                    ul.avatar = portrait;
                    ul.nickname = username;
                    ul.userId = authorId;
                    ul.sign = userinfo;
                    ul.region = data.region;
                    ul.sex = data.sex;

                    List<AtPersonKeyWordBean> mListData = data.signExtra;
                    // signExtra is stored as a JSON string, and an empty list becomes an empty
                    // string. updateAccountInfo parses it back with a TypeToken.
                    if (mListData != null && mListData.size() > 0) { /* 解析json */
                        ul.signExtra = JsonUtil.toJson(data.signExtra);
                    } else {
                        ul.signExtra = "";
                    }
                    ul.homePage = data.homePage;
                    ul.authStatus = data.authStatus;
                    ul.authEct = data.authEct;
                    // When authStatus is the string "0" and authEct is empty, authInfo fills
                    // ul.authEct instead.
                    if (("0".equals(ul.authStatus)) && TextUtils.isEmpty(data.authEct)) {
                        ul.authEct = data.authInfo;
                    }
                    ul.mobile = data.mobile;
                    ul.shareUrl = data.shareUrl;
                    if (data.getIdentity() != null && data.getIdentity().size() > 0) {
                        ul.setIdentity(JsonUtil.toJson(data.getIdentity()));
                    } else {
                        ul.setIdentity("");
                    }

                    // isLogined depends on whether CacheCleaner holds a logged-in account with
                    // this author id. save then receives the negation of it together with addSign.
                    ul.isLogined = CacheCleaner.getInstance(GarteLinApplication.appContext).isLoginAccount(GarteLinApplication.appContext, data.authorId);
                    ul.save(getWeakActivity(), !ul.isLogined, addSign);
                    String cacheJson = JsonUtil.toJson(data);
                    PreferenceUtils.getPreferences(getWeakActivity()).edit().putString("person_cache", cacheJson).apply();
                }
                showUserInfo();
                // loadingUserInfo stays true until the header is drawn, so an onViewReady in
                // between does not request a second adapter rebuild.
                loadingUserInfo = false;
            }

            @Override
            public void onBegin() {
                loadingUserInfo = true;
            }

            @Override
            public void onDataEmpty() {
                swipeRefreshLayout.setRefreshing(false);
                if (getWeakActivity().isDestory()) {
                    return;
                }
                getWeakActivity().dismissAllPromptLayout();
                loadingUserInfo = false;
                getUserInfoCache();
            }

            @Override
            public void onDataFailed(String msg) {
                swipeRefreshLayout.setRefreshing(false);
                if (getWeakActivity().isDestory()) {
                    return;
                }
                getWeakActivity().dismissAllPromptLayout();
                loadingUserInfo = false;
                getUserInfoCache();
            }

            @Override
            public void onNetError() {
                swipeRefreshLayout.setRefreshing(false);
                if (getWeakActivity().isDestory()) {
                    return;
                }
                getWeakActivity().dismissAllPromptLayout();
                loadingUserInfo = false;
                getUserInfoCache();
            }
        });
    }


    @SuppressLint("SetTextI18n")
    private void showUserInfo() {
        if (authorInfo == null) {
            authorInfo = new ResponseBody_Authorinfo();
        }
        if (!isSelf) {
            setFollowState(authorInfo.isFollow != 0);
        }
        setUserHeader(authorInfo.authorName, authorInfo.authorSign, authorInfo.signExtra, authorInfo.authorUrlSmaller, authorInfo.homePage);
        nicknameView.setVisibility(View.GONE);
        nicknameView.setText(authorInfo.authorName);
        int relateType = authorInfo.relationType;
        // relationName is appended directly after the localized label for relation types 1 and 2;
        // any other type hides the line.
        if (relateType == 1) {// 通讯录好友
            relationView.setVisibility(VISIBLE);
            relationView.setText(LanguageUtil.getString("phoneFriend", R.string.phoneFriend) + authorInfo.relationName);
        } else if (relateType == 2) { // 新浪微博好友
            relationView.setVisibility(VISIBLE);
            relationView.setText(LanguageUtil.getString("sinaFriend", R.string.sinaFriend) + authorInfo.relationName);
        } else {
            relationView.setVisibility(GONE);
        }

        // The verification line shows only when vType is non-empty. vType "20" picks the levelb2
        // badge and any other value the level2 badge. The relative setter places it at the start
        // side, so right-to-left layouts mirror it.
        if (TextUtils.isEmpty(authorInfo.vType)) {
            authenDescView.setVisibility(GONE);
        } else {
            authenDescView.setVisibility(VISIBLE);
            authenDescView.setText(authorInfo.authEct);
            if("20".equals(authorInfo.vType)){
                authenDescView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_vip_levelb2, 0, 0, 0);
            }else{
                authenDescView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_vip_level2, 0, 0, 0);
            }

        }
        // Counters go through FormatUtil.formatRank with an empty suffix, the same formatting used
        // by refreshUserCount and onFollowChange.
        followNumView.setText(FormatUtil.INSTANCE.formatRank(authorInfo.followsCount, ""));
        fansNumView.setText(FormatUtil.INSTANCE.formatRank(authorInfo.fansCount, ""));
        zanNumView.setText(FormatUtil.INSTANCE.formatRank(authorInfo.likeImgCount, ""));
    }

    /**
     * Fallback after a failed or empty fetch, own profile only. If logged in with a known account,
     * the header is redrawn from UserManager; with no account the app switches to its no-account
     * state. If not logged in, the app becomes logged out and any record in person_cache is shown,
     * with existing pages kept.
     */
    private void getUserInfoCache() {
        UserManager ul = UserManager.getInstance();
        int size = CacheCleaner.getInstance(GarteLinApplication.appContext).getAccounts(GarteLinApplication.appContext).size();
        if (isSelf) {
            if (ul.isLogined) {
                if (GarteLinApplication.hasLoginUser || size > 0) {
                    updateAccountInfo(ul);
                } else {
                    GarteLinApplication.updateUserStateNoAccount();
                }
            } else {
                GarteLinApplication.updateUserStateLogout();
                if (getWeakActivity() != null) {
                    String perCache = PreferenceUtils.getPreferences(getWeakActivity()).getString("person_cache", "");
                    if (!TextUtils.isEmpty(perCache)) {
                        ResponseBody_Authorinfo authorinfo = JsonUtil.fromJson(perCache, ResponseBody_Authorinfo.class);
                        if (authorinfo != null) {
                            authorInfo = authorinfo;
                            createPages(false, false);
                            showUserInfo();
                        }
                    }
                }

            }
        }
    }

    /**
     * 设置标题栏用户信息
     */
    @SuppressLint("CheckResult")
    private void setUserHeader(String name, String userinfo, List<AtPersonKeyWordBean> mListData, String protrait, String link) {
        // In right-to-left languages BidiFormatter wraps the name, so a name written in the
        // opposite direction does not reorder the text around it.
        if (LanguageUtil.isRtl()) {
            nameView.setText(BidiFormatter.getInstance().unicodeWrap(name));
        } else {
            nameView.setText(name);
        }

        if (getWeakActivity() != null) {
            // An empty sign hides the description. Otherwise the shortened form is drawn, and
            // descFolded records that a tap can expand it.
            if (TextUtils.isEmpty(userinfo)) {
                descView.setVisibility(GONE);
            } else {
                descView.setVisibility(VISIBLE);
                TextSpanUtil.setDesc(getWeakActivity(), descView, null, null, userinfo, mListData, true);
                descFolded = true;
            }

            if (TextUtils.isEmpty(link)) {
                linkView.setVisibility(GONE);
            } else {
                linkView.setText(link);
                linkView.setVisibility(VISIBLE);
            }

            RequestOptions requestOptions = new RequestOptions();
            // Every portrait goes through the circular border transform, with the default portrait
            // as placeholder.
            requestOptions = requestOptions.transform(new GlideCircleWithBorderTransform(getWeakActivity())).placeholder(R.drawable.ic_defaultportrait);
            // Glide.with on a destroyed activity throws, so the application context is used in
            // that case.
            Context tempContext = null;
            if (getWeakActivity() == null || getWeakActivity().isDestory()) {
                tempContext = GarteLinApplication.appContext;
            } else {
                tempContext = getWeakActivity();
            }
            if (TextUtils.isEmpty(protrait)) {
                Glide.with(tempContext).load(R.drawable.ic_defaultportrait).apply(requestOptions).into(portraitView);
            } else {
                // A remote portrait is loaded into a SimpleTarget rather than straight into the
                // view, and the drawable is set through the main handler. DATA caching keeps the
                // downloaded source bytes on disk.
                Glide.with(tempContext).load(protrait).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable,  @Nullable Transition<? super Drawable> transition) {
                        GarteLinApplication.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                portraitView.setImageDrawable(drawable);
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Works out tabCount and the start tab from authorInfo, then builds or patches the pager. With
     * createAdapter true all three list views are recreated and a new PageAdapter is set.
     * Otherwise the existing views are reused, and only the wallpaper page is inserted or removed
     * to match the count. pageWallpaper, viewPager and indicator are used without checks, so init
     * must have run.
     */
    private void createPages(boolean createAdapter, boolean updatePosition) {
        Logger.i("-------------", "-------------------createAdapter");
        // With no data there are two tabs, the first is selected and the wallpaper tab is hidden.
        if (authorInfo == null) {
            tabCount = getSupportGoogleMap() ? 3 : 2;
            currentPos = 0;
            pageWallpaper.setVisibility(GONE);
        } else {
            int tabcount = 2;
            if (authorInfo.wallpaperCount > 0) {
                tabcount++;
            }
            if (getSupportGoogleMap()) {
                tabcount++;
            }

            // Example: wallpaperCount 3 gives tabcount 3, equal to the 3 that means a wallpaper
            // tab, so the tab is shown. wallpaperCount 0 gives 2 and hides it.
            if(tabcount == (getSupportGoogleMap() ? 4 : 3)){
                pageWallpaper.setVisibility(View.VISIBLE);
            }else{
                pageWallpaper.setVisibility(GONE);
            }
            tabCount = tabcount;
            // On another user's profile with no posts but some collections, the start index
            // becomes 1 instead of the posts page.
            if(authorInfo.authorMakeCount <= 0 && authorInfo.authorCollectCount > 0){
                if (uid == null || !uid.equals(UserManager.getInstance().userId)) {
                    currentPos = getSupportGoogleMap() ? 2 : 1;
                }
            }
            // The upload and delete handlers pass updatePosition. When the wallpaper tab exists,
            // selection moves to it at index 1.
            if (updatePosition) {
                if (tabCount == (getSupportGoogleMap() ? 4 : 3)) {
                    currentPos = getSupportGoogleMap() ? 2 : 1;
                }
            }
        }

        if (getWeakActivity() == null) {
            return;
        }

        // isPullblack == 1 tells each list whether the author is blocked. Views are reused unless
        // createAdapter asks for fresh ones.
        if (myImgView == null || createAdapter) {
            myImgView = new MyImgRecycleView(getWeakActivity());
            myImgView.setLogViewId("60");
            myImgView.init(getWeakActivity(), this, uid, isSelf, authorInfo.isPullblack == 1);
        }
        if (myWallpaperView == null || createAdapter) {
            myWallpaperView = new MyWallpaperRecycleView(getWeakActivity());
            myWallpaperView.setViewLogId("61");
            myWallpaperView.initialize(getWeakActivity(), this, uid, authorInfo.isPullblack == 1);
        }
        if (collectImgView == null || createAdapter) {
            collectImgView = new CollectImgRecycleView(getWeakActivity());
            collectImgView.setLogViewId("62");
            collectImgView.initWithUser(getWeakActivity(), this, uid, authorInfo.isPullblack == 1);
        }


        // A new adapter gets posts, then the wallpaper page only when its tab is shown, then
        // collections. currentPos is clamped to the last index, so 2 becomes 1 with two pages. The
        // chosen page is resumed at once only when createAdapter is true.
        if (pagerAdapter == null || createAdapter) {
            pageViews = new ArrayList<>();
            pageViews.add(myImgView);
            if(tabCount == (getSupportGoogleMap() ? 4 : 3)){
                pageViews.add(myWallpaperView);
            }
            pageViews.add(collectImgView);
            pagerAdapter = new PageAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
            currentPos = Math.min(currentPos, pageViews.size() - 1);
            setCurrentView(pageViews.get(currentPos), createAdapter);
        } else if (pagerAdapter != null && tabCount > pagerAdapter.getViews().size()) {
            pagerAdapter.addView(getSupportGoogleMap() ? 2 : 1, myWallpaperView);
        }
        // While the tab is hidden, the wallpaper view is removed from the adapter. This is called
        // on each pass, whether or not the view was ever added.
        if(pageWallpaper.getVisibility() == GONE){
            pagerAdapter.removeView(myWallpaperView);
        }
        // The pager jumps without animation. The tab icons and the indicator are set to the same
        // index, and the indicator becomes visible.
        viewPager.setCurrentItem(currentPos, false);
        updateTabSelected(currentPos);
        indicator.setCount(tabCount);
        indicator.setPosition(currentPos, 0);
        indicator.setVisibility(VISIBLE);
    }

    /**
     * Hands the bundle to the adapter when one exists. Before the first createPages nothing is
     * saved.
     */
    public void saveState(Bundle outState) {
        if(pagerAdapter != null){
            pagerAdapter.saveState(outState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        if (!isSelf) {
            return;
        }
        if (authorInfo != null) {
            if("0".equals(event.mCollectstate)){
                authorInfo.authorCollectCount = Math.max(authorInfo.authorCollectCount - 1, 0);
            }else{
                authorInfo.authorCollectCount += 1;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseImgSuccess(EventUploadImgSuccess event) {
        Logger.d("jdoe", "PersonalCenter onReleaseImgSuccess = " +  UserManager.getInstance().userId);
        if (!isSelf) {
            return;
        }
        if (authorInfo != null) {
            authorInfo.authorMakeCount += 1;
            if(event.getDetailPageBean() != null && event.getDetailPageBean().getWorkType() == 1  ){ // 壁纸
                authorInfo.wallpaperCount += 1;
                createPages(false, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        if (!isSelf || authorInfo == null) {
            return;
        }
        authorInfo.authorMakeCount = Math.max(authorInfo.authorMakeCount - 1, 0); // 发布作品-1

        if(event.mWorkType == 1){ // wallpaper
            authorInfo.wallpaperCount = Math.max(0, authorInfo.wallpaperCount - 1);
            createPages(false, true);
        }
    }

    /**
     * For an unblocked author, or on the own profile, the button shows subscribed or subscribe
     * text, and selected means followed. For a blocked author (isPullblack 1) it shows the unblock
     * text in white, and onClick then offers unblocking instead of following.
     */
    private void setFollowState(boolean isFollow) {
        if ((authorInfo == null || authorInfo.isPullblack != 1) || isSelf) {
            if (isFollow) {
                if (authorInfo != null && authorInfo.isFan == 1) {
                    followButton.setText(LanguageUtil.getString("subscribed", R.string.subscribed));
                } else {
                    followButton.setText(LanguageUtil.getString("subscribed", R.string.subscribed));
                }
                followButton.setSelected(true);
            } else {
                if (authorInfo != null && authorInfo.isFan == 1) {
                    followButton.setText(LanguageUtil.getString("subscribe", R.string.subscribe));
                } else {
                    followButton.setText(LanguageUtil.getString("subscribe", R.string.subscribe));
                }
                followButton.setSelected(false);
                followButton.setVisibility(VISIBLE);
            }
        } else {
            followButton.setVisibility(VISIBLE);
            followButton.setText(LanguageUtil.getString("cancelTheShielding", R.string.cancelTheShielding));
            followButton.setSelected(false);
            followButton.setTextColor(getResources().getColor(R.color.bai));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        if (isSelf) {
            uid = UserManager.getInstance().userId;
            initUserInfo(UserManager.getInstance().userId, true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRefreshAccountsHasLogin event) {
        updateAccountInfo(UserManager.getInstance());
    }

    /**
     * 退出登录刷新个人页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess event) {
        if(!isSelf){ // 非自己的个人中心页
            return;
        }
        Logger.d("jdoe", "PersonalCenter onLogout = " +  UserManager.getInstance().userId);
        List<UserManager> list = CacheCleaner.getInstance(GarteLinApplication.appContext).getAccounts(GarteLinApplication.appContext);
        if (list.size() > 0) {
            uid = list.get(0).userId;
        } else { // 没有登录账号，清空个人页
            uid = "";
            authorInfo = null;
            releaseViews();
            showUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAccountDatashasLogin(EventRefreshAccountsHasLogin event) {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBeginReleaseWallpaper(EventReleaseWallpaperBegin event) {
        // Only the page that launched UploadWallpaperActivity handles the event, and the flag is
        // one-shot. The event is handed to PageDataHolder for the detail page opened with
        // "forrelease". If the activity is gone the flag stays set.
        if (pendingReleaseWallpaper) {
            if(getWeakActivity() == null){
                return;
            }
            pendingReleaseWallpaper = false;
            PageDataHolder.getInstance().setExtraData(event);
            Intent intent = new Intent(getWeakActivity(), MyWallpaperDetailPageActivity.class);
            intent.putExtra("forrelease", true);
            getWeakActivity().startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentView != null) {
            currentView.onPause();
        }
        new EventTrackLogBuilder().viewId(viewId).action("10").toUserId(uid).stayTime(endTime).sendLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getWeakActivity() == null){
            return;
        }
        Logger.d("centerView", "personCenterPageView onResume:");
            if (currentView != null) {
                currentView.onResume();
            }
        if (isSelf) {
            if (!TextUtils.isEmpty(UserManager.getInstance().authStatus) && UserManager.getInstance().authStatus.equals("0")) {
                initUserInfo(UserManager.getInstance().userId, false, true);
            }
        }
        updateLoginState();
        new EventTrackLogBuilder().action("43").viewId(viewId + "").toUserId(uid).sendLog();
    }

    /**
     * Own profile only. Sets the app-wide user state from UserManager and the stored accounts.
     * NORMAL_USER then shows the follow and fans row, TEMPORARY_UID shows the temporary layout,
     * and other states leave both as they are. The login tip banner shows only when isShowLoginTip
     * is true and the user is temporary.
     */
    private void updateLoginState() {
        if(!isSelf){
            return;
        }
        UserManager ul = UserManager.getInstance();
        int size = CacheCleaner.getInstance(GarteLinApplication.appContext).getAccounts(GarteLinApplication.appContext).size();
        if (ul.isLogined) {
            if (GarteLinApplication.hasLoginUser || size > 0) {
                GarteLinApplication.updateUserStateLogin();
            } else {
                GarteLinApplication.updateUserStateNoAccount();
            }
        } else {
            GarteLinApplication.updateUserStateLogout();
            updateAccountInfo(ul);
        }
        switch (GarteLinApplication.userState) {
            case TEMPORARY_UID:// 临时用户
                followWrapper.setVisibility(INVISIBLE);
                temporaryLayout.setVisibility(VISIBLE);
                break;
            case NORMAL_USER: // 正式用户
                followWrapper.setVisibility(VISIBLE);
                temporaryLayout.setVisibility(GONE);
                break;
            default:
                break;
        }
        boolean isDaily = GarteLinApplication.isShowLoginTip();
        tipLoginLayout.setVisibility(isDaily && GarteLinApplication.userState == UserState.TEMPORARY_UID ? VISIBLE : GONE);
        // The tip text is rebuilt whenever the flag is set, even if a normal user keeps the banner
        // hidden.
        if (isDaily) {
            String tipLoginTitle = LanguageUtil.getString("clickToLoginTip", R.string.clickToLoginTip);
            String tipLoginclick = LanguageUtil.getString("clickToLogin", R.string.clickToLogin);
            tipLoginView.setText(getLoginTipSpan(tipLoginTitle, tipLoginclick));
        }
    }

    private void updateAccountInfo(UserManager ul) { // 若名称、签名、头像URL、主页地址发变化，则在页面上进行更改。
        if (!isSelf) {
            return;
        }
        // signExtra is parsed back from the JSON that initUserInfo stored. The same values are
        // copied into authorInfo, with the avatar going into authorUrl, so later taps on the
        // description, portrait or menu see them.
        List<AtPersonKeyWordBean> mListData = null;
        if (!TextUtils.isEmpty(ul.signExtra)) {
            mListData = (List<AtPersonKeyWordBean>) JsonUtil.fromJsonType(ul.signExtra, new TypeToken<List<AtPersonKeyWordBean>>() {
            }.getType());
        }
        setUserHeader(ul.nickname, ul.sign, mListData, ul.avatar, ul.homePage);
        if (authorInfo != null) {
            authorInfo.authorUrl = ul.avatar;
            authorInfo.authorSign = ul.sign;
            authorInfo.authorName = ul.nickname;
            authorInfo.signExtra = mListData;
        }
    }


    @BlockAccountSubscribe
    @ShowOnLogin
    public void afterBlockAccout() {
        if (TextUtils.equals(uid, EventBusHelper.getInstance().getBlockUid())) {
            refreshUserCount();
        }
    }

    /**
     * A lighter reload. It fetches the user again but updates only the follow state and the three
     * counters, leaving header text, pages and the spinner alone. Empty, failed and network-error
     * results are ignored.
     */
    public void refreshUserCount() {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (getWeakActivity() == null) {
            return;
        }
        new PersonCenterModel(getContext()).getUserInfo(uid, new onDataResponseListener<ResponseBody_Authorinfo>() {
            @Override
            public void onDataSucess(ResponseBody_Authorinfo data) {
                if (getWeakActivity().isDestory()) {
                    return;
                }
                authorInfo = data;
                if (authorInfo == null) {
                    authorInfo = new ResponseBody_Authorinfo();
                }
                if (!isSelf) {
                    setFollowState(authorInfo.isFollow != 0);
                }
                if (followNumView != null) {
                    followNumView.setText(FormatUtil.INSTANCE.formatRank(authorInfo.followsCount, ""));
                }
                if (fansNumView != null) {
                    fansNumView.setText(FormatUtil.INSTANCE.formatRank(authorInfo.fansCount, ""));
                }
                if (zanNumView != null) {
                    zanNumView.setText(FormatUtil.INSTANCE.formatRank(authorInfo.likeImgCount, ""));
                }
            }

            @Override
            public void onBegin() {
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataFailed(String msg) {
            }

            @Override
            public void onNetError() {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        followRequesting = false;
        boolean isFollowed = event.mIsFollowAdd;
        if (isSelf) {
            if (isFollowed) { // 自己关注+1
                if (authorInfo != null) {
                    int pos = ++authorInfo.followsCount;
                    followNumView.setText(FormatUtil.INSTANCE.formatRank(pos, ""));
                }
            } else {
                if (authorInfo != null) {
                    int pos = --authorInfo.followsCount;
                    followNumView.setText(FormatUtil.INSTANCE.formatRank(pos, ""));
                }
            }
        } else {
            String changedUid = event.mAuthorId;
            if (authorInfo == null || !this.uid.equals(changedUid)) {
                return;
            }

            if (isFollowed) {
                authorInfo.isFollow = 1;
                authorInfo.fansCount += 1;
            } else {
                authorInfo.isFollow = 0;
                authorInfo.fansCount = Math.max(0, authorInfo.fansCount - 1);
            }
            setFollowState(authorInfo.isFollow != 0);
            fansNumView.setText(FormatUtil.INSTANCE.formatRank(authorInfo.fansCount, ""));
        }

    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(final View v) {
        // Taps that ClickUtils counts as too quick are dropped before any case runs.
        if(ClickUtils.isFastClick(v)){
            return;
        }
        int pos = 0;
        switch (v.getId()) {
            case R.id.back:
                if (getWeakActivity() == null) {
                    return;
                }
                getWeakActivity().onBackPressed();
                break;
            case R.id.auto_move_to_current_point:
                EventBus.getDefault().post(new EventAutoMoveToCurrent());
                break;
            case R.id.btn_setting:
                // Builds the menu from localized strings. The own profile gets settings and share;
                // other users get report, block or unblock, message and share. The chosen item is
                // matched back by comparing it with the same localized strings.
                if (authorInfo == null) {
                    return;
                }
                ArrayList<String> arr = new ArrayList<>();
                if (isSelf) {
                    arr.add(LanguageUtil.getString("settings", R.string.settings));
                } else {
                    arr.add(LanguageUtil.getString("jubao", R.string.jubao));// 举报
                    if (authorInfo.isPullblack == 1) {
                        arr.add(LanguageUtil.getString("cancelTheShielding", R.string.cancelTheShielding));
                    } else {
                        arr.add(LanguageUtil.getString("tpShielding", R.string.tpShielding));
                    }
                    arr.add(LanguageUtil.getString("sendMsg", R.string.sendMsg));
                }
                arr.add(LanguageUtil.getString("shareTo", R.string.shareTo));

                if (getWeakActivity() == null) {
                    return;
                }
                // Without a token, the tap is stored as pendingLoginTask, which calls onClick with
                // the same view again, and the login screen opens. The fans and follows cases use
                // the same pattern.
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    GarteLinApplication.pendingLoginTask = new Runnable() {
                        @Override
                        public void run() {
                            onClick(v);
                        }
                    };
                    Intent intent = new Intent(getWeakActivity(), LoginGuideActivity.class);
                    getWeakActivity().startActivity(intent);
                    return;
                }
                new AlertDialogBase(getWeakActivity(), arr, new AlertDialogBase.onDialogBaseClickListener() {
                    @Override
                    public void onClick(String item) {
                        if (item.equals(LanguageUtil.getString("settings", R.string.settings))) {
                            getWeakActivity().startActivity(new Intent(getWeakActivity(), SettingActivity.class));
                        } else if (item.equals(LanguageUtil.getString("jubao", R.string.jubao))) { // 举报
                            JubaoActivity.startUserReport(PersonalCenterPage.this.getContext(), authorInfo.authorId, authorInfo.authorName, authorInfo.isFollow == 1, authorInfo.isPullblack);
                        } else if (item.equals(LanguageUtil.getString("sendMsg", R.string.sendMsg))) { // 私信
                            Intent intent = new Intent(getWeakActivity(), PrivateLetterActivity.class);
                            intent.putExtra("initdetail", true);
                            intent.putExtra("userid", authorInfo.authorId);
                            intent.putExtra("username", authorInfo.authorName);
                            intent.putExtra("userurl", authorInfo.authorUrl);
                            getWeakActivity().startActivity(intent);
                            new EventTrackLogBuilder().action("20").toUserId(uid).sendLog();
                        } else if (item.equals(LanguageUtil.getString("shareTo", R.string.shareTo))) {// 分享
                            ShareDialog aw = new ShareDialog();
                            aw.setData(getWeakActivity(), authorInfo);
                            aw.show(getWeakActivity().getSupportFragmentManager(), "personal");
                        } else if (item.equals(LanguageUtil.getString("tpShielding", R.string.tpShielding)) || item.equals(LanguageUtil.getString("cancelTheShielding", R.string.cancelTheShielding))) { // 拉黑、解除拉黑
                            new NormalDialog(getWeakActivity(), "", blockPrompt(authorInfo.authorName, authorInfo.isPullblack), LanguageUtil.getString("cancel", R.string.cancel), LanguageUtil.getString("sure", R.string.sure), true, new NormalDialog.OnNormalDialogListener() {
                                @Override
                                public void rightListener(View choosed) {
                                    operateBlackList(authorInfo.isPullblack, authorInfo.authorId, authorInfo.authorName, authorInfo.authorUrl);
                                }

                                @Override
                                public void leftListener(View choosed) {
                                }
                            }).show();
                        }
                    }
                }).show();
                break;
            case R.id.tv_follow:
            // Shared by the follow button and the edit-info link. The own profile opens the
            // editor. For other users, a blocked author gets the unblock dialog, a followed one
            // gets a cancel-follow confirm, and anyone else is followed at once. A follow request
            // already in flight makes taps return early.
            case R.id.tv_editinfo:
                if (getWeakActivity() == null) {
                    return;
                }
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    GarteLinApplication.pendingLoginTask = new Runnable() {
                        @Override
                        public void run() {
                            onClick(v);
                        }
                    };
                    Intent intent = new Intent(getWeakActivity(), LoginGuideActivity.class);
                    getWeakActivity().startActivity(intent);
                } else {
                    if (authorInfo == null) {
                        return;
                    }
                    if (isSelf) {
                        Intent intent = new Intent(getWeakActivity(), UserInfoEditActivity.class);
                        getWeakActivity().startActivity(intent);
                    } else {
                        if (authorInfo == null) {
                            return;
                        }
                        if (authorInfo.isPullblack == 1) { // 解除拉黑
                            new NormalDialog(getWeakActivity(), "", blockPrompt(authorInfo.authorName, authorInfo.isPullblack), LanguageUtil.getString("cancel", R.string.cancel), LanguageUtil.getString("sure", R.string.sure), true, new NormalDialog.OnNormalDialogListener() {
                                @Override
                                public void rightListener(View choosed) {
                                    operateBlackList(authorInfo.isPullblack, authorInfo.authorId, authorInfo.authorName, authorInfo.authorUrl);
                                }

                                @Override
                                public void leftListener(View choosed) {
                                }
                            }).show();
                        } else {
                            if (followRequesting) {
                                return;
                            }
                            if (authorInfo.isFollow == 1) { // 取消关注
                                (new AlertDialogCancelFollow(getWeakActivity(), authorInfo.authorName, authorInfo.authorUrl, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.tv_confirm) {
                                            followUser(false);
                                        }
                                    }
                                })).show();
                            } else {
                                followUser(true);
                            }
                        }
                    }
                }
                // This tracking log runs after every branch above that reaches it, including the
                // login redirect, as long as authorInfo has an id.
                if(authorInfo != null && authorInfo.authorId != null){
                    new EventTrackLogBuilder().viewId(viewId).targetUserId(authorInfo.authorId).action("86").sendLog();
                }
                break;
            // Own profile only. Requests the permissions ActivityResultDispatcher lists when
            // needed. Once all are granted, or if none were needed, a logged-in user starts
            // UploadWallpaperActivity with pendingReleaseWallpaper set, and a logged-out user is
            // sent to login. Partial grants do nothing.
            case R.id.add_wallpaper: // 壁纸发布入口
                if (isSelf) {
                    if (getWeakActivity() == null) {
                        return;
                    }
                    if(ActivityResultDispatcher.getInstance().needRequest(getWeakActivity(), ActivityResultDispatcher.getInstance().getPermissions())){
                        ActivityResultDispatcher.getInstance()
                                .request(getWeakActivity(), ActivityResultDispatcher.getInstance().getPermissions(), 101, 102, true,
                                        LanguageUtil.getString("grantCamPermission", R.string.grantCamPermission), LanguageUtil.getString("openSettings", R.string.openSettings), new ActivityResultDispatcher.PermissionCallback() {
                                    @Override
                                    public void onResult(String[] permissions, List<String> successList, List<String> failList) {
                                        ActivityResultDispatcher.getInstance().logResult(viewId, permissions, successList, failList);
                                        // All granted means successList holds as many entries as
                                        // the permissions requested.
                                        if (successList != null && permissions.length == successList.size()) {
                                            if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                                                Intent intent = new Intent(getWeakActivity(), LoginGuideActivity.class);
                                                getWeakActivity().startActivity(intent);
                                            } else {
                                                pendingReleaseWallpaper = true;
                                                Intent intent = new Intent(getWeakActivity(), UploadWallpaperActivity.class);
                                                getWeakActivity().startActivity(intent);
                                            }
                                        }
                                    }
                                });
                    }else{
                        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                            Intent intent = new Intent(getWeakActivity(), LoginGuideActivity.class);
                            getWeakActivity().startActivity(intent);
                        } else {
                            pendingReleaseWallpaper = true;
                            Intent intent = new Intent(getWeakActivity(), UploadWallpaperActivity.class);
                            getWeakActivity().startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.rl_close_tip_login: // 关闭登录引导
                closeLoginTip();
                break;
            // No break here: after closing the tip, the switch falls through into the rl_login
            // case and opens the login screen.
            case R.id.rl_goto_login: // 关闭登录引导并去登录
                closeLoginTip();
            case R.id.rl_login: // 登录
                gotoLogin();
                break;
            // Expands or collapses the app bar with animation and flips collapsed at once, so the
            // icon changes before the offset listener reports the new state.
            case R.id.scale_big_view:
                if (scaling) {
                    return;
                }
                Logger.d("PersonalCenter", "scale_big_view");
                if (collapsed) { // 全部展开
                    appBarLayout.setExpanded(true, true);
                } else {
                    appBarLayout.setExpanded(false, true);
                }
                collapsed = !collapsed; // 点击展开-收起
                updateScaleIcon();
                break;
            case R.id.fans:
            case R.id.tv_fans_num: // "粉丝个数"
                if (getWeakActivity() == null) {
                    return;
                }
                if (TextUtils.isEmpty(UserManager.getInstance().token)) { // 未登录跳转登录页
                    GarteLinApplication.pendingLoginTask = new Runnable() {
                        @Override
                        public void run() {
                            onClick(v);
                        }
                    };
                    Intent intent = new Intent(getWeakActivity(), LoginGuideActivity.class);
                    getWeakActivity().startActivity(intent);
                } else { // 查看粉丝列表
                    if (authorInfo == null) {
                        return;
                    }
                    Intent intent = new Intent(getWeakActivity(), MyFansActivity.class);
                    intent.putExtra("uid", authorInfo.authorId);
                    getWeakActivity().startActivity(intent);
                }

                break;
            case R.id.follow:
            case R.id.tv_follow_num:
                if (getWeakActivity() == null) {
                    return;
                }
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    GarteLinApplication.pendingLoginTask = new Runnable() {
                        @Override
                        public void run() {
                            onClick(v);
                        }
                    };
                    Intent intent = new Intent(getWeakActivity(), LoginGuideActivity.class);
                    getWeakActivity().startActivity(intent);
                } else {
                    if (authorInfo == null) {
                        return;
                    }
                    Intent intent = new Intent(getWeakActivity(), MyFollowersActivity.class);
                    intent.putExtra(MyFollowersActivity.uidExtraKey, authorInfo.authorId);
                    getWeakActivity().startActivity(intent);
                }

                break;
            case R.id.showrecommend:
                // Shows the recommendation list if it is not visible and hides it if it is.
                final boolean showRecommend = recommendPersonLayout.getVisibility() != VISIBLE;
                setRecommendPersonLayoutVisible(showRecommend);
                break;
            case R.id.tv_desc: // 简介点击查看全文
                if (authorInfo == null) {
                    return;
                }
                if (getWeakActivity() == null) {
                    return;
                }
                // Only the first tap expands the text. setDesc without the trailing flag draws the
                // full description from authorSign and signExtra.
                if (descFolded) {
                    TextSpanUtil.setDesc(getWeakActivity(), descView, null, null, authorInfo.authorSign, authorInfo.signExtra);
                    descFolded = false;
                }
                break;
            case R.id.send_sms:  // 发送私信
                if (authorInfo == null) {
                    return;
                }
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    Intent intent = new Intent(getWeakActivity(), LoginGuideActivity.class);
                    getWeakActivity().startActivity(intent);
                    // The login screen opens with the activity's transition animation.
                    getWeakActivity().startActivityAnim();
                } else {
                    Intent intent = new Intent(getWeakActivity(), PrivateLetterActivity.class);
                    intent.putExtra("initdetail", true);
                    intent.putExtra("userid", authorInfo.authorId);
                    intent.putExtra("username", authorInfo.authorName);
                    intent.putExtra("userurl", authorInfo.authorUrl);
                    getWeakActivity().startActivity(intent);
                    new EventTrackLogBuilder().action("19").toUserId(uid).sendLog();
                }
                break;
            case R.id.tv_link: // 个人简介-->个人链接
                if (authorInfo == null) {
                    return;
                }
                if (getWeakActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getWeakActivity(), ActivityWebview.class);
                // The URL is read from the view text, which setUserHeader filled from homePage.
                intent.putExtra("url", linkView.getText().toString());
                getWeakActivity().startActivity(intent);
                break;
            case R.id.page_posts:
                pos = 0;
                updateTabSelected(pos);
                viewPager.setCurrentItem(pos, true);
                break;
            case R.id.portrait:
                if (authorInfo == null) {
                    return;
                }
                showBigPortrait();
                break;
            case R.id.page_likes:
                // The likes index is 2 with the wallpaper tab and 1 without it. The map adjustment
                // adds nothing here.
                pos = pageWallpaper.getVisibility() == VISIBLE ? 2:1;
                pos = getSupportGoogleMap() ? pos + 1 : pos;
                updateTabSelected(pos);
                viewPager.setCurrentItem(pos, true);
                break;
            case R.id.page_foot_point:
                pos = 1;
                updateTabSelected(pos);
                viewPager.setCurrentItem(pos, true);
                break;
            case R.id.page_wallpaper:
                pos = getSupportGoogleMap() ? 2 : 1;
                updateTabSelected(pos);
                viewPager.setCurrentItem(pos, true);
                break;
        }
    }

    /**
     * Detaches and forgets the three list pages, so the next createPages builds new ones. The
     * adapter and pageViews still hold the old objects until then.
     */
    private void releaseViews() {
        if (myImgView != null) {
            myImgView.onDetach();
            myImgView = null;
        }
        if (myWallpaperView != null) {
            myWallpaperView.onDetach();
            myWallpaperView = null;
        }
        if (collectImgView != null) {
            collectImgView.onDetach();
            collectImgView = null;
        }
    }

    /**
     * On first use, inflates the overlay from its ViewStub, gives it the stub's id, and makes a
     * tap on the image close it. The larger authorUrl is loaded, not the smaller header portrait,
     * and a placeholder colour is used when the URL is empty.
     */
    private void showBigPortrait() {
        if (bigPortraitLayout == null) {
            ViewStub viewStub = findViewById(R.id.cv_big_portrait);
            if (viewStub == null) {
                return;
            }
            bigPortraitLayout = viewStub.inflate();
            bigPortraitLayout.setId(R.id.cv_big_portrait);
            bigPortraitImage = bigPortraitLayout.findViewById(R.id.img_big_protrait);
            bigPortraitImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideBigImageView();
                }
            });
        }
        bigPortraitLayout.setVisibility(View.VISIBLE);

        Context tempContext = null;
        if (getWeakActivity() == null || getWeakActivity().isDestory()) {
            tempContext = GarteLinApplication.appContext;
        } else {
            tempContext = getWeakActivity();
        }
        if(authorInfo != null && !TextUtils.isEmpty(authorInfo.authorUrl)) {
            Glide.with(tempContext).load(authorInfo.authorUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(bigPortraitImage);
        }else{
            Glide.with(tempContext).load(R.color.glide_placeholder).into(bigPortraitImage);
        }

        if (getWeakActivity() != null) {
            Animation a = AnimationUtils.loadAnimation(getWeakActivity(), R.anim.activity_fade_in);
            bigPortraitLayout.startAnimation(a);
        }
    }

    /**
     * Shows the small icon while collapsed and the large one otherwise. The click listener is set
     * again on each call.
     */
    private void updateScaleIcon() {
        if (scaleBigView == null) {
            return;
        }
        if (collapsed) {
            scaleBigView.setImageResource(R.drawable.ic_usercenter_map_scale_small);
        } else {
            scaleBigView.setImageResource(R.drawable.ic_usercenter_map_scale);
        }
        scaleBigView.setOnClickListener(this);
    }

    /**
     * Hides the banner and clears the app's show-tip flag through setShowLoginTip(false).
     */
    private void closeLoginTip() {
        tipLoginLayout.setVisibility(GONE);
        GarteLinApplication.setShowLoginTip(false);
    }

    private void gotoLogin() {
        Intent intent = new Intent(getContext(), LoginGuideActivity.class);
        getContext().startActivity(intent);
    }

    // 拉黑或解除拉黑该用户
    private void operateBlackList(int isPullblack, String authorId, String authorName, String authorUrl) {
        if (authorInfo == null || getWeakActivity() == null) {
            return;
        }
        if (blackListApi == null) {
            blackListApi = new BlackListBaseApi(getWeakActivity());
        }
        int operateFlag = (isPullblack == 1) ? 0 : 1;
        if (operatingBlack) {
            return;
        }
        if (!TextUtils.isEmpty(authorId)) {
            final int operation = operateFlag;
            final String uid = authorId;
            int userId = Integer.valueOf(authorId);
            operatingBlack = true;
            blackListApi.operateBlackList(getWeakActivity(), operation, userId, new onDataResponseListener<ResponseBody_OperateBlack>() {
                @Override
                public void onDataSucess(ResponseBody_OperateBlack data) {
                    operatingBlack = false;
                    if (operation == 1) { // 拉黑
                        EventBusHelper.getInstance().addBlock(uid);
                    } else { // 解除拉黑
                        EventBusHelper.getInstance().removeBlock(uid);
                    }
                    authorInfo.isPullblack = operation;
                    setFollowState(authorInfo.isFollow != 0);
                    showPullblackDialog(operation, authorName);

                    BlackListChangeEvent tb = new BlackListChangeEvent();
                    tb.setOperation(operation);
                    tb.setUserId(Integer.valueOf(authorId));
                    tb.setUserUrl(authorUrl);
                    tb.setUserName(authorName);
                    EventBus.getDefault().post(tb);
                }

                @Override
                public void onBegin() {
                }

                @Override
                public void onDataEmpty() {
                    operatingBlack = false;
                }

                @Override
                public void onDataFailed(String msg) {
                    operatingBlack = false;
                }

                @Override
                public void onNetError() {
                    operatingBlack = false;
                }
            });
        }
    }

    /**
     * Colours the prompt part with black_333333 and the click part with red_f7485c. For example, a
     * 10-character title and a 4-character click give spans 0 to 10 and 10 to 14.
     */
    private SpannableString getLoginTipSpan(String title, String click) {
        SpannableString spannableString = new SpannableString(title + click);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_333333)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red_f7485c)), title.length(), (title.length() + click.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showPullblackDialog(final int isPullblack, String authorName) {
        if (getWeakActivity() != null) {
            // isPullblack is the operation just done: 1 blocked, 0 unblocked.
            String tip = isPullblack == 1
                    ? LanguageUtil.getFormatString("blockedTips", R.string.blockedTips, authorName)
                    : LanguageUtil.getFormatString("unblockedTips", R.string.unblockedTips, authorName);
            // A one-button dialog whose click listener does nothing.
            NormalDialog pullblackDialog = new NormalDialog(getWeakActivity(), tip, LanguageUtil.getString("know", R.string.know), true, v -> {
            });
            pullblackDialog.show();
        }
    }

    /** The question of the block dialog: block the user, or unblock one already blocked (1). */
    private String blockPrompt(String authorName, int isPullblack) {
        // Uses the unblock prompt when the author is already blocked and the block prompt
        // otherwise.
        return isPullblack == 1
                ? LanguageUtil.getFormatString("unblockUserPrompt", R.string.unblockUserPrompt, authorName)
                : LanguageUtil.getFormatString("blockUserPrompt", R.string.blockUserPrompt, authorName);
    }

    /**
     * Follows or unfollows uid. On success it posts EventFollowUserChange for onFollowChange here
     * and any other subscriber. A follow also posts a GuideDialog event and opens the
     * recommendations when they exist. Failures clear the in-flight flag and show a toast, and
     * each outcome dismisses the loading layout that onBegin showed.
     */
    public void followUser(final boolean doFollow) {
        if(getWeakActivity() == null){
            return;
        }
        if (followModel == null) {
            followModel = new UserFollowModel(getWeakActivity());
        }
        followModel.followUser(getWeakActivity(), uid, doFollow, new onDataResponseListener<ResponseBody_FollowUser>() {
            @Override
            public void onDataSucess(ResponseBody_FollowUser data) {
                // The button and counters are not touched here; onFollowChange updates them when
                // it receives this EventFollowUserChange.
                EventBus.getDefault().post(new EventFollowUserChange(uid, doFollow));
                if (doFollow) {
                    GuideDialog ud = new GuideDialog(1);
                    ud.setType(1);
                    EventBus.getDefault().post(ud);
                }
                getWeakActivity().dismissAllPromptLayout();
                if (doFollow) {
                    if (showRecommendView.getVisibility() == VISIBLE) {
                        recommendPersonLayout.setVisibility(VISIBLE);
                        recommendPersonLayout.onResume();
                        showRecommendView.setSelected(true);
                    }
                    new EventTrackLogBuilder().viewId(viewId).action("8").toUserId(uid).sendLog();
                } else {
                    new EventTrackLogBuilder().viewId(viewId).action("-8").toUserId(uid).sendLog();
                }
            }

            @Override
            public void onBegin() {
                followRequesting = true;
                getWeakActivity().showLoadingLayout();
            }

            @Override
            public void onDataEmpty() {
                followRequesting = false;
                getWeakActivity().dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String msg) {
                followRequesting = false;
                ToastUtils.show(getWeakActivity(), LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
                getWeakActivity().dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                followRequesting = false;
                ToastUtils.showNetError(getWeakActivity());
                getWeakActivity().dismissAllPromptLayout();
            }
        });


    }

    /**
     * Acts only on a real change, so the list's onResume and onPause calls and the toggle's
     * selected state stay paired.
     */
    private void setRecommendPersonLayoutVisible(boolean visible) {
        if (visible) {
            if (recommendPersonLayout.getVisibility() != VISIBLE) {
                recommendPersonLayout.setVisibility(VISIBLE);
                recommendPersonLayout.onResume();
                showRecommendView.setSelected(true);
            }
        } else {
            if (recommendPersonLayout.getVisibility() == VISIBLE) {
                recommendPersonLayout.setVisibility(GONE);
                recommendPersonLayout.onPause();
                showRecommendView.setSelected(false);
            }
        }
    }

    /**
     * Returns null before init or once the activity has been collected. The reference can clear at
     * any time, so callers check the result before use.
     */
    private BaseActivity getWeakActivity() {
        if(activityRef == null || activityRef.get() == null){
            return null;
        }
        return activityRef.get();
    }
}
