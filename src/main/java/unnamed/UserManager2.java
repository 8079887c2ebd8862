package unnamed;

/** The pictorial's session (UserSession), one per process. */
public final class UserManager2 {
    private static final UserSession SESSION = new UserSession();

    private UserManager2() {
    }

    public static UserSession getInstance() {
        return SESSION;
    }
}
