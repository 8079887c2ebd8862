/*
 * Declares an empty internal object with no members or state.
 */
package com.hk.ui.widget.refresh

internal object RefreshHelpers
