/*
 * Transition listener that ignores every callback except resume, which throws
 * NullPointerException. Resuming a transition with this listener attached therefore raises that
 * exception.
 */
package app.transition

import android.transition.Transition

class ResumeThrowingTransitionListener : Transition.TransitionListener {
  override fun onTransitionResume(transition: Transition?) {
    throw NullPointerException()
  }

  override fun onTransitionPause(transition: Transition?) {
  }

  override fun onTransitionCancel(transition: Transition?) {
  }

  override fun onTransitionEnd(transition: Transition?) {
  }

  override fun onTransitionStart(transition: Transition?) {
  }
}
