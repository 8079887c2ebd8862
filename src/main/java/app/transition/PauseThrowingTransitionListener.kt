/*
 * Transition listener that ignores every callback except pause, which throws NullPointerException.
 * Pausing a transition with this listener attached therefore raises that exception.
 */
package app.transition

import android.transition.Transition

class PauseThrowingTransitionListener : Transition.TransitionListener {
  override fun onTransitionResume(transition: Transition?) {
  }

  override fun onTransitionPause(transition: Transition?) {
    throw NullPointerException()
  }

  override fun onTransitionCancel(transition: Transition?) {
  }

  override fun onTransitionEnd(transition: Transition?) {
  }

  override fun onTransitionStart(transition: Transition?) {
  }
}
