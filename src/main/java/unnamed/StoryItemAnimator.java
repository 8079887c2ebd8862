package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Item animator of the story pager: inserted cards fade in, changed pages are not cross-faded. */
public class StoryItemAnimator extends DefaultItemAnimator {
    public StoryItemAnimator() {
        setSupportsChangeAnimations(false);
        setAddDuration(200);
    }
}
