package com.lorvono.xdzl.media.filter;

import android.content.res.Resources;

/**
 * Draws its texture unchanged into the bound target; the preview uses it for the screen pass.
 */
public class NoFilter extends AFilter {
    public NoFilter(Resources res) {
        super(res);
    }
}
