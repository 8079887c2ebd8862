/*
 * A callable that forwards an open request to the transition actions only after finishTransition
 * has set pendingEnterAction.
 */
package com.hk.dordarex.preview

class ReceiverInvoker(
    private val receiver: SharedElementController,
) : () -> Unit {
    override fun invoke() {
        if (receiver.pendingEnterAction) {
            receiver.transitionActions.onOpenRequested()
        }
    }
}
