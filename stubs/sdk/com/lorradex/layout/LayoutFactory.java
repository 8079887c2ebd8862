// Stand-in for the ByteDance/Pangle ad SDK: layouts built in code.
package com.lorradex.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorradex.go.SSWebView;

/** Builds the SDK's layouts in code (the SDK ships no XML). */
public final class LayoutFactory {
    public static final int ID_WEB_VIEW = 2114387839;
    public static final int ID_CLOSE = 2114387912;
    public static final int ID_TITLE = 2114387696;

    private LayoutFactory() {
    }

    /** A title bar (title text, close text) over a web view. */
    public static View createWebDialogLayout(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setId(ID_TITLE);
        title.setTextColor(Color.BLACK);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView close = new TextView(context);
        close.setId(ID_CLOSE);
        close.setText("\u00d7");
        close.setTextColor(Color.BLACK);
        bar.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SSWebView webView = new SSWebView(context);
        webView.setId(ID_WEB_VIEW);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }
}
