package com.cyberia.gartelin.haokanugc.usercenter.usercentermain;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns the app bar's offsets into states: EXPANDED at offset 0, COLLAPSED at the full scroll
 * range, IDLE in between. Every offset change is reported with the state and the offset;
 * onDragStart marks the first move away from the expanded state.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.EXPANDED;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (mCurrentState == State.EXPANDED && state != State.EXPANDED) {
            onDragStart();
        }
        mCurrentState = state;
        onStateChanged(appBarLayout, state, verticalOffset);
    }

    /** The header starts to move up from its expanded position. */
    public void onDragStart() {
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int offset);
}
