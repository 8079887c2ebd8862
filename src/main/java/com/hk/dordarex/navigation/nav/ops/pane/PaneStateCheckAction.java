package com.hk.dordarex.navigation.nav.ops.pane;

import kotlin.Unit;

import navigation.pane.PaneFragmentsKt;

import callbacks.VoidCallback;

/**
 * Mode 0 and the default report whether a detail or secondary fragment exists; mode 1 clears the
 * host's current meta.
 */
public final class PaneStateCheckAction implements VoidCallback {
    public final int mode;
    public final com.hk.dordarex.navigation.nav.NavHost nav;

    public PaneStateCheckAction(com.hk.dordarex.navigation.nav.NavHost navHost, int i) {
        this.mode = i;
        this.nav = navHost;
    }

    @Override // callbacks.VoidCallback
    public final Object invoke() {
        // Mode 1 returns Unit and the others return a Boolean.
        switch (this.mode) {
            case 0:
                return PaneFragmentsKt.getDetailFragment(this.nav) != null;
            case 1:
                this.nav.currentMeta = null;
                return Unit.INSTANCE;
            default:
                return PaneFragmentsKt.getSecondaryFragment(this.nav) != null;
        }
    }
}
