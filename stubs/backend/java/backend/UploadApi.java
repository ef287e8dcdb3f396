/*
 * Stand-in for the upload services the app names: the STS issuer (th misc.media.create_upload_sts), the OSS bucket
 * "specimen" bound to https://res.example (object PUT signed with the STS key, its x-oss-callback parameters) and
 * served again at https://res.files.example/<key>, and the VOD side of material specimen.createUploadVideo (a material
 * row plus upload auth/address; the file PUT to that address). Tables: upload_sts, oss_objects, vod_uploads, and the
 * live studio's materials (LiveApi answers specimen.get_by_id from it).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Issues STS keys and VOD upload auths to the session's user and records each in a table that the
 * path handlers check later. A VOD PUT must carry the exact auth issued for its file name, and it
 * marks that upload's material normal. A bucket PUT must name an unexpired STS key, carry its
 * token and match an HMAC-SHA1 V1 signature before the object is stored, replacing any object with
 * the same key. GETs on either host serve stored objects back with their content type.
 */
public class UploadApi {

    static final String OSS_HOST = "res.example";
    static final String OSS_BUCKET = "specimen";
    static final String FILES_HOST = "res.files.example";
    static final String VOD_BUCKET = "vod-upload";
    static final long STS_TTL = 3600_000L;
    static final String MATERIAL = "lorvono.constellation.spread.material.";

    public static void register(Backend b) {
        b.method("lorvono.th.misc.media.create_upload_sts", req -> {
            JSONObject user = req.needUser();
            JSONObject sts = new JSONObject(true);
            sts.put("accessKeyId", "STS." + token());
            sts.put("accessKeySecret", token());
            sts.put("securityToken", token() + token());
            sts.put("expiration", System.currentTimeMillis() + STS_TTL);
            JSONObject row = new JSONObject(true);
            row.putAll(sts);
            row.put("uid", user.getLong("uid"));
            row.put("account", req.get("account"));
            Backend.store().insert("upload_sts", row);
            return sts;
        });
        b.method(MATERIAL + "specimen.createUploadVideo", req -> {
            long uid = req.needUser().getLongValue("uid");
            if (uid != Long.parseLong(req.need("uid"))) {
                throw new Backend.ApiError(40003, "只能为自己创建素材");
            }
            String name = req.need("filename");
            String videoId = token();
            JSONObject material = new JSONObject(true);
            material.put("name", name);
            material.put("manager_uid", uid);
            material.put("owner_gid", Long.parseLong(req.need("owner_gid")));
            material.put("owner_type", material.getLongValue("owner_gid") == 0 ? 1 : 2);
            material.put("etag", videoId);
            material.put("source", "vod");
            material.put("size", Long.parseLong(req.need("size")));
            material.put("duration", req.get("duration"));
            material.put("status", "uploading");
            material.put("cdate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            Backend.store().insert("materials", material);
            String auth = base64(new JSONObject(true).fluentPut("AccessKeyId", "STS." + token())
                    .fluentPut("SecurityToken", token()).fluentPut("VideoId", videoId)
                    .fluentPut("Expiration", System.currentTimeMillis() + STS_TTL));
            String fileName = "sv/" + videoId + "/" + name;
            Backend.store().insert("vod_uploads", new JSONObject(true).fluentPut("id", videoId).fluentPut("auth", auth)
                    .fluentPut("file_name", fileName).fluentPut("material_id", material.get("id")));
            JSONObject out = new JSONObject(true);
            out.put("requestId", UUID.randomUUID().toString());
            out.put("videoId", videoId);
            out.put("materialId", material.get("id"));
            out.put("uploadAuth", auth);
            out.put("uploadAddress", base64(new JSONObject(true).fluentPut("Endpoint", "https://" + OSS_HOST)
                    .fluentPut("Bucket", VOD_BUCKET).fluentPut("FileName", fileName)));
            return out;
        });
        b.path("/" + VOD_BUCKET + "/", UploadApi::vodPut);
        b.path("/", UploadApi::object);
    }

    /** PUT to a VOD upload address: the Authorization header must be the auth issued for that address. */
    static Object vodPut(Backend.Req req) throws Backend.ApiError {
        String fileName = req.path.substring(VOD_BUCKET.length() + 2);
        JSONObject up = Backend.store().find("vod_uploads", r -> r.getString("file_name").equals(fileName));
        if (!"PUT".equals(req.verb) || up == null || !up.getString("auth").equals(req.headers.get("authorization"))) {
            throw new Backend.ApiError(403, "上传凭证无效");
        }
        JSONObject material = Backend.store().byId("materials", up.get("material_id"));
        material.put("size", req.body.length);
        material.put("status", "normal");
        up.put("bytes", req.body);
        return new JSONObject().fluentPut("VideoId", up.getString("id"));
    }

    /** The OSS bucket (PUT/GET on res.example) and its public files host (GET on res.files.example). */
    static Object object(Backend.Req req) throws Backend.ApiError {
        String host = String.valueOf(req.headers.get("host")).replaceAll(":\\d+$", "");
        String key = req.path.substring(1);
        if (OSS_HOST.equals(host) && "PUT".equals(req.verb)) {
            return ossPut(req, key);
        }
        JSONObject o = Backend.store().find("oss_objects", r -> r.getString("key").equals(key));
        if (!"GET".equals(req.verb) || !(FILES_HOST.equals(host) || OSS_HOST.equals(host)) || o == null) {
            throw new Backend.ApiError(404, "not found " + host + req.path);
        }
        return new Backend.Raw(200, o.getString("mime_type"), (byte[]) o.get("bytes"));
    }

    /** An object PUT the way OSS checks it: STS key, token and V1 signature, then the callback parameters. */
    static Object ossPut(Backend.Req req, String key) {
        String auth = String.valueOf(req.headers.get("authorization"));
        int colon = auth.lastIndexOf(':');
        String akId = auth.startsWith("OSS ") && colon > 0 ? auth.substring(4, colon) : "";
        JSONObject sts = Backend.store().find("upload_sts", r -> r.getString("accessKeyId").equals(akId));
        // OSS also rejects a request whose Date header is too far from its own clock; here the
        // date is only signed and never compared with the current time.
        if (sts == null || sts.getLongValue("expiration") < System.currentTimeMillis()) {
            return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (!sts.getString("securityToken").equals(req.headers.get("x-oss-security-token"))) {
            return ossError(403, "InvalidSecurityToken", "The security token you provided is invalid.");
        }
        Map<String, String> ossHeaders = new TreeMap<>();
        req.headers.forEach((k, v) -> {
            if (k.startsWith("x-oss-")) {
                ossHeaders.put(k, v.trim());
            }
        });
        StringBuilder toSign = new StringBuilder("PUT\n").append(header(req, "content-md5")).append('\n')
                .append(header(req, "content-type")).append('\n').append(header(req, "date")).append('\n');
        ossHeaders.forEach((k, v) -> toSign.append(k).append(':').append(v).append('\n'));
        toSign.append('/').append(OSS_BUCKET).append('/').append(key);
        if (!auth.substring(colon + 1).equals(hmacSha1(sts.getString("accessKeySecret"), toSign.toString()))) {
            return ossError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        String etag = hex("MD5", req.body);
        JSONObject o = new JSONObject(true);
        o.put("key", key);
        o.put("bucket", OSS_BUCKET);
        o.put("size", req.body.length);
        o.put("etag", etag);
        o.put("mime_type", header(req, "content-type"));
        o.put("uid", sts.get("uid"));
        o.put("bytes", req.body);
        String callback = ossHeaders.get("x-oss-callback");
        JSONObject params = new JSONObject(true);
        // OSS posts the filled-in callback body to the callbackUrl and relays that server's reply.
        // Here the body is only split into the stored params, and the answer is always Status OK.
        if (callback != null) {
            String body = JSON.parseObject(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8))
                    .getString("callbackBody");
            java.awt.image.BufferedImage img = null;
            try {
                img = ImageIO.read(new ByteArrayInputStream(req.body));
            } catch (java.io.IOException | RuntimeException ignored) {
                // not an image: its imageInfo stays empty
            }
            // OSS takes imageInfo.format from the decoded image. Here it comes from the key's
            // extension, so a PNG stored under a .jpg key reports jpg.
            body = body.replace("${object}", key).replace("${etag}", etag).replace("${size}", "" + req.body.length)
                    .replace("${mimeType}", o.getString("mime_type"))
                    .replace("${imageInfo.height}", img == null ? "" : "" + img.getHeight())
                    .replace("${imageInfo.width}", img == null ? "" : "" + img.getWidth())
                    .replace("${imageInfo.format}", img == null ? "" : key.substring(key.lastIndexOf('.') + 1));
            for (String pair : body.split("&")) {
                int i = pair.indexOf('=');
                params.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
            }
        }
        o.put("callback", params);
        Backend.store().table("oss_objects").removeIf(r -> ((JSONObject) r).getString("key").equals(key));
        Backend.store().insert("oss_objects", o);
        return new JSONObject().fluentPut("Status", "OK");
    }

    private static Backend.Raw ossError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + token() + "</RequestId><HostId>" + OSS_HOST + "</HostId></Error>";
        return new Backend.Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String header(Backend.Req req, String name) {
        String v = req.headers.get(name);
        return v == null ? "" : v;
    }

    private static String hmacSha1(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(data)) {
                s.append(String.format("%02X", x));
            }
            return s.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(JSONObject o) {
        return Base64.getEncoder().encodeToString(o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
