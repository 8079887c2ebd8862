package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupInvitionCodeBean;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;

/**
 * Shares the invitation to a shared album (group): the system share sheet with a text that holds
 * the album's invitation code (GroupModel.getInvitionCode), which the invited user's app reads
 * from the clipboard.
 */
public class InviteShareHelper {
    private final Activity activity;
    private final String groupId;

    public InviteShareHelper(Activity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    public void share() {
        GroupModel.getInvitionCode(activity, groupId, new onDataResponseListenerAdapter<GroupInvitionCodeBean>() {
            @Override
            public void onDataSucess(GroupInvitionCodeBean code) {
                String text = LanguageUtil.getString("groupInviteShareText", R.string.groupInviteShareText) + " " + code.albumTemplate;
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(Intent.createChooser(send, LanguageUtil.getString("share", R.string.share)));
            }
        });
    }
}
