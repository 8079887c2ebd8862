/*
 * Contract for views that can scroll back to their top.
 */
package com.gartelin.foundation.base;

public interface ICustomScrollView {

    /**
     * 回到顶部
     */
    void scrollTop();
}
