/*
 * Fetches a page of feeds for the current user's store and passes on only those whose refer is
 * set. The page settings are JSON-encoded into one string parameter, and the store comes from the
 * user model in context. The raw array returned by the tp API is converted to Feeds before
 * filtering.
 */
package com.lorvono.xdzl.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorvono.xdzl.model.Feeds;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.service.FeedsService;
import com.lorvono.xdzl.utils.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedsServiceImpl implements FeedsService {
    @Override
    public void getFactoryFeedsList(int page, int pageSize, ResponseResult<Feeds[]> result) {
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("currentPage", page);
        pageMap.put("pageSize", pageSize);
        // Higher sort values come first, and newer edate breaks ties between equal sorts.
        pageMap.put("orderBy", "sort desc,edate desc"); // 排序

        // A user model must already be loaded in context to supply the store uid.
        UserModel userModel = UserModel.loadFromContext();
        long uid = userModel.getUid();

        Map<String, Object> serviceParams = new HashMap<>();
        serviceParams.put("page", JSON.toJSONString(pageMap));
        serviceParams.put("storeUid", uid);
        // The type and attribute lists are sent as JSON array strings, not as Java arrays.
        serviceParams.put("feedsTypes", JSON.toJSONString(new int[]{1, 13, 16}));
        serviceParams.put("mustValid", true);

        serviceParams.put("providerFeedsTypes", JSON.toJSONString(new int[]{1, 13, 16}));
        serviceParams.put("excludeProviderAttributes", JSON.toJSONString(new int[]{2}));
        serviceParams.put("excludeAttributes", JSON.toJSONString(new int[]{2}));
        RequestUtils.tpApi("mtk.feeds.queryFeedsForStore", serviceParams, new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				result.onFailure(code,message);
			}

			@Override
			public void onSuccess(Object data) {
				if(data != null) {
					Feeds[] feedsArray = Feeds.from((JSONArray) data);
					List<Feeds> referredFeeds = new ArrayList<>();
					// Keeps only feeds whose refer is non-null; for example, five feeds with two
					// refers unset give an array of three.
					for(int i = 0; i < feedsArray.length; i++){
						if(feedsArray[i].getRefer() != null){
							referredFeeds.add(feedsArray[i]);
						}
					}
					result.onSuccess(referredFeeds.toArray(new Feeds[0]));
				}else {
					// Null data is passed on as null, not as an empty array.
					result.onSuccess(null);
				}
			}
		});

    }
}
