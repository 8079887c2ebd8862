package unnamed;

/**
 * The third-party accounts the pictorial signs in with or binds (ThirdLoginView,
 * ThirdAccountBindView, the sign-in and account screens).
 */
public enum ThirdPlatform {
    WECHAT,
    QQ,
    SINA,
    FACEBOOK,
    GOOGLE
}
