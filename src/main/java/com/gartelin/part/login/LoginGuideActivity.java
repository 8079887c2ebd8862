/*
 * Runs the login screen in two modes chosen by the fromType extra. With fromType 1 it shows a full
 * page with background, logo, skip link and either a WEIXIN or a phone login panel. Any other
 * value gives a screen that slides in from the bottom and shows only the phone panel. The screen
 * stays registered on EventBus from onCreate to onDestroy and forwards login results, country code
 * picks and SMS countdown events to the panel holders. A debounced global layout listener lifts
 * the content while the soft keyboard is open.
 */
package com.gartelin.part.login;

import com.cyberia.gartelin.eventtracking.ViewId;
import com.cyberia.gartelin.eventtracking.ActionId;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.TopCropImageView;
import com.cyberia.gartelin.haokanugc.guide.GuideActivity;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.haokanugc.main.MainActivity;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickUtils;
import unnamed.CountryCodeEvent;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import com.cyberia.gartelin.event.EventLoginFailed;
import com.cyberia.gartelin.event.EventLoginSuccess;
import unnamed.Logger;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import org.greenrobot.eventbus.Subscribe;
import com.cyberia.gartelin.haokanugc.logincommon.LoginHelper;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.UserState;

public class LoginGuideActivity extends BaseActivity {

    /**
     * Intent extra holding the mode: 1 selects guide mode, and any other value, or the default 0
     * when the extra is absent, selects plain phone login.
     */
    public static String FROM_TYPE_KEY = "key_intent_from_type";
    public static boolean enabled = true;
    private int fromType;

    private View contentView;
    public FaceBookLoginLayoutHolder weixinLayout;
    public PhoneLoginLayoutHolder phoneLayout;
    /**
     * Shared instance from SendMsgTimerCount.getInstance(); its progress reaches this screen only
     * through the tick and finish events handled below.
     */
    public SendMsgTimerCount countdownTimer;

    /**
     * Set to this in onCreate, and many handlers go through it, so they must not run before
     * onCreate.
     */
    public LoginGuideActivity activity;
    private boolean countryCodeChanged;

    /**
     * Both come from intent extras, with jumpToMain defaulting to true, and in non-guide mode they
     * decide where onLoginSucess sends the user.
     */
    private String jumpAction;
    private boolean jumpToMain = true;
    private TopCropImageView bgImage;
    private ImageView logoImage;
    private TextView skipView;
    /**
     * Visible height measured on the previous adjustForKeyboard pass; 0 means nothing has been
     * measured yet.
     */
    private int lastWindowHeight;
    /**
     * Scheme URI handed on to MainActivity; it is read in onCreate and read again on every
     * onResume.
     */
    private Uri pendingUri = null;

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.topbarbgcolor)
                .navigationBarDarkIcon(true, 0.2f)
                .init();
    }

    /**
     * Forwards results to UMShareAPI so the social SDK can finish authorization flows that it
     * started from this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In guide mode, back first closes an open phone panel and returns to the WEIXIN panel; only
     * when the phone panel is not showing does it leave. Other modes leave right away.
     */
    @Override
    public void onBackPressed() {
        if (fromType == 1) {
            if (phoneLayout != null && phoneLayout.rootView != null && phoneLayout.rootView.getVisibility() == View.VISIBLE) {
                activity.phoneLayout.rootView.setVisibility(View.GONE);
                activity.weixinLayout.rootView.setVisibility(View.VISIBLE);
                //隐藏软键盘
                ClickUtils.hideKeyboard(contentView);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void closeActivityAnim() {
        overridePendingTransition(R.anim.activity_retain, R.anim.activity_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With a null intent the defaults stay in place: jumpToMain true, jumpAction null and
        // fromType 0.
        Intent intent = getIntent();
        if (intent != null) {
            jumpToMain = intent.getBooleanExtra("jumpToMain", true);
            jumpAction = intent.getStringExtra("jumpAction");
            fromType = intent.getIntExtra(FROM_TYPE_KEY, 0);
        }
        // The transition is set before super.onCreate; only non-guide mode slides in from the
        // bottom.
        if (fromType != 1) {
            overridePendingTransition(R.anim.activity_in_bottom2top, R.anim.activity_out_top2bottom);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginguide);
        if (fromType == 1) {
            // Each creation in guide mode marks the guide as shown in preferences and logs
            // ACTION_101.
            PreferenceUtils.getPreferences(GarteLinApplication.instance).edit().putBoolean(PreferenceKey.INSTANCE.getLOGIN_GUIDE_SHOWN(), true).apply();
            logAction(ActionId.ACTION_101);
        }

        // Registers only when m(this) is false, so repeated creation does not register twice. It
        // is undone in onDestroy, and the @Subscribe handlers run on the main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pendingUri = getIntent().getParcelableExtra(MainActivity.KEY_SCHEME_URI);
        this.activity = this;
        // countdownTimer and contentView must be set before the listeners and the keyboard watcher
        // below use them.
        countdownTimer = SendMsgTimerCount.getInstance();
        contentView = findViewById(R.id.contentlayout);

        // Fast repeat taps are ignored. In guide mode a background tap only swaps an open phone
        // panel back to the WEIXIN panel. Otherwise it hides the keyboard and calls onBackPressed,
        // which leaves this screen.
        findViewById(R.id.iv_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick(view)) return;
                if (getFromType(LoginGuideActivity.this) == 1) {
                    if (phoneLayout != null && phoneLayout.rootView != null && phoneLayout.rootView.getVisibility() == View.VISIBLE) {
                        activity.phoneLayout.rootView.setVisibility(View.GONE);
                        activity.weixinLayout.rootView.setVisibility(View.VISIBLE);
                        //隐藏软键盘
                        ClickUtils.hideKeyboard(getContentView(LoginGuideActivity.this));
                    }
                } else {
                    ClickUtils.hideKeyboard(getContentView(LoginGuideActivity.this));
                    onBackPressed();
                }

            }
        });
        // Same panel swap in guide mode; in other modes the close button finishes directly without
        // going through onBackPressed.
        findViewById(R.id.iv_login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v)) return;
                if (getFromType(LoginGuideActivity.this) == 1) {
                    if (phoneLayout != null && phoneLayout.rootView != null && phoneLayout.rootView.getVisibility() == View.VISIBLE) {
                        activity.phoneLayout.rootView.setVisibility(View.GONE);
                        activity.weixinLayout.rootView.setVisibility(View.VISIBLE);
                        //隐藏软键盘
                        ClickUtils.hideKeyboard(getContentView(LoginGuideActivity.this));
                    }
                } else {
                    finish();
                }
            }
        });
        bgImage = findViewById(R.id.iv_bg);
        logoImage = findViewById(R.id.logo_92_cloud_wallpaper);
        skipView = findViewById(R.id.tv_skip);

        View weixinView = findViewById(R.id.layout_weixin);
        View phoneView = findViewById(R.id.layout_phone);
        // The holders wrap the two panel views and receive this activity, so they can call back
        // into it.
        weixinLayout = new FaceBookLoginLayoutHolder(this, weixinView);
        phoneLayout = new PhoneLoginLayoutHolder(this, phoneView);
        // Waits for the phone panel's first layout pass, then removes itself so it runs only once,
        // and starts the keyboard watcher.
        phoneLayout.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                phoneLayout.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                watchKeyboardLayout();
            }
        });

        // Attaches the prompt helper to the decor view. Its footer callbacks are empty and
        // isFooterPrompt reports false.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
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
            public void onPromptClick(int state) {
            }

            @Override
            public void showFooterNoMore() {
            }

            @Override
            public void showFooterError() {
            }
        });
        // Guide mode first shows the WEIXIN panel. The install check below then keeps it only when
        // UMShareAPI finds the WEIXIN client installed, and otherwise falls back to the phone
        // panel.
        if (fromType == 1) {
            weixinView.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.GONE);
            Logger.d("login", "fromType:" + fromType);
            bgImage.setImageResource(R.drawable.logo_login_guide_bg);
            logoImage.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.VISIBLE);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logAction(ActionId.ACTION_103);
                    exitToGuide();
                }
            });
            //是否安装微信
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                weixinView.setVisibility(View.VISIBLE);
                phoneView.setVisibility(View.GONE);
                Logger.d("login", "222222222 fromType:" + fromType);
            } else {
                weixinView.setVisibility(View.GONE);
                phoneView.setVisibility(View.VISIBLE);
                Logger.d("login", "3333333333 fromType:" + fromType);
            }


        } else {
            // Non-guide mode shows only the phone panel over a transparent background, with the
            // logo and skip link hidden.
            Logger.d("login", "44444444 fromType:" + fromType);
            weixinView.setVisibility(View.GONE);
            phoneView.setVisibility(View.VISIBLE);
            bgImage.setImageResource(R.color.transparent);
            logoImage.setVisibility(View.GONE);
            skipView.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs with the guarded register in onCreate, so the subscriber is always removed when the
     * screen is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears the loading prompt and shows the failure message from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed event) {
        dismissAllPromptLayout();
        ToastUtils.show(activity, event.msg);
    }

    /**
     * Clears the loading prompt, then binds the push alias to the current user id, but only when
     * that id is non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess event) {
        dismissAllPromptLayout();
        if (!TextUtils.isEmpty(UserManager.getInstance().userId)) {
            PushAgent.getInstance(this).setAlias(UserManager.getInstance().userId, "uid", new UTrack.ICallBack() {
                @Override
                public void onMessage(final boolean b, final String s) {
                    Logger.d("PushAgent", "b = " + b + " , s = " + s);
                }
            });
        }

        Logger.d("test", "EventLoginSuccess");
        if (fromType == 1) {
            // In guide mode, only a NORMAL_USER state logs ACTION_102 and moves on to the guide;
            // any other state stays on this screen.
            if (GarteLinApplication.userState == UserState.NORMAL_USER) {
                logAction(ActionId.ACTION_102);
                exitToGuide();
            }
        } else {
            // Starts MainActivity with login=true and any pending URI. The onBackPressed that
            // follows takes the non-guide branch, so it closes this screen.
            if (jumpToMain) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("login", true);
                if (pendingUri != null) {
                    intent.putExtra(MainActivity.KEY_SCHEME_URI, pendingUri);
                }
                startActivity(intent);
                onBackPressed();
            } else {
                // A jumpAction of "login" returns RESULT_OK to the caller; any other value,
                // including null, leaves without setting a result.
                if ("login".equals(jumpAction)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Refreshes pendingUri from the current intent each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getIntent() != null) {
            Logger.d("handleScheme", "login getIntent!=null");
            pendingUri = getIntent().getParcelableExtra(MainActivity.KEY_SCHEME_URI);
        }
    }

    /**
     * Ignores a null event. Otherwise it marks countryCodeChanged and passes the picked country
     * code and phone code to the phone panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(CountryCodeEvent eventCountryCode) {
        if (eventCountryCode != null && phoneLayout != null) {
            countryCodeChanged = true;
            phoneLayout.onSetPhoneCode(eventCountryCode.getCountryInfo().countryCode, eventCountryCode.getCountryInfo().phoneCode);
        }
    }

    /**
     * Clears any prompt that is still showing whenever the screen becomes visible again.
     */
    @Override
    public void onStart() {
        super.onStart();
        dismissAllPromptLayout();
    }

    /**
     * Countdown events are forwarded only once the phone panel exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeFinsh(SendMsgTimerCount.EventSendMsgTimerFinish event) {
        if (phoneLayout != null) {
            phoneLayout.onFinsh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTick(SendMsgTimerCount.EventSendMsgTimerTick event) {
        if (phoneLayout != null) {
            phoneLayout.onTick(event.millisUntilFinished);
        }
    }

    /**
     * Static accessors let code outside an instance method, such as the anonymous listeners in
     * this class, reach private state and methods.
     */
    public static int getFromType(LoginGuideActivity loginGuideActivity) {
        return loginGuideActivity.fromType;
    }

    public static View getContentView(LoginGuideActivity loginGuideActivity) {
        return loginGuideActivity.contentView;
    }

    public static void watchKeyboardLayoutFor(LoginGuideActivity loginGuideActivity) {
        loginGuideActivity.watchKeyboardLayout();
    }

    public static void logActionFor(LoginGuideActivity loginGuideActivity, String str) {
        loginGuideActivity.logAction(str);
    }

    public static void exitToGuideFor(LoginGuideActivity loginGuideActivity) {
        loginGuideActivity.exitToGuide();
    }

    public static Runnable getLayoutRunnable(LoginGuideActivity loginGuideActivity) {
        return loginGuideActivity.layoutRunnable;
    }

    public static void adjustForKeyboardFor(LoginGuideActivity loginGuideActivity) {
        loginGuideActivity.adjustForKeyboard();
    }

    /**
     * Each global layout cancels any pending layoutRunnable and posts it again 80 ms later, so a
     * burst of layouts produces a single adjustForKeyboard pass once they stop. Exceptions are
     * printed and swallowed, and nothing happens while contentView is null.
     */
    private void watchKeyboardLayout() {
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        getContentView(LoginGuideActivity.this).removeCallbacks(getLayoutRunnable(LoginGuideActivity.this));
                        getContentView(LoginGuideActivity.this).postDelayed(getLayoutRunnable(LoginGuideActivity.this), 80L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Kept as a single instance so removeCallbacks can cancel the earlier post of the same
     * runnable.
     */
    private Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            adjustForKeyboard();
        }
    };


    /**
     * Height of the window area that system bars and the keyboard leave visible, from
     * getWindowVisibleDisplayFrame.
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    /**
     * Asks LoginHelper for the platform profile; ThirdPartyLoginListener then carries out the
     * server login with it.
     */
    private void startThirdPartyLogin(LoginModel.TempAccountAction accountAction, SHARE_MEDIA media, final String flag) {
        LoginHelper.getThirdPartInfo(this, media,
                new ThirdPartyLoginListener(this, accountAction, flag));
    }

    /**
     * Sends a tracking event for VIEWID_67 with the given action id.
     */
    private void logAction(String from) {
        new EventTrackLogBuilder()
                .viewId(ViewId.VIEWID_67)
                .action(from)
                .sendLog();
    }

    /**
     * Acts only when the visible height has changed and an earlier height exists, so the first
     * pass only records a height. The keyboard counts as open when the hidden part is more than a
     * quarter of the root height. With root 2000 px and visible 1200 px, the difference is 800,
     * which is above 500, so the margin becomes 145 dp. At 1900 px visible the difference is only
     * 100, so the margin resets to 0. contentView's layout params must be
     * FrameLayout.LayoutParams.
     */
    private void adjustForKeyboard() {
        int windowHeight = getVisibleHeight();
        if (windowHeight != lastWindowHeight && lastWindowHeight != 0) {
            View rootView = contentView.getRootView();// activity的根视图
            int rootHeight = rootView.getHeight();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();

            int heightDiff = rootHeight - windowHeight;

            if (heightDiff > rootHeight / 4) { //显示了输入框
                lp.bottomMargin = DensityUtils.dp2px(LoginGuideActivity.this, 145.0f);
            } else {
                lp.bottomMargin = 0;
            }
            contentView.requestLayout();
        }
        lastWindowHeight = windowHeight;
    }

    /**
     * Opens GuideActivity and finishes this screen, so back does not return here.
     */
    private void exitToGuide() {
        GuideActivity.start(this);
        finish();
    }


    /**
     * Public wrapper around startThirdPartyLogin.
     */
    public void loginWithThird(LoginModel.TempAccountAction accountAction, final SHARE_MEDIA media, final String flag) {
        startThirdPartyLogin(accountAction, media, flag);
    }

    /**
     * In guide mode this hides the phone panel and shows the WEIXIN panel. Otherwise it goes back
     * and hides the keyboard of the phone panel.
     */
    public void showPhoneLoginLayout() {
        if (fromType == 1) {
            activity.phoneLayout.rootView.setVisibility(View.GONE);
            activity.weixinLayout.rootView.setVisibility(View.VISIBLE);
        } else {
            activity.onBackPressed();
            //隐藏软键盘
            ClickUtils.hideKeyboard(findViewById(R.id.layout_phone));
        }
    }

    /**
     * Starts MainActivity carrying any pending URI. Unlike onLoginSucess, it neither adds the
     * login extra nor closes this screen.
     */
    public void startMainActivity(String flag, String name) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (pendingUri != null) {
            intent.putExtra(MainActivity.KEY_SCHEME_URI, pendingUri);
        }
        activity.startActivity(intent);
    }

}
