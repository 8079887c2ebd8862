/*
 * A content provider used only for its onCreate hook, which replaces the default Ads.sdk with an
 * AdSdkInitializer. When the provider is declared in the manifest, Android creates it during app
 * startup, so the swap needs no explicit call. Every data operation is a stub that returns null or
 * zero.
 */
package com.hk.valmedex.china

import app.ads2.DefaultAdSdk
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.ads.AdSdkInitializer
import com.hk.valmedex.Ads

internal class ChinaAdsInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        val initializer = AdSdkInitializer()

        // Locks on Ads and replaces only a DefaultAdSdk, so an sdk that was already assigned is
        // kept.
        synchronized(Ads) {
            if (Ads.sdk is DefaultAdSdk) {
                Ads.sdk = initializer
            }
        }
        // Returning true reports that the provider loaded successfully.
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int = 0

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int = 0
}
