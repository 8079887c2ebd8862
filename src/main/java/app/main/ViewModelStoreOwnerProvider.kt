/*
 * Returns the held MainActivity itself as the ViewModelStoreOwner every time the function is
 * invoked.
 */
package app.main

import androidx.lifecycle.ViewModelStoreOwner
import com.hk.dordarex.view.activity.MainActivity

class ViewModelStoreOwnerProvider(
    private val activity: MainActivity,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = activity
}
