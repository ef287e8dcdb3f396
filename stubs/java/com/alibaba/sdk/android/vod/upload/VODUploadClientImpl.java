// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload; not served by the
// registry): the upload client. start() uploads the added files one after another on a background
// thread. For each file it reports onUploadStarted (where the caller sets the upload auth and
// address), decodes the address (Base64 JSON {Endpoint, Bucket, FileName}, as Aliyun's
// CreateUploadVideo returns it) and the auth (Base64 JSON; its VideoId, when present, is the
// result's video id), then sends the file with one HTTP PUT to Endpoint/Bucket/FileName, the auth
// in the Authorization header, writing it in chunks and reporting the progress after each one.
// It ends with onUploadSucceed (and onUploadFinished for a resumable callback) or onUploadFailed.
// All callbacks run on that background thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VODUploadClientImpl implements VODUploadClient {
    private static final int CHUNK_SIZE = 64 * 1024;

    private final Context context;
    private final List<UploadFileInfo> files = new ArrayList<>();
    private final Map<UploadFileInfo, String[]> authAndAddress = new ConcurrentHashMap<>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
        this.context = context;
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        authAndAddress.put(info, new String[]{uploadAuth, uploadAddress});
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        files.add(info);
    }

    @Override
    public synchronized void start() {
        List<UploadFileInfo> batch = new ArrayList<>(files);
        files.clear();
        new Thread(() -> {
            for (UploadFileInfo info : batch) {
                upload(info);
            }
        }, "vod-upload").start();
    }

    private void upload(UploadFileInfo info) {
        callback.onUploadStarted(info);
        String[] pair = authAndAddress.get(info);
        if (pair == null || pair[0] == null || pair[1] == null) {
            callback.onUploadFailed(info, "MissingAuth", "no upload auth and address set for " + info.getFilePath());
            return;
        }
        try {
            JSONObject auth = decode(pair[0]);
            JSONObject address = decode(pair[1]);
            String endpoint = address.getString("Endpoint").replaceAll("/+$", "");
            URL url = new URL(endpoint + "/" + address.getString("Bucket") + "/" + address.getString("FileName"));

            File file = new File(info.getFilePath());
            long total = file.length();
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Authorization", pair[0]);
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[CHUNK_SIZE];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    callback.onUploadProgress(info, sent, total);
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                InputStream err = connection.getErrorStream();
                String message = err == null ? connection.getResponseMessage() : new String(readAll(err), StandardCharsets.UTF_8);
                callback.onUploadFailed(info, String.valueOf(status), message);
                return;
            }
            connection.disconnect();
            VodUploadResult result = new VodUploadResult();
            result.setVideoid(auth.getString("VideoId"));
            callback.onUploadSucceed(info);
            if (callback instanceof ResumableVODUploadCallback) {
                ((ResumableVODUploadCallback) callback).onUploadFinished(info, result);
            }
        } catch (Exception e) {
            callback.onUploadFailed(info, e.getClass().getSimpleName(), e.getMessage());
        }
    }

    private static JSONObject decode(String base64) {
        return JSON.parseObject(new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
