/*
 * Hosts the app's main screen: a pager of four tab fragments (home, story feed, wallpaper
 * settings, account) under a bottom tab bar, plus handling for login, logout, navigation and
 * payment events. The constructor only inflates the layout, and init must be called next with the
 * owning activity, because every other method relies on the views and activity that init wires up.
 * Tab clicks go through onClick to one of the select*Tab methods, which set pagerType, move the
 * pager and ask the activity for a matching status bar. refreshTabStyle then swaps the bar between
 * the story look and the normal look. EventBus subscribers reuse the same tab paths, and onDestory
 * undoes the registrations made in init.
 */
package com.cyberia.gartelin.haokanugc.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.AppConfigModel;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.customview.CV_HkSwipeRefreshLayout;
import com.cyberia.gartelin.haokanugc.account.AuthenCheckActivity;
import com.cyberia.gartelin.haokanugc.basedetailpage.MainBroadcastReceiver;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.haokanugc.tag.TagImgBigImageFlowView;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishSelectActivity;
import com.cyberia.gartelin.haokanugc.usercenter.myimgpage.MyBigImgFlowViewPersonal;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetPayOrderApi;
import com.cyberia.gartelin.http.bean.PrePayResult;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountFragment;
import unnamed.AnimUtils;
import unnamed.BaseTabFragment;
import unnamed.ClickUtils;
import unnamed.CloudPageEvent;
import unnamed.ConfigKey;
import unnamed.FindStoryFragment;
import com.cyberia.gartelin.event.EventFollowUserChange;
import unnamed.GuideDialog;
import unnamed.HomeFragment;
import unnamed.LanguageUtil;
import unnamed.LoginRequiredEvent;
import com.cyberia.gartelin.event.EventLoginSuccess;
import unnamed.Logger;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import unnamed.PayResultEvent;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.RedPointClearedEvent;
import unnamed.ReleaseManager;
import unnamed.SkipToFindStoryEvent;
import unnamed.SkipToHomePageEvent;
import unnamed.SkipToUserCenterEvent;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.UserStateSync;
import unnamed.WallpaperSettingFragment;
import unnamed.WeChatPayHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Scheduler;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainView extends BaseCustomView implements View.OnClickListener, CV_HkSwipeRefreshLayout.RefreshStateListener {
    /**
     * Assigned only in init; until then it is null, and only refreshTabStyle and resetTabStyle
     * guard against that.
     */
    private MainActivity activity;
    private HomeFragment homeFragment;
    private FindStoryFragment findStoryFragment;
    /**
     * The tab the view believes is selected; init sets it to HOME, and each select*Tab method
     * overwrites it before moving the pager.
     */
    private PagerType pagerType;
    private ScrollEnableViewPager viewPager;
    /**
     * List order fixes the pager positions used by the select methods: 0 home, 1 story, 2
     * wallpaper settings, 3 account.
     */
    private ArrayList<BaseTabFragment> fragments = new ArrayList<>();
    private View tabBottomLayout;
    private View tabHome;
    private View tabHomeIcon;
    private ImageView homeIcon;
    private View bottomLine;
    private ImageView refreshIcon;
    private ImageView tabFind;
    /**
     * Although named for messages, this tab selects the WALLPAGER_SETTING page at position 2.
     */
    public ImageView tabMessage;
    private ImageView tabPerson;
    /**
     * Shown when a follow is added, and hidden on login, on logout, by hidePopLayout and whenever
     * the wallpaper tab is selected.
     */
    private View redPoint;
    private View popLayout;
    private TextView popCommentText;
    private TextView popLikeText;
    private TextView popFansText;
    private ImageView uploadIcon;

    private MainBroadcastReceiver broadcastReceiver;
    /**
     * Receives pagerType once at the end of init and again on every pager page selection.
     */
    private PagerSelectListener onSelectPage;

    /**
     * Makes onResume's tab setup run only on the first resume after creation.
     */
    private boolean firstResume = true;
    private GetPayOrderApi payOrderApi;
    /**
     * Filled by requestPayOrder's success callback and sent with every queryPayResult call; it
     * stays null if no order was requested first.
     */
    private PrePayResult prePayResult;
    private View bottomUpload;

    private void afterUploadClick() {
    }

    @Deprecated
    public void handleLegacyUri(Uri uri) {
    }

    /**
     * Called from the wallpaper tab click when the red dot is showing, so the dot and its popup
     * disappear together.
     */
    public void hidePopLayout() {
        redPoint.setVisibility(GONE);
        popLayout.setVisibility(GONE);
    }

    /**
     * Hides the whole bar, then reapplies the status bar for the current tab and the activity's
     * upload-success flag.
     */
    public void hideBottomTab() {
        Logger.i("initStatus", "hideBottomTab");
        tabBottomLayout.setVisibility(GONE);
        Logger.d("FindStoryFragment", "setStatusBarDarkFont: 101010");
        activity.applyStatusBarStyle(pagerType, activity.isUploadSuccShowing);
    }

    /** A story page shown in a tab takes the story look of the bottom bar (see BaseCustomView.changeToStoryTab). */
    public void selectStoryTab() {
        applyStoryTabStyle();
    }

    /** A search page shown in a tab has no bottom bar. */
    public void selectSearchTab() {
        hideSearchBottomTab();
    }

    /**
     * Unlike hideBottomTab, only hides the bar and leaves the status bar style untouched.
     */
    public void hideSearchBottomTab() {
        Logger.i("initStatus", "hideSearchBottomTab");
        tabBottomLayout.setVisibility(GONE);
        Logger.d("FindStoryFragment", "setStatusBarDarkFont: 121212");
    }

    /**
     * Constant order matches the pager positions 0 to 3 used in the select*Tab methods.
     */
    public static enum PagerType {
        HOME,
        FIND,
        WALLPAGER_SETTING,
        ACCOUT
    }

    public static interface PagerSelectListener {

        public void onPagerSelected(PagerType pagerType);

    }

    public MainView(@NonNull Context context) {
        this(context, null);
    }

    public MainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates the layout into this view; every view field stays null until init looks it up.
     */
    public MainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.activity_main_view, this, true);
    }

    /**
     * Must run before any other member that touches the activity or views; calling it again clears
     * and rebuilds the fragment list and the adapter.
     */
    public void init(MainActivity activity, Bundle savedInstance) {
        this.activity = activity;
        Logger.d("pagerAdapter", "init:" + getClass().getSimpleName());
        // activity was assigned on the line above because registerBroadcastReceiver registers on
        // it.
        registerEventBus();
        registerBroadcastReceiver();
        // The listener's callbacks have empty bodies and isFooterPrompt returns false, so the
        // prompt layout gets no footer behaviour from this view.
        initPromptLayout(this.activity, this, new PromptLayoutHelper.onPromptListener() {

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void hideFooter() {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int err) {
            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {

            }

        });

        viewPager = findViewById(R.id.viewpager_main);
        bottomLine = findViewById(R.id.bottom_line);
        tabBottomLayout = findViewById(R.id.tab_bottom_ly);
        // 上传点击
        bottomUpload = findViewById(R.id.rl_bottom_upload);
        bottomUpload.setOnClickListener(this);

        uploadIcon = findViewById(R.id.iv_upload);
        uploadIcon.setOnClickListener(this);

        //切换语言显示文字
        TextView homePersonal = findViewById(R.id.homePersonal);
        homePersonal.setText(LanguageUtil.getString("homePersonal", R.string.homePersonal));

        TextView mTvFindpage = findViewById(R.id.mTvFindpage);
        mTvFindpage.setText(LanguageUtil.getString("findpage", R.string.findpage));

        // Home and story fragments are reused when init runs again, while the wallpaper and
        // account fragments are created fresh each time.
        fragments.clear();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        fragments.add(homeFragment);

        if (findStoryFragment == null) {
            findStoryFragment = new FindStoryFragment();
        }
        fragments.add(findStoryFragment);
        fragments.add(new WallpaperSettingFragment());
        Fragment sceneFragment = new AccountFragment();
        Bundle args = new Bundle();
        // The account page receives the user id read at init time; nothing shown here updates
        // these arguments later.
        args.putString("userId", UserManager.getInstance().userId);
        sceneFragment.setArguments(args);
        // 个人页 Fragment 带参数创建，按原始类型加入列表
        ((ArrayList) fragments).add((Object) sceneFragment);

        PagerAdapter adapter = null;
        // Pages come straight from the fragments list; getItem is called by the adapter the first
        // time each position is needed.
        adapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // A limit equal to the list size (4) keeps every tab page alive, so switching tabs does
        // not rebuild fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports pagerType rather than the position; the select methods set pagerType
                // before setCurrentItem, so both agree when this fires.
                if (onSelectPage != null) {
                    onSelectPage.onPagerSelected(pagerType);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabHome = findViewById(R.id.tabhome);
        tabHome.setOnClickListener(this);
        tabHomeIcon = findViewById(R.id.iv_tabhome);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
        homeIcon = (ImageView) findViewById(R.id.mIvHome);
        tabFind = (ImageView) findViewById(R.id.tabfind);
        tabFind.setOnClickListener(this);

        tabMessage = (ImageView) findViewById(R.id.tabmessage);
        tabMessage.setOnClickListener(this);
        redPoint = findViewById(R.id.red_point);

        tabPerson = (ImageView) findViewById(R.id.tabperson);
        tabPerson.setOnClickListener(this);
        popLayout = findViewById(R.id.pop_layout);
        popCommentText = (TextView) popLayout.findViewById(R.id.pop_comment);
        popLikeText = (TextView) popLayout.findViewById(R.id.pop_like);
        popFansText = (TextView) popLayout.findViewById(R.id.pop_fans);
        popLayout.setOnClickListener(this);
        // Initial state is the home tab, matching pager position 0.
        tabHome.setSelected(true);
        pagerType = PagerType.HOME;

        adapter.notifyDataSetChanged();

        // The listener gets the starting HOME state here.
        if (onSelectPage != null) {
            onSelectPage.onPagerSelected(pagerType);
        }
    }

    @Deprecated
    public void openFindPage(Uri uri) {
        selectFindTab();
        refreshTabStyle();
    }

    public void setOnSelectPage(PagerSelectListener onSelectPage) {
        this.onSelectPage = onSelectPage;
    }

    private void selectFindTab() {
        // The reselect check runs before pagerType is overwritten; a second tap on an active story
        // tab asks the fragment to refresh instead of only switching.
        if (pagerType == PagerType.FIND && findStoryFragment != null) {
            findStoryFragment.onTabRefresh();
        }
        pagerType = PagerType.FIND;
        viewPager.setCurrentItem(1, false);
        tabHome.setSelected(false);
        tabFind.setSelected(true);
        tabMessage.setSelected(false);
        tabPerson.setSelected(false);
        Logger.d("FindStoryFragment", "setStatusBarDarkFont: 55555");
        activity.applyStatusBarStyle(pagerType, activity.isUploadSuccShowing);
    }

    /**
     * Same pattern as selectFindTab: if home is already active, the tap is passed to the home
     * fragment as a reselect before switching.
     */
    private void selectHomeTab() {
        if (pagerType == PagerType.HOME && homeFragment != null) {
            homeFragment.onHomeTabReselected();
        }
        pagerType = PagerType.HOME;
        viewPager.setCurrentItem(0, false);
        tabHome.setSelected(true);
        tabFind.setSelected(false);
        tabMessage.setSelected(false);
        tabPerson.setSelected(false);
        Logger.d("FindStoryFragment", "setStatusBarDarkFont: 44444");
        activity.applyStatusBarStyle(pagerType, activity.isUploadSuccShowing);
    }

    /**
     * Has no reselect action; also hides the red dot and its popup so the wallpaper page opens
     * without them.
     */
    private void selectWallpaperTab() {
        pagerType = PagerType.WALLPAGER_SETTING;
        viewPager.setCurrentItem(2, false);
        tabHome.setSelected(false);
        tabFind.setSelected(false);
        tabMessage.setSelected(true);
        tabPerson.setSelected(false);
        redPoint.setVisibility(GONE);
        if (popLayout.getVisibility() == VISIBLE) {
            popLayout.setVisibility(GONE);
        }
        Logger.d("FindStoryFragment", "setStatusBarDarkFont: 66666");
        activity.applyStatusBarStyle(pagerType, activity.isUploadSuccShowing);
    }

    /**
     * The pager switches to the account page even when no one is logged in; the login check below
     * only adds a login request.
     */
    private void selectPersonTab() {
        pagerType = PagerType.ACCOUT;
        viewPager.setCurrentItem(3, false);
        // 未登录跳转登录页
        UserManager um = UserManager.getInstance();
        // A login is requested only when both the logged-in flag is false and the token is empty.
        if (!um.isLogined && TextUtils.isEmpty(um.token)) {

            GarteLinApplication.setTemporaryNoUidState();
            // Stores a task that replays this tab click; runPendingAction runs it after a login
            // succeeds.
            GarteLinApplication.pendingTask = () -> clickPersonTab();//设个跑回原来的函数。
            EventBus.getDefault().post(new LoginRequiredEvent());
        }
        tabHome.setSelected(false);
        tabFind.setSelected(false);
        tabMessage.setSelected(false);
        tabPerson.setSelected(true);
        Logger.d("FindStoryFragment", "setStatusBarDarkFont: 777777");
        activity.applyStatusBarStyle(pagerType, activity.isUploadSuccShowing);
    }

    /**
     * Listens for volume and connectivity broadcasts, and only senders holding the given
     * permission are delivered; the null handler runs onReceive on the main thread.
     */
    public void registerBroadcastReceiver() {
        broadcastReceiver = new MainBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        activity.registerReceiver(broadcastReceiver, intentFilter, "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null);
    }

    /**
     * Goes through onClick so the fast-click check, tracking log and auth routing all apply.
     */
    public void clickUpload() {
        onClick(bottomUpload);
    }

    private void clickPersonTab() {
        onClick(tabPerson);
    }

    /**
     * No threadMode is set, so EventBus uses its default posting thread; only follow additions
     * show the dot, and unfollows leave it unchanged.
     */
    @Subscribe
    public void followUserSuccess(EventFollowUserChange event) {
        if (event.mIsFollowAdd) {
            redPoint.setVisibility(VISIBLE);
        }
    }

    /**
     * 登录成功后的回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        if (redPoint != null && redPoint.getVisibility() == View.VISIBLE) {
            redPoint.setVisibility(View.GONE);
        }

        AppConfigModel model = new AppConfigModel(getContext());
        model.getAllConfigList(ConfigKey.LOGIN, null);
        Logger.d("getAllConfigList", "getAllConfigList: main view");

        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> runLoginTask(worker));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(final EventLogoutSuccess event) {
        if (redPoint != null && redPoint.getVisibility() == View.VISIBLE) {
            redPoint.setVisibility(View.GONE);
        }
        // The tab reset runs on the main handler after 100 ms, while the user state sync runs on a
        // separate io worker that disposes itself when done.
        GarteLinApplication.mainHandler.postDelayed(() -> resetAfterLogout(), 100L);
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> {
            UserStateSync.sync();
            worker.dispose();
        });
    }

    // 在后台线程同步用户状态，然后回到主线程执行挂起的操作
    private void runLoginTask(Scheduler.Worker worker) {
        UserStateSync.sync();
        GarteLinApplication.mainHandler.post(this::runPendingAction);
        worker.dispose();
    }

    /**
     * 登录后执行挂起的操作
     */
    private void runPendingAction() {
        showLoadingPrompt();
        Runnable action = GarteLinApplication.pendingTask;
        if (action != null) {
            action.run();
            GarteLinApplication.pendingTask = null;
        }
    }

    /**
     * Every fragment is asked in pager order, whatever tab is visible; the first one that returns
     * true stops the loop and consumes the back press.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (fragments != null && fragments.size() > 0) {
            for (BaseTabFragment fragment : fragments) {
                handled = fragment.onBackPressed();
                if (handled) {
                    break;
                }
            }
        }
        Logger.d("FindFragment", "onBackPress: mainView:" + handled);
        if (handled) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 已登录时跳转个人页
     */
    public void selectPersonIfLoggedIn() {
        UserManager um = UserManager.getInstance();
        if (um != null && !TextUtils.isEmpty(um.userId)) {
            selectPersonTab();
        }

    }

    public void refreshStatusBar() {
        Logger.d("FindStoryFragment", "setStatusBarDarkFont: 9999999");
        activity.applyStatusBarStyle(pagerType, activity.isUploadSuccShowing);
    }

    /**
     * Story tab gets the transparent story look with no status bar call, since selectFindTab
     * already applied it; every other tab gets the normal look and a status bar refresh.
     */
    public void refreshTabStyle() {
        if (pagerType == null || activity == null)
            return;
        if (pagerType == PagerType.FIND) {
            applyStoryTabStyle();
        } else {
            Logger.d("initStatus", "  changeTabStyle  initStatusBar:------->");
            applyNormalTabStyle();
            Logger.d("FindStoryFragment", "setStatusBarDarkFont: 8888888:" + pagerType);
            activity.applyStatusBarStyle(pagerType, activity.isUploadSuccShowing);
        }
    }

    /**
     * Same visuals as applyNormalTabStyle, but returns early when init has not yet supplied the
     * activity.
     */
    private void resetTabStyle() {
        if (activity == null) {
            return;
        }
        tabBottomLayout.setVisibility(VISIBLE);
        tabBottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_fafafa));
        setBarHeightAndDivider(bottomLine, 2, false);
        homeIcon.setImageResource(R.drawable.selector_tabhome);
        tabFind.setImageResource(R.drawable.iv_tab_story_normal);
        uploadIcon.setImageResource(R.drawable.ic_tabadd);
        tabMessage.setImageResource(R.drawable.selector_tabwallpagersetting);
        tabPerson.setImageResource(R.drawable.selector_tabperson);
    }

    public void applyNormalTabStyle() {
        tabBottomLayout.setVisibility(VISIBLE);
        tabBottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_fafafa));
        setBarHeightAndDivider(bottomLine, 2, false);
        Logger.d("initStatus", " change noemal  initStatusBar:------->");
        homeIcon.setImageResource(R.drawable.selector_tabhome);
        tabFind.setImageResource(R.drawable.iv_tab_story_normal);
        uploadIcon.setImageResource(R.drawable.ic_tabadd);
        tabMessage.setImageResource(R.drawable.selector_tabwallpagersetting);
        tabPerson.setImageResource(R.drawable.selector_tabperson);
    }

    /**
     * Differs from the normal look in its transparent background, a divider 1 px tall in
     * R.color.bai_20 instead of 2 px in topbar_dividercolor, and the story icon set.
     */
    public void applyStoryTabStyle() {
        tabBottomLayout.setVisibility(VISIBLE);
        tabBottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        setBarHeightAndDivider(bottomLine, 1, true);
        Logger.d("initStatus", " story initStatusBar:------->");
        homeIcon.setImageResource(R.drawable.iv_story_home);
        tabFind.setImageResource(R.drawable.iv_tab_story);
        uploadIcon.setImageResource(R.drawable.iv_story_upload);
        tabMessage.setImageResource(R.drawable.iv_story_wallpaper_settings);
        tabPerson.setImageResource(R.drawable.iv_stroy_mine);
    }

    /**
     * LayoutParams.height is in pixels, so 1 and 2 are raw pixel heights; the height goes on
     * dividerView but the colour always goes on bottomLine.
     */
    private void setBarHeightAndDivider(View dividerView, int barHeight, Boolean ifStory) {
        // step1. 设置高度。
        ViewGroup.LayoutParams params = dividerView.getLayoutParams();
        params.height = barHeight;
        dividerView.setLayoutParams(params);
        // step2. 设置分割线。
        bottomLine.setBackgroundColor(ifStory ? activity.getResources().getColor(R.color.bai_20) :
                activity.getResources().getColor(R.color.topbar_dividercolor));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each tab case returns early on a fast click, so neither the selection nor the style
        // refresh runs for it.
        switch (v.getId()) {
            case R.id.tabhome:
                if(ClickUtils.isFastClick(v)){
                    return;
                }

                Logger.d("FindStoryFragment", " on click 44444");
                selectHomeTab();
                refreshTabStyle();
                break;
            case R.id.tabfind:
                if(ClickUtils.isFastClick(v)){
                    return;
                }

                selectFindTab();
                refreshTabStyle();
                break;

            case R.id.rl_bottom_upload:
            case R.id.iv_upload:
                if(ClickUtils.isFastClick(v)){
                    return;
                }
                // The tracking log is sent before the auth check, so every accepted upload tap is
                // logged whichever screen opens.
                new EventTrackLogBuilder().action("24").sendLog();
                // Only auth status "1" opens the publish screen; any other value, including null,
                // opens the auth check screen.
                if (!"1".equals(UserManager.getInstance().getAuthStatus())) {
                    Intent intent = new Intent(activity, AuthenCheckActivity.class);
                    activity.startActivity(intent);
                } else {
                    PublishSelectActivity.start(activity, null, null);
                }
                afterUploadClick();

                break;

            case R.id.tabmessage:
                if(ClickUtils.isFastClick(v)){
                    return;
                }

                // Clearing is announced only when the dot was actually showing; selectWallpaperTab
                // hides the dot again regardless.
                if( redPoint!=null && redPoint.getVisibility() == VISIBLE) {
                    hidePopLayout();
                    EventBus.getDefault().post(new RedPointClearedEvent());
                }
                Logger.d("FindStoryFragment", " on click 66666");
                selectWallpaperTab();
                refreshTabStyle();
                break;
            case R.id.tabperson:
                if(ClickUtils.isFastClick(v)){
                    return;
                }
                Logger.d("FindStoryFragment", " on click 77777");
                selectPersonTab();
                refreshTabStyle();
                break;

            case R.id.pop_layout:
                // The popup forwards to the wallpaper tab, which runs its own fast-click check
                // against tabMessage.
                onClick(tabMessage);
                break;
        }
    }

    public PagerType getPagerType() {
        return pagerType;

    }

    @Subscribe
    public void skipToCloudeWallpager(CloudPageEvent skipToMyLikeWallpaper) {
        Logger.d("上报", "skipToMyLikeWallpaper:");
        selectWallpaperTab();
        refreshTabStyle();
    }

    @Subscribe
    public void skipToUserCenter(SkipToUserCenterEvent eventSkipToMyWallpaper) {
        // A null event is ignored; otherwise the account tab is selected, including its login
        // request when logged out.
        if (eventSkipToMyWallpaper != null) {
            eventSkipToMyWallpaper.getPath();
            selectPersonTab();
            refreshTabStyle();
        }
    }

    @Subscribe
    public void skipToFindStory(final SkipToFindStoryEvent eventSkipToFindStory) {
        if (eventSkipToFindStory != null) {
            selectFindTab();
            refreshTabStyle();
            // The tip is shown after the switch so it appears over the story tab.
            ToastUtils.showTip(activity, LanguageUtil.getString("collectGuideTips", R.string.collectGuideTips));
        }

    }

    @Subscribe
    public void skipToHomePage(final SkipToHomePageEvent skipToHomePage) {
        if (skipToHomePage != null) {
            selectHomeTab();
            refreshTabStyle();

            ToastUtils.showTip(activity, LanguageUtil.getString("subscribeGuideTips", R.string.subscribeGuideTips));
        }

    }

    /**
     * Does nothing when the "tagid" query parameter is missing or empty; "isopendetails" defaults
     * to false, which opens TagActivity instead of the in-place image flow.
     */
    public void openTagPage(Uri uri) {
        String tagId = uri.getQueryParameter("tagid");
        boolean isOpenDetails = uri.getBooleanQueryParameter("isopendetails", false);
        if (!TextUtils.isEmpty(tagId)) {
            if (isOpenDetails) {
                TagImgBigImageFlowView tagImgBigImageFlowView = new TagImgBigImageFlowView(activity);
                tagImgBigImageFlowView.bindTagData(activity, null, 0, null, tagId, null, 1, 1, true);
                // The detail flow is shown inside this view's container rather than as a new
                // activity.
                replaceInContainer(tagImgBigImageFlowView);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, TagActivity.class);
                intent.putExtra(TagActivity.EXTRA_TAG_ID, tagId);
                activity.startActivity(intent);
            }
        }
    }

    public void openHomePage() {
        selectHomeTab();
        refreshTabStyle();
    }

    /**
     * Mirrors openTagPage using the "uid" parameter: the detail flow replaces the container
     * content, otherwise PersonalCenterActivity opens with the same uid.
     */
    public void openUserPage(Uri uri) {
        String userId = uri.getQueryParameter("uid");
        boolean isOpenDetails = uri.getBooleanQueryParameter("isopendetails", false);
        if (!TextUtils.isEmpty(userId)) {
            if (isOpenDetails) {
                MyBigImgFlowViewPersonal imgFlowView = new MyBigImgFlowViewPersonal(activity);
                imgFlowView.initWithData(
                        activity,
                        null,
                        0,
                        null,
                        userId,
                        1,
                        true);
                replaceInContainer(imgFlowView);
            } else {
                Intent intent = new Intent(activity, PersonalCenterActivity.class);
                intent.putExtra("uid", userId);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The home icon shrinks to zero on both axes while the refresh icon fades in and spins -360
     * degrees per 1200 ms cycle, repeating with no limit.
     */
    public void playRefreshAnimation() {
        AnimatorSet animSet = new AnimatorSet();
        AnimatorSet.Builder builder = animSet.play(AnimUtils.floatAnim(tabHomeIcon, "scaleX", 1.f, 0.f, 150,
                0)).with(AnimUtils.floatAnim(tabHomeIcon, "scaleY", 1.f, 0.f, 150, 0));
        builder.with(AnimUtils.alphaAnim(refreshIcon, 0.f, 1.f, 150, 100));
        ObjectAnimator animationRotate = AnimUtils.rotationAnim(refreshIcon, 0.0f, -360.0f, 1200, 0);
        animationRotate.setRepeatCount(ValueAnimator.INFINITE);
        builder.with(animationRotate);
        animSet.start();
        // Alpha is forced to 0 after start so the icon stays invisible until its fade-in animator
        // reaches it.
        refreshIcon.setVisibility(VISIBLE);
        refreshIcon.setAlpha(0.f);
    }

    /**
     * Reverses the start animation: the refresh icon fades out while the home icon scales back to
     * 1.
     */
    public void hideRefreshAnimation() {
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(AnimUtils.floatAnim(tabHomeIcon, "scaleX", 0.f, 1.f, 150,
                100)).with(AnimUtils.floatAnim(tabHomeIcon, "scaleY", 0.f, 1.f, 150, 100)).
                with(AnimUtils.alphaAnim(refreshIcon, 1.f, 0.f, 150, 0));
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The icon is set to GONE only once the whole set ends, so the fade-out stays
                // visible until it finishes.
                refreshIcon.setVisibility(GONE);
            }

        });
        animSet.start();

    }

    /**
     * The receiver is unregistered only if the activity is not already destroyed; EventBus and
     * ReleaseManager are released in every case.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        if (broadcastReceiver != null) {
            if (!activity.isDestory()) {
                activity.unregisterReceiver(broadcastReceiver);
            }
        }
        unregisterEventBus();
        ReleaseManager.getInstance().release();
    }

    /**
     * Refresh start and end from the swipe layout drive the home tab's refresh icon.
     */
    @Override
    public void onRefreshStart() {
        playRefreshAnimation();
    }

    @Override
    public void onRefreshEnd() {
        hideRefreshAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, if home is already active only the tab style is applied. Otherwise
        // it goes through onClick so that tab selection and tab style are both applied. The
        // fast-click check applies to that call too.
        if (firstResume) {
            // On the first resume, if home is already active only the tab style is applied;
            // otherwise the view goes through onClick so both tab selection and tab style are
            // applied, with the fast-click check applying to that call too.
            if (pagerType == PagerType.HOME) {
                refreshTabStyle();
            } else {
                onClick(tabHome);
            }
            firstResume = false;
        }
    }

    /**
     * Cache clearing runs before switching, and the switch goes through onClick so it gets the
     * fast-click check and the style refresh.
     */
    private void resetAfterLogout() {
        clearCaches();
        if (pagerType != PagerType.HOME)
            onClick(tabHome);
    }

    /**
     * Only logs pagerType and saves nothing, so a recreated view starts on HOME, the value init
     * sets.
     */
    public void saveState(Bundle outState) {
        Logger.d("FindStoryFragment", "onSaveInstanceState:" + pagerType);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTip(final GuideDialog event) {
        // Guide dialogs arriving while the view is not resumed are dropped, not queued.
        if (isResumed()) {
            activity.showGuideDialog(event);
        }
    }

    /**
     * Resets the cache timestamp to 0 and empties each cached string, with each value written and
     * applied in its own editor.
     */
    private void clearCaches() {
        SharedPreferences prefs = PreferenceUtils.getPreferences(activity.getApplicationContext());
        prefs.edit().putLong(PreferenceKey.INSTANCE.getTimestampKey(), 0L).apply();
        prefs.edit().putString("home_cache", "").apply();
        prefs.edit().putString("person_cache", "").apply();
        prefs.edit().putString("myimg_cache", "").apply();

        prefs.edit().putString("mycollection_cache", "").apply();
        prefs.edit().putString("mycollection_cache2", "").apply();
        prefs.edit().putString("mywallpaper_cache", "").apply();
        prefs.edit().putString("muwallpaper_cache_new", "").apply();
    }

    @Subscribe
    public void getPayResultEvent(PayResultEvent event) {
        // A null event is ignored; otherwise the event's result code is forwarded as the pay
        // switch value.
        if (event != null) {
            queryPayResult(event.getResultCode());
        }
    }

    private void showPayFailed() {
        ToastUtils.show(GarteLinApplication.instance, LanguageUtil.getString("payFailed", R.string.payFailed));
    }

    /**
     * The API object is created once and reused; the stored prePayResult is sent as-is, even if it
     * is still null.
     */
    private void queryPayResult(int paySwitch) {
        if (payOrderApi == null) {
            payOrderApi = new GetPayOrderApi(activity);
        }
        payOrderApi.getPayResultStatus(0, prePayResult, String.valueOf(paySwitch), new HttpCallback<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody data) {
                // status 0 表示成功
                if (data.getStatus() == 0) {
                    ToastUtils.show(GarteLinApplication.instance, LanguageUtil.getString("paySuccess", R.string.paySuccess));
                } else {
                    showPayFailed();
                }
            }

            @Override
            public void onError(ApiException e) {
                showPayFailed();
            }
        });
    }

    /**
     * On success the order is stored for a later queryPayResult and handed to WeChat pay; a null
     * result or an error leaves everything unchanged.
     */
    private void requestPayOrder() {
        if (payOrderApi == null) {
            payOrderApi = new GetPayOrderApi(activity);
        }
        payOrderApi.getPayOrder(0, new HttpCallback<PrePayResult>() {
            @Override
            public void onSuccess(PrePayResult result) {
                if (result != null) {
                    prePayResult = result;
                    WeChatPayHelper.getInstance().pay(activity, result.getResult());
                    Logger.d("weChatPay", "result:" + result.toString());
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }
}
