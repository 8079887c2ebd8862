/*
 * Shows the nickname editing sheet on an AppCompatActivity taken from the request or, failing
 * that, the tracked current activity. Without a host the route fails. Otherwise the handler
 * returns whatever showIfNotStateSaved reports, so a sheet that could not be shown yields false.
 */
package com.hk.dordarex.router.actions

import androidx.appcompat.app.AppCompatActivity
import app.router.RouteAlias
import com.hk.dordarex.base.CurrentActivityTracker
import com.hk.dordarex.mine.widget.ProfileEditNicknameBottomSheet
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.fendarel.RouteRequest
import com.hk.fendarel.facade.RouteActionHandler

/** 弹出编辑昵称的底部弹窗。 */
@RouteAlias
class EditNicknameAction : RouteActionHandler {

    override fun handle(request: RouteRequest): Boolean {
        val host = (request.context as? AppCompatActivity)
            ?: CurrentActivityTracker.currentAppCompatActivity()
        if (host == null) return false
        val sheet = ProfileEditNicknameBottomSheet()
        val fm = host.supportFragmentManager
        return sheet.showIfNotStateSaved(fm, "profile_edit_nickname_sheet")
    }
}
