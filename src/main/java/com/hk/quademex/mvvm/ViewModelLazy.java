/*
 * Gets a BaseViewModel from ViewModelProvider, using a store owner and a factory taken from two
 * supplier callbacks, and records it in the VmRegistry's registrations map. The first time a given
 * instance is seen, it launches a SubscribeUiEffectLauncher coroutine and marks that registration
 * so later calls skip the launch. It then stores the store owner on the registration and passes
 * host, owner and model to ViewModelOwnerBinder.bindHost before returning the model.
 */
package com.hk.quademex.mvvm;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.LinkedHashMap;

import functions.VoidCallback;
import kotlinx.coroutines.CoroutineScope;

public final class ViewModelLazy implements VoidCallback {
  public final Class viewModelClass;

  public final VoidCallback ownerSupplier;

  public final VoidCallback factorySupplier;

  public final VmRegistry registry;

  public ViewModelLazy(VoidCallback ownerSupplier, VoidCallback factorySupplier, Class viewModelClass, VmRegistry registry) {
    this.ownerSupplier = ownerSupplier;
    this.factorySupplier = factorySupplier;
    this.viewModelClass = viewModelClass;
    this.registry = registry;
  }

  @Override
  public final Object invoke() {
    VmRegistry.Registration registration2;
    VmRegistry.Registration registration;
    VmRegistry registry = this.registry;
    MvvmHost host = registry.host;
    BaseViewModel[] holder = new BaseViewModel[1];
    ViewModelStoreOwner vmOwner = (ViewModelStoreOwner) this.ownerSupplier.invoke();
    ViewModelProvider.Factory factory = (ViewModelProvider.Factory) this.factorySupplier.invoke();
    // ViewModelProvider returns the instance already held in vmOwner's store for this class when
    // there is one, so repeated invoke calls can get the same object and reuse its registration.
    BaseViewModel created = (BaseViewModel) new ViewModelProvider(vmOwner, factory).get(this.viewModelClass);
    holder[0] = created;
    BaseViewModel viewModel = holder[0];
    LinkedHashMap registrations = registry.registrations;
    // A missing entry gets a fresh Registration with no owner and no subscription, and it is put
    // into the map before the subscription flag is read.
    Object existing = registrations.get(viewModel);
    if (existing == null) {
      registration = new VmRegistry.Registration();
      registration.owner = null;
      registration.uiEffectSubscribed = false;
      registrations.put(viewModel, registration);
    } else {
      registration = (VmRegistry.Registration) existing;
    }

    // Subscribe to the view model's UI effects only once per instance.
    if (!registration.uiEffectSubscribed) {
      LifecycleOwner owner = host.getOwner();
      CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(owner);
      byte num = 3;
      // The coroutine runs in the lifecycle scope of host.getOwner(), not in the scope of vmOwner
      // from the supplier.
      kotlinx.coroutines.k_2.c(scope, null, null, new SubscribeUiEffectLauncher(owner, viewModel, registry, null), num);
      registration.uiEffectSubscribed = true;
    }

    // created and viewModel are the same object, so this lookup finds the entry put or read above.
    Object current = registrations.get(created);
    if (current == null) {
      registration2 = new VmRegistry.Registration();
      registration2.owner = null;
      registration2.uiEffectSubscribed = false;
      registrations.put(created, registration2);
    } else {
      registration2 = (VmRegistry.Registration) current;
    }

    // The owner is overwritten on every call, so the registration keeps the store owner from the
    // latest invoke.
    registration2.owner = vmOwner;
    ViewModelOwnerBinder.bindHost(host, vmOwner, created);
    return created;
  }

}
