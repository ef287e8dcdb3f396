/*
 * A single colour pass that raises saturation, then contrast.
 */
package com.lorvono.xdzl.media.filter;

/**
 * 冲印: a photo print look; stronger saturation and contrast.
 */
public class PrintFilter extends BaseImageFilter {
    public PrintFilter() {
        // Factor 1.3 extrapolates away from grey: red (1,0,0), grey 0.299, becomes
        // (1.21,-0.09,-0.09), then contrast and clamp give (1,0,0).
        super("void main() {\n" +
                "    vec4 color = texture2D(uTexture, vCoord);\n" +
                "    float gray = dot(color.rgb, LUMINANCE);\n" +
                "    vec3 saturated = mix(vec3(gray), color.rgb, 1.3);\n" +
                "    vec3 printed = (saturated - 0.5) * 1.2 + 0.5;\n" +
                "    gl_FragColor = vec4(clamp(printed, 0.0, 1.0), color.a);\n" +
                "}");
    }
}
