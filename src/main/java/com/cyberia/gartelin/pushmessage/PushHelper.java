/*
 * Sets up push messaging and social sharing for the app. preInit configures the ACCS client and
 * pre-initializes the common library with the same key and channel. init then completes the common
 * set-up and registers for a device token. It also installs a click handler that parses the
 * message payload into a PushInfo for PushActivity. In the main process only, it adds vendor push
 * channels and share keys. Push keys come from PushConstants, while the share keys are written
 * inline in initShareConfig.
 */
package com.cyberia.gartelin.pushmessage;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.PushActivity;
import com.cyberia.gartelin.event.EventPushJump;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.JsonUtil;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import com.cyberia.gartelin.pushmessage.bean.PushInfo;

import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import org.greenrobot.eventbus.EventBus;
import unnamed.PreferenceUtils;

public class PushHelper {
    public static final String TAG = "PushHelper";

    public static void init(final Context context) {
        /**
         * 初始化common库
         *
         * 参数1:上下文，必须的参数，不能为空
         * 参数2:【友盟+】 AppKey
         * 参数3:【友盟+】 Channel
         * 参数4:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
         * 参数5:Push推送业务的secret 填充Umeng Message Secret对应信息
         */
        UMConfigure.init(context, PushConstants.APP_KEY, PushConstants.CHANNEL,
                UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET);

        // One agent serves both the registration callback, which captures it to add the alias, and
        // the click handler set below.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.setDisplayNotificationNumber(10);
        mPushAgent.setNotificationOnForeground(false);
        mPushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogHelper.d("UMLog", "deviceToken --> " + deviceToken);

                // The uid is read from the preferences of App.sApp rather than the passed context.
                // An empty or missing uid skips the alias.
                String uid = PreferenceUtils.getPreferences(App.sApp).getString(PreferenceKey.INSTANCE.getACCOUNT_UID(), "");
                LogHelper.e("UMLog", "打印下uid的值：" + uid);
                if (!TextUtils.isEmpty(uid)) {
                    // The alias uses type "uid". Its result flag and message are only logged, and
                    // a failed alias is not retried here.
                    mPushAgent.addAlias(uid, "uid", (b, s) -> {
                        LogHelper.d("PushAgent", "addAlias b = " + b + " , s = " + s);
                    });
                }
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                LogHelper.d(TAG, "u-push register failure：--> " + "code:" + errCode + ",desc:" + errDesc);
            }

        });

        UmengNotificationClickHandler handler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                try {
                    // The "info" extra is JSON parsed into PushInfo and left in
                    // PushActivity.pendingPush. When activities are already open, an event is posted
                    // so the running UI can act on it.
                    String infoStr = uMessage.extra.get("info");
                    LogHelper.d("UMLog", "launchApp UMessage = " + uMessage.getRaw() + " , mActivityCount = " + App.mActivityCount);
                    PushInfo pushInfo = JsonUtil.fromJson(infoStr, PushInfo.class);
                    PushActivity.pendingPush = pushInfo;
                    if (App.mActivityCount > 0) {
                        EventBus.getDefault().post(new EventPushJump());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try block, so the app still opens when the extra is missing or
                // cannot be parsed. In that case pendingPush keeps whatever value it held before.
                super.launchApp(context, uMessage);
            }
        };

        mPushAgent.setNotificationClickHandler(handler);

        //判断是否是主进程
        if (isMainProcess(context)) {
            registerDeviceChannel(context);
            initShareConfig();
        }

    }

    public static void initShareConfig() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret
        PlatformConfig.setWXFileProvider("com.cyberia.gartelin.fileprovider");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider("com.cyberia.gartelin.fileprovider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.cyberia.gartelin.fileprovider");
    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    /**
     * 预初始化
     */
    public static void preInit(Context applicationContext) {
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The ACCS app key is the common AppKey with the prefix "umeng:", and the secret is
            // the message secret.
            builder.setAppKey("umeng:" + PushConstants.APP_KEY);
            builder.setAppSecret(PushConstants.MESSAGE_SECRET);
            // The client config and TaobaoRegister both use the tag "default", which keeps the two
            // the same.
            builder.setTag("default");
            ACCSClient.init(applicationContext, builder.build());
            TaobaoRegister.setAccsConfigTag(applicationContext, "default");
        } catch (Exception besps) {
            besps.printStackTrace();
        }

        //U-Push预初始化
        UMConfigure.preInit(applicationContext, PushConstants.APP_KEY, PushConstants.CHANNEL);
    }

    public static void registerDeviceChannel(Context context) {
        // Each vendor channel takes its credentials from PushConstants, except the last one, which
        // takes none in this call.
        MiPushRegistar.register(context, PushConstants.MI_ID, PushConstants.MI_KEY, false);

        OppoRegister.register(context, PushConstants.OPPO_KEY, PushConstants.OPPO_SECRET);

        VivoRegister.register(context);
    }

}
