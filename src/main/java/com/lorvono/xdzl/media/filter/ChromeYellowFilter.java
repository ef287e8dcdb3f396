package com.lorvono.xdzl.media.filter;

/**
 * 铬黄: a vivid chrome-yellow cast; red and green raised, blue cut, a little more contrast.
 */
public class ChromeYellowFilter extends BaseImageFilter {
    public ChromeYellowFilter() {
        super("void main() {\n" +
                "    vec4 color = texture2D(uTexture, vCoord);\n" +
                "    vec3 yellow = color.rgb * vec3(1.12, 1.06, 0.72) + vec3(0.03, 0.02, 0.0);\n" +
                "    yellow = (yellow - 0.5) * 1.1 + 0.5;\n" +
                "    gl_FragColor = vec4(clamp(yellow, 0.0, 1.0), color.a);\n" +
                "}");
    }
}
