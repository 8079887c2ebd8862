/*
 * Describes a refreshable view: a refresh listener, refreshing state, an enabled flag, and
 * finishRefresh, which by default ignores success and only calls setRefreshing(false).
 */
package com.hk.ui.widget.refresh

interface RefreshView {
    fun setOnRefreshListener(listener: VoidCallback?)
    fun setRefreshing(refreshing: Boolean)
    fun finishRefresh(success: Boolean) {
        setRefreshing(false)
    }
    var refreshEnabled: Boolean
}
