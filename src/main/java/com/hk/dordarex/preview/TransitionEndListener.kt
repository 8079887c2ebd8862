/*
 * Transition listener that calls finishTransition on the controller once a transition ends or is
 * cancelled; start, pause and resume do nothing.
 */
package com.hk.dordarex.preview

import android.transition.Transition

class TransitionEndListener(private val fragment: SharedElementController) :
    Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {
        // Unregisters itself first so a reused transition does not call finishTransition again;
        // end and cancel take the same path.
        transition.removeListener(this)
        fragment.finishTransition()
    }

    override fun onTransitionCancel(transition: Transition) {
        transition.removeListener(this)
        fragment.finishTransition()
    }

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
