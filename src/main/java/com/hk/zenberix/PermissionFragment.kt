/*
 * Hosts a multiple-permission request. The launcher's callback resets isRequesting when results
 * arrive, and decorViewGroup gives the host window's root view.
 */
package com.hk.zenberix

import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

internal class PermissionFragment : Fragment() {

    var isRequesting = false
    private var messageView: TextView? = null
    var permissions: Array<String> = emptyArray()

    /**
     * Registered in a field initializer, before the fragment is created, as the Activity Result
     * API requires.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        isRequesting = false
    }

    /** The host activity's decor view as a [ViewGroup]. */
    fun decorViewGroup(): ViewGroup =
        requireActivity().window.decorView as ViewGroup

    companion object
}
