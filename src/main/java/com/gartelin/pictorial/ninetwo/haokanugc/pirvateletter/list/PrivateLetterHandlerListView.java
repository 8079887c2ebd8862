/*
 * Reloads the private-letter list on a 3000 ms timer while the view is attached and visible. A
 * main-looper handler treats message 1 as a tick that calls loadPrivateLetters and schedules the
 * next tick. Attach and visibility changes start the ticks; detach or a non-visible state clears
 * them. loadPrivateLetters returns early while a load is running, so a tick that lands during a
 * request adds no second request.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class PrivateLetterHandlerListView extends PrivateLetterListView implements View.OnClickListener {
    public Handler handler;
    /**
     * Milliseconds between two list reloads.
     */
    public final long pollDelay = 3000;

    public PrivateLetterHandlerListView(@NonNull Context context) {
        this(context, null);
    }

    public PrivateLetterHandlerListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateLetterHandlerListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reloads the letter list periodically
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // No shown check here: ticks keep rescheduling until
                    // removeCallbacksAndMessages clears them.
                    PrivateLetterHandlerListView.this.loadPrivateLetters();
                    handler.sendEmptyMessageDelayed(1, pollDelay);
                }
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // An existing empty list with no load running hides the prompt, loads now and sets the
        // first tick a full period later. Otherwise the first tick comes after 400 ms.
        if (items != null && items.size() == 0 && !loading) {
            hidePrompt();
            loadPrivateLetters();
            handler.sendEmptyMessageDelayed(1, pollDelay);
        } else {
            handler.sendEmptyMessageDelayed(1, 400);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every pending tick so no reload runs after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Only VISIBLE restarts the ticks after 400 ms; any other visibility cancels them.
            handler.sendEmptyMessageDelayed(1, 400);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
