/*
 * On each layout change, lifts the detail screen's root content by the keyboard height while the
 * reply input is visible. It keeps the last applied lift on the fragment, so it can detect the
 * keyboard closing.
 */
package com.hk.dordarex.subscribe.view.fragment

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible

class ReplyInputLayoutListener(
    private val fragment: WallpaperDetailFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val binding = fragment.binding ?: return
        val content = binding.root
        val inputView = binding.inputView

        // 读取键盘高度
        val imeBottom = ViewCompat.getRootWindowInsets(content)
            ?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0

        // 输入框可见 → 用键盘高度顶起内容区；不可见 → 不移动
        val translation = if (inputView.isVisible) imeBottom else 0
        // Missing root insets count as a height of 0. A negative translation moves content up, so
        // a 300px keyboard gives a translationY of -300.
        content.translationY = -translation.toFloat()

        // 仅在从顶起切换到全部收回时重置加载状态
        if (fragment.keyboardVisibleInset > 0 && translation == 0 && inputView.isVisible) {
            val vm = fragment.viewModel; vm.resetLoadingState()
        } else if (translation > 0
            && fragment.viewModel.uiStateFlow.value.replyTargetComment != null
        ) {
            // 键盘顶起且有回复目标时，延后重新应用输入提示
            inputView.post { inputView.binding.inputEditText.hint = fragment.viewModel.uiStateFlow.value.replyInputHint }
        }
        // This is stored last, because the check above must compare against the previous pass's
        // lift.
        fragment.keyboardVisibleInset = translation
    }
}
