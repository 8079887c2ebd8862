/*
 * Base fragment for feature pages that keeps page tasks, analytics and top padding in step with
 * the fragment's lifecycle. onResume, onPause and onHiddenChanged report visibility to taskRunner
 * and, when pageTrackingEnabled, send matching page start and end events. handleEffect sends
 * finish effects to the fragment's navigator and everything else to a cached
 * FeatureUiEffectHandler, then to super. onViewCreated records the base top padding, starts the
 * host observers and registers configCallbacks; onDestroyView undoes each of these, so the two
 * must stay paired.
 */
package com.hk.dordarex.base.mvvm

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.navigation.EventSource
import app.navigation.FragmentNavigators
import app.navigation.UiStateSource
import app.route.getRouteArgs
import app.route.getRoutePath
import com.hk.talmetec.AnalyticsProvider
import com.hk.talmetec.UmengAnalytics
import com.hk.dordarex.navigation.adaptive.AdaptiveStateSource
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import com.hk.dordarex.task.FragmentPageVisibilityTracker
import com.hk.dordarex.task.TaskPageSnapshot
import com.hk.brisarex.mvvm.CommonBaseVmFragment
import com.hk.quademex.mvvm.UiEffect
import com.hk.quademex.utils.DensityUtils
import com.hk.quademex.utils.toBooleanOrNull
import com.hk.quademex.utils.toIntOrNull
import com.hk.quademex.utils.toLongOrNull
import com.hk.fendarel.RouteRequest
import kotlinx.coroutines.launch

abstract class FeatureBaseVmFragment<DB : ViewDataBinding> : CommonBaseVmFragment<DB>(),
    CancelableFragment {

    internal var pageCallback: (() -> Unit)? = null
    /**
     * Created on the first effect that reaches it and cleared in onDestroyView, so each view gets
     * a handler built with the current activity.
     */
    private var effectHandler: FeatureUiEffectHandler? = null
    /**
     * Top padding the view had before any inset was added; applyWindowInsets builds on it, so a
     * second inset pass with base 16 and status bar 72 still gives 88 rather than 160.
     */
    private var topPadding: Int? = null
    @JvmField
    internal var adaptiveState: AdaptiveWindowState? = null

    /**
     * 页面任务运行控制器
     */
    val taskRunner: FragmentPageVisibilityTracker by lazy { FragmentPageVisibilityTracker(::createPageTask) }

    /**
     * Subclasses set this false to skip the analytics calls; taskRunner still receives every
     * visibility change.
     */
    protected open val pageTrackingEnabled: Boolean = true
    /**
     * Always Padded; subclasses change the mode by overriding getTopBarMode or resolveTopBarMode.
     */
    private val topBarMode: TopSystemBarMode = TopSystemBarMode.Padded

    private val configCallbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // Prefers the activity's live window state and falls back to the stored one; with
            // neither, the change is ignored.
            val current = (activity as? AdaptiveStateSource)?.windowStateFlow?.value ?: adaptiveState
            if (current != null) {
                adaptiveState = current
                view?.apply {
                    // Removing before posting keeps at most one pending layoutRunnable, so a burst
                    // of configuration changes leads to one layout pass.
                    removeCallbacks(layoutRunnable)
                    post(layoutRunnable)
                }
            }
        }

        override fun onLowMemory() {

        }
    }

    open fun getTopBarMode(): TopSystemBarMode {
        return topBarMode
    }

    /**
     * @see FragmentPageVisibilityTracker.onVisibilityChanged
     */
    open fun createPageTask(): TaskPageSnapshot? {
        // Fragments opened without a route path get no page task.
        val route = getRoutePath() ?: return null
        return TaskPageSnapshot(route, getRouteArgs())
    }

    /**
     * Replaces any previous action rather than chaining it.
     */
    final override fun setCancelAction(action: (() -> Unit)?) {
        pageCallback = action
    }


    override fun handleEffect(effect: UiEffect) {
        val navigator = FragmentNavigators.findNavigator(this)
        // Both finish variants go to the navigator the same way; the return sits inside apply, so
        // without a navigator they fall through to the effect handler.
        if (effect is UiEffect.Finish) {
            navigator?.apply {
                navigateTo(fragment = this@FeatureBaseVmFragment, success = effect.resultOk)
                return
            }
        } else if (effect is UiEffect.FinishAfterTransition) {
            navigator?.apply {
                navigateTo(
                    fragment = this@FeatureBaseVmFragment,
                    success = effect.resultOk
                )
                return
            }
        }

        val effectHandler = effectHandler ?: FeatureUiEffectHandler(
            activity = requireActivity() as AppCompatActivity,
            fragment = this@FeatureBaseVmFragment
        ).also { effectHandler = it }

        // super only sees effects the feature handler reports as not handled.
        if (effectHandler.handleEffect(effect).not()) super.handleEffect(effect)
    }

    /**
     * Attaches FragmentAnimationListener only to exit animations; when super supplies no
     * animation, null is returned and no listener is set.
     */
    final override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return super.onCreateAnimation(
            transit,
            enter,
            nextAnim
        )?.apply {
            if (enter.not()) {
                setAnimationListener(FragmentAnimationListener(this@FeatureBaseVmFragment))
            }
        }
    }

    open fun onPaddingApplied(
        topInset: Int,
        mode: TopSystemBarMode
    ) = Unit

    abstract fun getPageName(): String

    /**
     * One shared instance, so removeCallbacks in configCallbacks and onDestroyView can cancel a
     * pending post.
     */
    internal val layoutRunnable: AdaptiveNavRunnable = AdaptiveNavRunnable(this@FeatureBaseVmFragment)

    open fun onAdaptiveStateChanged(state: AdaptiveWindowState) = Unit

    protected open fun resolveTopBarMode(): TopSystemBarMode = getTopBarMode()

    override fun onDestroyView() {
        // Paired with the registration in onViewCreated, which runs for every new view; without
        // this, callbacks from earlier views stay registered and keep referencing the fragment.
        requireContext().unregisterComponentCallbacks(configCallbacks)
        view?.removeCallbacks(layoutRunnable)
        taskRunner.onVisibilityChanged(false)
        // Cleared so the next view records its own base padding in onViewCreated.
        topPadding = null
        effectHandler = null
        super.onDestroyView()
    }

    fun syncRouteArgsToState(request: RouteRequest) {
        // Pushes route arguments into the saved state of each registered NavigationViewModel; view
        // models without a savedStateHandle are skipped.
        registry.registrations.keys.filterIsInstance<NavigationViewModel>().forEach { vm ->
            val savedStateHandle = vm.savedStateHandle ?: return@forEach
            var changed = false
            request.bundle.keySet().forEach { key ->
                val value = request.bundle.get(key)
                val existing: Any? = savedStateHandle[key]
                // A key counts as unchanged when the values are equal, or both convert to the same
                // Int, else Long, else Boolean, else have equal toString; a null on only one side
                // always counts as changed.
                val isSame = when {
                    value == existing -> true
                    value == null || existing == null -> false
                    else -> {
                        val valueInt = value.toIntOrNull()
                        val existingInt = existing.toIntOrNull()
                        when {
                            valueInt != null && existingInt != null -> valueInt == existingInt
                            else -> {
                                val valueLong = value.toLongOrNull()
                                val existingLong = existing.toLongOrNull()
                                when {
                                    valueLong != null && existingLong != null -> valueLong == existingLong
                                    else -> {
                                        val valueBool = value.toBooleanOrNull()
                                        val existingBool = existing.toBooleanOrNull()
                                        when {
                                            valueBool != null && existingBool != null -> valueBool == existingBool
                                            else -> value.toString() == existing.toString()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (!isSame) {
                    // Only differing keys are written; keys absent from the bundle stay in the
                    // handle untouched.
                    savedStateHandle[key] = value
                    changed = true
                }
            }
            if (changed) {
                // onReady runs at most once per view model per call, and only when some key
                // changed.
                vm.onReady()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Tasks run only while the fragment is both resumed and shown.
        taskRunner.onVisibilityChanged(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !hidden)
        // 统计
        if (pageTrackingEnabled.not()) return
        // Hiding ends the page and showing starts it, matching the events sent in onPause and
        // onResume.
        if (hidden) {
            (AnalyticsProvider.getAnalytics() as UmengAnalytics).trackPageEnd(pageName = getPageName())
        } else {
            (AnalyticsProvider.getAnalytics() as UmengAnalytics).trackPageStart(getPageName())
        }
    }

    override fun onPause() {
        // 释放任务
        taskRunner.onVisibilityChanged(false)
        super.onPause()
        // 统计
        if (pageTrackingEnabled.not()) return
        // A hidden page already sent its end event in onHiddenChanged, so only a visible page ends
        // it here.
        if (isHidden.not()) (AnalyticsProvider.getAnalytics() as UmengAnalytics).trackPageEnd(
            pageName = getPageName()
        )
    }

    override fun onResume() {
        super.onResume()
        // 请求任务
        taskRunner.onVisibilityChanged(!isHidden)
        // 统计
        if (pageTrackingEnabled.not()) return
        // Likewise, a hidden page starts tracking only when onHiddenChanged shows it.
        if (isHidden.not()) (AnalyticsProvider.getAnalytics() as UmengAnalytics).trackPageStart(getPageName())
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        // Set only when empty, that is for the first view or after onDestroyView cleared it.
        if (topPadding == null) {
            topPadding = view.paddingTop
        }
        val hostStateOwner = activity as? UiStateSource
        if (hostStateOwner != null) {
            // Observers run in the view lifecycle scope and stop when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                observeHostInsetsLifecycle(
                    this@FeatureBaseVmFragment,
                    secondaryFlow = activity as? EventSource,
                    primaryFlow = hostStateOwner
                )
            }
        }
        val adaptiveStateSource = activity as? AdaptiveStateSource
        if (adaptiveStateSource != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                observeWindowLayoutLifecycle(
                    fragment = this@FeatureBaseVmFragment,
                    layoutProvider = adaptiveStateSource
                )
            }
        }
        // Paired with the unregister call in onDestroyView.
        requireContext().registerComponentCallbacks(configCallbacks)
        this.view?.apply {
            // A clickable view consumes touches, so taps on this page do not pass through to views
            // underneath it.
            isClickable = true
            isFocusable = true
        }
    }

    companion object {
        @JvmStatic
        fun applyWindowInsets(
            fragment: FeatureBaseVmFragment<*>,
            statusBarLayout: WindowInsetsCompat
        ) {
            val view = fragment.view
            if (view == null) {
                // 视图还不存在时跳过
                return
            }

            // 状态栏填充
            val padding = fragment.topPadding ?: view.paddingTop
            // 取到的状态栏高度过小时改用工具方法获取的高度
            val statusBarHeight =
                statusBarLayout.getInsets(WindowInsetsCompat.Type.statusBars()).top.let {
                    // Insets of 30 or less are replaced: an inset of 0 or 24 becomes the
                    // DensityUtils height, while 72 is used as is.
                    if (it > 30) {
                        it
                    } else {
                        DensityUtils.getStatusBarHeight(fragment.requireContext())
                    }
                }
            // Subclasses may override resolveTopBarMode; by default it returns getTopBarMode.
            val mode = fragment.resolveTopBarMode()
            // Example: base padding 16 with status bar 72 gives 88 when Padded and stays 16 when
            // EdgeToEdge.
            val updatedPadding = when (mode) {
                TopSystemBarMode.Padded -> padding + statusBarHeight
                TopSystemBarMode.EdgeToEdge -> padding
            }
            view.updatePadding(top = updatedPadding)
            // Receives the status bar height even in EdgeToEdge mode, where it was not added to the
            // padding.
            fragment.onPaddingApplied(statusBarHeight, mode)
        }
    }
}
