/*
 * Groups the pull-to-refresh controller with the check-in and task adapters, passing the view
 * model's refresh and task-click callbacks into them.
 */
package com.hk.dordarex.welfare.vm

import com.hk.dordarex.welfare.adapter.CheckInAdapter
import com.hk.dordarex.welfare.adapter.TaskListAdapter
import com.hk.ui.widget.refresh.RefreshSupport
import welfare.ui.WelfareTaskUi

class WelfareAdapters(
    onRefresh: () -> Unit,
    onTaskClick: (WelfareTaskUi) -> Unit
) {
    val refreshController = RefreshSupport(
        onRefresh = onRefresh
    )
    val checkinAdapter = CheckInAdapter()
    val taskAdapter = TaskListAdapter(onTaskClick)
}
