package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A picker at the bottom of the screen: one row per item; a tap tells the callback which item
 * was picked and closes the picker.
 */
public class BottomPickerDialog extends DialogFragment {
    private static final String KEY_ITEMS = "items";

    public interface Callback {
        void onPicked(@NonNull String item);
    }

    private Callback callback;

    public BottomPickerDialog() {
    }

    public BottomPickerDialog(String... items) {
        Bundle args = new Bundle();
        args.putStringArray(KEY_ITEMS, items);
        setArguments(args);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        String[] items = getArguments() == null ? null : getArguments().getStringArray(KEY_ITEMS);
        if (items != null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            for (final String item : items) {
                TextView row = new TextView(requireContext());
                row.setText(item);
                row.setGravity(Gravity.CENTER);
                row.setPadding(padding, padding, padding, padding);
                row.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.onPicked(item);
                    }
                    dismiss();
                });
                root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
