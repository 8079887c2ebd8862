package com.cyberia.gartelin.foundation.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * The calls to {@link #onTick(long)} are synchronized to this object so that
 * one call to {@link #onTick(long)} won't ever occur before the previous
 * callback is finished. This is only important in the case where the
 * tick interval is less than the time it takes to run onTick.
 */
public abstract class TimerCountUtil {

    public static final int MSG = 1;
    public final long mMillisInFuture;
    public final long mCountdownInterval;
    public long mStopTimeInFuture;
    public boolean mCancelled = false;
    public long mMillLeft;


    public TimerCountUtil(long millisInFuture,long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public long getLeftTime(){
        return mMillLeft;
    }


    /**
     * cancel() leaves mStopTimeInFuture set, so this stays true until the deadline passes. Only
     * reset() clears it early.
     */
    public boolean isCounting(){
        return mStopTimeInFuture - SystemClock.elapsedRealtime() > 0;
    }

    public void reset(){
        mCancelled = true;
        mStopTimeInFuture = 0;
        mMillLeft = 0;
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Start the countdown.
     */
    public synchronized final TimerCountUtil start() {
        mCancelled = false;
        // A non-positive duration finishes at once on the calling thread, with no tick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // Sent without delay, so the first onTick arrives immediately with nearly the full
        // duration.
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    /**
     * Bound to the main looper, so onTick and onFinish always run on the main thread, wherever
     * start() was called.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            synchronized (TimerCountUtil.this) {
                if (mCancelled) {
                    return;
                }

                // Recomputed from the clock on every message. getLeftTime() returns this last
                // value.
                mMillLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (mMillLeft <= 0) {
                    onFinish();
                } else if (mMillLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), mMillLeft);
                } else {
                    // Example: with interval 1000 and an onTick that takes 2300 ms, delay starts
                    // at -1300 and is raised to 700, so ticks stay on the interval grid.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(mMillLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

}
