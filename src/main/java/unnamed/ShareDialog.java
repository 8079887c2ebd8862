package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.gartelin.part.share.AlertDialogShare;
import com.gartelin.part.share.AlertDialogShareUrl;

/**
 * The share sheet of a post or wallpaper (setData with the bean) and of a personal page (setData
 * with the author), from the bottom of the screen: share (the Facebook / Instagram sheet of
 * com.gartelin.part.share), copy the link, save the wallpaper (when a download listener is set) and
 * delete (when a delete listener is set and the post is the signed-in user's).
 */
public class ShareDialog extends DialogFragment {

    /** Delete the post the sheet was opened for. */
    public interface Listener {
        void onDelete();
    }

    public interface DownloadListener {
        void downloadWallpaper();
    }

    private BaseActivity mActivity;
    private DetailPageBean mBean;
    private ResponseBody_Authorinfo mAuthorInfo;
    private String mViewId;
    private Listener mListener;
    private DownloadListener mDownloadListener;

    public void setData(BaseActivity activity, DetailPageBean bean, String viewId) {
        mActivity = activity;
        mBean = bean;
        mViewId = viewId;
    }

    public void setData(BaseActivity activity, ResponseBody_Authorinfo authorInfo) {
        mActivity = activity;
        mAuthorInfo = authorInfo;
    }

    public void setMListener(Listener listener) {
        mListener = listener;
    }

    public void setDownLoadWallpaperListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    private String shareUrl() {
        if (mBean != null) {
            return mBean.shareUrl;
        }
        return mAuthorInfo != null ? mAuthorInfo.shareUrl : null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context, R.style.MyDialogBottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        if (mActivity != null && (mBean != null || mAuthorInfo != null)) {
            root.addView(option(context, LanguageUtil.getString("shareTo", R.string.shareTo), v -> {
                dismiss();
                if (mBean != null) {
                    new AlertDialogShare(mActivity, mBean, null).show();
                } else {
                    new AlertDialogShareUrl(mActivity, mAuthorInfo.shareUrl, mAuthorInfo.authorUrl, mAuthorInfo.authorName,
                            mAuthorInfo.authorName, mAuthorInfo.authorSign, null).show();
                }
            }));
        }
        if (!TextUtils.isEmpty(shareUrl())) {
            root.addView(option(context, LanguageUtil.getString("copyLink", R.string.copyLink), v -> {
                dismiss();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("url", shareUrl()));
                    Toast.makeText(context, R.string.java10_link_copied, Toast.LENGTH_SHORT).show();
                }
            }));
        }
        if (mDownloadListener != null) {
            root.addView(option(context, LanguageUtil.getString("save", R.string.save), v -> {
                dismiss();
                mDownloadListener.downloadWallpaper();
            }));
        }
        if (mListener != null && mBean != null && mBean.authorId != null
                && mBean.authorId.equals(UserManager.getInstance().userId)) {
            root.addView(option(context, LanguageUtil.getString("deleteS", R.string.deleteS), v -> {
                dismiss();
                mListener.onDelete();
            }));
        }
        root.addView(option(context, LanguageUtil.getString("cancel", R.string.cancel), v -> dismiss()));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static TextView option(Context context, String text, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF262626);
        view.setText(text);
        view.setOnClickListener(onClick);
        return view;
    }
}
