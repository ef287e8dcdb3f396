package com.lorvono.xdzl.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.service.ServiceFactory;
import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import backend.Backend;

/** J16: Ql-FileUpload from a page, after the start with a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {

    private Screens screens;
    private PageHost page;
    private String session;

    @Before
    public void setUp() {
        screens = new Screens();
        page = PageHost.on(screens, PageHost.startLoggedIn(screens));
        session = com.lorvono.xdzl.model.Context.getSession();
    }

    /** Calls the upload from the page; returns what its callback got, once a payload holds the text. */
    private List<JSONObject> upload(String method, JSONArray files, String until) {
        JSONObject msg = new JSONObject().fluentPut("userId", "10001").fluentPut("session", session)
                .fluentPut("files", files.toJSONString()).fluentPut("folder", "feeds").fluentPut("tag", "album").fluentPut("ownerGid", "77");
        int before = page.callbacks().size();
        page.call("Ql-FileUpload", method, msg.toJSONString());
        screens.waitFor(() -> page.callbacks().stream().skip(before).anyMatch(s -> s.contains(until)), 20000);
        return page.callbacks().stream().skip(before).map(JSON::parseObject).collect(Collectors.toList());
    }

    private static File picture(int w, int h) throws Exception {
        File f = File.createTempFile("upl", ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private static List<JSONObject> withStatus(List<JSONObject> got, String status) {
        return got.stream().filter(o -> status.equals(o.getString("status"))).collect(Collectors.toList());
    }

    @Test
    public void uploadImageStoresEachPictureAtItsUrl() throws Exception {
        File a = picture(40, 30), b = new File(Files.createTempDirectory("upl").toFile(), a.getName());
        Files.move(picture(8, 6).toPath(), b.toPath()); // the same name, in another folder
        JSONArray files = new JSONArray();
        files.add(new JSONObject().fluentPut("url", a.getPath()).fluentPut("tag", "a"));
        files.add(new JSONObject().fluentPut("url", "file:" + b.getPath()).fluentPut("tag", "b"));
        com.lorvono.xdzl.model.Context.setSession("expired"); // the requests carry the session the page passes
        List<JSONObject> got = upload("uploadImage", files, "isEnd");

        assertTrue(withStatus(got, "2").size() >= 2);
        List<JSONObject> done = withStatus(got, "3");
        assertEquals(2, done.size());
        assertEquals("true", got.get(got.size() - 1).getString("isEnd"));
        for (JSONObject d : done) {
            File f = d.getString("tag").equals("a") ? a : b;
            try (InputStream in = new URL(d.getString("url")).openStream()) {
                assertArrayEquals(Files.readAllBytes(f.toPath()), in.readAllBytes());
            }
        }
        // the callback parameters came with the object, filled in as OSS does
        JSONObject stored = Backend.store().find("oss_objects", o -> done.get(0).getString("url").endsWith(o.getString("key")));
        JSONObject callback = stored.getJSONObject("callback");
        assertEquals("10001", callback.getString("muid"));
        assertEquals("album", callback.getString("tag"));
        assertEquals(done.get(0).getString("tag").equals("a") ? "40" : "8", callback.getString("width"));
    }

    @Test
    public void uploadVideoMakesAMaterialOfTheFile() throws Exception {
        byte[] bytes = new byte[300 * 1024];
        new Random(1).nextBytes(bytes);
        File v = File.createTempFile("upl", ".mp4");
        Files.write(v.toPath(), bytes);
        JSONArray files = new JSONArray();
        files.add(new JSONObject().fluentPut("url", "file:" + v.getPath()).fluentPut("tag", "v").fluentPut("duration", "12"));
        List<JSONObject> got = upload("uploadVideo", files, "videoId");

        assertTrue(withStatus(got, "2").size() >= 2);
        JSONObject done = withStatus(got, "3").get(0);
        assertEquals("v", done.getString("tag"));
        MaterialContent[] m = new MaterialContent[1];
        ServiceFactory.getService(MaterialService.class).get(done.getLongValue("id"), new ResponseResult<MaterialContent>() {
            @Override
            public void onSuccess(MaterialContent data) {
                m[0] = data;
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
        screens.waitFor(() -> m[0] != null, 5000);
        assertEquals(done.getString("videoId"), m[0].getEtag());
        // uid and ownerGid reach the server each in its own place (the two swaps on the way cancel)
        assertEquals(10001, m[0].getManagerUid());
        assertEquals(77, m[0].getOwnerGid());
        JSONObject sent = Backend.store().find("vod_uploads", r -> r.getString("id").equals(done.getString("videoId")));
        assertArrayEquals(bytes, (byte[]) sent.get("bytes"));
    }

    @Test
    public void aMissingFileReportsTheFailure() throws Exception {
        JSONArray files = new JSONArray();
        files.add(new JSONObject().fluentPut("url", "/no/such/picture.png").fluentPut("tag", "gone"));
        JSONObject failed = upload("uploadImage", files, "status").get(0);
        assertEquals("-1", failed.getString("status"));
        assertEquals("gone", failed.getString("tag"));

        files.getJSONObject(0).put("url", "file:/no/such/video.mp4");
        failed = upload("uploadVideo", files, "status").get(0);
        assertEquals("-1", failed.getString("status"));
        assertEquals("gone", failed.getString("tag"));
    }

    @Test
    public void aRefusedRequestReportsTheFailure() throws Exception {
        session = "expired"; // the upload credentials and the video's material are refused
        JSONArray files = new JSONArray();
        files.add(new JSONObject().fluentPut("url", picture(8, 6).getPath()).fluentPut("tag", "p"));
        JSONObject failed = upload("uploadImage", files, "status").get(0);
        assertEquals("-1", failed.getString("status"));
        assertEquals("p", failed.getString("tag"));

        failed = upload("uploadVideo", files, "status").get(0);
        assertEquals("-1", failed.getString("status"));
        assertEquals("p", failed.getString("tag"));
    }

    @Test
    public void filesOfOneTagEndTheUpload() throws Exception {
        JSONArray files = new JSONArray();
        files.add(new JSONObject().fluentPut("url", picture(8, 6).getPath()).fluentPut("tag", "same"));
        files.add(new JSONObject().fluentPut("url", picture(4, 3).getPath()).fluentPut("tag", "same"));
        List<JSONObject> got = upload("uploadImage", files, "isEnd");
        assertEquals("true", got.get(got.size() - 1).getString("isEnd"));

        upload("uploadVideo", files, "videoId");
        assertTrue(lastCallbackReleased());
    }

    /** Whether the page's newest callback was released (its last answer sent with invoke). */
    private boolean lastCallbackReleased() throws Exception {
        Field f = PageHost.class.getDeclaredField("callbacks");
        f.setAccessible(true);
        List<?> callbacks = (List<?>) f.get(page);
        return ((SimpleJSCallback) callbacks.get(callbacks.size() - 1)).isReleased();
    }
}
