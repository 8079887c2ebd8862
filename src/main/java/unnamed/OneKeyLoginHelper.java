package unnamed;

import android.app.Activity;
import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetOneKeySecretApi;
import com.cyberia.gartelin.http.bean.OneKeyLoginSecretResultBean;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.json.JSONObject;

/**
 * One-key (carrier) sign-in of the Java screens on the ShanYan SDK: init takes the SDK's app id
 * from the server (GetOneKeySecretApi); login opens the SDK's authorization, and its token signs
 * in through LoginModel.loginByOneKey.
 */
public class OneKeyLoginHelper {
    /** ShanYan result codes: 1022 init / pre-fetch success, 1000 page opened / token ready. */
    private static final int CODE_INIT_OK = 1022;
    private static final int CODE_OK = 1000;

    public interface InitListener {
        void onInitSuccess();

        void onInitFailed();
    }

    public interface LoginListener {
        void onLoginFailed(String message);

        void onLoginSuccess(ResponseBody_Login body);

        /** The SDK handed a token (the carrier authorized the number); the sign-in request follows. */
        void onAuthSuccess();
    }

    private LoginListener mListener;
    private boolean mReleased;

    /** Fetches the SDK's app id from the server and initialises the SDK with it. */
    public static void init(final Context context, final InitListener listener) {
        new GetOneKeySecretApi(context).getOneKeyLoginSecret(new HttpCallback<OneKeyLoginSecretResultBean>() {
            @Override
            public void onSuccess(OneKeyLoginSecretResultBean result) {
                String appId = result == null ? null : result.getAppId();
                OneKeyLoginManager.getInstance().init(context, appId, (code, msg) -> {
                    Logger.d("oneKeyLogin", "init " + code + " " + msg);
                    if (listener == null) {
                        return;
                    }
                    if (code == CODE_INIT_OK) {
                        listener.onInitSuccess();
                    } else {
                        listener.onInitFailed();
                    }
                });
            }

            @Override
            public void onError(ApiException e) {
                if (listener != null) {
                    listener.onInitFailed();
                }
            }
        });
    }

    /** Opens the SDK's authorization and signs in with the token it gives. */
    public void login(final Activity activity, final LoginListener listener) {
        mListener = listener;
        mReleased = false;
        OneKeyLoginManager.getInstance().openLoginAuth(false, (code, result) -> {
            if (code != CODE_OK) {
                fail(result);
            }
        }, (code, result) -> {
            if (code != CODE_OK) {
                fail(result);
                return;
            }
            String token;
            try {
                token = new JSONObject(result).optString("token");
            } catch (Exception e) {
                fail(result);
                return;
            }
            if (mReleased || mListener == null) {
                return;
            }
            mListener.onAuthSuccess();
            new LoginModel(activity).loginByOneKey(token, new onDataResponseListener<ResponseBody_Login>() {
                @Override
                public void onDataSucess(ResponseBody_Login body) {
                    if (!mReleased && mListener != null) {
                        mListener.onLoginSuccess(body);
                    }
                }

                @Override
                public void onDataFailed(String message) {
                    fail(message);
                }

                @Override
                public void onDataEmpty() {
                    fail("");
                }

                @Override
                public void onNetError() {
                    fail("net error");
                }

                @Override
                public void onBegin() {
                }
            }, true);
        });
    }

    private void fail(String message) {
        if (!mReleased && mListener != null) {
            mListener.onLoginFailed(message);
        }
    }

    /** Back on screen after the authorization page: a sign-in that was released is not resumed. */
    public void resume() {
        Logger.d("oneKeyLogin", "resume released=" + mReleased);
    }

    /** Drops the listener: results that still arrive are ignored. */
    public void release() {
        mReleased = true;
        mListener = null;
    }
}
