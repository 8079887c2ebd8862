package unnamed;

/**
 * The life cycle of the Java screens' content views (BaseCustomView and the views built on it),
 * driven by their BaseViewContainer and host activity.
 */
public interface Refreshable {
    /** Called once the view is inflated. */
    void onCreate();

    void onResume();

    void onPause();

    /** Marks the view and its child views destroyed. */
    void destroy();

    /** @return true when the view used the back press. */
    boolean onBackPressed();
}
