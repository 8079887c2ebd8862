package com.cyberia.gartelin.haokanugc.maidian.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Umeng analytics of the Java screens: custom events and page visits, handed to MobclickAgent. */
public final class UmengMaiDianManager {
    private UmengMaiDianManager() {
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
