package app.transition

import android.transition.Transition

/**
 * Ignores the given transition; invoking it never has any side effect.
 */
class TransitionNoOpActionB : (Transition) -> Unit {
  override fun invoke(transition: Transition) {
  }
}
