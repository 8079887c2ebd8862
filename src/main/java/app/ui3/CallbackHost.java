package app.ui3;

/**
 * Holds the target that a {@link DelegateCallback} forwards the permission answers to.
 */
public class CallbackHost {

    /** Answers of a permission request: granted (ni) or refused/cancelled (zq). */
    public interface Target {
        void ni();

        void zq();
    }

    public final Target target;

    public CallbackHost(Target target) {
        this.target = target;
    }
}
