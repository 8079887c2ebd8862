/*
 * Transition listener that throws NullPointerException from all five callbacks. Any start, end,
 * cancel, pause or resume event sent to it raises that exception, and none of them returns
 * normally.
 */
package app.transition

import android.transition.Transition

class ThrowingTransitionListener : Transition.TransitionListener {
  override fun onTransitionResume(transition: Transition?) {
    throw NullPointerException()
  }

  override fun onTransitionPause(transition: Transition?) {
    throw NullPointerException()
  }

  override fun onTransitionCancel(transition: Transition?) {
    throw NullPointerException()
  }

  override fun onTransitionEnd(transition: Transition?) {
    throw NullPointerException()
  }

  override fun onTransitionStart(transition: Transition?) {
    throw NullPointerException()
  }
}
