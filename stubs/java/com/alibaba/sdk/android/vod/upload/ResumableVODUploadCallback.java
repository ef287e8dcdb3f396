// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload; not served by the registry): the upload events plus the finished event carrying the video id.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

public abstract class ResumableVODUploadCallback extends VODUploadCallback {
    public void onUploadFinished(UploadFileInfo info, VodUploadResult result) {
    }
}
