/*
 * Positions the main and detail fragment containers and a guideline in the activity's root
 * ConstraintLayout. applyPaneLayout clones the current constraints and places the guideline past
 * any visible navigation rail. It then rewires both containers for one of four cases, applies the
 * set back to the root, and sets primaryFragment's visibility.
 */
package com.hk.dordarex.navigation.adaptive

import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.window.layout.WindowMetricsCalculator
import app.databinding.ActivityMainBinding
import com.cyberia.gartelin.R

class PaneLayoutController(private val binding: ActivityMainBinding) {

    companion object {
        private const val PANE_SPLIT_RATIO = 0.36f
    }

    fun applyPaneLayout(showMainPane: Boolean, showDetailPane: Boolean, activePaneTarget: Int?) {
        val set = ConstraintSet()
        val root = binding.rootLayout
        set.clone(root)

        // Before the first layout the root width is 0, so the current window bounds are used when
        // the context is an Activity; otherwise 0 selects the fixed fallback below.
        val totalContentWidth = if (root.width > 0) root.width else {
            // Root width might be 0 in some early stages, fallback to window metrics from context if needed
            (binding.root.context as? Activity)?.let { activity ->
                WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).bounds.width()
            } ?: 0
        }
        
        if (totalContentWidth > 0) {
            val navRailWidth = getNavRailWidth()
            // Kept at 1 or more, so a rail as wide as the content cannot give a zero or negative
            // pane area.
            val availableForPanes = (totalContentWidth - navRailWidth).coerceAtLeast(1)
            val targetXPos = navRailWidth + (availableForPanes * PANE_SPLIT_RATIO)
            // Example: content 1000 px and rail 80 px leave 920, so the guideline sits at 80 +
            // 331.2 = 411.2, a ratio of about 0.411.
            val ratio = (targetXPos / totalContentWidth.toFloat()).coerceIn(0f, 1f)
            
            // 以百分比定位分割线
            set.getConstraint(R.id.paneGuideline).layout.guidePercent = ratio
            // Begin and end offsets are reset to -1 so that the percent is the position the
            // guideline uses.
            set.getConstraint(R.id.paneGuideline).layout.guideEnd = -1
            set.getConstraint(R.id.paneGuideline).layout.guideBegin = -1
        } else {
            // Default fallback if width is unknown
            set.getConstraint(R.id.paneGuideline).layout.guidePercent = 0.36f
            set.getConstraint(R.id.paneGuideline).layout.guideEnd = -1
            set.getConstraint(R.id.paneGuideline).layout.guideBegin = -1
        }

        // A main-pane target wins over both show flags. In these connect calls 6 and 7 are
        // ConstraintSet START and END, and 0 is the parent.
        if (activePaneTarget != null && activePaneTarget == R.id.mainFragmentContainer) {
            // 场景 1：目标为主面板，隐藏详情
            set.connect(R.id.mainFragmentContainer, 7, 0, 7) // 主页铺满
            set.getConstraint(R.id.detailFragmentContainer).propertySet.visibility = View.GONE
        } else if (showMainPane && showDetailPane) {
            // 场景 2：正常双列
            set.connect(R.id.mainFragmentContainer, 7, R.id.paneGuideline, 6) // 主页右边缘停在分割线
            set.connect(R.id.detailFragmentContainer, 6, R.id.paneGuideline, 7) // 详情从分割线开始
            set.connect(R.id.detailFragmentContainer, 7, 0, 7) // 详情强制贴在最右侧
            set.getConstraint(R.id.detailFragmentContainer).propertySet.visibility = View.VISIBLE
        } else if (showMainPane) {
            // 场景 3：不显示详情面板
            set.connect(R.id.mainFragmentContainer, 7, 0, 7) // 主列表撑满
            
            // 详情容器从 NavRail 或者父布局最左边开始
            if (getNavRailWidth() > 0) {
                // 如果存在 NavRail，贴在 NavRail 的右侧
                set.connect(R.id.detailFragmentContainer, 6, R.id.navRailColumn, 7)
            } else {
                // 没有 NavRail，紧贴父布局左侧边缘 (0)
                set.connect(R.id.detailFragmentContainer, 6, 0, 6) 
            }
            
            // With both edges pinned, the detail spans from the rail or parent start to the parent
            // end.
            set.connect(R.id.detailFragmentContainer, 7, 0, 7) // 详情容器右侧贴齐父布局
            set.getConstraint(R.id.detailFragmentContainer).propertySet.visibility = View.VISIBLE
        } else {
            // 场景 4：其余情况，详情隐藏
            set.connect(R.id.mainFragmentContainer, 7, 0, 7)
            // 仅在已有约束时清除详情容器的起始侧约束
            if (set.knownIds.contains(R.id.detailFragmentContainer)) {
                // Clears every start or left anchor before the detail is re-anchored to the parent
                // start.
                set.getConstraint(R.id.detailFragmentContainer).layout.apply { startToEnd = -1; startToStart = -1; leftToRight = -1; leftToLeft = -1 }
            }
            set.connect(R.id.detailFragmentContainer, 6, 0, 6)
            set.connect(R.id.detailFragmentContainer, 7, 0, 7)
            set.getConstraint(R.id.detailFragmentContainer).propertySet.visibility = View.GONE
        }

        set.applyTo(root)

        // 按目标面板设置详情容器的可见性
        val container = binding.primaryFragment
        // Set after applyTo, so this is the last value written: visible for a detail target, or
        // when there is no target and the main pane is shown.
        container.visibility = if ((activePaneTarget != null && activePaneTarget == R.id.detailFragmentContainer) || (activePaneTarget == null && showMainPane)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun getNavRailWidth(): Int {
        // A missing or non-visible rail counts as zero width.
        val rail = binding.root.findViewById<View>(R.id.navRailColumn) ?: return 0
        if (rail.visibility != View.VISIBLE) return 0
        // Measured width comes first; before measurement the layout width is used, and negative
        // params such as MATCH_PARENT count as 0.
        return if (rail.width > 0) rail.width else rail.layoutParams?.width?.takeIf { it >= 0 } ?: 0
    }
}
