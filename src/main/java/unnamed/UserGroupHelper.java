package unnamed;

import android.content.Context;

/** The user's groups (albums) known to this process: dropped when the user changes. */
public final class UserGroupHelper {
    private UserGroupHelper() {
    }

    public static void refresh(Context context) {
        PassiveDataModel.getInstance().setSubPassiveList(null);
        AppFlags.groupId = "";
    }
}
