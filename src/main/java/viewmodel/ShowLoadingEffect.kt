/*
 * Declares a memberless effect that EffectHandler answers by dismissing its loading dialog.
 */
package viewmodel

import com.hk.quademex.mvvm.UiEffect

class DismissLoadingEffect : UiEffect()
