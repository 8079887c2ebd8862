package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;

import java.lang.ref.WeakReference;

/**
 * The scene gate of the pictorial, which runs over the lock screen: an action that leaves the lock
 * screen (another app, a browser, a permission, a sign-in, a confirmation) first has the keyguard
 * dismissed (at once when it is not locked, else by the user unlocking), then the caller's answer
 * runs. The scene names the action; the callbacks are held weakly (those of a sign-in, a jump,
 * a login guard or a confirmation until answered), so a page that is gone gets no answer.
 */
public class PopupManager {

    public enum PopupType {
        GUIDE_OPEN_MAGAZINE_ACTIVITY
    }

    public interface PopupCallback {
        void onCancel();

        void onConfirm();

        void onDismiss();
    }

    /** The activity that shows the keyguard request or the dialog: the caller, else the page on top. */
    public static Activity activityOf(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return AppFlags.currentActivity;
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * Runs onPass once the keyguard is out of the way. A locked keyguard with no page to ask from
     * gives onError.
     */
    public void unlockThen(Context context, Runnable onPass, Runnable onCancel, Runnable onError) {
        if (context == null || !isKeyguardLocked(context)) {
            onPass.run();
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) {
            onError.run();
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                onPass.run();
            }

            @Override
            public void onDismissCancelled() {
                onCancel.run();
            }

            @Override
            public void onDismissError() {
                onError.run();
            }
        });
    }

    /** After unlocking, a dialog asks; confirm and cancel answer through the runnables. */
    private void confirmThen(Context context, int messageId, Runnable onShow, Runnable onConfirm,
                             Runnable onCancel, Runnable onDismiss) {
        unlockThen(context, () -> {
            Activity activity = activityOf(context);
            if (activity == null || activity.isFinishing()) {
                onCancel.run();
                return;
            }
            Resources res = activity.getResources();
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(res.getString(messageId))
                    .setPositiveButton(res.getString(R.string.pic_start_confirm), (d, which) -> onConfirm.run())
                    .setNegativeButton(res.getString(R.string.pic_start_cancel), (d, which) -> onCancel.run())
                    .create();
            dialog.setOnCancelListener(d -> onCancel.run());
            dialog.setOnDismissListener(d -> onDismiss.run());
            dialog.show();
            onShow.run();
        }, onCancel, onCancel);
    }

    private static <T> T get(WeakReference<T> ref) {
        return ref == null ? null : ref.get();
    }

    // ---- leaving the lock screen ----

    public void launch(Context context, BrowserLaunchHelper.OpenType type, BrowserLaunchHelper.Callback callback) {
        unlockThen(context, callback::onAccepted, callback::onCancel, callback::onRefused);
    }

    public void dismissKeyguard(Context context, KeyguardDismissHelper.DismissReason reason,
                                WeakReference<KeyguardDismissHelper.DismissCallback> ref) {
        unlockThen(context, () -> {
            KeyguardDismissHelper.DismissCallback c = get(ref);
            if (c != null) {
                c.onDismissed();
            }
        }, () -> {
            KeyguardDismissHelper.DismissCallback c = get(ref);
            if (c != null) {
                c.onCancel();
            }
        }, () -> {
            KeyguardDismissHelper.DismissCallback c = get(ref);
            if (c != null) {
                c.onError();
            }
        });
    }

    public void confirmJump(Context context, AppJumpDialog.Scene scene, WeakReference<AppJumpDialog.Callback> ref) {
        // held until answered: callers hand over their only reference, which a weak one would lose to the GC
        final AppJumpDialog.Callback held = get(ref);
        confirmThen(context, R.string.pic_start_confirm_jump, () -> {
            AppJumpDialog.Callback c = held;
            if (c != null) {
                c.onShow();
            }
        }, () -> {
            AppJumpDialog.Callback c = held;
            if (c != null) {
                c.onConfirm();
            }
        }, () -> {
            AppJumpDialog.Callback c = held;
            if (c != null) {
                c.onCancel();
            }
        }, () -> {
        });
    }

    public void handleScene(Activity activity, SceneHandler.Scene scene, WeakReference<? extends SceneHandler.Callback> ref) {
        unlockThen(activity, () -> {
            SceneHandler.Callback c = get(ref);
            if (c != null) {
                c.onSuccess();
            }
        }, () -> {
            SceneHandler.Callback c = get(ref);
            if (c != null) {
                c.onCancel();
            }
        }, () -> {
            SceneHandler.Callback c = get(ref);
            if (c != null) {
                c.onFailure();
            }
        });
    }

    // ---- permissions and checks ----

    public void requestPermission(Context context, AppEvents.Event event, WeakReference<? extends AppEvents.Listener> ref) {
        unlockThen(context, () -> {
            AppEvents.Listener c = get(ref);
            if (c != null) {
                c.onGranted();
            }
        }, () -> {
            AppEvents.Listener c = get(ref);
            if (c != null) {
                c.onCancel();
            }
        }, () -> {
            AppEvents.Listener c = get(ref);
            if (c != null) {
                c.onDenied();
            }
        });
    }

    public void check(Context context, SceneChecker.Scene scene, WeakReference<SceneChecker.Callback> ref) {
        SceneChecker.Callback shown = get(ref);
        if (shown != null) {
            shown.onShow();
        }
        unlockThen(context, () -> {
            SceneChecker.Callback c = get(ref);
            if (c != null) {
                c.onPass();
            }
        }, () -> {
            SceneChecker.Callback c = get(ref);
            if (c != null) {
                c.onCancel();
            }
        }, () -> {
            SceneChecker.Callback c = get(ref);
            if (c != null) {
                c.onCancel();
            }
        });
    }

    /** Comment actions: the page checks sign-in itself in onSuccess. */
    public void checkAndRun(Context context, LoginGate.Action action, WeakReference<LoginGate.Callback> ref) {
        unlockThen(context, () -> {
            LoginGate.Callback c = get(ref);
            if (c != null) {
                c.onSuccess();
            }
        }, () -> {
            LoginGate.Callback c = get(ref);
            if (c != null) {
                c.onCancel();
            }
        }, () -> {
            LoginGate.Callback c = get(ref);
            if (c != null) {
                c.onFailed();
            }
        });
    }

    // ---- sign-in ----

    /** onPassed runs once the keyguard is gone and a user is signed in (after a sign-in if needed). */
    public void showLoginGuard(Context context, LoginGuard.Scene scene, WeakReference<LoginGuard.Listener> ref) {
        // held until answered: callers hand over their only reference, which a weak one would lose to the GC
        final LoginGuard.Listener held = get(ref);
        unlockThen(context, () -> signedInThen(context, () -> {
            LoginGuard.Listener c = held;
            if (c != null) {
                c.onPassed();
            }
        }, null), () -> {
            LoginGuard.Listener c = held;
            if (c != null) {
                c.onCancel();
            }
        }, () -> {
            LoginGuard.Listener c = held;
            if (c != null) {
                c.onFailed();
            }
        });
    }

    public void requireLogin(Context context, LoginFlow.LoginAction action, WeakReference<LoginFlow.LoginListener> ref) {
        // held until the sign-in ends: callers hand over their only reference, which a weak one would lose to the GC
        final LoginFlow.LoginListener held = get(ref);
        unlockThen(context, () -> signedInThen(context, () -> {
            LoginFlow.LoginListener c = held;
            if (c != null) {
                c.onLoginSuccess();
            }
        }, () -> {
            LoginFlow.LoginListener c = held;
            if (c != null) {
                c.onLoginStart();
            }
        }), () -> {
            LoginFlow.LoginListener c = held;
            if (c != null) {
                c.onCancel();
            }
        }, () -> {
            LoginFlow.LoginListener c = held;
            if (c != null) {
                c.onCancel();
            }
        });
    }

    public void requireLogin(Context context, LoginHelper.LoginScene scene, WeakReference<LoginHelper.LoginCallback> ref) {
        // held until the sign-in ends: callers hand over their only reference, which a weak one would lose to the GC
        final LoginHelper.LoginCallback held = get(ref);
        unlockThen(context, () -> signedInThen(context, () -> {
            LoginHelper.LoginCallback c = held;
            if (c != null) {
                c.onSuccess();
            }
        }, () -> {
            LoginHelper.LoginCallback c = held;
            if (c != null) {
                c.onStart();
            }
        }), () -> {
            LoginHelper.LoginCallback c = held;
            if (c != null) {
                c.onCancel();
            }
        }, () -> {
            LoginHelper.LoginCallback c = held;
            if (c != null) {
                c.onCancel();
            }
        });
    }

    /** Runs the action at once for a signed-in user, else after the sign-in that this starts. */
    private void signedInThen(Context context, Runnable action, Runnable onLoginStart) {
        if (!LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
            action.run();
            return;
        }
        if (onLoginStart != null) {
            onLoginStart.run();
        }
        Activity activity = activityOf(context);
        LoginChecker.startLogin(activity != null ? activity : context, action);
    }

    // ---- confirmations ----

    public void showConfirm(Context context, ConfirmHelper.Scene scene, WeakReference<ConfirmHelper.Callback> ref) {
        // held until answered: callers hand over their only reference, which a weak one would lose to the GC
        final ConfirmHelper.Callback held = get(ref);
        confirmThen(context, R.string.pic_start_confirm_album_exit, () -> {
            ConfirmHelper.Callback c = held;
            if (c != null) {
                c.onPrepared();
            }
        }, () -> {
            ConfirmHelper.Callback c = held;
            if (c != null) {
                c.onConfirm();
            }
        }, () -> {
            ConfirmHelper.Callback c = held;
            if (c != null) {
                c.onCancel();
            }
        }, () -> {
        });
    }

    public void showPopup(Context context, PopupType type, PopupCallback callback) {
        confirmThen(context, R.string.pic_start_confirm_open_magazine, () -> {
        }, callback::onConfirm, callback::onCancel, callback::onDismiss);
    }

    // ---- window ----

    /** The navigation bar's height, 0 where the system has none. */
    public int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
