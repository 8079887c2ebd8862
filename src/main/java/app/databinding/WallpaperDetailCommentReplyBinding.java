/*
 * Binds one reply row of a wallpaper comment thread: a ConstraintLayout with an avatar, name,
 * official label, content, date, delete text and a divider. bind looks up nine children in a fixed
 * order and throws for the first one missing; two of them, the reply body and meta LinearLayouts,
 * are checked but not kept. inflate creates the row from its layout resource and delegates to
 * bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WallpaperDetailCommentReplyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView ivAvatar;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvOfficialLabel;

    @NonNull
    public final View vDivider;

    public WallpaperDetailCommentReplyBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView ivAvatar, @NonNull TextView tvContent,
            @NonNull TextView tvDate, @NonNull TextView tvDelete, @NonNull TextView tvName,
            @NonNull TextView tvOfficialLabel, @NonNull View vDivider) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvContent = tvContent;
        this.tvDate = tvDate;
        this.tvDelete = tvDelete;
        this.tvName = tvName;
        this.tvOfficialLabel = tvOfficialLabel;
        this.vDivider = vDivider;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static WallpaperDetailCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WallpaperDetailCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater for layout parameters only; attaching happens below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_wallpaper_detail_comment_reply, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WallpaperDetailCommentReplyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // ivAvatar must be a ShapeableImageView, so a plain ImageView under this id fails the
            // cast rather than the null check.
            id = R.id.ivAvatar;
            ShapeableImageView ivAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            // The reply body and meta containers must exist, but only as a presence check; they
            // are dropped once found.
            id = R.id.llReplyBody;
            LinearLayout llReplyBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llReplyBody == null) {
                break missingId;
            }

            id = R.id.llReplyMeta;
            LinearLayout llReplyMeta = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llReplyMeta == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvDelete;
            TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvOfficialLabel;
            TextView tvOfficialLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOfficialLabel == null) {
                break missingId;
            }

            // vDivider is the last lookup and is typed as View, so only its absence can fail; if
            // tvName and vDivider were both missing, the message would name tvName because it is
            // searched first.
            id = R.id.vDivider;
            View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            // The constructor receives seven views besides the root, in field order, and the root
            // cast expects a ConstraintLayout.
            return new WallpaperDetailCommentReplyBinding((ConstraintLayout) rootView, ivAvatar,
                    tvContent, tvDate, tvDelete, tvName, tvOfficialLabel, vDivider);
        }
        // id still holds the last id tried, which is the missing one, because each lookup that
        // succeeds is followed by a new assignment before the next search.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
