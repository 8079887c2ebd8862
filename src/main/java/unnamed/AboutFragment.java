package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.setting.PrivacyStatementActivity;
import com.gartelin.pictorial.setting.UserAgreementActivity;

/**
 * About: the version, and the user agreement and privacy statement pages.
 */
public class AboutFragment extends PageState {

    public static AboutFragment newInstance(String tag) {
        return withTag(new AboutFragment(), tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pic_fragment_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        ((TextView) view.findViewById(R.id.pic_about_version)).setText(getString(R.string.pic_about_version, versionName(context)));
        view.findViewById(R.id.pic_about_agreement).setOnClickListener(v -> startActivity(new Intent(context, UserAgreementActivity.class)));
        view.findViewById(R.id.pic_about_privacy).setOnClickListener(v -> startActivity(new Intent(context, PrivacyStatementActivity.class)));
    }

    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
