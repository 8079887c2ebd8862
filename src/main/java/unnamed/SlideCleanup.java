package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/** After the slide is gone: frees the pictures it held in memory and the pictures just published. */
public class SlideCleanup {
    public void run(Context context) {
        Glide.get(context).clearMemory();
        ImageCacheManager.getInstance().clear();
    }
}
