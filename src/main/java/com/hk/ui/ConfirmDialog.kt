/*
 * Shows a centered confirm dialog with a title, a message and two buttons whose texts can be set
 * before or after it is shown. Each text property stores its value and, once onCreate has inflated
 * binding, pushes it to the view at once. Values set before that are applied at the end of
 * onCreate. Clicks on the cancel and sure buttons go to DialogButtonListener instances tagged 0
 * and 1.
 */
package com.hk.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.binding.DialogCommonBinding
import com.hk.ralnevan.ApmClickTrail
import com.hk.quademex.utils.ClickDebounceUtils

class ConfirmDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
  // 布局已创建时，修改文本会立即刷新到视图
  // Named apart from Dialog.setTitle(CharSequence), which sets the window's title.
  var title: CharSequence? = null
    @JvmName("setConfirmTitle") set(value) {
      field = value
      // Before onCreate, binding is uninitialized, so only the field is stored, and onCreate later
      // passes it to applyTitle.
      if (::binding.isInitialized)
        applyTitle(value)
    }
  var message: CharSequence? = null
    set(value) {
      field = value
      if (::binding.isInitialized)
        applyMessage(value)
    }
  var positiveText: CharSequence? = null
    set(value) {
      field = value
      if (::binding.isInitialized)
        refreshButtons()
    }
  var negativeText: CharSequence? = null
    set(value) {
      field = value
      if (::binding.isInitialized)
        refreshButtons()
    }

  /**
   * Reading it before onCreate throws UninitializedPropertyAccessException, which is why every
   * setter checks isInitialized first.
   */
  lateinit var binding: DialogCommonBinding

  var listeners: ButtonActions? = null

  internal fun refreshButtons() {
    // A null or blank text leaves the button showing its current text, so clearing a text does not
    // reset the button.
    positiveText?.let {
      if (it.isNotBlank())
        binding.sureButton.text = it
    }
    negativeText?.let {
      if (it.isNotBlank())
        binding.cancelButton.text = it
    }
  }

  private fun applyMessage(message: CharSequence?) {
    val messageView = binding.contentText
    // A null or blank message sets the view to GONE so it takes no space; for example, a message
    // of "  " collapses it.
    if (!message.isNullOrBlank()) {
      messageView.visibility = View.VISIBLE
      messageView.text = message
    } else {
      messageView.visibility = View.GONE
    }
  }

  private fun applyTitle(title: CharSequence?) {
    val titleView = binding.titleText
    if (!title.isNullOrBlank()) {
      titleView.visibility = View.VISIBLE
      titleView.text = title
    } else {
      titleView.visibility = View.GONE
    }
  }

  override fun dismiss() {
    // Returns early when the dialog is not showing, so a repeated dismiss, or one made before
    // show, does nothing.
    if (!isShowing)
      return
    super.dismiss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DialogCommonBinding.inflate(layoutInflater)
    setContentView(binding.root)
    window?.let {
      it.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
      it.setGravity(Gravity.CENTER)
      it.setBackgroundDrawable(null)
    }
    setCanceledOnTouchOutside(true)
    setCancelable(true)
    ClickDebounceUtils.hookSetOnClickListener(
      binding.cancelButton,
      ApmClickTrail.wrap(
        DialogButtonListener(this, 0),
      ),
    )
    ClickDebounceUtils.hookSetOnClickListener(
      binding.sureButton,
      ApmClickTrail.wrap(
        DialogButtonListener(this, 1),
      ),
    )
    applyTitle(title)
    applyMessage(message)
    refreshButtons()
  }

  interface Actions
}
