package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

public final class WallpaperBannerBinding implements k0.b_2 {
    public final View bannerPageContent;
    public final ImageView ivBanner;
    public final ConstraintLayout rootLayout;
    public final TextView tvDesc;
    public final TextView tvTag;
    public final TextView tvTitle;

    /**
     * Parameter order is root, content, image, then desc, tag and title. Three arguments share the
     * TextView type, so a swap would still compile.
     */
    public WallpaperBannerBinding(ConstraintLayout constraintLayout, View view, ImageView imageView, TextView textView, TextView textView2, TextView textView3) {
        this.rootLayout = constraintLayout;
        this.bannerPageContent = view;
        this.ivBanner = imageView;
        this.tvDesc = textView;
        this.tvTag = textView2;
        this.tvTitle = textView3;
    }

    @b.o0_2
    public static WallpaperBannerBinding bind(@b.o0_2 View view) {
        // id always names the lookup in progress. That way the single throw below reports the
        // first missing view, checked in the order banner_page_content, ivBanner, tvDesc, tvTag,
        // tvTitle.
        int id = R.id.banner_page_content;
        View view2 = k0.c_2.a(R.id.banner_page_content, view);
        if (view2 != null) {
            id = R.id.ivBanner;
            ImageView imageView = (ImageView) k0.c_2.a(R.id.ivBanner, view);
            if (imageView != null) {
                id = R.id.tvDesc;
                TextView textView = (TextView) k0.c_2.a(R.id.tvDesc, view);
                if (textView != null) {
                    id = R.id.tvTag;
                    TextView textView2 = (TextView) k0.c_2.a(R.id.tvTag, view);
                    if (textView2 != null) {
                        id = R.id.tvTitle;
                        TextView textView3 = (TextView) k0.c_2.a(R.id.tvTitle, view);
                        if (textView3 != null) {
                            // The root is cast to ConstraintLayout, so the layout's root element
                            // must be one.
                            return new WallpaperBannerBinding((ConstraintLayout) view, view2, imageView, textView, textView2, textView3);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @b.o0_2
    public static WallpaperBannerBinding inflate(@b.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @b.o0_2
    public static WallpaperBannerBinding inflate(@b.o0_2 LayoutInflater inflater, @b.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only supplies layout params. With
        // attachToParent true the parent must be non-null.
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
