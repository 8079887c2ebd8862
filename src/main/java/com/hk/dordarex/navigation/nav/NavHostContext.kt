/*
 * Reads the FragmentManager, lifecycle coroutine scope and back-press dispatcher from one
 * AppCompatActivity once, at construction.
 */
package com.hk.dordarex.navigation.nav

import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

/**
 * Activity 宿主依赖包：携带导航核心所需的宿主能力：
 * activity / fragmentManager / lifecycleScope / onBackPressedDispatcher（用于注册返回回调）。
 */
class NavHostContext(val activity: AppCompatActivity) {
    /**
     * Read once here, so later uses share this instance.
     */
    val fragmentManager: FragmentManager = activity.supportFragmentManager
    /**
     * Work launched here is tied to the activity lifecycle.
     */
    val lifecycleScope: LifecycleCoroutineScope = activity.lifecycleScope
    val onBackPressedDispatcher: OnBackPressedDispatcher = activity.onBackPressedDispatcher
}
