/*
 * Wraps three operations on a NavHost in one Function0 selected by mode. Mode 0 reports whether a
 * detail fragment is present, 1 clears the host's current meta and returns Unit, and any other
 * value reports whether a secondary fragment is present, boxed as Boolean.
 */
package com.hk.dordarex.navigation.nav.ops.pane;

import kotlin.Unit;

import navigation.pane.PaneFragmentsKt;

import kotlin.jvm.functions.Function0;

public final class PaneStateCheckAction implements Function0<Object> {
    public final int mode;
    public final com.hk.dordarex.navigation.nav.NavHost nav;

    public PaneStateCheckAction(com.hk.dordarex.navigation.nav.NavHost navHost, int mode) {
        this.mode = mode;
        this.nav = navHost;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return PaneFragmentsKt.getDetailFragment(this.nav) != null;
            case 1:
                this.nav.setCurrentMeta(null);
                return Unit.INSTANCE;
            default:
                return PaneFragmentsKt.getSecondaryFragment(this.nav) != null;
        }
    }
}
