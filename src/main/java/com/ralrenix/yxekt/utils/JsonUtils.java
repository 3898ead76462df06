package com.ralrenix.yxekt.utils;

import com.ralrenix.yxekt.beans.AdvertisementBean;
import com.ralrenix.yxekt.beans.CardBillRecordsBean;
import com.ralrenix.yxekt.beans.CardLoanBean;
import com.ralrenix.yxekt.beans.CardRechargeBean;
import com.ralrenix.yxekt.beans.CardYuyueBean;
import com.ralrenix.yxekt.beans.CardsBean;
import com.ralrenix.yxekt.beans.HomeMenuBean;
import com.ralrenix.yxekt.beans.SchoolNoticeBean;
import com.ralrenix.yxekt.beans.SystemMsgsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parser turns one server reply of the form {"result", "msg", "body"} into beans. A reply
 * counts as successful only when "result" is exactly "000".
 */
public class JsonUtils {

	/**
	 * 获取首页九宫格菜单列表数据
	 */
	public static ArrayList<HomeMenuBean> analyHomeMenusList(String result) throws JSONException{

		// Stays null, and null is returned, when the text is null or empty, when any of "result",
		// "body" or "msg" is absent, or when "result" is empty or the text "null".
		ArrayList<HomeMenuBean> homeMenus = null;
		if( result != null && !"".equals(result.toString())){

			// Text that is not a JSON object throws JSONException to the caller. Failures further
			// down are caught and printed instead.
			JSONObject obj = new JSONObject(result);

			if( obj.has("result") && obj.has("body") && obj.has("msg") ){

				// The literal text "null" is treated like a missing code, so a JSON null in
				// "result" also leads to a null return.
				if( obj.getString("result") != null && !obj.getString("result").toString().equals("null") && !obj.getString("result").toString().equals("") )
				{

					// From here a non-null list is always returned. On failure it holds one bean
					// with only result and msg set. On success it holds the parsed items and may
					// be empty.
					homeMenus = new ArrayList<HomeMenuBean>();
					HomeMenuBean menuItem = new HomeMenuBean();
					menuItem.setResult(obj.getString("result").toString());
					menuItem.setMsg(obj.getString("msg").toString());

					//成功
					if(obj.getString("result").toString().equals("000"))
					{

						// A "body" that is not a JSON array throws inside this block and is
						// caught, so a "000" reply then gives an empty list.
						try {
							JSONArray	bodyArray	= obj.getJSONArray("body");
							if(bodyArray != null){
								for(int i = 0;i < bodyArray.length();i++){
									try{
										// An element that is not a JSON object fails the cast and
										// is skipped by the catch below. The other elements are
										// still parsed.
										JSONObject bodyObj =	(JSONObject) bodyArray.get(i);
										// 没有 id 的条目保持为 null，后续赋值抛出异常后被跳过
										HomeMenuBean menuEntry = null;
										if( bodyObj != null && bodyObj.has("id") && bodyObj.getString("id") != null){

											menuEntry = new HomeMenuBean();

											// Each item copies the reply's result and msg, so
											// callers can read the status code from any element of
											// the list.
											menuEntry.setResult(obj.getString("result").toString());
											menuEntry.setMsg(obj.getString("msg").toString());

											menuEntry.setId(bodyObj.getString("id").toString());
										}

										if( bodyObj.has("name") && bodyObj.getString("name") != null){
											menuEntry.setName(bodyObj.getString("name").toString());
										}

										if( bodyObj.has("icon") && bodyObj.getString("icon") != null){
											menuEntry.setIcon(bodyObj.getString("icon").toString());
										}

										if( bodyObj.has("type") && bodyObj.getString("type") != null){
											menuEntry.setType(bodyObj.getString("type").toString());
										}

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
						// On failure the server message reaches the caller as the only element,
						// whose result is not "000".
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

		// Returns a single bean rather than a list. It is null under the same conditions under
		// which the list parsers return null.
		CardRechargeBean cardInfo = null;

		if( result != null && !"".equals(result.toString())){

			JSONObject obj = new JSONObject(result);

			if( obj.has("result") && obj.has("body") && obj.has("msg") ){

				if( obj.getString("result") != null && !obj.getString("result").toString().equals("null") && !obj.getString("result").toString().equals("") )
				{

					// On a non-"000" reply this bean carries only result and msg, with no payway
					// and no cards.
					cardInfo = new CardRechargeBean();
					cardInfo.setResult(obj.getString("result").toString());
					cardInfo.setMsg(obj.getString("msg").toString());

					//成功
					if(obj.getString("result").toString().equals("000"))
					{

						try
						{
							JSONArray	bodyArray	= obj.getJSONArray("body");
							if(bodyArray != null)
							{

								for(int i = 0;i < bodyArray.length();i++)
								{

									try
									{
										JSONObject bodyObj =	(JSONObject) bodyArray.get(i);
										// Every element of "body" writes to the same bean, so with
										// several elements the last payway seen wins.
										if(bodyObj != null && bodyObj.has("payway") && bodyObj.getString("payway") != null)
										{
											cardInfo.setPayway(bodyObj.getString("payway").toString());
										}

										// getString succeeds for any value type here, so a
										// "cardinfolist" that is not an array only fails at
										// getJSONArray. That failure is caught per element and
										// drops the rest of that element.
										if(bodyObj.has("cardinfolist") && bodyObj.getString("cardinfolist") != null)
										{

											JSONArray	cardInfolistArray	= bodyObj.getJSONArray("cardinfolist");
											if(cardInfolistArray != null)
											{
												ArrayList<CardsBean> listBeans	= new ArrayList<CardsBean>();
												for(int a = 0;a < cardInfolistArray.length();a++)
												{
													try
													{
														// getJSONObject throws for a non-object entry. The
														// catch below skips only that card.
														JSONObject cardInfolistObj =	cardInfolistArray.getJSONObject(a);
														if( cardInfolistObj != null )
														{
															CardsBean cardsBean	= null;

															// A card without "id" is never added. Its later
															// setters throw on the null reference and the card
															// is skipped, or the null check below drops it.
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
												// A list with no usable cards leaves the earlier
												// card list, if any, in place. A non-empty list from
												// a later body element replaces it.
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
										// Unlike the other parsers, an entry is created and added
										// even without "id", and it never receives result or msg.
										CardYuyueBean yuyueItem = new CardYuyueBean();
										if( bodyObj != null && bodyObj.has("id") && bodyObj.getString("id") != null){

											yuyueItem.setId(bodyObj.getString("id").toString());
										}

										if( bodyObj.has("name") && bodyObj.getString("name") != null){
											yuyueItem.setName(bodyObj.getString("name").toString());
										}

										// This runs only when the lookups above did not throw. A
										// "name" that cannot be read as a string skips the whole
										// entry.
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
										AdvertisementBean advertItem = null;
										// Only entries with "id" are kept. Entries without it are
										// dropped either by the null check below or by the
										// exception from the next setter.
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
										// Bill records are keyed on "money" rather than "id", so a
										// record without an amount is dropped.
										if( bodyObj != null && bodyObj.has("money") && bodyObj.getString("money") != null){

											billItem = new CardBillRecordsBean();
											billItem.setResult(obj.getString("result").toString());
											billItem.setMsg(obj.getString("msg").toString());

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
										// Notices without "id" are dropped in the same way as in
										// the other list parsers.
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
										// Loan entries without "id" are dropped. Every other field
										// is optional and stays unset when absent.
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

										if( bodyObj.has("lilv") && bodyObj.getString("lilv") != null){
											loanItem.setLilv(bodyObj.getString("lilv").toString());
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
										// System messages are keyed on "msgid", which is stored
										// through setId. The msg fields map onto title, content
										// and time.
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

}
