package unnamed;

import android.os.CountDownTimer;

import org.greenrobot.eventbus.EventBus;

/**
 * The one resend countdown of the SMS code screens: started when a code is sent, it runs 60
 * seconds whichever screen is open, posting a TickEvent each second and a FinishEvent at the end
 * on the EventBus, so a screen opened later shows the time that is left.
 */
public final class SmsCountdownTimer {

    public static final long DURATION_MILLIS = 60 * 1000L;
    private static final SmsCountdownTimer INSTANCE = new SmsCountdownTimer();

    /** One second of the countdown passed; millisUntilFinished is the time left. */
    public static final class TickEvent {
        public final long millisUntilFinished;

        public TickEvent(long millisUntilFinished) {
            this.millisUntilFinished = millisUntilFinished;
        }
    }

    /** The countdown ended: a new code may be asked for. */
    public static final class FinishEvent {
    }

    private CountDownTimer timer;
    private long endTime;
    private long remainingMillis;

    private SmsCountdownTimer() {
    }

    public static SmsCountdownTimer getInstance() {
        return INSTANCE;
    }

    /** Starts the countdown again from its full length. */
    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        endTime = System.currentTimeMillis() + DURATION_MILLIS;
        remainingMillis = DURATION_MILLIS;
        timer = new CountDownTimer(DURATION_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                EventBus.getDefault().post(new TickEvent(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                remainingMillis = 0;
                timer = null;
                EventBus.getDefault().post(new FinishEvent());
            }
        };
        timer.start();
    }

    /** Brings the time left up to date with the clock. */
    public void refresh() {
        remainingMillis = timer == null ? 0 : Math.max(0, endTime - System.currentTimeMillis());
    }

    /** The time left in milliseconds, 0 when no countdown runs. */
    public long getRemainingMillis() {
        return remainingMillis;
    }
}
