/*
 * Refresh header built on SimpleComponent around an existing view; it only passes that view to the
 * superclass.
 */
package ui.refresh.view;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * Lint's ViewConstructor check is silenced because the only constructor takes a View, so this
 * class cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class FixedHeaderView extends SimpleComponent implements RefreshHeader {
	
	public FixedHeaderView(View view) {
        super(view);
    }
}
