// Stand-in for the ShanYan/Chuanglan one-key sign-in SDK (com.chuanglan.shanyan_sdk) ShanYanUIConfig: the look of
// the authorization page. The stand-in keeps the texts, the privacy links and the custom views it is given.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.r0_2;

import java.util.ArrayList;
import java.util.List;

public final class ShanYanUIConfig {
    public final String navText;
    public final String logBtnText;
    public final String privacyOneName;
    public final String privacyOneUrl;
    public final String privacyTwoName;
    public final String privacyTwoUrl;
    public final boolean privacyChecked;
    public final List<r0_2> customViews;

    private ShanYanUIConfig(Builder b) {
        navText = b.navText;
        logBtnText = b.logBtnText;
        privacyOneName = b.privacyOneName;
        privacyOneUrl = b.privacyOneUrl;
        privacyTwoName = b.privacyTwoName;
        privacyTwoUrl = b.privacyTwoUrl;
        privacyChecked = b.privacyChecked;
        customViews = new ArrayList<>(b.customViews);
    }

    public static final class Builder {
        private String navText = "";
        private String logBtnText = "";
        private String privacyOneName = "";
        private String privacyOneUrl = "";
        private String privacyTwoName = "";
        private String privacyTwoUrl = "";
        private boolean privacyChecked;
        private final List<r0_2> customViews = new ArrayList<>();

        public Builder setDialogTheme(boolean dialog, int widthDp, int heightDp, int offsetX, int offsetY, boolean bottom) { return this; }
        public Builder setDialogDimAmount(float amount) { return this; }
        public Builder setAuthBGImgPath(Drawable background) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setAuthNavHidden(boolean hidden) { return this; }
        public Builder setAuthNavTransparent(boolean transparent) { return this; }
        public Builder setNavText(String text) { navText = text; return this; }
        public Builder setNavTextColor(int color) { return this; }
        public Builder setNavTextSize(int size) { return this; }
        public Builder setNavTextBold(boolean bold) { return this; }
        public Builder setNavReturnImgHidden(boolean hidden) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setNumberBold(boolean bold) { return this; }
        public Builder setNumFieldOffsetY(int offsetY) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setSloganOffsetY(int offsetY) { return this; }
        public Builder setLogBtnText(String text) { logBtnText = text; return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnBackgroundColor(int color) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnHeight(int heightDp) { return this; }
        public Builder setLogBtnOffsetY(int offsetY) { return this; }
        public Builder setPrivacyState(boolean checked) { privacyChecked = checked; return this; }
        public Builder setPrivacyOffsetBottomY(int offsetY) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setPrivacyText(String a, String b, String c, String d, String e) { return this; }
        public Builder setPrivacyGravityHorizontalCenter(boolean center) { return this; }

        public Builder setRelativeCustomView(View view, boolean finishOnClick, int left, int top, int right, int bottom,
                                             ShanYanCustomInterface listener) {
            customViews.add(new r0_2(view, listener));
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) { privacyOneName = name; privacyOneUrl = url; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { privacyTwoName = name; privacyTwoUrl = url; return this; }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
