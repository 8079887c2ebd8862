/*
 * Inflates cv_detail_delete_comment into this FrameLayout and sets its commentDelete text from
 * LanguageUtil, which is given both the key and the string resource.
 */
package com.cyberia.gartelin.haokanugc.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

import unnamed.LanguageUtil;
import androidx.annotation.Nullable;

public class CVCommentDeleteLayout extends FrameLayout {

    /**
     * The one- and two-argument constructors both chain to the three-argument one, so inflation
     * happens once whichever is used.
     */
    public CVCommentDeleteLayout(Context context) {
        this(context, null);
    }

    public CVCommentDeleteLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVCommentDeleteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this layout itself, so findViewById searches the
        // newly attached children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.cv_detail_delete_comment, this, true);
        TextView  commentDelete = inflate.findViewById(R.id.commentDelete);
        commentDelete.setText(LanguageUtil.getString("commentDeleteTips",R.string.commentDeleteTips));
    }
}
