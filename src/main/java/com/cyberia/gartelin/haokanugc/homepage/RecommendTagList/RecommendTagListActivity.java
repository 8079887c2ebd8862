package com.cyberia.gartelin.haokanugc.homepage.RecommendTagList;

import android.os.Bundle;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;

import unnamed.LanguageUtil;

/** Hosts RecommendTagListView under a title bar with a back button. */
public class RecommendTagListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_tag_list);
        ((TextView) findViewById(R.id.title)).setText(LanguageUtil.getString("recommendTags", R.string.recommendTags));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        RecommendTagListView listView = findViewById(R.id.recommend_tag_list);
        listView.init(this);
    }
}
