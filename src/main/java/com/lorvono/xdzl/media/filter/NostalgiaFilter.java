/*
 * A single colour pass using the well-known sepia matrix.
 */
package com.lorvono.xdzl.media.filter;

/**
 * 怀旧: sepia, every colour mapped to a brown tone of its brightness.
 */
public class NostalgiaFilter extends BaseImageFilter {
    public NostalgiaFilter() {
        // White (1,1,1) maps to (1.351, 1.203, 0.937), clamped to (1, 1, 0.937); row sums over 1
        // brighten light tones.
        super("void main() {\n" +
                "    vec4 color = texture2D(uTexture, vCoord);\n" +
                "    vec3 c = color.rgb;\n" +
                "    vec3 sepia = vec3(dot(c, vec3(0.393, 0.769, 0.189)),\n" +
                "                      dot(c, vec3(0.349, 0.686, 0.168)),\n" +
                "                      dot(c, vec3(0.272, 0.534, 0.131)));\n" +
                "    gl_FragColor = vec4(clamp(sepia, 0.0, 1.0), color.a);\n" +
                "}");
    }
}
