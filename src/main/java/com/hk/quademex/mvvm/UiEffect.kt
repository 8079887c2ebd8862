package com.hk.quademex.mvvm

import android.content.Intent

/**
 * A one-off event from a view model to its host. Features declare their own subtypes in their own
 * packages; UiEffectHandler handles the three here and ignores the rest.
 */
abstract class UiEffect {
  data class Finish(val resultOk: Boolean = false) : UiEffect()

  data class FinishAfterTransition(val resultOk: Boolean = false) : UiEffect()

  data class Navigate(
    val intent: Intent,
  ) : UiEffect()
}
