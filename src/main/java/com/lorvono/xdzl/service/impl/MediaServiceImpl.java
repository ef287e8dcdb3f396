/*
 * Requests video upload setups and upload STS credentials from the misc API. Each caller's
 * callback is handed straight through, so it receives the raw response.
 */
package com.lorvono.xdzl.service.impl;

import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.MediaService;
import com.lorvono.xdzl.utils.RequestUtils;

import java.util.HashMap;
import java.util.Map;

public class MediaServiceImpl implements MediaService {

    @Override
    public void createUploadVideo(long uid, String fileName, int fileSize, String appKey, ResponseResult requestCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("filename", fileName);
        params.put("size", fileSize);
        params.put("appKey", appKey);
        RequestUtils.miscApi("media.createUploadVideo", params, requestCallback);
    }

	@Override
	public void createUploadStsByAccount(String account, ResponseResult callback) {
		Map<String, Object> params = new HashMap<>();
		params.put("account", account);
		RequestUtils.miscApi("media.create_upload_sts", params, callback);
	}

	@Override
	public void createUploadStsByAccount(String config, String policy, String account, ResponseResult callback) {
		Map<String, Object> params = new HashMap<>();
		params.put("account", account);
		params.put("config", config);
		params.put("policy", policy);
		RequestUtils.miscApi("media.create_upload_sts", params, callback);
	}

}
