package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The page a pictorial container activity (settings, about, agreements) shows in its
 * fragment_container: a fragment that knows the tag it was created with.
 */
public class PageState extends Fragment {
    public static final String ARG_TAG = "page_tag";

    public static <T extends PageState> T withTag(T page, String tag) {
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        page.setArguments(args);
        return page;
    }

    public String getPageTag() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(ARG_TAG);
    }
}
