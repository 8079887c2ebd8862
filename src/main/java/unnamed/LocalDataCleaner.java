package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.dbbean.DBAccountHasLogin;
import com.cyberia.gartelin.foundation.database.dbbean.DBCurrentUserInfo;
import com.cyberia.gartelin.haokanugc.bean.UserInfoConst;
import com.cyberia.gartelin.haokanugc.bean.UserInfoDatas;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts kept on this device: the current user (the row HKProvider answers with) and the
 * user accounts that signed in here, newest first.
 */
public class LocalDataCleaner {

    public interface DeleteCallback {
        void onDeleted(List<UserManager> accounts);

        void onFailed(String err);
    }

    private static volatile LocalDataCleaner sInstance;

    public static LocalDataCleaner getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocalDataCleaner.class) {
                if (sInstance == null) {
                    sInstance = new LocalDataCleaner();
                }
            }
        }
        return sInstance;
    }

    // ------------------------------------------------------------------ current user
    /** Replaces the current-user row. */
    @SuppressWarnings("unchecked")
    public static void setCurrentUserInfo(Context context, String userId, String token, String nickname, int isGuest) {
        if (context == null) {
            return;
        }
        try {
            Dao<DBCurrentUserInfo, String> dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(DBCurrentUserInfo.class);
            dao.deleteBuilder().delete();
            dao.createOrUpdate(new DBCurrentUserInfo(userId, token, nickname, isGuest));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Removes the current-user row (the local data of the signed-out session). */
    @SuppressWarnings("unchecked")
    public static void clearAll(Context context) {
        if (context == null) {
            return;
        }
        try {
            Dao<DBCurrentUserInfo, String> dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(DBCurrentUserInfo.class);
            dao.deleteBuilder().delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current user as a cursor with the UserInfoConst columns, one row per record, newest
     * first; null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static Cursor queryUserInfo(Context context) {
        if (context == null) {
            return null;
        }
        List<DBCurrentUserInfo> list;
        try {
            Dao<DBCurrentUserInfo, String> dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(DBCurrentUserInfo.class);
            list = dao.queryBuilder().orderBy("createTime", false).query();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(UserInfoConst.getUserInfoKeys(), list.size());
        for (DBCurrentUserInfo info : list) {
            UserInfoDatas row = new UserInfoDatas();
            row.setUser_id(info.user_id);
            row.setUser_token(info.user_token);
            row.setUser_nickname(info.user_nickname);
            row.setUser_is_guest(info.user_is_guest);
            row.setCreatetime(info.createTime);
            cursor.addRow(row.toArray());
        }
        return cursor;
    }

    // ------------------------------------------------------------------ accounts that signed in
    /** Records (or refreshes the time of) an account that signed in. */
    @SuppressWarnings("unchecked")
    public void addLoginAccount(Context context, String userId) {
        if (context == null || userId == null || userId.isEmpty()) {
            return;
        }
        try {
            Dao<DBAccountHasLogin, String> dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(DBAccountHasLogin.class);
            dao.createOrUpdate(new DBAccountHasLogin(userId, System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Ids of the accounts that signed in here, newest first. */
    @SuppressWarnings("unchecked")
    public List<String> getAccountIds(Context context) {
        List<String> ids = new ArrayList<>();
        try {
            Dao<DBAccountHasLogin, String> dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(DBAccountHasLogin.class);
            for (DBAccountHasLogin row : dao.queryBuilder().orderBy("createTime", false).query()) {
                ids.add(row.userID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    /** The accounts that signed in here, each as its kept session snapshot. */
    public List<UserManager> getAccounts(Context context) {
        List<UserManager> users = new ArrayList<>();
        for (String id : getAccountIds(context)) {
            UserManager user = new UserManager();
            user.init(context, id);
            user.userId = id;
            users.add(user);
        }
        return users;
    }

    public int getAccountCount(Context context) {
        return getAccountIds(context).size();
    }

    public boolean isLoginAccount(Context context, String userId) {
        return userId != null && getAccountIds(context).contains(userId);
    }

    /** Forgets an account that signed in and its kept session; listener (may be null) hears success or failure. */
    public void clearUserData(Context context, String userId, onDataResponseListener<Object> listener) {
        if (context != null && userId != null && !userId.isEmpty()) {
            context.getSharedPreferences(userId, Context.MODE_PRIVATE).edit().clear().apply();
        }
        deleteById(context, DBAccountHasLogin.class, userId, listener);
    }

    /** Deletes the row userId of the table; listener (may be null) hears success or failure. */
    @SuppressWarnings("unchecked")
    static void deleteById(Context context, Class<?> table, String userId, onDataResponseListener<Object> listener) {
        try {
            Dao<Object, String> dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(table);
            dao.deleteById(userId);
            if (listener != null) {
                listener.onDataSucess(userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onDataFailed(e.getMessage());
            }
        }
    }

    public void clear(Context context, String userId, onDataResponseListener<Object> listener) {
        clearUserData(context, userId, listener);
    }

    public void clean(Context context, String userId, onDataResponseListener<Object> listener) {
        clearUserData(context, userId, listener);
    }

    public void deleteAccount(Context context, String userId, DeleteCallback callback) {
        clearUserData(context, userId, new onDataResponseListenerAdapter<Object>() {
            @Override
            public void onDataSucess(Object data) {
                if (callback != null) {
                    callback.onDeleted(getAccounts(context));
                }
            }

            @Override
            public void onDataFailed(String err) {
                if (callback != null) {
                    callback.onFailed(err);
                }
            }
        });
    }
}
