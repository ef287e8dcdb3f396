package com.lorvono.xdzl.media.filter;

/**
 * 岁月: an aged photo; colours mostly washed out, a yellowed cast and darkened corners.
 */
public class TheYearsFilter extends BaseImageFilter {
    public TheYearsFilter() {
        super("void main() {\n" +
                "    vec4 color = texture2D(uTexture, vCoord);\n" +
                "    float gray = dot(color.rgb, LUMINANCE);\n" +
                "    vec3 aged = mix(vec3(gray), color.rgb, 0.35) * vec3(1.08, 0.98, 0.76) + vec3(0.04, 0.03, 0.0);\n" +
                "    float vignette = 1.0 - 0.6 * smoothstep(0.3, 0.8, distance(vCoord, vec2(0.5)));\n" +
                "    gl_FragColor = vec4(clamp(aged * vignette, 0.0, 1.0), color.a);\n" +
                "}");
    }
}
