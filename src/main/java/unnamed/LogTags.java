package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cyberia.gartelin.haokanugc.adplugins.AdConfigLoadListener;
import com.cyberia.gartelin.haokanugc.adplugins.AdPluginsModel;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Log tags of the ad and feed code, and the holder of the ad configuration of the Java screens:
 * the configuration (ad slots per page) is loaded once from the server (AdPluginsModel) and handed
 * to the caller and to every listener registered for it; reset/refresh/clearCache drop it so the
 * next load asks the server again.
 */
public final class LogTags {
    public static final String TAG = "AdPlugins";
    public static final String BIG_IMAGE_FLOW = "BigImageFlow";
    public static final String followPage = "FollowPage";

    private static final LogTags INSTANCE = new LogTags();

    private List<ResponseBody_AdConfig.AdConfigResult> mConfigs;
    private boolean mLoading;
    private int mGeneration;
    private final List<AdConfigLoadListener> mWaiting = new ArrayList<>();
    private final Map<Object, AdConfigLoadListener> mListeners = new LinkedHashMap<>();

    private LogTags() {
    }

    public static LogTags getInstance() {
        return INSTANCE;
    }

    /** The configuration loaded so far (empty before the first load). */
    public synchronized List<ResponseBody_AdConfig.AdConfigResult> getAdConfigs() {
        return mConfigs == null ? new ArrayList<>() : new ArrayList<>(mConfigs);
    }

    public List<ResponseBody_AdConfig.AdConfigResult> getAdConfigResults() {
        return getAdConfigs();
    }

    /** Hands the configuration to listener, from memory or (first time) from the server. */
    public void loadAdConfig(Context context, Activity activity, AdConfigLoadListener listener) {
        List<ResponseBody_AdConfig.AdConfigResult> configs;
        int generation;
        synchronized (this) {
            generation = mGeneration;
            configs = mConfigs;
            if (configs == null) {
                if (listener != null) {
                    mWaiting.add(listener);
                }
                if (mLoading) {
                    return;
                }
                mLoading = true;
            }
        }
        if (configs != null) {
            if (listener != null) {
                listener.onAdLoadConfigSuccess(new ArrayList<>(configs), false, true);
            }
            return;
        }
        new AdPluginsModel(context.getApplicationContext()).loadAdConfig(new onDataResponseListener<ResponseBody_AdConfig>() {
            @Override
            public void onDataSucess(ResponseBody_AdConfig body) {
                List<AdConfigLoadListener> notify;
                synchronized (LogTags.this) {
                    if (generation != mGeneration) {
                        notify = null;
                    } else {
                        mConfigs = body.getResult() == null ? new ArrayList<>() : body.getResult();
                        mLoading = false;
                        notify = takeListeners();
                    }
                }
                if (notify == null) {
                    loadAdConfig(context, activity, null);
                    return;
                }
                for (AdConfigLoadListener l : notify) {
                    l.onAdLoadConfigSuccess(getAdConfigs(), false, false);
                }
            }

            @Override
            public void onDataEmpty() {
                onDataSucess(new ResponseBody_AdConfig());
            }

            @Override
            public void onDataFailed(String errmsg) {
                if (!isCurrent(generation)) {
                    loadAdConfig(context, activity, null);
                    return;
                }
                fail(1, errmsg);
            }

            @Override
            public void onNetError() {
                if (!isCurrent(generation)) {
                    loadAdConfig(context, activity, null);
                    return;
                }
                fail(2, "net error");
            }

            @Override
            public void onBegin() {
            }
        });
    }

    private synchronized boolean isCurrent(int generation) {
        return generation == mGeneration;
    }

    private void fail(int code, String message) {
        List<AdConfigLoadListener> notify;
        synchronized (this) {
            mLoading = false;
            notify = takeListeners();
        }
        for (AdConfigLoadListener l : notify) {
            l.onAdLoadConfigFailed(code, message, false);
        }
    }

    /** The waiting callers and the registered listeners, each once. */
    private List<AdConfigLoadListener> takeListeners() {
        List<AdConfigLoadListener> list = new ArrayList<>(mWaiting);
        mWaiting.clear();
        for (AdConfigLoadListener l : mListeners.values()) {
            if (!list.contains(l)) {
                list.add(l);
            }
        }
        return list;
    }

    public void loadAd(Context context, Activity activity, AdConfigLoadListener listener) {
        loadAdConfig(context, activity, listener);
    }

    /** Loads the configuration for the screen (page id, -1 for all pages). */
    public void loadAds(Activity activity, int pageId) {
        loadAdConfig(activity, activity, null);
    }

    /** key (a feed view) hears every configuration loaded from now on. */
    public synchronized void registerListener(Object key, Activity activity, AdConfigLoadListener listener) {
        if (key != null && listener != null) {
            mListeners.put(key, listener);
        }
    }

    public synchronized void unregisterListener(Object key) {
        mListeners.remove(key);
    }

    /** Drops the listeners that belong to the screen (the screen itself or views on it). */
    public synchronized void unregister(Activity activity) {
        Iterator<Map.Entry<Object, AdConfigLoadListener>> it = mListeners.entrySet().iterator();
        while (it.hasNext()) {
            Object key = it.next().getKey();
            if (key == activity || (key instanceof android.view.View && ((android.view.View) key).getContext() == activity)) {
                it.remove();
            }
        }
    }

    /** A new channel (pid): the configuration is loaded again. */
    public synchronized void reset() {
        mConfigs = null;
        mGeneration++;
        mLoading = false;
    }

    public void refreshAd() {
        reset();
    }

    public void clearCache() {
        reset();
    }
}
