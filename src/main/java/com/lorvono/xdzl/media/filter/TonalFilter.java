package com.lorvono.xdzl.media.filter;

/**
 * 色调: a cool colour tone; red is lowered and blue raised, brightness kept.
 */
public class TonalFilter extends BaseImageFilter {
    public TonalFilter() {
        super("void main() {\n" +
                "    vec4 color = texture2D(uTexture, vCoord);\n" +
                "    vec3 toned = color.rgb * vec3(0.86, 1.0, 1.18);\n" +
                "    float gray = dot(color.rgb, LUMINANCE);\n" +
                "    toned += gray - dot(toned, LUMINANCE);\n" +
                "    gl_FragColor = vec4(clamp(toned, 0.0, 1.0), color.a);\n" +
                "}");
    }
}
