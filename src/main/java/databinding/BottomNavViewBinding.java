package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;

/**
 * Views of view_cloud_bottom_nav kept by BottomNavView: the three tabs with their icons and
 * labels.
 */
public final class BottomNavViewBinding {
  @NonNull
  public final LinearLayout btnAlbum;

  @NonNull
  public final LinearLayout btnProfile;

  @NonNull
  public final LinearLayout btnWallpaper;

  @NonNull
  public final ImageView ivNavAlbum;

  @NonNull
  public final ImageView ivNavProfile;

  @NonNull
  public final ImageView ivNavWallpaper;

  @NonNull
  public final TextView tvLabelAlbum;

  @NonNull
  public final TextView tvLabelProfile;

  @NonNull
  public final TextView tvLabelWallpaper;

  public BottomNavViewBinding(@NonNull LinearLayout btnAlbum, @NonNull LinearLayout btnProfile, @NonNull LinearLayout btnWallpaper, @NonNull ImageView ivNavAlbum, @NonNull ImageView ivNavProfile, @NonNull ImageView ivNavWallpaper, @NonNull TextView tvLabelAlbum, @NonNull TextView tvLabelProfile, @NonNull TextView tvLabelWallpaper) {
    this.btnAlbum = btnAlbum;
    this.btnProfile = btnProfile;
    this.btnWallpaper = btnWallpaper;
    this.ivNavAlbum = ivNavAlbum;
    this.ivNavProfile = ivNavProfile;
    this.ivNavWallpaper = ivNavWallpaper;
    this.tvLabelAlbum = tvLabelAlbum;
    this.tvLabelProfile = tvLabelProfile;
    this.tvLabelWallpaper = tvLabelWallpaper;
  }

}
