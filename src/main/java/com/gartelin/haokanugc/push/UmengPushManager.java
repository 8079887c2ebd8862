/*
 * Wraps the Umeng PushAgent: it registers the device for push, keeps the device token the SDK
 * returns, and binds the signed-in account's uid to the device as an alias of type "uid".
 * initPushAgent must run first, because it alone sets mPushAgent, and addUid and removeUid return
 * without acting until registration has produced a token. A successful registration binds the
 * current account's uid at once if there is one. Tapping a notification with a custom action shows
 * its custom payload as a long toast before the default handling runs.
 */
package com.gartelin.haokanugc.push;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.account.HkAccount;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengPushManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static UmengPushManager sInstance;

    private PushAgent mPushAgent;
    /**
     * Stays null until the registration callback succeeds; addUid and removeUid treat an empty
     * value as "not ready" and return.
     */
    private String mUmDeviceToken;

    private static final String TYPE_UID = "uid";

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static UmengPushManager getInstance() {
        if (sInstance == null) {
            synchronized (UmengPushManager.class) {
                if (sInstance == null) {
                    sInstance = new UmengPushManager();
                }
            }
        }
        return sInstance;
    }

    public void initPushAgent(Context context) {
        mPushAgent = PushAgent.getInstance(context);

        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                mUmDeviceToken = deviceToken;
                LogHelper.d("hkdev", "initPushAgent success ----deviceToken=" + deviceToken);

                // A user signed in before registration finished could not be bound then, since
                // addUid returned early for want of a token, so the binding happens here.
                if (!TextUtils.isEmpty(HkAccount.getInstance().mUID)) {
                    addUid(HkAccount.getInstance().mUID);
                }
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        mPushAgent.setResourcePackageName("com.gartelin.haokanugc");

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
                super.dealWithCustomAction(context, uMessage);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    public void addUid(final String uid) {
        if (TextUtils.isEmpty(mUmDeviceToken)) {
            return;
        }

        // The delete runs first and the set runs inside its callback, so the set never starts
        // before the delete has answered; it runs whether the delete succeeded or not, and its own
        // result is ignored.
        mPushAgent.deleteAlias(uid, TYPE_UID, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                mPushAgent.setAlias(uid, TYPE_UID, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {

                    }
                });
            }
        });
    }

    public void removeUid(final String uid) {
        if (TextUtils.isEmpty(mUmDeviceToken)) {
            return;
        }

        // The outcome of the unbind is only logged.
        mPushAgent.deleteAlias(uid, TYPE_UID, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                LogHelper.d("hkdev", "removeUid success ----message=" + message);
            }
        });
    }
}
