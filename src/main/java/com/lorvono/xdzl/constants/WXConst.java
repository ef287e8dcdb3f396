/*
 * Holds sharing constants: an app id, share types as an enum and as matching strings, and
 * transaction type strings.
 */
package com.lorvono.xdzl.constants;

public class WXConst {

    public static final String APP_ID = "YOUR_WX_APP_ID";

    public enum ShareType {
        wx,
        mpa;

        public String value() {
            // Returns the constant's name, so wx.value() equals SHARE_TYPE.WX.
            return toString();
        }
    }



    public static final class SHARE_TYPE {
        public static final String WX = "wx";
        public static final String MPA = "mpa";
    }

    public static final class TRANSACTION_TYPE {
        public static final String IMG = "img";
        public static final String WEB_PAGE = "webpage";
    }
}
