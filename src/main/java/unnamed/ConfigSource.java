package unnamed;

/** Why the server's config list is fetched (AppConfigModel.getAllConfigList): what happens after it. */
public enum ConfigSource {
    SPLASH,
    LOGIN,
    LOGOUT,
    CANCEL_ACCOUNT,
    /** The slide's periodic refresh (ConfigRefresher). */
    TIMER,
    /** KeepAliveService's reload when validated Wi-Fi comes back (UrlConfigLoader). */
    NETWORK
}
