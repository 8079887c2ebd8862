package unnamed;

/**
 * The Java screens' toasts under the name some of them call them by; see ToastUtils.
 */
public final class ToastUtil extends ToastUtils {
    private ToastUtil() {
    }
}
