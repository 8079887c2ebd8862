package com.hk.dordarex.navigation.adaptive

import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.c_2
import androidx.window.layout.v_2
import app.databinding.ActivityMainBinding
import com.cyberia.gartelin.R

class PaneLayoutController(private val binding: ActivityMainBinding) {

    companion object {
        private const val PANE_SPLIT_RATIO = 0.36f
    }

    fun applyPaneLayout(showMainPane: Boolean, showDetailPane: Boolean, activePaneTarget: Int?) {
        val set = c_2()
        val root = binding.rootLayout
        set.d(root)

        val totalContentWidth = if (root.width > 0) root.width else {
            // Root width might be 0 in some early stages, fallback to window metrics from context if needed
            (binding.root.context as? Activity)?.let { activity ->
                v_2.b.a(activity).a().width()
            } ?: 0
        }
        
        if (totalContentWidth > 0) {
            val navRailWidth = getNavRailWidth()
            // Clamped to at least 1 so the split stays positive even if the rail is as wide as the
            // content. Example: 1000 px content with an 80 px rail leaves 920 px.
            val availableForPanes = (totalContentWidth - navRailWidth).coerceAtLeast(1)
            // The split is measured from the rail's edge, not from zero. Example: 80 + 920 × 0.36
            // = 411.2 px.
            val targetXPos = navRailWidth + (availableForPanes * PANE_SPLIT_RATIO)
            // Converts the pixel position into a fraction of the full width and clamps it to 0..1.
            // Example: 411.2 / 1000 ≈ 0.411.
            val ratio = (targetXPos / totalContentWidth.toFloat()).coerceIn(0f, 1f)
            
            // 以百分比定位分割线
            set.h(R.id.paneGuideline).d.g = ratio
            set.h(R.id.paneGuideline).d.f = -1
            set.h(R.id.paneGuideline).d.e = -1
        } else {
            // Default fallback if width is unknown
            set.h(R.id.paneGuideline).d.g = 0.36f
            // The fixed ratio ignores the rail width, so it only matches the computed split when
            // no rail is shown.
            set.h(R.id.paneGuideline).d.f = -1
            set.h(R.id.paneGuideline).d.e = -1
        }

        // A main-pane target takes priority over both show flags. In that case the detail pane is
        // hidden even when showDetailPane is true.
        if (activePaneTarget != null && activePaneTarget == R.id.mainFragmentContainer) {
            // 场景 1：目标为主面板，隐藏详情
            set.e(R.id.mainFragmentContainer, 7, 0, 7) // 主页铺满
            set.h(R.id.detailFragmentContainer).b.b = View.GONE
        } else if (showMainPane && showDetailPane) {
            // 场景 2：正常双列
            set.e(R.id.mainFragmentContainer, 7, R.id.paneGuideline, 6) // 主页右边缘停在分割线
            set.e(R.id.detailFragmentContainer, 6, R.id.paneGuideline, 7) // 详情从分割线开始
            set.e(R.id.detailFragmentContainer, 7, 0, 7) // 详情强制贴在最右侧
            set.h(R.id.detailFragmentContainer).b.b = View.VISIBLE
        } else if (showMainPane) {
            // 场景 3：不显示详情面板
            set.e(R.id.mainFragmentContainer, 7, 0, 7) // 主列表撑满
            
            // 详情容器从 NavRail 或者父布局最左边开始
            if (getNavRailWidth() > 0) {
                // 如果存在 NavRail，贴在 NavRail 的右侧
                set.e(R.id.detailFragmentContainer, 6, R.id.navRailColumn, 7)
            } else {
                // 没有 NavRail，紧贴父布局左侧边缘 (0)
                set.e(R.id.detailFragmentContainer, 6, 0, 6) 
            }
            
            set.e(R.id.detailFragmentContainer, 7, 0, 7) // 详情容器右侧贴齐父布局
            set.h(R.id.detailFragmentContainer).b.b = View.VISIBLE
        } else {
            // 场景 4：其余情况，详情隐藏
            set.e(R.id.mainFragmentContainer, 7, 0, 7)
            // 仅在已有约束时清除详情容器的起始侧约束
            if (set.c.containsKey(R.id.detailFragmentContainer)) {
                // Resets the detail container's start-side links before it is re-anchored to the
                // parent edges below.
                set.c[R.id.detailFragmentContainer]!!.d.apply { q = -1; r = -1; I = -1; O = -1 }
            }
            set.e(R.id.detailFragmentContainer, 6, 0, 6)
            set.e(R.id.detailFragmentContainer, 7, 0, 7)
            set.h(R.id.detailFragmentContainer).b.b = View.GONE
        }

        set.b(root)

        // 按目标面板设置详情容器的可见性
        val container = binding.detailFragmentContainer
        // This runs after the layout is applied, so it decides the detail container's final
        // visibility. It is visible for a detail target, or with no target while the main pane
        // shows.
        container.visibility = if ((activePaneTarget != null && activePaneTarget == R.id.detailFragmentContainer) || (activePaneTarget == null && showMainPane)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun getNavRailWidth(): Int {
        val rail = binding.root.findViewById<View>(R.id.navRailColumn) ?: return 0
        // A hidden or gone rail takes no width in the split.
        if (rail.visibility != View.VISIBLE) return 0
        // The measured width comes first. Before layout, a fixed layout width is used;
        // MATCH_PARENT and WRAP_CONTENT are negative and count as 0.
        return if (rail.width > 0) rail.width else rail.layoutParams?.width?.takeIf { it >= 0 } ?: 0
    }
}
