/*
 * CheckFilter accepting only strings that are not null, empty or whitespace.
 */
package com.lorvono.xdzl.model;

import org.apache.commons.lang3.StringUtils;

public class NoEmptyCheck implements CheckFilter {

    @Override
    public boolean filter(String str) {
        return  StringUtils.isNotBlank(str);
    }
}
