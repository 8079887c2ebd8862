/*
 * Adapts a lambda to Runnable while keeping its view attached.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.view.View

class ViewActionRunnable(val view: View, val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
