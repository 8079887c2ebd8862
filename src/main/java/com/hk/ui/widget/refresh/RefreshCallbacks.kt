/*
 * Names the no-argument, no-result callback type that the refresh and load-more code takes.
 */
package com.hk.ui.widget.refresh

typealias VoidCallback = () -> Unit
