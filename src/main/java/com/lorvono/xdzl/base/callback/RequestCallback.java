/*
 * Single-method callback that receives one ResponseModel.
 */
package com.lorvono.xdzl.base.callback;

import com.lorvono.xdzl.model.ResponseModel;

public interface RequestCallback {

	void data(ResponseModel response);

}
