/*
 * Shows the about screen: a localized title, a fixed version text, and a beta-server checkbox
 * whose state is stored in the default shared preferences. The checkbox is made visible after more
 * than TAP_LIMIT taps on the about image. Long presses on the title cycle a description line that
 * shows the package name, version code and pid from getAppInfo.
 */
package com.cyberia.gartelin.haokanugc.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private CheckBox betaSwitch;
    private TextView titleView;
    private SharedPreferences prefs;
    private int tapCount;
    private int longClickCount;
    /**
     * tapCount must go above TAP_LIMIT, so the 11th tap on the image is the first one that makes
     * the checkbox visible.
     */
    public static final int TAP_LIMIT = 10;
    private TextView descView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
        initData();
    }

    private void initViews() {
        prefs = PreferenceUtils.getDefaultPrefs(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(LanguageUtil.getString("about", R.string.about));
        titleView.setOnLongClickListener(this);
        TextView copyRight = findViewById(R.id.tv_copy_right);
        TextView version = ((TextView) findViewById(R.id.tv_about_us_version));
        version.setText("version 5.8.3.5");
        ((TextView) findViewById(R.id.center_txt)).setText(LanguageUtil.getString("appName", R.string.appName));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.iv_about_us_img).setOnClickListener(this);
        descView = (TextView) findViewById(R.id.tv_desc);
        betaSwitch = (CheckBox) findViewById(R.id.switch_box);
        betaSwitch.setText(LanguageUtil.getString("closeBeta", R.string.closeBeta));
        // The listener is set before the saved value is restored, so when the saved value is true,
        // setChecked fires it and commits true again.
        betaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes to preferences synchronously on the calling thread.
                prefs.edit().putBoolean(PreferenceKey.INSTANCE.getSWITCH_VERSION(), isChecked).commit();
            }
        });
        boolean isBetaServer = prefs.getBoolean(PreferenceKey.INSTANCE.getSWITCH_VERSION(), false);
        betaSwitch.setChecked(isBetaServer);
    }

    private void initData() {
    }

    public void showDescription(String desc) {
        descView.setText(desc);
        descView.setVisibility(View.VISIBLE);
    }

    public void hideDescription() {
        descView.setVisibility(View.GONE);
    }

    /**
     * The result has three lines, shaped like "packageName:<name>", " versioncode : <n>" and " pid
     * : <pid>".
     */
    public String getAppInfo() {
        String packageName = getPackageName();
        int versionCode = ClickUtils.getVersionCode(this);
        String pid = AppConfig.instance.getPid();
        StringBuilder sb = new StringBuilder("packageName:");
        sb.append(packageName);
        sb.append("\n versioncode : ");
        sb.append(versionCode);
        sb.append("\n pid : ");
        sb.append(pid);
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition override runs after super so that leaving this screen uses the
        // left-to-right animations.
        overridePendingTransition(R.anim.activity_in_left2right, R.anim.activity_out_left2right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.iv_about_us_img:
                ++tapCount;
                if (tapCount > TAP_LIMIT && betaSwitch.getVisibility() != View.VISIBLE) {
                    betaSwitch.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        //第二次长按显示应用信息，第三次长按隐藏
        if (longClickCount < 1) {
            longClickCount += 1;
        } else if (longClickCount > 1) {
            longClickCount = 0;
            hideDescription();
        } else {
            longClickCount += 1;
            String details = getAppInfo();
            showDescription(details);
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
