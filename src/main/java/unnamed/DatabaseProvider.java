package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The pictorial's lock-screen database: table_detailpagebean2 holds the pictures (and videos) the
 * lock screen shows, one row per image id; table_keyguard_event holds the shows and clicks the
 * lock screen reported.
 */
public final class DatabaseProvider extends SQLiteOpenHelper {
    public static final String DB_NAME = "pictorial_keyguard.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_DETAIL_PAGE = "table_detailpagebean2";
    public static final String TABLE_EVENT = "table_keyguard_event";

    private static DatabaseProvider instance;

    private DatabaseProvider(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseProvider(context.getApplicationContext());
        }
        return instance;
    }

    public static SQLiteDatabase getDatabase(Context context) {
        return getInstance(context).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DETAIL_PAGE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "imageId TEXT UNIQUE, groupId TEXT, title TEXT, content TEXT, "
                + "url TEXT, smallUrl TEXT, path TEXT, videoUrl TEXT, "
                + "clickurl TEXT, deepLink TEXT, clickType INTEGER DEFAULT 2, imageType TEXT DEFAULT '1', "
                + "moreType INTEGER DEFAULT 0, subTitle TEXT, authorId TEXT, albumId INTEGER DEFAULT 0, recExt TEXT, "
                + "showStartTime INTEGER DEFAULT 0, showEndTime INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "imageId TEXT, source TEXT, event TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
