/*
 * Creates a centred, full-size shake animation view for an interactive ad and connects shakes and
 * clicks on it to the dynamic widget's click listener. The constructor copies its arguments into
 * public fields and builds the view at once. The adType value decides which shake layout is used
 * and whether clicks on the inner layout are tracked. getView hands the view to its host, pause
 * and resume stop and restart its animation, and hide collapses the parent container.
 */
package com.lorradex.interact;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.dynamic.DynamicBaseWidget;
import com.lorradex.layout.ShakeLayoutFactory;
import com.lorradex.util.UiUtils;
import com.lorradex.view.ShakeAnimationView;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.quademex.utils.ClickDebounceUtils;

import org.json.JSONObject;

@VersionCheck(value = {0, 1, 655, 176})
public class ShakeWidget implements HideableWidget, InteractWidget {
    public ShakeAnimationView shakeView;
    public Context context;
    public DynamicBaseWidget dynamicWidget;
    public com.lorradex.model.InteractConfig adData;
    public String adType;
    public com.lorradex.model.ShakeInteraction clickListenerData;
    public boolean autoShake;
    public int shakeStyle;
    
    public ShakeWidget(Context context, DynamicBaseWidget dynamicWidget, com.lorradex.model.InteractConfig adData, 
                      String adType, com.lorradex.model.ShakeInteraction clickListenerData, 
                      boolean autoShake, int shakeStyle) {
        this.context = context;
        this.dynamicWidget = dynamicWidget;
        this.adData = adData;
        this.adType = adType;
        this.clickListenerData = clickListenerData;
        this.autoShake = autoShake;
        this.shakeStyle = shakeStyle;
        initView();
    }
    
    /**
     * 初始化摇一摇视图
     */
    private void initView() {
        // 设置转化动作类型
        com.lorradex.listener.DynamicClickListener clickListener = dynamicWidget.getDynamicClickListener();
        // Tags the listener with convertActionType 1. Any failure here, including a null listener,
        // is caught and ignored, so the view is still built.
        try {
            JSONObject jo = new JSONObject();
            jo.put("convertActionType", 1);
            clickListener.setExtraInfo(jo);
        } catch (Throwable e) {
            // ignore
        }
        
        // 根据 adType 创建不同的摇一摇视图
        if (String.valueOf(16).equals(adType)) {
            // For adType "16" the click variant of the layout is used and its inner layout also
            // reports clicks; any other value, including null, takes the plain shake layout
            // without that hook.
            shakeView = new ShakeAnimationView(context, ShakeLayoutFactory.createShakeClickLayout(context), 
                clickListenerData, autoShake, shakeStyle);
            if (shakeView.getShakeLayout() != null) {
                ClickDebounceUtils.hookSetOnClickListener(shakeView.getShakeLayout(),
                        ApmClickTrail.wrap(clickListener));
            }
        } else {
            shakeView = new ShakeAnimationView(context, ShakeLayoutFactory.createShakeLayout(context), 
                clickListenerData, autoShake, shakeStyle);
        }
        
        // 设置布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shakeView.setGravity(Gravity.CENTER);
        layoutParams.gravity = Gravity.CENTER;
        shakeView.setLayoutParams(layoutParams);
        // The vertical offset from the config is in dp and is converted to pixels before it is
        // applied as a translation.
        shakeView.setTranslationY(UiUtils.dpToPx(context, adData.getOffsetY()));
        shakeView.setShakeText(adData.getText());
        shakeView.setClipChildren(false);
        
        // 设置摇一摇监听
        shakeView.setOnShakeViewListener((shaken)->{
            if (clickListener != null) {
                clickListener.onShake(shaken, this);
            }
            // The click hook goes onto the shake view only once a shake happens, just before
            // performClick, so the shake is reported both as a shake and as a click.
            ClickDebounceUtils.hookSetOnClickListener(shakeView, ApmClickTrail.wrap(clickListener));
            shakeView.performClick();
            // For single-click configs, the hook is replaced with a wrap of null as soon as that
            // click has fired, so the listener installed just above does not stay in place.
            if(adData!=null&&adData.isSingleClick()){
                ClickDebounceUtils.hookSetOnClickListener(shakeView, ApmClickTrail.wrap(null));

            }
        });
    }
    
    @Override
    public ViewGroup getView() {
        return getShakeView();
    }
    
    @Override
    public void pause() {
        // Pausing clears the view's animation, and resume restarts it through startAnim.
        shakeView.clearAnimation();
    }
    
    @Override
    public void resume() {
        shakeView.startAnim();
    }
    
    @Override
    public void hide() {
        // Hides the parent container rather than the shake view, and does nothing while the view
        // is not attached.
        if (shakeView.getParent() != null) {
            ((ViewGroup) shakeView.getParent()).setVisibility(View.GONE);
        }
    }
    
    /**
     * 获取摇一摇视图
     * @return 摇一摇视图
     */
    public ShakeAnimationView getShakeView() {
        return shakeView;
    }
}
