/*
 * Base activity that every page extends. It wires each page into shared app services: the event
 * bus, a screen and home-key receiver, the activity stack, page-view and stay-time reports, and
 * lazily built loading, setting, tip, policy and upload dialogs. Lifecycle callbacks drive this
 * state: onCreate registers, onResume records the start time and marks the page visible, onPause
 * reports time on the page, and onDestroy releases and unregisters. Bus events from other pages
 * (lock-screen configuration, tips, schemes, guide login) arrive on the main thread, and most act
 * only when this page is the current or visible one. Background work reaches the Base92Callbacks
 * helper through a main-looper handler.
 */
package com.gartelin.pictorial.ninetwo.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftDBUploadBean;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.http.WorkManagerWrapper;
import com.gartelin.pictorial.ninetwo.events.EventConfigLockScreen;
import com.gartelin.pictorial.ninetwo.events.EventOpenLiveServiceResult;
import com.gartelin.pictorial.ninetwo.events.EventSchemePageInsideApp;
import com.gartelin.pictorial.ninetwo.events.EventShowGuideLoginDialog;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.events.EventSkipToMyCloudeWallpaper;
import com.gartelin.pictorial.ninetwo.events.EventUpdateDatasEnd;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.livewallpaper.GartelinLiveServiceOpenActivity;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;
import com.gartelin.pictorial.ui.MagazineWebviewActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityResultDispatcher;
import unnamed.ActivityStack;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AppContext;
import unnamed.AppFlags;
import unnamed.DebugLog;
import unnamed.GuideLoginDialog;
import unnamed.IntervalHelper;
import unnamed.LifecycleBinder;
import unnamed.LiveServiceConfig;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.LogUtil;
import unnamed.MainHandlerHolder;
import unnamed.PageHelper;
import unnamed.PageState;
import unnamed.UserPolicyDialog;
import unnamed.Prefs;
import unnamed.ReminderDialogAsk;
import unnamed.ReminderDialogDay;
import unnamed.ReminderDialogHour;
import unnamed.ReminderDialogOff;
import unnamed.ReportEventBuilder;
import unnamed.ReportManager;
import unnamed.SchemeHelper;
import unnamed.ScreenStateManager;
import unnamed.SettingDialog;
import unnamed.StrategyManager;
import unnamed.ShowMode;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.TipManager;
import unnamed.ToastUtil;
import unnamed.TrackingManager;
import unnamed.UserManager;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class Base92Activity extends AppCompatActivity {
    /**
     * Assigned once in the static block below; used as the log tag by isCurrentActivity and
     * onActivityResult.
     */
    public static final String TAG;
    /**
     * Static and shared by all pages. Each onResume overwrites it with the resuming page's simple
     * class name, so it names the page resumed most recently.
     */
    public static String currentPageName;
    /**
     * Static and created only once, from whichever page first reaches onCreate. Every later page
     * then reuses that same instance.
     */
    public static PageHelper pageHelper;

    /* Message codes dispatched through the main handler to the callbacks. */
    public static final int MSG_START = 0;
    public static final int MSG_FINISH = 1;
    public static final int MSG_FAIL = 2;
    public static final int MSG_PAUSE = 3;
    public static final int MSG_CANCEL = 4;

    public TipManager tipManager;
    /**
     * Set to true in onDestroy before unregistering, and read through isActivityDestroyed and
     * isActivityClosed. It is volatile, so a reader on another thread sees the write without extra
     * locking.
     */
    public volatile boolean destroyed;
    public BaseViewContainer viewContainer;
    /**
     * True between onResume and onPause. showTip uses it so that only a page the user can see
     * opens tips.
     */
    public boolean pageVisible;
    public UserPolicyDialog policyDialog;
    /**
     * Wall-clock milliseconds of the last onResume. It stays 0 until the first resume, and onPause
     * reports no stay time while it is 0.
     */
    public long resumeTime;
    /**
     * Seconds the page was shown, computed in onPause and sent by reportPageEnd.
     */
    public long stayDuration;
    public LoadingDialog loadingDialog;
    /**
     * Created in onCreate only if it is still null. getWeakActivity returns null before that
     * point.
     */
    public WeakReference<Base92Activity> activityRef;
    public PageState pageState;
    public View contentView;
    /**
     * Declared as LoadingDialog but filled with a SettingDialog by getSettingDialog the first time
     * it is asked for.
     */
    public LoadingDialog settingDialog;
    public boolean darkMode;
    /**
     * The helper the handler forwards start, finish, fail, pause and cancel messages to. Every
     * dispatch checks for null, so messages that arrive before setup or after it is replaced with
     * null are dropped.
     */
    public Base92Callbacks callbacks;
    public Dialog draftDialog;
    public TextView draftTipsView;
    public LinearLayout draftButtons;
    public TipsType tipsType;
    public UploadBean uploadBean;
    public Dialog stopUploadDialog;
    public View stopUploadView;
    public boolean extraFlag = false;
    public String className = getClass().getName();
    /**
     * Shared by configLockScreen, onActivityResult and configLockScreenEnd. A reminder dialog
     * opens only when this flag and the flag on the end event are both true.
     */
    public boolean showCloudSuccessTip = false;
    /**
     * Static and weak, so pages share it without keeping the event alive. It holds the last
     * guide-login event that was shown, and showGuideLoginDialog compares against it by identity.
     */
    private static WeakReference<EventShowGuideLoginDialog> lastGuideLoginEvent = new WeakReference<>(null);

    /**
     * Registered twice in registerScreenReceiver and unregistered in onDestroy. It turns
     * screen-off and home or recent-apps presses into PageFactory.onAppLeave calls. Each
     * registered page has its own receiver, so each one reacts to the same broadcast.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public final String reasonKey = "reason";

        public final String homeKeyReason = "homekey";

        public final String recentAppsReason = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                // Screen off calls onAppLeave(0). It is skipped when SchemeHelper.shouldSkip says
                // so for this page, and any exception is printed and swallowed.
                case "android.intent.action.SCREEN_OFF":
                    try {
                        if (SchemeHelper.shouldSkip(Base92Activity.this)) {
                            return;
                        }
                        new PageFactory().onAppLeave(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // This system broadcast fires for many reasons. Only the reason extras matched
                // below count as leaving the app, and they call onAppLeave(1).
                case "android.intent.action.CLOSE_SYSTEM_DIALOGS":
                    String stringExtra = intent.getStringExtra("reason");
                    if (!TextUtils.equals(stringExtra, "homekey") && !TextUtils.equals(stringExtra, "recentapps")) {
                        break;
                    }
                    try {
                        if (SchemeHelper.shouldSkip(Base92Activity.this)) {
                            return;
                        }
                        new PageFactory().onAppLeave(1);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    break;
                case "android.intent.action.SCREEN_ON":
                case "android.intent.action.USER_PRESENT":
                // Screen on, user present and any other action fall through with no effect; no
                // filter in registerScreenReceiver matches them anyway.
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START:
                    if (Base92Activity.this.callbacks != null) {
                        Base92Activity.this.callbacks.start();
                    }
                    return;
                case MSG_FINISH:
                    if (Base92Activity.this.callbacks != null) {
                        Base92Activity.this.callbacks.finish();
                    }
                    return;
                case MSG_FAIL:
                    if (Base92Activity.this.callbacks != null) {
                        Base92Activity.this.callbacks.fail();
                    }
                    return;
                case MSG_PAUSE:
                    if (Base92Activity.this.callbacks != null) {
                        Base92Activity.this.callbacks.pause();
                    }
                    return;
                case MSG_CANCEL:
                    if (Base92Activity.this.callbacks != null) {
                        Base92Activity.this.callbacks.cancel();
                    }
                    return;
                default:
                    return;
            }
        }
    };

    public View maskView = null;
    public boolean maskShown = false;
    /**
     * Guards hideMaskView against starting a second fade while one is running. The end listener
     * clears it.
     */
    public boolean maskAnimating = false;

    static {
        TAG = "Base92Activity";
    }

    public enum TipsType {
        TIPS_SAVE,
        TIPS_DELETE
    }

    public interface PolicyCallback {
        void onAgree();

        void onDisagree();
    }

    /**
     * Update listener for the fade in hideMaskView; it copies the animator's current value (1.0
     * down to 0.0) onto the mask's alpha.
     */
    private void onMaskAlphaUpdate(ValueAnimator valueAnimator) {
        this.maskView.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }

    private void onStopUploadRootClick(View view) {
        this.stopUploadDialog.dismiss();
    }

    private void onStopUploadCancelClick(View view) {
        this.stopUploadDialog.dismiss();
    }

    private void onDraftRootClick(View view) {
        this.draftDialog.dismiss();
    }

    private void onDraftCancelClick(View view) {
        this.draftDialog.dismiss();
    }

    private void showLockSetSuccess() {
        ToastUtil.show(getApplicationContext(), getString(R.string.set_success_lock));
    }

    private void showLauncherSetSuccess() {
        ToastUtil.show(getApplicationContext(), getString(R.string.set_success_launcher));
    }

    private void releaseCallbacks() {
        Base92Callbacks base92Callbacks = this.callbacks;
        if (base92Callbacks != null) {
            base92Callbacks.release();
        }
    }

    /**
     * Confirm action of the stop-upload dialog. It runs the runnable given to the latest
     * showStopUploadDialog call, if there is one, and then dismisses the dialog.
     */
    private void onStopUploadClick(Runnable runnable, View view) {
        if (runnable != null) {
            runnable.run();
        }
        this.stopUploadDialog.dismiss();
    }

    /**
     * Click handler for the policy dialog. Confirm stores agreement both in AppFlags and in
     * preferences, dismisses the dialog and calls onAgree. Views with other ids do nothing.
     */
    private void onPolicyClick(PolicyCallback policyCallback, View view) {
        if (view.getId() == R.id.btn_confirm) {
            AppFlags.policyAgreed = true;
            Prefs.putBoolean(AppContext.get(), Prefs.KEY_POLICY, true);
            this.policyDialog.dismiss();
            policyCallback.onAgree();
        }
        // The close button stores false in both places and calls onDisagree. It does not dismiss
        // the dialog itself.
        if (view.getId() == R.id.tv_close_policy) {
            AppFlags.policyAgreed = false;
            Prefs.putBoolean(AppContext.get(), Prefs.KEY_POLICY, false);
            policyCallback.onDisagree();
        }
    }

    /**
     * Every report helper attaches getPageName, so a subclass that overrides getPageSimpleName
     * changes the page name on all of its events.
     */
    public void reportEventWithLabel(String event, String label) {
        ReportManager.getInstance().report(new ReportEventBuilder().setLabel(label).setEvent(event).setPage(getPageName()).build());
    }

    /** A click on this page, reported with the clicked thing's label. */
    public void reportPageClick(String label) {
        reportEventWithLabel("click", label);
    }

    public void reportEventWithValue(String event, String value) {
        ReportManager.getInstance().report(new ReportEventBuilder().setEvent(event).setPage(getPageName()).setValue(value).build());
    }

    /**
     * Called from onResume. A page whose name resolves to an empty string sends no page view.
     */
    public void reportPageView() {
        if (TextUtils.isEmpty(getPageName())) {
            return;
        }
        ReportManager.getInstance().reportPageView(new ReportEventBuilder().setPage(getPageName()).build());
    }

    public void initViews() {
    }

    /**
     * Types 5, 7, 3, 27, 41 and 39 pass true to TipManager.show, and any other type passes false.
     * For example, type 27 gives show(true, 27) and type 2 gives show(false, 2).
     */
    public final void realShowGuideDialog(@NonNull EventShowTip eventShowTip) {
        if (eventShowTip.getCloudTipsType() == 5 || eventShowTip.getCloudTipsType() == 7 || eventShowTip.getCloudTipsType() == 3 || eventShowTip.getCloudTipsType() == 27 || eventShowTip.getCloudTipsType() == 41 || eventShowTip.getCloudTipsType() == 39) {
            getTipManager().show(true, eventShowTip.getCloudTipsType());
        } else {
            getTipManager().show(false, eventShowTip.getCloudTipsType());
        }
    }

    public void refreshStatusBar() {
        applyStatusBar();
    }

    /**
     * The isRegistered check makes repeat calls harmless; EventBus would otherwise reject a second
     * register of the same subscriber.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Two registrations with separate filters but the same receiver, each limited by the named
     * permission. The single unregisterReceiver in onDestroy removes both of them.
     */
    public void registerScreenReceiver() {
        registerReceiver(this.screenReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"), "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null, 4);
        registerReceiver(this.screenReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"), "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null, 4);
    }

    public final void releaseViews() {
    }

    /**
     * When the binder is released, the callbacks helper is released too. A null binder is ignored.
     */
    public void bindLifecycle(LifecycleBinder lifecycleBinder) {
        if (lifecycleBinder != null) {
            lifecycleBinder.setOnReleaseListener(() -> releaseCallbacks());
        }
    }

    public void setViewContainer(BaseViewContainer baseViewContainer) {
        this.viewContainer = baseViewContainer;
    }

    public void onPageResumed() {
    }

    public void setExtraFlag(boolean extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * With a null context, nothing is built and any existing callbacks stay in place.
     */
    public void setupCallbacks(Context context, ViewGroup viewGroup, Base92Callbacks.Callback callback) {
        if (context != null) {
            this.callbacks = new Base92Callbacks(context, viewGroup, callback);
        }
    }

    public void setCallbacks(Base92Callbacks base92Callbacks) {
        this.callbacks = base92Callbacks;
    }

    // The names the pages call the prompt set-up, the page states (0 loading, 1 content, 2 data
    // error, 3 no content, 4 network error) and the destroyed check by.
    public void initGuide(Context context, View view, Base92Callbacks.Callback callback) {
        setupCallbacks(context, (ViewGroup) view, callback);
    }

    public void initGuideHelper(Context context, ViewGroup viewGroup, Base92Callbacks.Callback callback) {
        setupCallbacks(context, viewGroup, callback);
    }

    public void initPageStateHelper(Context context, ViewGroup viewGroup, Base92Callbacks.Callback callback) {
        setupCallbacks(context, viewGroup, callback);
    }

    public void postGuideEventZero() {
        postStart();
    }

    public void postGuideEventOne() {
        postFinish();
    }

    public void postGuideEventTwo() {
        postFail();
    }

    public void postGuideEventThree() {
        postPause();
    }

    public void postGuideEventFour() {
        postCancel();
    }

    /**
     * True once onDestroy has run or once finish has been called, whichever comes first.
     */
    public boolean isActivityClosed() {
        return isActivityDestroyed() || isFinishing();
    }

    /**
     * Builds the dialog on first use. If it is already showing, the call returns without touching
     * the listener.
     */
    public void showStopUploadDialog(final Runnable runnable) {
        if (this.stopUploadDialog == null) {
            initStopUploadDialog();
        } else if (this.stopUploadDialog.isShowing()) {
            return;
        }
        // The confirm listener is replaced on every call, so the latest runnable is the one that
        // runs.
        this.stopUploadView.setOnClickListener(view -> onStopUploadClick(runnable, view));
        this.stopUploadDialog.show();
    }

    public void applyFadeOutTransition() {
        overridePendingTransition(R.anim.activity_retain, R.anim.activity_fade_out);
    }

    /**
     * This and the other post methods start a new thread only to send one message to the
     * main-looper handler. The callback therefore runs later on the UI thread, even when the
     * caller is already on it. Two posts made back to back use separate threads, so their messages
     * may arrive in either order.
     */
    public void postFail() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message message = Message.obtain();
                message.what = MSG_FAIL;
                if (Base92Activity.this.handler != null) {
                    Base92Activity.this.handler.sendMessage(message);
                }
            }
        }.start();
    }

    public void postFinish() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message message = Message.obtain();
                message.what = MSG_FINISH;
                if (Base92Activity.this.handler != null) {
                    Base92Activity.this.handler.sendMessage(message);
                }
            }
        }.start();
    }

    public void handleUpload(UploadBean uploadBean) {
    }

    public BaseViewContainer getViewContainer() {
        return this.viewContainer;
    }

    public void uploadDrafts(ArrayList<DraftDBUploadBean> arrayList, onDataResponseListener<Object> apiCallback) {
    }

    /**
     * Lazily created and then reused for the life of the page.
     */
    public TipManager getTipManager() {
        if (this.tipManager == null) {
            this.tipManager = new TipManager(this);
        }
        return this.tipManager;
    }

    /**
     * Null events and tip type 1 show nothing; every other type goes on to realShowGuideDialog.
     */
    public void showTipIfNeeded(EventShowTip eventShowTip) {
        if (eventShowTip == null) {
            return;
        }
        if (eventShowTip.getCloudTipsType() == 1) {
            return;
        }
        realShowGuideDialog(eventShowTip);
    }

    public LoadingDialog getSettingDialog() {
        if (this.settingDialog == null) {
            this.settingDialog = new SettingDialog(this);
        }
        return this.settingDialog;
    }

    public void postStart() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message message = Message.obtain();
                message.what = MSG_START;
                if (Base92Activity.this.handler != null) {
                    Base92Activity.this.handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Lazily created. Both showLoading and the lock-screen handlers share this one instance, so a
     * message set by configLockScreen stays on it for later shows.
     */
    public LoadingDialog getLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        return this.loadingDialog;
    }

    /** Shows the page's loading dialog (a request is running). */
    public void showLoading() {
        // Does not show on a finishing page, and does not show twice.
        if (!isFinishing() && !getLoadingDialog().isShowing()) {
            getLoadingDialog().show();
        }
    }

    public void dismissLoading() {
        // Unlike showLoading, this reads the field directly, so it never creates a dialog just to
        // dismiss it.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /** Whether the loading dialog is up (pages ignore some taps meanwhile). */
    public boolean isLoading() {
        return this.loadingDialog != null && this.loadingDialog.isShowing();
    }

    public void postCancel() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message message = Message.obtain();
                message.what = MSG_CANCEL;
                if (Base92Activity.this.handler != null) {
                    Base92Activity.this.handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Defaults to the simple class name through getPageSimpleName, which is what every report
     * method sends.
     */
    public String getPageName() {
        return getPageSimpleName();
    }

    /** The name this page reports under; pages override it with their tracker name. */
    public String getPageSimpleName() {
        return getClass().getSimpleName();
    }

    /** This page, for the pages' own inner classes. */
    public Base92Activity getThisPage() {
        return this;
    }

    public Base92Activity getActivity() {
        return this;
    }

    public void postPause() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message message = Message.obtain();
                message.what = MSG_PAUSE;
                if (Base92Activity.this.handler != null) {
                    Base92Activity.this.handler.sendMessage(message);
                }
            }
        }.start();
    }

    public View getTopOverlayView() {
        return null;
    }

    /**
     * Flags the policy dialog as showing in LiveServiceConfig before showing it; onScheme clears
     * that flag again. Each call builds a new dialog and overwrites the reference, so
     * dismissPolicyDialog reaches only the newest one.
     */
    public void showPolicyDialog(final PolicyCallback policyCallback) {
        LiveServiceConfig.INSTANCE.setPolicyShowing(true);
        UserPolicyDialog policyDialog = new UserPolicyDialog(this, view -> onPolicyClick(policyCallback, view));
        this.policyDialog = policyDialog;
        policyDialog.show();
    }

    @SuppressLint("NonConstantResourceId")
    public final TextView findTextView(@IdRes int i) {
        return null;
    }

    public void pushCustomView(BaseCustomView baseCustomView) {
        BaseViewContainer baseViewContainer = this.viewContainer;
        if (baseViewContainer != null) {
            baseViewContainer.pushView(baseCustomView);
        }
    }

    /**
     * Returns this page through the weak reference. The result is null before onCreate creates the
     * reference, or if it has been cleared.
     */
    public Base92Activity getWeakActivity() {
        Reference<Base92Activity> reference = this.activityRef;
        if (reference != null && reference.get() != null) {
            return this.activityRef.get();
        }
        return null;
    }

    public void openWebView(String url) {
        Intent intent = new Intent(this, MagazineWebviewActivity.class);
        intent.putExtra("key_url", url);
        startActivity(intent);
    }

    /**
     * Finishes every page in ActivityStack first, then posts the bus event that whichever
     * subscriber handles it will receive.
     */
    public void skipToMyDordaRex() {
        ActivityStack.getInstance().finishAll();
        EventBus.getDefault().post(new EventSkipToMyCloudeWallpaper());
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onOpenServiceCanceled() {
        ToastUtil.show(this, getString(R.string.open_service_cancel));
    }

    public void loadData() {
    }

    /**
     * Every registered page receives this event, but only the page on top of ActivityStack handles
     * it. It shows a progress dialog, may switch the app into cloud mode, and then either switches
     * source or posts the end event. Worked cases: type 5 shows the setting dialog, sets the cloud
     * flags, and posts an end event with showAction 5 and the tip flag true. Type 6 shows the
     * loading dialog and posts an end event with the tip flag false. Type 8 shows the setting
     * dialog, calls switchSource with 8 and posts nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void configLockScreen(EventConfigLockScreen eventConfigLockScreen) {
        if (ActivityStack.getInstance().getCurrentActivity() != this) {
            return;
        }
        this.showCloudSuccessTip = eventConfigLockScreen.getShowCloudSuccessTip();
        // Types 3, 5, 39, 7, 8 and 9 use the setting dialog. Every other type uses the loading
        // dialog. Each dialog gets its message set before it is shown.
        if (eventConfigLockScreen.getCloudTipType() == 3 || eventConfigLockScreen.getCloudTipType() == 5 || eventConfigLockScreen.getCloudTipType() == 39 || eventConfigLockScreen.getCloudTipType() == 7 || eventConfigLockScreen.getCloudTipType() == 8 || eventConfigLockScreen.getCloudTipType() == 9) {
            getSettingDialog().setMessage(LanguageUtil.getString("setttingDialogStr", R.string.setttingDialogStr));
            if (!getSettingDialog().isShowing()) {
                getSettingDialog().show();
            }
        } else {
            getLoadingDialog().setMessage(LanguageUtil.getString("loadingTips", R.string.loadingTips));
            if (!getLoadingDialog().isShowing()) {
                getLoadingDialog().show();
            }
        }
        // Only types 3 and 5 set cloud mode, clear the local and offline flags, set the origin
        // show mode and send a tracking record.
        if (3 == eventConfigLockScreen.getCloudTipType() || 5 == eventConfigLockScreen.getCloudTipType()) {
            AppFlags.cloudMode = true;
            AppFlags.localMode = false;
            AppFlags.offlineMode = false;
            StrategyManager.getInstance().setShowMode(ShowMode.SHOW_ORIGIN, true);
            TrackingManager.getInstance().track(UserManager.getInstance().userId, 1, "业务操作 发布or订阅");
        }
        // Runs for every type, after the mode flags have been set.
        ScreenStateManager.getInstance().notifyChange(1);
        // Types outside 5, 6, 39 and 3 stop here. For them, switchSource decides what follows, and
        // no end event is posted from here.
        if (eventConfigLockScreen.getCloudTipType() != 5 && eventConfigLockScreen.getCloudTipType() != 6 && eventConfigLockScreen.getCloudTipType() != 39 && eventConfigLockScreen.getCloudTipType() != 3) {
            StrategyManager.getInstance().switchSource("manual_indirect", eventConfigLockScreen.getCloudTipType());
            return;
        }
        // The end event and the page flag both become true for types 5, 39 and 3, and false for 6.
        // The page flag is overwritten here after being set from the event at the top.
        EventUpdateDatasEnd eventUpdateDatasEnd = new EventUpdateDatasEnd();
        boolean showSuccessTip = false;
        eventUpdateDatasEnd.setShowCloudSuccessTip(eventConfigLockScreen.getCloudTipType() != 6);
        if (eventConfigLockScreen.getCloudTipType() != 6) {
            showSuccessTip = true;
        }
        this.showCloudSuccessTip = showSuccessTip;
        eventUpdateDatasEnd.setShowAction(eventConfigLockScreen.getCloudTipType());
        EventBus.getDefault().post(eventUpdateDatasEnd);
    }

    /**
     * Runs on every registered page. Each one dismisses its own dialogs, but only the current page
     * whose flag is set, given an event whose flag is set, goes on to open a reminder dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void configLockScreenEnd(EventUpdateDatasEnd eventUpdateDatasEnd) {
        // These getters build a dialog if none exists yet, so pages that never showed one still
        // create it here just to check it.
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        if (getSettingDialog().isShowing()) {
            getSettingDialog().dismiss();
        }
        LogUtil.d("FunctionGuidePopManager", "configLockScreenEnd isCurrentActivity:" + isCurrentActivity() + ",showCloudSuccessTip:" + this.showCloudSuccessTip);
        if (this.showCloudSuccessTip && isCurrentActivity() && eventUpdateDatasEnd.showCloudSuccessTip) {
            // Actions 27, 5 and 3 pick a reminder from IntervalHelper. Not enabled gives the Ask
            // dialog, interval 0 gives Off, 60 gives Hour and 1440 gives Day, and any other value
            // falls back to Ask. For example, enabled with interval 30 shows ReminderDialogAsk.
            if (27 == eventUpdateDatasEnd.getShowAction() || 5 == eventUpdateDatasEnd.getShowAction() || 3 == eventUpdateDatasEnd.getShowAction()) {
                if (!IntervalHelper.isEnabled(this)) {
                    new ReminderDialogAsk(this).show();
                    return;
                }
                int interval = IntervalHelper.getInterval(this);
                if (interval == 0) {
                    new ReminderDialogOff(this).show();
                    return;
                } else if (interval == 60) {
                    new ReminderDialogHour(this).show();
                    return;
                } else if (interval == 1440) {
                    new ReminderDialogDay(this).show();
                    return;
                } else {
                    new ReminderDialogAsk(this).show();
                    return;
                }
            }
            // Actions 39 and 41 use the same interval mapping. Any other action opens no reminder.
            if (39 == eventUpdateDatasEnd.getShowAction() || 41 == eventUpdateDatasEnd.getShowAction()) {
                if (!IntervalHelper.isEnabled(this)) {
                    new ReminderDialogAsk(this).show();
                    return;
                }
                int interval = IntervalHelper.getInterval(this);
                if (interval == 0) {
                    new ReminderDialogOff(this).show();
                } else if (interval == 60) {
                    new ReminderDialogHour(this).show();
                } else if (interval == 1440) {
                    new ReminderDialogDay(this).show();
                } else {
                    new ReminderDialogAsk(this).show();
                }
            }
        }
    }

    /**
     * Fades the mask from opaque to clear over 300 ms and then sets it GONE. It does nothing
     * without a mask or while a fade is already running.
     */
    public void hideMaskView() {
        if (this.maskView == null) {
            return;
        }
        if (this.maskAnimating) {
            return;
        }
        ValueAnimator maskFadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        maskFadeAnimator.setDuration(300L);
        maskFadeAnimator.addUpdateListener(valueAnimator -> onMaskAlphaUpdate(valueAnimator));
        maskFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                Base92Activity.this.maskView.setVisibility(View.GONE);
                Base92Activity.this.maskAnimating = false;
            }
        });
        maskFadeAnimator.start();
        // Set right after start and cleared in onAnimationEnd, so a second call during the fade
        // returns early.
        this.maskAnimating = true;
    }

    public void dismissPolicyDialog() {
        UserPolicyDialog policyDialog = this.policyDialog;
        if (policyDialog != null) {
            policyDialog.dismiss();
        }
    }

    /**
     * Builds the bottom-anchored stop-upload dialog. The root view and the cancel view both
     * dismiss it. Its confirm view has no listener until showStopUploadDialog sets one, and the
     * tips view is looked up but not filled here.
     */
    public final void initStopUploadDialog() {
        this.stopUploadDialog = new Dialog(this, R.style.MyDialog);
        this.stopUploadDialog.setCanceledOnTouchOutside(true);
        this.stopUploadDialog.setCancelable(true);
        View dialogView = View.inflate(this, R.layout.dialog_type_1, null);
        dialogView.setId(R.id.dialog_type_1);
        TextView tipsView = dialogView.findViewById(R.id.tv_tips);
        this.stopUploadView = dialogView.findViewById(R.id.tv_stop_upload);
        TextView cancelView = dialogView.findViewById(R.id.tv_cancel);
        cancelView.setText(LanguageUtil.getString("cancel", R.string.cancel));
        dialogView.setOnClickListener(view -> onStopUploadRootClick(view));
        cancelView.setOnClickListener(view -> onStopUploadCancelClick(view));
        Window window = this.stopUploadDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimationDialogBottom);
        window.setContentView(dialogView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The transition is overridden after super.finish: a fade when the page enables transitions,
     * otherwise the slide-exit animation with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        if (getPageTransitionEnabled()) {
            applyFadeOutTransition();
        } else {
            overridePendingTransition(0, R.anim.coui_close_slide_exit);
        }
    }

    /**
     * Builds the bottom draft dialog the same way as the stop-upload one. It keeps the tips text
     * and the button row in fields so callers can fill them in later; the root and cancel views
     * dismiss it.
     */
    public final void initDraftDialog() {
        this.draftDialog = new Dialog(this, R.style.MyDialog);
        this.draftDialog.setCanceledOnTouchOutside(true);
        this.draftDialog.setCancelable(true);
        View dialogView = View.inflate(this, R.layout.dialog_type_0, null);
        dialogView.setId(R.id.dialog_type_0);
        TextView cancelView = dialogView.findViewById(R.id.tv_draft_cancel);
        cancelView.setText(LanguageUtil.getString("cancel", R.string.cancel));
        this.draftTipsView = dialogView.findViewById(R.id.tv_draft_tips);
        this.draftButtons = dialogView.findViewById(R.id.ll_btns);
        dialogView.setOnClickListener(view -> onDraftRootClick(view));
        cancelView.setOnClickListener(view -> onDraftCancelClick(view));
        Window window = this.draftDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimationDialogBottom);
        window.setContentView(dialogView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    public void applyStatusBar() {
        setStatusBarStyle();
    }

    /** Pages with their own status bar override this. */
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), 0, false, true);
    }

    public boolean getPageTransitionEnabled() {
        return false;
    }

    /**
     * Returns false when the stack has no top activity or that activity is destroyed.
     */
    public final boolean isCurrentActivity() {
        Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
        if (currentActivity == null || currentActivity.isDestroyed()) {
            LogUtil.d(TAG, "isCurrentActivity activity==null");
            return false;
        }
        LogUtil.d(TAG, "isCurrentActivity activity!=null currentActivity：" + currentActivity);
        LogUtil.d(TAG, "isCurrentActivity activity!=null getSimpleName：" + getClass().getSimpleName());
        // The match is by simple class name, not by instance. Another open instance of the same
        // page class, or any class with the same simple name, counts as current.
        return getClass().getSimpleName().equals(currentActivity.getClass().getSimpleName());
    }

    public boolean isActivityDestroyed() {
        return this.destroyed;
    }

    public boolean isCallbacksRunning() {
        Base92Callbacks base92Callbacks = this.callbacks;
        if (base92Callbacks != null) {
            return base92Callbacks.isRunning();
        }
        return false;
    }

    public boolean isCallbacksPaused() {
        Base92Callbacks base92Callbacks = this.callbacks;
        if (base92Callbacks != null) {
            return base92Callbacks.isPaused();
        }
        return false;
    }

    /**
     * Builds a new PageFactory on each call; onCreate calls this twice.
     */
    public boolean shouldShowWhenLocked() {
        return new PageFactory().isLockScreenMode();
    }

    /**
     * The result goes first to ActivityResultDispatcher, then to the container's top custom view,
     * and then to the checks below. Several of those checks can match the same result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultDispatcher.getInstance().onActivityResult(this, requestCode, resultCode, data);
        BaseViewContainer baseViewContainer = this.viewContainer;
        if (baseViewContainer != null) {
            BaseCustomView topView = baseViewContainer.getTopView();
            if (topView != null) {
                topView.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Records when the live-service screen returned, whatever its result was.
        if (requestCode == GartelinLiveServiceOpenActivity.requestCode) {
            LogUtil.d("FunctionGuidePopManager", "onActivityResult requestCode:" + requestCode + "，resultCode：" + resultCode);
            AppFlags.liveServiceResultTime = System.currentTimeMillis();
        }
        if (resultCode == -1 && requestCode == GartelinLiveServiceOpenActivity.requestCode) {
            new WorkManagerWrapper().executeJob(1002);
            final EventUpdateDatasEnd eventUpdateDatasEnd = new EventUpdateDatasEnd();
            eventUpdateDatasEnd.setShowCloudSuccessTip(true);
            // Only pending tip types 27, 5, 41 and 39 set the page flag and the show action. For
            // example, 41 leads to a reminder in configLockScreenEnd. With 3, the event carries no
            // show action and the page flag keeps its earlier value.
            int i = AppFlags.pendingTipType;
            if (27 == i || 5 == i || 41 == i || 39 == i) {
                this.showCloudSuccessTip = true;
                eventUpdateDatasEnd.setShowAction(i);
            }
            // Posted after 500 ms on the shared main handler, so the end event reaches subscribers
            // after this result has been handled.
            MainHandlerHolder.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(eventUpdateDatasEnd);
                }
            }, 500L);
        }
        // Posts the outcome for RESULT_OK and RESULT_CANCELED, and also toasts on cancel. Any
        // other result code only shows the failure toast.
        if (requestCode == LiveServiceConfig.INSTANCE.getRequestCode()) {
            if (resultCode == -1) {
                DebugLog.d(TAG, "onActivityResult RESULT_OK:");
                EventBus.getDefault().post(new EventOpenLiveServiceResult(true));
            } else if (resultCode == 0) {
                DebugLog.d(TAG, "onActivityResult RESULT_CANCELED:");
                EventBus.getDefault().post(new EventOpenLiveServiceResult(false));
                onOpenServiceCanceled();
            } else {
                ToastUtil.show(this, getString(R.string.open_service_failed));
            }
        }
        // For request codes 123 and 124, the "which" extra (default -1) chooses whether the lock
        // or launcher success toast appears 800 ms later.
        if (data != null) {
            int intExtra = data.getIntExtra("which", -1);
            if (requestCode == 123 && intExtra == 2) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> showLockSetSuccess(), 800L);
            } else if (requestCode == 124 && intExtra == 1) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> showLauncherSetSuccess(), 800L);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // All back handling goes through onBackAction so that pages can override a single method.
        onBackAction();
    }

    /** What back does on this page; pages that hold back in some state override it. */
    public void onBackAction() {
        try {
            BaseViewContainer baseViewContainer = this.viewContainer;
            // The view container gets back first. The page closes only when there is no container
            // or the container does not consume back, and the fade is applied only in that case.
            // Exceptions are printed and swallowed.
            if (baseViewContainer == null || !baseViewContainer.onBack()) {
                super.onBackPressed();
                if (getPageTransitionEnabled()) {
                    applyFadeOutTransition();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (configuration.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(configuration);
        boolean isDark = StatusBarUtil.isDarkMode(this);
        // The status bar is refreshed unless the old and new modes are both dark. Light to light,
        // light to dark and dark to light all refresh; dark to dark does not. darkMode is then
        // updated.
        if (!(this.darkMode & isDark)) {
            refreshStatusBar();
        }
        this.darkMode = isDark;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (shouldShowWhenLocked()) {
            getWindow().clearFlags(268470272);
        }
        super.onCreate(savedInstanceState);
        this.darkMode = StatusBarUtil.isDarkMode(this);
        applyStatusBar();
        if (pageHelper == null) {
            pageHelper = new PageHelper(this);
        }
        if (shouldShowWhenLocked()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        registerEventBus();
        registerScreenReceiver();
        ActivityStack.getInstance().addActivity(this);
        if (getPageTransitionEnabled()) {
            applyFadeOutTransition();
        }
        // The guard keeps an existing reference, so getWeakActivity still returns the same target
        // if onCreate runs again.
        if (this.activityRef == null) {
            this.activityRef = new WeakReference<>(this);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the container, closes the loading dialog, pauses Glide, marks the page
        // destroyed and unregisters, in that order. The first exception skips every later step
        // without a trace. For example, a failing unregisterReceiver leaves the page registered on
        // the bus.
        try {
            BaseViewContainer baseViewContainer = this.viewContainer;
            if (baseViewContainer != null) {
                baseViewContainer.onRelease();
            }
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            Glide.with(this).pauseAllRequests();
            this.destroyed = true;
            unregisterReceiver(this.screenReceiver);
            unregisterEventBus();
        } catch (Exception unused) {
        }
        // Runs even when a step above threw, followed by the LoginChecker release.
        super.onDestroy();
        LoginChecker.release();
    }

    @Override
    public void onPause() {
        BaseViewContainer baseViewContainer = this.viewContainer;
        if (baseViewContainer != null) {
            baseViewContainer.onHide();
        }
        super.onPause();
        if (this.resumeTime > 0) {
            this.stayDuration = (System.currentTimeMillis() - this.resumeTime) / 1000;
            reportPageEnd();
        }
        this.pageVisible = false;
    }

    /** Reports how long the page was shown (stayDuration, in seconds); pages that report none override it. */
    public void reportPageEnd() {
        ReportManager.getInstance().report(new ReportEventBuilder().setEvent("page_end").setPage(getPageName()).setValue(String.valueOf(this.stayDuration)).build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityResultDispatcher.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        BaseViewContainer baseViewContainer = this.viewContainer;
        if (baseViewContainer != null) {
            BaseCustomView topView = baseViewContainer.getTopView();
            if (topView != null) {
                topView.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumeTime = System.currentTimeMillis();
        BaseViewContainer baseViewContainer = this.viewContainer;
        if (baseViewContainer != null) {
            baseViewContainer.onShow();
        }
        this.pageVisible = true;
        currentPageName = getClass().getSimpleName();
        onPageResumed();
        reportPageView();
        new PageFactory().onPageResume(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScheme(EventSchemePageInsideApp eventSchemePageInsideApp) {
        if (eventSchemePageInsideApp == null || TextUtils.isEmpty(eventSchemePageInsideApp.strScheme)) {
            return;
        }
        Uri uri = Uri.parse(eventSchemePageInsideApp.strScheme);
        if (uri == null) {
            return;
        }
        // A missing or false isopendetails parameter clears the policy-showing flag and dismisses
        // the policy dialog before the scheme opens. When it is true, the dialog stays.
        if (!uri.getBooleanQueryParameter("isopendetails", false)) {
            LiveServiceConfig.INSTANCE.setPolicyShowing(false);
            dismissPolicyDialog();
        }
        SchemeHelper.open(this, uri);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void showGuideLoginDialog(final EventShowGuideLoginDialog eventShowGuideLoginDialog) {
        final Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
        if (currentActivity == null || currentActivity.isDestroyed()) {
            return;
        }
        // Every open page receives the same event; only the first one shows the dialog.
        if (eventShowGuideLoginDialog != null) {
            if (lastGuideLoginEvent.get() == eventShowGuideLoginDialog) {
                return;
            }
            lastGuideLoginEvent = new WeakReference<>(eventShowGuideLoginDialog);
        }
        new GuideLoginDialog(currentActivity, eventShowGuideLoginDialog == null ? null : eventShowGuideLoginDialog.runnable).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTip(EventShowTip eventShowTip) {
        if (this instanceof PictorialSlideActivity) {
            return;
        }
        if (this.pageVisible) {
            showTipIfNeeded(eventShowTip);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public boolean isSpecialPage() {
        return false;
    }

    /**
     * Sends an event with only the event name and page name, with no label or value.
     */
    public void reportEvent(String event) {
        ReportManager.getInstance().report(new ReportEventBuilder().setEvent(event).setPage(getPageName()).build());
    }
}
