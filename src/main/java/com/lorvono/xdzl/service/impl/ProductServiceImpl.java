/*
 * Looks up a product by its code through the basic API and maps the returned JSON object onto
 * Product with fastjson before handing it to the caller.
 */
package com.lorvono.xdzl.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.model.Product;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.ProductService;
import com.lorvono.xdzl.utils.RequestUtils;

import java.util.HashMap;
import java.util.Map;

public class ProductServiceImpl implements ProductService {

    @Override
    public void get(String code, ResponseResult<Product> responseResult) {
        Map<String, Object> map = new HashMap<>();
        // The type field tells the lookup that value holds a product code.
        map.put("type", "product_code");
        map.put("value", code);
        RequestUtils.basicApi("product.get", map, new ResponseResult() {

            @Override
            public void onFailure(String code, String message) {
                responseResult.onFailure(code, message);
            }

            @Override
            public void onSuccess(Object o) {
                // Null data gives a null product; failures pass through with their code and
                // message.
                if (o != null) {
                    Product product = ((JSONObject) o).toJavaObject(Product.class);
                    responseResult.onSuccess(product);
                }else {
                    responseResult.onSuccess(null);
                }
            }
        });
    }

}
