package unnamed;

import android.content.Context;

/** The options on the comment page's user (block or cancel), without a user name. */
public class OptionsDialog extends OptionDialog {
    public OptionsDialog(Context context, OnOptionListener listener) {
        super(context, "", 0, listener);
    }
}
