/*
 * Internal function object that takes a Transition and does nothing when invoked.
 */
package app.transition

import android.transition.Transition

internal class TransitionNoOpAction : (Transition) -> Unit {
  override fun invoke(transition: Transition) {
  }
}
