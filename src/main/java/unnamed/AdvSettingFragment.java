package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartelin.pictorial.R;

/**
 * Advanced settings: picture updates over mobile data (read by UpdateWork) and holiday
 * wallpapers (read by PictorialProvider for the lock screen).
 */
public class AdvSettingFragment extends PageState {

    public static AdvSettingFragment newInstance(String tag) {
        return withTag(new AdvSettingFragment(), tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pic_fragment_adv_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Switch mobileUpdate = view.findViewById(R.id.pic_adv_mobile_update);
        mobileUpdate.setChecked(Prefs.isAutoMobileUpdate(requireContext(), false));
        mobileUpdate.setOnCheckedChangeListener((button, checked) -> Prefs.setAutoUpdateEnabled(requireContext(), checked));
        Switch holiday = view.findViewById(R.id.pic_adv_holiday);
        holiday.setChecked(Prefs.isHolidaySwitchOn(requireContext(), true));
        holiday.setOnCheckedChangeListener((button, checked) -> Prefs.setHolidayEnabled(requireContext(), checked));
    }
}
