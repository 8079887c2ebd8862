/*
 * Builds the About screen's three display strings once, at construction, from string resources and
 * the installed app's version name.
 */
package com.hk.dordarex.mine.vm

import android.content.pm.PackageManager
import app.base.ApplicationHolder
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.utils.getAppVersionName
import com.hk.quademex.utils.getFormattedString
import com.cyberia.gartelin.R

/**
 * The version lookup runs in a property initializer, so any exception it raises escapes this
 * constructor.
 */
class AboutVm @Throws(PackageManager.NameNotFoundException::class) constructor() : NavigationViewModel() {
    val versionText: String =
        getFormattedString(R.string.cw_about_version, getAppVersionName(ApplicationHolder.getApplication()))
    val descriptionText: String = getFormattedString(R.string.cw_about_description)
    val copyrightText: String = getFormattedString(
        R.string.cw_about_copyright,
        getFormattedString(R.string.market_company_name)
    )
}
