/*
 * A colour pass that blurs edge-aware. init also looks up uStep, and before each draw
 * onDrawArraysPre sets it to one input texel, so the 3×3 samples sit two texels apart.
 */
package com.lorvono.xdzl.media.filter;

import android.opengl.GLES20;

/**
 * Skin smoothing: each pixel is blended with the neighbours of a similar colour (a small
 * edge-keeping blur), so flat areas get smooth and edges stay sharp.
 */
public class BeautyFilter extends BaseImageFilter {
    private int hStep;

    public BeautyFilter() {
        // A neighbour's weight falls linearly to 0 at RGB distance 0.25. The centre always weighs
        // 1, so the divisor is never 0. The output is 60% blur and 40% original.
        super("uniform vec2 uStep;\n" +
                "void main() {\n" +
                "    vec4 center = texture2D(uTexture, vCoord);\n" +
                "    vec3 sum = vec3(0.0);\n" +
                "    float weight = 0.0;\n" +
                "    for (int i = -1; i <= 1; i++) {\n" +
                "        for (int j = -1; j <= 1; j++) {\n" +
                "            vec3 s = texture2D(uTexture, vCoord + vec2(float(i), float(j)) * uStep * 2.0).rgb;\n" +
                "            float w = 1.0 - min(distance(s, center.rgb) * 4.0, 1.0);\n" +
                "            sum += s * w;\n" +
                "            weight += w;\n" +
                "        }\n" +
                "    }\n" +
                "    gl_FragColor = vec4(mix(center.rgb, sum / weight, 0.6), center.a);\n" +
                "}");
    }

    @Override
    public void init() {
        super.init();
        hStep = GLES20.glGetUniformLocation(program, "uStep");
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform2f(hStep, 1f / inputWidth, 1f / inputHeight);
    }
}
