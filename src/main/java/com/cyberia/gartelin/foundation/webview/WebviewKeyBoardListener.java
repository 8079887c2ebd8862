/*
 * Resizes an activity's root content view when the soft keyboard opens or closes, so that content
 * stays above the keyboard. init attaches a global-layout listener to the first child of the
 * content frame. On each layout pass the visible window height is measured; when it has changed,
 * the child's height is set to the space left above the keyboard, or restored to full height. init
 * must run after the activity's content view is set, because it reads that child and its
 * FrameLayout params.
 */
package com.cyberia.gartelin.foundation.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.foundation.logsys.LogHelper;

import java.lang.reflect.Method;

public class WebviewKeyBoardListener {
    public Activity activity;
    public static WebviewKeyBoardListener keyBoardListener;
    /**
     * First child of android.R.id.content; set by init and null until then.
     */
    public  View mChildOfContent;
    /**
     * Visible height seen on the last resize. It starts at 0, so the first layout pass always
     * recomputes.
     */
    public  int usableHeightPrevious;
    public FrameLayout.LayoutParams frameLayoutParams;


    public WebviewKeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts from the framework's config_showNavigationBar resource, then lets the
     * qemu.hw.mainkeys system property, read through reflection, override it. A value of 1 forces
     * false and 0 forces true; any other value, or a reflection failure, keeps the resource value.
     */
    private boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        LogHelper.d("hasNavigationBar",hasNavigationBar + "");
        return hasNavigationBar;

    }

    /**
     * Builds a new listener on every call and replaces the static reference; callers must still
     * call init on the result.
     */
    public static WebviewKeyBoardListener getInstance(Activity activity){
        keyBoardListener = new WebviewKeyBoardListener(activity);
        return keyBoardListener;
    }

    //根据键盘弹出与收起调整内容视图的高度
    private  void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Skips work when the visible height is unchanged. The requestLayout below triggers
        // another layout pass, and this check stops that pass from resizing again.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            //有导航栏时，扣除导航栏高度与一半的ActionBar高度
            if (checkDeviceHasNavigationBar(activity)) {
                if(ImmersionBar.hasNavigationBar(activity)) {
                    usableHeightSansKeyboard -= ImmersionBar.getNavigationBarHeight(activity);
                }
                usableHeightSansKeyboard -= ImmersionBar.getActionBarHeight(activity)/2;
            }
            //键盘占用的高度
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: with 1800 px left after the deductions, a visible height of 1000 gives a
            // difference of 800, which is above 450 (a quarter), so the height becomes 1000. A
            // visible height of 1700 gives 100, below the threshold, so the height returns to
            // 1800.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private  int computeUsableHeight() {
        Rect r = new Rect();
        //get the visible rectangle of the widget
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame excludes the part covered by the soft keyboard, so this height shrinks
        // while the keyboard shows.
        return (r.bottom - r.top);
    }



    //对外公布调用此方法
    public  void init() {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        // The content frame is a FrameLayout, so its child's params cast safely. Later resizes
        // change these cached params in place, and requestLayout applies them.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }


}
