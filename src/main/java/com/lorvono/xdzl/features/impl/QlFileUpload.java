/*
 * Uploads local files chosen in a Weex page through UploaderUtils, images to object storage and
 * videos to the video-upload service, and streams each file's state back over one JSCallback. Both
 * methods first store the given session, parse the files JSON into a map keyed by each file's tag
 * and record the number of distinct files. Every event carries the file's tag and a status: "2"
 * for progress, "3" for a finished file and "-1" for a failure. A per-call uploadInfo map counts
 * finished files, so the last success releases the callback while earlier ones keep it alive.
 */
package com.lorvono.xdzl.features.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.lorvono.xdzl.model.MediaFile;
import com.lorvono.xdzl.utils.SessionManager;
import com.lorvono.xdzl.utils.UploaderUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class QlFileUpload extends WXModule {

    @JSMethod(uiThread = false)
    public void uploadImage(JSONObject message, JSCallback callback) {
        String userId = message.getString("userId");
        String session = message.getString("session");
        String files = message.getString("files");
        String folder = message.getString("folder");
        String tag = message.getString("tag");
        String ownerGid = message.getString("ownerGid");

        SessionManager.setSession(session);
        Map<String, Object> uploadInfo = new HashMap<>();
        // files is a JSON array string of objects, each holding a url and a tag; for example, one
        // object with url /a.jpg and tag t1 yields one entry, t1 mapped to /a.jpg.
        List<Map<String, Object>> fileList = (List<Map<String, Object>>) JSON.parse(files);
        // index counts completed uploads and starts at zero; the success handler compares it with
        // count.
        uploadInfo.put("index", 0);
        Map<String, File> fileMap = new HashMap<>();
        for (int i = 0; i < fileList.size(); i++) {
            Map<String, Object> fileObj = fileList.get(i);
            String filePath = (String) fileObj.get("url");
            // Each url is used as the path unchanged, unlike the video branch, which removes file:
            // prefixes.
            fileMap.put((String) fileObj.get("tag"), new File(filePath));
        }
        uploadInfo.put("count", fileMap.size()); // one per upload, so a duplicate tag counts once
        // Concatenation turns a missing userId into the text "null" rather than a null argument.
        UploaderUtils.imageUpload("" + userId, folder, ownerGid, tag, fileMap,  mWXSDKInstance.getContext(), new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Map<String, Object> result = new HashMap<>();
                // The tag is read back from the request's callback parameters, which is how each
                // event is matched to its file.
                result.put("tag", request.getCallbackParam().get("tag"));
                result.put("totalSize", totalSize);
                result.put("uploadedSize", currentSize);
                result.put("status", "2");
                // Progress keeps the callback alive, so any number of progress events may come
                // before the final one.
                callback.invokeAndKeepAlive(result);
            }
        }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public synchronized void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                Map<String, Object> result = new HashMap<>();
                result.put("tag", putObjectRequest.getCallbackParam().get("tag"));
                result.put("url", "https://res.files.example/" + putObjectRequest.getObjectKey());
                result.put("status", "3");
                // Every success but the last keeps the JS callback alive. The last one sends isEnd
                // and releases it; e.g. with 3 files, the third success ends it. Uploads end on
                // OSS's threads, one count at a time.
                int count = (int) uploadInfo.get("count");
                int index = (int) uploadInfo.get("index");
                index += 1;
                uploadInfo.put("index", index);
                if (index == count) {
                    result.put("isEnd", "true");
                    callback.invoke(result);
                } else {
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                Map<String, Object> result = new HashMap<>();
                result.put("tag", putObjectRequest.getCallbackParam().get("tag"));
                result.put("errormessage", (clientException != null ? clientException : serviceException).getMessage()); // a refusal by the server comes as serviceException alone
                result.put("status", "-1");
                // A failure uses invoke, not invokeAndKeepAlive, so it releases the callback.
                callback.invoke(result);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void uploadVideo(JSONObject message, JSCallback callback) {
        String userId = message.getString("userId");
        String session = message.getString("session");
        String files = message.getString("files");
        SessionManager.setSession(session);
        String ownerGid = message.getString("ownerGid");
        Map<String, Object> uploadInfo = new HashMap<>();
        List<Map<String, Object>> fileJSON = (List<Map<String, Object>>) JSON.parse(files);
        uploadInfo.put("index", 0);
        Map<String, MediaFile> fileMap = new HashMap<>();
        for (int i = 0; i < fileJSON.size(); i++) {
            Map<String, Object> fileObj = fileJSON.get(i);
            String filePath = (String) fileObj.get("url");
            String fileTag = (String) fileObj.get("tag");
            Double duration = null;
            // StringUtils.isNumeric accepts digits only: a duration of 12 becomes 12.0, while 12.5
            // or -3 leaves it null.
            if(fileObj.get("duration")!=null && StringUtils.isNumeric(fileObj.get("duration").toString())){
                duration = Double.valueOf(fileObj.get("duration").toString());
            }
            if (filePath != null && filePath.startsWith("file:")) {
                filePath = filePath.replaceAll("file:", "");
            }
            // The duration is attached even when null, that is, when it was missing or not a whole
            // number.
            MediaFile mediaFile = new MediaFile(filePath);
            mediaFile.setDuration(duration);
            fileMap.put(fileTag, mediaFile);
        }
        uploadInfo.put("count", fileMap.size()); // one per upload, so a duplicate tag counts once

        UploaderUtils.uploadVideoByToken(userId, ownerGid, fileMap, mWXSDKInstance.getContext(), new ResumableVODUploadCallback() {
            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                // A failure reports the service's message text with status -1 and ends the
                // callback, as on the image path.
                Map<String, Object> result = new HashMap<>();
                result.put("errormessage", message);
                result.put("status", "-1");
                // The tag comes back as the user data attached to the upload's video info.
                result.put("tag", info.getVodInfo().getUserData());
                callback.invoke(result);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // Video progress events mirror the image ones: tag, sizes and status "2", keeping
                // the callback open.
                Map<String, Object> result = new HashMap<>();
                result.put("totalSize", totalSize);
                result.put("uploadedSize", uploadedSize);
                result.put("status", "2");
                result.put("tag", info.getVodInfo().getUserData());
                callback.invokeAndKeepAlive(result);
            }

            @Override
            public synchronized void onUploadFinished(UploadFileInfo info, VodUploadResult vodUploadResult) {
                Map<String, Object> result = new HashMap<>();
                String videoId = vodUploadResult.getVideoid();
                // The returned video id must take the form number:id; for example, 42:abc gives id
                // 42 and videoId abc.
                String[] idParts = videoId.split(":");

                result.put("id", Long.valueOf(idParts[0]));
                result.put("videoId", idParts[1]);
                result.put("status", "3");
                result.put("tag", info.getVodInfo().getUserData());

                // Same counting as for images, but the final result carries no isEnd flag. Each
                // file ends on its own client's thread, one count at a time.
                int count = (int) uploadInfo.get("count");
                int index = (int) uploadInfo.get("index");
                index += 1;
                uploadInfo.put("index", index);
                if (index == count) {
                    callback.invoke(result);
                } else {
                    callback.invokeAndKeepAlive(result);
                }
            }

        });
    }


}
