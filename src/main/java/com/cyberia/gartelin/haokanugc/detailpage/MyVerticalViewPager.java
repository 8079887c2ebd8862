package com.cyberia.gartelin.haokanugc.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MyVerticalViewPager extends ViewPager {

    public MyVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyVerticalViewPager(Context context) {
        super(context);
        init();
    }

    private void init() {
        //Use a page transformer that moves the pages vertically.
        setPageTransformer(true, new VerticalPageTransformer());

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent swapEventAxes(MotionEvent ev) {
        //Swap the dimensions
        final float width = getWidth();
        final float height = getHeight();
        // Scales each axis into the other, so the horizontal pager logic sees vertical drags. In a
        // 1080x1920 view, a touch at (540, 480) becomes (270, 960). The event is changed in place.
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //Decide on the swapped coordinates
        boolean intercepted = super.onInterceptTouchEvent(swapEventAxes(ev));
        //Swap back to the original coordinates for the children
        swapEventAxes(ev);

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapEventAxes(ev));
    }

    /**
     * Cancels the horizontal slide and moves the visible pages vertically instead.
     */
    public class VerticalPageTransformer implements ViewPager.PageTransformer {

        private VerticalPageTransformer() {
        }

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 1) {

                view.setAlpha(1);
                // Cancels the pager's horizontal offset and moves the page by its own height
                // instead. Position -1 puts it one full height above.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            } else {
                view.setAlpha(0);

            }
        }
    }
}
