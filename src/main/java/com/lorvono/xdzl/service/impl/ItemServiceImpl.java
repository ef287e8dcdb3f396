/*
 * Builds an item list query for one shop and sends it to the tp API. The item filters are
 * JSON-encoded into one parameter, while page and pagesize are passed separately.
 */
package com.lorvono.xdzl.service.impl;

import com.alibaba.fastjson.JSON;
import com.lorvono.xdzl.model.RequestParams;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.ItemService;
import com.lorvono.xdzl.utils.RequestUtils;

import java.util.HashMap;
import java.util.Map;

public class ItemServiceImpl implements ItemService {
    @Override
    public void getItemList(int page, int pageSize, long shopId, long categoryId, long puserId, ResponseResult result) {
        Map<String, Object> itemMap = new HashMap<>();
        itemMap.put("statusList", new int[]{1, 6});
        itemMap.put("shopId", shopId);

        // A categoryId of zero or less leaves the key out, so the list is not narrowed to a
        // category.
        if(categoryId > 0) {
            itemMap.put("categoryId", categoryId);
        }

        itemMap.put("puserId", puserId);
        itemMap.put("orderBy", "edate desc");

        RequestUtils.tpApi("item.getList",
                RequestParams.getInstance().add("item", JSON.toJSONString(itemMap)).add("page", page).add("pagesize", pageSize),
                result);
    }
}
