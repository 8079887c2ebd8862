/*
 * Does the same job as the fragment variant, but for a BaseVmActivity. With kind 0, invoke
 * resolves the ViewDataBinding type argument from the activity's runtime class through
 * ViewBindingInflater. With any other kind, it returns a new VmRegistry wrapping the activity, and
 * it builds a new result on every call.
 */
package com.hk.quademex.mvvm;

import androidx.databinding.ViewDataBinding;

import app.binding2.ViewBindingInflater;
import app.push.PushFunction;
import com.hk.dordarex.mine.vm.LambdaDispatcher;
import functions.VoidCallback;

public final class LazyBindingSupplier implements VoidCallback {
  public final int kind;

  public final BaseVmActivity owner;

  public LazyBindingSupplier(BaseVmActivity activity, int kind) {
    this.kind = kind;
    this.owner = activity;
  }

  @Override
  public final Object invoke() {
    Object result;
    // Only kind 0 selects the binding lookup; any other value, such as 1 or -3, falls to the
    // registry branch.
    switch (kind) {
      case 0:
        int flags = BaseVmActivity.DEFAULT_FLAGS;
        result = ViewBindingInflater.findGenericTypeArgument(owner.getClass(), ViewDataBinding.class, BindingHostCheck.INSTANCE, new LambdaDispatcher(8), new PushFunction(2), new LambdaDispatcher(9));
        break;
      default:
        int registryFlags = BaseVmActivity.DEFAULT_FLAGS;
        result = new VmRegistry(owner);
    }

    return result;
  }
}
