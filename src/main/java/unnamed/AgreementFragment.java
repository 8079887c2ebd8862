package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;

/**
 * The privacy statement (tag "PrivacyStatementActivity") or the user agreement (any other tag)
 * as a web page.
 */
public class AgreementFragment extends PageState {
    public static final String TAG_PRIVACY = "PrivacyStatementActivity";

    public static AgreementFragment newInstance(String tag) {
        return withTag(new AgreementFragment(), tag);
    }

    public String getUrl() {
        PageFactory pageFactory = new PageFactory();
        return TAG_PRIVACY.equals(getPageTag()) ? pageFactory.getPrivacyPolicyUrl() : pageFactory.getUserAgreementUrl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pic_fragment_agreement, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(R.id.pic_agreement_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }
}
