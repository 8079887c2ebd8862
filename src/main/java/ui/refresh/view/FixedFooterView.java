package ui.refresh.view;

import android.annotation.SuppressLint;
import android.view.View;

import wrapper.ViewWrapperBase;
import refresh.FooterComponent;

/**
 * Adapts an arbitrary view to the footer role; all of its behaviour comes from ViewWrapperBase.
 */
@SuppressLint("ViewConstructor")
public class FixedFooterView extends ViewWrapperBase implements FooterComponent {

    public FixedFooterView(View wrapper) {
        super(wrapper);
    }
}
