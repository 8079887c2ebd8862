package app.transition

import android.transition.Transition

/**
 * Does nothing with the transition; fits anywhere a transition callback is required.
 */
class TransitionNoOpActionD : (Transition) -> Unit {
  override fun invoke(transition: Transition) {
  }
}
