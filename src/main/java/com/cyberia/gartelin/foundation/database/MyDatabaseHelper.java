/*
 * Opens the app's SQLite database "haokanugc.db" through OrmLite and keeps its schema at version
 * 20. getInstance hands out one shared helper built from the application context, and
 * getDaoQuickly caches OrmLite DAOs by entity simple class name until close empties that cache. A
 * fresh install runs onCreate, which creates the tables in their current form in one pass. An
 * existing database runs onUpgrade instead, which moves the stored version forward one numbered
 * step at a time by creating tables, adding columns or dropping the old search table. Errors in
 * both paths are printed and swallowed, so opening goes on with whatever schema was reached.
 */
package com.cyberia.gartelin.foundation.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.cyberia.gartelin.foundation.database.dbbean.BeanCollectionImage;
import com.cyberia.gartelin.foundation.database.dbbean.BeanFollowUser;
import com.cyberia.gartelin.foundation.database.dbbean.BeanHistoryKeySearch;
import com.cyberia.gartelin.foundation.database.dbbean.DBAccountHasLogin;
import com.cyberia.gartelin.foundation.database.dbbean.DBCurrentUserInfo;
import com.cyberia.gartelin.foundation.database.dbbean.DBEventBean;
import com.cyberia.gartelin.foundation.database.dbbean.DBTemporaryAccount;
import com.cyberia.gartelin.foundation.database.dbbean.DBWallpaperSettingsQueryImage;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchAccountModel;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchTagModel;
import com.cyberia.gartelin.foundation.database.dbbean.MultiLangBean;
import com.cyberia.gartelin.foundation.database.dbbean.PublishHistoryBean;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.DraftDbBean;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.DraftDbChildBean;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftAtPersonKeyWord;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftDBUploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftImgBean;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import unnamed.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.TableUtils;

public class MyDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed helper, not a partly published one.
     */
    private static volatile MyDatabaseHelper sInstance = null;

    private Context mContext;
    /**
     * DAO cache filled by getDaoQuickly and emptied by close. The keys are Class.getSimpleName(),
     * so the package of an entity class plays no part in the key.
     */
    private Map<String, Dao> mDaos = new HashMap<>();

    private static final String DB_NAME = "haokanugc.db";

    /**
     * onUpgrade handles steps up to 20, matching this value. A higher value needs its own step
     * there, and any new table also needs a createTable line in onCreate.
     */
    private static final int DB_VERSION = 20;

    private MyDatabaseHelper(Context context) {
        // Passes a null cursor factory, so the default cursors are used.
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    public static MyDatabaseHelper getInstance(Context context) {
        // Switches to the application context first, so the long-lived singleton never holds an
        // Activity. Once the instance exists, the context passed to later calls is not used at
        // all. A null context throws NullPointerException here.
        context = context.getApplicationContext();

        // Double-checked locking: the outer check avoids taking the class lock on every call, and
        // the inner check stops two threads that both saw null from building two helpers.
        if (sInstance == null) {
            synchronized (MyDatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new MyDatabaseHelper(context);
                }
            }
        }

        return sInstance;
    }

    @Override
    public void close() {
        // Clears the cache while holding this object's monitor, the same lock the synchronized
        // getDaoQuickly takes, so a lookup never runs against a half-cleared map. After close, a
        // later getDaoQuickly builds fresh DAOs again.
        synchronized (this) {
            mDaos.clear();
        }
        super.close();
    }

    /**
     * 快速获得某个table的dao 缓存技术
     */
    public synchronized Dao getDaoQuickly(Class clazz) throws Exception {
        // A missing key and a stored null value both fall through to super.getDao. Its result is
        // stored, so the next call for the same class returns the same DAO object. Errors thrown
        // by getDao propagate to the caller.
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (mDaos.containsKey(className)) {
            dao = mDaos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            mDaos.put(className, dao);
        }
        return dao;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase,
                         ConnectionSource connectionSource) {
        // Runs when the database does not exist yet, so every table is created directly in its
        // version-20 form and none of the upgrade steps run.
        Logger.log("devuser", "database onCreate is called verson = " + DB_VERSION);
        // All createTable calls share one try, so if one throws, the tables after it in this list
        // are not created and the exception is only printed. BeanHistoryKeySearch is absent here
        // because upgrade step 6 drops that table.
        try {

            TableUtils.createTable(connectionSource, BeanCollectionImage.class);
            TableUtils.createTable(connectionSource, BeanFollowUser.class);
            TableUtils.createTable(connectionSource, DraftDbBean.class);
            TableUtils.createTable(connectionSource, DraftDbChildBean.class);
            TableUtils.createTable(connectionSource, HistorySearchAccountModel.class);
            TableUtils.createTable(connectionSource, HistorySearchTagModel.class);
            TableUtils.createTable(connectionSource, PublishHistoryBean.class);
            TableUtils.createTable(connectionSource, DraftDBUploadBean.class);
            TableUtils.createTable(connectionSource, DraftAtPersonKeyWord.class);
            TableUtils.createTable(connectionSource, DraftImgBean.class);
            TableUtils.createTable(connectionSource, DBAccountHasLogin.class);
            TableUtils.createTable(connectionSource, MultiLangBean.class);
            TableUtils.createTable(connectionSource, DBTemporaryAccount.class);
            TableUtils.createTable(connectionSource, DBCurrentUserInfo.class);
            TableUtils.createTable(connectionSource, DBEventBean.class);
            TableUtils.createTable(connectionSource, DBWallpaperSettingsQueryImage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // Each step tests oldVersion < N and ends by setting oldVersion = N. For example, a
        // database at version 17 runs only steps 18, 19 and 20: it gains bgImage on
        // table_temporaryaccounts and authority and albumIds on table_draft_upload, then gets the
        // DBWallpaperSettingsQueryImage table. A step that throws leaves oldVersion below N, yet
        // the later steps still run because their thresholds are higher.
        Logger.log("devuser", "database onUpgrade is called, oldV, newV = " + oldVersion + ", " + newVersion);
        if (oldVersion < 1) {
            try {
                TableUtils.createTable(connectionSource, BeanCollectionImage.class);
                TableUtils.createTable(connectionSource, BeanFollowUser.class);
                oldVersion = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 2) {
            try {
                TableUtils.createTable(connectionSource, DraftDbBean.class);
                TableUtils.createTable(connectionSource, DraftDbChildBean.class);
                oldVersion = 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 3) {
            try {
                // The raw SQL names table_draft directly, so it has to match the table DraftDbBean
                // maps to; the DAO serves only to execute the statement.
                Dao<DraftDbBean, String> dao = (Dao<DraftDbBean, String>) getDaoQuickly(DraftDbBean.class);
                // SQLite's ALTER TABLE adds one column per statement, which is why each column
                // gets its own call below. Existing rows hold NULL in the new column.
                dao.executeRawNoArgs("ALTER TABLE table_draft ADD COLUMN contentExtraJson varchar");
                oldVersion = 3;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 4) {
            try {
                TableUtils.createTable(connectionSource, BeanHistoryKeySearch.class);
                oldVersion = 4;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 5) {
            try {
                // If one of these statements fails, the columns added before it stay in place,
                // oldVersion stays 4 and the rest of this step is skipped.
                Dao<DraftDbBean, String> daoParent = (Dao<DraftDbBean, String>) getDaoQuickly(DraftDbBean.class);
                daoParent.executeRawNoArgs("ALTER TABLE table_draft ADD COLUMN lockimgUrl varchar");
                daoParent.executeRawNoArgs("ALTER TABLE table_draft ADD COLUMN lockImgIndex varchar");
                daoParent.executeRawNoArgs("ALTER TABLE table_draft ADD COLUMN lockImgX varchar");
                daoParent.executeRawNoArgs("ALTER TABLE table_draft ADD COLUMN lockImgY varchar");
                daoParent.executeRawNoArgs("ALTER TABLE table_draft ADD COLUMN lockImgW varchar");
                daoParent.executeRawNoArgs("ALTER TABLE table_draft ADD COLUMN lockImgH varchar");

                Dao<DraftDbChildBean, String> daoChild = (Dao<DraftDbChildBean, String>) getDaoQuickly(DraftDbChildBean.class);
                daoChild.executeRawNoArgs("ALTER TABLE table_draft_image ADD COLUMN rootImgUrl varchar");
                daoChild.executeRawNoArgs("ALTER TABLE table_draft_image ADD COLUMN rootWidth varchar");
                daoChild.executeRawNoArgs("ALTER TABLE table_draft_image ADD COLUMN rootHeight varchar");
                oldVersion = 5;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //放弃版本4引入的搜索历史表 换成两张表保存
        if (oldVersion < 6) {
            try {
                // 创建新的
                TableUtils.createTable(connectionSource, HistorySearchAccountModel.class);
                TableUtils.createTable(connectionSource, HistorySearchTagModel.class);
                // 删除之前的缓存
                TableUtils.dropTable(getDaoQuickly(BeanHistoryKeySearch.class), true);
                oldVersion = 6;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 7) {
            try {
                Dao<DraftDbBean, String> daoParent = (Dao<DraftDbBean, String>) getDaoQuickly(DraftDbBean.class);
                daoParent.executeRawNoArgs("ALTER TABLE table_draft ADD COLUMN gpufiltertype varchar");
                Dao<DraftDbChildBean, String> daoChild = (Dao<DraftDbChildBean, String>) getDaoQuickly(DraftDbChildBean.class);
                daoChild.executeRawNoArgs("ALTER TABLE table_draft_image ADD COLUMN gpufiltertype varchar");
                oldVersion = 7;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Versions 8 and 9 changed nothing in this schema, so these two steps only move oldVersion
        // on.
        if (oldVersion < 8) {
            oldVersion = 8;
        }

        if (oldVersion < 9) {
            oldVersion = 9;
        }

        if (oldVersion < 10) {
            try {
                TableUtils.createTable(connectionSource, PublishHistoryBean.class);
                oldVersion = 10;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 11) {
            try {
                TableUtils.createTable(connectionSource, DraftDBUploadBean.class);
                TableUtils.createTable(connectionSource, DraftAtPersonKeyWord.class);
                TableUtils.createTable(connectionSource, DraftImgBean.class);
                oldVersion = 11;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 12) {
            try {
                TableUtils.createTable(connectionSource, DBAccountHasLogin.class);
                oldVersion = 12;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 13) {
            try {
                TableUtils.createTable(connectionSource, MultiLangBean.class);
                oldVersion = 13;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 14) {
            try {
                TableUtils.createTable(connectionSource, DBTemporaryAccount.class);
                oldVersion = 14;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 15) {
            try {
                // DraftImgBean rows live in table_draft_selectimg; three varchar columns are added
                // with one statement each.
                Dao<DraftImgBean, String> daoSelectImg = (Dao<DraftImgBean, String>) getDaoQuickly(DraftImgBean.class);
                daoSelectImg.executeRawNoArgs("ALTER TABLE table_draft_selectimg ADD COLUMN aperture varchar");
                daoSelectImg.executeRawNoArgs("ALTER TABLE table_draft_selectimg ADD COLUMN shutter varchar");
                daoSelectImg.executeRawNoArgs("ALTER TABLE table_draft_selectimg ADD COLUMN iso varchar");
                oldVersion = 15;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 16) {
            try {
                TableUtils.createTable(connectionSource, DBCurrentUserInfo.class);
                oldVersion = 16;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 17) {
            try {
                TableUtils.createTable(connectionSource, DBEventBean.class);
                oldVersion = 17;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 18) {
            try {
                Dao<DBTemporaryAccount, String> dao = (Dao<DBTemporaryAccount, String>) getDaoQuickly(DBTemporaryAccount.class);
                dao.executeRawNoArgs("ALTER TABLE table_temporaryaccounts ADD COLUMN bgImage varchar");
                oldVersion = 18;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 19) {
            try {
                Dao<DraftDBUploadBean, String> dao = (Dao<DraftDBUploadBean, String>) getDaoQuickly(DraftDBUploadBean.class);
                // Both columns go onto table_draft_upload, the table used by DraftDBUploadBean.
                dao.executeRawNoArgs("ALTER TABLE table_draft_upload ADD COLUMN authority varchar");
                dao.executeRawNoArgs("ALTER TABLE table_draft_upload ADD COLUMN albumIds varchar");
                oldVersion = 19;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // No step follows, so this block does not move oldVersion on.
        if (oldVersion < 20) {
            try {
                TableUtils.createTable(connectionSource, DBWallpaperSettingsQueryImage.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
