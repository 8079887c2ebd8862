/*
 * Binds the creator profile header layout: a ConstraintLayout root with a hero frame, a cover
 * image, a round avatar, name and description texts, and a content sheet view. bind looks the six
 * children up in a fixed order and fails on the first one absent, and inflate builds the tree from
 * the layout resource and hands it to bind. The holder keeps every child as a non-null final
 * field, so callers never null-check them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreatorProfileHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flHeaderHero;

    @NonNull
    public final ShapeableImageView ivCreatorAvatar;

    @NonNull
    public final ImageView ivCreatorCover;

    @NonNull
    public final TextView tvCreatorDesc;

    @NonNull
    public final TextView tvCreatorName;

    @NonNull
    public final View vContentSheet;

    public CreatorProfileHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flHeaderHero, @NonNull ShapeableImageView ivCreatorAvatar,
            @NonNull ImageView ivCreatorCover, @NonNull TextView tvCreatorDesc,
            @NonNull TextView tvCreatorName, @NonNull View vContentSheet) {
        this.rootView = rootView;
        this.flHeaderHero = flHeaderHero;
        this.ivCreatorAvatar = ivCreatorAvatar;
        this.ivCreatorCover = ivCreatorCover;
        this.tvCreatorDesc = tvCreatorDesc;
        this.tvCreatorName = tvCreatorName;
        this.vContentSheet = vContentSheet;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static CreatorProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreatorProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout parameters; attaching happens after
        // inflation, and attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_creator_profile_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreatorProfileHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first, so if, say, the avatar is missing, the break leaves id
        // equal to R.id.iv_creator_avatar and the thrown message names that resource; the children
        // after it are then not searched.
        missingId: {
            id = R.id.frame_header_hero;
            FrameLayout flHeaderHero = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flHeaderHero == null) {
                break missingId;
            }

            id = R.id.iv_creator_avatar;
            ShapeableImageView ivCreatorAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCreatorAvatar == null) {
                break missingId;
            }

            id = R.id.iv_creator_cover;
            ImageView ivCreatorCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCreatorCover == null) {
                break missingId;
            }

            id = R.id.tv_creator_desc;
            TextView tvCreatorDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCreatorDesc == null) {
                break missingId;
            }

            id = R.id.tv_creator_name;
            TextView tvCreatorName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCreatorName == null) {
                break missingId;
            }

            id = R.id.view_content_sheet;
            // The content sheet is kept as a plain View, so no cast can fail here; only its
            // absence stops the bind.
            View vContentSheet = ViewBindings.findChildViewById(rootView, id);
            if (vContentSheet == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a ConstraintLayout; another root
            // type fails here with ClassCastException rather than with the missing-view error.
            return new CreatorProfileHeaderBinding((ConstraintLayout) rootView, flHeaderHero,
                    ivCreatorAvatar, ivCreatorCover, tvCreatorDesc, tvCreatorName, vContentSheet);
        }
        // getResourceName turns the numeric id back into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
