/*
 * Lets the user rewrite the description of one image group and saves it to the server. onCreate
 * reads the current text and the group id from the launching intent, prefills the editor and binds
 * the mention and topic search layouts to it. When the confirm view is tapped, onClick compares
 * the text with the original and, only if it changed, calls EditDescModel.editDesc. After a
 * successful edit, the group detail is fetched again through UploadImgModel. The fresh detail is
 * posted on the default EventBus as an EditDescEvent before the screen closes.
 */
package com.cyberia.gartelin.haokanugc.editdesc;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_EditDesc;
import com.cyberia.gartelin.haokanugc.uploadimg.searchperson.AtPersonSearchLayout;
import com.cyberia.gartelin.haokanugc.uploadimg.searchtag.SearchTagLayout;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.greenrobot.eventbus.EventBus;
import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;

public class EditDescActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText;
    /**
     * Description the screen opened with. onCreate turns a null or empty extra into "", so the
     * equals check in onClick cannot hit null and unchanged text is detected.
     */
    private String desc;
    /**
     * Id of the group being edited, read from the "id" extra; it is null when that extra is
     * absent.
     */
    private String groupId;
    private AtPersonSearchLayout atPersonLayout;
    private SearchTagLayout searchTagLayout;

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils.isFastClick flags is dropped, so a quick double tap on confirm
        // does not start two edit requests.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            onBackPressed();
        } else if (id == R.id.tv_next) {
            String content = editText.getText().toString();
            // Unchanged text closes the screen without any request. For example, opening with "hi"
            // and confirming "hi" just goes back.
            if (desc.equals(content)) {
                onBackPressed();
            } else {
                // Two requests run in sequence: editDesc first, whose onBegin shows the loading
                // overlay, and the detail fetch only after the edit succeeds. If the edit fails,
                // comes back empty or hits a network error, the overlay is hidden and the screen
                // stays open with the typed text.
                new EditDescModel(EditDescActivity.this)
                        .editDesc(groupId, content, new onDataResponseListener<ResponseBody_EditDesc>() {
                            @Override
                            public void onDataSucess(ResponseBody_EditDesc responseBody) {
                                // 重新拉取详情页
                                // 发出更新的广播
                                new UploadImgModel(EditDescActivity.this)
                                        .getGroupDetail(groupId, new onDataResponseListener<DetailPageBean>() {
                                            // No loading change here; the overlay shown for the
                                            // edit request stays up during this fetch.
                                            @Override
                                            public void onBegin() {

                                            }

                                            @Override
                                            public void onDataSucess(DetailPageBean detailPageBean) {
                                                // Subscribers get the group id together with the
                                                // freshly fetched detail, so they can replace their
                                                // copy of that group.
                                                EventBus.getDefault()
                                                        .post(new EditDescEvent(groupId, detailPageBean));
                                                Logger.d("TAG", "onDataSucess EditDescEvent");
                                                dismissAllPromptLayout();
                                                onBackPressed();
                                            }

                                            // The edit is already saved at this point. Empty,
                                            // failed and network-error detail results still close
                                            // the screen, only without posting an EditDescEvent.
                                            @Override
                                            public void onDataEmpty() {
                                                dismissAllPromptLayout();
                                                onBackPressed();
                                            }

                                            @Override
                                            public void onDataFailed(String msg) {
                                                dismissAllPromptLayout();
                                                Logger.d("TAG", "onDataSucess onDataFailed");
                                                onBackPressed();
                                            }

                                            @Override
                                            public void onNetError() {
                                                dismissAllPromptLayout();
                                                Logger.d("TAG", "onDataSucess onNetError");
                                                onBackPressed();
                                            }
                                        });

                            }

                            @Override
                            public void onBegin() {
                                showLoadingLayout();
                            }

                            @Override
                            public void onDataEmpty() {
                                dismissAllPromptLayout();
                            }

                            @Override
                            public void onDataFailed(String msg) {
                                dismissAllPromptLayout();
                            }

                            @Override
                            public void onNetError() {
                                dismissAllPromptLayout();
                            }
                        });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_editdescview);

        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        ((TextView) findViewById(R.id.edit)).setText(LanguageUtil.getString("edit", R.string.edit));

        editText = findViewById(R.id.et_desc);
        // Lets long descriptions scroll inside the field.
        editText.setMovementMethod(ScrollingMovementMethod.getInstance());
        editText.setHint(LanguageUtil.getString("thoughtsMoment", R.string.thoughtsMoment));

        atPersonLayout = findViewById(R.id.atpersonlayout);
        searchTagLayout = findViewById(R.id.topic_search_ly);
        // Both search layouts are bound to the same EditText that holds the description; the
        // second argument is null for both.
        atPersonLayout.bindEditText(editText, null);
        searchTagLayout.bindEditText(editText, null);

        // TextUtils.isEmpty is true for both null and "", so after this block desc is never null.
        desc = getIntent().getStringExtra("desc");
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        groupId = getIntent().getStringExtra("id");

        editText.setText(desc);
        editText.requestFocus();
        // Puts the cursor at the end of the prefilled text.
        editText.setSelection(desc.length());

        // Registers the prompt helper on the content layout. The footer callbacks do nothing and
        // isFooterPrompt returns false; this screen calls only showLoadingLayout and
        // dismissAllPromptLayout, from onClick.
        setPromptLayoutHelper(EditDescActivity.this, (ViewGroup) findViewById(R.id.contentlayout),
                new PromptLayoutHelper.onPromptListener() {
                    @Override
                    public void showFooterLoading() {

                    }

                    @Override
                    public void showFooterNoMore() {

                    }

                    @Override
                    public boolean isFooterPrompt() {
                        return false;
                    }

                    @Override
                    public void onPromptClick(int state) {

                    }

                    @Override
                    public void showFooterError() {

                    }

                    @Override
                    public void hideFooter() {

                    }
                });
    }


}
