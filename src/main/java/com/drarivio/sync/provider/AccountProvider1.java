/*
 * Same empty content provider as AccountProvider: update and delete report zero rows, and query,
 * getType and insert return null. The only difference is that getAuthenticatorProviderName reads
 * the account_authenticator_provider1 string resource, so each provider class exposes its own
 * name. Like the other class, it resolves that name through the application context from
 * DaemonProvider and keeps no state of its own.
 */
package com.drarivio.sync.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.drarivio.providers.DaemonProvider;
import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// Placeholder provider; every operation is a no-op.
public class AccountProvider1 extends ContentProvider {

    /**
     * Needs DaemonProvider's application context to be set before it is called.
     */
    public static String getAuthenticatorProviderName() {
        return DaemonProvider.getAppContext().getString(R.string.account_authenticator_provider1);
    }
    @Override
    public boolean onCreate() {
        return false;
    }


    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        return null;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

}
