package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;

/**
 * The guide dialog of one Java screen (posted as a GuideDialog event): one dialog per screen,
 * built on first use; a guide that arrives while the screen is not resumed waits for checkDialogs.
 */
public class DialogManager {
    private final BaseActivity mActivity;
    private Dialog mDialog;
    private TextView mMessageView;
    private GuideDialog mPending;

    public DialogManager(BaseActivity activity) {
        mActivity = activity;
    }

    /** The screen's dialog (built, not shown, when there is none yet). */
    public Dialog getDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.MyDialog);
            View root = View.inflate(mActivity, R.layout.dialog_guide_tip, null);
            mMessageView = root.findViewById(R.id.tv_guide_message);
            TextView ok = root.findViewById(R.id.tv_guide_ok);
            ok.setText(LanguageUtil.getString("sure", R.string.sure));
            ok.setOnClickListener(v -> mDialog.dismiss());
            mDialog.setContentView(root);
            mDialog.setCanceledOnTouchOutside(true);
        }
        return mDialog;
    }

    /** Shows the guide of the event's type (1 group, 3 after an upload, 4 open group). */
    public void showGuideDialog(GuideDialog event) {
        if (event == null || mActivity.isFinishing()) {
            return;
        }
        if (!mActivity.isOnResume()) {
            mPending = event;
            return;
        }
        Dialog dialog = getDialog();
        int resId;
        switch (event.getType()) {
            case 1:
                resId = R.string.guideGroupTips;
                break;
            case 4:
                resId = R.string.guideOpenGroupTips;
                break;
            default:
                resId = R.string.guideUploadTips;
                break;
        }
        mMessageView.setText(mActivity.getString(resId));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Shows a guide that came while the screen was in the background. */
    public void checkDialogs(Activity activity) {
        if (mPending != null) {
            GuideDialog pending = mPending;
            mPending = null;
            showGuideDialog(pending);
        }
    }

    /** A result of the request code AppConfig.getRequestCode came back OK: the guide is done. */
    public void onActivityResultOk() {
        dismissAll();
    }

    public void dismissBottomTip() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void dismissAll() {
        mPending = null;
        dismissBottomTip();
    }
}
