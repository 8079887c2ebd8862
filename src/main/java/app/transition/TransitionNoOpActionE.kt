package app.transition

import android.transition.Transition

/**
 * Invoking this has no effect, whatever transition is passed in.
 */
internal class TransitionNoOpActionE : (Transition) -> Unit {
  override fun invoke(transition: Transition) {
  }
}
