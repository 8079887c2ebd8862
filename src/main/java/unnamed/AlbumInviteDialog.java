package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * Asks whether to join the shared album whose invite code was found on the clipboard: the album
 * name, a join button (runs the confirm listener) and a cancel button.
 */
public class AlbumInviteDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private String content;
    private OnConfirmListener confirmListener;
    private TextView contentView;

    public AlbumInviteDialog(Context context, String content) {
        super(context, R.style.MyDialog);
        this.content = content;
    }

    public void setContent(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_album_invite);
        setCanceledOnTouchOutside(true);
        contentView = findViewById(R.id.tv_album_invite_content);
        contentView.setText(content);
        ((TextView) findViewById(R.id.tv_album_invite_title)).setText(LanguageUtil.getString("joinAlbumTitle", R.string.joinAlbumTitle));
        TextView join = findViewById(R.id.tv_album_invite_join);
        join.setText(LanguageUtil.getString("joinAlbum", R.string.joinAlbum));
        join.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        TextView cancel = findViewById(R.id.tv_album_invite_cancel);
        cancel.setText(LanguageUtil.getString("cancel", R.string.cancel));
        cancel.setOnClickListener(v -> dismiss());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}
