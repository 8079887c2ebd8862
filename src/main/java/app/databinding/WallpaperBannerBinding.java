/*
 * Wraps an inflated wallpaper banner item, holding its ConstraintLayout root together with a
 * content view, a banner image and three text views for description, tag and title. bind looks up
 * and requires all five children, and the inflate overloads create the layout and then call bind.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

public final class WallpaperBannerBinding implements ViewBinding {
    /**
     * Kept as a plain View because bind does not cast it, so any view type with this id is
     * accepted.
     */
    public final View bannerPageContent;
    public final ImageView ivBanner;
    public final ConstraintLayout rootLayout;
    public final TextView tvDesc;
    public final TextView tvTag;
    public final TextView tvTitle;

    public WallpaperBannerBinding(ConstraintLayout rootLayout, View bannerPageContent, ImageView ivBanner, TextView tvDesc, TextView tvTag, TextView tvTitle) {
        this.rootLayout = rootLayout;
        this.bannerPageContent = bannerPageContent;
        this.ivBanner = ivBanner;
        this.tvDesc = tvDesc;
        this.tvTag = tvTag;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static WallpaperBannerBinding bind(@NonNull View view) {
        // Lookups run in the order content, image, description, tag, title, with id moved forward
        // before each one; the first child not found is named in the exception and the rest are
        // skipped. If only tvTag is absent, the message names tvTag and tvTitle is never looked
        // up.
        int id = R.id.banner_page_content;
        View bannerPageContent = ViewBindings.findChildViewById(view, R.id.banner_page_content);
        if (bannerPageContent != null) {
            id = R.id.ivBanner;
            ImageView ivBanner = (ImageView) ViewBindings.findChildViewById(view, R.id.ivBanner);
            if (ivBanner != null) {
                id = R.id.tvDesc;
                TextView tvDesc = (TextView) ViewBindings.findChildViewById(view, R.id.tvDesc);
                if (tvDesc != null) {
                    id = R.id.tvTag;
                    TextView tvTag = (TextView) ViewBindings.findChildViewById(view, R.id.tvTag);
                    if (tvTag != null) {
                        id = R.id.tvTitle;
                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
                        if (tvTitle != null) {
                            return new WallpaperBannerBinding((ConstraintLayout) view, bannerPageContent, ivBanner, tvDesc, tvTag, tvTitle);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static WallpaperBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WallpaperBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params at inflation; the view is attached
        // afterwards only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_wallpaper_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
