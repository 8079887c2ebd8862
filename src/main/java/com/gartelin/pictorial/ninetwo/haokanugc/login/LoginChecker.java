package com.gartelin.pictorial.ninetwo.haokanugc.login;

import com.cyberia.gartelin.App;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import unnamed.AppContext;
import unnamed.AppFlags;
import unnamed.UserManager;

/**
 * Whether an action needs a signed-in user, and the sign-in it starts: the action waiting for it
 * runs when a sign-in screen reports success. A guest (temporary) account counts as not signed in.
 */
public final class LoginChecker {
    /** The sign-in screen every sign-in starts from. */
    public static final String LOGIN_ACTIVITY = "com.gartelin.pictorial.ninetwo.haokanugc.login.LoginFirstActivity";

    public enum BusinessType {
        BusinessType_Normal,
        BusinessType_Comment,
        BusinessType_PrivateMsg
    }

    private static Runnable pendingAction;
    private static BusinessType pendingType = BusinessType.BusinessType_Normal;
    private static WeakReference<Activity> fromActivity;
    private static boolean newUser;

    private LoginChecker() {
    }

    public static boolean needLogin(BusinessType type) {
        return App.user_type != App.USER_TYPE.NORMAL_USER;
    }

    public static boolean needsLogin(BusinessType type) {
        return needLogin(type);
    }

    /** True while no account (a user or a guest) is held: callers then send no user id or token. */
    public static boolean check(BusinessType type) {
        return TextUtils.isEmpty(UserManager.getInstance().userId) || TextUtils.isEmpty(UserManager.getInstance().token);
    }

    public static boolean isBusinessType(BusinessType type) {
        return needLogin(type);
    }

    public static boolean isType(BusinessType type) {
        return needLogin(type);
    }

    public static void startLogin(Context context) {
        open(context, null, BusinessType.BusinessType_Normal);
    }

    public static void startLogin(Context context, Runnable afterLogin) {
        open(context, afterLogin, BusinessType.BusinessType_Normal);
    }

    public static void startLogin(Runnable afterLogin, BusinessType type) {
        open(null, afterLogin, type);
    }

    public static void showLogin(Context context) {
        open(context, null, BusinessType.BusinessType_Normal);
    }

    public static void runAfterLogin(Runnable afterLogin) {
        open(null, afterLogin, BusinessType.BusinessType_Normal);
    }

    private static void open(Context context, Runnable afterLogin, BusinessType type) {
        pendingAction = afterLogin;
        pendingType = type;
        if (context == null) {
            context = AppFlags.currentActivity != null ? AppFlags.currentActivity : AppContext.get();
        }
        if (context == null) {
            return;
        }
        fromActivity = context instanceof Activity ? new WeakReference<>((Activity) context) : null;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), LOGIN_ACTIVITY));
        intent.putExtra("businessType", type.ordinal());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The screen the sign-in was started from, while it is alive. */
    public static Activity getCurrentActivity() {
        Activity activity = fromActivity == null ? null : fromActivity.get();
        return activity != null && !activity.isFinishing() ? activity : AppFlags.currentActivity;
    }

    /** A sign-in screen reports success: the user is signed in and the waiting action runs once. */
    public static void onLoginSuccess(boolean isNewUser) {
        newUser = isNewUser;
        App.user_type = App.USER_TYPE.NORMAL_USER;
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    public static void notifyLoginSuccess(boolean isNewUser) {
        onLoginSuccess(isNewUser);
    }

    public static void handleLoginSuccess(boolean isNewUser) {
        onLoginSuccess(isNewUser);
    }

    public static void onLoginSucceeded(boolean isNewUser) {
        onLoginSuccess(isNewUser);
    }

    public static void setNewUser(boolean isNewUser) {
        newUser = isNewUser;
    }

    /** Called as each page is destroyed: forgets the page the sign-in started from once it is gone. */
    public static void release() {
        Activity activity = fromActivity == null ? null : fromActivity.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            fromActivity = null;
        }
    }

    // ---- third-party sign-in (Google, Facebook...: no such SDK in this build, so it always refuses) ----

    public interface ThirdLoginCallback {
        void onStart();

        void onFailed(String error);

        void onFinish();
    }

    public interface LoginCallback {
        void onStart();

        void onError(String tips);

        void onCancelled();
    }

    public static final String THIRD_LOGIN_UNAVAILABLE = "Third-party sign-in is not available";

    /** Signs in with a third-party account (platform, and the case: login or bind). */
    public static void thirdLogin(Activity activity, Object platform, Enum<?> accountCase, ThirdLoginCallback callback) {
        callback.onStart();
        callback.onFailed(THIRD_LOGIN_UNAVAILABLE);
        callback.onFinish();
    }

    public static void loginWithThirdAccount(Activity activity, Object platform, Enum<?> accountCase, LoginCallback callback) {
        callback.onStart();
        callback.onError(THIRD_LOGIN_UNAVAILABLE);
    }

    /** Results of the third-party SDKs' own screens; none is started in this build. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Enum<?> accountCase, Intent data) {
    }

    public static void handleThirdAccountResult(Activity activity, int requestCode, int resultCode, Enum<?> accountCase, Intent data) {
    }

    public static void handleThirdResult(Activity activity, int requestCode, int resultCode, Enum<?> accountCase, Intent data) {
    }

    /** Whether the guide after sign-in was completed or skipped (GuideActivity). */
    public static boolean guideDone;
    public static boolean guideSkipped;

    public static void setGuideDone(boolean done) {
        guideDone = done;
    }

    public static void setGuideSkipped(boolean skipped) {
        guideSkipped = skipped;
    }
}
