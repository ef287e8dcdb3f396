/*
 * Each call builds a fresh filter, which the caller must init on the GL thread, as
 * OutputSurface.addGpuFilter does, and must check for null.
 */
package com.lorvono.xdzl.media.filter;

import com.lorvono.xdzl.media.constants.ImageFilterEnum;

/**
 * Makes a new, not yet initialised filter for a filter type; NONE (no filter) gives null.
 */
public class ImageFilterFactory {

    public static BaseImageFilter getFilter(ImageFilterEnum type) {
        switch (type) {
            case BlackAndWhite:
                return new BlackAndWhiteFilter();
            case Nostalgia:
                return new NostalgiaFilter();
            case Tonal:
                return new TonalFilter();
            case TheYears:
                return new TheYearsFilter();
            case Fade:
                return new FadeFilter();
            case Print:
                return new PrintFilter();
            case ChromeYellow:
                return new ChromeYellowFilter();
            // NONE and any value not listed get null; a null type throws NullPointerException at
            // the switch.
            default:
                return null;
        }
    }
}
