package com.cyberia.gartelin.haokanugc.message_detail;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;

/**
 * One kind of message (extra "type": "2" likes, "3" comments and replies, "4" mentions, "5" system
 * messages) in a MessageView; a tapped message opens its post over it in the container.
 */
public class MessageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        String type = getIntent().getStringExtra("type");
        MessageView messageView = findViewById(R.id.messageview);
        messageView.setup(this, TextUtils.isDigitsOnly(type == null ? "" : type) && !TextUtils.isEmpty(type) ? Integer.parseInt(type) : 2);
    }
}
