package unnamed;

/**
 * The moment the app config list is loaded for; the guest switch acts on it (see
 * AppConfigModel.cloudCtrl).
 */
public enum ConfigKey {
    SPLASH,
    LOGIN,
    LOGOUT,
    CANCEL_ACCOUNT
}
