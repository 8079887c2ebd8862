package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.CarouselTimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom picker of the live wallpaper carousel: one row per choice, the chosen one marked; a tap
 * tells the listener.
 */
public class CarouselTimeDialog extends Dialog {

    public interface OnTimeSelectListener {
        void onTimeSelected(int value);
    }

    private final LinearLayout root;
    private List<CarouselTimeBean> data = new ArrayList<>();
    private OnTimeSelectListener listener;

    public CarouselTimeDialog(Context context, List<CarouselTimeBean> data) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setData(data);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<CarouselTimeBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        root.removeAllViews();
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (final CarouselTimeBean bean : this.data) {
            TextView row = new TextView(getContext());
            row.setText(label(bean));
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setSelected(bean.isChoose());
            row.setTextColor(bean.isChoose() ? 0xFF5E9EFF : Color.BLACK);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTimeSelected(bean.getTime());
                }
            });
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private String label(CarouselTimeBean bean) {
        return CarouselConfigUtil.formatInterval(getContext(), bean.getTime());
    }
}
