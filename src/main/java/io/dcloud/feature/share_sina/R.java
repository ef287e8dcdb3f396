package io.dcloud.feature.share_sina;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int retry_btn_default = 0x7f07010e;
        public static final int retry_btn_press = 0x7f07010f;
        public static final int retry_btn_selector = 0x7f070110;

        public static final int weibosdk_common_shadow_top = 0x7f070175;
        public static final int weibosdk_empty_failed = 0x7f070176;
    }

}
