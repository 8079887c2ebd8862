package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.cyberia.gartelin.R;

/**
 * Shares the invitation to a shared album (group): the system share sheet with a text that names
 * the album's id, which the invited user's app reads from the clipboard.
 */
public class InviteShareHelper {
    private final Activity activity;
    private final String groupId;

    public InviteShareHelper(Activity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    public void share() {
        String text = LanguageUtil.getString("groupInviteShareText", R.string.groupInviteShareText) + " " + groupId;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, LanguageUtil.getString("share", R.string.share)));
    }
}
