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
public class AccountProvider1 extends ContentProvider {

    /**
     * Same as AccountProvider, but reads the second authority string; the two must differ to be
     * registered separately.
     */
    public static String getAuthenticatorProviderName() {
        return DaemonProvider.getAppContext().getString(R.string.account_authenticator_provider1);
    }
    @Override
    public boolean onCreate() {
        // Returning false reports that the provider did not load; nothing is initialised.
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
        // Queries yield null rather than an empty cursor.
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
