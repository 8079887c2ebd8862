/*
 * Public function object that takes a Transition and does nothing when invoked.
 */
package app.transition

import android.transition.Transition

public class TransitionNoOpActionC : (Transition) -> Unit {
  override fun invoke(transition: Transition) {
  }
}
