/*
 * Talks to the material, tp, misc and manager APIs for uploads, material lists and lookups, the
 * user's default program and code images. Several flows chain calls: getLiveFirstMaterial asks for
 * the default program and then loads it by id, or falls back to initSuite when there is none.
 * initSuite asks program.create_suite for a program and then loads material by that program's
 * forecast id. getMaterialTimeList and getMaterialList pass their query through makeParams, which
 * fills in the owner from the group or user in context unless the caller already set an owner
 * type. Most responses are converted from JSON into model types before reaching the caller.
 */
package com.lorvono.xdzl.service.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.constants.UserConst;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.Group;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.MaterialTimeItem;
import com.lorvono.xdzl.model.Program;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.ShortVideoInfo;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MaterialServiceImpl implements MaterialService {

	@Override
	public void createUploadVideo(long uid, long gid, String fileName, Double duration, long fileSize, ResponseResult requestCallback) {
		// Size and duration go through unconverted, and gid is sent as owner_gid.
		Map<String, Object> params = new HashMap<>();
		params.put("uid", uid);
		params.put("filename", fileName);
		params.put("size", fileSize);
		params.put("owner_gid", gid);
		params.put("duration", duration);
		RequestUtils.materialApi("specimen.createUploadVideo", params, requestCallback);
	}

	@Override
	public void createLivePush(Long uid, Long programId, String traceId, ResponseResult requestCallback) {
		Map<String, Object> params = new HashMap<>();
		// The program id fills gid, miA and name alike, and the trace id is sent under
		// introducation.
		params.put("appKey", "yikoutao");
		params.put("uid", uid);
		params.put("gid", programId);
		params.put("miA", programId);
		params.put("name", programId);
		params.put("introducation", traceId);
		RequestUtils.miscApi("createLivePush", params, requestCallback);
	}

	public void initSuite(ResponseResult<MaterialContent> result) {
		// No parameters are sent. The returned program's forecast id is then used as the id for
		// get, so the caller receives the fetched MaterialContent rather than the program.
		RequestUtils.materialApi("program.create_suite", null, new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				result.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					Program program = Program.from((JSONObject) data);
					if (program != null) {
						long forecastId = program.getForecastId();
						get(forecastId, new ResponseResult<MaterialContent>() {
							@Override
							public void onFailure(String code, String message) {
								result.onFailure(code, message);
							}

							@Override
							public void onSuccess(MaterialContent content) {
								result.onSuccess(content);
							}
						});
					}
				}
			}
		});
	}

	@Override
	public void getMaterialTimeList(String aggTimeType, Map map, int currentPage, int pageSize, ResponseResult<MaterialTimeItem[]> requestCallback) {
		// A null map is replaced with a new one; otherwise the caller's map is changed in place by
		// these puts and by makeParams.
		if (map == null) {
			map = new HashMap<>();
		}
		map.put("aggTimeType", aggTimeType);
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		Map<String, Object> query = makeParams(map);
		Map<String, Object> params = new HashMap<>();
		// The filled map is JSON-encoded into one query parameter.
		params.put("query", JSON.toJSONString(query));
		RequestUtils.materialApi("specimen.get_material_time_list", params, new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				requestCallback.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				if(data!=null){
					// Each array element is converted on its own into a MaterialTimeItem, in
					// order.
					requestCallback.onSuccess(((JSONArray) data).stream().map(o-> MaterialTimeItem.from((JSONObject) o)).toArray(MaterialTimeItem[]::new));
				}else {
					requestCallback.onSuccess(null);
				}
			}
		});
	}

	@Override
	public void genMpaImage(String page, String scene, ResponseResult<Bitmap> requestCallback) {
		Map<String, Object> map = new HashMap<>();
		map.put("scene", scene);
		map.put("page", page);
		// The app id sent depends on whether Context is in simple model.
		map.put("app_id", Context.isSimpleModel() ? "YOUR_SIMPLE_MODEL_WX_APP_ID" : "YOUR_WX_APP_ID"); //app_id
		RequestUtils.tpApi("mtk.weixin.shop.get_mpa_code_unlimit", map, new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				requestCallback.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					String respStr = (String) data;
					if (StringUtils.isNotBlank(respStr)) {
						// java.util.Base64 exists only from API 26 on, so older devices get a null
						// bitmap.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							Base64.Decoder decoder = Base64.getDecoder();
							// Takes the second comma-separated part of the response as Base64
							// image bytes, so the text must contain at least one comma.
							byte[] decode = decoder.decode(respStr.split(",")[1]);
							Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
							requestCallback.onSuccess(bitmap);
						} else {
							requestCallback.onSuccess(null);
						}
					}
				}
			}
		});
	}

	@Override
	public void getDefaultProgram(ResponseResult<MaterialContent> result) {
		RequestUtils.materialApi("specimen.get_user_default_live", new HashMap(), new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				result.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					result.onSuccess(MaterialContent.from((JSONObject) data));
				}else {
					result.onSuccess(null);
				}
			}
		});

	}

	@Override
	public void deleteMaterial(long materialId, ResponseResult requestCallback) {
		Map<String, Object> params = new HashMap<>();
		params.put("id", materialId);
		RequestUtils.materialApi("specimen.delete_by_id", params, requestCallback);
	}

	/**
	 * Passes no parameters and returns the manager API's raw data to the callback.
	 */
	public void getUserRecommendTags(ResponseResult requestCallback) {
		RequestUtils.managerApi("manager.get_user_recommend_tags", null, requestCallback);
	}

	@Override
	public void getDefaultMaterials(ResponseResult<List<MaterialContent>> result) {
		Map<String, Object> params = new HashMap<>();
		// These query fields are set before the tags request; industryTags is added only once the
		// tags arrive.
		params.put("currentPage", false);
		params.put("pageSize", 20);
		params.put("checkUserRel",true);
		params.put("orderBy", "edate desc");
		// The discovery query runs only after the tags arrive. Null data or blank tags give an
		// empty list; a failure is handed on.
		getUserRecommendTags(new ResponseResult() {

			@Override
			public void onFailure(String code, String message) {
				result.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				if (data == null || StringUtils.isBlank((String) data)) {
					result.onSuccess(new ArrayList<>());
				} else {
					String industryTags = (String) data;
					if (StringUtils.isNotBlank(industryTags)) {
						// The tags arrive as one comma-separated string and are sent as an array,
						// so "a,b" becomes ["a","b"].
						params.put("industryTags", industryTags.split(","));
						Map<String, Object> query = new HashMap<>();
						query.put("query", JSON.toJSONString(params));
						RequestUtils.materialApi("specimen.get_for_discovery", query, new ResponseResult() {
							@Override
							public void onFailure(String code, String message) {
								result.onFailure(code, message);
							}

							@Override
							public void onSuccess(Object data) {
								if(data != null) {
									JSONArray array = (JSONArray) data;
									// fastjson maps each element onto MaterialContent. Null data
									// gives null here, unlike the empty list returned when tags
									// are missing.
									List<MaterialContent> list = array.toJavaList(MaterialContent.class);
									result.onSuccess(list);
								}else {
									result.onSuccess(null);
								}
							}
						});
					}
				}
			}
		});
	}

	@Override
	public void getLiveFirstMaterial(ResponseResult<MaterialContent> callback) {
		getDefaultProgram(new ResponseResult<MaterialContent>() {
			@Override
			public void onFailure(String code, String message) {
				callback.onFailure(code, message);
			}

			@Override
			public void onSuccess(MaterialContent content) {
				if (content != null) {
					get(content.getId(), new ResponseResult<MaterialContent>() {
						@Override
						public void onFailure(String code, String message) {
							callback.onFailure(code, message);
						}

						@Override
						public void onSuccess(MaterialContent content) {
							callback.onSuccess(content);
						}
					});
				} else {
					// With no default program, initSuite supplies the content that is passed on.
					initSuite(new ResponseResult<MaterialContent>() {
						@Override
						public void onFailure(String code, String message) {
							callback.onFailure(code, message);
						}

						@Override
						public void onSuccess(MaterialContent materialContent) {
							callback.onSuccess(materialContent);
						}
					});
				}
			}
		});
	}

	public void getMaterialList(Map<String, Object> map, ResponseResult requestCallback) {
		Map<String, Object> query = makeParams(map);
		Map<String, Object> params = new HashMap<>();
		params.put("query", JSON.toJSONString(query));
		// The uid comes from the user model in context, which must be loaded; the owner fields
		// come from makeParams.
		params.put("uid", UserModel.loadFromContext().getUid());
		RequestUtils.materialApi("specimen.get_for_discovery", params, requestCallback);
	}

	/**
	 * Returns the map unchanged when ownerType is already set. Otherwise, a group that exists and
	 * is not of individual type becomes the owner through ownerGid, and in every other case the
	 * user owns the query through managerUid. A null map gets a new one, and a non-null map is
	 * filled in place.
	 */
	private Map<String, Object> makeParams(Map<String, Object> map) {
		if(map != null && map.get("ownerType") != null) {
			return map;
		}
		if (map == null) {
			map = new HashMap<>();
		}
		Group group = Group.loadFromContext();
		UserModel userModel = UserModel.loadFromContext();
		// No group in context and an individual group both lead to the user branch.
		if (group != null && group.getType() != UserConst.GroupType.individual.getValue()) {
			map.put("ownerType", UserConst.OwnerType.group.getValue());
			map.put("ownerGid", group.getId());
		} else {
			map.put("ownerType", UserConst.OwnerType.user.getValue());
			map.put("managerUid", userModel.getUid());
		}

		return map;
	}

	@Override
	public void get(long id, ResponseResult<MaterialContent> callback) {
		// consumer false and check_user_rel true are fixed for every lookup.
		Map<String, Object> map = new HashMap<>();
		map.put("id", id);
		map.put("consumer", false);
		map.put("check_user_rel", true);
		RequestUtils.materialApi("specimen.get_by_id", map, new ResponseResult() {
			@Override
			public void onFailure(String code, String message) {
				callback.onFailure(code, message);
			}

			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					callback.onSuccess(MaterialContent.from((JSONObject) data));
				}
			}
		});

	}

	@Override
	public void getPlayInfo(String videoId, ResponseResult<ShortVideoInfo.PlayInfo> result) {
		// A blank video id sends no request.
		if(StringUtils.isNotBlank(videoId)) {
			Map<String, Object> map = new HashMap<>();
			map.put("videoId", videoId);
			RequestUtils.materialApi("specimen.getPlayInfo", map, new ResponseResult() {
				@Override
				public void onFailure(String code, String message) {
					result.onFailure(code, message);
				}

				@Override
				public void onSuccess(Object data) {
					if (data != null) {
						ShortVideoInfo info = ShortVideoInfo.from((JSONObject) data);
						// Of the parsed info, only the best play info chosen by ShortVideoInfo is
						// handed on.
						result.onSuccess(info.getBestPlayInfo());
					}
				}
			});
		}
	}

}
