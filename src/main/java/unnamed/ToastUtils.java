package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.util.ToastManager;

/**
 * Toasts of the Java screens under the names they call them by; the short ones go through
 * ToastManager, which keeps one toast on screen at a time.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        ToastManager.showShort(context, msg);
    }

    public static void showShort(Context context, String msg) {
        ToastManager.showShort(context, msg);
    }

    public static void showToast(Context context, String msg) {
        ToastManager.showShort(context, msg);
    }

    public static void showText(Context context, String msg) {
        ToastManager.showShort(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        ToastManager.showShort(context, msg);
    }

    public static void showTip(Context context, String msg) {
        ToastManager.showCenter(context, msg);
    }

    public static void showTipToast(Context context, String msg) {
        ToastManager.showCenter(context, msg);
    }

    public static void showWeak(Context context, String msg) {
        ToastManager.showCenter(context, msg);
    }

    public static void showWarning(Context context, String msg) {
        ToastManager.showCenter(context, msg);
    }

    public static void showError(Context context, String msg) {
        ToastManager.showShort(context, msg);
    }

    public static void showErrorToast(Context context, String msg) {
        ToastManager.showShort(context, msg);
    }

    public static void showLong(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /** A toast shown short or long, whichever is nearer to durationMs. */
    public static void showDuration(Context context, String msg, int durationMs) {
        if (durationMs >= 2750) {
            showLong(context, msg);
        } else {
            showShort(context, msg);
        }
    }

    /** The localised "network error" tip. */
    public static void showNetError(Context context) {
        ToastManager.showNetErrorToast(context);
    }

    public static void showNetErrorToast(Context context) {
        ToastManager.showNetErrorToast(context);
    }
}
