/*
 * Finds the main navigation view in the binding's root and throws if it is missing.
 */
package app.navigation2

import android.view.View
import app.databinding.ActivityMainBinding
import com.cyberia.gartelin.R

fun findMainNavView(binding: ActivityMainBinding): View {
    return binding.root.findViewById<View>(R.id.mainNavView)!!
}
