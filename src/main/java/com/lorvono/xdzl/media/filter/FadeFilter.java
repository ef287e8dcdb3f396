/*
 * A single colour pass with no uniforms beyond the texture.
 */
package com.lorvono.xdzl.media.filter;

/**
 * 褪色: faded colours; less saturation, less contrast and lifted blacks.
 */
public class FadeFilter extends BaseImageFilter {
    public FadeFilter() {
        // Red (1,0,0) has grey 0.299 and mixes to (0.72,0.12,0.12); ×0.8+0.15 gives
        // (0.73,0.25,0.25). Black becomes 0.15.
        super("void main() {\n" +
                "    vec4 color = texture2D(uTexture, vCoord);\n" +
                "    float gray = dot(color.rgb, LUMINANCE);\n" +
                "    vec3 faded = mix(vec3(gray), color.rgb, 0.6) * 0.8 + 0.15;\n" +
                "    gl_FragColor = vec4(clamp(faded, 0.0, 1.0), color.a);\n" +
                "}");
    }
}
