package unnamed;

import android.widget.PopupWindow;

/**
 * A guide bubble shown over a page (the publish picker keeps a reference to its own).
 */
public class GuidePopup extends PopupWindow {
}
