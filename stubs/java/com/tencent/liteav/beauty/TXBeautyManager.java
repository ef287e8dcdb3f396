// Stand-in for the Tencent LiteAV live pusher SDK: the beauty filter settings (stored; no video is processed here).
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private int beautyStyle;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddyLevel;

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setWhitenessLevel(int whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
    }

    public void setRuddyLevel(int ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    /** Stand-in entry: the beauty level last set. */
    public int getBeautyLevel() {
        return beautyLevel;
    }
}
