package unnamed;

/**
 * The life of a page view of the pictorial (BaseCustomView): created, shown, hidden, released,
 * and given the back key first (true when it used it).
 */
public interface PageLifecycle {
    void onCreate();

    void onShow();

    void onHide();

    void onRelease();

    boolean onBack();
}
