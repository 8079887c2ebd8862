/*
 * Turns raw touch events on a view into single-tap and double-tap callbacks by passing each event
 * to a GestureDetector whose listener forwards confirmed single taps and double taps to the
 * MyClickCallBack held in the field. The listener reads that field when a tap arrives, so
 * assigning or clearing it after construction changes which callback runs.
 */
package com.cyberia.gartelin.haokanugc.bigimageflow;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnDoubleClickListener implements View.OnTouchListener {

    public Context mContext;
    public GestureDetector mGestureDetector;
    public MyClickCallBack myClickCallBack = null;

    public interface MyClickCallBack {
        void oneClick();
        void doubleClick();
    }

    public OnDoubleClickListener(Context mContext, MyClickCallBack myClickCallBack) {

        // The detector is built before the callback field is assigned, which works because the
        // listener only reads the field when a tap is recognized.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            //-----------------双击-----------------
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Reads the outer field rather than the constructor argument, so a callback
                // replaced later is honoured; a null field skips the call.
                MyClickCallBack myClickCallBack = OnDoubleClickListener.this.myClickCallBack;
                if (myClickCallBack != null) {
                    myClickCallBack.doubleClick();
                }
                return true;
            }
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }
            //--------------单击------------------
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                MyClickCallBack myClickCallBack = OnDoubleClickListener.this.myClickCallBack;
                if (myClickCallBack != null) {
                    myClickCallBack.oneClick();
                }
                return true;
            }

        });
        this.mContext = mContext;
        this.myClickCallBack = myClickCallBack;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event has to reach the detector, since it times the down/up sequence to tell a
        // confirmed single tap from a double tap.
        return mGestureDetector.onTouchEvent(event);
    }
}
