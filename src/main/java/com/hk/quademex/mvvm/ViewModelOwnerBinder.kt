package com.hk.quademex.mvvm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStoreOwner

internal object ViewModelOwnerBinder {
  /**
   * 按 owner 与宿主的关系设置 [viewModel] 的 host：
   * - 宿主为 Fragment 且 owner 即该 Fragment → 弱引用该 Fragment。
   * - 宿主为 Fragment 且 owner 为 Activity，或宿主为 Activity 且 owner 即宿主 → [ActivitySource]。
   * - 其他组合不做处理，host 保持原值。
   */
  fun bindHost(host: MvvmHost<*>, owner: ViewModelStoreOwner, viewModel: BaseViewModel) {
    // Hosts that are neither Fragment nor FragmentActivity leave the VM's host unchanged.
    when (host) {
      is Fragment ->
        when {
          owner == host -> viewModel.host = WeakFragmentSource(host)
          // An activity-scoped VM used by a fragment points at the activity, never the fragment.
          owner is FragmentActivity -> viewModel.host = ActivitySource(owner)
        }
      is FragmentActivity ->
        if (owner === host) {
          viewModel.host = ActivitySource(host)
        }
      else -> Unit
    }
  }
}
