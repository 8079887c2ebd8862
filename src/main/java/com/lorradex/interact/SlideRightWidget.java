/*
 * Builds a centred slide-right guide view, shows the config text as its guide, and forwards its
 * clicks to the dynamic widget's listener. The constructor builds the view immediately, and pause
 * and resume stop and restart its animation.
 */
package com.lorradex.interact;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.dynamic.DynamicBaseWidget;
import com.lorradex.util.UiUtils;
import com.lorradex.view.SlideRightView;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.quademex.utils.ClickDebounceUtils;

@VersionCheck(value = {0, 1, 655, 128})
public class SlideRightWidget implements InteractWidget {
    public SlideRightView slideView;
    public Context context;
    public DynamicBaseWidget dynamicWidget;
    public com.lorradex.model.InteractConfig adData;
    
    public SlideRightWidget(Context context, DynamicBaseWidget dynamicWidget, com.lorradex.model.InteractConfig adData) {
        this.context = context;
        this.dynamicWidget = dynamicWidget;
        this.adData = adData;
        initView();
    }
    
    private void initView() {
        slideView = new SlideRightView(context);
        
        // 设置布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, (int) UiUtils.dpToPx(context, 120));
        // With the params above, the view is as wide as its content, 120 dp tall and centred in a
        // FrameLayout parent.
        layoutParams.gravity = Gravity.CENTER;
        slideView.setLayoutParams(layoutParams);
        slideView.setClipChildren(false);
        
        // 设置引导文本
        slideView.setGuideText(adData.getText());
        
        // 设置点击监听
        if (dynamicWidget != null) {
            // Without a dynamic widget, the view is still shown but no click listener is attached.
            ClickDebounceUtils.hookSetOnClickListener(slideView,
                    ApmClickTrail.wrap(dynamicWidget.getDynamicClickListener()));
        }
    }
    
    @Override
    public ViewGroup getView() {
        return slideView;
    }
    
    @Override
    public void pause() {
        // pause and resume do nothing when there is no slide view.
        if (slideView != null) {
            slideView.stopAnim();
        }
    }
    
    @Override
    public void resume() {
        if (slideView != null) {
            slideView.startAnim();
        }
    }
}
