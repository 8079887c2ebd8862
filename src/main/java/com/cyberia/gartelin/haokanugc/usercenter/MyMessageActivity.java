/*
 * Message centre screen: sets the localized title, links the private-letter icon and its red dot
 * to the layout's MessageView, and subscribes that view to the event bus. It then starts an
 * unread-message check. The subscription is removed in onDestroy.
 */
package com.cyberia.gartelin.haokanugc.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.message_v2.MessageModel;
import com.cyberia.gartelin.haokanugc.message_v2.MessageView;

import unnamed.LanguageUtil;

public class MyMessageActivity extends BaseActivity {
    public MessageView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message2);
        View backview = findViewById(R.id.backview);
        backview.setOnClickListener(view -> {
            onBackClicked(view);
        });
        TextView title = findViewById(R.id.title);
        // Falls back to the R.string.message resource when LanguageUtil has no "message" entry, as
        // the second argument suggests.
        title.setText(LanguageUtil.getString("message", R.string.message));

        messageView = findViewById(R.id.messageview);
        ImageView privateLetterEnter = findViewById(R.id.iv_privateletterenter);
        TextView privateLetterRedPoint = findViewById(R.id.enterpirvate_redpoint);
        messageView.bindViews(this, privateLetterEnter, privateLetterRedPoint);


        // Matched by unregisterEventBus in onDestroy; without it the view would stay subscribed
        // after the screen closes.
        messageView.registerEventBus();

        new MessageModel(this).checkUnReadMessage();

    }

    private void onBackClicked(View backview) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a setContentView that failed before messageView was assigned.
        if (null != messageView) {
            messageView.unregisterEventBus();
        }
    }
}
