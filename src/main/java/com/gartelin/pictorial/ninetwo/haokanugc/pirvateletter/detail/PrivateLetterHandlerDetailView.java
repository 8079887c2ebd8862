/*
 * Extends the private-letter detail view with timed message polling and block-state updates. A
 * main-looper handler treats message 1 as a tick that calls loadMessages(1) and schedules the next
 * tick after 2500 ms, but only while the shown flag is set. Attaching or becoming visible starts
 * the ticks; detaching or turning not visible removes every pending message. The two block
 * callbacks switch block mode only when BlackListManager's user id matches this conversation's
 * userId.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BlackListManager;
import unnamed.BlackListSubscribe;
import unnamed.OnUnblock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PrivateLetterHandlerDetailView extends PrivateLetterDetailView implements View.OnClickListener {
    public Handler handler;
    /**
     * Milliseconds between two message polls.
     */
    public final long messageDelay = 2500;

    public PrivateLetterHandlerDetailView(@NonNull Context context) {
        this(context, null);
    }

    public PrivateLetterHandlerDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateLetterHandlerDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Polls for new messages while the view is shown
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // When shown is false the tick is consumed without rescheduling, which ends the
                // chain until an attach or visibility change starts it again.
                if (msg.what == 1 && shown) {
                    loadMessages(1);
                    handler.sendEmptyMessageDelayed(1, messageDelay);
                }
            }
        };
    }

    @Override
    @OnUnblock
    public void cancelBlock() {
        // TextUtils.equals tolerates null on either side and treats two nulls as equal, so a
        // missing id does not throw here.
        if (TextUtils.equals(userId, BlackListManager.getInstance().getUserId())) {
            setBlockMode(false);
        }
    }

    @Override
    @BlackListSubscribe
    public void changeToBlockStatus() {
        if (TextUtils.equals(userId, BlackListManager.getInstance().getUserId())) {
            setBlockMode(true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An existing but empty message list with no load running is loaded at once and ticks
        // start immediately. In any other case, including a null list, ticks start after 400 ms.
        if (this.messages != null && this.messages.size() == 0 && !isLoading) {
            loadMessages(1);
            handler.sendEmptyMessageDelayed(1, 0);
        } else {
            handler.sendEmptyMessageDelayed(1, 400);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null clears every pending message and runnable on this handler, so no poll fires
        // after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE restarts polling after 400 ms; INVISIBLE and GONE both cancel it.
        if (visibility == View.VISIBLE) {
            handler.sendEmptyMessageDelayed(1, 400);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
