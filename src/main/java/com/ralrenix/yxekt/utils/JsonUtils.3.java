package com.ralrenix.yxekt.utils;

import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.GoodsBean;
import com.ralrenix.yxekt.beans.GoodsClassTuiJianBean;
import com.ralrenix.yxekt.beans.HomeHuoDongBean;
import com.ralrenix.yxekt.beans.LabelBean;
import com.ralrenix.yxekt.beans.UserInfoBean;
import com.ralrenix.yxekt.beans.VersionBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that turn JSON response strings into bean objects.
 */
public class JsonUtils {

	// 商品详情
	public static GoodsBean analyGoodsDetail(final String result) throws JSONException {
		// Returns null for empty input or for a response lacking result, body or msg. Otherwise
		// the bean always carries result and msg, and goods fields are filled only when result is
		// "000".
		GoodsBean menusBean = null;
		if (!(result == null || "".equals(result))) {

			// Malformed JSON text throws JSONException to the caller. Failures inside the body are
			// only printed and leave the bean partly filled.
			JSONObject arg = new JSONObject(result);
			// The key body must exist even though it is only read for "000". A result of "" or the
			// text "null" counts as absent.
			if (arg.has("result") && arg.has("body") && arg.has("msg") && arg.getString("result") != null
					&& !arg.getString("result").toString().equals("null") && !arg.getString("result").toString().equals("")) {
				menusBean = new GoodsBean();
				menusBean.setResult(arg.getString("result").toString());
				menusBean.setMsg(arg.getString("msg").toString());
				if (arg.getString("result").toString().equals("000")) {
					try {
						JSONObject jsonObject = arg.getJSONObject("body");
						if (jsonObject == null)
							return menusBean;
						try {
							if (jsonObject != null && jsonObject.has("goodsid") && jsonObject.getString("goodsid") != null) {
								// When goodsid is present, the first bean is replaced by a fresh
								// one with result and msg copied again, so the later setters write
								// to this one.
								menusBean = new GoodsBean();
								menusBean.setResult(arg.getString("result").toString());
								menusBean.setMsg(arg.getString("msg").toString());
								menusBean.setId(jsonObject.getString("goodsid").toString());
							}
							if (jsonObject.has("icon") && jsonObject.getString("icon") != null) {
								menusBean.setIcon(jsonObject.getString("icon").toString());
							}
							if (jsonObject.has("goodsname") && jsonObject.getString("goodsname") != null) {
								menusBean.setName(jsonObject.getString("goodsname").toString());
							}
							if (jsonObject.has("goodslabel") && jsonObject.getString("goodslabel") != null) {
								menusBean.setLabel(jsonObject.getString("goodslabel").toString());
							}
							if (jsonObject.has("goodsprice") && jsonObject.getString("goodsprice") != null) {
								menusBean.setPrice(jsonObject.getString("goodsprice").toString());
							}
							if (jsonObject.has("describe") && jsonObject.getString("describe") != null) {
								menusBean.setDescribe(jsonObject.getString("describe").toString());
							}
							if (jsonObject.has("totalStock") && jsonObject.getString("totalStock") != null) {
								menusBean.setTotalStock(jsonObject.getString("totalStock").toString());
							}
							if (jsonObject.has("merchantid") && jsonObject.getString("merchantid") != null) {
								menusBean.setMerchantid(jsonObject.getString("merchantid").toString());
							}
							if (jsonObject.has("merchantname") && jsonObject.getString("merchantname") != null) {
								menusBean.setMerchantname(jsonObject.getString("merchantname").toString());
							}
							if (jsonObject.has("freight") && jsonObject.getString("freight") != null) {
								menusBean.setFreight(jsonObject.getString("freight").toString());
							}
							if (jsonObject.has("goodsprice") && jsonObject.getString("goodsprice") != null) {
								menusBean.setPrice(jsonObject.getString("goodsprice").toString());
							}
							if (jsonObject.has("merchanticon") && jsonObject.getString("merchanticon") != null) {
								menusBean.setMerchanticon(jsonObject.getString("merchanticon").toString());
							}
							if (jsonObject.has("state") && jsonObject.getString("state") != null) {
								menusBean.setState(jsonObject.getString("state").toString());
							}
							if (jsonObject.has("goodslabels") && jsonObject.getString("goodslabels") != null) {
								// An empty or "null" value is skipped here because getJSONArray
								// would throw on it.
								if (!jsonObject.getString("goodslabels").equals("") && !jsonObject.getString("goodslabels").equals("null")) {
									try {
										JSONArray labelJsonArray = jsonObject.getJSONArray("goodslabels");
										if (labelJsonArray != null) {
											ArrayList<LabelBean> labelList = new ArrayList<LabelBean>();
											for (int j = 0; j < labelJsonArray.length(); j++) {
												try {
													JSONObject labejsonObject = labelJsonArray.getJSONObject(j);
													if (labejsonObject != null) {
														LabelBean labelBean = null;
														// An entry without labelid leaves labelBean null.
														// The next setter then throws, the catch below
														// swallows it, and the entry is dropped.
														if (labejsonObject.has("labelid")
																&& labejsonObject.getString("labelid") != null) {
															labelBean = new LabelBean();
															labelBean.setId(labejsonObject.getString("labelid").toString());
														}
														if (labejsonObject.has("labelname")
																&& labejsonObject.getString("labelname") != null) {
															labelBean.setName(labejsonObject.getString("labelname").toString());
														}
														if (labejsonObject.has("stock")
																&& labejsonObject.getString("stock") != null) {
															labelBean.setStock(labejsonObject.getString("stock").toString());
														}
														if (labejsonObject.has("price")
																&& labejsonObject.getString("price") != null) {
															labelBean.setPrice(labejsonObject.getString("price").toString());
														}
														if (labelBean != null)
															labelList.add(labelBean);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											// The list is set only when at least one label parsed,
											// so an empty array leaves the bean's label list
											// untouched.
											if (labelList.size() > 0) {
												menusBean.setLabelList(labelList);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							// The image list is the last field read. The early return below for ""
							// or "null" would skip any field read after it.
							if (jsonObject.has("imgslist") && jsonObject.getString("imgslist") != null) {
								if (jsonObject.getString("imgslist").equals("") || jsonObject.getString("imgslist").equals("null"))
									return menusBean;
								try {
									JSONArray labelJsonArray = jsonObject.getJSONArray("imgslist");
									if (labelJsonArray != null) {
										ArrayList<String> labelList = new ArrayList<String>();
										for (int j = 0; j < labelJsonArray.length(); j++) {
											try {
												// A non-object element throws here, and only that
												// image is skipped.
												JSONObject labejsonObject = labelJsonArray.getJSONObject(j);
												if (labejsonObject != null) {
													if (labejsonObject.has("imgpath") && labejsonObject.getString("imgpath") != null)
														labelList.add(labejsonObject.getString("imgpath").toString());
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										if (labelList.size() > 0) {
											menusBean.setImgsList(labelList);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return menusBean;
	}

	// 商品列表【按分类】
	public static ArrayList<GoodsClassTuiJianBean> analyGoodsClassTuiJianBeans(final String result) throws JSONException {
		// Returns null for empty input or for a response lacking result, body or msg. For a
		// non-"000" result the list holds exactly one bean carrying result and msg. For "000" it
		// holds only parsed categories and may be empty.
		ArrayList<GoodsClassTuiJianBean> HomeMenuBeanListBeans = null;
		if (!(result == null || "".equals(result))) {

			// Malformed JSON text throws JSONException to the caller.
			JSONObject arg = new JSONObject(result);
			if (arg.has("result") && arg.has("body") && arg.has("msg") && arg.getString("result") != null
					&& !arg.getString("result").toString().equals("null") && !arg.getString("result").toString().equals("")) {
				HomeMenuBeanListBeans = new ArrayList<GoodsClassTuiJianBean>();
				GoodsClassTuiJianBean menuBean = new GoodsClassTuiJianBean();
				menuBean.setResult(arg.getString("result").toString());
				menuBean.setMsg(arg.getString("msg").toString());
				if (arg.getString("result").toString().equals("000")) {
					try {
						JSONArray jsonArray = arg.getJSONArray("body");
						if (jsonArray == null)
							return HomeMenuBeanListBeans;
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								// The cast throws for a non-object element, and the catch below
								// skips that category.
								JSONObject jsonObject = (JSONObject) jsonArray.get(i);
								GoodsClassTuiJianBean menusBean = null;
								// A category without id leaves menusBean null. A later setter then
								// throws and the category is skipped; if none throws, the null
								// check before adding drops it.
								if (jsonObject != null && jsonObject.has("id") && jsonObject.getString("id") != null) {
									menusBean = new GoodsClassTuiJianBean();
									// Every category repeats the top-level result and msg.
									menusBean.setResult(arg.getString("result").toString());
									menusBean.setMsg(arg.getString("msg").toString());
									menusBean.setId(jsonObject.getString("id").toString());
								}

								if (jsonObject.has("icon") && jsonObject.getString("icon") != null) {
									menusBean.setIcon(jsonObject.getString("icon").toString());
								}
								if (jsonObject.has("goodslist") && jsonObject.getString("goodslist") != null) {
									// This if has no braces and governs the whole try block below.
									if (!jsonObject.getString("goodslist").equals("") && !jsonObject.getString("goodslist").equals("null"))
										try {
											JSONArray listJSONArray = jsonObject.getJSONArray("goodslist");
											if (listJSONArray != null) {
												ArrayList<GoodsBean> tuiJianGoodsBeans = new ArrayList<GoodsBean>();
												for (int j = 0; j < listJSONArray.length(); j++) {
													try {
														JSONObject goodsJSONObject = listJSONArray.getJSONObject(j);
														if (goodsJSONObject != null) {
															GoodsBean goodsBean = null;
															// Goods fields are checked only against the text
															// "null", so empty strings are kept. A goods entry
															// without goodsid throws at its next setter and is
															// skipped.
															if (goodsJSONObject.has("goodsid")
																	&& !goodsJSONObject.getString("goodsid").toString().equals("null")) {
																goodsBean = new GoodsBean();
																goodsBean.setId(goodsJSONObject.getString("goodsid").toString());
															}

															if (goodsJSONObject.has("goodsname")
																	&& !goodsJSONObject.getString("goodsname").toString().equals("null")) {
																goodsBean.setName(goodsJSONObject.getString("goodsname").toString());
															}
															if (goodsJSONObject.has("goodslabel")
																	&& !goodsJSONObject.getString("goodslabel").toString()
																			.equals("null")) {
																goodsBean.setLabel(goodsJSONObject.getString("goodslabel").toString());
															}
															if (goodsJSONObject.has("goodsimg")
																	&& !goodsJSONObject.getString("goodsimg").toString()
																			.equals("null")) {
																goodsBean.setIcon(goodsJSONObject.getString("goodsimg").toString());
															}
															if (goodsBean != null)
																tuiJianGoodsBeans.add(goodsBean);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												if (tuiJianGoodsBeans.size() > 0) {
													menusBean.setGoodsBeanList(tuiJianGoodsBeans);
												}

											}
										} catch (Exception e) {
											e.printStackTrace();
										}
								}

								if (menusBean != null)
									HomeMenuBeanListBeans.add(menusBean);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// The status bean is added only for non-"000" results, so a failure code is
					// read from element 0.
					HomeMenuBeanListBeans.add(menuBean);
				}
			}
		}
		return HomeMenuBeanListBeans;
	}

	/**
	 * Returns null for empty input or for a response lacking result, body or msg. The body is
	 * required but never read.
	 */
	public static BasicBean analyBasicResult(final String result) throws Exception {
		BasicBean menuBean = null;
		if (result == null || "".equals(result))
			return menuBean;
		JSONObject arg = new JSONObject(result);
		if (arg.has("result") && arg.has("body") && arg.has("msg") && arg.getString("result") != null
				&& !arg.getString("result").toString().equals("null") && !arg.getString("result").toString().equals("")) {
			menuBean = new BasicBean();
			menuBean.setResult(arg.getString("result").toString());
			menuBean.setMsg(arg.getString("msg").toString());
		}
		return menuBean;
	}

	/**
	 * Version fields are read only when result is "000"; otherwise only result and msg are set.
	 */
	public static VersionBean analyVersionResult(final String result) throws Exception {
		VersionBean menuBean = null;
		if (result == null || "".equals(result))
			return menuBean;
		JSONObject arg = new JSONObject(result);
		if (arg.has("result") && arg.has("body") && arg.has("msg") && arg.getString("result") != null
				&& !arg.getString("result").toString().equals("null") && !arg.getString("result").toString().equals("")) {
			menuBean = new VersionBean();
			menuBean.setResult(arg.getString("result").toString());
			menuBean.setMsg(arg.getString("msg").toString());
			if (arg.getString("result").equals("000")) {
				try {
					JSONObject jsonObject = arg.getJSONObject("body");
					if (jsonObject != null)
						try {
							if (jsonObject.has("id") && jsonObject.getString("id") != null) {
								menuBean.setId(jsonObject.getString("id").toString());
							}
							if (jsonObject.has("name") && jsonObject.getString("name") != null) {
								menuBean.setName(jsonObject.getString("name").toString());
							}
							if (jsonObject.has("version") && jsonObject.getString("version") != null) {
								menuBean.setVersion(jsonObject.getString("version").toString());
							}
							if (jsonObject.has("content") && jsonObject.getString("content") != null) {
								menuBean.setContent(jsonObject.getString("content").toString());
							}
							if (jsonObject.has("path") && jsonObject.getString("path") != null) {
								menuBean.setPath(jsonObject.getString("path").toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return menuBean;
	}

	/**
	 * Returns body.img only when result is "000", body is neither "" nor "null", and img is
	 * neither "" nor "null". Every other case returns null.
	 */
	public static String analyBasicUpdateStringResult(final String result) throws Exception {
		String s = null;
		if (result == null || "".equals(result))
			return s;
		JSONObject arg = new JSONObject(result);
		if (arg.has("result") && arg.has("body") && arg.has("msg") && arg.getString("result") != null
				&& !arg.getString("result").toString().equals("null") && !arg.getString("result").toString().equals("")) {
			BasicBean menuBean = new BasicBean();
			menuBean.setResult(arg.getString("result").toString());
			menuBean.setMsg(arg.getString("msg").toString());
			if (arg.has("body") && arg.getString("body") != null && !arg.getString("body").equals("")
					&& !arg.getString("body").equals("null") && arg.getString("result").toString().equals("000")) {
				// This is not wrapped in a try, so a body that is not a JSON object throws to the
				// caller.
				JSONObject bodyjson = arg.getJSONObject("body");
				if (bodyjson != null && bodyjson.has("img") && bodyjson.getString("img") != null
						&& !bodyjson.getString("img").toString().equals("") && !bodyjson.getString("img").toString().equals("null"))
					s = bodyjson.getString("img").toString();
			}
		}
		return s;
	}

	/**
	 * Unlike the other parsers, the body is read for every result code, not only "000".
	 */
	public static UserInfoBean analyLoginResult(final String result) throws Exception {
		UserInfoBean menuBean = null;
		if (result == null || "".equals(result))
			return menuBean;
		JSONObject arg = new JSONObject(result);
		if (arg.has("result") && arg.has("body") && arg.has("msg") && arg.getString("result") != null
				&& !arg.getString("result").toString().equals("null") && !arg.getString("result").toString().equals("")) {
			menuBean = new UserInfoBean();
			menuBean.setResult(arg.getString("result").toString());
			menuBean.setMsg(arg.getString("msg").toString());
			// This is always true here, since the check above already required body.
			if (arg.has("body")) {
				try {
					// A body that is not an object is caught below. The bean then keeps only
					// result and msg, and hasAuth is never set.
					JSONObject jsonObject = arg.getJSONObject("body");
					if (jsonObject != null) {
						if (jsonObject.has("uid") && jsonObject.getString("uid") != null
								&& !jsonObject.getString("uid").toString().equals("null")) {
							menuBean.setId(jsonObject.getString("uid").toString());
						}
						if (jsonObject.has("score") && jsonObject.getString("score") != null
								&& !jsonObject.getString("score").toString().equals("null")) {
							menuBean.setScore(jsonObject.getString("score").toString());
						}
						if (jsonObject.has("icon") && jsonObject.getString("icon") != null
								&& !jsonObject.getString("icon").toString().equals("null")) {
							menuBean.setIcon(jsonObject.getString("icon").toString());
						}
						if (jsonObject.has("role") && jsonObject.getString("role") != null
								&& !jsonObject.getString("role").toString().equals("null")) {
							menuBean.setRole(jsonObject.getString("role").toString());
						}
						if (jsonObject.has("school") && jsonObject.getString("school") != null
								&& !jsonObject.getString("school").toString().equals("null")) {
							menuBean.setSchool(jsonObject.getString("school").toString());
						}
						if (jsonObject.has("nickname") && jsonObject.getString("nickname") != null
								&& !jsonObject.getString("nickname").toString().equals("null")) {
							menuBean.setNickname(jsonObject.getString("nickname").toString());
						}
						if (jsonObject.has("realname") && jsonObject.getString("realname") != null
								&& !jsonObject.getString("realname").toString().equals("null")) {
							menuBean.setRealname(jsonObject.getString("realname").toString());
						}

						if (jsonObject.has("city") && jsonObject.getString("city") != null
								&& !jsonObject.getString("city").toString().equals("null")) {
							menuBean.setCity(jsonObject.getString("city").toString());
						}
						// hasAuth defaults to false and becomes true only when auth is exactly the
						// text "1"; "true" or "01" stay false.
						menuBean.setHasAuth(false);
						if (jsonObject.has("auth") && jsonObject.getString("auth") != null
								&& !jsonObject.getString("auth").toString().equals("null")) {
							if (jsonObject.getString("auth").toString().equals("1"))
								menuBean.setHasAuth(true);
						}
						if (jsonObject.has("timeStamp") && jsonObject.getString("timeStamp") != null
								&& !jsonObject.getString("timeStamp").toString().equals("null")) {
							menuBean.setTimeStamp(jsonObject.getString("timeStamp").toString());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return menuBean;
	}

	/**
	 * Unlike the goods detail parser, the fields below are filled even when id is missing.
	 */
	public static HomeHuoDongBean analyHuoDongBean(final String result) throws Exception {
		HomeHuoDongBean menuBean = null;
		if (result == null || "".equals(result))
			return menuBean;

		JSONObject arg = new JSONObject(result);
		if (arg.has("result") && arg.has("body") && arg.has("msg") && arg.getString("result") != null
				&& !arg.getString("result").toString().equals("null") && !arg.getString("result").toString().equals("")) {
			menuBean = new HomeHuoDongBean();
			menuBean.setResult(arg.getString("result").toString());
			menuBean.setMsg(arg.getString("msg").toString());
			if (arg.getString("result").toString().equals("000")) {
				try {
					// Any failure in the body, including a non-object body, is printed. The bean
					// is returned with result, msg and whatever fields were set before the
					// failure.
					JSONObject jsonObject = arg.getJSONObject("body");
					if (jsonObject != null && jsonObject.has("id") && jsonObject.getString("id") != null) {
						menuBean.setId(jsonObject.getString("id").toString());
					}
					if (jsonObject.has("huodong_icon") && jsonObject.getString("huodong_icon") != null) {
						menuBean.setHuodong_icon(jsonObject.getString("huodong_icon").toString());
					}
					if (jsonObject.has("huodong_title") && jsonObject.getString("huodong_title") != null) {
						menuBean.setHuodong_title(jsonObject.getString("huodong_title").toString());
					}
					if (jsonObject.has("huodong_type") && jsonObject.getString("huodong_type") != null) {
						menuBean.setHuodong_type(jsonObject.getString("huodong_type").toString());
					}
					if (jsonObject.has("huodong_indate") && jsonObject.getString("huodong_indate") != null) {
						menuBean.setHuodong_indate(jsonObject.getString("huodong_indate").toString());
					}
					if (jsonObject.has("huodong_url") && jsonObject.getString("huodong_url") != null) {
						menuBean.setHuodong_url(jsonObject.getString("huodong_url").toString());
					}
					if (jsonObject.has("huodong_valid") && jsonObject.getString("huodong_valid") != null) {
						menuBean.setHuodong_valid(jsonObject.getString("huodong_valid").toString());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return menuBean;
	}

}
