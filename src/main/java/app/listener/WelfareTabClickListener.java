/*
 * A click handler that selects a tab on a WelfareTabView. A stored index of 0 selects tab 0. Any
 * other index, for example 2 or -1, selects tab 1. Both cases pass true as the second argument of
 * selectTab.
 */
package app.listener;

import android.view.View;

import com.hk.dordarex.welfare.widget.WelfareTabView;

public final class WelfareTabClickListener implements View.OnClickListener {
    public final int tabIndex;
    public final WelfareTabView tabView;

    public WelfareTabClickListener(WelfareTabView tabView, int tabIndex) {
        this.tabIndex = tabIndex;
        this.tabView = tabView;
    }

    @Override
    public final void onClick(View v) {
        switch (tabIndex) {
            case 0: {
                tabView.selectTab(0, true);
                break;
            }
            default: {
                tabView.selectTab(1, true);
                break;
            }
        }
    }
}
