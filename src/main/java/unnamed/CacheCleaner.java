package unnamed;

import android.content.Context;

import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.dbbean.BeanFollowUser;
import com.cyberia.gartelin.foundation.database.dbbean.DBTemporaryAccount;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * The guest accounts kept on this device (table of temporary accounts), read back as sessions.
 */
public class CacheCleaner {

    private static volatile CacheCleaner sInstance;

    public static CacheCleaner getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CacheCleaner.class) {
                if (sInstance == null) {
                    sInstance = new CacheCleaner();
                }
            }
        }
        return sInstance;
    }

    public static CacheCleaner of(Context context) {
        return getInstance(context);
    }

    /** Keeps the guest account; an account without a token is not kept. */
    @SuppressWarnings("unchecked")
    public void saveUser(Context context, UserManager user) {
        if (context == null || user == null || user.token == null || user.token.isEmpty()) {
            return;
        }
        DBTemporaryAccount row = new DBTemporaryAccount();
        row.mUID = user.userId;
        row.mToken = user.token;
        row.mUserDesc = user.sign;
        row.mNickName = user.nickname;
        row.mHeadUrl = user.avatar;
        row.bgImage = user.bgImage;
        row.mUserSex = user.sex;
        row.mUserRegion = user.region;
        row.mUserDescExtra = user.signExtra;
        row.mHomepage = user.homePage;
        row.mMobile = user.mobile;
        row.mShareUrl = user.shareUrl;
        row.createTime = System.currentTimeMillis();
        row.isGuest = true;
        try {
            Dao<DBTemporaryAccount, String> dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(DBTemporaryAccount.class);
            dao.createOrUpdate(row);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The kept guest accounts, newest first; each is valid when it has a token. */
    @SuppressWarnings("unchecked")
    public List<UserManager> getAllUsers(Context context) {
        List<UserManager> users = new ArrayList<>();
        if (context == null) {
            return users;
        }
        try {
            Dao<DBTemporaryAccount, String> dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(DBTemporaryAccount.class);
            for (DBTemporaryAccount row : dao.queryBuilder().orderBy("createTime", false).query()) {
                UserManager user = new UserManager();
                user.userId = row.mUID;
                user.token = row.mToken;
                user.sign = row.mUserDesc;
                user.nickname = row.mNickName;
                user.avatar = row.mHeadUrl;
                user.bgImage = row.bgImage;
                user.sex = row.mUserSex;
                user.region = row.mUserRegion;
                user.signExtra = row.mUserDescExtra;
                user.homePage = row.mHomepage;
                user.mobile = row.mMobile;
                user.shareUrl = row.mShareUrl;
                user.isGuest = row.isGuest;
                user.valid = row.mToken != null && !row.mToken.isEmpty();
                users.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return users;
    }

    public List<UserManager> getUsers(Context context) {
        return getAllUsers(context);
    }

    /** The accounts that signed in here (see LocalDataCleaner). */
    public List<UserManager> getAccounts(Context context) {
        return LocalDataCleaner.getInstance(context).getAccounts(context);
    }

    public boolean isLoginAccount(Context context, String userId) {
        return LocalDataCleaner.getInstance(context).isLoginAccount(context, userId);
    }

    /** Forgets one guest account; listener (may be null) hears success or failure. */
    public void removeUser(Context context, String userId, onDataResponseListener<Object> listener) {
        LocalDataCleaner.deleteById(context, DBTemporaryAccount.class, userId, listener);
    }

    /** Whether userId is in the table of followed users kept on this device. */
    @SuppressWarnings("unchecked")
    public boolean isFollowing(Context context, String userId) {
        if (context == null || userId == null || userId.isEmpty()) {
            return false;
        }
        try {
            Dao<BeanFollowUser, String> dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(BeanFollowUser.class);
            return dao.idExists(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Forgets every guest account. */
    @SuppressWarnings("unchecked")
    public void clearCache(Context context) {
        try {
            Dao<DBTemporaryAccount, String> dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(DBTemporaryAccount.class);
            dao.deleteBuilder().delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear(Context context) {
        clearCache(context);
    }
}
