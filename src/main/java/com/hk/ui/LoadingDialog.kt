/*
 * A centered loading dialog on a transparent background that shows one line of text and cannot be
 * cancelled by the user. setMessage stores the text and updates the view only once onCreate has
 * inflated the binding. onCreate then applies the stored text, and a null text falls back to the
 * page_status_loading string.
 */
package com.hk.ui

import android.app.Dialog
import android.content.Context
import com.hk.quademex.utils.showSafely
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import app.binding.DialogLoadingBinding
import com.cyberia.gartelin.R

class LoadingDialog(context: Context) : Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar) {

  // 使用 ViewBinding
  private lateinit var binding: DialogLoadingBinding

  private var message: CharSequence? = null

  private fun updateMessageView(value: CharSequence?) {
    binding.messageText.apply {
      text = value ?: this@LoadingDialog.context.getString(R.string.page_status_loading)
    }
  }

  fun setMessage(message: String?) {
    this.message = message
    // Before onCreate the view does not exist yet, and onCreate applies the stored message
    // instead.
    if (::binding.isInitialized) {
      updateMessageView(message)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // 初始化 ViewBinding
    binding = DialogLoadingBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // 设置对话框窗口特性
    window?.apply {
      // 设置对话框宽高为包裹内容
      setLayout(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
      // 设置对话框位置为中心
      setGravity(Gravity.CENTER)
      // 设置对话框背景透明
      setBackgroundDrawable(context.getDrawable(android.R.color.transparent))
    }

    // 设置对话框属性
    setCanceledOnTouchOutside(false) // 触摸外部不关闭对话框
    // With the line above, neither a back press nor a touch outside closes the dialog, so the
    // caller must dismiss it.
    setCancelable(false) // 不允许取消对话框

    // 更新消息文本
    updateMessageView(message)
  }

  companion object {
    /** Builds a loading dialog with the default message and shows it (unless its activity is gone). */
    @JvmStatic
    fun show(context: Context): LoadingDialog = LoadingDialog(context).also { it.showSafely() }
  }
}
