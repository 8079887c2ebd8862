/*
 * Runs a push on the main handler for MainActivity. Private-letter pushes (type 12) open their
 * target at once. Other pushes open the message list and post a PushMessageEvent, then queue the
 * target screen.
 */
package com.cyberia.gartelin.haokanugc.main;


import org.greenrobot.eventbus.EventBus;
import android.content.Intent;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.usercenter.MyMessageActivity;
import com.cyberia.gartelin.pushmessage.bean.PushInfo;

import unnamed.PushMessageEvent;

public class PushInfoRunnable implements Runnable {
    public final MainActivity activity;

    public final PushInfo pushInfo;

    public PushInfoRunnable(final MainActivity activity, final PushInfo pushInfo) {
        this.activity = activity;
        this.pushInfo = pushInfo;
    }

    @Override
    public void run() {
        if (pushInfo.getTargetType() != 12) {// 12 为私信，直接打开
            if (activity.getMainView() != null) {
                Intent intent = new Intent(activity,
                        MyMessageActivity.class);
                activity.startActivity(intent);
                EventBus.getDefault().post(new PushMessageEvent());
            }
            // Posted with 0 delay and no token, so the target opens on a later loop turn, after
            // the message list start.
            GarteLinApplication.mainHandler.postDelayed(new PushInfoDelayedRunnable(this), DELAYED_TIME_0);
        } else {
            activity.handlePushTarget(pushInfo);
        }
    }

    private final int DELAYED_TIME_0 = 0;

}
