/*
 * Casts its untyped argument to LifecycleOwner and adds a new FragmentViewBindingDelegateObserver
 * for the stored delegate to that lifecycle, then returns Unit. An argument that is not a
 * LifecycleOwner throws ClassCastException, and each call adds another observer.
 */
package com.hk.quademex.utils;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import functions.ArgFunction;

public final class LifecycleObserverAttacher implements ArgFunction {
  public final FragmentViewBindingDelegate delegate;

  public LifecycleObserverAttacher(FragmentViewBindingDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object invoke(Object lifecycleOwner) {
    ((LifecycleOwner) lifecycleOwner).getLifecycle().addObserver(new FragmentViewBindingDelegateObserver(delegate));
    return Unit.INSTANCE;
  }
}
