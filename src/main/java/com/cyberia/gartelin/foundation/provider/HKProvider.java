package com.cyberia.gartelin.foundation.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;

import unnamed.LocalDataCleaner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HKProvider extends ContentProvider {

    private Context context;
    private MyDatabaseHelper dbHelper;

    public static final String AUTHORITY = "com.gartelin.hkprovider";
    private static final UriMatcher uriMatcher;

    private static final String USER_INFO_PATH = "user_info";

    public static final int USER_INFO_CODE = 1;



    static {
        // NO_MATCH is the code returned for any URI that is not registered, so such URIs fall to
        // the default branch in query.
        uriMatcher= new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY,USER_INFO_PATH,USER_INFO_CODE);
    }


    @Override
    public boolean onCreate() {
        // Android calls onCreate before it routes any query here, so context is set by the time
        // query reads it. Returning true reports a successful start.
        context=getContext();
        dbHelper= MyDatabaseHelper.getInstance(context);
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The projection, selection, selection arguments and sort order are ignored. The user_info
        // URI always results in the same queryUserInfo call, and any other URI returns null.
        int code = uriMatcher.match(uri);
        switch (code) {
            case USER_INFO_CODE:
                return LocalDataCleaner.queryUserInfo(context);
            default:
                return null;
        }

    }


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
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
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

}
