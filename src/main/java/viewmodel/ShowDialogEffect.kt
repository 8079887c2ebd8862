package viewmodel

import com.hk.quademex.mvvm.UiEffect

/** 显示对话框效果。 */
class ShowDialogEffect(
    val title: String,
    val message: String,
    val positiveText: String,
    val negativeText: String,
    val callback: () -> Unit,
) : UiEffect()
