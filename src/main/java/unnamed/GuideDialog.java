package unnamed;

/**
 * Posted on EventBus to show a guide dialog on the resumed screen: type 1 the group (album) guide,
 * 3 the guide after an upload or for the wallpaper, 4 the open-group guide; the flags say what the
 * upload or group allows.
 */
public class GuideDialog {
    private int type;
    private boolean hasGroups;
    private int groupVisible;
    private int authority;
    private int shareType;
    private boolean showShare;
    private int from;

    public GuideDialog(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasGroups() {
        return hasGroups;
    }

    public void setHasGroups(boolean hasGroups) {
        this.hasGroups = hasGroups;
    }

    public int getGroupVisible() {
        return groupVisible;
    }

    public void setGroupVisible(int groupVisible) {
        this.groupVisible = groupVisible;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    /** What the share guide shares (3: the group after an upload). */
    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    /** The screen that asks for the guide (2: the group page). */
    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
