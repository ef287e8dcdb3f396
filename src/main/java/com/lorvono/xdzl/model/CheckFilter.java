package com.lorvono.xdzl.model;

/**
 *  String 类型的处理
 */
interface CheckFilter {

    /**
     * 过滤数据
     *
     * @param value 过滤的值
     */
    boolean filter(String value);

}
