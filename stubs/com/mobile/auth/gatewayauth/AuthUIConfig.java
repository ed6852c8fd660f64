// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth) AuthUIConfig: the auth page's look.
// The stand-in page uses the login button's text and the privacy checkbox's first state; the rest is taken
// and not drawn.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    final String logBtnText;
    final boolean privacyState;

    private AuthUIConfig(Builder builder) {
        logBtnText = builder.logBtnText;
        privacyState = builder.privacyState;
    }

    public static class Builder {
        private String logBtnText;
        private boolean privacyState;

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public Builder setPrivacyState(boolean state) {
            privacyState = state;
            return this;
        }

        /**
         * This setter and the ones after it return the builder but keep nothing. The real SDK's
         * builder stores each value and uses it to style the auth page. Here only the login text
         * and the privacy state reach the page.
         */
        public Builder setNavHidden(boolean hidden) { return this; }

        public Builder setLogoHidden(boolean hidden) { return this; }

        public Builder setStatusBarHidden(boolean hidden) { return this; }

        public Builder setAppPrivacyOne(String name, String url) { return this; }

        public Builder setAppPrivacyTwo(String name, String url) { return this; }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return this; }

        public Builder setPrivacyOffsetY(int offsetY) { return this; }

        public Builder setWebNavColor(int color) { return this; }

        public Builder setSwitchAccHidden(boolean hidden) { return this; }

        public Builder setLogBtnToastHidden(boolean hidden) { return this; }

        public Builder setNumberSizeDp(int size) { return this; }

        public Builder setNumberColor(int color) { return this; }

        public Builder setLogBtnWidth(int width) { return this; }

        public Builder setLogBtnHeight(int height) { return this; }

        public Builder setLogBtnTextSizeDp(int size) { return this; }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) { return this; }

        public Builder setSloganTextSizeDp(int size) { return this; }

        public Builder setVendorPrivacyPrefix(String prefix) { return this; }

        public Builder setVendorPrivacySuffix(String suffix) { return this; }

        public Builder setDialogWidth(int width) { return this; }

        public Builder setDialogHeight(int height) { return this; }

        public Builder setScreenOrientation(int orientation) { return this; }

        public Builder setUncheckedImgDrawable(Drawable drawable) { return this; }

        public Builder setCheckedImgDrawable(Drawable drawable) { return this; }

        public Builder setNumFieldOffsetY(int offsetY) { return this; }

        public Builder setLogBtnOffsetY(int offsetY) { return this; }

        public Builder setSloganOffsetY(int offsetY) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
