/*
 * Polls one animation frame at a time until the source's view for an id is laid out with non-zero
 * width and height. Mode 0 holds a Fragment and then starts its postponed enter transition. Mode 1
 * holds an ImageTransitionCallback and passes it the view, or null after giving up. Retries stop
 * once attempt reaches 12.
 */
package preview.transition

import android.view.View
import androidx.fragment.app.Fragment
import app.databinding.ActivityMainBinding
import com.hk.dordarex.navigation.nav.ops.pane.ImageTransitionCallback
import com.hk.dordarex.preview.PreviewCallbacks

/**
 * 视图就绪靠轮询
 *
 * 作用：当来源页面的 item 还没 measure/layout 完成时，轮询直到 view 可用
 */
internal class ViewReadyRunnable private constructor(private val mode: Int, private val source: PreviewCallbacks,private val containerId : Int,private val attempt : Int,private val binding : ActivityMainBinding,private val target : Any?) : Runnable {
    /**
     * Mode 0 holds the Fragment whose postponed enter transition waits on the view.
     */
    constructor(id : Int,attempt : Int,target : Fragment?,source: PreviewCallbacks,binding : ActivityMainBinding) : this(0,source, id, attempt, binding, target)
    constructor(source: PreviewCallbacks,id: Int,target: ImageTransitionCallback,attempt : Int,binding : ActivityMainBinding) : this(1,source, id, attempt, binding, target)

    override fun run() {
        when (mode) {
            /**
             * 等 view 稳定并且有宽高后，再启动进入动画。
             * 判断 view 是否已经 isLaidOut && width/height > 0
             * 未就绪且 attempt < 12 时重新排队；否则直接调用 startPostponedEnterTransition()
             */
            0 -> {
                val  targetView = target as Fragment
                val view = source.getPreviewViewAt(containerId)
                if (view == null || !view.isLaidOut || view.width <= 0 || view.height <= 0) {
                    if (attempt < 12) {
                        // Re-queuing goes through schedulePostponedEnter, which starts the
                        // transition at once if the fragment has lost its view. Starting from
                        // attempt 0, up to 13 checks run before the transition is forced.
                        PreviewTransitionUtils.schedulePostponedEnter(containerId, attempt + 1, targetView, source, binding)
                        return
                    }
                }
                targetView.startPostponedEnterTransition()
            }
            /**
             * 等待来源 item 的 view 完全可用后，再把引用交给回调
             * 如果尚未就绪且 attempt < 12，就继续排队轮询，否则回报 null
             */
            else -> {
                val  targetView = target as ImageTransitionCallback
                val view = source.getPreviewViewAt(containerId)
                if (view != null && view.isLaidOut && view.width > 0 && view.height > 0) {
                    targetView.invoke(view)
                } else if (attempt < 12) {
                    // Mode 1 re-posts on the root layout instead of the fragment view, and at
                    // attempt 12 it reports null rather than waiting further.
                    binding.rootLayout.postOnAnimation(ViewReadyRunnable(source, containerId, targetView, attempt + 1, binding))
                } else {
                    targetView.invoke(null)
                }
            }
        }
    }
}
