package unnamed;

import com.bumptech.glide.Glide;

/**
 * Shared libraries of the pictorial: Glide's memory caches are emptied when the system runs low on
 * memory.
 */
public class CommonModule extends AppModule {
    @Override
    public void init() {
    }

    @Override
    public void onLowMemory() {
        Glide.get(application).onLowMemory();
    }
}
