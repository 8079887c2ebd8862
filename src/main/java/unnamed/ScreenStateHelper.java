package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Screen state of the Java screens (off/on, from BaseActivity's screen receiver) and the ad slots
 * prepared while the screen is used: a slot (page id, index) is prepared once until reset or refresh.
 */
public final class ScreenStateHelper {
    private static ScreenStateHelper sInstance;

    private final Context mContext;
    private final Set<String> mPreparedSlots = new HashSet<>();
    private final Set<Activity> mRegistered = new HashSet<>();
    private boolean mScreenOff;
    private boolean mStarted;
    private boolean mRegisteredApp;

    private ScreenStateHelper(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized ScreenStateHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenStateHelper(context);
        }
        return sInstance;
    }

    public synchronized void setScreenOff(boolean screenOff) {
        mScreenOff = screenOff;
    }

    public synchronized boolean isScreenOff() {
        return mScreenOff;
    }

    /** Marks the app's session started (splash). */
    public synchronized void start() {
        mStarted = true;
    }

    /** Marks the app's session registered (main screen, scheme entry). */
    public synchronized void register() {
        mRegisteredApp = true;
    }

    public synchronized void register(Activity activity) {
        if (activity != null) {
            mRegistered.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        mRegistered.remove(activity);
    }

    /** Forgets the prepared slots (new channel or new session). */
    public synchronized void reset() {
        mPreparedSlots.clear();
    }

    public synchronized void refresh() {
        reset();
        mStarted = true;
    }

    /** On coming back: a screen that went off counts as on again. */
    public synchronized void onResumeCheck() {
        if (mScreenOff) {
            mScreenOff = false;
        }
    }

    public synchronized boolean isNeedAdPrepare(int pageId, ResponseBody_AdConfig.AdInfoDetail detail) {
        return detail != null && !mPreparedSlots.contains(pageId + ":" + detail.getIndex());
    }

    public synchronized void loadAdsPrepare(Activity activity, int pageId, ResponseBody_AdConfig.AdInfoDetail detail, boolean refresh) {
        if (detail == null) {
            return;
        }
        String key = pageId + ":" + detail.getIndex();
        if (refresh) {
            mPreparedSlots.remove(key);
        }
        mPreparedSlots.add(key);
        Logger.d("AdAppUtils", "loadAdsPrepare page " + pageId + " index " + detail.getIndex());
    }
}
