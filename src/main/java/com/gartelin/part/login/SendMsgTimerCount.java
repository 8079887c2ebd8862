/*
 * Runs one shared 60-second countdown for the SMS resend timer and posts each tick and the finish
 * as events on the default EventBus. Any subscriber can follow it without holding a reference to
 * the timer. Every caller of getInstance gets the same timer, so its state carries over between
 * screens.
 */
package com.gartelin.part.login;

import com.cyberia.gartelin.foundation.util.TimerCountUtil;

import org.greenrobot.eventbus.EventBus;

public class SendMsgTimerCount extends TimerCountUtil {
    private static SendMsgTimerCount sInstance;

    public static final long SendMsgTotalTime = 60 * 1000; //总时间ms = 结束值ms
    /**
     * Both values are in milliseconds and are passed to TimerCountUtil as the total time and the
     * tick interval.
     */
    public static final long SendMsgIntervalTime = 1 * 1000;

    /**
     * Creates the timer lazily under a class lock, checking null both outside and inside the lock
     * so that concurrent first calls create only one.
     */
    public static SendMsgTimerCount getInstance() {
        if (sInstance == null) {
            synchronized (SendMsgTimerCount.class) {
                if (sInstance == null) {
                    sInstance = new SendMsgTimerCount(SendMsgTotalTime, SendMsgIntervalTime);
                }
            }
        }
        return sInstance;
    }

    private SendMsgTimerCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Posts the remaining milliseconds; for example, 42000 means 42 seconds are left.
        EventBus.getDefault().post(new EventSendMsgTimerTick(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        EventBus.getDefault().post(new EventSendMsgTimerFinish());
    }

    public static class EventSendMsgTimerTick {
        public long millisUntilFinished;

        public EventSendMsgTimerTick(long millisUntilFinished) {
            this.millisUntilFinished = millisUntilFinished;
        }
    }

    /**
     * Carries no data; receiving it is the signal that the countdown has ended.
     */
    public static class EventSendMsgTimerFinish {
    }
}
