package unnamed;

import com.cyberia.gartelin.App;
import android.content.Context;

import com.gartelin.pictorial.http.userinfo.UserInfoApi;
import com.gartelin.pictorial.http.userinfo.UserInfoUtil;

import io.reactivex.disposables.Disposable;

/**
 * The pictorial's session: the kept account (UserManager) read again, synced with the user the
 * lock screen shares (UserInfoUtil), and the display mode chosen for it.
 */
public class UserSession {

    /** Reads the kept account again and sets the user type from it. */
    public void refresh() {
        Context context = AppContext.get();
        UserManager.getInstance().init(context);
        switch (AccountState.getUserType()) {
            case AccountState.TYPE_USER:
                App.user_type = App.USER_TYPE.NORMAL_USER;
                break;
            case AccountState.TYPE_GUEST:
                App.user_type = App.USER_TYPE.TEMPORARY_UID;
                break;
            default:
                App.user_type = App.USER_TYPE.TEMPORARY_NOUID;
                break;
        }
    }

    /** The signed-in (or guest) account, or null while none is kept. */
    public UserManager getUser() {
        UserManager user = UserManager.getInstance();
        return StringUtil.isEmpty(user.userId) ? null : user;
    }

    /** Takes the lock screen's user when no account is kept yet. */
    public void sync() {
        UserInfoUtil.getUserInfo(new UserInfoApi.UserInfoListener() {
            @Override
            public void getUserInfo(String userId, String token, String nickname, boolean isGuest) {
                UserManager user = UserManager.getInstance();
                if (!user.valid && token != null && !token.isEmpty()) {
                    user.userId = userId;
                    user.token = token;
                    user.nickname = nickname == null ? "" : nickname;
                    user.save(AppContext.get(), isGuest, false);
                    refresh();
                }
            }

            @Override
            public void getUserInfoFailed(String errorMsg) {
            }

            @Override
            public void onDestroy(Disposable d) {
            }
        });
    }

    public ShowMode getShowMode() {
        return StrategyManager.getInstance().getShowMode();
    }

    public void reportTask(String task, int type) {
        StrategyManager.getInstance().reportEvent(task, type);
    }
}
