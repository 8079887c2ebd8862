package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Makes the page view of one banner item (com.gartelin.libbanner.Banner).
 */
public interface BannerViewCreator<T> {
    View createView(Context context, int position, T data);
}
