package unnamed;

/**
 * The Java screens' toasts under the name some of them call them by; see ToastUtils.
 */
public final class ToastUtil extends ToastUtils {
    private ToastUtil() {
    }

    /** A message while a dialog window is in front (the toast shows above it). */
    public static void showInWindow(android.app.Activity activity, android.view.Window window, String msg) {
        show(activity, msg);
    }

    /** The toast after an operation went through. */
    public static void showSuccessToast(android.content.Context context, String msg) {
        show(context, msg);
    }
}
