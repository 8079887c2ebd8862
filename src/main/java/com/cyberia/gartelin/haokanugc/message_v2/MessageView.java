package com.cyberia.gartelin.haokanugc.message_v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyberia.gartelin.event.EventRefreshRedPoint;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;
import com.cyberia.gartelin.haokanugc.pirvateletter.list.PrivateLetterListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The message screen's body: the message list (MessageInnerView, all kinds) with the pages it
 * opens stacked over it; the private-letter entry opens the letter list, and its red dot shows
 * the unread letters of the last unread count (EventRefreshRedPoint).
 */
public class MessageView extends BaseViewContainer {
    private TextView privateLetterRedPoint;

    public MessageView(@NonNull Context context) {
        super(context);
    }

    public MessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViews(final BaseActivity activity, ImageView privateLetterEnter, TextView redPoint) {
        this.privateLetterRedPoint = redPoint;
        MessageInnerView inner = new MessageInnerView(activity);
        addView(inner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setRootView(inner);
        inner.setup(activity, 0);
        inner.onViewReady();
        if (redPoint != null) {
            redPoint.setVisibility(View.GONE);
        }
        if (privateLetterEnter != null) {
            privateLetterEnter.setOnClickListener(v -> {
                PrivateLetterListView letters = new PrivateLetterListView(activity);
                letters.initView(activity);
                replaceInContainer(letters);
                if (privateLetterRedPoint != null) {
                    privateLetterRedPoint.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedPoint(EventRefreshRedPoint event) {
        if (privateLetterRedPoint == null || event == null) {
            return;
        }
        if (event.chatCount > 0) {
            privateLetterRedPoint.setText(String.valueOf(event.chatCount));
            privateLetterRedPoint.setVisibility(View.VISIBLE);
        } else {
            privateLetterRedPoint.setVisibility(View.GONE);
        }
    }
}
