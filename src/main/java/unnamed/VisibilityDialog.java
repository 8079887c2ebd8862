package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * The "who can see it" choice of the publish pages, from the bottom of the screen: everyone, some
 * (chosen albums), only me, or cancel. A choice closes the dialog and goes to the listener.
 */
public class VisibilityDialog extends Dialog {

    public interface Listener {
        void onChooseCanSee();

        void onOnlySelfSee();

        void onAllCanSee();
    }

    public VisibilityDialog(Context context, final Listener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(option(context, LanguageUtil.getString("allCanSee", R.string.allCanSee), v -> {
            dismiss();
            listener.onAllCanSee();
        }));
        root.addView(option(context, LanguageUtil.getString("chooseCanSee", R.string.chooseCanSee), v -> {
            dismiss();
            listener.onChooseCanSee();
        }));
        root.addView(option(context, LanguageUtil.getString("onlySelfSee", R.string.onlySelfSee), v -> {
            dismiss();
            listener.onOnlySelfSee();
        }));
        root.addView(option(context, context.getString(R.string.cancel), v -> dismiss()));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView option(Context context, String text, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF262626);
        view.setText(text);
        view.setOnClickListener(onClick);
        return view;
    }
}
