/*
 * Binds item_wallpaper_category_page, whose root is a RecyclerView with no children to look up, so
 * bind only checks the root and casts it.
 */
package app.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class ItemWallpaperCategoryPageBinding implements ViewBinding {

    public final RecyclerView rootView;

    public ItemWallpaperCategoryPageBinding(RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWallpaperCategoryPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWallpaperCategoryPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_wallpaper_category_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWallpaperCategoryPageBinding bind(@NonNull View rootView) {
        // A null root is rejected with a NullPointerException naming rootView before the cast is
        // attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the list; a root that is not a RecyclerView throws
        // ClassCastException.
        RecyclerView recyclerWallpaper = (RecyclerView) rootView;

        return new ItemWallpaperCategoryPageBinding(recyclerWallpaper);
    }
}
