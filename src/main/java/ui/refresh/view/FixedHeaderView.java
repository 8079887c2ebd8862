package ui.refresh.view;

import android.annotation.SuppressLint;
import android.view.View;

import wrapper.ViewWrapperBase;
import refresh.HeaderComponent;

/**
 * Adapts an arbitrary view to the header role; all of its behaviour comes from ViewWrapperBase.
 */
@SuppressLint("ViewConstructor")
public class FixedHeaderView extends ViewWrapperBase implements HeaderComponent {
	
	public FixedHeaderView(View view) {
        super(view);
    }
}
