package com.lorvono.xdzl.media.utils;

import android.opengl.Matrix;

/**
 * 4x4 matrices (column-major, as android.opengl.Matrix) applied to the vertex positions of the
 * filters' full-screen quad.
 */
public class MatrixUtils {

    public static float[] getOriginalMatrix() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    /**
     * Mirrors in place: x left-right, y top-bottom.
     */
    public static void flip(float[] m, boolean x, boolean y) {
        Matrix.scaleM(m, 0, x ? -1f : 1f, y ? -1f : 1f, 1f);
    }

    /**
     * Makes m scale the quad so that an image of imgWidth x imgHeight keeps its aspect ratio and
     * fits whole inside a view of viewWidth x viewHeight (bars on the free sides). An unknown size
     * (0) leaves the identity.
     */
    public static void getShowMatrix(float[] m, int imgWidth, int imgHeight, int viewWidth, int viewHeight) {
        Matrix.setIdentityM(m, 0);
        if (imgWidth <= 0 || imgHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float imgRatio = (float) imgWidth / imgHeight;
        float viewRatio = (float) viewWidth / viewHeight;
        if (imgRatio > viewRatio) {
            // wider than the view: full width, height shrinks
            Matrix.scaleM(m, 0, 1f, viewRatio / imgRatio, 1f);
        } else {
            Matrix.scaleM(m, 0, imgRatio / viewRatio, 1f, 1f);
        }
    }
}
