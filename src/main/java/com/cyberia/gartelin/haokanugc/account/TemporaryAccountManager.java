/*
 * Keeps guest accounts as DBTemporaryAccount rows in the MyDatabaseHelper database and converts
 * between those rows and HkAccount objects. Writes and deletes run on a fresh RxJava io worker
 * that disposes itself after its one task, so they return before the database changes. Reads run
 * synchronously on the caller's thread. Database errors are printed and swallowed, which leaves
 * callers with an empty list, null or no change.
 */
package com.cyberia.gartelin.haokanugc.account;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.database.HistorySearchTagModel;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;

/**
 * Guest Data Manager
 */
public class TemporaryAccountManager {
    /**
     * Created once by getInstance with double-checked locking. The context argument is not kept.
     */
    public static TemporaryAccountManager temporaryAccountManager;
    public interface RemoveLoginAccountDataListener {
        void removeComplete();
    }

    public static final String TAG = "TemporaryAccountManager";

    public static TemporaryAccountManager getInstance(Context context) {
        if (temporaryAccountManager == null) {
            synchronized(TemporaryAccountManager.class) {
                if (temporaryAccountManager == null) {
                    temporaryAccountManager = new TemporaryAccountManager();
                }
            }
        }

        return  temporaryAccountManager;
    }

    /**
     * Builds a detached HkAccount, not the shared one. VIP level, auth state, auth id info and
     * validate flag are not copied, so they stay 0 or null.
     */
    private HkAccount transformToHkAccount(DBTemporaryAccount dbTemporaryAccount) {
        HkAccount hkAccount = new HkAccount();

        hkAccount.mUID = dbTemporaryAccount.mUID;
        hkAccount.mToken = dbTemporaryAccount.mToken;
        hkAccount.mUserDesc = dbTemporaryAccount.mUserDesc;
        hkAccount.mNickName = dbTemporaryAccount.mNickName;
        hkAccount.mHeadUrl = dbTemporaryAccount.mHeadUrl;
        hkAccount.mUserSex = dbTemporaryAccount.mUserSex;
        hkAccount.mUserRegion = dbTemporaryAccount.mUserRegion;
        hkAccount.mUserDescExtra = dbTemporaryAccount.mUserDescExtra;
        hkAccount.mHomepage = dbTemporaryAccount.mHomepage;
        hkAccount.mMobile = dbTemporaryAccount.mMobile;
        hkAccount.mShareUrl = dbTemporaryAccount.mShareUrl;
        hkAccount.isGuest = dbTemporaryAccount.isGuest;

        return hkAccount;
    }

    /**
     * createTime is stamped with the current time, and queryAllTemporaryAccounts sorts on it with
     * the newest first.
     */
    private DBTemporaryAccount transformToTemporaryAccount(HkAccount hkAccount) {
        DBTemporaryAccount dbTemporaryAccount = new DBTemporaryAccount();

        dbTemporaryAccount.mUID = hkAccount.mUID;
        dbTemporaryAccount.mToken = hkAccount.mToken;
        dbTemporaryAccount.mUserDesc = hkAccount.mUserDesc;
        dbTemporaryAccount.mNickName = hkAccount.mNickName;
        dbTemporaryAccount.mHeadUrl = hkAccount.mHeadUrl;
        dbTemporaryAccount.mUserSex = hkAccount.mUserSex;
        dbTemporaryAccount.mUserRegion = hkAccount.mUserRegion;
        dbTemporaryAccount.mUserDescExtra = hkAccount.mUserDescExtra;
        dbTemporaryAccount.mHomepage = hkAccount.mHomepage;
        dbTemporaryAccount.mMobile = hkAccount.mMobile;
        dbTemporaryAccount.mShareUrl = hkAccount.mShareUrl;
        dbTemporaryAccount.isGuest = hkAccount.isGuest;
        dbTemporaryAccount.createTime = System.currentTimeMillis();

        return dbTemporaryAccount;
    }

    /**
     * The row is built on the caller's thread, so later changes to hkAccount never reach it.
     * createOrUpdate replaces a row with the same id and refreshes its createTime. Accounts
     * without a token are skipped silently.
     */
    public void addTemporaryAccountToDB(final Context context, HkAccount hkAccount) {
        if (hkAccount == null || TextUtils.isEmpty(hkAccount.mToken)) {
            return;
        }

        final DBTemporaryAccount finalDbTemporaryAccount = transformToTemporaryAccount(hkAccount);
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    MyDatabaseHelper.getInstance(context).getDaoQuickly(DBTemporaryAccount.class)
                            .createOrUpdate(finalDbTemporaryAccount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                worker.dispose();
            }
        });
    }


    /**
     * Deletes every row of table_temporaryaccounts with raw SQL. The HistorySearchTagModel DAO
     * only runs the statement on the helper's database.
     */
    public void clearDBTemporaryAccount(final Context context) {

        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchTagModel.class)
                            .executeRawNoArgs("delete from table_temporaryaccounts");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                worker.dispose();
            }
        });
    }

    /**
     * Checks on the caller's thread that a guest row with this uid exists, then deletes it in the
     * background. The listener runs on the main thread after the delete attempt, even if it
     * failed. It is never called when context is null, uid is empty or no row matches.
     */
    public void deleteTemporary(final Context context, final String uid, final RemoveLoginAccountDataListener removeLoginAccountDataListener) {
        if (context == null || TextUtils.isEmpty(uid)) {
            return;
        }

        List<HkAccount> accounts = queryAllTemporaryAccounts(context);
        boolean mustDeleteTemporary = false;
        for (HkAccount account : accounts) {
            if (account.mUID.equals(uid)) {
                mustDeleteTemporary = true;
            }
        }

        if (!mustDeleteTemporary) {
            return;
        }

        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(context);
                try {
                    myDatabaseHelper.getDaoQuickly(DBTemporaryAccount.class)
                            .deleteById(uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (removeLoginAccountDataListener != null) {
                            removeLoginAccountDataListener.removeComplete();
                        }
                    }
                });

                worker.dispose();
            }
        });
    }

    /**
     * Scans every stored guest row in turn. An empty uid gives false without touching the
     * database.
     */
    public boolean hasDatasInLocalGuestDatas(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        List<HkAccount> tmpDatas = queryAllTemporaryAccounts(context);

        for (HkAccount hkAccount : tmpDatas) {
            if (uid.equals(hkAccount.mUID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null only for a null context. A failed query leaves dbDatas empty, so the result is
     * then an empty list. Passing false to orderBy sorts descending, so the newest createTime
     * comes first.
     */
    public List<HkAccount> queryAllTemporaryAccounts(Context context) {
        if (context == null) {
            return null;
        }

        List<HkAccount> hkAccounts = new ArrayList<>();

        List<DBTemporaryAccount> dbDatas = new ArrayList<>();
        MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(context);
        try {
            dbDatas = myDatabaseHelper.getDaoQuickly(DBTemporaryAccount.class)
                    .queryBuilder().orderBy("createTime", false).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (DBTemporaryAccount dbTemporaryAccount : dbDatas) {
            hkAccounts.add(transformToHkAccount(dbTemporaryAccount));
        }

        return hkAccounts;
    }

    /**
     * Returns null for a null context, a missing row or a failed query.
     */
    public HkAccount queryTemporaryAccount(Context context, String uid) {
        if (context == null) {
            return null;
        }

        DBTemporaryAccount dbTemporaryAccount = null;
        MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(context);
        try {
            dbTemporaryAccount = (DBTemporaryAccount) myDatabaseHelper.getDaoQuickly(DBTemporaryAccount.class)
                    .queryForId(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dbTemporaryAccount != null) {
            return transformToHkAccount(dbTemporaryAccount);
        } else {
            return null;
        }
    }

}
