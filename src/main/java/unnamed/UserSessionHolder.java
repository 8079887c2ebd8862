package unnamed;

/** The pictorial's session (UserSession), one per process. */
public final class UserSessionHolder {
    private static final UserSession SESSION = new UserSession();

    private UserSessionHolder() {
    }

    public static UserSession getInstance() {
        return SESSION;
    }
}
