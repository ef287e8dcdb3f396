/*
 * Wraps the live program calls. Programs, stages and resources go through the material API,
 * recording goes through thApi, and the trial goes through the manager API. Most methods build a
 * small parameter map, and their callbacks convert the returned JSON object or array into model
 * types before handing it to the caller's ResponseResult. Failures are passed on unchanged with
 * their code and message.
 */
package com.lorvono.xdzl.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.constants.ProductConstants;
import com.lorvono.xdzl.model.Product;
import com.lorvono.xdzl.model.Program;
import com.lorvono.xdzl.model.ProgramConst;
import com.lorvono.xdzl.model.Res;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.Stage;
import com.lorvono.xdzl.service.LiveService;
import com.lorvono.xdzl.utils.RequestUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class LiveServiceImpl implements LiveService {

	@Override
	public void getProgram(long forecastId, ResponseResult<Program> result) {
		// The program is looked up by its forecast id, which the type field names.
		Map<String, Object> map = new HashMap<>();
		map.put("type", "forecast_id");
		map.put("value", forecastId);

		RequestUtils.materialApi("program.get", map, new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				result.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				// Null data becomes a null Program rather than a failure.
				if (data != null) {
					result.onSuccess(Program.from((JSONObject) data));
				} else {
					result.onSuccess(null);
				}
			}
		});
	}

	@Override
	public void createProgram(Program program, ResponseResult responseResult) {
		// The program must be non-null because its own request parameters are used. The created
		// program is handed on as a Program (null when the data is not an object).
		RequestUtils.materialApi("program.create", program.toRequestParams(), new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				responseResult.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				responseResult.onSuccess(data instanceof JSONObject ? Program.from((JSONObject) data) : null);
			}
		});
	}

	@Override
	public void getStageList(long programId, ResponseResult<Stage[]> responseResult) {
		Map<String, Object> map = new HashMap<>();
		map.put("program_id", programId);

		RequestUtils.materialApi("program_x_stage.get_list_by_program", map, new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				responseResult.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				// Data is cast to JSONArray and converted as a whole by Stage.from, with no null
				// check here.
				responseResult.onSuccess(Stage.from((JSONArray) data));
			}
		});
	}

	@Override
	public void loadResList(long programId, ResponseResult<Res[]> responseResult) {
		Map<String, Object> map = new HashMap<>();
		map.put("program_id", programId);

		RequestUtils.materialApi("stage_x_res.get_list_by_program", map, new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				responseResult.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				if(data != null) {
					responseResult.onSuccess(Res.from((JSONArray) data));
				}else {
					responseResult.onSuccess(null);
				}
			}
		});
	}

	@Override
	public void createLive(String device, long programId, ResponseResult<Res> responseResult) {
		Map<String, Object> map = new HashMap<>();
		map.put("program_id", programId);
		map.put("device", device);
		// Device and program id are sent together; a returned object becomes one Res, and null
		// data stays null.
		RequestUtils.materialApi("stage_x_res.create_live", map, new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				responseResult.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					responseResult.onSuccess(Res.from((JSONObject) data));
				}else {
					responseResult.onSuccess(null);
				}
			}
		});
	}

	@Override
	public void getLiveList(long programId, ResponseResult<Res[]> result) {
		Map<String, Object> map = new HashMap<>();
		map.put("program_id", programId);
		RequestUtils.materialApi("stage_x_res.get_live_list_by_program", map, new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				result.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					// Each array element is cast to JSONObject and converted on its own, so the
					// result holds one Res per element, in order.
					result.onSuccess(((JSONArray) data).stream().map(o-> Res.from((JSONObject) o)).toArray(Res[]::new));
				}else {
					result.onSuccess(null);
				}
			}
		});
	}

	@Override
	public void startLiveRec(String code, ResponseResult result) {
		Map<String, Object> map = new HashMap<>();
		map.put("code", code);
		RequestUtils.thApi("misc.media.start_live_rec", map, result);
	}

	@Override
	public void stopLiveRec(String code, ResponseResult result) {
		Map<String, Object> map = new HashMap<>();
		map.put("code", code);
		RequestUtils.thApi("misc.media.stop_live_rec", map, result);
	}

	@Override
	public void toTrial(ResponseResult<Product> result) {
		Map<String, Object> map = new HashMap<>();
		// The product code is the enum constant's name, not a separate value.
		map.put("prod_code", ProductConstants.SANYE_PROGRAM.name());
		RequestUtils.managerApi("managersub.trial_product", map, new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				result.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				// fastjson maps the returned object straight onto Product; null data gives null.
				result.onSuccess(data!=null? ((JSONObject) data).toJavaObject(Product.class):null);
			}
		});
	}

	@Override
	public void deleteRes(long[] ids, ResponseResult result) {
		// Null or empty ids send no request. Otherwise the ids go as one JSON array string, so {3,
		// 7} becomes "[3,7]".
		if(ArrayUtils.isNotEmpty(ids)){
			Map<String, Object> map = new HashMap<>();
			map.put("ids", JSON.toJSONString(ids));
			RequestUtils.materialApi("stage_x_res.delete", map, result);
		}
	}

	@Override
	public void createRes(long programId, long stageId, ProgramConst.StageType stageType, ProgramConst.ResType resType, long resId, Map<String, Object> res, ResponseResult result) {
		// stageType and resType must be non-null because their type values are read. The whole
		// request, including the nested res map, is JSON-encoded once into the single request
		// parameter.
		Map<String, Object> request = new HashMap<>();
		request.put("programId", programId);
		request.put("stageId", stageId);
		request.put("stageType", stageType.getType());
		request.put("resType", resType.getType());
		request.put("res", res);
		request.put("resId", resId);

		Map<String, Object> map = new HashMap<>();
		map.put("request", JSON.toJSONString(request));
		RequestUtils.materialApi("stage_x_res.create", map, result);
	}

}
