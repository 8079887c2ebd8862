package unnamed;

import com.umeng.socialize.UMShareAPI;

/**
 * Gets the third-party sign-in SDK (the share SDK that ThirdLoginView asks which apps are
 * installed) ready before the sign-in screen offers its buttons.
 */
public final class LoginSdkHelper {

    private static final LoginSdkHelper INSTANCE = new LoginSdkHelper();

    private UMShareAPI shareApi;

    private LoginSdkHelper() {
    }

    public static LoginSdkHelper getInstance() {
        return INSTANCE;
    }

    public void prepare() {
        if (shareApi == null) {
            shareApi = UMShareAPI.get(AppContext.get());
        }
    }
}
