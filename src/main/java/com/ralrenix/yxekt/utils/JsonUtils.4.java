package com.ralrenix.yxekt.utils;
import com.ralrenix.yxekt.beans.HomeHuoDongBean;
import com.ralrenix.yxekt.beans.LinliBean;
import com.ralrenix.yxekt.beans.MyAddress;
import com.ralrenix.yxekt.beans.UserMsgBean;
import com.ralrenix.yxekt.constant.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers for server replies that are an object with "result", "msg" and "body". The body is read
 * only when result is "000". Each method returns null for null or empty input, for a reply missing
 * any of the three keys, and for a result of "" or "null". Each throws JSONException when the text
 * is not a JSON object.
 */
public class JsonUtils {
	// 获取活动列表
		public static ArrayList<HomeHuoDongBean> analyHuoDongs(String jsonStr)throws JSONException {
			ArrayList<HomeHuoDongBean> HomeMenuBeanListBeans = null;
			if (jsonStr == null || "".equals(jsonStr)) {
			} else {
				JSONObject json = new JSONObject(jsonStr);
				if (json.has("result") && json.has("body") && json.has("msg")
						&& json.getString("result") != null
						&& !json.getString("result").toString().equals("null")&& !json.getString("result").toString().equals("")) {

					HomeMenuBeanListBeans = new ArrayList<HomeHuoDongBean>();
					
					HomeHuoDongBean menuBean = new HomeHuoDongBean();
					menuBean.setResult(json.getString("result").toString());
					menuBean.setMsg(json.getString("msg").toString());
					
					if (json.getString("result").toString().equals("000")) {
						try {
							// If "body" is not an array, the outer catch returns the list empty,
							// with no status bean. This looks the same as a "000" reply with an
							// empty body.
							JSONArray jsonArray = json.getJSONArray("body");
							if (jsonArray != null) {
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										// An element that is not an object fails this cast; the
										// per-item catch skips it and the loop goes on.
										JSONObject jsonObject = (JSONObject) jsonArray.get(i);
										HomeHuoDongBean menusBean = null;
										// Only items with an "id" produce a bean. Without one,
										// menusBean stays null and the first present field's
										// setter throws, which the per-item catch absorbs, so the
										// item is dropped either way.
										if (jsonObject != null&& jsonObject.has("id") && jsonObject.getString("id") != null) {
											menusBean = new HomeHuoDongBean();
											// Every item repeats the envelope's result and msg, so
											// a "000" list carries its status in each entry rather
											// than in a separate bean.
											menusBean.setResult(json.getString("result").toString());
											menusBean.setMsg(json.getString("msg").toString());
											menusBean.setId(jsonObject.getString("id").toString());
										}
										if (jsonObject.has("huodong_icon") && jsonObject.getString("huodong_icon") != null) {
											// 相对路径时补上服务器地址
											if(jsonObject.getString("huodong_icon").toString().startsWith("http")){
												menusBean.setHuodong_icon(jsonObject.getString("huodong_icon").toString());
											}else{
												menusBean.setHuodong_icon(Constant.ip_address+jsonObject.getString("huodong_icon").toString());
											}
											
										}
										if (jsonObject.has("huodong_title") && jsonObject.getString("huodong_title") != null) {
											menusBean.setHuodong_title(jsonObject.getString("huodong_title").toString());
										}
										if (jsonObject.has("huodong_type") && jsonObject.getString("huodong_type") != null) {
											menusBean.setHuodong_type(jsonObject.getString("huodong_type").toString());
										}
										if (jsonObject.has("huodong_indate") && jsonObject.getString("huodong_indate") != null) {
											menusBean.setHuodong_indate(jsonObject.getString("huodong_indate").toString());
										}
										if (jsonObject.has("huodong_url") && jsonObject.getString("huodong_url") != null) {
											menusBean.setHuodong_url(jsonObject.getString("huodong_url").toString());
										}
										if (jsonObject.has("huodong_valid") && jsonObject.getString("huodong_valid") != null) {
											menusBean.setHuodong_valid(jsonObject.getString("huodong_valid").toString());
										}
										if (menusBean != null) {
											HomeMenuBeanListBeans.add(menusBean);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						// A result other than "000" yields a one-element list holding only result
						// and msg. Callers must check the first bean's result before treating
						// entries as items.
						HomeMenuBeanListBeans.add(menuBean);
					}
				}
			}
			return HomeMenuBeanListBeans;
		}
		
		// 获取邻里圈列表
		public static ArrayList<LinliBean> analyLinlins(String jsonStr)throws JSONException {
			ArrayList<LinliBean> HomeMenuBeanListBeans = null;
			if (jsonStr == null || "".equals(jsonStr)) {
			} else {
				JSONObject json = new JSONObject(jsonStr);
				if (json.has("result") && json.has("body") && json.has("msg")
						&& json.getString("result") != null
						&& !json.getString("result").toString().equals("null")&& !json.getString("result").toString().equals("")) {

					HomeMenuBeanListBeans = new ArrayList<LinliBean>();
					
					LinliBean menuBean = new LinliBean();
					menuBean.setResult(json.getString("result").toString());
					menuBean.setMsg(json.getString("msg").toString());
					
					if (json.getString("result").toString().equals("000")) {
						try {
							JSONArray jsonArray = json.getJSONArray("body");
							if (jsonArray != null) {
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										JSONObject jsonObject = (JSONObject) jsonArray.get(i);
										LinliBean menusBean = null;
										if (jsonObject != null
												&& jsonObject.has("id")
												&& jsonObject.getString("id") != null) {
											menusBean = new LinliBean();
											menusBean.setResult(json
													.getString("result")
													.toString());
											menusBean.setMsg(json
													.getString("msg")
													.toString());
											menusBean.setId(jsonObject
													.getString("id")
													.toString());
										}
										if (jsonObject.has("headicon")
												&& jsonObject
														.getString("headicon") != null) {
											menusBean.setHeadicon(jsonObject
													.getString("headicon")
													.toString());
										}
										if (jsonObject.has("nickname")
												&& jsonObject
														.getString("nickname") != null) {
											menusBean.setNickname(jsonObject
													.getString("nickname")
													.toString());
										}
										
										if (jsonObject.has("publishtime")
												&& jsonObject
														.getString("publishtime") != null) {
											menusBean.setPublishtime(jsonObject
													.getString("publishtime")
													.toString());
										}
										if (jsonObject.has("school")
												&& jsonObject
														.getString("school") != null) {
											menusBean.setSchool(jsonObject
													.getString("school")
													.toString());
										}
										if (jsonObject.has("content")
												&& jsonObject.getString("content") != null) {
											menusBean.setContent(jsonObject.getString("content").toString());
										}
										if (jsonObject.has("commentcount")
												&& jsonObject.getString("commentcount") != null) {
											menusBean.setCommentcount(jsonObject.getString("commentcount")
													.toString());
										}
										if (jsonObject.has("sharecount")
												&& jsonObject
														.getString("sharecount") != null) {
											menusBean.setSharecount(jsonObject
													.getString("sharecount")
													.toString());
										}
										
										// Texts "" and "null" mean no images. A value that is not
										// an array makes getJSONArray throw; the local catch
										// leaves imglist unset but the item is still added.
										if (jsonObject.has("imglist")&& jsonObject.getString("imglist") != null&& !jsonObject.getString("imglist").equals("")&& jsonObject.getString("imglist").equals("null") == false) {
											try {
												JSONArray listJSONArray = jsonObject.getJSONArray("imglist");
												if (listJSONArray != null) {
													ArrayList<String> tuiJianGoodsBeans = new ArrayList<String>();
													for (int j = 0; j < listJSONArray.length(); j++) {
														try {
															JSONObject goodsJSONObject = listJSONArray.getJSONObject(j);
															// Entries without "path", or whose path reads
															// "null", are skipped. Non-object entries throw and
															// are skipped by the catch below, so one bad entry
															// does not drop the others.
															if (goodsJSONObject != null&& goodsJSONObject != null&& goodsJSONObject.has("path")&& goodsJSONObject.getString("path").toString().equals("null") == false){
																tuiJianGoodsBeans.add(goodsJSONObject.getString("path").toString());
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
													// With no usable paths, imglist is left unset rather
													// than given an empty list.
													if (tuiJianGoodsBeans.size() > 0) {
														menusBean.setImglist(tuiJianGoodsBeans);
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										
										if (menusBean != null) {
											HomeMenuBeanListBeans
													.add(menusBean);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						HomeMenuBeanListBeans.add(menuBean);
					}
				}
			}
			return HomeMenuBeanListBeans;
		}
		
		// 获取邻里圈详情
		public static LinliBean analyLinlinDetail(String jsonStr)throws JSONException {
			LinliBean menusBean = null;
			if (jsonStr == null || "".equals(jsonStr)) {
			} else {
				JSONObject json = new JSONObject(jsonStr);
				if (json.has("result") && json.has("body") && json.has("msg") && json.getString("result") != null && !json.getString("result").toString().equals("null")&& !json.getString("result").toString().equals("")) {
					// The bean is created before the body is read, so a failure while reading the
					// body still returns a bean carrying result and msg.
					menusBean = new LinliBean();
					menusBean.setResult(json.getString("result").toString());
					menusBean.setMsg(json.getString("msg").toString());
					// A non-"000" result returns the bean with only result and msg, the
					// single-object counterpart of the status bean in the list parsers.
					if (json.getString("result").toString().equals("000")) {
						try {
							// If "body" is not an object, the catch below returns the bean with
							// only result and msg set.
							JSONObject jsonObject = json.getJSONObject("body");
							
								try {
									// Unlike the list parsers, fields here are set even without an
									// "id". All fields share one try, so a failure on one field
									// leaves every later field unset while earlier ones stay set.
									if (jsonObject != null && jsonObject.has("id")&& jsonObject.getString("id") != null) {
										menusBean.setId(jsonObject.getString("id").toString());
									}
									if (jsonObject.has("headicon") && jsonObject.getString("headicon") != null) {
										menusBean.setHeadicon(jsonObject.getString("headicon").toString());
									}
									if (jsonObject.has("nickname") && jsonObject.getString("nickname") != null) {
										menusBean.setNickname(jsonObject.getString("nickname").toString());
									}
									
									if (jsonObject.has("publishtime") && jsonObject.getString("publishtime") != null) {
										menusBean.setPublishtime(jsonObject.getString("publishtime").toString());
									}
									if (jsonObject.has("school") && jsonObject.getString("school") != null) {
										menusBean.setSchool(jsonObject.getString("school").toString());
									}
									if (jsonObject.has("content") && jsonObject.getString("content") != null) {
										menusBean.setContent(jsonObject.getString("content").toString());
									}
									if (jsonObject.has("commentcount") && jsonObject.getString("commentcount") != null) {
										menusBean.setCommentcount(jsonObject.getString("commentcount").toString());
									}
									if (jsonObject.has("sharecount") && jsonObject.getString("sharecount") != null) {
										menusBean.setSharecount(jsonObject.getString("sharecount").toString());
									}
									if (jsonObject.has("imglist") && jsonObject.getString("imglist") != null && !jsonObject.getString("imglist").equals("") && jsonObject.getString("imglist").equals("null") == false) {
										try {
											JSONArray listJSONArray = jsonObject.getJSONArray("imglist");
											if (listJSONArray != null) {
												ArrayList<String> tuiJianGoodsBeans = new ArrayList<String>();
												for (int j = 0; j < listJSONArray.length(); j++) {
													try {
														JSONObject goodsJSONObject = listJSONArray.getJSONObject(j);
														if (goodsJSONObject != null&& goodsJSONObject != null&& goodsJSONObject.has("path")&& goodsJSONObject.getString("path").toString().equals("null") == false){
															tuiJianGoodsBeans.add(goodsJSONObject.getString("path").toString());
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												if (tuiJianGoodsBeans.size() > 0) {
													menusBean.setImglist(tuiJianGoodsBeans);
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
		
		
		// 获取用户最新消息列表
		public static ArrayList<UserMsgBean> analyUserLastMsg(String jsonStr)throws JSONException {
			ArrayList<UserMsgBean> HomeMenuBeanListBeans = null;
			if (jsonStr == null || "".equals(jsonStr)) {
			} else {
				JSONObject json = new JSONObject(jsonStr);
				if (json.has("result") && json.has("body") && json.has("msg")
						&& json.getString("result") != null
						&& !json.getString("result").toString().equals("null")&& !json.getString("result").toString().equals("")) {

					HomeMenuBeanListBeans = new ArrayList<UserMsgBean>();
					
					UserMsgBean menuBean = new UserMsgBean();
					menuBean.setResult(json.getString("result").toString());
					menuBean.setMsg(json.getString("msg").toString());
					
					if (json.getString("result").toString().equals("000")) {
						try {
							JSONArray jsonArray = json.getJSONArray("body");
							if (jsonArray != null) {
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										JSONObject jsonObject = (JSONObject) jsonArray.get(i);
										UserMsgBean menusBean = null;
										if (jsonObject != null&& jsonObject.has("id") && jsonObject.getString("id") != null) {
											menusBean = new UserMsgBean();
											menusBean.setResult(json.getString("result").toString());
											menusBean.setMsg(json.getString("msg").toString());
											menusBean.setId(jsonObject.getString("id").toString());
										}
										if (jsonObject.has("type") && jsonObject.getString("type") != null) {
											menusBean.setType(jsonObject.getString("type").toString());
										}
										if (jsonObject.has("describe") && jsonObject.getString("describe") != null) {
											menusBean.setDescribe(jsonObject.getString("describe").toString());
										}
										if (jsonObject.has("time") && jsonObject.getString("time") != null) {
											menusBean.setTime(jsonObject.getString("time").toString());
										}
										if (jsonObject.has("resource") && jsonObject.getString("resource") != null) {
											menusBean.setResource(jsonObject.getString("resource").toString());
										}
										// Same rule as imglist: "" or "null" means no list, and a
										// non-array value is caught locally without dropping the
										// message item.
										if (jsonObject.has("list")&& jsonObject.getString("list") != null&& !jsonObject.getString("list").equals("")&& jsonObject.getString("list").equals("null") == false) {
											try {
												JSONArray listJSONArray = jsonObject.getJSONArray("list");
												if (listJSONArray != null) {
													ArrayList<String> tuiJianGoodsBeans = new ArrayList<String>();
													for (int j = 0; j < listJSONArray.length(); j++) {
														try {
															JSONObject goodsJSONObject = listJSONArray.getJSONObject(j);
															// Each entry's "content" text goes into contentList.
															// Entries lacking "content" or reading "null" are
															// skipped, and if none remain, contentList is left
															// unset.
															if (goodsJSONObject != null&& goodsJSONObject != null&& goodsJSONObject.has("content")&& goodsJSONObject.getString("content").toString().equals("null") == false)
																tuiJianGoodsBeans.add(goodsJSONObject.getString("content").toString());
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
													if (tuiJianGoodsBeans.size() > 0) {
														menusBean.setContentList(tuiJianGoodsBeans);
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										if (menusBean != null) {
											HomeMenuBeanListBeans.add(menusBean);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						HomeMenuBeanListBeans.add(menuBean);
					}
				}
			}
			return HomeMenuBeanListBeans;
		}
		
		// 获取我的地址列表
		public static ArrayList<MyAddress> analyAddresses(String jsonStr)throws JSONException {
			ArrayList<MyAddress> HomeMenuBeanListBeans = null;
			if (jsonStr == null || "".equals(jsonStr)) {
			} else {
				JSONObject json = new JSONObject(jsonStr);
				if (json.has("result") && json.has("body") && json.has("msg")
						&& json.getString("result") != null
						&& !json.getString("result").toString().equals("null")&& !json.getString("result").toString().equals("")) {

					HomeMenuBeanListBeans = new ArrayList<MyAddress>();
					
					MyAddress menuBean = new MyAddress();
					menuBean.setResult(json.getString("result").toString());
					menuBean.setMsg(json.getString("msg").toString());
					
					if (json.getString("result").toString().equals("000")) {
						try {
							JSONArray jsonArray = json.getJSONArray("body");
							if (jsonArray != null) {
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										JSONObject jsonObject = (JSONObject) jsonArray.get(i);
										MyAddress menusBean = null;
										// Addresses follow the same item rule: an entry without
										// "id" is never added.
										if (jsonObject != null&& jsonObject.has("id") && jsonObject.getString("id") != null) {
											menusBean = new MyAddress();
											menusBean.setResult(json.getString("result").toString());
											menusBean.setMsg(json.getString("msg").toString());
											menusBean.setId(jsonObject.getString("id").toString());
										}
										if (jsonObject.has("area") && jsonObject.getString("area") != null) {
											menusBean.setArea(jsonObject.getString("area").toString());
										}
										if (jsonObject.has("address") && jsonObject.getString("address") != null) {
											menusBean.setAddress(jsonObject.getString("address").toString());
										}
										
										if (jsonObject.has("contact") && jsonObject.getString("contact") != null) {
											menusBean.setContact(jsonObject.getString("contact").toString());
										}
										if (jsonObject.has("phone") && jsonObject.getString("phone") != null) {
											menusBean.setPhone(jsonObject.getString("phone").toString());
										}
										if (jsonObject.has("zip") && jsonObject.getString("zip") != null) {
											menusBean.setZip(jsonObject.getString("zip").toString());
										}
										if (jsonObject.has("isdefault") && jsonObject.getString("isdefault") != null) {
											menusBean.setIsdefault(jsonObject.getString("isdefault").toString());
										}
										if (menusBean != null) {
											HomeMenuBeanListBeans.add(menusBean);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						// Same one-element status list as the other list parsers when result is
						// not "000".
						HomeMenuBeanListBeans.add(menuBean);
					}
				}
			}
			return HomeMenuBeanListBeans;
		}
		
	}
