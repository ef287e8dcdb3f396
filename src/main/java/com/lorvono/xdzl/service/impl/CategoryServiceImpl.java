/*
 * Forwards two category queries to the tp API and hands each caller's callback straight to
 * RequestUtils, so the caller receives whatever data or failure it reports.
 */
package com.lorvono.xdzl.service.impl;

import com.lorvono.xdzl.model.NoEmptyCheck;
import com.lorvono.xdzl.model.RequestParams;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.CategoryService;
import com.lorvono.xdzl.utils.RequestUtils;

public class CategoryServiceImpl implements CategoryService {

    @Override
    public void filtrationCategoryTreeByItemAttr(String puserId, ResponseResult result) {
        // Only this call adds NoEmptyCheck as a filter on its parameters; getShopCategory sends
        // shopId unfiltered.
        RequestUtils.tpApi(
                "category.filtrationCategoryTreeByItemAttr", RequestParams.getInstance().addFilter(NoEmptyCheck.class).add("puserId", puserId),result);
    }

    @Override
    public void getShopCategory(long shopId, ResponseResult result) {
        RequestUtils.tpApi(
                "retail.category.getShopCategoryFromRedis", RequestParams.getInstance().add("shopId",shopId), result);
    }
}
