/*
 * Lists image filters, each carrying a Chinese display label.
 */
package com.lorvono.xdzl.media.constants;

public enum  ImageFilterEnum{

    NONE("原画"),
    BlackAndWhite("黑白"),
    Nostalgia("怀旧"),
    Tonal("色调"),
    TheYears("岁月"),
    Fade("褪色"),
    Print("冲印"),
    ChromeYellow("铬黄"),
    ;

    ImageFilterEnum(String name){
        this.name = name;
    }

    public String name;

    public String getName() {
        return name;
    }

    /**
     * Matches on the label field, not on the constant name, so "NONE" finds nothing and gives
     * null. The name must not be null, since equals is called on it.
     */
    public static ImageFilterEnum getByName(String name){
        for(ImageFilterEnum filter :ImageFilterEnum.values()){
            if(name.equals(filter.name)){
                return filter;
            }
        }
        return null;
    }
}
