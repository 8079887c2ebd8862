/*
 * Function object that closes the given fragment's page when invoked.
 */
package com.hk.rennedex

internal class ClosePageAction(private val fragment: WebViewFragment) : () -> Unit {

    override fun invoke() {
        fragment.closePage()
    }
}
