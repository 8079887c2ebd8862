package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyberia.gartelin.foundation.values.PreferenceKey;

/**
 * The account kept in the preferences (where UserManager saves it): its type (0 no user yet,
 * 1 guest, 2 signed-in user) and its info (UserManager).
 */
public final class AccountState {
    public static final int TYPE_NO_UID = 0;
    public static final int TYPE_GUEST = 1;
    public static final int TYPE_USER = 2;

    private AccountState() {
    }

    public static int getUserType() {
        SharedPreferences sp = PreferenceUtils.getPreferences(AppContext.get());
        PreferenceKey k = PreferenceKey.INSTANCE;
        if (TextUtils.isEmpty(sp.getString(k.getACCOUNT_UID(), "")) || TextUtils.isEmpty(sp.getString(k.getACCOUNT_TOKEN(), ""))) {
            return TYPE_NO_UID;
        }
        return sp.getBoolean(k.getACCOUNT_IS_GUEST(), false) ? TYPE_GUEST : TYPE_USER;
    }

    public static UserManager getUserInfo() {
        return UserManager.getInstance();
    }
}
