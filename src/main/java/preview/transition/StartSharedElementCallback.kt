/*
 * Supplies the shared-element mapping for the stored id through bindSharedElement, behaving the
 * same as the end-side callback in this package.
 */
package preview.transition

import android.view.View
import androidx.core.app.SharedElementCallback
import com.hk.dordarex.preview.PreviewCallbacks

/**
 * 共享元素映射回调
 */
internal class StartSharedElementCallback(private val source: PreviewCallbacks, private val id : Int) : SharedElementCallback() {
    override fun onMapSharedElements(names: MutableList<String>,sharedElements: MutableMap<String, View>) {
        PreviewTransitionUtils.bindSharedElement(source, id, names, sharedElements)
    }
}
