package unnamed;

import android.app.Activity;

/** Shares a shared album (group) with friends: shows the system share sheet with the album's invitation. */
public class GroupShareDialog {
    private final InviteShareHelper helper;

    public GroupShareDialog(Activity activity, String groupId) {
        helper = new InviteShareHelper(activity, groupId);
    }

    public void show() {
        helper.share();
    }
}
