/*
 * Lifecycle and back-press callbacks that container-hosted views implement.
 */
package com.gartelin.foundation.base;

public interface ICustomView {
    void onResume();
    void onPause();
    void onDestory();

    /**
     * 返回true，自己消费掉，不再执行返回；false，执行activity自己返回
     */
    boolean onBackPress();
}
