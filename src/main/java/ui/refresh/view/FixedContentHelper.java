/*
 * Manages a refresh layout's content. setFixedViews picks the view to scroll through a
 * breadth-first descent and may move the content into a FrameLayout together with fixed top and
 * bottom views. The canScroll methods combine direction flags with c_2 checks on the content.
 * translateFixedViews shifts the views by the pull offset. startScroll arms a scroll only when the
 * target can move that way, and onAnimationUpdate then scrolls the target by each animated step.
 */
package ui.refresh.view;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.core.view.g0_2;
import androidx.core.view.k0_2;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.util.b_2;
import com.scwang.smart.refresh.layout.util.c_2;
import com.cyberia.gartelin.R;

import java.util.LinkedList;

import boundary.ScrollBoundary;
import wrapper.SpringState;
import refresh.FixedViewHandler;
import refresh.RefreshLayout;

public class FixedContentHelper implements FixedViewHandler, ScrollBoundary, ValueAnimator.AnimatorUpdateListener {

   
    /**
     * When either flag is false, the matching canScroll method returns false before the c_2 check
     * runs.
     */
    public boolean enableBottom;
    public boolean enableTop;
    /**
     * Scrolled by onAnimationUpdate and tested by startScroll. It may be replaced by
     * setFixedViews.
     */
    public View scrollTarget;
    public View contentView;
    public View fixedTopView;
    public View fixedBottomView;
    /**
     * Last animated value already applied, so each update scrolls only by the change since then.
     */
    public int scrollOffset = 0;
    public final SpringState springState;
    /**
     * Keeps the constructor's view even after contentView becomes the wrapper frame, so
     * translateFixedViews moves the original content.
     */
    public final View rootView;
    
    public FixedContentHelper(View scrollView) {
       SpringState state = new SpringState();
       state.enabled = true;
       springState = state;
       enableTop = enableBottom = true;
       this.scrollTarget = scrollView;
       rootView = scrollView;
       contentView = scrollView;
    }

    /**
     * Tries children from the last index down and descends into only the first one that c_2.e
     * accepts. That child is returned if it is not a ViewPager and passes c_2.c. Otherwise the
     * search goes on inside it, and its result, possibly defaultView, is returned.
     */
    public static View findScrollableChild(View v, PointF point, View defaultView) {
        if(v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)v;
            int i = vg.getChildCount();
            PointF tp = new PointF();
            while(i > 0) {
                View child = vg.getChildAt(i - 1);
                if(c_2.e(vg, child, point.x, point.y, tp)) {
                    if(!(child instanceof ViewPager) && c_2.c(child)) {
                        return child;
                    }

                    point.offset(tp.x, tp.y);
                    View c = findScrollableChild(child, point, defaultView);
                    // The shift is undone so the caller's point is unchanged.
                    point.offset(-tp.x, -tp.y);
                    return c;
                }

                --i;
            }
        }

        return defaultView;
    }

    public final boolean canScrollTop() {
        return this.enableTop && c_2.a(this.contentView, this.springState.springOffset, this.springState.enabled);
    }

    public final boolean canScrollBottom() {
        return this.enableBottom && c_2.b(this.contentView, this.springState.springOffset);
    }

    /**
     * A positive offset moves the topViewId view and a negative one moves the bottomViewId view;
     * either is reset to 0 when the offset points the other way, and -1 means no id. rootView
     * moves only if neither view moved. Example: offset 120 with a found top view sets it to 120
     * and rootView to 0; offset -80 with both ids -1 sets rootView to -80.
     */
    public final void translateFixedViews(int offset, int topViewId, int bottomViewId) {
        boolean translated = false;
        if(topViewId != -1) {
            View topView = this.rootView.findViewById(topViewId);
            if(topView != null) {
                if(offset > 0) {
                    topView.setTranslationY((float)offset);
                    translated = true;
                } else if(topView.getTranslationY() > 0.0F) {
                    topView.setTranslationY(0.0F);
                }
            }
        }

        if(bottomViewId != -1) {
            View bottomView = this.rootView.findViewById(bottomViewId);
            if(bottomView != null) {
                if(offset < 0) {
                    bottomView.setTranslationY((float)offset);
                    translated = true;
                } else if(bottomView.getTranslationY() < 0.0F) {
                    bottomView.setTranslationY(0.0F);
                }
            }
        }

        if(!translated) {
            this.rootView.setTranslationY((float)offset);
        } else {
            this.rootView.setTranslationY(0.0F);
        }

        // Each fixed view follows only its own direction: at 120 the top one moves 120 and the
        // bottom one stays at 0.
        if(this.fixedTopView != null) {
            this.fixedTopView.setTranslationY((float)Math.max(0, offset));
        }

        if(this.fixedBottomView != null) {
            this.fixedBottomView.setTranslationY((float)Math.min(0, offset));
        }

    }

    /**
     * A negative offset needs room below (canScrollVertically(1)) and a positive one needs room
     * above. On success the method stores the start value and returns this; otherwise it returns
     * null. Example: offset -50 with more content below returns this; offset 50 at the top returns
     * null.
     */
    public final FixedContentHelper startScroll(int offset) {
        if(this.scrollTarget != null 
            && offset != 0 
            && (offset < 0 && this.scrollTarget.canScrollVertically(1) 
             || offset > 0 && this.scrollTarget.canScrollVertically(-1))) {
            this.scrollOffset = offset;
            return this;
        }
        
        return null;
    }
    
    public final void reset() {
    }
    
    /**
     * The search is breadth-first with children in index order, so the shallowest match of c_2.c
     * wins. Example: if contentView itself passes, it becomes the target at once; the search
     * repeats only while the target is a k0_2 but not a g0_2. Each pass that does not end the loop
     * sends its target to b_2.a, except in the layout editor.
     */
    public final void setFixedViews(SmartRefreshLayout.f_2 kernel, View fixedTop, View fixedBottom) {
        View target = contentView;
        boolean editMode = target.isInEditMode();
        View scrollable;
        // Descend through nested-scrolling parents until a real scrollable view is found
        for(scrollable = null; scrollable == null || scrollable instanceof k0_2 && !(scrollable instanceof g0_2); scrollable = target) {
            boolean first = scrollable == null;
            LinkedList queue = new LinkedList();
            queue.add(target);
            View found = null;
            while(queue.size() > 0 && found == null) {
                View candidate = (View)queue.poll();
                if(candidate != null) {
                    // After the first pass the current target itself is skipped
                    if(!first && candidate == target || !c_2.c(candidate)) {
                        if(candidate instanceof ViewGroup) {
                            ViewGroup vg = (ViewGroup)candidate;

                            for(int i = 0; i < vg.getChildCount(); ++i) {
                                queue.add(vg.getChildAt(i));
                            }
                        }
                        continue;
                    }
                    found = candidate;
                }
            }

            if(found != null) {
                target = found;
            }

            // When a later pass finds no new match, target equals the last result and the descent
            // ends.
            if(target == scrollable) {
                break;
            }

            if (!editMode) {
                b_2.a(target, kernel, this);
            }
        }

        if(scrollable != null) {
            scrollTarget = scrollable;
        }

        // The frame takes the content's old index in the host layout. Each fixed view must already
        // have a ViewGroup parent and layout params, and a Space holds its old spot.
        if(fixedTop != null || fixedBottom != null) {
            fixedTopView = fixedTop;
            fixedBottomView = fixedBottom;
            ViewGroup frame = new FrameLayout(contentView.getContext());
            
            RefreshLayout refreshLayout = kernel.this$0;
            RefreshLayout hostLayout = kernel.this$0;
            int index = refreshLayout.getLayout().indexOfChild(contentView);
            hostLayout.getLayout().removeView(contentView);
            // -1 is MATCH_PARENT, so the content fills the frame.
            frame.addView(contentView, 0, new ViewGroup.LayoutParams(-1, -1));
            ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
            hostLayout.getLayout().addView(frame, index, contentParams);
            contentView = frame;
            if(fixedTop != null) {
                fixedTop.setTag(R.id.srl_tag, "fixed-top");
                ViewGroup.LayoutParams topParams = fixedTop.getLayoutParams();
                ViewGroup topParent = (ViewGroup)fixedTop.getParent();
                index = topParent.indexOfChild(fixedTop);
                topParent.removeView(fixedTop);
                // The Space and the frame child share this params object, so both get this height.
                topParams.height = c_2.f(fixedTop);
                topParent.addView(new Space(this.contentView.getContext()), index, topParams);
                frame.addView(fixedTop, 1, topParams);
            }

            if(fixedBottom != null) {
                fixedBottom.setTag(R.id.srl_tag, "fixed-bottom");
                ViewGroup.LayoutParams bottomParams = fixedBottom.getLayoutParams();
                ViewGroup bottomParent = (ViewGroup)fixedBottom.getParent();
                index = bottomParent.indexOfChild(fixedBottom);
                bottomParent.removeView(fixedBottom);
                // Copied before the height change, so the frame child keeps its original height
                // while the Space gets the new one.
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(bottomParams);
                bottomParams.height = c_2.f(fixedBottom);
                bottomParent.addView(new Space(this.contentView.getContext()), index, bottomParams);
                // 80 is Gravity.BOTTOM.
                frameParams.gravity = 80;
                // This view is also inserted at index 1, so with both fixed views the order is
                // content, bottom, top, and top is drawn last.
                frame.addView(fixedBottom, 1, frameParams);
            }
        }

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Expects an int animator; any other value fails this cast outside the try.
        int value = ((Integer)animation.getAnimatedValue()).intValue();

        try {
            // Example: with scrollOffset -50, value -30 and scaleY 1, delta is 20 and the target
            // scrolls 20 px; the int cast drops any fraction.
            float delta = (float)(value - this.scrollOffset) * this.scrollTarget.getScaleY();
            // AbsListView moves its items through scrollListBy, while other views use scrollBy.
            if(this.scrollTarget instanceof AbsListView) {
                AbsListView listView = (AbsListView)this.scrollTarget;
                listView.scrollListBy((int)delta);
            } else {
                this.scrollTarget.scrollBy(0, (int)delta);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.scrollOffset = value;
    }

}
