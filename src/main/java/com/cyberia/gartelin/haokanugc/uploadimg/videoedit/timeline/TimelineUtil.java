/*
 * Singleton that keeps a Context and uses it to convert the timeline scroll block width, 16 dp,
 * into pixels through DisplayUtil.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoedit.timeline;

import android.content.Context;

import com.cyberia.gartelin.foundation.util.DisplayUtil;

public class TimelineUtil {
    public static String TAG = "TimelineUtil";

    public static TimelineUtil sTimelineUtil;
    public Context mContext;

    public static final long TIME_ = 1000000L;


    public TimelineUtil(Context context) {
        this.mContext = context;
    }

    /**
     * The first caller's context is kept; later calls return the same instance and ignore the
     * context they pass.
     */
    public static TimelineUtil getInstance(Context context) {
        if (sTimelineUtil == null) {
            synchronized (TimelineUtil.class) {
                sTimelineUtil = new TimelineUtil(context);
            }
        }
        return sTimelineUtil;
    }

    public int getScrollBlockWith() {
        return DisplayUtil.dip2px(mContext, 16.0F);
    }
}
