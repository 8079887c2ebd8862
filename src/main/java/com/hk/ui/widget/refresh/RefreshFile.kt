/*
 * Declares an empty public object with no members or state.
 */
package com.hk.ui.widget.refresh

object RefreshFile
