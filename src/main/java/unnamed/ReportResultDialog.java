package unnamed;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReportInfo;

/**
 * Tells the user that the report was sent (the report screen closes right after); for a user who
 * is also blocked the text says so.
 */
public class ReportResultDialog {
    private final String userName;
    private final String targetUserId;
    private final boolean followed;
    private final boolean blocked;
    private final RequestBody_ReportInfo reportInfo;

    private ReportResultDialog(Builder b) {
        userName = b.userName;
        targetUserId = b.targetUserId;
        followed = b.followed;
        blocked = b.blocked;
        reportInfo = b.reportInfo;
    }

    public void show() {
        String text = LanguageUtil.getString("reportSuccess", R.string.reportSuccess);
        if (blocked && userName != null) {
            text = text + " " + LanguageUtil.getString("pullBlackSuccess", R.string.pullBlackSuccess) + " " + userName;
        }
        ToastUtils.show(App.sApp, text);
    }

    public static class Builder {
        private final String userName;
        private final String targetUserId;
        private boolean followed;
        private boolean blocked;
        private RequestBody_ReportInfo reportInfo;

        public Builder(String userName, String targetUserId) {
            this.userName = userName;
            this.targetUserId = targetUserId;
        }

        public Builder setParams(boolean followed, boolean blocked, RequestBody_ReportInfo reportInfo) {
            this.followed = followed;
            this.blocked = blocked;
            this.reportInfo = reportInfo;
            return this;
        }

        public ReportResultDialog build() {
            return new ReportResultDialog(this);
        }
    }
}
