/*
 * A FrameLayout that wraps a refresh engine: it checks that a factory is registered, builds the
 * engine, adds the engine's exposed SmartRefreshLayout as a direct child and forwards every
 * RefreshView call to the engine. Any other child, from XML or from code, goes into the engine's
 * single content slot, so a second content child throws IllegalStateException.
 */
package com.hk.ui.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hk.dordarex.widget.refresh.SmartRefreshEngine

class HkRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), RefreshView {

    /**
     * Kotlin runs initialisers in declaration order, so this check runs before the engine property
     * below and fails before any engine is built.
     */
    init {
        // Fail fast if no refresh binding has been installed.
        check(RefreshEngineRegistry.factory != null) {
            "RefreshEngineFactory not installed. Call RefreshEngineRegistry.install() in " +
                "Application.onCreate() before inflating HkRefreshLayout."
        }
    }

    private val engine: RefreshEngine = SmartRefreshEngine(context, attrs)

    init {
        // ViewGroup.addView with params calls the three-argument addView overridden below, whose
        // identity check sends the exposed layout to super instead of the content slot.
        addView(engine.exposedLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun setOnRefreshListener(listener: VoidCallback?) {
        engine.setOnRefreshListener(listener)
    }

    override fun setRefreshing(refreshing: Boolean) {
        engine.setRefreshing(refreshing)
    }

    override var refreshEnabled: Boolean
        get() = engine.refreshEnabled
        set(value) {
            engine.refreshEnabled = value
        }

    override fun finishRefresh(success: Boolean) {
        engine.finishRefresh(success)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Move inflated XML children into the engine's content slot.
        val xmlChildren = (0 until childCount).map { getChildAt(it) }.filter { it !== engine.exposedLayout }
        // Each remaining direct child is removed before the engine takes it, so it has no parent
        // there; a second such child trips the check.
        xmlChildren.forEach { child ->
            removeView(child)
            check(!engine.hasContent()) { "HkRefreshLayout can only have one content child." }
            engine.addContent(child)
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        if (child === engine.exposedLayout) {
            super.addView(child, index, params)
        } else {
            check(!engine.hasContent()) { "HkRefreshLayout can only have one content child." }
            engine.addContent(child)
        }
    }
}
