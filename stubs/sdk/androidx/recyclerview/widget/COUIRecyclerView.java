// Stand-in for the recycler view of OPPO's COUI UI library (com.coui.appcompat.recyclerview.
// COUIRecyclerView, imported here under androidx.recyclerview.widget), which no registry serves:
// a plain RecyclerView (the COUI one only adds its over-scroll and scroll-bar look).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUIRecyclerView extends RecyclerView {
    public COUIRecyclerView(Context context) {
        super(context);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
