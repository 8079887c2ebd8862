/*
 * Base activity that, in onCreate, reflectively inflates the DataBinding class named in its
 * generic argument, makes it the content view and gives it this activity as lifecycle owner.
 * handleEffect passes effects to UiEffectHandler with this activity, and onDestroy unbinds and
 * drops every registered view model.
 */
package com.hk.quademex.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.base.EdgeToEdgeActivity

open class BaseVmActivity<DB : ViewDataBinding> : EdgeToEdgeActivity(), MvvmHost<DB> {

  val registry: DataBindingVmDelegate<DB> by lazy { DataBindingVmDelegate(this) }

  final override val bindingClass: Class<DB> by lazy { resolveBindingClass<DB>(javaClass) }

  final override val lifecycleOwner: LifecycleOwner
    get() = this
  final override val owner: LifecycleOwner
    get() = this

  private lateinit var backingBinding: DB

  /**
   * Reading binding before onCreate assigns the lateinit field throws
   * UninitializedPropertyAccessException.
   */
  final override val binding: DB
    get() = requireBinding()

  override fun handleEffect(effect: UiEffect) {
    UiEffectHandler.handleEffect(effect, this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val inflater = layoutInflater
    // 反射调用生成的 DataBinding 类的静态 inflate(LayoutInflater)
    val inflated = registry.host.bindingClass
      .getMethod("inflate", LayoutInflater::class.java)
      .invoke(null, inflater) as DB
    backingBinding = inflated
    setContentView(requireBinding().root)
    registry.host.binding.lifecycleOwner = registry.host.lifecycleOwner
  }

  override fun onDestroy() {
    registry.clear()
    super.onDestroy()
  }

  fun requireBinding(): DB = backingBinding
}
