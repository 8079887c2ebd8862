package unnamed;

/**
 * Whether this device holds a live guest (temporary) account; signing out or cancelling the
 * account drops it, so the next start creates a new guest.
 */
public final class TemporaryAccountState {

    private static final String KEY = "pictorial_temporary_account_live";

    private TemporaryAccountState() {
    }

    public static void set(boolean live) {
        Prefs.putBoolean(AppContext.get(), KEY, live);
    }

    public static boolean isLive() {
        return Prefs.getBoolean(AppContext.get(), KEY, false);
    }
}
