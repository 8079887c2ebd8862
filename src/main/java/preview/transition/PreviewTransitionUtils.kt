/*
 * Shared helpers for the preview transition. They map one view as the shared element, build a
 * preconfigured container transform, locate the root Fragment hosted by a given manager, remove
 * and recycle an image, and defer a postponed enter transition until a ViewReadyRunnable sees the
 * source view laid out.
 */
package preview.transition

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.databinding.ActivityMainBinding
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.hk.dordarex.preview.PreviewCallbacks
import com.hk.dordarex.preview.PreviewSessionUtils

/**
 * 工具方法：集中处理几个“重复逻辑”
 */
internal object PreviewTransitionUtils {

    /**
     * 绑定“共享元素”的公共方法
     * 作用：从来源回调里按 id 拿到 view，给它一个唯一的 transitionName，
     * 并把映射塞给系统；拿不到 view 时直接返回，不改动映射
     */
    fun bindSharedElement(source: PreviewCallbacks,id : Int,names: MutableList<String>,sharedElements: MutableMap<String, View>) {
        val view = source.getPreviewViewAt(id) ?: return
        val name = PreviewSessionUtils.buildPreviewKey(id)
        view.transitionName = name
        // Clearing both collections leaves this view as the only shared element, under a name
        // built from id.
        names.clear()
        names.add(name)
        sharedElements.clear()
        sharedElements[name] = view
    }

    /**
     * 构建容器变换
     * 作用：创建 MaterialContainerTransform 的基础配置：时长 300ms、在内容区域绘制、透明遮罩、FADE_MODE_THROUGH
     */
    fun createContainerTransform() = MaterialContainerTransform().apply {
        setDuration(300L)
        drawingViewId = android.R.id.content
        scrimColor = Color.TRANSPARENT
        fadeMode = MaterialContainerTransform.FADE_MODE_THROUGH
    }

    /**
     * 向上追溯查找“真正可用”的容器 Fragment
     * 作用：向上找到最顶层的 Fragment，若未添加或不属于给定的 FragmentManager 则返回 null
     */
    fun findContainingFragment(activityFragmentManager : FragmentManager,fragment : Fragment?) : Fragment? {
        if (fragment == null) return null
        var parent: Fragment = fragment
        // Climbs to the outermost ancestor, so a nested fragment is judged by its root.
        while (parent.parentFragment != null) {
            parent = parent.parentFragment!!
        }
        return if (parent.isAdded && parent.parentFragmentManager == activityFragmentManager) parent else null
    }

    /**
     * 从父布局移除并回收图片
     */
    fun recycleImage(imageView: ImageView) {
        (imageView.parent as? ConstraintLayout)?.removeView(imageView)
        (imageView.drawable as? BitmapDrawable)?.bitmap?.recycle()
    }

    /**
     * 开始进入动画：没有视图时直接开始，否则排队等待视图就绪
     */
    fun schedulePostponedEnter(id : Int,attempt : Int,fragment : Fragment?,source: PreviewCallbacks,binding : ActivityMainBinding) {
        val view = fragment?.view
        // Without a view there is nothing to wait for, so the transition starts at once; a null
        // fragment does nothing.
        if (view == null) {
            fragment?.startPostponedEnterTransition()
            return
        }
        // Runs on the next animation frame, and attempt is handed through so the runnable can cap
        // retries at 12.
        view.postOnAnimation(ViewReadyRunnable(id, attempt, fragment, source, binding))
    }
}
