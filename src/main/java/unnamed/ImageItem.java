package unnamed;

/** One picture of the lock screen's image list (a row of the pictorial provider's keyguard_image_list). */
public class ImageItem {
    public String imageId;
    public String groupId;
    public int groupType;
    public String filePath;
    public android.net.Uri fileUri;
    public String clickText;
    public String copyrightDesc;
    public String webUrl;
    public String extra;
    public String deepLink;
    public String title;
    public String content;
    public String titleColor;
    public int titleSize;
    public int contentSize;
    public String contentColor;
    public int viewButtonBackground;
    public int viewButtonPressedId;
    public int viewButtonSize;
    public String viewButtonColor;
    public int viewButtonMarginLeft;
    public String recommendDesc;


    public void setImageId(String imageId) {
        this.imageId = imageId;
    }


    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public void setFileUri(android.net.Uri fileUri) {
        this.fileUri = fileUri;
    }


    public void setClickText(String clickText) {
        this.clickText = clickText;
    }


    public void setCopyrightDesc(String copyrightDesc) {
        this.copyrightDesc = copyrightDesc;
    }


    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }


    public void setExtra(String extra) {
        this.extra = extra;
    }


    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setContent(String content) {
        this.content = content;
    }


    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }


    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }


    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }


    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }


    public void setViewButtonBackground(int viewButtonBackground) {
        this.viewButtonBackground = viewButtonBackground;
    }


    public void setViewButtonPressedId(int viewButtonPressedId) {
        this.viewButtonPressedId = viewButtonPressedId;
    }


    public void setViewButtonSize(int viewButtonSize) {
        this.viewButtonSize = viewButtonSize;
    }


    public void setViewButtonColor(String viewButtonColor) {
        this.viewButtonColor = viewButtonColor;
    }


    public void setViewButtonMarginLeft(int viewButtonMarginLeft) {
        this.viewButtonMarginLeft = viewButtonMarginLeft;
    }


    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }
}
