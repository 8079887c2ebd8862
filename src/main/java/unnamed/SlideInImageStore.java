package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;
import java.util.Map;

/** The slide-in pictures kept on the device (a LocalImageDb table). */
public final class SlideInImageStore {
    static final LocalImageDb TABLE = new LocalImageDb("slide_in");

    private SlideInImageStore() {
    }

    public static List<DetailPageBean> queryForFieldValues(Context context, Map<String, Object> values) {
        return TABLE.queryForFieldValues(context, values);
    }
}
