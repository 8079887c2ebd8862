package unnamed;

import android.content.Context;
import android.view.View;

import com.gartelin.pictorial.R;

/**
 * Explains, before the system asks, why a page needs a permission (camera, photos); the
 * listener hears whether the user went on (onConfirm: ask for it now) or not (onCancel).
 */
public class PermissionMessageDialog extends CommonDialog {

    public interface Listener {
        void onCancel();

        void onConfirm();
    }

    public PermissionMessageDialog(Context context) {
        super(context, "",
                LanguageUtil.getString("grantCamPermission", R.string.grantCamPermission),
                LanguageUtil.getString("cancel", R.string.cancel),
                LanguageUtil.getString("sure", R.string.sure),
                true, null);
    }

    public void setListener(final Listener answer) {
        this.listener = answer == null ? null : new CommonDialog.Listener() {
            @Override
            public void onCancel(View v) {
                answer.onCancel();
            }

            @Override
            public void onConfirm(View v) {
                answer.onConfirm();
            }
        };
    }
}
