/*
 * Builds, on each call, one of two objects for a BaseVmFragment. With type 0, invoke asks
 * ViewBindingInflater to find the ViewDataBinding type argument on the fragment's runtime class.
 * With any other type, it creates a new VmRegistry for the fragment. Nothing is cached, so every
 * invoke call repeats the lookup or creates a fresh registry.
 */
package com.hk.quademex.mvvm;

import androidx.databinding.ViewDataBinding;

import app.binding2.ViewBindingInflater;
import app.push.PushFunction;
import com.hk.dordarex.mine.vm.LambdaDispatcher;
import functions.VoidCallback;

public final class FragmentBindingSupplier implements VoidCallback {
  public final int type;

  public final BaseVmFragment fragment;

  public FragmentBindingSupplier(BaseVmFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke() {
    Object result;
    switch (type) {
      case 0:
        result = ViewBindingInflater.findGenericTypeArgument(fragment.getClass(), ViewDataBinding.class, BindingHostCheck.INSTANCE, new LambdaDispatcher(8), new PushFunction(2), new LambdaDispatcher(9));
        break;
      default:
        result = new VmRegistry(fragment);
    }

    return result;
  }
}
