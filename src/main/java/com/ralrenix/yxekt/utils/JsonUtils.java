/*
 * Static parsers that turn the server's JSON replies into the app's bean objects. There are no
 * fields, so every method stands alone and can be called in any order. Most methods first check
 * the reply's result, msg and body envelope. A list parser given a non-000 code returns a
 * one-element list holding a header bean with only result and msg; a single-bean parser returns
 * that bean with only those two fields. The methods further down read a named top-level array or
 * object with no envelope. Inside loops, each element sits in its own try/catch, so one bad
 * element prints a stack trace and is skipped without ending the rest of the parse.
 */
package com.ralrenix.yxekt.utils;

import com.ralrenix.yxekt.beans.AdvertisementBean;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.CardBillRecordsBean;
import com.ralrenix.yxekt.beans.CardLoanBean;
import com.ralrenix.yxekt.beans.CardRechargeBean;
import com.ralrenix.yxekt.beans.CardRecordsBean;
import com.ralrenix.yxekt.beans.CardYuyueBean;
import com.ralrenix.yxekt.beans.CardsBean;
import com.ralrenix.yxekt.beans.ClassBeans;
import com.ralrenix.yxekt.beans.CollectListBean;
import com.ralrenix.yxekt.beans.GoodsBean;
import com.ralrenix.yxekt.beans.GoodsClassTuiJianBean;
import com.ralrenix.yxekt.beans.GoodsInfoBean;
import com.ralrenix.yxekt.beans.GoodsListBean;
import com.ralrenix.yxekt.beans.HomeHuoDongBean;
import com.ralrenix.yxekt.beans.HomeMenuBean;
import com.ralrenix.yxekt.beans.HousBean;
import com.ralrenix.yxekt.beans.HousListBean;
import com.ralrenix.yxekt.beans.InformationBean;
import com.ralrenix.yxekt.beans.IntegralBean;
import com.ralrenix.yxekt.beans.JiFenBean;
import com.ralrenix.yxekt.beans.KeyManagerBean;
import com.ralrenix.yxekt.beans.LabelBean;
import com.ralrenix.yxekt.beans.LinliBean;
import com.ralrenix.yxekt.beans.MerchantInfoBean;
import com.ralrenix.yxekt.beans.MerchantListBean;
import com.ralrenix.yxekt.beans.MyAddress;
import com.ralrenix.yxekt.beans.MyComment;
import com.ralrenix.yxekt.beans.NoticeBean;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.beans.PlatformListBean;
import com.ralrenix.yxekt.beans.SchoolNoticeBean;
import com.ralrenix.yxekt.beans.SystemMsgsBean;
import com.ralrenix.yxekt.beans.UserBean;
import com.ralrenix.yxekt.beans.UserInfoBean;
import com.ralrenix.yxekt.beans.UserMsgBean;
import com.ralrenix.yxekt.beans.VersionBean;
import com.ralrenix.yxekt.beans.YudanBean;
import com.ralrenix.yxekt.constant.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parser turns one server reply of the form {"result", "msg", "body"} into beans. A reply
 * counts as successful only when "result" is exactly "000".
 *
 * @Description: 某些具体功能项目模块（如消费记录查询、网点查询，以及具体提交App数据等）中Json字符串解析转换为类、对象
 * @需要传递获取到的数据类型：Json字符串
 *
 * Static parsers that turn JSON response strings into bean objects.
 *
 * Parsers for server replies that are an object with "result", "msg" and "body". The body is read
 * only when result is "000". Each method returns null for null or empty input, for a reply missing
 * any of the three keys, and for a result of "" or "null". Each throws JSONException when the text
 * is not a JSON object.
 *
 * Static parsers for server replies shaped as an object with "result", "msg" and "body". Each
 * returns null when the input is null or empty, lacks any of those three keys, or has an empty or
 * "null" result. Failures while reading the body are printed and swallowed rather than thrown.
 *
 * Static helpers that parse JSON strings returned by the server into lists and single beans.
 *
 * Static helpers that parse JSON response strings into bean objects for merchants,
 * goods, points, user data and classes.
 */
public class JsonUtils {

	/**
	 * 获取首页九宫格菜单列表数据
	 */
	public static ArrayList<HomeMenuBean> analyHomeMenusList(String result) throws JSONException{

		// Null here means the reply could not be used at all. Once the envelope passes, the method
		// always returns a list, even when no body element produced a menu entry.
		ArrayList<HomeMenuBean> homeMenus = null;
		if( result != null && !"".equals(result.toString())){

			// The text is parsed before any key is checked. Text that is not a JSON object
			// therefore throws JSONException to the caller instead of returning null.
			JSONObject obj = new JSONObject(result);

			if( obj.has("result") && obj.has("body") && obj.has("msg") ){

				// getString throws when a key is absent, which is why the has checks come first. A
				// result whose text is empty, or is the four letters null, is treated like a
				// missing key, and the method returns null.
				if( obj.getString("result") != null && !obj.getString("result").toString().equals("null") && !obj.getString("result").toString().equals("") )
				{

					homeMenus = new ArrayList<HomeMenuBean>();
					// menuItem is the header bean and is used only for a non-success code. It
					// carries result and msg and nothing else, so a failed request still hands the
					// caller the server's message inside a list.
					HomeMenuBean menuItem = new HomeMenuBean();
					menuItem.setResult(obj.getString("result").toString());
					menuItem.setMsg(obj.getString("msg").toString());

					//成功
					if(obj.getString("result").toString().equals("000"))
					{

						try {
							// getJSONArray throws when body is not an array. The outer catch
							// prints the trace and the already created empty list is returned, so
							// a 000 reply with an object body looks like a success with no menus.
							JSONArray	bodyArray	= obj.getJSONArray("body");
							if(bodyArray != null){
								for(int i = 0;i < bodyArray.length();i++){
									try{
										// The cast throws ClassCastException when an element is
										// not an object. The per-item catch absorbs it and the
										// loop moves on to the next index, so an element without
										// an id never reaches the list.
										JSONObject bodyObj =	(JSONObject) bodyArray.get(i);
										// 没有 id 的条目保持为 null，后续赋值抛出异常后被跳过
										HomeMenuBean menuEntry = null;
										if( bodyObj != null && bodyObj.has("id") && bodyObj.getString("id") != null){

											menuEntry = new HomeMenuBean();

											// Every entry also copies the envelope's result and
											// msg, so any element of the returned list can be
											// tested for the success code. Example:
											// {"result":"000","msg":"ok","body":[{"id":"3","name":"Pay","icon":"p.png","type":"1"}]}
											// gives one bean with result 000, msg ok, id 3, name
											// Pay, icon p.png and type 1.
											menuEntry.setResult(obj.getString("result").toString());
											menuEntry.setMsg(obj.getString("msg").toString());

											menuEntry.setId(bodyObj.getString("id").toString());
										}

										// name, icon and type are optional. A missing key leaves
										// that field unset on the bean instead of filling in a
										// default text.
										if( bodyObj.has("name") && bodyObj.getString("name") != null){
											menuEntry.setName(bodyObj.getString("name").toString());
										}

										if( bodyObj.has("icon") && bodyObj.getString("icon") != null){
											menuEntry.setIcon(bodyObj.getString("icon").toString());
										}

										if( bodyObj.has("type") && bodyObj.getString("type") != null){
											menuEntry.setType(bodyObj.getString("type").toString());
										}

										// The returned list keeps the order of the body array.
										// Elements that were skipped are left out, not replaced by
										// placeholders, so list positions can differ from array
										// positions.
										if( menuEntry != null){
											homeMenus.add(menuEntry);
										}

									}catch(Exception ex){
										ex.printStackTrace();
									}

								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else
					{
						// Non-success path: the list holds exactly one element, the header bean,
						// and no body element is read.
						homeMenus.add(menuItem);
					}
				}
			}
		}
		return homeMenus;
	}

	/**
	 * 解析获取银行卡信息
	 */

	public static CardRechargeBean analyCardRechargeInfo(String result) throws JSONException{

		// This parser returns a single bean, not a list. A non-success code returns that bean with
		// only result and msg set; it has no separate header branch.
		CardRechargeBean cardInfo = null;

		if( result != null && !"".equals(result.toString())){

			JSONObject obj = new JSONObject(result);

			if( obj.has("result") && obj.has("body") && obj.has("msg") ){

				if( obj.getString("result") != null && !obj.getString("result").toString().equals("null") && !obj.getString("result").toString().equals("") )
				{

					cardInfo = new CardRechargeBean();
					cardInfo.setResult(obj.getString("result").toString());
					cardInfo.setMsg(obj.getString("msg").toString());

					//成功
					if(obj.getString("result").toString().equals("000"))
					{

						try
						{
							// The body is an array, but every element writes into the same
							// cardInfo. A field found in a later element therefore overwrites the
							// same field from an earlier one.
							JSONArray	bodyArray	= obj.getJSONArray("body");
							if(bodyArray != null)
							{

								for(int i = 0;i < bodyArray.length();i++)
								{

									try
									{
										JSONObject bodyObj =	(JSONObject) bodyArray.get(i);
										// payway is copied from each element that has it. With
										// body [{"payway":"a"},{"payway":"b"}] the bean ends with
										// payway b.
										if(bodyObj != null && bodyObj.has("payway") && bodyObj.getString("payway") != null)
										{
											cardInfo.setPayway(bodyObj.getString("payway").toString());
										}

										if(bodyObj.has("cardinfolist") && bodyObj.getString("cardinfolist") != null)
										{

											// cardinfolist must be an array of card objects. Each
											// element that carries it builds a fresh card list,
											// and that list replaces any list set from an earlier
											// element.
											JSONArray	cardInfolistArray	= bodyObj.getJSONArray("cardinfolist");
											if(cardInfolistArray != null)
											{
												ArrayList<CardsBean> listBeans	= new ArrayList<CardsBean>();
												for(int a = 0;a < cardInfolistArray.length();a++)
												{
													try
													{
														JSONObject cardInfolistObj =	cardInfolistArray.getJSONObject(a);
														if( cardInfolistObj != null )
														{
															// A card enters the list only when its object has an
															// id. card_no and realname are optional extras on
															// that card, and a card object without an id is
															// never added.
															CardsBean cardsBean	= null;

															if(cardInfolistObj.has("id") && cardInfolistObj.getString("id") != null)
															{
																cardsBean = new CardsBean();
																cardsBean.setId(cardInfolistObj.getString("id").toString());
															}

															if(cardInfolistObj.has("card_no") && cardInfolistObj.getString("card_no") != null)
															{
																cardsBean.setCard_no(cardInfolistObj.getString("card_no").toString());
															}

															if(cardInfolistObj.has("realname") && cardInfolistObj.getString("realname") != null)
															{
																cardsBean.setRealname(cardInfolistObj.getString("realname").toString());
															}

															if(cardsBean != null)
															{
																listBeans.add(cardsBean);
															}
														}
													}catch(Exception ex)
													{
														ex.printStackTrace();
													}
												}
												// An empty card array does not call setCardsBean.
												// The list set by an earlier element, or the bean's
												// unset value, stays in place.
												if(listBeans.size() > 0)
												{
													cardInfo.setCardsBean(listBeans);
												}
											}
										}
									}catch(Exception ex)
									{
										ex.printStackTrace();
									}
								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}
		}
		// On success the bean holds result, msg, the last payway seen and the last non-empty card
		// list. On a failure code it holds only result and msg.
		return cardInfo;
	}

	/**
	 * 解析预约信息列表数据
	 */
	public static ArrayList<CardYuyueBean> analyCardYuyueInfo(String result) throws JSONException{

		ArrayList<CardYuyueBean> cardYuyues = null;
		if( result != null && !"".equals(result.toString())){

			JSONObject obj = new JSONObject(result);

			if( obj.has("result") && obj.has("body") && obj.has("msg") ){

				if( obj.getString("result") != null && !obj.getString("result").toString().equals("null") && !obj.getString("result").toString().equals("") )
				{

					// From here on the list is non-null. It ends up with either the header bean
					// alone or the parsed appointment items.
					cardYuyues = new ArrayList<CardYuyueBean>();
					CardYuyueBean cardYu = new CardYuyueBean();
					cardYu.setResult(obj.getString("result").toString());
					cardYu.setMsg(obj.getString("msg").toString());

					//成功
					if(obj.getString("result").toString().equals("000"))
					{

						try {
							JSONArray	bodyArray	= obj.getJSONArray("body");
							if(bodyArray != null){
								for(int i = 0;i < bodyArray.length();i++){
									try{
										JSONObject bodyObj =	(JSONObject) bodyArray.get(i);
										// Unlike the neighbouring parsers, a bean is created for
										// every object element before any key is checked. Elements
										// lacking id or name are still added with those fields
										// unset. Example: body [{"id":"1","name":"A"},{}] yields
										// two beans, the second empty.
										CardYuyueBean yuyueItem = new CardYuyueBean();
										if( bodyObj != null && bodyObj.has("id") && bodyObj.getString("id") != null){

											yuyueItem.setId(bodyObj.getString("id").toString());
										}

										if( bodyObj.has("name") && bodyObj.getString("name") != null){
											yuyueItem.setName(bodyObj.getString("name").toString());
										}

										// These item beans do not carry the envelope's result or
										// msg; only the header bean on the failure path has them.
										cardYuyues.add(yuyueItem);
									}catch(Exception ex){
										ex.printStackTrace();
									}

								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else
					{
						// Non-success code: a single header bean with result and msg is the whole
						// list.
						cardYuyues.add(cardYu);
					}
				}
			}
		}
		return cardYuyues;
	}

	/**
	 * 获取首页焦点新闻列表数据
	 */
	public static ArrayList<AdvertisementBean> analyAdvertisement(String result) throws JSONException{

		// Returns null for unusable input. Otherwise it returns a list that is either one header
		// bean or the parsed banner entries.
		ArrayList<AdvertisementBean> advertisements = null;
		if( result != null && !"".equals(result.toString())){

			JSONObject obj = new JSONObject(result);

			if( obj.has("result") && obj.has("body") && obj.has("msg") ){

				if( obj.getString("result") != null && !obj.getString("result").toString().equals("null") && !obj.getString("result").toString().equals("") )
				{

					advertisements = new ArrayList<AdvertisementBean>();
					AdvertisementBean advert = new AdvertisementBean();
					advert.setResult(obj.getString("result").toString());
					advert.setMsg(obj.getString("msg").toString());

					//成功
					if(obj.getString("result").toString().equals("000"))
					{

						try {
							JSONArray	bodyArray	= obj.getJSONArray("body");
							if(bodyArray != null){
								for(int i = 0;i < bodyArray.length();i++){
									try{
										JSONObject bodyObj =	(JSONObject) bodyArray.get(i);
										// A banner is kept only when its element has an id.
										// img_url, ad_type, ad_linktype and ad_linkcontent are
										// copied as plain text, with no URL building or type
										// mapping here.
										AdvertisementBean advertItem = null;
										if( bodyObj != null && bodyObj.has("id") && bodyObj.getString("id") != null){

											advertItem = new AdvertisementBean();
											advertItem.setResult(obj.getString("result").toString());
											advertItem.setMsg(obj.getString("msg").toString());

											advertItem.setId(bodyObj.getString("id").toString());
										}

										if( bodyObj.has("img_url") && bodyObj.getString("img_url") != null){
											advertItem.setImg_url(bodyObj.getString("img_url").toString());
										}

										if( bodyObj.has("ad_type") && bodyObj.getString("ad_type") != null){
											advertItem.setAd_type(bodyObj.getString("ad_type").toString());
										}

										if( bodyObj.has("ad_linktype") && bodyObj.getString("ad_linktype") != null){
											advertItem.setAd_linktype(bodyObj.getString("ad_linktype").toString());
										}

										if( bodyObj.has("ad_linkcontent") && bodyObj.getString("ad_linkcontent") != null){
											advertItem.setAd_linkcontent(bodyObj.getString("ad_linkcontent").toString());
										}

										if( advertItem != null){
											advertisements.add(advertItem);
										}

									}catch(Exception ex){
										ex.printStackTrace();
									}

								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else
					{
						// Non-success code: the list holds only the header bean carrying result
						// and msg.
						advertisements.add(advert);
					}
				}
			}
		}
		return advertisements;
	}

	/**
	 * 获取银行卡账单记录数据
	 */
	public static ArrayList<CardBillRecordsBean> analyCardBillRecordsBean(String result) throws JSONException{

		// Same envelope handling as the other list parsers, but each bill line is gated on money,
		// not id.
		ArrayList<CardBillRecordsBean> billRecords = null;
		if( result != null && !"".equals(result.toString())){

			JSONObject obj = new JSONObject(result);

			if( obj.has("result") && obj.has("body") && obj.has("msg") ){

				if( obj.getString("result") != null && !obj.getString("result").toString().equals("null") && !obj.getString("result").toString().equals("") )
				{

					billRecords = new ArrayList<CardBillRecordsBean>();
					CardBillRecordsBean billRec = new CardBillRecordsBean();
					billRec.setResult(obj.getString("result").toString());
					billRec.setMsg(obj.getString("msg").toString());

					//成功
					if(obj.getString("result").toString().equals("000"))
					{

						try {
							JSONArray	bodyArray	= obj.getJSONArray("body");
							if(bodyArray != null){
								for(int i = 0;i < bodyArray.length();i++){
									try{
										JSONObject bodyObj =	(JSONObject) bodyArray.get(i);
										CardBillRecordsBean billItem = null;
										// A bill line without money is never added. Example: body
										// [{"money":"-5.00","changetime":"t1","changedescr":"d"},{"changetime":"t2"}]
										// returns one bean with money -5.00.
										if( bodyObj != null && bodyObj.has("money") && bodyObj.getString("money") != null){

											billItem = new CardBillRecordsBean();
											billItem.setResult(obj.getString("result").toString());
											billItem.setMsg(obj.getString("msg").toString());

											// money stays text; no number parsing or sign handling
											// happens in this parser.
											billItem.setMoney(bodyObj.getString("money").toString());
										}

										if( bodyObj.has("changetime") && bodyObj.getString("changetime") != null){
											billItem.setChangetime(bodyObj.getString("changetime").toString());
										}

										if( bodyObj.has("changedescr") && bodyObj.getString("changedescr") != null){
											billItem.setChangedescr(bodyObj.getString("changedescr").toString());
										}

										if( billItem != null){
											billRecords.add(billItem);
										}

									}catch(Exception ex){
										ex.printStackTrace();
									}

								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else
					{
						billRecords.add(billRec);
					}
				}
			}
		}
		return billRecords;
	}



	/**
	 * 获取学校通知信息
	 */
	public static ArrayList<SchoolNoticeBean> analySchoolNotices(String result) throws JSONException{

		// Returns null for unusable input, one header bean for a failure code, or the notices
		// whose elements carry an id.
		ArrayList<SchoolNoticeBean> schoolNotices = null;
		if( result != null && !"".equals(result.toString())){

			JSONObject obj = new JSONObject(result);

			if( obj.has("result") && obj.has("body") && obj.has("msg") ){

				if( obj.getString("result") != null && !obj.getString("result").toString().equals("null") && !obj.getString("result").toString().equals("") )
				{

					schoolNotices = new ArrayList<SchoolNoticeBean>();
					SchoolNoticeBean schoolNotice = new SchoolNoticeBean();
					schoolNotice.setResult(obj.getString("result").toString());
					schoolNotice.setMsg(obj.getString("msg").toString());

					//成功
					if(obj.getString("result").toString().equals("000"))
					{

						try {
							JSONArray	bodyArray	= obj.getJSONArray("body");
							if(bodyArray != null){
								for(int i = 0;i < bodyArray.length();i++){
									try{
										JSONObject bodyObj =	(JSONObject) bodyArray.get(i);
										SchoolNoticeBean noticeItem = null;
										// A notice is kept only with an id. notice_title,
										// notice_type, notice_date and notice_url are optional
										// text fields copied one to one.
										if( bodyObj != null && bodyObj.has("id") && bodyObj.getString("id") != null){

											noticeItem = new SchoolNoticeBean();
											noticeItem.setResult(obj.getString("result").toString());
											noticeItem.setMsg(obj.getString("msg").toString());

											noticeItem.setId(bodyObj.getString("id").toString());
										}

										if( bodyObj.has("notice_title") && bodyObj.getString("notice_title") != null){
											noticeItem.setNotice_title(bodyObj.getString("notice_title").toString());
										}

										if( bodyObj.has("notice_type") && bodyObj.getString("notice_type") != null){
											noticeItem.setNotice_type(bodyObj.getString("notice_type").toString());
										}

										if( bodyObj.has("notice_date") && bodyObj.getString("notice_date") != null){
											noticeItem.setNotice_date(bodyObj.getString("notice_date").toString());
										}

										if( bodyObj.has("notice_url") && bodyObj.getString("notice_url") != null){
											noticeItem.setNotice_url(bodyObj.getString("notice_url").toString());
										}

										if( noticeItem != null){
											schoolNotices.add(noticeItem);
										}

									}catch(Exception ex){
										ex.printStackTrace();
									}

								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else
					{
						schoolNotices.add(schoolNotice);
					}
				}
			}
		}
		return schoolNotices;
	}

	/**
	 * 获取贷款信息列表
	 */
	public static ArrayList<CardLoanBean> analyCardLoanBeans(String result) throws JSONException{

		// Returns null for unusable input, one header bean for a failure code, or one CardLoanBean
		// per body element that has an id.
		ArrayList<CardLoanBean> cardLoanBeans = null;
		if( result != null && !"".equals(result.toString())){

			JSONObject obj = new JSONObject(result);

			if( obj.has("result") && obj.has("body") && obj.has("msg") ){

				if( obj.getString("result") != null && !obj.getString("result").toString().equals("null") && !obj.getString("result").toString().equals("") )
				{

					cardLoanBeans = new ArrayList<CardLoanBean>();
					CardLoanBean cardLoanBean = new CardLoanBean();
					cardLoanBean.setResult(obj.getString("result").toString());
					cardLoanBean.setMsg(obj.getString("msg").toString());

					//成功
					if(obj.getString("result").toString().equals("000"))
					{

						try {
							JSONArray	bodyArray	= obj.getJSONArray("body");
							if(bodyArray != null){
								for(int i = 0;i < bodyArray.length();i++){
									try{
										JSONObject bodyObj =	(JSONObject) bodyArray.get(i);
										CardLoanBean loanItem = null;
										// The gate key is id. name, icon, lilv, way, speed, range,
										// condition, review and describe are optional and copied
										// as text.
										if( bodyObj != null && bodyObj.has("id") && bodyObj.getString("id") != null){

											loanItem = new CardLoanBean();
											loanItem.setResult(obj.getString("result").toString());
											loanItem.setMsg(obj.getString("msg").toString());

											loanItem.setId(bodyObj.getString("id").toString());
										}

										if( bodyObj.has("name") && bodyObj.getString("name") != null){
											loanItem.setName(bodyObj.getString("name").toString());
										}

										if( bodyObj.has("icon") && bodyObj.getString("icon") != null){
											loanItem.setIcon(bodyObj.getString("icon").toString());
										}

										// lilv is copied as text with no conversion, so any
										// formatting of the value is left to the caller.
										if( bodyObj.has("lilv") && bodyObj.getString("lilv") != null){
											loanItem.setLilv(bodyObj.getString("lilv").toString());
										}

										if( bodyObj.has("way") && bodyObj.getString("way") != null){
											loanItem.setWay(bodyObj.getString("way").toString());
										}

										if( bodyObj.has("speed") && bodyObj.getString("speed") != null){
											loanItem.setSpeed(bodyObj.getString("speed").toString());
										}

										if( bodyObj.has("range") && bodyObj.getString("range") != null){
											loanItem.setRange(bodyObj.getString("range").toString());
										}

										if( bodyObj.has("condition") && bodyObj.getString("condition") != null){
											loanItem.setCondition(bodyObj.getString("condition").toString());
										}

										if( bodyObj.has("review") && bodyObj.getString("review") != null){
											loanItem.setReview(bodyObj.getString("review").toString());
										}

										if( bodyObj.has("describe") && bodyObj.getString("describe") != null){
											loanItem.setDescribe(bodyObj.getString("describe").toString());
										}

										if( loanItem != null){
											cardLoanBeans.add(loanItem);
										}

									}catch(Exception ex){
										ex.printStackTrace();
									}

								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else
					{
						cardLoanBeans.add(cardLoanBean);
					}
				}
			}
		}
		return cardLoanBeans;
	}

	/**
	 * 获取系统消息列表
	 */
	public static ArrayList<SystemMsgsBean> analySystemMsgs(String result) throws JSONException{

		// Returns null for unusable input, one header bean for a failure code, or one
		// SystemMsgsBean per body element that has msgid.
		ArrayList<SystemMsgsBean> systemMsgsBeans = null;
		if( result != null && !"".equals(result.toString())){

			JSONObject obj = new JSONObject(result);

			if( obj.has("result") && obj.has("body") && obj.has("msg") ){

				if( obj.getString("result") != null && !obj.getString("result").toString().equals("null") && !obj.getString("result").toString().equals("") )
				{

					systemMsgsBeans = new ArrayList<SystemMsgsBean>();
					SystemMsgsBean systemMsgsBean = new SystemMsgsBean();
					systemMsgsBean.setResult(obj.getString("result").toString());
					systemMsgsBean.setMsg(obj.getString("msg").toString());

					//成功
					if(obj.getString("result").toString().equals("000"))
					{

						try {
							JSONArray	bodyArray	= obj.getJSONArray("body");
							if(bodyArray != null){
								for(int i = 0;i < bodyArray.length();i++){
									try{
										JSONObject bodyObj =	(JSONObject) bodyArray.get(i);
										SystemMsgsBean msgItem = null;
										// The server keys carry a msg prefix (msgid, msgtitle,
										// msgcontent, msgtime) and map onto the bean's id, title,
										// content and time. The gate key is msgid, so a message
										// without it is not listed.
										if( bodyObj != null && bodyObj.has("msgid") && bodyObj.getString("msgid") != null){

											msgItem = new SystemMsgsBean();
											msgItem.setResult(obj.getString("result").toString());
											msgItem.setMsg(obj.getString("msg").toString());

											msgItem.setId(bodyObj.getString("msgid").toString());
										}

										if( bodyObj.has("msgtitle") && bodyObj.getString("msgtitle") != null){
											msgItem.setTitle(bodyObj.getString("msgtitle").toString());
										}

										if( bodyObj.has("msgcontent") && bodyObj.getString("msgcontent") != null){
											msgItem.setContent(bodyObj.getString("msgcontent").toString());
										}

										if( bodyObj.has("msgtime") && bodyObj.getString("msgtime") != null){
											msgItem.setTime(bodyObj.getString("msgtime").toString());
										}

										if( msgItem != null){
											systemMsgsBeans.add(msgItem);
										}

									}catch(Exception ex){
										ex.printStackTrace();
									}

								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else
					{
						systemMsgsBeans.add(systemMsgsBean);
					}
				}
			}
		}
		return systemMsgsBeans;
	}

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
			// The envelope check is a single condition here, and there is no header bean. A
			// non-success code falls through to the final return null, the same value as for
			// unusable input.
			if (jsonOAll.has("result") && jsonOAll.has("body")
					&& jsonOAll.has("msg") && (jsonOAll.getString("result") != null)
					&& !jsonOAll.getString("result").toString().equals("null")
					&& !jsonOAll.getString("result").toString().equals("")) {
				if (jsonOAll.getString("result").toString().equals("000")) {// 请求接口解析成功
					try {
						// body must be a JSON object in this reply, not an array. listkey names an
						// array inside that object.
						JSONObject jsonObjectBody = jsonOAll
								.getJSONObject("body");
						try {
							// A missing listkey returns null, so from the return value alone a
							// caller cannot tell an absent list from a failed request.
							if(jsonObjectBody.has(listkey) && jsonObjectBody.getString(listkey) != null){//有特定列表key
								JSONArray jsonArraybody = jsonObjectBody.getJSONArray(listkey);
								if (jsonArraybody != null) {// Json数据集合不为空
									ArrayList<String> lis = new ArrayList<String>();
									// This loop has no per-item try. A single non-object element
									// throws, the catch prints the trace, and control reaches the
									// final return null, so any strings already collected are
									// discarded.
									for (int i = 0; i < jsonArraybody.length(); i++) {
										JSONObject contentobject = jsonArraybody
												.getJSONObject(i);
										if (contentobject != null) {
											if (contentobject.has(valuekey) && contentobject.getString(valuekey) != null
												) {// key值存在，且item不为空
												// Example: body
												// {"cities":[{"name":"A"},{"code":"x"},{"name":"B"}]}
												// with listkey cities and valuekey name returns [A,
												// B]. The middle object lacks the key and is
												// skipped.
												lis.add(contentobject.getString(valuekey).toString());// 按valuekey指定key值为item值
											}
										}
									}
									// An array whose objects all lack valuekey returns an empty
									// list, not null. An empty list means the key existed but held
									// nothing usable.
									return lis;
								} else {// Json数据集合为空
									return null;
								}
							}else{//无特定列表key
								return null;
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
		return null;
	}
	/**
	 * Parses one loan's details into a single CardLoanBean. It returns null for unusable input, a
	 * bean with only result and msg for a non-success code, and a filled bean for 000.
	 */
	public static CardLoanBean analyLoanDetailInfo(String result) throws JSONException {
		if (result != null && !"".equals(result)) {
			// 1、按Status返回码解析
			JSONObject jsonOAll = new JSONObject(result);
			if (jsonOAll.has("result") && jsonOAll.has("body")
					&& jsonOAll.has("msg")
					&& (jsonOAll.getString("result") != null)
					&& !jsonOAll.getString("result").toString().equals("null")
					&& !jsonOAll.getString("result").toString().equals("")) {
				// The bean is created before the success check, so both branches return the same
				// object and a failure still carries the server's msg.
				CardLoanBean cardLoanBean = new CardLoanBean();
				cardLoanBean.setResult(jsonOAll.getString("result").toString());
				cardLoanBean.setMsg(jsonOAll.getString("msg").toString());
				if (jsonOAll.getString("result").toString().equals("000")) {// 请求接口解析成功
					try {
						JSONArray jsonArraybody = jsonOAll.getJSONArray("body");
						if (jsonArraybody != null) {// Json数据集合不为空
							// Every body element writes into this one bean. With several objects
							// in the array, the last object that has a given key decides that
							// field.
							for (int i = 0; i < jsonArraybody.length(); i++) {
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
										// hasApply is reset to false for each element before its
										// check, so only the last element's applystate counts. It
										// becomes true only for the exact text 2: applystate 1 or
										// a missing key gives false, and 2 gives true.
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
										// qixianlist is read only when its text is neither empty
										// nor null. A value that is not an array makes
										// getJSONArray throw, the per-element catch absorbs it,
										// and qixian stays unset.
										if(contentobject.has("qixianlist") && contentobject.getString("qixianlist") != null
												&& !contentobject.getString("qixianlist").equals("") && !contentobject.getString("qixianlist").equals("null")){//有期限
											JSONArray jsonArrayqixian = contentobject.getJSONArray("qixianlist");
											if (jsonArrayqixian != null) {// Json数据集合不为空
												ArrayList<String> lis = new ArrayList<String>();
												for (int j = 0; j < jsonArrayqixian.length(); j++) {
													// No per-entry try here: one non-object entry throws
													// and ends the term list for this element without
													// reaching setQixian.
													JSONObject jsobj = jsonArrayqixian.getJSONObject(j);
													if(jsobj != null){
														if(jsobj.has("qixian") && jsobj.getString("qixian") != null ){
															lis.add(jsobj.getString("qixian").toString());
														}
													}
												}
												// Example: qixianlist
												// [{"qixian":"3"},{"qixian":"6"}] stores [3, 6]. An
												// empty array leaves qixian untouched, including any
												// list set from an earlier element.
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
				// Returned for any code that passed the envelope check. A 000 reply whose body
				// yielded nothing still returns a bean with result and msg.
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
		if (result != null && !"".equals(result)) {
			// 1、按Status返回码解析
			JSONObject jsonOAll = new JSONObject(result);
			if (jsonOAll.has("result") && jsonOAll.has("body")
					&& jsonOAll.has("msg")
					&& (jsonOAll.getString("result") != null)
					&& !jsonOAll.getString("result").toString().equals("null")
					&& !jsonOAll.getString("result").toString().equals("")) {
				// Like the loan detail parser, this builds one UserBean and merges every body
				// element into it, so later elements override earlier ones key by key.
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
										// uid is stored through setId. Callers read the user's
										// identifier from the id field, not from a uid field.
										if (contentobject.has("uid")
												&& contentobject.getString("uid") != null) {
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
				// A 000 reply with an empty body array returns a bean with only result and msg, so
				// callers must check the fields and not just the code.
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
		if (result != null && !"".equals(result)) {
			// 1、按Status返回码解析
			JSONObject jsonOAll = new JSONObject(result);
			if (jsonOAll.has("result") && jsonOAll.has("body")
					&& jsonOAll.has("msg")
					&& (jsonOAll.getString("result") != null)
					&& !jsonOAll.getString("result").toString().equals("null")
					&& !jsonOAll.getString("result").toString().equals("")) {
				// Failure code: a list with the single header bean cls. Success: a list of
				// ClassBeans built only from elements with an id, copying just id and icon.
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
										// A category without an id is never added, and nothing
										// else is read from it here.
										if (contentobject.has("id") && contentobject.getString("id") != null) {
											goods = new ClassBeans();
											goods.setResult(jsonOAll.getString("result").toString());
											goods.setMsg(jsonOAll.getString("msg").toString());
											goods.setId(contentobject.getString("id").toString());
										}
										if (contentobject.has("icon") && contentobject.getString("icon") != null) {
											goods.setIcon(contentobject.getString("icon").toString());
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
					// The header bean is added only on the failure path. A 000 reply whose body
					// gave no categories returns an empty list.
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
				// Same shape as analyGoodsclassBeans, but each category also gets name and count.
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
										// count falls back to the text 0 when the key is absent,
										// so every category that is kept carries a count. Example:
										// {"id":"2","name":"Food"} gets count 0, and
										// {"id":"2","count":"15"} keeps 15.
										if (contentobject.has("count") && contentobject.getString("count") != null) {
											goods.setCount(contentobject.getString("count").toString());
										}else{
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
				// Returns null for unusable input, one header bean for a failure code, or one
				// GoodsBean per body element that has goodsid.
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
										// The gate key is goodsid. goodsname, goodslabel and
										// goodsprice map onto name, label and price, and icon is
										// copied under its own name.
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
										// The price stays text, so any decimal or currency
										// handling is left to the caller.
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
						// body is a single object describing the submitted order, not an array. A
						// non-object body throws here and the catch leaves the header bean to be
						// returned.
						JSONObject contentobject = jsonOAll.getJSONObject("body");
						if (contentobject != null) {// Json数据集合不为空
							try {
								if (contentobject != null) {
									// When orderNum is present, a new bean replaces payOrderBean.
									// It carries the same result and msg plus the order number,
									// and the fields below are set on it.
									if (contentobject.has("orderNum") && contentobject.getString("orderNum") != null) {
										payOrderBean = new OrderBean();
										payOrderBean.setResult(jsonOAll.getString("result").toString());
										payOrderBean.setMsg(jsonOAll.getString("msg").toString());
										payOrderBean.setOrderNum(contentobject.getString("orderNum").toString());
									}
									if (contentobject.has("orderstate") && contentobject.getString("orderstate") != null) {
										payOrderBean.setState(contentobject.getString("orderstate").toString());
									}
									if (contentobject.has("totalPrice") && contentobject.getString("totalPrice") != null) {
										payOrderBean.setTotalPrice(contentobject.getString("totalPrice").toString());
									}
									if (contentobject.has("orderName") && contentobject.getString("orderName") != null) {
										// orderName is stored through setMerchantname, so the
										// order's display name is read back from the merchant name
										// field.
										payOrderBean.setMerchantname(contentobject.getString("orderName").toString());
									}
									// This return and the final one hand back the same kind of
									// bean. The final one covers failure codes and bodies that
									// failed to parse.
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
				// Reached for failure codes and parse errors alike. Only a missing orderNum on a
				// 000 reply tells the two apart.
				return payOrderBean;
			}
		}
		return null;
	}

	// 商品详情
	public static GoodsBean analyGoodsDetail(final String result) throws JSONException {
		// Null only for unusable input. Otherwise a GoodsBean with at least result and msg, filled
		// from the body object on 000.
		GoodsBean menusBean = null;
		if (!(result == null || "".equals(result))) {

			JSONObject arg = new JSONObject(result);
			if (arg.has("result") && arg.has("body") && arg.has("msg") && arg.getString("result") != null
					&& !arg.getString("result").toString().equals("null") && !arg.getString("result").toString().equals("")) {
				menusBean = new GoodsBean();
				menusBean.setResult(arg.getString("result").toString());
				menusBean.setMsg(arg.getString("msg").toString());
				if (arg.getString("result").toString().equals("000")) {
					try {
						// A body that is not an object throws here. The outer catch prints it, and
						// the bean with only result and msg is returned.
						JSONObject jsonObject = arg.getJSONObject("body");
						if (jsonObject == null)
							return menusBean;
						try {
							// Nothing is dropped here: without goodsid the fields below are still
							// written onto the header bean, which already holds result and msg.
							if (jsonObject != null && jsonObject.has("goodsid") && jsonObject.getString("goodsid") != null) {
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
							// totalStock, freight and the merchant fields are copied as text.
							// Stock and freight are not compared or computed here.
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
							// goodslabels is a list of variants. Each entry becomes a LabelBean
							// with id, name, stock and price as text, and an entry without labelid
							// is never added.
							if (jsonObject.has("goodslabels") && jsonObject.getString("goodslabels") != null) {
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
											// Only a non-empty variant list is stored. An empty
											// array leaves labelList unset on the bean.
											if (labelList.size() > 0) {
												menusBean.setLabelList(labelList);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							// imgslist is the last field read. Returning early for empty or null
							// text therefore skips no other field.
							if (jsonObject.has("imgslist") && jsonObject.getString("imgslist") != null) {
								if (jsonObject.getString("imgslist").equals("") || jsonObject.getString("imgslist").equals("null"))
									return menusBean;
								try {
									JSONArray labelJsonArray = jsonObject.getJSONArray("imgslist");
									if (labelJsonArray != null) {
										ArrayList<String> labelList = new ArrayList<String>();
										for (int j = 0; j < labelJsonArray.length(); j++) {
											try {
												JSONObject labejsonObject = labelJsonArray.getJSONObject(j);
												if (labejsonObject != null) {
													// Each image entry contributes its imgpath text, and
													// entries without imgpath are skipped. Example:
													// [{"imgpath":"a.jpg"},{}] gives [a.jpg].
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
		// Returns null for unusable input, one header bean for a failure code, or one category per
		// element with an id, each holding its recommended goods.
		ArrayList<GoodsClassTuiJianBean> HomeMenuBeanListBeans = null;
		if (!(result == null || "".equals(result))) {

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
								JSONObject jsonObject = (JSONObject) jsonArray.get(i);
								GoodsClassTuiJianBean menusBean = null;
								// A category is kept only with an id. Its optional goodslist
								// becomes a nested list of GoodsBean.
								if (jsonObject != null && jsonObject.has("id") && jsonObject.getString("id") != null) {
									menusBean = new GoodsClassTuiJianBean();
									menusBean.setResult(arg.getString("result").toString());
									menusBean.setMsg(arg.getString("msg").toString());
									menusBean.setId(jsonObject.getString("id").toString());
								}

								if (jsonObject.has("icon") && jsonObject.getString("icon") != null) {
									menusBean.setIcon(jsonObject.getString("icon").toString());
								}
								// goodslist is skipped when its text is empty or null, so such
								// categories carry no goods list at all rather than an empty one.
								if (jsonObject.has("goodslist") && jsonObject.getString("goodslist") != null) {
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
															// The nested checks differ from the top level: a
															// value whose text is null is excluded, and
															// goodsimg, not icon, supplies the goods icon. A
															// goods entry without goodsid is never added to the
															// nested list.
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
												// An empty nested list leaves the category's goods
												// list unset.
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
					// Failure code: the header bean is the only element.
					HomeMenuBeanListBeans.add(menuBean);
				}
			}
		}
		return HomeMenuBeanListBeans;
	}

	/**
	 * Reads only the envelope. result and msg are copied, and body has to be present for the check
	 * to pass even though its value is never read. Example: {"result":"101","msg":"bad","body":""}
	 * gives a BasicBean with result 101 and msg bad; empty input gives null.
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
	 * Returns null for unusable input. Otherwise a VersionBean with result and msg, plus the
	 * release fields when the code is 000.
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
					// On 000 the body object supplies id, name, version, content and path. A
					// non-object body throws inside the try, and the bean keeps only result and
					// msg.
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
	 * Returns the img text from a successful reply's body object, or null in every other case:
	 * empty input, a failed envelope, a non-000 code, a body whose text is empty or null, or an
	 * img that is missing, empty or null. Example:
	 * {"result":"000","msg":"ok","body":{"img":"u/1.png"}} returns u/1.png.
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
			// The body text is checked before getJSONObject, so an empty or null body returns
			// null. Any other non-object body makes getJSONObject throw out of the method, since
			// no catch surrounds it.
			if (arg.has("body") && arg.getString("body") != null && !arg.getString("body").equals("")
					&& !arg.getString("body").equals("null") && arg.getString("result").toString().equals("000")) {
				JSONObject bodyjson = arg.getJSONObject("body");
				// Only a non-empty img whose text is not null is returned. Everything else leaves
				// s as null.
				if (bodyjson != null && bodyjson.has("img") && bodyjson.getString("img") != null
						&& !bodyjson.getString("img").toString().equals("") && !bodyjson.getString("img").toString().equals("null"))
					s = bodyjson.getString("img").toString();
			}
		}
		return s;
	}

	/**
	 * Returns null for unusable input. Otherwise a UserInfoBean with result and msg, plus whatever
	 * profile fields the body object supplies.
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
			// The body is read whatever the result code is, because the envelope check already
			// required it. A failure reply with an object body therefore still fills these fields.
			if (arg.has("body")) {
				try {
					JSONObject jsonObject = arg.getJSONObject("body");
					if (jsonObject != null) {
						// Each field is skipped when its text is null, so absent and null values
						// both leave the bean's field unset.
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
						// hasAuth starts false for every parsed body and turns true only when auth
						// is exactly 1. auth 0, 2 or a missing key all give false.
						menuBean.setHasAuth(false);
						if (jsonObject.has("auth") && jsonObject.getString("auth") != null
								&& !jsonObject.getString("auth").toString().equals("null")) {
							if (jsonObject.getString("auth").toString().equals("1"))
								menuBean.setHasAuth(true);
						}
						// timeStamp is kept as text and is not converted to a number or date here.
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
	 * Returns null for unusable input. Otherwise a HomeHuoDongBean with result and msg, filled
	 * from a single activity object on 000.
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
					// A non-object body throws here. The catch prints it, and the bean keeps only
					// result and msg.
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

	// 获取活动列表
		public static ArrayList<HomeHuoDongBean> analyHuoDongs(String jsonStr)throws JSONException {
			ArrayList<HomeHuoDongBean> HomeMenuBeanListBeans = null;
			if (jsonStr == null || "".equals(jsonStr)) {
			} else {
				JSONObject json = new JSONObject(jsonStr);
				if (json.has("result") && json.has("body") && json.has("msg")
						&& json.getString("result") != null
						&& !json.getString("result").toString().equals("null")&& !json.getString("result").toString().equals("")) {

					// Returns a non-null list once the envelope passes: the header bean alone on
					// failure, or the activities with an id on success.
					HomeMenuBeanListBeans = new ArrayList<HomeHuoDongBean>();
					
					HomeHuoDongBean menuBean = new HomeHuoDongBean();
					menuBean.setResult(json.getString("result").toString());
					menuBean.setMsg(json.getString("msg").toString());
					
					if (json.getString("result").toString().equals("000")) {
						try {
							JSONArray jsonArray = json.getJSONArray("body");
							if (jsonArray != null) {
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										JSONObject jsonObject = (JSONObject) jsonArray.get(i);
										HomeHuoDongBean menusBean = null;
										if (jsonObject != null&& jsonObject.has("id") && jsonObject.getString("id") != null) {
											menusBean = new HomeHuoDongBean();
											menusBean.setResult(json.getString("result").toString());
											menusBean.setMsg(json.getString("msg").toString());
											menusBean.setId(jsonObject.getString("id").toString());
										}
										// Example: huodong_icon /upload/a.png is stored as
										// Constant.ip_address followed by /upload/a.png. Any value
										// beginning with http, which includes https, is kept
										// unchanged.
										if (jsonObject.has("huodong_icon") && jsonObject.getString("huodong_icon") != null) {
											// 相对路径时补上服务器地址
											if(jsonObject.getString("huodong_icon").toString().startsWith("http")){
												menusBean.setHuodong_icon(jsonObject.getString("huodong_icon").toString());
											}else{
												// The icon is joined to Constant.ip_address with
												// plain concatenation, with no separator added, so
												// the stored path must supply its own leading slash
												// if one is needed.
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
										// A post is kept only with an id. headicon, nickname,
										// publishtime, school, content, commentcount and
										// sharecount are optional text.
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
										
										// imglist is read only when its text is neither empty nor
										// null. A failure inside prints the trace and leaves
										// imglist unset for this post; the post is still added.
										if (jsonObject.has("imglist")&& jsonObject.getString("imglist") != null&& !jsonObject.getString("imglist").equals("")&& jsonObject.getString("imglist").equals("null") == false) {
											try {
												JSONArray listJSONArray = jsonObject.getJSONArray("imglist");
												if (listJSONArray != null) {
													ArrayList<String> tuiJianGoodsBeans = new ArrayList<String>();
													for (int j = 0; j < listJSONArray.length(); j++) {
														try {
															JSONObject goodsJSONObject = listJSONArray.getJSONObject(j);
															// Each image entry must have a path, and a path
															// whose text is null is skipped. Example:
															// [{"path":"1.jpg"},{"path":null}] stores [1.jpg].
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
					// Single post: on 000 the body object fills the same bean that holds result
					// and msg. A failure partway leaves the fields read so far in place.
					menusBean = new LinliBean();
					menusBean.setResult(json.getString("result").toString());
					menusBean.setMsg(json.getString("msg").toString());
					if (json.getString("result").toString().equals("000")) {
						try {
							// A non-object body throws here. The outer catch leaves the bean with
							// only result and msg.
							JSONObject jsonObject = json.getJSONObject("body");
							
								try {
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

					// Returns a non-null list once the envelope passes: the header bean alone on
					// failure, or one UserMsgBean per element with an id on success.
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
										// list holds the message lines. Each entry contributes its
										// content text, and the strings go into contentList in
										// array order.
										if (jsonObject.has("list")&& jsonObject.getString("list") != null&& !jsonObject.getString("list").equals("")&& jsonObject.getString("list").equals("null") == false) {
											try {
												JSONArray listJSONArray = jsonObject.getJSONArray("list");
												if (listJSONArray != null) {
													ArrayList<String> tuiJianGoodsBeans = new ArrayList<String>();
													for (int j = 0; j < listJSONArray.length(); j++) {
														try {
															JSONObject goodsJSONObject = listJSONArray.getJSONObject(j);
															// Entries without content, or with content text
															// null, are skipped. Example: [{"content":"hi"},{}]
															// gives [hi].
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

					// Returns a non-null list once the envelope passes: the header bean alone on
					// failure, or one MyAddress per element with an id.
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
										// An address without an id is never added. area, address,
										// contact, phone, zip and isdefault are optional text.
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
										// isdefault stays text. Deciding which address is the
										// default is left to the caller.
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
						HomeMenuBeanListBeans.add(menuBean);
					}
				}
			}
			return HomeMenuBeanListBeans;
		}
		

	/**
	 * 解析积分和购物车状态
	 * 
	 * @throws JSONException
	 * */
	public static JiFenBean analyScoresAndCartState(String result)
			throws JSONException {
		// Null only for unusable input. Otherwise a JiFenBean with result and msg, plus score,
		// cart and sign-in state on 000.
		JiFenBean menuBean = null;
		if (null != result && !"".equals(result)) {
			JSONObject arg = null;
			arg = new JSONObject(result);
			if (arg.has("result") && arg.has("body") && arg.has("msg")) {
				if (arg.getString("result") != null
						&& !arg.getString("result").toString()
								.equals("null")
						&& !arg.getString("result").toString().equals("")) {
					// On a non-success code the bean carries only result and msg. cartIsNull and
					// sign are never set on that path.
					menuBean = new JiFenBean();
					menuBean.setResult(arg.getString("result").toString());
					menuBean.setMsg(arg.getString("msg").toString());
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
									// A missing cartnull key, or any value other than 1, reports
									// an empty cart.
									menuBean.setCartIsNull(true);
								}
								// issign must be exactly 1 to mark the user as signed in. Any
								// other value or a missing key gives false.
								if (jsonObject.has("issign")
										&& jsonObject.getString("issign") != null
										&& jsonObject.getString("issign")
												.toString().equals("1")) {

									menuBean.setSign(true);
								} else {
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
		// Returns null for unusable input, one header bean for a failure code, or one CardsBean
		// per element with a usable id, each with its transaction records.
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
					if (arg.getString("result").toString().equals("000")) {
						JSONArray jsonArray = null;
						try {
							jsonArray = arg.getJSONArray("body");
							if (jsonArray != null) {
								for (int i = 0; i < jsonArray.length(); i++) {
									CardsBean menuBean = null;
									JSONObject jsonObject = null;
									try {
										jsonObject = (JSONObject) jsonArray
												.get(i);
										if (jsonObject != null) {
											// A card needs an id whose text is not null. Without
											// one it is not added, and its records are not kept.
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
											// records is parsed only when its text is neither
											// empty nor null. Each record object is added even if
											// it has none of merchant, singleconsume or time.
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
															// No per-record try: a record that is not an object
															// throws, the catch below prints it, and
															// setCardRecordsBeans is never reached, so the card
															// keeps no records at all.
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

																// Records keep array order. Amounts stay text, so no
																// sum or sign handling happens here.
																records.add(cardRecordsBean);
															}
														}
													}
													if (records.size() > 0)
														menuBean.setCardRecordsBeans(records);

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}

										// Only cards built from an id are added, in body order.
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
						// Failure code: the header bean with result and msg is the only element.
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
		// Null only for unusable input. Otherwise a single CardsBean with result and msg, filled
		// from the body object on 000.
		CardsBean menusBean = null;
		if (null != result && !"".equals(result)) {
			JSONObject arg = null;
			arg = new JSONObject(result);
			if (arg.has("result") && arg.has("body") && arg.has("msg")) {
				if (arg.getString("result") != null
						&& !arg.getString("result").toString()
								.equals("null")
						&& !arg.getString("result").toString().equals("")) {
					// The same bean carries the envelope and the card details. A non-success code
					// leaves every card field unset.
					menusBean = new CardsBean();
					menusBean.setResult(arg.getString("result").toString());
					menusBean.setMsg(arg.getString("msg").toString());
					if (arg.getString("result").toString().equals("000")) {
						JSONObject jsonObject = null;
						try {
							jsonObject = arg.getJSONObject("body");
							if (jsonObject != null) {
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
								// Same record handling as in analyCards: empty or null text skips
								// parsing, and one non-object record discards the whole record
								// list.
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
		// Returns null for unusable input, one header bean for a failure code, or one OrderBean
		// per merchant group with a cartid, each holding its cart lines.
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
											// Each body element is a merchant group keyed by
											// cartid. Its goodslist becomes nested OrderBean
											// lines.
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
											// merfreightline, freight and totalPrice are copied as
											// text. No freight rule or total is computed here.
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

													// One non-object line throws and the catch below
													// prints it. setOrderList is then never reached, so
													// that group keeps no lines.
													List<OrderBean> records = new ArrayList<OrderBean>();
													if (array != null) {
														for (int j = 0; j < array
																.length(); j++) {
															JSONObject object = array
																	.getJSONObject(j);
															if (object != null) {
																OrderBean orderBean=new OrderBean();
																if(object.has("cartid")&&object.getString("cartid")!=null){
																	orderBean.setId(object.getString("cartid").toString());
																}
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
																// nature defaults to the text 1 when the key is
																// absent, so every cart line carries a nature.
																// Example: {"goodsid":"9","num":"2"} gets nature 1.
																if(object.has("nature")&&object.getString("nature")!=null){
																	orderBean.setNature(object.getString("nature")
																			.toString());
																}
																else{
																	orderBean.setNature("1");
																}
																if(object.has("state")&&object.getString("state")!=null){
																	orderBean.setState(object.getString("state").toString());
																}
																records.add(orderBean);
															}
														}
													}
													// An empty goodslist leaves the group's order list
													// unset.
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
		// Returns null for unusable input, one header bean for a failure code, or one OrderBean
		// per element with an orderid, each holding its goods lines.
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
											// orderid is the gate key and is stored both as id and
											// as orderId, so either getter returns it.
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
												menuBean.setOrderId(menuBean.getId());
											}
											// the goods an after-sale row opens (MyOrderActivity)
											if(jsonObject.has("goodsid")){
												menuBean.setGoodsid(jsonObject.getString("goodsid"));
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
											// orderstate is stored through setPay, so the order's
											// state is read back from the pay field.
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

											// The nested goods lines carry goodsid, icon, name,
											// price, count and label name. Unlike cart lines, they
											// have no cartid, labelid, nature or state.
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
																// Every object line is added, with whatever of its
																// six keys are present.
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
	//锁的信息
	public static KeyManagerBean analyKeyInfo(String result) throws JSONException
	{
		// This reads a top-level key object, with no result or msg. A missing key object makes
		// getJSONObject throw out of the method; a key without an id, or with id text null,
		// returns null.
		KeyManagerBean goodsListBean=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				// The key object must exist. No catch surrounds this call, so its absence throws
				// JSONException to the caller.
				JSONObject key=obj.getJSONObject("key");
				if(key.has("id")&&!"null".equals(key.getString("id")))
				{
					goodsListBean=new KeyManagerBean();
					goodsListBean.setId(key.getString("id").toString());
				}
				// Stops before reading any other field when the id check left the bean null.
				if(goodsListBean==null)
					return goodsListBean;
				// The remaining fields are skipped when their text is null, leaving them unset.
				if(key.has("name")&&!"null".equals(key.getString("name")))
				{
					goodsListBean.setName(key.getString("name").toString());
				}
				if(key.has("userId")&&!"null".equals(key.getString("userId")))
				{
					goodsListBean.setUserId(key.getString("userId").toString());
				}
				if(key.has("keyName")&&!"null".equals(key.getString("keyName")))
				{
					goodsListBean.setKeyName(key.getString("keyName").toString());
				}
				if(key.has("community")&&!"null".equals(key.getString("community")))
				{
					goodsListBean.setCommunity(key.getString("community").toString());
				}
				if(key.has("keyId")&&!"null".equals(key.getString("keyId")))
				{
					goodsListBean.setKeyId(key.getString("keyId").toString());
				}
		}
		return goodsListBean;
	}
		//积分列表
	public static ArrayList<IntegralBean> analyIntegralsList(String result) throws JSONException
	{
		// Null only for empty input. Otherwise a list, possibly empty, of IntegralBean built from
		// integrals_list.
		ArrayList<IntegralBean> mlist=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				// integrals_list must exist and be an array, or getJSONArray throws out of the
				// method, since nothing here catches it.
				JSONArray arrays=obj.getJSONArray("integrals_list");
				
				mlist=new ArrayList<IntegralBean>();
				for(int i=0;i<arrays.length();i++)
				{
					Object o=arrays.get(i);
					// Non-object elements such as strings or numbers are skipped by the instanceof
					// test, with no exception raised.
					if(o instanceof JSONObject)
					{
						IntegralBean goodsListBean =null;
						JSONObject keyList=(JSONObject)o;
						if(keyList.has("id")&&!"null".equals(keyList.getString("id")))
						{
							goodsListBean=new IntegralBean();
							goodsListBean.setId(keyList.getString("id").toString());
						}
						if(goodsListBean==null)
							continue;
						if(keyList.has("name")&&!"null".equals(keyList.getString("name")))
						{
							goodsListBean.setName(keyList.getString("name").toString());
						}
						if(keyList.has("integral")&&!"null".equals(keyList.getString("integral")))
						{
							goodsListBean.setIntegral(keyList.getString("integral").toString());
						}
						if(keyList.has("content")&&!"null".equals(keyList.getString("content")))
						{
							goodsListBean.setContent(keyList.getString("content").toString());
						}
						if(keyList.has("time")&&!"null".equals(keyList.getString("time")))
						{
							goodsListBean.setTime(keyList.getString("time").toString());
						}
									
						// Items without a usable id leave the bean null and are dropped, so
						// the list can be shorter than the array.
						if(goodsListBean!=null)
						{
							mlist.add(goodsListBean);
						}
					}
				}
		}
		return mlist;
	}
		//锁列表
	public static ArrayList<KeyManagerBean> analyKeysList(String result) throws JSONException
	{
		// Same shape as analyKeyInfo, but for the keys_list array. Each key object with a usable
		// id becomes one KeyManagerBean.
		ArrayList<KeyManagerBean> mlist=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				JSONArray arrays=obj.getJSONArray("keys_list");
				
				mlist=new ArrayList<KeyManagerBean>();
				for(int i=0;i<arrays.length();i++)
				{
					Object o=arrays.get(i);
					if(o instanceof JSONObject)
					{
						KeyManagerBean goodsListBean =null;
						JSONObject keyList=(JSONObject)o;
						// An element without an id, or with id text null, is skipped by the
						// continue below. Example: [{"id":"1","name":"Door"},{"name":"x"}] gives
						// one bean.
						if(keyList.has("id")&&!"null".equals(keyList.getString("id")))
						{
							goodsListBean=new KeyManagerBean();
							goodsListBean.setId(keyList.getString("id").toString());
						}
						if(goodsListBean==null)
							continue;
						if(keyList.has("name")&&!"null".equals(keyList.getString("name")))
						{
							goodsListBean.setName(keyList.getString("name").toString());
						}
						if(keyList.has("userId")&&!"null".equals(keyList.getString("userId")))
						{
							goodsListBean.setUserId(keyList.getString("userId").toString());
						}
						if(keyList.has("keyName")&&!"null".equals(keyList.getString("keyName")))
						{
							goodsListBean.setKeyName(keyList.getString("keyName").toString());
						}
						if(keyList.has("community")&&!"null".equals(keyList.getString("community")))
						{
							goodsListBean.setCommunity(keyList.getString("community").toString());
						}
						if(keyList.has("keyId")&&!"null".equals(keyList.getString("keyId")))
						{
							goodsListBean.setKeyId(keyList.getString("keyId").toString());
						}
						
						if(goodsListBean!=null)
						{
							mlist.add(goodsListBean);
						}
					}
				}
		}
		return mlist;
	}
	
	//小区列表
	public static ArrayList<HousBean> analyHoussList(String result) throws JSONException
	{
		// Reads hous_list into HousBean objects with id and name. There is no envelope, and the
		// missing-array case throws.
		ArrayList<HousBean> mlist=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				JSONArray arrays=obj.getJSONArray("hous_list");
				
				mlist=new ArrayList<HousBean>();
				for(int i=0;i<arrays.length();i++)
				{
					Object o=arrays.get(i);
					if(o instanceof JSONObject)
					{
						HousBean goodsListBean =null;
						JSONObject hous=(JSONObject)o;
						// A bean is created only from an id whose text is not null. name is then
						// copied onto that bean.
						if(hous.has("id")&&!"null".equals(hous.getString("id")))
						{
							goodsListBean=new HousBean();
							goodsListBean.setId(hous.getString("id").toString());
						}
						
						if(hous.has("name")&&!"null".equals(hous.getString("name")))
						{
							goodsListBean.setName(hous.getString("name").toString());
						}
						
						if(goodsListBean!=null)
						{
							mlist.add(goodsListBean);
						}
					}
				}
		}
		return mlist;
	}
	
	//系统通知列表
	public static List<NoticeBean> analyNoticeList(String result) throws JSONException
	{
		// Reads the notice array into NoticeBean objects with id, title, view and message counts,
		// and time.
		List<NoticeBean> mlist=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				// The array key is notcies_list exactly. A reply without that key makes
				// getJSONArray throw out of the method.
				JSONArray arrays=obj.getJSONArray("notcies_list");
				
				mlist=new ArrayList<NoticeBean>();
				for(int i=0;i<arrays.length();i++)
				{
					Object o=arrays.get(i);
					if(o instanceof JSONObject)
					{
						NoticeBean goodsListBean =null;
						JSONObject hous=(JSONObject)o;
						if(hous.has("id")&&!"null".equals(hous.getString("id")))
						{
							goodsListBean=new NoticeBean();
							goodsListBean.setId(hous.getString("id").toString());
						}
						if(hous.has("title")&&!"null".equals(hous.getString("title")))
						{
							goodsListBean.setTitle(hous.getString("title").toString());
						}
						if(hous.has("viewcount")&&!"null".equals(hous.getString("viewcount")))
						{
							goodsListBean.setViewcount(hous.getString("viewcount").toString());
						}if(hous.has("msgcount")&&!"null".equals(hous.getString("msgcount")))
						{
							goodsListBean.setMsgcount(hous.getString("msgcount").toString());
						}
						if(hous.has("time")&&!"null".equals(hous.getString("time")))
						{
							goodsListBean.setTime(hous.getString("time").toString());
						}
						if(goodsListBean!=null)
						{
							mlist.add(goodsListBean);
						}
					}
				}
		}
		return mlist;
	}
	//系统通知详情
	public static NoticeBean analyNoticeInfo(String result) throws JSONException
	{
		// Null only for empty input. Otherwise a NoticeBean read from the top-level object.
		NoticeBean goodsListBean =null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
						// Fields come straight from the top-level object, not from a body. A bean
						// is returned for any object text, even one with none of these keys.
						goodsListBean=new NoticeBean();
						if(obj.has("id")&&!"null".equals(obj.getString("id")))
						{
							goodsListBean.setId(obj.getString("id").toString());
						}
						if(obj.has("title")&&!"null".equals(obj.getString("title")))
						{
							goodsListBean.setTitle(obj.getString("title").toString());
						}
						if(obj.has("viewcount")&&!"null".equals(obj.getString("viewcount")))
						{
							goodsListBean.setViewcount(obj.getString("viewcount").toString());
						}if(obj.has("msgcount")&&!"null".equals(obj.getString("msgcount")))
						{
							goodsListBean.setMsgcount(obj.getString("msgcount").toString());
						}
						if(obj.has("time")&&!"null".equals(obj.getString("time")))
						{
							goodsListBean.setTime(obj.getString("time").toString());
						}
						if(obj.has("content")&&!"null".equals(obj.getString("content")))
						{
							goodsListBean.setContent(obj.getString("content").toString());
						}
		}
		return goodsListBean;
	}
	//我的点评
	public static List<MyComment> analyCommentList(String result) throws JSONException
	{
		// Null only for empty input. Otherwise one MyComment per object element of comment_list.
		List<MyComment> mlist=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				JSONArray arrays=obj.getJSONArray("comment_list");
				
				mlist=new ArrayList<MyComment>();
				for(int i=0;i<arrays.length();i++)
				{
					Object o=arrays.get(i);
					if(o instanceof JSONObject)
					{
						// Every object element yields a comment. Each missing or empty field is
						// set to empty text, so all five fields are set on every comment that is
						// added.
						MyComment goodsList=new MyComment();
						JSONObject obl=(JSONObject)o;
						if(obl.has("id")&&!"".equals(obl.getString("id")))
						{
							goodsList.setId(obl.getString("id").toString());
						}else{
							goodsList.setId("");
						}if(obl.has("content")&&!"".equals(obl.getString("content")))
						{
							goodsList.setContent(obl.getString("content").toString());
						}else{
							goodsList.setContent("");
						}if(obl.has("name")&&!"".equals(obl.getString("name")))
						{
							// name is stored as member_name and time as create_time.
							goodsList.setMember_name(obl.getString("name").toString());
						}else{
							goodsList.setMember_name("");
						}if(obl.has("time")&&!"".equals(obl.getString("time")))
						{
							goodsList.setCreate_time(obl.getString("time").toString());
						}else{
							goodsList.setCreate_time("");
						}if(obl.has("icon")&&!"".equals(obl.getString("icon")))
						{
							goodsList.setIcon(obl.getString("icon").toString());
						}else{
							goodsList.setIcon("");
						}
						
						mlist.add(goodsList);
					}
				}
		}
		return mlist;
	}
	
	
//资讯列表
		public static List<InformationBean> analyInformationList(String result) throws JSONException
		{
			// Null only for empty input. Otherwise one InformationBean per object element of
			// dynamic_list, with missing or empty fields set to empty text.
			List<InformationBean> mlist=null;
			if(result!=null&&!"".equals(result))
			{
					JSONObject obj=new JSONObject(result);
					JSONArray arrays=obj.getJSONArray("dynamic_list");
					
					mlist=new ArrayList<InformationBean>();
					for(int i=0;i<arrays.length();i++)
					{
						Object o=arrays.get(i);
						if(o instanceof JSONObject)
						{
							InformationBean goodsList=new InformationBean();
							JSONObject obl=(JSONObject)o;
							if(obl.has("id")&&!"".equals(obl.getString("id")))
							{
								goodsList.setId(obl.getString("id").toString());
							}else{
								goodsList.setId("");
							}if(obl.has("content")&&!"".equals(obl.getString("content")))
							{
								goodsList.setContent(obl.getString("content").toString());
							}else{
								goodsList.setContent("");
							}if(obl.has("title")&&!"".equals(obl.getString("title")))
							{
								goodsList.setTitle(obl.getString("title").toString());
							}else{
								goodsList.setTitle("");
							}if(obl.has("time")&&!"".equals(obl.getString("time")))
							{
								goodsList.setTime(obl.getString("time").toString());
							}else{
								goodsList.setTime("");
							}if(obl.has("new")&&!"".equals(obl.getString("new")))
							{
								goodsList.setIsnew(obl.getString("new").toString());
							}else{
								goodsList.setIsnew("");
							}if(obl.has("path")&&!"".equals(obl.getString("path")))
							{
								goodsList.setPath(obl.getString("path").toString());
							}else{
								goodsList.setPath("");
							}
							
							mlist.add(goodsList);
						}
					}
			}
			return mlist;
		}
//资讯详情
		public static InformationBean analyInformation(String result) throws JSONException
		{
			// Null only for empty input. Otherwise one InformationBean filled from dynamic_info.
			InformationBean goodsList=null;
			if(result!=null&&!"".equals(result))
			{
					JSONObject obj=new JSONObject(result);
					// dynamic_info is an array, but all its elements write to one bean. With two
					// elements the second's values replace the first's, and an empty array returns
					// a bean with no fields set.
					JSONArray arrays=obj.getJSONArray("dynamic_info");
					goodsList=new InformationBean();
					for(int i=0;i<arrays.length();i++)
					{
						Object o=arrays.get(i);
						if(o instanceof JSONObject)
						{
							JSONObject obl=(JSONObject)o;
							if(obl.has("id")&&!"".equals(obl.getString("id")))
							{
								goodsList.setId(obl.getString("id").toString());
							}else{
								goodsList.setId("");
							}if(obl.has("content")&&!"".equals(obl.getString("content")))
							{
								goodsList.setContent(obl.getString("content").toString());
							}else{
								goodsList.setContent("");
							}if(obl.has("collect")&&!"".equals(obl.getString("collect")))
							{
								goodsList.setCollect(obl.getString("collect").toString());
							}else{
								// collect falls back to the text 2 when missing or empty, the same
								// default analyMerchantInfo uses.
								goodsList.setCollect("2");
							}if(obl.has("title")&&!"".equals(obl.getString("title")))
							{
								goodsList.setTitle(obl.getString("title").toString());
							}else{
								goodsList.setTitle("");
							}if(obl.has("time")&&!"".equals(obl.getString("time")))
							{
								goodsList.setTime(obl.getString("time").toString());
							}else{
								goodsList.setTime("");
							}if(obl.has("new")&&!"".equals(obl.getString("new")))
							{
								goodsList.setIsnew(obl.getString("new").toString());
							}else{
								goodsList.setIsnew("");
							}if(obl.has("path")&&!"".equals(obl.getString("path")))
							{
								goodsList.setPath(obl.getString("path").toString());
							}else{
								goodsList.setPath("");
							}
							
						}
					}
			}
			return goodsList;
		}
	
	public static ArrayList<PlatformListBean> analyPlatformList(String result) throws JSONException
	{
		// Null only for empty input. Otherwise the platform_list entries as PlatformListBean
		// objects.
		ArrayList<PlatformListBean> mlist=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				JSONArray arrays=obj.getJSONArray("platform_list");
				
				mlist=new ArrayList<PlatformListBean>();
				for(int i=0;i<arrays.length();i++)
				{
					Object o=arrays.get(i);
					if(o instanceof JSONObject)
					{
						PlatformListBean goodsListBean =null;
						JSONObject hous=(JSONObject)o;
						// The gate key here is platform_id, not id. An entry whose platform_id
						// text is null does not create a bean.
						if(hous.has("platform_id")&&!"null".equals(hous.getString("platform_id")))
						{
							goodsListBean=new PlatformListBean();
							goodsListBean.setPlatform_id(hous.getString("platform_id").toString());
						}
						if(hous.has("name")&&!"null".equals(hous.getString("name")))
						{
							goodsListBean.setName(hous.getString("name").toString());
						}
						if(goodsListBean!=null)
						{
							mlist.add(goodsListBean);
						}
					}
				}
		}
		return mlist;
	}
	
	public static ArrayList<GoodsListBean> analyGoodsList(String result) throws JSONException
	{
		// Null only for empty input. Otherwise one GoodsListBean per object element of goods_list.
		ArrayList<GoodsListBean> mlist=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				JSONArray arrays=obj.getJSONArray("goods_list");
				
				mlist=new ArrayList<GoodsListBean>();
				for(int i=0;i<arrays.length();i++)
				{
					Object o=arrays.get(i);
					if(o instanceof JSONObject)
					{
						// Every object element produces a bean, with or without an id. Keys that
						// are missing or empty leave their fields unset.
						GoodsListBean goodsListBean =new GoodsListBean();
						JSONObject order=(JSONObject)o;
						if(order.has("id")&&!"".equals(order.getString("id")))
						{
							goodsListBean.setId(order.getString("id").toString());
						}if(order.has("name")&&!"".equals(order.getString("name")))
						{
							goodsListBean.setName(order.getString("name").toString());
						}if(order.has("path")&&!"".equals(order.getString("path")))
						{
							// path is stored as the icon.
							goodsListBean.setIcon(order.getString("path").toString());
						}if(order.has("intro")&&!"".equals(order.getString("intro")))
						{
							goodsListBean.setIntro(order.getString("intro").toString());
						}if(order.has("price")&&!"".equals(order.getString("price")))
						{
							goodsListBean.setPrice(order.getString("price").toString());
						}if(order.has("type")&&!"".equals(order.getString("type")))
						{
							goodsListBean.setType(order.getString("type"));
						}
						// Distance and discount are not read from this reply. They are set to 0.0
						// and empty text for every item.
						goodsListBean.setJuli(0.0);
						goodsListBean.setDiscount("");
						mlist.add(goodsListBean);
					}
				}
		}
		return mlist;
	}
	public static ArrayList<HousListBean> analyHousList(String result) throws JSONException
	{
		// Reads hous_list into HousListBean objects, one per object element. This is a separate
		// parser from analyHoussList, which builds HousBean.
		ArrayList<HousListBean> mlist=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				JSONArray arrays=obj.getJSONArray("hous_list");
				
				mlist=new ArrayList<HousListBean>();
				for(int i=0;i<arrays.length();i++)
				{
					Object o=arrays.get(i);
					if(o instanceof JSONObject)
					{
						HousListBean goodsListBean =new HousListBean();
						JSONObject order=(JSONObject)o;
						if(order.has("id")&&!"".equals(order.getString("id")))
						{
							goodsListBean.setId(order.getString("id").toString());
						}if(order.has("name")&&!"".equals(order.getString("name")))
						{
							goodsListBean.setName(order.getString("name").toString());
						}if(order.has("path")&&!"".equals(order.getString("path")))
						{
							goodsListBean.setIcon(order.getString("path").toString());
						}if(order.has("intro")&&!"".equals(order.getString("intro")))
						{
							goodsListBean.setIntro(order.getString("intro").toString());
						}if(order.has("price")&&!"".equals(order.getString("price")))
						{
							goodsListBean.setPrice(order.getString("price").toString());
						}if(order.has("type")&&!"null".equals(order.getString("type")))
						{
							goodsListBean.setType(order.getString("type"));
						}
						mlist.add(goodsListBean);
					}
				}
		}
		return mlist;
	}
	
	
	
	public static List<MerchantListBean> analyMerchantList(String result) throws JSONException
	{
		// Null only for empty input. Otherwise one MerchantListBean per object element of
		// merchants_list.
		List<MerchantListBean> list=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				JSONArray arrays=obj.getJSONArray("merchants_list");
				
				list=new ArrayList<MerchantListBean>();
				for(int i=0;i<arrays.length();i++)
				{
					Object o=arrays.get(i);
					if(o instanceof JSONObject)
					{
						// Every object element is added. Each missing field, or one whose text is
						// null, is set to empty text instead.
						MerchantListBean merchantListBean =new MerchantListBean();
						JSONObject merchant=(JSONObject)o;
						if(merchant.has("id")&&!"null".equals(merchant.getString("id")))
						{
							merchantListBean.setId(merchant.getString("id").toString());
						}else{
							merchantListBean.setId("");
						}
						if(merchant.has("path")&&!"null".equals(merchant.getString("path")))
						{
							merchantListBean.setIcon(merchant.getString("path").toString());
						}else{
							merchantListBean.setIcon("");
						}
						if(merchant.has("name")&&!"null".equals(merchant.getString("name")))
						{
							merchantListBean.setName(merchant.getString("name").toString());
						}else{
							merchantListBean.setName("");
						}
						if(merchant.has("platform_id")&&!"null".equals(merchant.getString("platform_id")))
						{
							merchantListBean.setPlatform_id(merchant.getString("platform_id").toString());
						}else{
							merchantListBean.setPlatform_id("");
						}
						if(merchant.has("address")&&!"null".equals(merchant.getString("address")))
						{
							merchantListBean.setAddress(merchant.getString("address").toString());
						}else{
							merchantListBean.setAddress("");
						}
						if(merchant.has("tel")&&!"null".equals(merchant.getString("tel")))
						{
							merchantListBean.setTel(merchant.getString("tel").toString());
						}else{
							merchantListBean.setTel("");
						}

						// hotgoodsstr is treated as an array of objects. A parse failure inside
						// prints the trace and keeps the strings collected before it.
						if(merchant.has("hotgoodsstr")&&!"null".equals(merchant.getString("hotgoodsstr")))
						{
							ArrayList<String> imgs_list=new ArrayList<String>();
							try {
								JSONArray imgsarrays=merchant.getJSONArray("hotgoodsstr");
							if(imgsarrays!=null)
							{
							    for(int j=0;j<imgsarrays.length();j++)
							    {
							    	JSONObject imgstr=imgsarrays.getJSONObject(j);
									// An entry counts only when it has a path key and its imgstr
									// value, not null and starting with http, is present. That
									// imgstr text is what gets stored.
									if(imgstr!=null&&imgstr.has("path")
											&&imgstr.getString("imgstr")!=null&&!"null".equals(imgstr.getString("imgstr").toString())&&imgstr.getString("imgstr").toString().startsWith("http"))
									{
										imgs_list.add(imgstr.getString("imgstr").toString());
									}
							    }
								
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Only a non-empty list is stored, so a merchant with no usable
							// entries leaves hotgoodsStr unset.
							if(imgs_list!=null&&imgs_list.size()>0)
							{
								merchantListBean.setHotgoodsStr(imgs_list);
							}
						}	
						list.add(merchantListBean);
					}
				}
		}
		return list;
	}

	//解析商家详情
	public static MerchantListBean analyMerchantDetail(String merchantlist) throws JSONException{
		// Null unless the input is an object carrying m_id. This parser has no envelope and no
		// array.
		MerchantListBean merchantListBean = null;
		if(merchantlist!=null&&!"".equals(merchantlist)){
			JSONObject obj = new JSONObject(merchantlist);
			// m_id decides whether a bean is built. An m_id whose text is null still builds one,
			// but its id stays unset.
			if (obj != null&&obj.has("m_id")) {
				merchantListBean = new MerchantListBean();
				// path, name, platform_id, address and tel below fall back to empty text when
				// missing or null.
				if(obj.has("m_id")&&!"null".equals(obj.getString("m_id")))
					merchantListBean.setId(obj.getString("m_id").toString());

				if(obj.has("path")&&!"null".equals(obj.getString("path")))
					merchantListBean.setIcon(obj.getString("path").toString());
				else
					merchantListBean.setIcon("");
				if(obj.has("name")&&!"null".equals(obj.getString("name")))
					merchantListBean.setName(obj.getString("name").toString());
				else
					merchantListBean.setName("");
				if(obj.has("platform_id")&&!"null".equals(obj.getString("platform_id")))
					merchantListBean.setPlatform_id(obj.getString("platform_id").toString());
				else
					merchantListBean.setPlatform_id("");
				if(obj.has("address")&&!"null".equals(obj.getString("address")))
					merchantListBean.setAddress(obj.getString("address").toString());
				else
					merchantListBean.setAddress("");
				if(obj.has("tel")&&!"null".equals(obj.getString("tel")))
					merchantListBean.setTel(obj.getString("tel").toString());
				else
					merchantListBean.setTel("");
			}
		}

		return merchantListBean;
	}

	//解析区域后的商家列表
	public static ArrayList<HousBean> analyhousBeanList(String collectlist)throws JSONException {
		// Reads collect_list into HousBean objects. Every object element is added, with id and
		// name defaulting to empty text.
		ArrayList<HousBean> merchantListBeans=null;
		if(collectlist!=null&&!"".equals(collectlist)){
			JSONObject root = new JSONObject(collectlist);
			// The same collect_list key is read by analyCollectList, which builds the richer
			// CollectListBean from it.
			JSONArray arrays = root.getJSONArray("collect_list");
			merchantListBeans = new ArrayList<HousBean>();
			for(int i=0;i<arrays.length();i++){
				Object value = arrays.get(i);
				if(value instanceof JSONObject){
					HousBean merchantListBean = new HousBean();
					JSONObject obj = (JSONObject) value;
					if(obj.has("id")&&!"null".equals(obj.getString("id").toString()))
						merchantListBean.setId(obj.getString("id").toString());
					else
						merchantListBean.setId("");

					if(obj.has("name")&&!"null".equals(obj.getString("name").toString()))
						merchantListBean.setName(obj.getString("name").toString());
					else
						merchantListBean.setName("");

					merchantListBeans.add(merchantListBean);
				}
			}
		}
		return merchantListBeans;
	}


	//解析区域后的商家列表/collect_list
	public static List<CollectListBean> analyCollectList(String collectlist)throws JSONException {
		// Null only for empty input. Otherwise one CollectListBean per object element, with every
		// missing or empty field set to empty text.
		List<CollectListBean> merchantListBeans=null;
		if(collectlist!=null&&!"".equals(collectlist)){
			JSONObject root = new JSONObject(collectlist);
			JSONArray arrays = root.getJSONArray("collect_list");
			merchantListBeans = new ArrayList<CollectListBean>();
			for(int i=0;i<arrays.length();i++){
				Object value = arrays.get(i);
				if(value instanceof JSONObject){
					CollectListBean merchantListBean = new CollectListBean();
					JSONObject obj = (JSONObject) value;
					// type_id is stored as the bean's id.
					if(obj.has("type_id")&&!"".equals(obj.getString("type_id")))
						merchantListBean.setId(obj.getString("type_id").toString());
					else
						merchantListBean.setId("");

					if(obj.has("name")&&!"".equals(obj.getString("name")))
						merchantListBean.setName(obj.getString("name").toString());
					else
						merchantListBean.setName("");					

					if(obj.has("addr_price")&&!"".equals(obj.getString("addr_price")))
						merchantListBean.setAddr_price((obj.getString("addr_price")));
					else
						merchantListBean.setAddr_price("");

					if(obj.has("path")&&!"".equals(obj.getString("path")))
						merchantListBean.setPath((obj.getString("path")));
					else
						merchantListBean.setPath("");

					if(obj.has("tel_intro")&&!"".equals(obj.getString("tel_intro")))
						merchantListBean.setTel_intro((obj.getString("tel_intro")));
					else
						merchantListBean.setTel_intro("");

					if(obj.has("type")&&!"".equals(obj.getString("type")))
						merchantListBean.setType((obj.getString("type")));
					else
						merchantListBean.setType("");

					if(obj.has("discount")&&!"".equals(obj.getString("discount")))
						merchantListBean.setDiscount(obj.getString("discount"));
					else
						merchantListBean.setDiscount("");

					if(obj.has("originalPrice")&&!"".equals(obj.getString("originalPrice")))
						merchantListBean.setOriginalPrice(obj.getString("originalPrice"));
					else
						merchantListBean.setOriginalPrice("");

					// Every object element is added, so the list is as long as the number of
					// objects in collect_list.
					merchantListBeans.add(merchantListBean);
				}
			}
		}
		return merchantListBeans;
	}

	public static String analyJifen(String result)throws JSONException {
		// Starts as empty text, so callers get empty text rather than null when the input is
		// empty, is the text null, or lacks jifen.
		String jifen = "";
		if(result!=null&&!result.equals("")){
			// The literal text null is rejected before parsing, since it is not a JSON object and
			// would throw.
			if(result!=null&&!"null".equals(result)){
				JSONObject arg = new JSONObject(result);
				if(arg.has("jifen")){
					jifen = arg.getString("jifen").toString();
				}
			}
		}
		return jifen;
	}

	/**
	 * Null only for empty input. Otherwise one JiFenBean per object element of jifen_lists,
	 * covering the points history.
	 */
	public static List<JiFenBean> analyJiFenList(String result)throws JSONException {
		List<JiFenBean> goodsListBeans = null;
		if(result!=null&&!"".equals(result)){
			JSONObject root = new JSONObject(result);
			// A missing jifen_lists key, or one that is not an array, throws out of the method.
			JSONArray arrays = root.getJSONArray("jifen_lists");
			goodsListBeans = new ArrayList<JiFenBean>();
			for(int i=0;i<arrays.length();i++){
				Object value = arrays.get(i);
				if(value instanceof JSONObject){
					JiFenBean goodsListBean = new JiFenBean();
					JSONObject obj = (JSONObject) value;
					// id is stored through setM_id, not setId.
					if(obj.has("id")&&!"".equals(obj.getString("id")))
						goodsListBean.setM_id(obj.getString("id").toString());
					if(obj.has("name")&&obj.getString("name")!=null)
						goodsListBean.setName(obj.getString("name").toString());
					if(obj.has("time")&&obj.getString("time")!=null)
						goodsListBean.setTime(obj.getString("time").toString());
					if(obj.has("type")&&obj.getString("type")!=null)
						goodsListBean.setType(obj.getString("type"));
					if(obj.has("jifen")&&obj.getString("jifen")!=null)
						goodsListBean.setJifen(obj.getString("jifen"));
					goodsListBeans.add(goodsListBean);
				}
			}
		}
		return goodsListBeans;
	}
	//解析商品信息
	public static GoodsInfoBean analyGoodsInfo(String result)throws JSONException {
		// Null only for empty input. Otherwise a GoodsInfoBean filled from goods_info.
		GoodsInfoBean goodsInfoBean = null;
		if(result!=null&&!"".equals(result)){
			// Created before parsing, so any non-empty input that parses returns a bean.
			// goods_info must be an object, or getJSONObject throws out of the method.
			goodsInfoBean = new GoodsInfoBean();
			JSONObject root = new JSONObject(result);
			JSONObject obj = root.getJSONObject("goods_info");
			if(obj.has("id")&&!"".equals(obj.getString("id")))
				goodsInfoBean.setId(obj.getString("id"));
			// merchant_id is stored as e_uid, m_name as company and intro as details.
			if(obj.has("merchant_id")&&!"".equals(obj.getString("merchant_id")))
				goodsInfoBean.setE_uid(obj.getString("merchant_id"));
			if(obj.has("name")&&!"".equals(obj.getString("name")))
				goodsInfoBean.setName(obj.getString("name"));
			if(obj.has("tips")&&!"".equals(obj.getString("tips")))
				goodsInfoBean.setTips(obj.getString("tips"));
			if(obj.has("c_type")&&!"".equals(obj.getString("c_type")))
				goodsInfoBean.setC_type(obj.getString("c_type")); 
			if(obj.has("intro")&&!"".equals(obj.getString("intro")))
				goodsInfoBean.setDetails(obj.getString("intro"));

			if(obj.has("m_name")&&!"".equals(obj.getString("m_name")))
				goodsInfoBean.setCompany(obj.getString("m_name"));
			else
				goodsInfoBean.setCompany("");

			// tel, discount, originalPrice and postage are fixed to empty text and nature to 1,
			// since this reply does not carry them.
			goodsInfoBean.setTel("");
			if(obj.has("price")&&!"".equals(obj.getString("price")))
				goodsInfoBean.setPrice(obj.getString("price"));
			else
				goodsInfoBean.setPrice("");
			goodsInfoBean.setDiscount("");
			goodsInfoBean.setOriginalPrice("");
			goodsInfoBean.setNature("1");
			goodsInfoBean.setPostage("");
			try {
				if(obj.has("img")&&!"".equals(obj.getString("img"))){
					ArrayList<String> imgs = new ArrayList<String>();
					JSONArray array = (obj.getJSONArray("img"));
					if(array!=null){
						for(int i=0;i<array.length();i++){
							JSONObject pathobj = array.getJSONObject(i);
							// Only paths starting with http are kept. A path beginning with http
							// is stored, while /a.jpg is dropped. Any failure in the image array
							// leaves imgs unset.
							if(pathobj.has("path")&&pathobj.getString("path").toString().startsWith("http")){
								imgs.add(pathobj.getString("path").toString());
							}
						}
					}
					if(imgs.size()>0){
						goodsInfoBean.setImgs(imgs);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return goodsInfoBean;
	}

	//解析json形式的字符串返回  返回码 如 {"callback":"200"}
	public static String analyCheck(String result)  throws JSONException{
		// Any failure is caught and gives null, including text that is not JSON or a missing
		// callback key. The declared JSONException is therefore never thrown from here.
		String res = null;
		if(result!=null&&!"".equals(result)){
			try {
				res = new JSONObject(result).getString("callback").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return res;
	}

	//解析json形式的字符串返回  返回码 如 {"rerurncode":{"callback":"200"}}
	public static String analyCheck(String result,String flag)  throws JSONException{
		String res = null;
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject arg = new JSONObject(result);
				// flag names the wrapping object. When flag names an absent key, getJSONObject
				// throws, the catch prints it, and null is returned.
				res = arg.getJSONObject(flag).getString("callback").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return res;
	}



	//解析注册后返回的用户对象
	public static UserBean analyRegistUserBean(String result) throws JSONException {
		// Null for empty input or any parse error. Otherwise a UserBean with callback, id, name
		// and tel.
		UserBean userBean  = null;
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject obj = new JSONObject(result);
				// The bean is created before any key is read and reset to null on any exception.
				// The caller therefore gets either every field that parsed or null.
				userBean = new UserBean();
				// get().toString() copies numbers as their text. Values whose text is null are
				// skipped.
				if(obj.has("callback")&&!obj.get("callback").toString().equals("null"))
					userBean.setCallback(obj.get("callback").toString());
				if(obj.has("id")&&!obj.get("id").toString().equals("null"))
					userBean.setId(obj.get("id").toString());
				if(obj.has("name")&&!obj.get("name").toString().equals("null"))
					userBean.setName(obj.get("name").toString());
				if(obj.has("tel")&&!obj.get("tel").toString().equals("null"))
					userBean.setTel(obj.get("tel").toString());
			} catch (Exception e) {
				e.printStackTrace();
				userBean = null;
			}
		}
		return userBean;
	}

	/**
	 * Null only for empty input. Otherwise a MerchantInfoBean, possibly partly filled, read from
	 * merchant_info.
	 */
	public static MerchantInfoBean analyMerchantInfo(String merchantinfo) throws JSONException {
		MerchantInfoBean merchantInfoBean = null;
		if(merchantinfo!=null&&!"".equals(merchantinfo)){
			// Unlike analyRegistUserBean, a failure keeps the bean. Fields set before the
			// exception stay, and the rest remain unset.
			merchantInfoBean = new MerchantInfoBean();
			try {
				JSONObject root = new JSONObject(merchantinfo);
				JSONObject	obj = root.getJSONObject("merchant_info");
				if(obj!=null){
					// These six keys are read without has checks, so the first missing one throws
					// and ends the copy there. collect alone is optional and defaults to 2.
					merchantInfoBean.setId(obj.getString("merchant_id"));
					merchantInfoBean.setCompany(obj.getString("m_name"));
					merchantInfoBean.setAddress(obj.getString("address"));
					merchantInfoBean.setIcon(obj.getString("logo"));
					merchantInfoBean.setTel(obj.getString("tel"));
					merchantInfoBean.setIntro(obj.getString("details"));
					if(obj.has("collect"))
						merchantInfoBean.setCollect(obj.getString("collect").toString());
					else
						merchantInfoBean.setCollect("2");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return merchantInfoBean;
	}

	//解析登录后返回的用户信息,空输入返回null
	public static UserBean analyLoginInfo(String loginInfo) throws JSONException {
		// Null only for empty input. Otherwise a UserBean with whichever of callback, id, name and
		// tel are present.
		UserBean userBean = null;
		if(loginInfo!=null&&!"".equals(loginInfo)){
			userBean = new UserBean();
			// Parsing sits outside the try, so invalid text throws JSONException to the caller.
			// Errors while reading the keys are caught, and the partly filled bean is returned.
			JSONObject obj = new JSONObject(loginInfo);
			try {
				if(obj.has("callback")&&!obj.get("callback").toString().equals("null"))
					userBean.setCallback(obj.get("callback").toString());
				if(obj.has("id")&&!obj.get("id").toString().equals("null"))
					userBean.setId(obj.get("id").toString());
				if(obj.has("name")&&!obj.get("name").toString().equals("null"))
					userBean.setName(obj.get("name").toString());
				if(obj.has("tel")&&!obj.get("tel").toString().equals("null"))
					userBean.setTel(obj.get("tel").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userBean;
	}

	//解析兑换记录列表,数组取自给定的键
	public static ArrayList<YudanBean> analyGoodsDuiHuanList(String result,String yudan) {
		// Null only for empty input. Otherwise a list of YudanBean read from the array named by
		// yudan.
		ArrayList<YudanBean> yudanBeans = null;
		if(result!=null&&!result.equals("")){
			// The list is created before parsing, and only JSONException is caught. Malformed text
			// or a missing array key returns an empty list, and an error midway returns the beans
			// added so far.
			yudanBeans = new ArrayList<YudanBean>();
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray array = jsonObject.getJSONArray(yudan);
				if(array!=null&&array instanceof JSONArray){
					// bean is declared outside the loop, and each object element replaces it with
					// a new YudanBean before it is added.
					YudanBean bean = null;
					for(int i=0;i<array.length();i++){
						JSONObject object = (JSONObject) array.get(i);
						if(object instanceof JSONObject){
							bean = new YudanBean();
							if(object.has("id"))
								bean.setId(object.getString("id"));
							if(object.has("type"))
								bean.setType(object.getString("type"));
							if(object.has("time"))
								bean.setTime(object.getString("time"));
							if(object.has("address"))
								bean.setAddress(object.getString("address"));
							// p_name is stored as name, p_status as state and p_img as icon. The
							// other keys map one to one.
							if(object.has("p_name"))
								bean.setName(object.getString("p_name"));
							if(object.has("p_status"))
								bean.setState(object.getString("p_status"));
							if(object.has("p_img"))
								bean.setIcon(object.getString("p_img"));
							if(object.has("jifen"))
								bean.setJifen(object.getString("jifen"));
							if(object.has("num"))
								bean.setNum(object.getString("num"));
						}
						if(bean!=null)
							yudanBeans.add(bean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return yudanBeans;
	}
	//json字符串解析成GoodsListBean  
	public static List<GoodsListBean> analyGoodsJiFenList(String goodsBasicInfo)throws JSONException {
		// Null only for empty input. Otherwise one GoodsListBean per object element of
		// goods_jf_list, which is the points goods list.
		List<GoodsListBean> goodsListBeans = null;
		if(goodsBasicInfo!=null&&!"".equals(goodsBasicInfo)){
			JSONObject root = new JSONObject(goodsBasicInfo);
			JSONArray arrays = root.getJSONArray("goods_jf_list");
			goodsListBeans = new ArrayList<GoodsListBean>();
			for(int i=0;i<arrays.length();i++){
				Object value = arrays.get(i);
				if(value instanceof JSONObject){
					GoodsListBean goodsListBean = new GoodsListBean();
					JSONObject obj = (JSONObject) value;
					if(obj.has("id")&&!"".equals(obj.getString("id")))
						goodsListBean.setId(obj.getString("id").toString());
					if(obj.has("name")&&!"".equals(obj.getString("name")))
						goodsListBean.setName(obj.getString("name").toString());
					if(obj.has("path")&&!"".equals(obj.getString("path")))
						goodsListBean.setIcon(obj.getString("path").toString());
					if(obj.has("intro")&&!"".equals(obj.getString("intro")))
						goodsListBean.setIntro(obj.getString("intro").toString());
					// jifen is stored as the price, so the points cost reads back through the
					// price field.
					if(obj.has("jifen")&&!"".equals(obj.getString("jifen")))
						goodsListBean.setPrice(obj.getString("jifen").toString());
					if(obj.has("count")&&!"".equals(obj.getString("count"))
							&&!"null".equals(obj.getString("count"))){
						// count is parsed to an int. Text that is not a number prints the trace
						// and leaves 0. Example: 12 gives 12, abc gives 0, and a missing, empty or
						// null count gives 0.
						int count = 0;
						try {
							count = Integer.valueOf(obj.getString("count").toString());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						goodsListBean.setCount(count);
					}else{
						goodsListBean.setCount(0);
					}
					if(obj.has("type")&&!"".equals(obj.getString("type")))
						goodsListBean.setType(obj.getString("type"));
					// Distance and discount are fixed at 0.0 and empty text for every item.
					goodsListBean.setJuli(0.0d);
					goodsListBean.setDiscount("");
					goodsListBeans.add(goodsListBean);
				}
			}
		}
		return goodsListBeans;
	}
	//解析积分商品 商品信息
	public static GoodsInfoBean analyGoodsInfoJiFen(String result)throws JSONException {
		// Null only for empty input. Otherwise a GoodsInfoBean filled from goods_jf_info.
		GoodsInfoBean goodsInfoBean = null;
		if(result!=null&&!"".equals(result)){
			goodsInfoBean = new GoodsInfoBean();
			JSONObject root = new JSONObject(result);
			// goods_jf_info must be an object, or getJSONObject throws out of the method.
			JSONObject obj = root.getJSONObject("goods_jf_info");
			if(obj.has("id")&&!"".equals(obj.getString("id")))
				goodsInfoBean.setId(obj.getString("id"));

			if(obj.has("name")&&!"".equals(obj.getString("name")))
				goodsInfoBean.setName(obj.getString("name"));
			if(obj.has("tips")&&!"".equals(obj.getString("tips")))
				goodsInfoBean.setTips(obj.getString("tips"));
			// type is stored as c_type and jifen as the price. The fixed defaults and the
			// http-only image rule match analyGoodsInfo.
			if(obj.has("type")&&!"".equals(obj.getString("type")))
				goodsInfoBean.setC_type(obj.getString("type")); 
			if(obj.has("intro")&&!"".equals(obj.getString("intro")))
				goodsInfoBean.setDetails(obj.getString("intro"));

			goodsInfoBean.setTel("");
			if(obj.has("jifen")&&!"".equals(obj.getString("jifen")))
				goodsInfoBean.setPrice(obj.getString("jifen"));
			else
				goodsInfoBean.setPrice("");
			goodsInfoBean.setDiscount("");
			goodsInfoBean.setOriginalPrice("");
			goodsInfoBean.setNature("1");
			goodsInfoBean.setPostage("");
			try {
				if(obj.has("img")&&!"".equals(obj.getString("img"))){
					ArrayList<String> imgs = new ArrayList<String>();
					JSONArray array = (obj.getJSONArray("img"));
					if(array!=null){
						for(int i=0;i<array.length();i++){
							JSONObject pathobj = array.getJSONObject(i);
							if(pathobj.has("path")&&pathobj.getString("path").toString().startsWith("http")){
								imgs.add(pathobj.getString("path").toString());
							}
						}
					}
					if(imgs.size()>0){
						goodsInfoBean.setImgs(imgs);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return goodsInfoBean;
	}
	//解析分类列表,数组取自给定的键
	public static List<ClassBeans> analygetInforClassList(String claListInfo,String url) throws JSONException {
		// Null only for empty input. Otherwise one ClassBeans per object element of the array
		// named by url.
		List<ClassBeans> classBeanss = null;
		if(claListInfo!=null&&!"".equals(claListInfo)){
			JSONObject root = new JSONObject(claListInfo);
			// url is the array key, not an address. With url classes, this reads the classes array
			// at the top level.
			JSONArray arrays = root.getJSONArray(url);
			classBeanss = new ArrayList<ClassBeans>();
			for(int i=0;i<arrays.length();i++){
				Object value = arrays.get(i);
				if(value instanceof JSONObject){
					ClassBeans classBeans= new ClassBeans();
					JSONObject obj = (JSONObject) value;
					if(obj.has("id")&&!"".equals(obj.getString("id")))
						classBeans.setId(obj.getString("id").toString());
					if(obj.has("name")&&!"".equals(obj.getString("name")))
						classBeans.setName(obj.getString("name"));
					// count falls back to the text 0 when missing or empty, so every class entry
					// carries a count.
					if(obj.has("count")&&!"".equals(obj.getString("count")))
						classBeans.setCount(obj.getString("count"));
					else
						classBeans.setCount("0");
					if(obj.has("path")&&!"".equals(obj.getString("path")))
						classBeans.setIcon(obj.getString("path"));
					classBeanss.add(classBeans);
				}
			}
		}
		return classBeanss;	
	}
}
