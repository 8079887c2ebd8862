package com.cyberia.gartelin.haokanugc.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.basedetailpage.TopBarTextView;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;
import com.cyberia.gartelin.haokanugc.pirvateletter.PrivateLetterActivity;
import com.cyberia.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.cyberia.gartelin.haokanugc.story.view.StoryDetailView;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.LanguageUtil;
import unnamed.Logger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.PreferenceUtils;
import org.greenrobot.eventbus.Subscribe;
import com.cyberia.gartelin.event.EventUnReadPrivateLetter;
import unnamed.UserManager;
import com.cyberia.gartelin.event.EventLoginSuccess;

/**
 * 自定义view -- 首页视图，无效代码
 */
@Deprecated
public class HomePage extends BaseCustomView implements View.OnClickListener{


    /**
     * Always 2; the constructor is the only place that assigns it.
     */
    private final int flowType;
    /**
     * Time of the last login that cleared the pending flag. It starts at 0, so the first
     * non-pending login is never inside the 2-second window.
     */
    private long lastLoginTime;
    private BaseActivity activity;

    public HomePage(@NonNull Context context) {
        this(context, null);
    }
    public void refresh(boolean showDialog) {

    }

    public ViewPager viewPager;
    public FollowFlowPage followPage;
    public BigImageFlowBaseView currentView;
    private TopBarTextView followedTab, recommendTab;
    private TextView redPoint;
    private TextView privateLetterPop;
    private TextView refreshPop, findPop;
    private ImageButton findFriendButton;

    private int tabIndex;

    /**
     * The pending-login task uses this to replay the click on the same button after login.
     */
    public static ImageButton getFindFriendButton(HomePage homePage) {
        return homePage.findFriendButton;
    }

    // Shows the private letter hint once; hiding a visible hint marks it as seen
    private void updatePrivateLetterPop(boolean show) {
        SharedPreferences sp = PreferenceUtils.getDefaultSharedPreferences(activity);
        if (show) {
            // Defaults to true, so the hint keeps showing until it has been hidden once.
            boolean valid = sp.getBoolean("popprivate", true);
            if(valid) privateLetterPop.setVisibility(VISIBLE);
        } else {
            // The "seen" flag is written only when the hint was actually on screen.
            if(privateLetterPop.getVisibility()== VISIBLE) {
                sp.edit().putBoolean("popprivate", false).apply();
                privateLetterPop.setVisibility(GONE);
            }
        }
    }

    public HomePage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flowType = 2;
        // Only inflates the layout. The child views stay unbound until setup runs.
        LayoutInflater.from(context).inflate(R.layout.cv_homepage, this, true);
    }

    @Override
    public void onDestory() {
        // Matches the registration done in setup.
        EventBus.getDefault().unregister(this);
        super.onDestory();
    }

    @Override
    public void onViewReady() {
        if (null != currentView) {
            currentView.onViewReady();
        }
    }

    public void onTabReselected() {
        if (null != currentView) {
            currentView.scrollToTop();
        }
    }

    public void setCurrentView(BigImageFlowBaseView view) {
        currentView = view;
    }

    /**
     * Must run before any click, lifecycle or event handler, because those read views and the
     * activity that are assigned only here.
     */
    public void setup(BaseActivity activity) {
        this.activity = activity;
        Logger.debug("pagerAdapter", "init:" + this.getClass().getSimpleName());

        // Guards against registering twice if setup is called again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        redPoint = (TextView) findViewById(R.id.enterpirvate_redpoint);
        findViewById(R.id.iv_privateletterenter).setOnClickListener(this);

        followedTab = (TopBarTextView) findViewById(R.id.followed);
        followedTab.setText(LanguageUtil.getString("subscribe", R.string.subscribe));
        recommendTab = (TopBarTextView) findViewById(R.id.recommend);
        recommendTab.setText(LanguageUtil.getString("jingPin", R.string.jingPin));
        privateLetterPop = (TextView) findViewById(R.id.pop_privateletter);
        privateLetterPop.setText(LanguageUtil.getString("chatWithFriends", R.string.chatWithFriends));
        findPop = (TextView) findViewById(R.id.pop_find);
        findPop.setText(LanguageUtil.getString("photoAllThere", R.string.photoAllThere));
        refreshPop = (TextView) findViewById(R.id.pop_refresh);
        refreshPop.setText(LanguageUtil.getString("clickFastRefesh", R.string.clickFastRefesh));

        findFriendButton = (ImageButton) findViewById(R.id.find_friend);
        privateLetterPop.setOnClickListener(this);
        findPop.setOnClickListener(this);
        refreshPop.setOnClickListener(this);
        followedTab.setOnClickListener(this);
        recommendTab.setOnClickListener(this);
        findFriendButton.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        followPage = findViewById(R.id.follow_page);
        followPage.initFlow(activity);

        // The follow page is the starting current view, so lifecycle and reselect calls go to it.
        currentView = followPage;
    }

    public void loadGroup(String groupId,String extandText){
        if (followPage != null) {
            followPage.setGroupId(groupId,extandText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuessful(EventLoginSuccess event) {
        if (event != null) {
            Logger.debug("DetailPageBaseView", "loginSuessful  4444444444");
            // A login that was pending is consumed here: the flag is cleared and the time is
            // recorded, without reloading.
            if (AppConfig.instance.isLoginPending()) {
                AppConfig.instance.setLoginPending(false);
                lastLoginTime = System.currentTimeMillis();
                return;
            }

            // Reloads only when more than 2000 ms have passed since that pending login and the
            // login type is not 1. For example, an event 1500 ms later is ignored, while one 2500
            // ms later calls onViewReady.
            if(System.currentTimeMillis() - lastLoginTime > 2 * 1000 && event.userType != 1) {
                Logger.debug("DetailPageBaseView", "loginSuessful  4444444444 2222222");
                onViewReady();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Rapid repeated clicks on the same view are dropped.
        if (ClickUtils.isFastClick(v)) return;

        switch (v.getId()) {
            case R.id.find_friend:
                // Without a token the click is stored as a pending task so it can run again after
                // login, then the login screen opens.
                if(TextUtils.isEmpty(UserManager.getInstance().token)) {
                    GarteLinApplication.pendingTask = (() -> {
                        onClick(getFindFriendButton(HomePage.this));
                    });
                    Intent i = new Intent(getContext(), LoginGuideActivity.class);
                    getContext().startActivity(i);
                } else {
                    Intent i = new Intent(activity, RecommendPersonActivity.class);
                    activity.startActivity(i);
                }
                break;
            case R.id.pop_privateletter:
                updatePrivateLetterPop(false);
                break;
            case R.id.iv_privateletterenter:
                // The red point and the hint are cleared before the login check, so they go away
                // even when login is still needed.
                redPoint.setVisibility(GONE);
                updatePrivateLetterPop(false);
                if(TextUtils.isEmpty(UserManager.getInstance().token)) {
                    GarteLinApplication.pendingTask = (() -> {
                        onClick(v);
                    });
                    Intent intent = new Intent(activity, LoginGuideActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, PrivateLetterActivity.class);
                    activity.startActivity(intent);
                    // The tracking event is sent only when the letter screen actually opens.
                    new EventTrackLogBuilder().action("17").sendLog();
                }
                break;
            case R.id.pop_refresh:
                refresh(false);
                break;
            default: break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        currentView.onPause();
        if (currentView != null) {
            // A story detail on top of the flow is paused as well as the flow itself.
            BaseCustomView top = (BaseCustomView) currentView.getContainer().getTopView();
            if (top instanceof StoryDetailView) {
                top.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentView != null) {
            // On resume, only one of the two is resumed: the story detail if it is on top,
            // otherwise the flow.
            BaseCustomView top = (BaseCustomView) currentView.getContainer().getTopView();
            if (top instanceof StoryDetailView) {
                top.onResume();
            } else {
                currentView.onResume();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadPrivateLetterRedPoint(EventUnReadPrivateLetter event) {
        // Counts of 1 to 99 are shown as-is and anything larger as "99+". For example, 7 shows "7"
        // and 150 shows "99+". Zero or less hides the point.
        if (event.count > 0) {
            redPoint.setVisibility(VISIBLE);
            if (event.count <= 99)
                redPoint.setText("" + event.count);
            else redPoint.setText("99+");
        } else {
            redPoint.setVisibility(GONE);
        }
    }
}
