package com.hk.quademex.mvvm

import android.content.Intent

/**
 * Sealed so UiEffectHandler can match every case. A new subtype needs a branch there.
 */
sealed class UiEffect {
  data class Finish(val resultOk: Boolean = false) : UiEffect()

  data class FinishAfterTransition(val resultOk: Boolean = false) : UiEffect()

  data class Navigate(
    val intent: Intent,
  ) : UiEffect()
}
