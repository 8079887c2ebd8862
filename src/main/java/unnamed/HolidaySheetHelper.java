package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.panel.COUIPanelFragment;
import com.gartelin.pictorial.R;

/**
 * The panel HolidayGartelinActivity shows in its bottom sheet when the user chooses "Close": it
 * asks again, with a button that keeps holiday wallpapers on (accept) and one that turns them
 * off (reject).
 */
public class HolidaySheetHelper extends COUIPanelFragment {

    public interface HolidaySheetCallback {
        void onShown();

        void onAccept();

        void onReject();

        void onDismissed();
    }

    private HolidaySheetCallback callback;

    public HolidaySheetHelper() {
    }

    public HolidaySheetHelper(HolidaySheetCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView tips = new TextView(inflater.getContext());
        tips.setText(R.string.holiday_sheet_tips);
        root.addView(tips);
        TextView keep = new TextView(inflater.getContext());
        keep.setId(R.id.tv_holiday_sheet_keep);
        keep.setText(R.string.holiday_sheet_keep);
        keep.setGravity(Gravity.CENTER);
        keep.setPadding(padding, padding, padding, padding);
        keep.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAccept();
            }
        });
        root.addView(keep);
        TextView close = new TextView(inflater.getContext());
        close.setId(R.id.tv_holiday_sheet_close);
        close.setText(R.string.holiday_sheet_close);
        close.setGravity(Gravity.CENTER);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(v -> {
            if (callback != null) {
                callback.onReject();
            }
        });
        root.addView(close);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callback != null) {
            callback.onShown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callback != null) {
            callback.onDismissed();
        }
    }
}
