/*
 * Runs a suspend block at once on the caller's thread with the given receiver and completion. The
 * immediate outcome becomes the suspended marker, a returned value, or a thrown exception.
 */
package app.coroutine

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.e0_2
import kotlinx.coroutines.internal.s0_2
import kotlinx.coroutines.z2_2

fun invokeUndispatched(
    completion: s0_2,
    receiver: s0_2,
    block: suspend s0_2.() -> Any?
): Any? {
    // A synchronous throw from the block is wrapped as e0_2, so it goes through the same
    // completion step as a normal result.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, completion)
    } catch (e: Throwable) {
        e0_2(e, false)
    }
    // If the block suspended, the completion is resumed later by the coroutine machinery.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = completion.Y(result)
    if (state === z2_2.b) return COROUTINE_SUSPENDED
    // An e0_2 state is rethrown to the caller; any other state passes through z2_2.a before it is
    // returned.
    return if (state is e0_2) {
        throw state.a
    } else {
        z2_2.a(state)
    }
}
