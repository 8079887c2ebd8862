package unnamed;

import android.content.Context;
import android.view.View;

import com.gartelin.pictorial.R;

/**
 * Tells the user that the lock screen wallpaper has been set (NotPreInstallFlowActivity).
 */
public class TipDialog extends ExitDialog {

    public TipDialog(Context context) {
        super(context, "", context.getString(R.string.pic_tip_wallpaper_set), context.getString(R.string.cancel),
                context.getString(R.string.sure), true, null);
        findViewById(R.id.pic_dialog_cancel).setVisibility(View.GONE);
    }
}
