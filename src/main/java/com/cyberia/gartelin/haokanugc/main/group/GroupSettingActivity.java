package com.cyberia.gartelin.haokanugc.main.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.util.JsonUtil;
import com.cyberia.gartelin.http.bean.AlbumInfoBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlterGroupNameEvent;
import unnamed.LanguageUtil;
import unnamed.ToastUtils;

/**
 * Settings of a shared album (group): its name (GroupModel.changeGroupInfo type 1; the album
 * page follows through AlterGroupNameEvent) and whether it shows on the lock screen (type 2).
 */
public class GroupSettingActivity extends BaseActivity {
    private static final String KEY_GROUP_ID = "key_groupid";
    private static final String KEY_ALBUM_BEAN = "key_albumbean";

    private String groupId;
    private AlbumInfoBean albumInfo;
    private EditText nameInput;
    private CheckBox visibleBox;

    public static void start(Context context, String groupId, AlbumInfoBean albumInfo) {
        Intent intent = new Intent(context, GroupSettingActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_ALBUM_BEAN, JsonUtil.toJson(albumInfo));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        albumInfo = JsonUtil.fromJson(getIntent().getStringExtra(KEY_ALBUM_BEAN), AlbumInfoBean.class);

        ((TextView) findViewById(R.id.title)).setText(LanguageUtil.getString("settings", R.string.settings));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        nameInput = findViewById(R.id.et_group_name);
        visibleBox = findViewById(R.id.cb_group_visible);
        if (albumInfo != null) {
            nameInput.setText(albumInfo.getAlbumName());
            visibleBox.setChecked(albumInfo.getIsLsVisable() == 1);
        }
        TextView save = findViewById(R.id.tv_save);
        save.setText(LanguageUtil.getString("save", R.string.save));
        save.setOnClickListener(v -> rename());
        visibleBox.setOnCheckedChangeListener((b, checked) -> changeInfo(2, null, checked ? 1 : 0));
    }

    private void rename() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, LanguageUtil.getString("failed", R.string.failed));
            return;
        }
        changeInfo(1, name, 0);
    }

    private void changeInfo(final int type, final String name, int visible) {
        new GroupModel(this).changeGroupInfo(type, groupId, name, visible, 0, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(BaseResultBody result) {
                if (type == 1) {
                    EventBus.getDefault().post(new AlterGroupNameEvent(groupId, name));
                }
                if (albumInfo != null && type == 1) {
                    albumInfo.setAlbumName(name);
                }
            }

            @Override
            public void onDataEmpty() {
                onDataSucess(null);
            }

            @Override
            public void onDataFailed(String errmsg) {
                ToastUtils.show(GroupSettingActivity.this, TextUtils.isEmpty(errmsg) ? LanguageUtil.getString("failed", R.string.failed) : errmsg);
            }

            @Override
            public void onNetError() {
                ToastUtils.show(GroupSettingActivity.this, LanguageUtil.getString("netConnectFailed", R.string.netConnectFailed));
            }
        });
    }
}
