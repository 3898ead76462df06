package com.ralrenix.yxekt.utils;

import com.ralrenix.yxekt.beans.CardLoanBean;
import com.ralrenix.yxekt.beans.ClassBeans;
import com.ralrenix.yxekt.beans.GoodsBean;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.beans.UserBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 某些具体功能项目模块（如消费记录查询、网点查询，以及具体提交App数据等）中Json字符串解析转换为类、对象
 * @需要传递获取到的数据类型：Json字符串
 * 
 */
public class JsonUtils {
	/**
	 * 根据Key值解析字符串为字符串集合
	 * 
	 * @param result
	 *            接口返回结果，字符串类型
	 * @param listkey
	 *            取值Key
	 * @param valuekey
	 *            对应取值Key之下某个具体的Key（遍历集合取值）
	 * @return 解析出的List<String>集合
	 * @throws JSONException
	 */
	public static ArrayList<String> analyCitySchoolSusheList(String result,
			String listkey, String valuekey) throws JSONException {
		// 0、判空
		if (result != null && !"".equals(result) && listkey != null
				&& !"".equals(listkey) && valuekey != null
				&& !"".equals(valuekey)) {
			// 1、按Status返回码解析
			JSONObject jsonOAll = new JSONObject(result);
			// The envelope needs result, body and msg all present. A result whose text is empty or
			// "null" is treated the same as a missing one.
			if (jsonOAll.has("result") && jsonOAll.has("body")
					&& jsonOAll.has("msg") && (jsonOAll.getString("result") != null)
					&& !jsonOAll.getString("result").toString().equals("null")
					&& !jsonOAll.getString("result").toString().equals("")) {
				// Only the code "000" counts as success. Any other code falls through to a null
				// return, the same as bad input.
				if (jsonOAll.getString("result").toString().equals("000")) {// 请求接口解析成功
					try {
						JSONObject jsonObjectBody = jsonOAll
								.getJSONObject("body");
						try {
							// A body without listkey gives null, while an empty array gives an
							// empty list. Callers can therefore tell a missing list from an empty
							// one.
							if(jsonObjectBody.has(listkey) && jsonObjectBody.getString(listkey) != null){//有特定列表key
								JSONArray jsonArraybody = jsonObjectBody.getJSONArray(listkey);
								if (jsonArraybody != null) {// Json数据集合不为空
									ArrayList<String> lis = new ArrayList<String>();
									for (int i = 0; i < jsonArraybody.length(); i++) {
										JSONObject contentobject = jsonArraybody
												.getJSONObject(i);
										if (contentobject != null) {
											// Elements without valuekey are skipped, so the list
											// can be shorter than the array.
											if (contentobject.has(valuekey) && contentobject.getString(valuekey) != null
												) {// key值存在，且item不为空
												lis.add(contentobject.getString(valuekey).toString());// 按valuekey指定key值为item值
											}
										}
									}
									return lis;
								} else {// Json数据集合为空
									return null;
								}
							}else{//无特定列表key
								return null;
							}
						} catch (Exception e) {
							// Failures while reading the body are only printed. The method then
							// falls through to the null return below.
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Null means empty arguments, a bad envelope, a non-success code or a caught failure. Text
		// that is not valid JSON instead throws JSONException out of the constructor above.
		return null;
	}
	public static CardLoanBean analyLoanDetailInfo(String result) throws JSONException {
		// Empty or null input gives null. Text that is not valid JSON throws JSONException from
		// the constructor below, because that call sits outside every catch.
		if (result != null && !"".equals(result)) {
			// 1、按Status返回码解析
			JSONObject jsonOAll = new JSONObject(result);
			if (jsonOAll.has("result") && jsonOAll.has("body")
					&& jsonOAll.has("msg")
					&& (jsonOAll.getString("result") != null)
					&& !jsonOAll.getString("result").toString().equals("null")
					&& !jsonOAll.getString("result").toString().equals("")) {
				// The bean is built before the success check, so callers still get result and msg
				// when the code is not "000". In that case the body is never read.
				CardLoanBean cardLoanBean = new CardLoanBean();
				cardLoanBean.setResult(jsonOAll.getString("result").toString());
				cardLoanBean.setMsg(jsonOAll.getString("msg").toString());
				if (jsonOAll.getString("result").toString().equals("000")) {// 请求接口解析成功
					try {
						JSONArray jsonArraybody = jsonOAll.getJSONArray("body");
						if (jsonArraybody != null) {// Json数据集合不为空
							// Every element writes into the same bean, so for each field the last
							// element that carries it wins. A field missing from a later element
							// keeps the value from an earlier one.
							for (int i = 0; i < jsonArraybody.length(); i++) {
								// Each element has its own catch. An element that is not an
								// object, or whose fields fail to read, is skipped, and the loop
								// goes on with the next one.
								try {
									JSONObject contentobject = (JSONObject) jsonArraybody.get(i);
									if (contentobject != null) {
										if (contentobject.has("id")
												&& contentobject
														.getString("id") != null) {
											cardLoanBean.setId(contentobject
													.getString("id").toString());
										}
										if (contentobject.has("name")
												&& contentobject
														.getString("name") != null) {
											cardLoanBean.setName(contentobject
													.getString("name")
													.toString());
										}
										if (contentobject.has("icon")
												&& contentobject
														.getString("icon") != null) {
											cardLoanBean.setIcon(contentobject
													.getString("icon")
													.toString());
										}
										if (contentobject.has("lilv")
												&& contentobject
														.getString("lilv") != null) {
											cardLoanBean.setLilv(contentobject
													.getString("lilv")
													.toString());
										}
										if (contentobject.has("way")
												&& contentobject
														.getString("way") != null) {
											cardLoanBean.setWay(contentobject
													.getString("way")
													.toString());
										}
										if (contentobject.has("speed")
												&& contentobject
														.getString("speed") != null) {
											cardLoanBean.setSpeed(contentobject
													.getString("speed")
													.toString());
										}
										// This resets before each element, so only the last
										// element's applystate decides hasApply. Only the text "2"
										// makes it true.
										cardLoanBean.setHasApply(false);
										if (contentobject.has("applystate")
												&& contentobject
														.getString("applystate") != null && contentobject
														.getString("applystate").toString().equals("2")) {
											cardLoanBean.setHasApply(true);
										} 
										if (contentobject.has("range")
												&& contentobject
														.getString("range") != null) {
											cardLoanBean.setRange(contentobject
													.getString("range")
													.toString());
										}
										if (contentobject.has("review")
												&& contentobject
														.getString("review") != null) {
											cardLoanBean.setReview(contentobject
													.getString("review")
													.toString());
										}
										if (contentobject.has("describe")
												&& contentobject
														.getString("describe") != null) {
											cardLoanBean.setDescribe(contentobject
													.getString("describe")
													.toString());
										}
										if (contentobject.has("condition")
												&& contentobject
														.getString("condition") != null) {
											cardLoanBean
													.setCondition(contentobject
															.getString(
																	"condition")
															.toString());
										}
										// A qixianlist whose text is empty or "null" is skipped
										// instead of read as an array.
										if(contentobject.has("qixianlist") && contentobject.getString("qixianlist") != null
												&& !contentobject.getString("qixianlist").equals("") && !contentobject.getString("qixianlist").equals("null")){//有期限
											JSONArray jsonArrayqixian = contentobject.getJSONArray("qixianlist");
											if (jsonArrayqixian != null) {// Json数据集合不为空
												ArrayList<String> lis = new ArrayList<String>();
												for (int j = 0; j < jsonArrayqixian.length(); j++) {
													JSONObject jsobj = jsonArrayqixian.getJSONObject(j);
													if(jsobj != null){
														if(jsobj.has("qixian") && jsobj.getString("qixian") != null ){
															lis.add(jsobj.getString("qixian").toString());
														}
													}
												}
												// The term list is stored only when at least one
												// qixian entry was read. Otherwise the value from an
												// earlier element or the bean default stays.
												if(lis.size() > 0){
													cardLoanBean.setQixian(lis);
												}
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The bean is returned even when the body failed to parse. Callers must check its
				// result rather than rely on the other fields.
				return cardLoanBean;
			}
		}
		return null;
	}

	/**
	 * 根据Key值解析字符串为特定类型对象(UserBean)
	 * 
	 * @param result
	 *            接口返回结果，字符串类型
	 * @return 解析出的UserBean对象
	 * @throws JSONException
	 */
	public static UserBean analyUserInfo(String result) throws JSONException {
		// Empty or null input gives null, and invalid JSON throws from the constructor below. Only
		// failures inside the body are caught.
		if (result != null && !"".equals(result)) {
			// 1、按Status返回码解析
			JSONObject jsonOAll = new JSONObject(result);
			if (jsonOAll.has("result") && jsonOAll.has("body")
					&& jsonOAll.has("msg")
					&& (jsonOAll.getString("result") != null)
					&& !jsonOAll.getString("result").toString().equals("null")
					&& !jsonOAll.getString("result").toString().equals("")) {
				UserBean userbean = new UserBean();
				userbean.setResult(jsonOAll.getString("result").toString());
				userbean.setMsg(jsonOAll.getString("msg").toString());
				if (jsonOAll.getString("result").toString().equals("000")) {// 请求接口解析成功
					try {
						JSONArray jsonArraybody = jsonOAll.getJSONArray("body");
						if (jsonArraybody != null) {// Json数据集合不为空
							for (int i = 0; i < jsonArraybody.length(); i++) {
								try {
									JSONObject contentobject = (JSONObject) jsonArraybody.get(i);
									if (contentobject != null) {
										if (contentobject.has("uid")
												&& contentobject.getString("uid") != null) {
											// The uid key is stored as the bean's id.
											userbean.setId(contentobject.getString("uid")
													.toString());
										}
										if (contentobject.has("phone")
												&& contentobject.getString("phone") != null) {
											userbean.setPhone(contentobject.getString("phone")
													.toString());
										}
										if (contentobject.has("schoolname")
												&& contentobject.getString("schoolname") != null) {
											userbean.setSchoolname(contentobject.getString("schoolname")
													.toString());
										}
										if (contentobject.has("realname")
												&& contentobject.getString("realname") != null) {
											userbean.setRealname(contentobject.getString("realname")
													.toString());
										}
										if (contentobject.has("sex")
												&& contentobject.getString("sex") != null) {
											userbean.setSex(contentobject.getString("sex")
													.toString());
										}
										if (contentobject.has("role")
												&& contentobject.getString("role") != null) {
											userbean.setRole(contentobject.getString("role")
													.toString());
										}
										if (contentobject.has("nickname")
												&& contentobject.getString("nickname") != null) {
											userbean.setNickname(contentobject.getString("nickname")
													.toString());
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The bean is returned even when the body failed to parse, so callers must check
				// its result.
				return userbean;
			}
		}
		return null;
	}

	/**
	 * 根据Key值解析字符串为特定类型对象(ClassBeans)
	 * 
	 * @param result
	 *            接口返回结果，字符串类型
	 * @return 解析出的List<Bean>集合
	 * @throws JSONException
	 */
	public static ArrayList<ClassBeans> analyGoodsclassBeans(String result)
			throws JSONException {
		// Null is returned only for empty input or a bad envelope. Any envelope that passes yields
		// a list.
		if (result != null && !"".equals(result)) {
			// 1、按Status返回码解析
			JSONObject jsonOAll = new JSONObject(result);
			if (jsonOAll.has("result") && jsonOAll.has("body")
					&& jsonOAll.has("msg")
					&& (jsonOAll.getString("result") != null)
					&& !jsonOAll.getString("result").toString().equals("null")
					&& !jsonOAll.getString("result").toString().equals("")) {
				// On success every entry also carries result and msg. An empty body array gives an
				// empty list, not null.
				ArrayList<ClassBeans> goodslist = new ArrayList<ClassBeans>();
				ClassBeans cls = new ClassBeans();
				cls.setResult(jsonOAll.getString("result").toString());
				cls.setMsg(jsonOAll.getString("msg").toString());
				if (jsonOAll.getString("result").toString().equals("000")) {// 请求接口解析成功
					try {
						JSONArray jsonArraybody = jsonOAll.getJSONArray("body");
						if (jsonArraybody != null) {// Json数据集合不为空
							for (int i = 0; i < jsonArraybody.length(); i++) {
								try {
									JSONObject contentobject = (JSONObject) jsonArraybody.get(i);
									ClassBeans goods = null;
									if (contentobject != null) {
										if (contentobject.has("id") && contentobject.getString("id") != null) {
											goods = new ClassBeans();
											goods.setResult(jsonOAll.getString("result").toString());
											goods.setMsg(jsonOAll.getString("msg").toString());
											goods.setId(contentobject.getString("id").toString());
										}
										if (contentobject.has("icon") && contentobject.getString("icon") != null) {
											goods.setIcon(contentobject.getString("icon").toString());
										}
										// An element becomes an entry only when it carried an id.
										if (goods != null) {
											goodslist.add(goods);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// When the code is not "000", the list holds one entry with only result and
					// msg. Callers tell failure from success by reading the first entry's result.
					goodslist.add(cls);
				}
				return goodslist;
			}
		}
		return null;
	}
	
	/**
	 * 根据Key值解析字符串为特定类型对象(ClassBeans)
	 * 
	 * @param result
	 *            接口返回结果，字符串类型
	 * @return 解析出的List<Bean>集合
	 * @throws JSONException
	 */
	public static ArrayList<ClassBeans> analyGoodsAllClassBeans(String result)
			throws JSONException {
		if (result != null && !"".equals(result)) {
			// 1、按Status返回码解析
			JSONObject jsonOAll = new JSONObject(result);
			if (jsonOAll.has("result") && jsonOAll.has("body")
					&& jsonOAll.has("msg")
					&& (jsonOAll.getString("result") != null)
					&& !jsonOAll.getString("result").toString().equals("null")
					&& !jsonOAll.getString("result").toString().equals("")) {
				ArrayList<ClassBeans> goodslist = new ArrayList<ClassBeans>();
				ClassBeans cls = new ClassBeans();
				cls.setResult(jsonOAll.getString("result").toString());
				cls.setMsg(jsonOAll.getString("msg").toString());
				if (jsonOAll.getString("result").toString().equals("000")) {// 请求接口解析成功
					try {
						JSONArray jsonArraybody = jsonOAll.getJSONArray("body");
						if (jsonArraybody != null) {// Json数据集合不为空
							for (int i = 0; i < jsonArraybody.length(); i++) {
								try {
									JSONObject contentobject = (JSONObject) jsonArraybody.get(i);
									ClassBeans goods = null;
									if (contentobject != null) {
										if (contentobject.has("id") && contentobject.getString("id") != null) {
											goods = new ClassBeans();
											goods.setResult(jsonOAll.getString("result").toString());
											goods.setMsg(jsonOAll.getString("msg").toString());
											goods.setId(contentobject.getString("id").toString());
										}
										if (contentobject.has("icon") && contentobject.getString("icon") != null) {
											goods.setIcon(contentobject.getString("icon").toString());
										}
										if (contentobject.has("name") && contentobject.getString("name") != null) {
											goods.setName(contentobject.getString("name").toString());
										}
										if (contentobject.has("count") && contentobject.getString("count") != null) {
											goods.setCount(contentobject.getString("count").toString());
										}else{
											// A missing count is stored as "0", so callers always
											// see a count on each entry.
											goods.setCount("0");
										}
										if (goods != null) {
											goodslist.add(goods);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// When the code is not "000", the list holds one entry with only result and
					// msg. On success an empty body gives an empty list.
					goodslist.add(cls);
				}
				return goodslist;
			}
		}
		return null;
	}

	/**
	 * 根据Key值解析字符串为特定类型对象(GoodsBeans)
	 * 
	 * @param result
	 *            接口返回结果，字符串类型
	 * @return 解析出的List<Bean>集合
	 * @throws JSONException
	 */
	public static ArrayList<GoodsBean> analyGoodsBeans(String result)
			throws JSONException {
		if (result != null && !"".equals(result)) {
			// 1、按Status返回码解析
			JSONObject jsonOAll = new JSONObject(result);
			if (jsonOAll.has("result") && jsonOAll.has("body")
					&& jsonOAll.has("msg")
					&& (jsonOAll.getString("result") != null)
					&& !jsonOAll.getString("result").toString().equals("null")
					&& !jsonOAll.getString("result").toString().equals("")) {
				ArrayList<GoodsBean> goodslist = new ArrayList<GoodsBean>();
				GoodsBean goodst = new GoodsBean();
				goodst.setResult(jsonOAll.getString("result").toString());
				goodst.setMsg(jsonOAll.getString("msg").toString());
				if (jsonOAll.getString("result").toString().equals("000")) {// 请求接口解析成功
					try {
						JSONArray jsonArraybody = jsonOAll.getJSONArray("body");
						if (jsonArraybody != null) {// Json数据集合不为空
							for (int i = 0; i < jsonArraybody.length(); i++) {
								try {
									JSONObject contentobject = (JSONObject) jsonArraybody.get(i);
									GoodsBean goods = null;
									if (contentobject != null) {
										// The goods keys map onto the bean's plain names: goodsid
										// to id, goodsname to name, goodslabel to label and
										// goodsprice to price.
										if (contentobject.has("goodsid")
												&& contentobject.getString("goodsid") != null) {
											goods = new GoodsBean();
											goods.setResult(jsonOAll.getString("result").toString());
											goods.setMsg(jsonOAll.getString("msg").toString());
											goods.setId(contentobject.getString("goodsid")
													.toString());
										}
										if (contentobject.has("icon")
												&& contentobject.getString("icon") != null) {
											goods.setIcon(contentobject.getString("icon")
													.toString());
										}
										if (contentobject.has("goodsname")
												&& contentobject.getString("goodsname") != null) {
											goods.setName(contentobject.getString("goodsname")
													.toString());
										}
										if (contentobject.has("goodslabel")
												&& contentobject.getString("goodslabel") != null) {
											goods.setLabel(contentobject.getString("goodslabel")
													.toString());
										}
										if (contentobject.has("goodsprice")
												&& contentobject.getString("goodsprice") != null) {
											goods.setPrice(contentobject.getString("goodsprice")
													.toString());
										}
										// An element becomes an entry only when it carried a
										// goodsid.
										if (goods != null) {
											goodslist.add(goods);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// When the code is not "000", the list holds one entry with only result and
					// msg, so callers check the first entry's result.
					goodslist.add(goodst);
				}
				return goodslist;
			}
		}
		return null;
	}

	/**
	 * 根据Key值解析字符串为特定类型对象(OrderBean)
	 * 
	 * @param result
	 *            接口返回结果，字符串类型
	 * @return 解析出的OrderBean对象
	 * @throws JSONException
	 */
	public static OrderBean analyOrderSubmitResult(String result)
			throws JSONException {
		// Null is returned only for empty input or a bad envelope. Otherwise a bean always comes
		// back.
		if (result != null && !"".equals(result)) {
			// 1、按Status返回码解析
			JSONObject jsonOAll = new JSONObject(result);
			if (jsonOAll.has("result") && jsonOAll.has("body")
					&& jsonOAll.has("msg")
					&& (jsonOAll.getString("result") != null)
					&& !jsonOAll.getString("result").toString().equals("null")
					&& !jsonOAll.getString("result").toString().equals("")) {
				OrderBean payOrderBean = new OrderBean();
				payOrderBean.setResult(jsonOAll.getString("result").toString());
				payOrderBean.setMsg(jsonOAll.getString("msg").toString());
				if (jsonOAll.getString("result").toString().equals("000")) {// 请求接口解析成功
					try {
						// Here body is a single object, unlike the array read by the other
						// methods.
						JSONObject contentobject = jsonOAll.getJSONObject("body");
						if (contentobject != null) {// Json数据集合不为空
							try {
								if (contentobject != null) {
									if (contentobject.has("orderNum") && contentobject.getString("orderNum") != null) {
										// When orderNum is present, the bean is replaced by a new
										// one holding the same result and msg. The fields below
										// then go onto whichever bean is current.
										payOrderBean = new OrderBean();
										payOrderBean.setResult(jsonOAll.getString("result").toString());
										payOrderBean.setMsg(jsonOAll.getString("msg").toString());
										payOrderBean.setOrderNum(contentobject.getString("orderNum").toString());
									}
									if (contentobject.has("orderstate") && contentobject.getString("orderstate") != null) {
										payOrderBean.setStatus(contentobject.getString("orderstate").toString());
									}
									if (contentobject.has("totalPrice") && contentobject.getString("totalPrice") != null) {
										payOrderBean.setTotalPrice(contentobject.getString("totalPrice").toString());
									}
									if (contentobject.has("orderName") && contentobject.getString("orderName") != null) {
										payOrderBean.setMerchantname(contentobject.getString("orderName").toString());
									}
									return payOrderBean;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// This is reached when the code is not "000" or body failed to parse. The bean
				// then carries only result and msg.
				return payOrderBean;
			}
		}
		return null;
	}
}
