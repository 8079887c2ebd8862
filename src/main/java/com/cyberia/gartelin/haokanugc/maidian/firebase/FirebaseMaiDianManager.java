package com.cyberia.gartelin.haokanugc.maidian.firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyberia.gartelin.foundation.logsys.LogHelper;

import java.util.Iterator;
import java.util.Map;

/**
 * 当前类为firebase打点上报工具类
 * <p>
 * api：
 * void logEvent(String StrEvent, Bundle params)
 * void logEvent(String StrEvent, String Action)
 * void logEvent(String StrEvent, String key, String value)
 * void logEvent(String StrEvent, String key, long value)
 * void logEvent(String StrEvent, String key, double value)
 * void logEvent(String StrEvent, String key, boolean value)
 * void logEvent(String StrEvent, long value)
 * void logEvent(String StrEvent, double value)
 * void logEvent(String StrEvent, boolean value)
 * void setUserProperty(String name, String value)
 */
public class FirebaseMaiDianManager extends AbstractFirebase {
    /**
     * This is a process-wide singleton using double-checked locking. volatile makes the fully
     * built instance visible to other threads. The Context from the first getInstance call is
     * kept, and later contexts are ignored.
     */
    private static volatile FirebaseMaiDianManager mInstance;
    private boolean isDeBug = false;
    private volatile FirebaseAnalytics mFireInstance;
    private Context mContext;

    /**
     * Created lazily. If FirebaseAnalytics.getInstance throws, this returns null and tries again
     * on the next call.
     */
    private FirebaseAnalytics getFirebaseAnalytics() {
        if (mFireInstance == null) {
            try {
                mFireInstance = FirebaseAnalytics.getInstance(mContext);
            } catch (Exception e) {
                // Firebase unavailable; stays null
            }
        }
        return mFireInstance;
    }

    public static FirebaseMaiDianManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FirebaseMaiDianManager.class) {
                if (mInstance == null) {
                    mInstance = new FirebaseMaiDianManager(context);
                }
            }
        }
        return mInstance;
    }

    public FirebaseMaiDianManager(Context context) {
        mContext = context;
    }


    /**
     * 简单上报事件
     *
     * @param StrEvent 事件ID
     * @param arg      参数值
     */
    @Override
    public void logEvent(String StrEvent, String arg) {
        if (isDeBug) return;
        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        Bundle bundle = new Bundle();
        // The value goes under the fixed key "action" and is capped at 100 characters. The event
        // name is sanitized by validateKey.
        bundle.putString("action", cutStringIfNecessary(arg));
        if (fire != null) fire.logEvent(validateKey(StrEvent), bundle);
    }

    /**
     * 简单上报事件
     *
     * @param StrEvent 事件ID
     * @param arg      参数值
     */
    @Override
    public void logEvent(String StrEvent, String key, String arg) {
        if (isDeBug) return;
        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        Bundle bundle = new Bundle();
        // Both the parameter key and the event name are sanitized, and the string value is capped
        // at 100 characters.
        bundle.putString(validateKey(key), cutStringIfNecessary(arg));
        if (fire != null) fire.logEvent(validateKey(StrEvent), bundle);
    }

    /**
     * 简单上报事件
     *
     * @param StrEvent 事件ID
     * @param arg      数值参数
     */
    @Override
    public void logEvent(String StrEvent, String key, long arg) {
        if (isDeBug) return;
        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        Bundle bundle = new Bundle();
        bundle.putLong(validateKey(key), arg);
        if (fire != null) fire.logEvent(validateKey(StrEvent), bundle);
    }

    /**
     * 简单上报事件
     *
     * @param StrEvent 事件ID
     * @param arg      数值参数
     */
    @Override
    public void logEvent(String StrEvent, String key, double arg) {
        if (isDeBug) return;
        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        Bundle bundle = new Bundle();
        bundle.putDouble(validateKey(key), arg);
        if (fire != null) fire.logEvent(validateKey(StrEvent), bundle);
    }

    /**
     * 简单上报事件
     *
     * @param StrEvent 事件ID
     * @param arg      参数值
     */
    public void logEvent(String StrEvent, String key, boolean arg) {
        if (isDeBug) return;
        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        Bundle bundle = new Bundle();
        bundle.putBoolean(validateKey(key), arg);
        if (fire != null) fire.logEvent(validateKey(StrEvent), bundle);
    }

    /**
     * 简单上报事件
     *
     * @param StrEvent 事件ID
     * @param arg      数值参数
     */
    @Override
    public void logEvent(String StrEvent, long arg) {
        if (isDeBug) return;
        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        Bundle bundle = new Bundle();
        // The single-value overloads store their argument under the fixed key "value".
        bundle.putLong("value", arg);
        if (fire != null) fire.logEvent(validateKey(StrEvent), bundle);
    }

    /**
     * 简单上报事件
     *
     * @param StrEvent 事件ID
     * @param arg      数值参数
     */
    @Override
    public void logEvent(String StrEvent, double arg) {
        if (isDeBug) return;
        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        Bundle bundle = new Bundle();
        bundle.putDouble("value", arg);
        if (fire != null) fire.logEvent(validateKey(StrEvent), bundle);
    }

    /**
     * 简单上报事件
     *
     * @param StrEvent 事件ID
     * @param arg      参数值
     */
    @Override
    public void logEvent(String StrEvent, boolean arg) {
        if (isDeBug) return;
        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        Bundle bundle = new Bundle();
        bundle.putBoolean("value", arg);
        if (fire != null) fire.logEvent(validateKey(StrEvent), bundle);
    }

    /**
     * 上报事件
     *
     * @param StrEvent eventid
     * @param bundle   事件参数
     */
    @Override
    public void logEvent(String StrEvent, Bundle bundle) {
        if (isDeBug) return;
        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        if (fire != null) fire.logEvent(validateKey(StrEvent), bundle);
    }

    /**
     * 设置用户属性
     *
     * @param name
     * @param value
     */
    public void setUserProperty(String name, String value) {
        if (isDeBug) return;
        FirebaseAnalytics firebaseAnalytics = mInstance.getFirebaseAnalytics();
        // When Firebase could not be created, the property is skipped and a debug line is logged.
        if (firebaseAnalytics == null) {
            LogHelper.d("firebase", "firebaseAnalytics==null");
            return;
        }
        firebaseAnalytics.setUserProperty(name, value);
    }

    /**
     * 上报事件
     *
     * @param StrEvent eventid
     * @param key      自己存入的key
     * @param value
     */
    public void _logEvent(String StrEvent, String key, String value) {
        if (isDeBug) return;
        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        Bundle bundle = new Bundle();
        // Unlike logEvent, the key, event name and value are passed unchanged, so they must
        // already meet Firebase's rules.
        bundle.putString(key, value);
        if (fire != null) fire.logEvent(StrEvent, bundle);
    }

    // 去除firebase打点key非法字符
    private String validateKey(String key) {
        // The steps run in this order: prefix "K" unless the first character is a letter, cut to
        // 40 characters, then replace anything not a letter, digit or '_' with '_'. E.g. "9x.y"
        // becomes "K9x.y", then "K9x_y". Null and empty keys are returned as is.
        if (!TextUtils.isEmpty(key)) {
            if (!(Character.isLetter(key.charAt(0)))) {
                key = "K" + key;//首字母格式不对
            }
            if (key.length() > 40)
                key = key.substring(0, 40);//长度需要限制在40以内

            for (int i = 0;i < key.length();i++) {
                if (!Character.isLetterOrDigit(key.charAt(i)) && (!(key.charAt(i) == '_'))) {
                    // replace changes every occurrence of that character at once, so later
                    // duplicates are already fixed when the loop reaches them.
                    key = key.replace(key.charAt(i), '_');//格式不对
                }
            }
        }
        return key;
    }


    private String cutStringIfNecessary(String arg) {
        // Keeps the first 100 characters. Null and empty strings pass through.
        if (!TextUtils.isEmpty(arg) && arg.length() > 100) return arg.substring(0, 100);
        else return arg;
    }

    public void logEvent(String strEvent, Map<String, String> params) {
        Iterator<String> keys = params.keySet().iterator();
        Bundle bundle = new Bundle();
        while (keys.hasNext()) {
            String key = keys.next();
            String val = params.get(key);
            // Map keys, values and the event name are sent without validateKey or truncation.
            bundle.putString(key, val);
        }

        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        System.out.println("Firebase.logEvent");
        if (fire != null) fire.logEvent(strEvent, bundle);
    }

    public void logEvents(String strEvent, Bundle bundle) {
        // This works like logEvent(String, Bundle) but skips validateKey on the event name.
        FirebaseAnalytics fire = mInstance.getFirebaseAnalytics();
        System.out.println("Firebase.logEvents");
        if (fire != null) fire.logEvent(strEvent, bundle);
    }
}
