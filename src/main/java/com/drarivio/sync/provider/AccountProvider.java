/*
 * Provides a content provider whose data operations return empty results: zero rows for update and
 * delete, and null for query, getType and insert. No state is kept between calls. The static
 * getAuthenticatorProviderName reads a name from a string resource through the application context
 * that DaemonProvider supplies.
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
public class AccountProvider extends ContentProvider {

    /**
     * Resolves the account_authenticator_provider string through DaemonProvider.getAppContext(),
     * so it only works once that context is available.
     */
    public static String getAuthenticatorProviderName() {
        return DaemonProvider.getAppContext().getString(R.string.account_authenticator_provider);
    }

    /**
     * Returning false from onCreate reports to the platform that the provider did not load
     * successfully.
     */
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
