/*
 * Uploads local files to Alibaba Cloud: images go to OSS under temporary STS credentials fetched
 * from MediaService, and videos go to VOD with a per-file upload token fetched from
 * MaterialService. Both paths are asynchronous: a service call first returns credentials in a
 * callback, then one upload per map entry starts inside that callback, and results reach the
 * caller's callbacks one file at a time. The map key of each file travels with it, as the OSS
 * callback tag or as the VOD user data, so callers can match each result to its file.
 */
package com.lorvono.xdzl.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.lorvono.xdzl.model.MediaFile;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.UploadStsModel;
import com.lorvono.xdzl.model.VodAccessToken;
import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.service.MediaService;
import com.lorvono.xdzl.service.ServiceFactory;

import io.dcloud.common.util.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UploaderUtils {

    /**
     * Log tag, using the full class name rather than the simple name.
     */
    private static final String TAG = UploaderUtils.class.getName();

    /**
     * 上传到oss
     *
     * @param folder             自定义的目录
     * @param ownerGid           所属群组gid
     * @param tag                上传后附带的标签
     * @param fileMap            文件hash表
     * @param processCallback    上传进度
     * @param completeCallback   上传结果
     */
    public static void imageUpload(String muid, String folder, String ownerGid, String tag,
                                   Map<String, File> fileMap, Context context,
                                   OSSProgressCallback<PutObjectRequest> processCallback,
                                   OSSCompletedCallback<PutObjectRequest, PutObjectResult> completeCallback) {
        // One STS request covers the whole map; files are only touched once its answer arrives on
        // the callback, so this method returns before any upload starts.
        MediaService mediaService = ServiceFactory.getService(MediaService.class);
        mediaService.createUploadStsByAccount("", "Oss", muid, new ResponseResult() {
            @Override
            public void onSuccess(Object o) {
                // The response is cast to JSONObject; a response of another type throws here,
                // inside the callback, and then no file is uploaded or reported.
                UploadStsModel uploadStsModel = ((JSONObject) o).toJavaObject(UploadStsModel.class);
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(uploadStsModel.getAccessKeyId(),
                        uploadStsModel.getAccessKeySecret(), uploadStsModel.getSecurityToken());
                // One client with these credentials serves every file in this batch.
                OSS oss = new OSSClient(context, "https://res.example", credentialProvider);
                for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                    File file = entry.getValue();// 文件对象
                    String fileName = file.getName(); // 文件原始名
                    // For "clip.final.jpg" lastIndexOf finds the last dot, giving "jpg"; with no
                    // dot it returns -1, so the whole name, e.g. "photo", becomes the suffix.
                    String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);// 文件后缀
                    // The key depends on the local path, so two files with the same name from
                    // different folders get different object keys.
                    String md5FileName = Md5Utils.md5(file.getPath());
                    String bucket = "specimen";
                    // A blank or null folder falls back to the "specimen" directory inside the
                    // same bucket.
                    String dir = (StringUtils.isBlank(folder) ? "specimen" : folder);
                    String path = file.getPath();
                    // With a blank folder, "/sdcard/a.jpg" gives the key "specimen/" +
                    // md5("/sdcard/a.jpg") + ".jpg". The "file:" text is removed from the local
                    // path, so "file:/sdcard/a.jpg" becomes "/sdcard/a.jpg".
                    PutObjectRequest put = new PutObjectRequest(bucket, dir + "/" + md5FileName + "." + suffix, path.replace("file:", ""));
                    Map<String, String> callbackParams = new HashMap<>();
                    // The map key is sent as the tag so the completion callback can read it back
                    // from the request's callback params and tell which file finished.
                    callbackParams.put("tag", entry.getKey());
                    // After storing the object, OSS posts callbackBody to this URL, and the reply
                    // of that server is what the client receives as the upload result.
                    callbackParams.put("callbackUrl", "http://api.example:8080/constellation/aliyun/oss/callback");
                    Map<String, String> subParams = new HashMap<>();
                    // The ${...} values are OSS callback variables that the OSS server fills in,
                    // such as the object key, size and image height, so they are sent as literal
                    // text.
                    subParams.put("filename", "${object}");
                    subParams.put("etag", "${etag}");
                    subParams.put("size", "${size}");
                    subParams.put("mimeType", "${mimeType}");
                    subParams.put("height", "${imageInfo.height}");
                    subParams.put("width", "${imageInfo.width}");
                    subParams.put("format", "${imageInfo.format}");
                    // The local file name and muid are known on the client and sent as plain
                    // values.
                    subParams.put("originalFilename", fileName);
                    subParams.put("originalEtag", "");
                    subParams.put("muid", muid);
                    subParams.put("biz", "2");
                    subParams.put("editEtag", "");
                    subParams.put("host", "http://" + bucket + ".oss-cn-hangzhou.aliyuncs.com");
                    // With a single argument isNoneBlank behaves like isNotBlank, so a null or
                    // blank tag becomes an empty value.
                    subParams.put("tag", StringUtils.isNoneBlank(tag) ? tag : "");
                    subParams.put("bucket", bucket);
                    // dir carries the folder argument as given, not the "specimen" default used in
                    // the object key.
                    subParams.put("dir", folder);
                    subParams.put("ownerGid", StringUtils.isBlank(ownerGid) ? "" : ownerGid);
                    // The body is the key=value&... text built by convertParamToLink; values are
                    // not URL-encoded.
                    callbackParams.put("callbackBody", convertParamToLink(subParams));
                    put.setCallbackParam(callbackParams);
                    // Both callbacks are shared by every request in the loop, so they must tell
                    // files apart through the request passed to them.
                    put.setProgressCallback(processCallback);
                    // Returns at once; completion order follows the network, not the map order.
                    oss.asyncPutObject(put, completeCallback);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                System.out.println(message);
                // No credentials: every file fails, each reported under its tag.
                for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                    // The request only carries the same tag the success path would carry, with an
                    // empty object key, so failure handling can find the file the same way.
                    PutObjectRequest put = new PutObjectRequest("specimen", "", entry.getValue().getPath());
                    put.setCallbackParam(Collections.singletonMap("tag", entry.getKey()));
                    // Called synchronously for each file, with no service exception.
                    completeCallback.onFailure(put, new ClientException(message), null);
                }
            }
        });
    }

    /**
     * Joins entries as key=value pairs separated by &, in HashMap iteration order; e.g. {tag=a,
     * biz=2} gives "tag=a&biz=2" or "biz=2&tag=a". An empty map gives an empty string.
     */
    private static String convertParamToLink(Map<String, String> params) {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        List<String> links = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            links.add(entry.getKey() + "=" + entry.getValue());
        }
        return StringUtils.join(links, "&");
    }

    /**
     * 上传到vod
     *
     * @param context     上下文
     * @param callback    回调
     */
    public static void uploadVideoByToken(String uidStr, String ownerGidStr, Map<String, MediaFile> fileMap, Context context, ResumableVODUploadCallback callback) {

        // A blank id becomes 0; a non-numeric one throws NumberFormatException before any request
        // is made.
        Long uid = StringUtils.isBlank(uidStr) ? 0 : Long.valueOf(uidStr);
        Long ownerGid = StringUtils.isBlank(ownerGidStr) ? 0 : Long.valueOf(ownerGidStr);
        MaterialService materialService = ServiceFactory.getService(MaterialService.class);


        // Each file gets its own createUploadVideo request and, on success, its own VOD client, so
        // uploads run independently and may finish in any order.
        for (Map.Entry<String, MediaFile> e : fileMap.entrySet()) {
            MediaFile file = e.getValue();
            materialService.createUploadVideo(uid, ownerGid, file.getName(), file.getDuration(), file.length(), new ResponseResult() {
                @Override
                public void onSuccess(Object o) {
                    // The response is read as a JSONObject holding the upload auth, upload
                    // address, video id and material id for this one file.
                    VodAccessToken vodAccessToken = ((JSONObject) o).toJavaObject(VodAccessToken.class);
                    if (vodAccessToken == null) {
                        Log.e(TAG, "vod access token is null");
                        return;
                    }

                    Log.d(TAG, "requestid=" + vodAccessToken.getRequestId() + ",videoId=" + vodAccessToken.getVideoId());
                    // Declared final so the callback below can use it in onUploadStarted.
                    final VODUploadClient client = new VODUploadClientImpl(context);
                    client.init(new VODUploadCallback() {
                        @Override
                        public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                            Log.d(TAG, "createUploadVideo...videoId=" + vodAccessToken.getVideoId());
                            VodInfo vodInfo = uploadFileInfo.getVodInfo();
                            // The map key is set as user data before each forward, so the caller
                            // can match every event to its file.
                            vodInfo.setUserData(e.getKey());
                            VodUploadResult vodUploadResult = new VodUploadResult();
                            // The reported id joins material id and video id with a colon, e.g.
                            // material 12 and video "v9" give "12:v9".
                            vodUploadResult.setVideoid(vodAccessToken.getMaterialId() + ":" + vodAccessToken.getVideoId());
                            callback.onUploadFinished(uploadFileInfo, vodUploadResult);
                        }

                        @Override
                        public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                            Log.d(TAG, "onUploadFailed...[" + code + "]" + message);
                            VodInfo vodInfo = uploadFileInfo.getVodInfo();
                            vodInfo.setUserData(e.getKey());
                            callback.onUploadFailed(uploadFileInfo, code, message);
                        }

                        @Override
                        public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                            Log.d(TAG, "onUploadProgress...uploadedSize/totalSize=" + uploadedSize + "/" + totalSize);
                            VodInfo vodInfo = uploadFileInfo.getVodInfo();
                            vodInfo.setUserData(e.getKey());
                            callback.onUploadProgress(uploadFileInfo, uploadedSize, totalSize);
                        }

                        // Token expiry and retry events are forwarded unchanged and carry no file
                        // key.
                        @Override
                        public void onUploadTokenExpired() {
                            callback.onUploadTokenExpired();
                        }

                        @Override
                        public void onUploadRetry(String code, String message) {
                            callback.onUploadRetry(code, message);
                        }

                        @Override
                        public void onUploadRetryResume() {
                            callback.onUploadRetryResume();
                        }

                        @Override
                        public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                            Log.d(TAG, "onUploadStarted...requestid=" + vodAccessToken.getRequestId() + ",videoId=" + vodAccessToken.getVideoId());
                            // The upload auth and address from this file's token are given to the
                            // client only when the file starts uploading.
                            client.setUploadAuthAndAddress(uploadFileInfo,
                                    vodAccessToken.getUploadAuth(), vodAccessToken.getUploadAddress());
                        }
                    });
                    VodInfo vodInfo = new VodInfo();
                    vodInfo.setTitle(file.getName());
                    vodInfo.setFileName(file.getName());
                    // The file size is passed as text, built by string concatenation.
                    vodInfo.setFileSize("" + file.length());
                    // The "file:" text is removed so the client gets a plain path; the file must
                    // be added before start() is called.
                    client.addFile(file.getPath().replace("file:", ""), vodInfo);
                    client.start();
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    Log.e(TAG, "createUploadVideo error:[" + errorCode + "]" + errorMsg);
                    // A synthetic UploadFileInfo lets a failed token request reach the caller
                    // through the same onUploadFailed path, with the map key as user data.
                    UploadFileInfo uploadFileInfo = new UploadFileInfo();
                    uploadFileInfo.setFilePath(file.getPath());
                    uploadFileInfo.setVodInfo(new VodInfo());
                    uploadFileInfo.getVodInfo().setUserData(e.getKey());
                    callback.onUploadFailed(uploadFileInfo, errorCode, errorMsg);
                }
            });

        }

    }

    /**
     * 视频回调数据
     */
    static class UploadVideoUserData {
        /**
         * The getters below return each nested object as JSON text rather than the object, and
         * null when it is unset.
         */
        private Extend Extend;
        private MessageCallback MessageCallback;

        public String getMessageCallback() {
            return MessageCallback == null ? null : JSON.toJSONString(MessageCallback);
        }

        public void setMessageCallback(UploadVideoUserData.MessageCallback messageCallback) {
            MessageCallback = messageCallback;
        }

        public String getExtend() {
            return Extend == null ? null : JSON.toJSONString(Extend);
        }

        public void setExtend(UploadVideoUserData.Extend extend) {
            Extend = extend;
        }

        /**
         * Holds the Extend part: uploader id, file name, duration and owner group id, as plain
         * bean properties.
         */
        static class Extend {
            private Long uid;
            private String fileName;
            private Double duration;
            private Long ownerGid;

            public Long getUid() {
                return uid;
            }

            public void setUid(Long uid) {
                this.uid = uid;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public Double getDuration() {
                return duration;
            }

            public void setDuration(Double duration) {
                this.duration = duration;
            }

            public Long getOwnerGid() {
                return ownerGid;
            }

            public void setOwnerGid(Long ownerGid) {
                this.ownerGid = ownerGid;
            }
        }

        /**
         * Holds the MessageCallback part: callback type and URL, read back through plain getters.
         */
        static class MessageCallback {
            private String CallbackType;
            private String CallbackURL;

            public String getCallbackType() {
                return CallbackType;
            }

            public void setCallbackType(String callbackType) {
                CallbackType = callbackType;
            }

            public String getCallbackURL() {
                return CallbackURL;
            }

            public void setCallbackURL(String callbackURL) {
                CallbackURL = callbackURL;
            }
        }
    }


}
