/*
 * Lifecycle contract for custom views, with creation, resume, pause and destroy hooks, plus
 * back-key handling that reports whether it consumed the event.
 */
package com.cyberia.gartelin.foundation.base;

/**
 * <p>自定义View的基类</p>
 */
public interface ICustomView {

    /**
     * 初始化View
     */
    public void onCreate();
    /**
     * 恢复
     */
    public void onResume();

    public void onPause();

    public void onDestory();

    /**
     * 捕获back返回键
     * @return true,消费事件,不往上层传递; false,不消费事件,往上层传递;
     */
    public boolean onBackPress();
}
