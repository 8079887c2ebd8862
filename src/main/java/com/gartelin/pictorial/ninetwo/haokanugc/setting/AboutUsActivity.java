package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.ClickUtils;
import unnamed.DeviceInfo;
import unnamed.LanguageUtil;

public class AboutUsActivity extends Base92Activity implements View.OnClickListener, View.OnLongClickListener {
	public static final int CLICK_LIMIT = 10;
	public TextView descText;
	public int longClickCount;
	public int logoClickCount;
	public CheckBox checkBox;

	@Override
	public View getTopOverlayView() {
		return findViewById(R.id.constraint);
	}

	public String buildInfo() {
		// The result has three parts joined by newlines: package name, version code from
		// ClickUtils, then the pid from DeviceInfo, with no trailing newline.
		String info = "packageName:" + getPackageName() + "\n";
		info += " versioncode : " + ClickUtils.getVersionCode(AboutUsActivity.this) + "\n";
		info += " pid : " + DeviceInfo.instance.getPid();
		return info;
	}

	public void hideDesc() {
		descText.setVisibility(View.GONE);
	}

	@SuppressLint("SetTextI18n")
	public final void initViews() {
		TextView test = findViewById(R.id.title);
		test.setText(LanguageUtil.getString("about", R.string.about));
		test.setOnLongClickListener(this);
		TextView copyRight = findViewById(R.id.tv_copy_right);
		TextView version = findViewById(R.id.tv_about_us_version);
		version.setText("version V6.0.0.1");
		TextView tv = findViewById(R.id.center_txt);
		PageFactory pageFactory = new PageFactory();
		tv.setText(pageFactory.getCenterText(this));
		String packageName = ClickUtils.getAppPackageName(this);
		if ("com.gartelin.pictorial".equals(packageName)) {
			copyRight.setText(R.string.copyright);
		} else {
			copyRight.setText(R.string.copyright_92);
		}

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.iv_about_us_img).setOnClickListener(this);

		// descText is assigned only here, so showDesc and hideDesc must not run before initViews.
		descText = findViewById(R.id.tv_desc);
	}

	public void showDesc(String text) {
		descText.setText(text);
		descText.setVisibility(View.VISIBLE);
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
		// Runs after super, so this exit animation replaces the default one for the finishing
		// activity.
		overridePendingTransition(R.anim.activity_in_left2right, R.anim.activity_out_left2right);
    }

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back: {
				// The back button goes through onBackPressed so it gets the same slide animation
				// as the system back key.
				onBackPressed();
			}
			break;
			case R.id.iv_about_us_img: {
				logoClickCount++;
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_us);
		initViews();
	}

	// The second long click on the title shows the build info, the third hides it again.
	@Override
	public boolean onLongClick(View view) {
		// Counter trace: at 0 it becomes 1 and nothing is shown; at 1 it becomes 2 and the info
		// appears; at 2 it resets to 0 and the info is hidden. Every branch returns true, so the
		// long click is consumed.
		if (longClickCount < 1) {
			longClickCount++;
			return true;
		}
		if (longClickCount > 1) {
			longClickCount = 0;
			hideDesc();
			return true;
		}
		longClickCount++;
		showDesc(buildInfo());
		return true;
	}
}
