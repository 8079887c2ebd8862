package preview.transition

import androidx.fragment.app.Fragment
import com.hk.dordarex.preview.PreviewCallbacks

/**
 * 预览会话状态
 *
 * - fragment：当前预览 Fragment
 * - source：打开预览的来源回调
 * - sourceFragment：来源页面的 Fragment
 * - containerId：容器 id
 * - initialImageId：打开时的初始图片 id
 * - currentImageId：当前图片 id，可变
 * - [enterTransitionCompleted]：入场动画是否已跑完
 */
internal data class PreviewSession(
    val fragment: Fragment,
    val source: PreviewCallbacks,
    val sourceFragment: Fragment?,
    val containerId: Int,
    val initialImageId: Int,
    var currentImageId: Int,
    var enterTransitionCompleted: Boolean = false
)
