package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.http.UpdateWork;
import com.gartelin.pictorial.setting.AboutActivity;
import com.gartelin.pictorial.setting.AdvSettingActivity;

/**
 * The pictorial's settings page: the magazine switch, a picture update check, advanced settings
 * and about. The Settings search opens it with the key of one entry, and that entry takes focus.
 */
public class SettingFragment extends PageState {
    /** The extra the system Settings search puts the chosen entry's key in. */
    public static final String EXTRA_SEARCH_KEY = ":settings:fragment_args_key";

    public String searchKey;

    public static SettingFragment newInstance(String tag) {
        return withTag(new SettingFragment(), tag);
    }

    public void applyIntent(Intent intent) {
        if (intent != null) {
            searchKey = intent.getStringExtra(EXTRA_SEARCH_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pic_fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Switch picSwitch = view.findViewById(R.id.pic_setting_switch);
        picSwitch.setChecked(Prefs.isPictorialEnabled(requireContext(), true));
        picSwitch.setOnCheckedChangeListener((button, checked) -> Prefs.setPictorialEnabled(requireContext(), checked));
        view.findViewById(R.id.pic_setting_update_check).setOnClickListener(v -> checkUpdate());
        view.findViewById(R.id.pic_setting_adv).setOnClickListener(v -> startActivity(new Intent(requireContext(), AdvSettingActivity.class)));
        view.findViewById(R.id.pic_setting_about).setOnClickListener(v -> startActivity(new Intent(requireContext(), AboutActivity.class)));
        View searched = findEntry(view, searchKey);
        if (searched != null) {
            // Focus is taken once the page is on screen; before that the window has none to give.
            view.post(searched::requestFocus);
        }
    }

    /** The row of a Settings search key (SettingsSearchIndexablesProvider's keys), or null. */
    public final View findEntry(View root, String key) {
        if (key == null) {
            return null;
        }
        switch (key) {
            case "hk_pictorial":
                return root.findViewById(R.id.pic_setting_switch);
            case "hk_update_check":
                return root.findViewById(R.id.pic_setting_update_check);
            case "hk_adv_setting":
                return root.findViewById(R.id.pic_setting_adv);
            case "hk_about_me":
                return root.findViewById(R.id.pic_setting_about);
            default:
                return null;
        }
    }

    /** Runs the picture update once now, as the periodic UpdateWork does. */
    public final void checkUpdate() {
        Data input = new Data.Builder().putString("update_type", "auto_normal").build();
        WorkManager.getInstance(requireContext().getApplicationContext())
                .enqueue(new OneTimeWorkRequest.Builder(UpdateWork.class).setInputData(input).build());
    }
}
