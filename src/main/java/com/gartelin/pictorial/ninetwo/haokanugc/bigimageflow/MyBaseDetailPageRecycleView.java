/*
 * Adds two-finger zoom to a RecyclerView of detail pages. A pinch that starts on one item and
 * covers a descendant with id targetId lifts that view out of its item into the window's decor
 * view. The view is then scaled and moved with the fingers, animated back, and returned to its
 * slot. dispatchTouchEvent steps touchState from idle to ready to zooming to animating back, and
 * consumes events in the last three states instead of letting the list scroll. setActivity must be
 * called first: without an activity every event goes straight to RecyclerView, and the placeholder
 * is created there.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.ZoomCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyBaseDetailPageRecycleView extends RecyclerView {

    //main parameter
    public View zoomView; // 要放大的View
    public ViewGroup decorView;  // activity的ContentView
    public int targetId = R.id.basedetail_imageview; //targetId 作用在这里,规定zoomView 的 规则

    //auxiliary parameter
    public int touchState; //0 idle 1 move-ready 2 zoom 3 resume
    public double initialDistance;
    public PointF midPoint = new PointF();
    /**
     * Filled by getLocationOnScreen in findTargetView. Once a target is found, it holds that
     * view's screen position, which later becomes its margins in the decor view.
     */
    public int[] location = new int[2];
    public float downX, downY;
    // zoom动画回弹
    public ZoomCallback zoomCallback;

    //resume animation
    public ViewGroup originalParent;
    public int originalIndex;
    public ViewGroup.LayoutParams originalLayoutParams;
    public View placeholderView;
    public Base92Activity activity;

    public MyBaseDetailPageRecycleView(@NonNull Context context) {
        super(context);
    }

    public MyBaseDetailPageRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBaseDetailPageRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivity (Base92Activity activity) {
        this.activity = activity;
        placeholderView = new View(activity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (activity == null) return super.dispatchTouchEvent(ev);

        int action = ev.getActionMasked();

        if (touchState == 1) {
            int count = ev.getPointerCount();
            // While ready, dropping to one finger, or releasing or cancelling one of two, returns
            // to idle and passes the event on.
            if (count <= 1 || (count == 2 && (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL))) {
                touchState = 0;
                return super.dispatchTouchEvent(ev);
            }

            if (action == MotionEvent.ACTION_MOVE && zoomView != null) {
                float x0 = ev.getX(0);
                float y0 = ev.getY(0);
                float x1 = ev.getX(1);
                float y1 = ev.getY(1);
                double distance = distance(x0, y0, x1, y1);
                // The view is lifted only after the finger distance has changed by at least 10 px
                // from the pinch start, so a steady two-finger touch leaves the layout alone.
                if (Math.abs(distance - initialDistance) >= 10) {
                    //step1
                    this.decorView = (ViewGroup) activity.getWindow().getDecorView();//contentview
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(zoomView.getWidth(), zoomView.getHeight());
                    layoutParams.topMargin = location[1];
                    layoutParams.leftMargin = location[0];
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

                    originalLayoutParams = zoomView.getLayoutParams();
                    originalParent = (ViewGroup) zoomView.getParent();
                    originalIndex = originalParent.indexOfChild(zoomView);

                    // A view can have only one parent, so it leaves its item before joining the
                    // decor view. The placeholder takes its id, index and params so the item keeps
                    // the same layout while the view is away.
                    originalParent.removeView(zoomView);
                    placeholderView.setId(zoomView.getId());//==放在原来的位置
                    originalParent.addView(placeholderView, originalIndex, originalLayoutParams);

                    decorView.addView(zoomView, layoutParams);

                    //step2
                    this.downX = x0;
                    this.downY = y0;
                    this.midPoint.x = (x0 + x1) * 0.5f;
                    this.midPoint.y = (y0 + y1) * 0.5f;
                    // Midpoint and distance restart at the moment of lifting, so scale begins at
                    // 1.0 instead of jumping by the threshold. If the lift happens at 212 px, a
                    // later spread to 318 px gives scale 1.5.
                    this.initialDistance = distance(x0, y0, x1, y1);
                    touchState = 2;
                    getParent().requestDisallowInterceptTouchEvent(true);//不允许上层拦截
                }
            }
            return true;
        } else if (touchState == 2) {
            int count = ev.getPointerCount();
            if (count <= 1 || (count == 2 && (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL))) {
                animateBack();
                return true;
            }
            //zoom
            float x0 = ev.getX(0);
            float y0 = ev.getY(0);
            float x1 = ev.getX(1);
            float y1 = ev.getY(1);

            // Translation follows how far the two-finger midpoint has moved since the lift, and
            // scale is the current distance over the distance at the lift.
            float translateX = (x0 + x1) * 0.5f - this.midPoint.x;
            float translateY = (y0 + y1) * 0.5f - this.midPoint.y;

            zoomView.setTranslationX(translateX);
            zoomView.setTranslationY(translateY);

            double distance = distance(x0, y0, x1, y1);
            double scale = distance / this.initialDistance;
            zoomView.setScaleX((float) scale);
            zoomView.setScaleY((float) scale);
            return true;
        } else if (touchState == 3) {
            //恢复中不处理touch
            return true;
        } else if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            int count = ev.getPointerCount();
            float x0 = ev.getX();
            float y0 = ev.getY();

            // A pinch is considered only if the first finger has moved less than 8 px since
            // ACTION_DOWN and both fingers are over the same list child.
            if (Math.abs(x0 - downX) < 8 && Math.abs(y0 - downY) < 8 && count > 1) {
                float x1 = ev.getX(1);
                float y1 = ev.getY(1);

                //find target
                View v0 = findChildViewUnder(x0, y0);//寻找v0
                View v1 = findChildViewUnder(x1, y1);//寻找v1

                if (v0 != null && v0 == v1) {
                    int rawX = (int) ev.getRawX();
                    int rawY = (int) ev.getRawY();
                    // findTargetView compares against screen positions, so the second finger's raw
                    // position is the first finger's raw position plus the in-view offset. Raw
                    // (300, 900) with fingers at (100, 500) and (180, 620) gives (380, 1020).
                    int x3 = (int) (rawX + x1 - x0);
                    int y3 = (int) (rawY + y1 - y0);
                    View target = findTargetView((ViewGroup) v0, rawX, rawY, x3, y3);

                    if (target != null) {
                        zoomView = target;
                        initialDistance = distance(x0, y0, x1, y1);
                        touchState = 1;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 查找 手指 触点view 的id == target ,在 动画放大的时候 只需要放大 它 就可以了
    public final View findTargetView(ViewGroup vp, int x0, int y0, int x1, int y1) {
        // Walks children from last to first, going depth first through ViewGroups that lack the
        // target id. A target-id view holding both points is returned. One holding just one point
        // ends the whole search with null, and one holding neither is passed over.
        for (int i = vp.getChildCount(); i >= 0; --i) {
            View v = vp.getChildAt(i);
            if (v != null && v.getId() == targetId) {
                v.getLocationOnScreen(location);
                boolean b0 = isPointInView(v, location, x0, y0);
                boolean b1 = isPointInView(v, location, x1, y1);
                if (b0 && b1) {
                    return v;
                } else if (b0 ^ b1) {
                    return null;
                }
            } else if (v instanceof ViewGroup) {
                View target = findTargetView((ViewGroup) v, x0, y0, x1, y1);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    // 判断点的坐标是否在一个view里
    public final boolean isPointInView(View v, int[] pos, int x, int y) {
        // Edges count as inside, and the bounds come from the view's unscaled width and height.
        if(x < pos[0] || x > pos[0] + v.getWidth()){
            return false;
        }
        if (y < pos[1] || y > pos[1] + v.getHeight()) {
            return false;
        }
        return true;
    }

    public final double distance(float x0, float y0, float x1, float y1) {
        float dx = Math.abs(x0 - x1);
        float dy = Math.abs(y0 - y1);
        // Euclidean distance: offsets of 3 px and 4 px give 5.
        return Math.sqrt(dx * dx + dy * dy);
    }

    public void setOriId (int targetId) {
        this.targetId = targetId;
    }

    public void setZoomCallBack (ZoomCallback zoomCallback) {
        this.zoomCallback = zoomCallback;
    }

    public final void animateBack() {
        // State 3 blocks a second start here and makes dispatchTouchEvent swallow touches until
        // the view is back.
        if (touchState == 3) return;
        touchState = 3;
        final float startTx = zoomView.getTranslationX();
        final float startTy = zoomView.getTranslationY();
        final float startScaleX = zoomView.getScaleX();
        final float startScaleY = zoomView.getScaleY();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate = (float) animation.getAnimatedValue();
                float translateX = startTx * rate;
                float translateY = startTy * rate;
                // rate falls from 1 to 0 over 200 ms, easing translation to 0 and scale to 1. At
                // rate 0.5, a scale of 2.0 becomes 1.5 and a shift of 100 px becomes 50 px.
                float scaleX = 1f + (startScaleX - 1f) * rate;
                float scaleY = 1f + (startScaleY - 1f) * rate;

                zoomView.setTranslationX(translateX);
                zoomView.setTranslationY(translateY);
                zoomView.setScaleX(scaleX);
                zoomView.setScaleY(scaleY);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // replace
                decorView.removeView(zoomView);
                originalParent.removeView(placeholderView);
                // Removing the view from the decor view above must come first, since addView
                // rejects a child that still has a parent. The view returns at its old index with
                // its old params in place of the placeholder.
                originalParent.addView(zoomView, originalIndex, originalLayoutParams);
                touchState = 0;
            }
        });

        valueAnimator.start();
        // The callback is told as soon as the animation starts, not when the view is back in its
        // item.
        if (zoomCallback != null) {
            zoomCallback.onAnimateBack();
        }
    }

}
