package callback;

import android.view.View;

/**
 * The click listener that data binding generates for a layout's onClick expressions: a click on the
 * view is passed to the binding with the id of the expression that was clicked.
 */
public final class ClickListener implements View.OnClickListener {
    public final ClickHandler handler;
    public final int sourceId;

    public ClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        handler.onClick(sourceId);
    }

    public interface ClickHandler {
        void onClick(int sourceId);
    }
}
