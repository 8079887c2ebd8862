/*
 * Base view for search results that passes its three constructors straight to BaseCustomView and
 * exposes search(String) as the entry point for a query key.
 */
package com.gartelin.haokanugc.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.gartelin.foundation.base.BaseCustomView;

public class BaseSearchResultView extends BaseCustomView {
	public BaseSearchResultView(@NonNull Context context) {
		super(context);
	}

	public BaseSearchResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseSearchResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Empty here, so calling it on this class has no effect; a subclass can override it to run its
	 * own search.
	 */
	public void search(String key) {

	}
}
