package com.ralrenix.yxekt.utils;

import com.ralrenix.yxekt.beans.CardRecordsBean;
import com.ralrenix.yxekt.beans.CardsBean;
import com.ralrenix.yxekt.beans.JiFenBean;
import com.ralrenix.yxekt.beans.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers for server replies shaped as an object with "result", "msg" and "body". Each
 * returns null when the input is null or empty, lacks any of those three keys, or has an empty or
 * "null" result. Failures while reading the body are printed and swallowed rather than thrown.
 */
public class JsonUtils {

	/**
	 * 解析积分和购物车状态
	 * 
	 * @throws JSONException
	 * */
	public static JiFenBean analyScoresAndCartState(String result)
			throws JSONException {
		JiFenBean menuBean = null;
		if (null != result && !"".equals(result)) {
			JSONObject arg = null;
			// Malformed JSON text throws JSONException out to the caller instead of producing
			// null.
			arg = new JSONObject(result);
			// All three keys must be present, even though body is read only on success.
			if (arg.has("result") && arg.has("body") && arg.has("msg")) {
				if (arg.getString("result") != null
						&& !arg.getString("result").toString()
								.equals("null")
						&& !arg.getString("result").toString().equals("")) {
					menuBean = new JiFenBean();
					menuBean.setResult(arg.getString("result").toString());
					menuBean.setMsg(arg.getString("msg").toString());
					// "000" is the only result treated as success. Any other code returns a bean
					// holding just result and msg.
					if (arg.getString("result").toString().equals("000")) {
						JSONObject jsonObject;
						try {
							jsonObject = arg.getJSONObject("body");
							if (jsonObject != null) {
								if (jsonObject.has("score")
										&& jsonObject.getString("score") != null) {
									menuBean.setJifen(jsonObject.getString(
											"score").toString());
								}
								// "cartnull" equal to "1" marks the cart as not empty
								if (jsonObject.has("cartnull")
										&& jsonObject.getString("cartnull") != null
										&& jsonObject.getString("cartnull")
												.toString().equals("1")) {

									menuBean.setCartIsNull(false);
								} else {
									// Any value other than "1", or a missing key, marks the cart
									// as empty.
									menuBean.setCartIsNull(true);
								}
								if (jsonObject.has("issign")
										&& jsonObject.getString("issign") != null
										&& jsonObject.getString("issign")
												.toString().equals("1")) {

									menuBean.setSign(true);
								} else {
									// Signed only for exactly "1"; a missing key counts as not
									// signed.
									menuBean.setSign(false);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return menuBean;

	}

	/**
	 * 解析我的会员卡
	 * 
	 * @throws JSONException
	 * */
	public static ArrayList<CardsBean> analyCards(String result)
			throws JSONException {
		// Returns null for unusable input. Otherwise the list follows the rules noted where the
		// header bean is added.
		ArrayList<CardsBean> resultList = null;
		if (null != result && !"".equals(result)) {
			JSONObject arg = null;
			arg = new JSONObject(result);
			if (arg.has("result") && arg.has("body") && arg.has("msg")) {
				if (arg.getString("result") != null
						&& !arg.getString("result").toString()
								.equals("null")
						&& !arg.getString("result").toString().equals("")) {
					resultList = new ArrayList<CardsBean>();
					CardsBean headerBean = new CardsBean();
					headerBean.setResult(arg.getString("result").toString());
					headerBean.setMsg(arg.getString("msg").toString());
					// Success is the only case where body is parsed as an array of cards.
					if (arg.getString("result").toString().equals("000")) {
						JSONArray jsonArray = null;
						try {
							// If body is not an array, the exception is caught below and an empty
							// list is returned with no error recorded in it.
							jsonArray = arg.getJSONArray("body");
							if (jsonArray != null) {
								for (int i = 0; i < jsonArray.length(); i++) {
									CardsBean menuBean = null;
									JSONObject jsonObject = null;
									try {
										jsonObject = (JSONObject) jsonArray
												.get(i);
										if (jsonObject != null) {
											// A card needs an id that is not the text "null"
											// before a bean is created for it.
											if (jsonObject.has("id")
													&& jsonObject
															.getString("id") != null
													&& !jsonObject
															.getString("id")
															.equals("null")) {
												menuBean = new CardsBean();
												menuBean.setResult(arg
														.getString("result")
														.toString());
												menuBean.setMsg(arg.getString(
														"msg").toString());
												menuBean.setId(jsonObject
														.getString("id")
														.toString());
											}
											if (jsonObject.has("headicon")
													&& jsonObject
															.getString("headicon") != null) {
												menuBean.setHeadicon(jsonObject
														.getString("headicon")
														.toString());
											}
											if (jsonObject.has("realname")
													&& jsonObject
															.getString("realname") != null) {
												menuBean.setRealname(jsonObject
														.getString("realname")
														.toString());
											}
											if (jsonObject.has("card_no")
													&& jsonObject
															.getString("card_no") != null) {
												menuBean.setCard_no(jsonObject
														.getString("card_no")
														.toString());
											}
											if (jsonObject.has("stuno")
													&& jsonObject
															.getString("stuno") != null) {
												menuBean.setStuno(jsonObject
														.getString("stuno")
														.toString());
											}
											if (jsonObject.has("balance")
													&& jsonObject
															.getString("balance") != null) {
												menuBean.setBalance(jsonObject
														.getString("balance")
														.toString());
											}
											if (jsonObject.has("consume")
													&& jsonObject
															.getString("consume") != null) {
												menuBean.setConsume(jsonObject
														.getString("consume")
														.toString());
											}
											if (jsonObject.has("status")
													&& jsonObject
															.getString("status") != null) {
												menuBean.setStatus(jsonObject
														.getString("status")
														.toString());
											}
											// The text form is checked first, so an empty or
											// "null" records value is skipped quietly. A value
											// that is present but not an array throws inside the
											// try, and the card is kept without records.
											if (jsonObject.has("records") && jsonObject.getString("records") != null && !jsonObject.getString("records").equals("")&&
												    !jsonObject.getString("records").equals("null")) {
												JSONArray array = null;
												try {

													array = jsonObject
															.getJSONArray("records");

													List<CardRecordsBean> records = new ArrayList<CardRecordsBean>();
													if (array != null) {
														for (int j = 0; j < array
																.length(); j++) {
															JSONObject object = array
																	.getJSONObject(j);
															if (object != null) {
																CardRecordsBean cardRecordsBean = new CardRecordsBean();

																if (object
																		.has("merchant")
																		&& object
																				.getString("merchant") != null) {
																	cardRecordsBean
																			.setMerchant(object
																					.getString(
																							"merchant")
																					.toString());
																}
																if (object
																		.has("singleconsume")
																		&& object
																				.getString("singleconsume") != null) {
																	cardRecordsBean
																			.setSingleconsume(object
																					.getString(
																							"singleconsume")
																					.toString());
																}
																if (object
																		.has("time")
																		&& object
																				.getString("time") != null) {
																	cardRecordsBean
																			.setTime(object
																					.getString(
																							"time")
																					.toString());
																}

																records.add(cardRecordsBean);
															}
														}
													}
													// The setter runs only for a non-empty array, so an
													// empty records array leaves the bean as if records
													// were absent.
													if (records.size() > 0)
														menuBean.setCardRecordsBeans(records);

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}

										// Only entries that got a usable id reach the list, so an
										// entry whose id is missing or "null" is never added. Any
										// exception inside one entry, including an element that is
										// not an object failing the cast above, is caught per
										// entry, so the remaining cards are still parsed.
										if (menuBean != null)
											resultList.add(menuBean);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						// On a non-"000" result the list holds exactly this one bean with result
						// and msg. On "000" the header bean is dropped and each card carries
						// result and msg itself, so an empty list means success with no cards.
						resultList.add(headerBean);
					}
				}
			}
		}
		return resultList;
	}
	
	/**
	 * 解析我的会员卡详情
	 * 
	 * @throws JSONException
	 * */
	public static CardsBean analyCardsDetail(String result) throws JSONException {
		// Returns a single bean. On a non-"000" result it holds only result and msg, and a body
		// that is not an object leaves it that way too.
		CardsBean menusBean = null;
		if (null != result && !"".equals(result)) {
			JSONObject arg = null;
			arg = new JSONObject(result);
			if (arg.has("result") && arg.has("body") && arg.has("msg")) {
				if (arg.getString("result") != null
						&& !arg.getString("result").toString()
								.equals("null")
						&& !arg.getString("result").toString().equals("")) {
					menusBean = new CardsBean();
					menusBean.setResult(arg.getString("result").toString());
					menusBean.setMsg(arg.getString("msg").toString());
					if (arg.getString("result").toString().equals("000")) {
						JSONObject jsonObject = null;
						try {
							jsonObject = arg.getJSONObject("body");
							if (jsonObject != null) {
								// An id of "null" leaves the id unset, but the remaining fields
								// are still read. The list parser instead drops such an entry.
								if (jsonObject.has("id")
										&& jsonObject.getString("id") != null
										&& !jsonObject.getString("id").equals(
												"null")) {

									menusBean.setId(jsonObject.getString("id")
											.toString());
								}

								if (jsonObject.has("headicon")
										&& jsonObject.getString("headicon") != null) {

									menusBean.setHeadicon(jsonObject.getString(
											"headicon").toString());
								}
								if (jsonObject.has("realname")
										&& jsonObject.getString("realname") != null) {

									menusBean.setRealname(jsonObject.getString(
											"realname").toString());
								}
								if (jsonObject.has("card_no")
										&& jsonObject.getString("card_no") != null) {

									menusBean.setCard_no(jsonObject.getString(
											"card_no").toString());
								}
								if (jsonObject.has("stuno")
										&& jsonObject.getString("stuno") != null) {

									menusBean.setStuno(jsonObject.getString(
											"stuno").toString());
								}
								if (jsonObject.has("balance")
										&& jsonObject.getString("balance") != null) {

									menusBean.setBalance(jsonObject.getString(
											"balance").toString());
								}
								if (jsonObject.has("consume")
										&& jsonObject.getString("consume") != null) {

									menusBean.setConsume(jsonObject.getString(
											"consume").toString());
								}
								if (jsonObject.has("status")
										&& jsonObject.getString("status") != null) {

									menusBean.setStatus(jsonObject.getString(
											"status").toString());
								}
								// An empty or "null" records value is skipped. A value that is not
								// an array is caught below, and the other fields stay set.
								if (jsonObject.has("records") && jsonObject.getString("records") != null && !jsonObject.getString("records").equals("")&&
									    !jsonObject.getString("records").equals("null")) {
									JSONArray array = null;
									try {
										
										array = jsonObject
												.getJSONArray("records");

										List<CardRecordsBean> records = new ArrayList<CardRecordsBean>();
										if (array != null) {
											for (int i = 0; i < array.length(); i++) {
												JSONObject object = array
														.getJSONObject(i);
												if (object != null) {
													CardRecordsBean cardRecordsBean = new CardRecordsBean();

													if (object
															.has("merchant")
															&& object.getString("merchant") != null) {
														cardRecordsBean
																.setMerchant(object
																		.getString(
																				"merchant")
																		.toString());
													}
													if (object
															.has("singleconsume")
															&& object
																	.getString("singleconsume") != null) {
														cardRecordsBean
																.setSingleconsume(object
																		.getString(
																				"singleconsume")
																		.toString());
													}
													if (object
															.has("time")
															&& object
																	.getString("time") != null) {
														cardRecordsBean
																.setTime(object
																		.getString(
																				"time")
																		.toString());
													}
													records.add(cardRecordsBean);
												}
											}
										}
										// The setter runs only for a non-empty array, so an empty
										// records array is treated like a missing one.
										if (records.size() > 0)
											menusBean
													.setCardRecordsBeans(records);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}

		return menusBean;

	}
	/**
	 * 解析购物车列表
	 * 
	 * @throws JSONException
	 * */
	public static ArrayList<OrderBean> analyCartsList(String result) throws JSONException {
		// Each body entry becomes one OrderBean keyed by cartid, with merchant, freight and total
		// fields. Its goodslist becomes nested OrderBeans, one per goods item, and these carry no
		// result or msg.
		ArrayList<OrderBean> resultList = null;
		if (null != result && !"".equals(result)) {
			JSONObject arg = null;
			arg = new JSONObject(result);
			if (arg.has("result") && arg.has("body") && arg.has("msg")) {
				if (arg.getString("result") != null
						&& !arg.getString("result").toString()
								.equals("null")
						&& !arg.getString("result").toString().equals("")) {
					resultList = new ArrayList<OrderBean>();
					OrderBean headerBean = new OrderBean();
					headerBean.setResult(arg.getString("result").toString());
					headerBean.setMsg(arg.getString("msg").toString());
					// Success is the only case where body is parsed as an array of cart entries.
					if (arg.getString("result").toString().equals("000")) {
						JSONArray jsonArray = null;
						try {
							jsonArray = arg.getJSONArray("body");
							if (jsonArray != null) {
								for (int i = 0; i < jsonArray.length(); i++) {
									OrderBean menuBean = null;
									JSONObject jsonObject = null;
									try {
										jsonObject = (JSONObject) jsonArray
												.get(i);
										if (jsonObject != null) {
											// Unlike the card parsers, a literal "null" cartid is
											// not rejected here. Only an entry with no cartid key
											// leaves menuBean unset, and such an entry is never
											// added.
											if (jsonObject.has("cartid")
													&& jsonObject
															.getString("cartid") != null) {
												menuBean = new OrderBean();
												menuBean.setResult(arg.getString(
														"result").toString());
												menuBean.setMsg(arg.getString("msg").toString());
												menuBean.setId(jsonObject
														.getString("cartid")
														.toString());
											}
											if(jsonObject.has("merchantid")
													&& jsonObject.getString("merchantid") != null){
												menuBean.setMerchantid(jsonObject.getString("merchantid")
														.toString());
											}
											if(jsonObject.has("merchantname")
													&& jsonObject.getString("merchantname") != null){
												menuBean.setMerchantname(jsonObject.getString("merchantname")
														.toString());
											}
											if(jsonObject.has("merfreightline")
													&& jsonObject.getString("merfreightline") != null){
												menuBean.setMerfreightline(jsonObject.getString("merfreightline")
														.toString());
											}
											if (jsonObject.has("freight")
													&& jsonObject
															.getString("freight") != null) {
												menuBean.setFreight(jsonObject
														.getString("freight")
														.toString());
											}
											if (jsonObject.has("totalPrice")
													&& jsonObject
															.getString("totalPrice") != null) {
												menuBean.setTotalPrice(jsonObject
														.getString("totalPrice")
														.toString());
											}if (jsonObject.has("goodslist") && jsonObject.getString("goodslist")!= null && !jsonObject.getString("goodslist").equals("")&&
													!jsonObject.getString("goodslist").equals("null")) {
												JSONArray array = null;
												try {
													
													array = jsonObject
															.getJSONArray("goodslist");

													List<OrderBean> records = new ArrayList<OrderBean>();
													if (array != null) {
														for (int j = 0; j < array
																.length(); j++) {
															JSONObject object = array
																	.getJSONObject(j);
															if (object != null) {
																OrderBean orderBean=new OrderBean();
																if(object.has("goodsid")&&object.getString("goodsid")!=null){
																	orderBean.setGoodsid(object.getString("goodsid")
																			.toString());
																}
																if(object.has("goodsicon")&&object.getString("goodsicon")!=null){
																	orderBean.setGoodsicon(object.getString("goodsicon")
																			.toString());
																}
																if(object.has("goodsname")&&object.getString("goodsname")!=null){
																	orderBean.setGoodsName(object.getString("goodsname")
																			.toString());
																}
																if(object.has("price")&&object.getString("price")!=null){
																	orderBean.setPrice(object.getString("price")
																			.toString());
																}
																if(object.has("num")&&object.getString("num")!=null){
																	orderBean.setCount(object.getString("num").toString());
																}
																if(object.has("labelid")&&object.getString("labelid")!=null){
																	orderBean.setLabelid(object.getString("labelid")
																			.toString());
																}
																if(object.has("labelname")&&object.getString("labelname")!=null){
																	orderBean.setLabelname(object.getString("labelname")
																			.toString());
																}
																if(object.has("nature")&&object.getString("nature")!=null){
																	orderBean.setNature(object.getString("nature")
																			.toString());
																}
																else{
																	// Goods without a nature key default to the string
																	// "1". The order-list parser sets no such default
																	// and reads no labelid, nature or state.
																	orderBean.setNature("1");
																}
																if(object.has("state")&&object.getString("state")!=null){
																	orderBean.setState(object.getString("state").toString());
																}
																records.add(orderBean);
															}
														}
													}
													// As with card records, an empty goodslist leaves
													// the order list setter uncalled.
													if (records.size() > 0)
														menuBean.setOrderList(records);

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}

										if (menuBean != null)
											resultList.add(menuBean);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						resultList.add(headerBean);
					}
				}
			}
		}
		return resultList;

		
	}
	/**
	 * 解析订单列表
	 * 
	 * @throws JSONException
	 * */
	public static ArrayList<OrderBean> analyOrdersList(String result) throws JSONException {
		// Same shape and return rules as the cart list parser, keyed by orderid. Items in each
		// order's goodslist are nested OrderBeans.
		ArrayList<OrderBean> resultList = null;
		if (null != result && !"".equals(result)) {
			JSONObject arg = null;
			arg = new JSONObject(result);
			if (arg.has("result") && arg.has("body") && arg.has("msg")) {
				if (arg.getString("result") != null
						&& !arg.getString("result").toString()
								.equals("null")
						&& !arg.getString("result").toString().equals("")) {
					resultList = new ArrayList<OrderBean>();
					OrderBean headerBean = new OrderBean();
					headerBean.setResult(arg.getString("result").toString());
					headerBean.setMsg(arg.getString("msg").toString());
					if (arg.getString("result").toString().equals("000")) {
						JSONArray jsonArray = null;
						try {
							jsonArray = arg.getJSONArray("body");
							if (jsonArray != null) {
								for (int i = 0; i < jsonArray.length(); i++) {
									OrderBean menuBean = null;
									JSONObject jsonObject = null;
									try {
										jsonObject = (JSONObject) jsonArray
												.get(i);
										if (jsonObject != null) {
											// As with cartid, only the presence of orderid is
											// checked. The order's name, state, price and time are
											// read from this same entry.
											if (jsonObject.has("orderid")
													&& jsonObject
															.getString("orderid") != null) {
												menuBean = new OrderBean();
												menuBean.setResult(arg.getString(
														"result").toString());
												menuBean.setMsg(arg.getString("msg").toString());
												menuBean.setId(jsonObject
														.getString("orderid")
														.toString());
											}
											if(jsonObject.has("orderNum")
													&& jsonObject.getString("orderNum") != null){
												menuBean.setOrderNum(jsonObject.getString("orderNum")
														.toString());
											}
											if(jsonObject.has("totalCount")
													&& jsonObject.getString("totalCount") != null){
												menuBean.setTotalCount(jsonObject.getString("totalCount")
														.toString());
											}
											if(jsonObject.has("orderName")
													&& jsonObject.getString("orderName") != null){
												// The order name is stored in the merchant name
												// field, and orderstate goes to setPay below.
												// Readers of beans from this parser must look there
												// for them.
												menuBean.setMerchantname(jsonObject.getString("orderName")
														.toString());
											}
											
											if (jsonObject.has("freight")
													&& jsonObject
															.getString("freight") != null) {
												menuBean.setFreight(jsonObject
														.getString("freight")
														.toString());
											}
											if (jsonObject.has("orderstate")
													&& jsonObject
															.getString("orderstate") != null) {
												menuBean.setPay(jsonObject
														.getString("orderstate")
														.toString());
											}
											if (jsonObject.has("totalPrice")
													&& jsonObject
															.getString("totalPrice") != null) {
												menuBean.setTotalPrice(jsonObject
														.getString("totalPrice")
														.toString());
											}
											if (jsonObject.has("time")
													&& jsonObject
															.getString("time") != null) {
												menuBean.setTime(jsonObject
														.getString("time")
														.toString());
											}

											if (jsonObject.has("goodslist") && jsonObject.getString("goodslist")!= null && !jsonObject.getString("goodslist").equals("")&&
													!jsonObject.getString("goodslist").equals("null")) {
												JSONArray array = null;
												try {
													
													array = jsonObject
															.getJSONArray("goodslist");

													List<OrderBean> records = new ArrayList<OrderBean>();
													if (array != null) {
														for (int j = 0; j < array.length(); j++) {
															JSONObject object = array
																	.getJSONObject(j);
															if (object != null) {
																OrderBean orderBean=new OrderBean();
																if(object.has("goodsid")&&object.getString("goodsid")!=null){
																	orderBean.setGoodsid(object.getString("goodsid")
																			.toString());
																}
																if(object.has("goodsicon")&&object.getString("goodsicon")!=null){
																	orderBean.setGoodsicon(object.getString("goodsicon")
																			.toString());
																}
																if(object.has("goodsname")&&object.getString("goodsname")!=null){
																	orderBean.setGoodsName(object.getString("goodsname")
																			.toString());
																}
																if(object.has("price")&&object.getString("price")!=null){
																	orderBean.setPrice(object.getString("price")
																			.toString());
																}
																if(object.has("num")&&object.getString("num")!=null){
																	orderBean.setCount(object.getString("num").toString());
																}
																if(object.has("labelname")&&object.getString("labelname")!=null){
																	orderBean.setLabelname(object.getString("labelname")
																			.toString());
																}
																records.add(orderBean);
															}
														}
													}
													// The setter runs only for a non-empty array, so an
													// empty goodslist leaves the order list unset.
													if (records.size() > 0)
														menuBean.setOrderList(records);

												} catch (Exception e) {
													e.printStackTrace();
												}
											}	
										}

										if (menuBean != null)
											resultList.add(menuBean);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						resultList.add(headerBean);
					}
				}
			}
		}
		return resultList;
	
	}
}
