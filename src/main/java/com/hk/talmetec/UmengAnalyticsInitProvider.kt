/*
 * Sets up analytics at process start. It creates an UmengAnalytics, publishes it to
 * AnalyticsProvider unless one is already there, and registers an ActivityTracker so the instance
 * follows the foreground activity.
 */
package com.hk.talmetec

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Umeng Analytics 容器：在 ContentProvider.onCreate 内构造 [UmengAnalytics]，
 * 尚未注册时注册到 [AnalyticsProvider]，并向 Application 注册 [ActivityTracker]。
 */
class UmengAnalyticsInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        val impl = UmengAnalytics()
        // The lock on AnalyticsProvider makes the check and the publish atomic, so the first
        // registered instance is kept.
        synchronized(AnalyticsProvider) {
            if (AnalyticsProvider.impl == null) {
                AnalyticsProvider.impl = impl
            }
        }
        (context?.applicationContext as? Application)?.let { app ->
            app.registerActivityLifecycleCallbacks(ActivityTracker(impl))
        }
        // Returning true reports that the provider loaded. If the context is null or not an
        // Application, no tracker is registered.
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
