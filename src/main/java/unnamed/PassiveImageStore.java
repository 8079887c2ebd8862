package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;
import java.util.Map;

/** The lock screen's passive pictures kept on the device (a LocalImageDb table). */
public final class PassiveImageStore {
    static final LocalImageDb TABLE = new LocalImageDb("passive");

    private PassiveImageStore() {
    }

    public static List<DetailPageBean> queryForFieldValues(Context context, Map<String, Object> values) {
        return TABLE.queryForFieldValues(context, values);
    }
}
