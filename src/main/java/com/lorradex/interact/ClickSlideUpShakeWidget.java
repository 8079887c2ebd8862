/*
 * Builds a slide-up guide view that also carries a shake area, places it at the bottom of its
 * parent, and routes shake and click events from that area to the dynamic widget's click listener.
 * The constructor stores its inputs and then runs initView, which creates the view, lays it out,
 * sets its texts and wires the shake view. hide collapses the parent container rather than the
 * view itself.
 */
package com.lorradex.interact;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.config.LayoutFlags;
import com.lorradex.dynamic.DynamicBaseWidget;
import com.lorradex.util.UiUtils;
import com.lorradex.view.ClickSlideUpShakeView;
import com.lorradex.view.ShakeClickView;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.quademex.utils.ClickDebounceUtils;

@VersionCheck(value = {0, 1, 655, 74})
public class ClickSlideUpShakeWidget extends BaseSlideUpWidget<ClickSlideUpShakeView> implements HideableWidget {
    
    public ClickSlideUpShakeWidget(Context context, DynamicBaseWidget dynamicWidget, com.lorradex.model.InteractConfig adData, 
                                  com.lorradex.model.ShakeInteraction imageShakeInteractionData, 
                                  boolean needTouchShakeContainer, int shakeStyle) {
        super(context, dynamicWidget, adData);
        // initView reads context, adData and dynamicWidget from these fields, so they are set
        // before it is called.
        this.context = context;
        this.adData = adData;
        this.dynamicWidget = dynamicWidget;
        
        initView(imageShakeInteractionData, adData, needTouchShakeContainer, shakeStyle);
    }

    private void initView(com.lorradex.model.ShakeInteraction imageShakeInteractionData, com.lorradex.model.InteractConfig creativeData, 
                         boolean needTouchShakeContainer, int shakeStyle) {
        
        slideUpView = new ClickSlideUpShakeView(context, imageShakeInteractionData, needTouchShakeContainer, shakeStyle);
        
        // 设置布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
            (int) UiUtils.dpToPx(context, 300));
        // The view spans the full width, is 300 dp tall and sits at the bottom centre of a
        // FrameLayout parent.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The bottom margin in dp is the config value when it is positive; otherwise it is 0 if
        // LayoutFlags.noBottomMargin() is true, else 120. For example, a config margin of 0 with
        // the flag off gives 120 dp, which is converted to pixels and truncated to int.
        layoutParams.bottomMargin = (int) UiUtils.dpToPx(context,  creativeData.getBottomMargin()>0?creativeData.getBottomMargin():(LayoutFlags.noBottomMargin()?0:120));
        slideUpView.setLayoutParams(layoutParams);
        slideUpView.setClipChildren(false);
        
        // 设置引导文本
        slideUpView.setSlideText(adData.getText());
        
        // 如果是 ClickSlideUpShakeView，设置特殊文本
        if (slideUpView instanceof ClickSlideUpShakeView) {
            ((ClickSlideUpShakeView) slideUpView).setShakeText(adData.getShakeText());
            
            // 设置摇一摇视图的点击监听
            ShakeClickView shakeClickView = ((ClickSlideUpShakeView) slideUpView).getShakeView();
            // When the view has no shake view, neither shake nor click handling is wired.
            if (shakeClickView != null) {
                // On a shake, the event is first reported to the dynamic click listener with this
                // widget as its source, and then performClick fires the click hook set below, so
                // one shake counts as both a shake and a click.
                shakeClickView.setOnShakeViewListener((shaken)->{
                    if (dynamicWidget.getDynamicClickListener() != null) {
                        dynamicWidget.getDynamicClickListener().onShake(shaken, ClickSlideUpShakeWidget.this);
                    }
                    shakeClickView.performClick();
                });
                // Real clicks on the shake view, and those raised by performClick above, go
                // through the debounce hook to the wrapped dynamic click listener.
                ClickDebounceUtils.hookSetOnClickListener(shakeClickView,
                        ApmClickTrail.wrap(dynamicWidget.getDynamicClickListener()));
            }
        }
    }


    @Override
    public void hide() {
        // Hides the parent container, not the slide view itself, and does nothing while the view
        // is not attached.
        if (slideUpView.getParent() != null) {
            ((ViewGroup) slideUpView.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onShow() {

    }
}
