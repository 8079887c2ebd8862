/*
 * Chrome client whose final console hook reads each message and then uses the default handling.
 */
package com.hk.rennedex

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

open class ConsoleChromeClient : WebChromeClient() {
    object ChromeClientExtras

    final override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.message()
        return super.onConsoleMessage(consoleMessage)
    }
}
