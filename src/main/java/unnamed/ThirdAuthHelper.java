package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

/**
 * Authorizes a third-party account (WeChat, QQ, Weibo...) for binding it to the signed-in user.
 * No third-party sign-in SDK is in this build, so every authorization is refused the way
 * LoginChecker's third-party sign-in is: onAuthStart, then onAuthError.
 */
public class ThirdAuthHelper {

    public interface Callback {
        void onAuthStart(ThirdPlatform platform);

        void onAuthComplete(ThirdPlatform platform, LoginModel.ThirdAccountCase accountCase, int openId,
                            String accessToken, String refreshToken, String snsName, int gender, String headImgUrl);

        void onAuthCancel(ThirdPlatform platform, int event);

        void onAuthError(ThirdPlatform platform, int status, Throwable error);
    }

    public void authorize(Activity activity, ThirdPlatform platform, LoginModel.ThirdAccountCase accountCase, Callback callback) {
        callback.onAuthStart(platform);
        callback.onAuthError(platform, 0, new IllegalStateException(LoginChecker.THIRD_LOGIN_UNAVAILABLE));
    }

    /** Results of the SDKs' own screens; none is started in this build. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleResult(Activity activity, int requestCode, int resultCode, LoginModel.ThirdAccountCase accountCase, Intent data) {
    }
}
