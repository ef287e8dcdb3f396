// Stand-in for the Alibaba number auth (one-tap sign-in) SDK: look of the auth page.
package com.mobile.auth.gatewayauth;

/**
 * The builder's values land in private fields with no getters, so in this stub they change
 * nothing.
 */
public class AuthUIConfig {

    private final String logoImgPath;
    private final boolean privacyState;
    private final boolean checkboxHidden;

    private AuthUIConfig(Builder builder) {
        this.logoImgPath = builder.logoImgPath;
        this.privacyState = builder.privacyState;
        this.checkboxHidden = builder.checkboxHidden;
    }

    public static class Builder {
        private String logoImgPath;
        private boolean privacyState;
        private boolean checkboxHidden;

        public Builder setLogoImgPath(String logoImgPath) {
            this.logoImgPath = logoImgPath;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            this.privacyState = privacyState;
            return this;
        }

        public Builder setCheckboxHidden(boolean checkboxHidden) {
            this.checkboxHidden = checkboxHidden;
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
