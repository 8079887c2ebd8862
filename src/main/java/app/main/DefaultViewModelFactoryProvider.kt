/*
 * Hands out the given MainActivity's default ViewModel factory, read fresh on each invoke, as a
 * function usable wherever a () -> Factory is expected.
 */
package app.main

import androidx.lifecycle.ViewModelProvider
import com.hk.dordarex.view.activity.MainActivity

class DefaultViewModelFactoryProvider(private val activity: MainActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
