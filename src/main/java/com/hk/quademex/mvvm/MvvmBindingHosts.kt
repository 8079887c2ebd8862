/*
 * Finds a host's DataBinding class by walking up superclasses that are still BaseVmFragment or
 * BaseVmActivity subclasses and taking the first ViewDataBinding type argument.
 */
package com.hk.quademex.mvvm

import androidx.databinding.ViewDataBinding
import java.lang.reflect.ParameterizedType

/** 是否为 MVVM 绑定宿主（[BaseVmFragment] 或 [BaseVmActivity] 的子类）。 */
internal fun isMvvmBindingHost(cls: Class<*>): Boolean =
  BaseVmFragment::class.java.isAssignableFrom(cls) ||
    BaseVmActivity::class.java.isAssignableFrom(cls)

/** 沿宿主继承链查找泛型参数中声明的 DataBinding 类。 */
internal fun <DB : ViewDataBinding> resolveBindingClass(hostClass: Class<*>): Class<DB> {
  // For Home : BaseVmFragment<HomeBinding>, Home yields HomeBinding; a plain subclass of Home has
  // no type arguments, so Home's are used; finding none throws IllegalStateException.
  val found = generateSequence<Class<*>>(hostClass) { it.superclass }
    .takeWhile(::isMvvmBindingHost)
    .mapNotNull { it.genericSuperclass as? ParameterizedType }
    .flatMap { it.actualTypeArguments.asSequence() }
    .filterIsInstance<Class<*>>()
    .firstOrNull { ViewDataBinding::class.java.isAssignableFrom(it) }
    ?: throw IllegalStateException("No ViewDataBinding type argument found on ${hostClass.name}")
  @Suppress("UNCHECKED_CAST")
  return found as Class<DB>
}
