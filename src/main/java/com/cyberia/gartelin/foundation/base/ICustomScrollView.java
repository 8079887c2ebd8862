/*
 * Contract for views that can scroll back to their top.
 */
package com.cyberia.gartelin.foundation.base;

public interface ICustomScrollView {
    void scrollTop();
}
