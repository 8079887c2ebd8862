package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bigimageflow.MyZoomCallBack;

/**
 * The list of the big-image flows and the comment page: BetterGesturesRecyclerView that also
 * notices a pinch (a second finger down) on its items and, when that gesture ends, tells the zoom
 * callback, so the page can log the zoom.
 */
public class MyBaseDetailPageRecycleView extends BetterGesturesRecyclerView {
    private MyZoomCallBack zoomCallBack;
    private BaseActivity activity;
    private boolean pinching;
    private int oriId;

    public MyBaseDetailPageRecycleView(@NonNull Context context) {
        super(context);
    }

    public MyBaseDetailPageRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBaseDetailPageRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZoomCallBack(MyZoomCallBack zoomCallBack) {
        this.zoomCallBack = zoomCallBack;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /** The id of the image view inside the items that a pinch zooms. */
    public void setOriId(int oriId) {
        this.oriId = oriId;
    }

    public int getOriId() {
        return oriId;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pinching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pinching && zoomCallBack != null) {
                    zoomCallBack.onZoomComplete();
                }
                pinching = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
