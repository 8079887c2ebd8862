/*
 * Handles Firebase Cloud Messaging for the app: it binds the registration token to the server and
 * keeps a fixed set of topic subscriptions. A fetched or refreshed token goes through
 * bindFirebaseToken, which lets one bind run at a time on a background thread. The bind is skipped
 * when a "1" is already cached under userId plus token, and BindTokenListener writes that mark on
 * success. Topics live in one shared list of six, whose first four depend on the country code. The
 * topic subscribed at each index is stored through Prefs, and checkTopicSubscriptions compares the
 * list with those stored values to subscribe new topics and drop old ones. Most entry points do
 * nothing until SdkState.initialized is true.
 */
package com.gartelin.pictorial.firebase;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gartelin.pictorial.http.RemoteApi;
import com.gartelin.pictorial.strategy.BaseStrategy;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ClickUtils;
import unnamed.AppContext;
import unnamed.MainHandlerHolder;
import unnamed.Prefs;
import unnamed.LogUtil;
import unnamed.PreinstallStrategy;
import unnamed.PushMessageHandler;
import unnamed.SdkState;
import unnamed.UserManager;
import unnamed.StrategyProvider;
import androidx.annotation.NonNull;

public class FirebasePushService extends FirebaseMessagingService {

    private static final String TAG = "PicFMS";

    public static final String ALL_TOPIC = "firebase_push_com_gartelin_pictorial_all";
    public static final String ALL_TEST_TOPIC = "firebase_push_com_gartelin_pictorial_all_test";
    public static final String ALL_VERSION_TOPIC = "firebase_push_com_gartelin_pictorial_versioncode_5851";
    public static final String ALL_VERSION_TEST_TOPIC = "firebase_push_com_gartelin_pictorial_versioncode_5851_test";


    public static final String ACTIVITY_INFO = "activity_info";
    //用于info以deeplink方式打开
    public static final String INFO_DEEPLINK = "info_deeplink";
    //用于info以url方式打开（一般是外链方式）
    public static final String INFO_URL = "info_url";

    //用于设置页面
    public static final String ACTIVITY_SETTING = "activity_setting";
    //用于主页
    public static final String ACTIVITY_HOME = "activity_home";

    public static final String INFO = "info";

    /**
     * Shared topic list whose order matters: indices 0 to 3 are the country topics that
     * updateCountryTopics rewrites, and each index is also the key under which Prefs stores the
     * subscribed topic.
     */
    private static ArrayList<String> topics = new ArrayList<>();

    /**
     * Read from the default locale when the class loads and changed only by updateSubscribeTopic.
     * The constants below keep the code from class load, so the list is rebuilt from this field
     * instead.
     */
    public static String countryCode = Locale.getDefault().getCountry().toLowerCase();
    public static final String ADD_IMAGE_TOPIC = "add_image_topic_" + countryCode;
    public static final String DEL_IMAGE_TOPIC = "del_image_topic_" + countryCode;

    public static final String ADD_IMAGE_TEST_TOPIC = "add_image_topic_" + countryCode + "_test";
    public static final String DEL_IMAGE_TEST_TOPIC = "del_image_topic_" + countryCode + "_test";

    public static final String COUNTRY_TOPIC = "firebase_push_com_gartelin_pictorial_country_" + countryCode;
    public static final String COUNTRY_TEST_TOPIC = "firebase_push_com_gartelin_pictorial_country_" + countryCode + "_test";
    public static final String COUNTRY_VERSION_TOPIC = "firebase_push_com_gartelin_pictorial_country_" + countryCode + "_versioncode_5851";
    public static final String COUNTRY_VERSION_TEST_TOPIC = "firebase_push_com_gartelin_pictorial_country_" + countryCode + "_versioncode_5851_test";

    // 防止重复绑定 token，绑定结束 1 秒后复位
    private static boolean tokenBindPending = false;

    @Override
    public void onNewToken(@NonNull String token) {
        LogUtil.d(TAG, "Refreshed token received");
        // Until SdkState.initialized is true, a refreshed token is dropped rather than bound.
        if (!SdkState.initialized) {
            LogUtil.e(TAG, "Refreshed token terminate: sdk not init");
            return;
        }
        sendRegistrationToServer(token);
    }

    /**
     * Any exception from the bind attempt is printed and swallowed, so a failed token refresh does
     * not propagate out of onNewToken.
     */
    private void sendRegistrationToServer(String token) {
        LogUtil.e(TAG, "sendRegistrationToServer");
        try {
            LogUtil.e(TAG, "onNewToken");
            bindFirebaseToken(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages that arrive before SdkState.initialized is true are dropped.
        if (!SdkState.initialized) {
            LogUtil.e(TAG, "onMessageReceived: sdk not init");
            return;
        }
        PushMessageHandler.show(getApplicationContext(), message);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        LogUtil.e(TAG, "onDeletedMessages");
    }

    @Override
    public void onMessageSent(@NonNull String msgId) {
        super.onMessageSent(msgId);
        LogUtil.e(TAG, "onMessageSent s:" + msgId);
    }

    @Override
    public void onSendError(@NonNull String msgId, @NonNull Exception e) {
        super.onSendError(msgId, e);
        LogUtil.e(TAG, "onSendError s:" + msgId, e);
    }

    /**
     * Subscribes every listed topic without looking at the stored values; each subscription that
     * succeeds records its topic under its index.
     */
    private static void subscribeAllTopics() {
        ArrayList<String> topics = getTopics();
        for (String topic : topics) {
            subscribeToTopic(topic);
        }
    }

    /**
     * Empty topics are skipped. The subscribe call returns at once, and its outcome reaches the
     * listeners later.
     */
    public static void subscribeToTopic(String topic){
        LogUtil.e(TAG, "subscribeToTopic(): " + topic);
        if (!TextUtils.isEmpty(topic)) {
            // The complete listener runs for success and failure alike and records the topic under
            // its list index on success. Cancel and failure are only logged.
            FirebaseMessaging.getInstance()
                    .subscribeToTopic(topic)
                    .addOnCompleteListener(
                            new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    onTopicSubscribed(topic, task);
                                }
                            }
                    ).addOnCanceledListener(new OnCanceledListener() {
                @Override
                public void onCanceled() {
                    onTopicSubscribeCanceled(topic);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    onTopicSubscribeFailed(topic,e);
                }
            });

        }
    }

    /**
     * Only the Firebase subscriptions are dropped here; the per-index topics stored through
     * Prefs.setTopic are left as they are.
     */
    public static void unsubscribeAllTopics() {
        ArrayList<String> topics = getTopics();
        for (String topic : topics) {
            unsubscribeFromTopic(topic);
        }
    }

    /**
     * The returned task is not observed, and the stored topic for this index is not changed.
     */
    public static void unsubscribeFromTopic(String topic) {
        LogUtil.e(TAG, "unsubscribeFromTopic:" + topic);
        if (!TextUtils.isEmpty(topic)) {
            FirebaseMessaging.getInstance()
                    .unsubscribeFromTopic(topic);
        }
    }

    /**
     * Does nothing when the locale country still matches countryCode. Example: a change from "de"
     * to "fr" rewrites index 2 to the _country_fr topic, and checkTopicSubscriptions then
     * subscribes to it and unsubscribes the stored _country_de topic.
     */
    public static void updateSubscribeTopic() {
        if (!SdkState.initialized) {
            LogUtil.e(TAG, "updateSubscribeTopic: sdk not init");
            return;
        }
        if (TextUtils.equals(Locale.getDefault().getCountry().toLowerCase(), countryCode)) {
            return;
        }
        countryCode = Locale.getDefault().getCountry().toLowerCase();
        updateCountryTopics();
        checkTopicSubscriptions();
    }

    /**
     * 国家变化后，按新的国家码更新与国家相关的topics
     */
    private static void updateCountryTopics() {
        // Writes indices 0 to 3 directly, so the list must already hold at least four entries, as
        // initTopics leaves six; indices 4 and 5 do not depend on the country and are untouched.
        if (topics != null && !topics.isEmpty()) {
            topics.set(0, "add_image_topic_" + countryCode);
            topics.set(1, "del_image_topic_" + countryCode);
            topics.set(2, "firebase_push_com_gartelin_pictorial_country_" + countryCode);
            topics.set(3, "firebase_push_com_gartelin_pictorial_country_" + countryCode + "_versioncode_5851");
        }
    }

    /**
     * Called by BindTokenListener on both success and error. The pending flag is cleared one
     * second later on the main handler, not at once.
     */
    public static void onBindComplete() {
        scheduleTokenReset();
    }

    public static void cacheBoundToken(String userId, String token, String previousToken) {
        updateCachedToken(userId, token,previousToken);
    }

    private static synchronized void bindFirebaseToken(String token) {
        // Only one bind runs at a time. The flag is set here and cleared one second after
        // onBindComplete, or at once when no server call is made, and a token that arrives in
        // between is ignored.
        if (tokenBindPending) {
            return;
        }
        tokenBindPending = true;
        LogUtil.d(TAG, "bindFirebaseToken");
        if (!TextUtils.isEmpty(token)) {
            new Thread(() -> {
                bindTokenToServer(token);
            }).start();
        } else {
            clearTokenPending();
        }
    }

    /**
     * Prefs file "file_lower_request" keys each bind by userId joined to the token. Example:
     * userId "u1" moving from token "A" to "B" removes "u1A" and stores "u1B" = "1". When the
     * previous token is empty or equal, nothing is removed.
     */
    private static void updateCachedToken(String userId, String token,String previousToken){
        try {
            //移除旧token的绑定缓存
            if(!TextUtils.isEmpty(previousToken) && !previousToken.equals(token)) {
                LogUtil.e(TAG, "remove old firebase token ,userId " + userId);
                Prefs.remove(AppContext.get(), "file_lower_request", userId + previousToken);
            }
            //新id与token绑定
            Prefs.putString(AppContext.get(), "file_lower_request", userId + token, "1");
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 给一个安装用户进行token初始化
     */
    private static void ensureTokenStored() {
        // Fetches a token only when none is stored locally yet; otherwise refreshes rely on
        // onNewToken.
        if (TextUtils.isEmpty(ClickUtils.getFirebaseToken(AppContext.get(), ""))) {
            initToken();
        }
    }

    /**
     * Unlike initPushService, this returns early before the SDK is initialized and only
     * re-subscribes topics whose stored value differs.
     */
    public static void checkInit() {
        if (!SdkState.initialized) {
            LogUtil.e(TAG, "checkInit: sdk not init");
            return;
        }
        ensureTokenStored();
        checkTopicSubscriptions();
    }

    private static void checkTopicSubscriptions() {
        // Acts only where the topic at an index differs from the one stored for that index. It
        // subscribes to the new topic and then unsubscribes the old one, and unsubscribeFromTopic
        // skips an empty old topic.
        for (int i=0; i < getTopics().size(); i++){
            String topic = getTopics().get(i);
            // The stored value defaults to an empty string, so on a first run every topic differs
            // and is subscribed, and the empty old value is skipped when unsubscribing.
            String preTopic = Prefs.getTopic(AppContext.get(), i, "");
            if(!TextUtils.isEmpty(topic)) {
                LogUtil.e(TAG, "checkToSubscribeToTopic:" + topic + " preTopic:" + preTopic);
                if (!TextUtils.equals(topic, preTopic)) {
                    subscribeToTopic(topic);
                    unsubscribeFromTopic(preTopic);
                }
            }
        }
    }

    private static void scheduleTokenReset() {
        // A delay of 1000 ms, so a bind that ends still blocks another bind for one more second.
        MainHandlerHolder.handler.postDelayed(() -> clearTokenPending(), 1000);
    }

    /**
     * Builds the list lazily when it is empty and returns the shared instance itself, so any
     * change a caller makes is seen everywhere.
     */
    public static ArrayList<String> getTopics() {
        if (topics == null || topics.size() <= 0) {
            initTopics();
        }
        return topics;
    }


    /**
     * Runs without the SdkState check. Topic indices are stored only when each subscribe task
     * completes, so checkTopicSubscriptions, which runs right after, may still see old stored
     * values and subscribe the same topic again.
     */
    public static void initPushService() {
        initToken();//初始化token
        initTopics(); //初始化订阅的主题
        subscribeAllTopics();
        checkTopicSubscriptions();
    }

    /**
     * The token arrives asynchronously in handleTokenTask. An exception thrown while starting the
     * request is only logged, and the pending flag is not involved.
     */
    private static void initToken() {
        LogUtil.e(TAG, "initToken()");
        try {
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnCompleteListener(task -> handleTokenTask(task));
        } catch (Exception e) {
            LogUtil.e(TAG, "initToken Exception:" + e.getMessage());
        }

    }

    /**
     * 初始化订阅的topics
     */
    private static void initTopics() {
        // Rebuilds from the constants, then sets the region topics from the current countryCode.
        if (topics == null) {
            topics = new ArrayList<>();
        }
        topics.clear();
        topics.add(ADD_IMAGE_TOPIC);
        topics.add(DEL_IMAGE_TOPIC);
        topics.add(COUNTRY_TOPIC);
        topics.add(COUNTRY_VERSION_TOPIC);
        topics.add(ALL_TOPIC);
        topics.add(ALL_VERSION_TOPIC);
        // Needed because the constants added above still carry the country code from class load,
        // while countryCode may have changed since.
        updateCountryTopics();
    }


    /**
     * Runs on the thread started by bindFirebaseToken. Every path that makes no server call clears
     * the pending flag itself; otherwise the listener's onBindComplete does.
     */
    private static void bindTokenToServer(String token) {
        try {
            // 本地缓存token
            String pre_token = ClickUtils.getFirebaseToken(AppContext.get(), "");
            if (TextUtils.isEmpty(pre_token) || !pre_token.equals(token)) {
                ClickUtils.setFirebaseToken(AppContext.get(), token);
            }
            BaseStrategy strategy = StrategyProvider.get();
            LogUtil.w(TAG, "bindFirebaseToken start: " + strategy);
            // With a PreinstallStrategy the token is saved locally but never bound to the server.
            if (strategy instanceof PreinstallStrategy) {
                LogUtil.e(TAG, "bindFirebaseToken no need, in not preinstall");
                clearTokenPending();
                return;
            }
            String userId = UserManager.getInstance().userId;
            String result = "";
            // When userId or token is empty the cache lookup is skipped and result stays empty, so
            // the server call still goes ahead.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token))
                result = Prefs.getString(AppContext.get(), "file_lower_request", userId + token, "");

            LogUtil.d(TAG, "bindFirebaseToken hasCache " + result + " ,userId " + userId);
            if ("1".equals(result)) {
                clearTokenPending();
                return;
            }

            RemoteApi.get().bindApi().handleFirebaseTokenWithAction(token, 0, new BindTokenListener(userId, token,pre_token));
        } catch (Exception e) {
            e.printStackTrace();
            clearTokenPending();
        }
    }

    private static synchronized void clearTokenPending() {
        tokenBindPending = false;
    }

    private static void handleTokenTask(Task task) {

        // A failed fetch is only logged and no bind starts, so the pending flag is never set on
        // this path.
        if (!task.isSuccessful()) {
            LogUtil.e(TAG,
                    "Fetching FCM registration token failed ", task.getException());
            return;
        }

        String token = (String) task.getResult();

        bindFirebaseToken(token);
    }

    private static void onTopicSubscribed(String topic, Task task){
        LogUtil.e(TAG, "subscribeToTopic: " + topic + " task.isSuccessful:" + task.isSuccessful());
        if (!task.isSuccessful()) {
            return;
        }
        // The index comes from the list as it is when the task completes; indexOf gives -1 if the
        // topic was replaced in the meantime, for example by a country change.
        Prefs.setTopic(AppContext.get(),getTopics().indexOf(topic),topic);
    }
    /**
     * A cancelled subscription stores nothing, so the next checkTopicSubscriptions sees a mismatch
     * and tries again.
     */
    private static void onTopicSubscribeCanceled(String topic){
        LogUtil.e(TAG, "subscribeToTopic: " + topic + " cancel");
    }
    /**
     * The exception is not logged, and as with a cancel nothing is stored for this index.
     */
    private static void onTopicSubscribeFailed(String topic, Exception e){
        LogUtil.e(TAG, "subscribeToTopic: " + topic + " fail");
    }

}
