/*
 * Binds the wallpaper rotation confirmation dialog, a LinearLayout with a cancel Button and a
 * confirm TextView. inflate builds the dialog's view tree and passes its root to bind, which finds
 * both children and wraps them with the root, or throws naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WallpaperConfirmRotationDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btnCancelDisable;

    @NonNull
    public final TextView btnConfirmDisable;

    public WallpaperConfirmRotationDialogBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnCancelDisable, @NonNull TextView btnConfirmDisable) {
        this.rootView = rootView;
        this.btnCancelDisable = btnCancelDisable;
        this.btnConfirmDisable = btnConfirmDisable;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static WallpaperConfirmRotationDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WallpaperConfirmRotationDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses the parent only for layout parameters and never attaches; with
        // attachToParent true the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.dialog_wallpaper_confirm_rotation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WallpaperConfirmRotationDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Cancel is looked up first, so if both controls are missing the message names
            // btnCancelDisable.
            id = R.id.btnCancelDisable;
            Button btnCancelDisable = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnCancelDisable == null) {
                break missingId;
            }

            id = R.id.btnConfirmDisable;
            // The confirm control only needs to be a TextView, so a Button, which extends
            // TextView, also passes the cast.
            TextView btnConfirmDisable = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnConfirmDisable == null) {
                break missingId;
            }

            return new WallpaperConfirmRotationDialogBinding((LinearLayout) rootView, btnCancelDisable,
                    btnConfirmDisable);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
