package unnamed;

/**
 * Whether the app started normally in this process: the status is 0 until the splash (or a scheme
 * jump) sets 1, so a screen that finds 0 knows the process was killed and restarted on it.
 */
public final class AppStatusManager {

    public static final int STATUS_FORCE_KILLED = 0;
    public static final int STATUS_NORMAL = 1;

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private int appStatus = STATUS_FORCE_KILLED;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int status) {
        appStatus = status;
    }

    public void setStatus(int status) {
        setAppStatus(status);
    }
}
