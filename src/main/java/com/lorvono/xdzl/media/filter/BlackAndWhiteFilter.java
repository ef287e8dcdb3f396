/*
 * Grey is the dot product with LUMINANCE (0.299, 0.587, 0.114), which sums to 1, so white stays
 * white; alpha is kept.
 */
package com.lorvono.xdzl.media.filter;

/**
 * 黑白: the luminance of each pixel as grey.
 */
public class BlackAndWhiteFilter extends BaseImageFilter {
    public BlackAndWhiteFilter() {
        super("void main() {\n" +
                "    vec4 color = texture2D(uTexture, vCoord);\n" +
                "    float gray = dot(color.rgb, LUMINANCE);\n" +
                "    gl_FragColor = vec4(vec3(gray), color.a);\n" +
                "}");
    }
}
