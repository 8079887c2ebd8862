package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * The guide's prompt when the new user picked nothing: close it, skip the guide, or go on.
 */
public class GuideChooseDialog extends Dialog {

    public interface Listener {
        void onClose();

        void onSkip();

        void next();
    }

    private final Listener listener;

    public GuideChooseDialog(Context context, Listener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_choose);
        ((TextView) findViewById(R.id.tv_guide_choose_content)).setText(LanguageUtil.getString("guideChooseTips", R.string.guideChooseTips));
        TextView close = findViewById(R.id.tv_guide_choose_close);
        close.setText(LanguageUtil.getString("cancel", R.string.cancel));
        close.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onClose();
        });
        TextView skip = findViewById(R.id.tv_guide_choose_skip);
        skip.setText(LanguageUtil.getString("skip", R.string.skip));
        skip.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onSkip();
        });
        TextView next = findViewById(R.id.tv_guide_choose_next);
        next.setText(LanguageUtil.getString("next", R.string.next));
        next.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.next();
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}
