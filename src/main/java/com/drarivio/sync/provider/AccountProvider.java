package com.drarivio.sync.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.drarivio.providers.DaemonProvider;
import com.gartelin.ks.libraty.R;

import unnamed.y0;
import unnamed.z0;

// Placeholder provider; every operation is a no-op.
public class AccountProvider extends ContentProvider {

    /**
     * Reads the authority from string resources, so DaemonProvider's app context must already be
     * available when this is called.
     */
    public static String getAuthenticatorProviderName() {
        return DaemonProvider.getAppContext().getString(R.string.account_authenticator_provider);
    }

    @Override
    public boolean onCreate() {
        // Returning false reports that the provider did not load; no state is ever set up.
        return false;
    }

    @Override
    public int update(@y0 Uri uri, @z0 ContentValues values,
                      @z0 String selection, @z0 String[] selectionArgs) {
        return 0;
    }

    @Override
    @z0
    public Cursor query(@y0 Uri uri, @z0 String[] projection,
                        @z0 String selection, @z0 String[] selectionArgs,
                        @z0 String sortOrder) {
        // Queries yield null rather than an empty cursor, so callers must handle null.
        return null;
    }

    @Override
    @z0
    public String getType(@y0 Uri uri) {
        return null;
    }

    @Override
    @z0
    public Uri insert(@y0 Uri uri, @z0 ContentValues values) {
        return null;
    }

    @Override
    public int delete(@y0 Uri uri, @z0 String selection,
                      @z0 String[] selectionArgs) {
        return 0;
    }
}
