/*
 * Declares callbacks for showing, destroying and back presses; onBackPress returns a boolean.
 */
package com.gartelin.pubic.base;

public interface ICustomView {
    void onShow();

    void onDestory();

    boolean onBackPress();
}
