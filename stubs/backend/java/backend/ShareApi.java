/*
 * Stand-in for the picture host http://res.shop.example/item/<name> (avatars, shop logos, covers, feed and item pictures
 * that the store's rows name; Ql-Share.share downloads one for the WeChat thumbnail). A picture is served only when some
 * stored row names it (its address, or the name alone as items do); it is drawn from the name (a PNG checkerboard in a
 * colour of the name's hash, 240 px square).
 */
package backend;

import com.alibaba.fastjson.JSON;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ShareApi {

    static final String PICTURE_HOST = "res.shop.example";

    public static void register(Backend b) {
        b.path("/item/", req -> {
            String host = String.valueOf(req.headers.get("host")).replaceAll(":\\d+$", "");
            String url = "http://" + host + req.path;
            if (!PICTURE_HOST.equals(host) || !named(url, req.path.substring("/item/".length()))) {
                throw new Backend.ApiError(404, "not found " + url);
            }
            return new Backend.Raw(200, "image/png", picture(req.path));
        });
    }

    /** Whether a stored row names the picture: its address, or its name alone (a value or in a comma list). */
    static boolean named(String url, String name) {
        if (name.isEmpty()) {
            return false;
        }
        Pattern alone = Pattern.compile("[\",]" + Pattern.quote(name) + "[\",]");
        for (String table : Backend.store().tables.keySet()) {
            String rows = JSON.toJSONString(Backend.store().table(table));
            if (rows.contains(url) || alone.matcher(rows).find()) {
                return true;
            }
        }
        return false;
    }

    static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                img.setRGB(x, y, (x / 40 + y / 40) % 2 == 0 ? rgb : ~rgb & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
