/*
 * Maps a preview's shared element by delegating to bindSharedElement with the stored source and
 * id; if there is no view for the id, the mapping is left untouched.
 */
package preview.transition

import android.view.View
import androidx.core.app.SharedElementCallback
import com.hk.dordarex.preview.PreviewCallbacks

/**
 * 共享元素映射回调
 */
internal class EndSharedElementCallback(private val source: PreviewCallbacks, private val id : Int) : SharedElementCallback() {
    override fun onMapSharedElements(names: MutableList<String>,sharedElements: MutableMap<String, View>) {
        PreviewTransitionUtils.bindSharedElement(source, id, names, sharedElements)
    }
}
