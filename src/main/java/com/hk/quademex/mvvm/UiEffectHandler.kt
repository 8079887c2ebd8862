/*
 * Applies the three built-in effects to an activity: Finish and FinishAfterTransition set
 * RESULT_OK only when resultOk is true before finishing, Navigate starts the intent, and other
 * subtypes do nothing.
 */
package com.hk.quademex.mvvm

import android.app.Activity
import androidx.fragment.app.FragmentActivity

internal object UiEffectHandler {
  fun handleEffect(effect: UiEffect, activity: FragmentActivity) {
    when (effect) {
      is UiEffect.Finish -> {
        if (effect.resultOk) {
          activity.setResult(Activity.RESULT_OK)
        }
        activity.finish()
      }
      is UiEffect.FinishAfterTransition -> {
        if (effect.resultOk) {
          activity.setResult(Activity.RESULT_OK)
        }
        activity.finishAfterTransition()
      }
      is UiEffect.Navigate -> {
        activity.startActivity(effect.intent)
      }
    }
  }
}
