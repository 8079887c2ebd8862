package com.drarivio.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Created by the system at process start, before Application.onCreate; it keeps the application
 * context for the account-sync classes (AccountProvider, the sync adapters), which are created
 * without one. It serves no data.
 */
public class DaemonProvider extends ContentProvider {

    private static volatile Context appContext;

    /**
     * The application context; null until this provider has been created in the process.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
