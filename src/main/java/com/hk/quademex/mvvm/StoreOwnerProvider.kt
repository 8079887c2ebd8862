/*
 * Default owner supplier for lazyViewModel; returning null makes the host the owner.
 */
package com.hk.quademex.mvvm

import androidx.lifecycle.ViewModelStoreOwner

internal object StoreOwnerProvider : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? = null
}
