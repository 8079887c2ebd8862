/*
 * Opens a message group image viewer from the layout, at the "index" extra (0 if missing), passing
 * the "groupIds" string, which is null when the extra is absent.
 */
package com.cyberia.gartelin.haokanugc.usercenter;

import android.os.Bundle;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.message_v2.MessageGroupListBigImageFlowView;

public class MessageGroupListBigImageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_group_list_big_image_layout);
        int index = getIntent().getIntExtra("index", 0);
        String groupIds = getIntent().getStringExtra("groupIds");
        MessageGroupListBigImageFlowView groupListBigImageFlowView = findViewById(R.id.group_list_big_view);
        groupListBigImageFlowView.openAt(this, index, groupIds);
    }


}
