package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * The menu of a private-letter conversation: block / unblock the other user (by blockStatus),
 * report them, or cancel.
 */
public class ReportMenuDialog extends Dialog {

    public interface ClickListener {
        void onBlockClick();

        void onReportClick();
    }

    private final int blockStatus;
    private ClickListener clickListener;

    public ReportMenuDialog(Context context, int blockStatus) {
        super(context, R.style.MyDialog);
        this.blockStatus = blockStatus;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_menu);
        setCanceledOnTouchOutside(true);
        TextView block = findViewById(R.id.tv_report_menu_block);
        block.setText(blockStatus == 0
                ? LanguageUtil.getString("pullBlack", R.string.pullBlack)
                : LanguageUtil.getString("removeBlack", R.string.removeBlack));
        block.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onBlockClick();
        });
        TextView report = findViewById(R.id.tv_report_menu_report);
        report.setText(LanguageUtil.getString("jubao", R.string.jubao));
        report.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onReportClick();
        });
        TextView cancel = findViewById(R.id.tv_report_menu_cancel);
        cancel.setText(LanguageUtil.getString("cancel", R.string.cancel));
        cancel.setOnClickListener(v -> dismiss());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }
}
