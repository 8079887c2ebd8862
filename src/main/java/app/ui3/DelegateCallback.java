/*
 * Forwards tc.v_2 callbacks to the target held by a CallbackHost: the no-argument v() calls ni(),
 * and both other callbacks call zq().
 */
package app.ui3;

import com.lorradex.att.tc;

/**
 * 回调转发：v() 转到 ni()，其余回调转到 zq()。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 2525})
public class DelegateCallback implements tc.v_2 {
    // The target is looked up through this host at each callback rather than being kept here.
    public final CallbackHost holder;

    public DelegateCallback(CallbackHost holder) {
        this.holder = holder;
    }

    @Override
    public final void v() {
        this.holder.target.ni();
    }

    @Override
    public final void v(int requestCode, String permission, boolean shouldShowRationale) {
        this.holder.target.zq();
    }

    @Override
    public final void tc() {
        this.holder.target.zq();
    }
}
