package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * The bottom picker of the personal wallpaper settings: which posts the changing wallpaper takes
 * (range: 1 recent, 2 all) or in which order (order: 1 newest first, 2 random), the flags the
 * album settings read back (other values show as neither); the Java version reads any flag but 1
 * as all or random. The current
 * choice is marked; a tap reports the chosen flag and closes the picker.
 */
public class PersonalPickerDialog extends Dialog {

    public enum PickType {
        TYPE_CHOSE_RANGE,
        TYPE_CHOSE_ORDER
    }

    public interface OnPickListener {
        void onPicked(PickType pageType, int status);
    }

    private PickType mType;
    private int mFlag;
    private OnPickListener mListener;
    private final LinearLayout mRoot;

    public PersonalPickerDialog(Context context, PickType type, int currentFlag) {
        super(context, R.style.MyDialogBottom);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        setContentView(mRoot);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        update(type, currentFlag);
    }

    /** Points the picker at a type and its current flag. */
    public void update(PickType type, int currentFlag) {
        mType = type;
        mFlag = currentFlag;
        mRoot.removeAllViews();
        if (type == PickType.TYPE_CHOSE_RANGE) {
            addOption(1, LanguageUtil.getString("postRangeChoseRecent", R.string.postRangeChoseRecent));
            addOption(2, LanguageUtil.getString("postRangeChoseAll", R.string.postRangeChoseAll));
        } else {
            addOption(1, LanguageUtil.getString("postOrderReverse", R.string.postOrderReverse));
            addOption(2, LanguageUtil.getString("postOrderRandom", R.string.postOrderRandom));
        }
    }

    private void addOption(final int flag, String text) {
        TextView option = new TextView(getContext());
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        option.setPadding(pad, pad, pad, pad);
        option.setGravity(Gravity.CENTER);
        option.setText(text);
        option.setTextColor(flag == mFlag ? 0xFFFE2446 : 0xFF333333);
        option.setSelected(flag == mFlag);
        option.setOnClickListener(v -> {
            mFlag = flag;
            dismiss();
            if (mListener != null) {
                mListener.onPicked(mType, flag);
            }
        });
        mRoot.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnPickListener(OnPickListener listener) {
        mListener = listener;
    }
}
