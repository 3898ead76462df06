package com.ralrenix.yxekt.utils;

import com.ralrenix.yxekt.beans.GoodsListBean;
import com.ralrenix.yxekt.beans.HousBean;
import com.ralrenix.yxekt.beans.HousListBean;
import com.ralrenix.yxekt.beans.InformationBean;
import com.ralrenix.yxekt.beans.IntegralBean;
import com.ralrenix.yxekt.beans.KeyManagerBean;
import com.ralrenix.yxekt.beans.MerchantListBean;
import com.ralrenix.yxekt.beans.MyComment;
import com.ralrenix.yxekt.beans.NoticeBean;
import com.ralrenix.yxekt.beans.PlatformListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that parse JSON strings returned by the server into lists and single beans.
 */
public class JsonUtils {
	//锁的信息
	public static KeyManagerBean analyKeyInfo(String result) throws JSONException
	{
		KeyManagerBean goodsListBean=null;
		// A null or empty response returns null, not an empty bean, so callers must check for
		// null.
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				// The "key" object must exist, or JSONException is thrown.
				JSONObject key=obj.getJSONObject("key");
				// The bean is created only when "id" is present and not the text "null". Otherwise
				// the method returns null.
				if(key.has("id")&&!"null".equals(key.getString("id")))
				{
					goodsListBean=new KeyManagerBean();
					goodsListBean.setId(key.getString("id").toString());
				}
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
					goodsListBean.setCommunity(key.getString("keyId").toString());
				}
		}
		return goodsListBean;
	}
		//积分列表
	public static ArrayList<IntegralBean> analyIntegralsList(String result) throws JSONException
	{
		ArrayList<IntegralBean> mlist=null;
		// A null or empty response returns null rather than an empty list. A response without
		// "integrals_list" throws JSONException.
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				JSONArray arrays=obj.getJSONArray("integrals_list");
				
				mlist=new ArrayList<IntegralBean>();
				for(int i=0;i<arrays.length();i++)
				{
					Object o=arrays.get(i);
					// Array entries that are not objects are skipped silently.
					if(o instanceof JSONObject)
					{
						IntegralBean goodsListBean =null;
						JSONObject keyList=(JSONObject)o;
						// An item is kept only when its "id" is present and not the text "null".
						// The "null" check catches JSON null values that getString returns as
						// text.
						if(keyList.has("id")&&!"null".equals(keyList.getString("id")))
						{
							goodsListBean=new IntegralBean();
							goodsListBean.setId(keyList.getString("id").toString());
						}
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
							goodsListBean.setContent(keyList.getString("time").toString());
						}
									
						// Items without a usable id leave the bean null and are dropped here, so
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
		ArrayList<KeyManagerBean> mlist=null;
		// A null or empty response returns null. A response without "keys_list" throws
		// JSONException.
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
						if(keyList.has("id")&&!"null".equals(keyList.getString("id")))
						{
							goodsListBean=new KeyManagerBean();
							goodsListBean.setId(keyList.getString("id").toString());
						}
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
							goodsListBean.setCommunity(keyList.getString("keyId").toString());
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
		ArrayList<HousBean> mlist=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				// This reads "hous_list", the same key as analyHousList, but builds HousBean with
				// only id and name.
				JSONArray arrays=obj.getJSONArray("hous_list");
				
				mlist=new ArrayList<HousBean>();
				for(int i=0;i<arrays.length();i++)
				{
					Object o=arrays.get(i);
					if(o instanceof JSONObject)
					{
						HousBean goodsListBean =null;
						JSONObject hous=(JSONObject)o;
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
		List<NoticeBean> mlist=null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
				// The array key is spelled "notcies_list" and must match the server response
				// exactly.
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
		NoticeBean goodsListBean =null;
		if(result!=null&&!"".equals(result))
		{
				JSONObject obj=new JSONObject(result);
						// Fields are read from the top-level object, not a nested one. A bean is
						// always returned for non-empty input, even if none of the fields are
						// present.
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
						MyComment goodsList=new MyComment();
						JSONObject obl=(JSONObject)o;
						// These checks compare against "" rather than "null", so a JSON null
						// arrives as the text "null" wherever getString turns null into that text.
						// Missing or empty fields become "".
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
			InformationBean goodsList=null;
			if(result!=null&&!"".equals(result))
			{
					JSONObject obj=new JSONObject(result);
					// Details come as an array under "dynamic_info", not as a single object.
					JSONArray arrays=obj.getJSONArray("dynamic_info");
					goodsList=new InformationBean();
					// Every object in "dynamic_info" writes into the same bean, so the last object
					// wins. An empty array returns a bean with no fields set.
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
								// A missing or empty "collect" defaults to "2", unlike the other
								// fields, which default to "".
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
						// Entries are keyed by "platform_id". Entries without it, or with the text
						// "null", are dropped.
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
							// The server's "path" goes into the icon field.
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
						// Distance and discount are always reset here because this response has no
						// such fields. Every object in the array yields a bean, even one with no
						// fields.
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
	
	
	
	/**
	 * Returns null for a null or empty response. Otherwise it returns one bean per object in
	 * "merchants_list".
	 */
	public static List<MerchantListBean> analyMerchantList(String result) throws JSONException
	{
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
						MerchantListBean merchantListBean =new MerchantListBean();
						JSONObject merchant=(JSONObject)o;
						// Here a missing field or the text "null" becomes "". An entry without an
						// id is still added, unlike the lists that drop it.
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

						if(merchant.has("hotgoodsstr")&&!"null".equals(merchant.getString("hotgoodsstr")))
						{
							ArrayList<String> imgs_list=new ArrayList<String>();
							try {
								// Anything thrown while reading the hot goods is printed and
								// swallowed, so one bad entry leaves this merchant without a hot
								// goods list but still adds it to the result.
								JSONArray imgsarrays=obj.getJSONArray("hotgoodsstr");
							if(imgsarrays!=null)
							{
							    for(int j=0;j<imgsarrays.length();j++)
							    {
							    	JSONObject imgstr=imgsarrays.getJSONObject(j);
									// An entry is kept only if it has "path" and its "imgstr"
									// value is neither the text "null" nor anything not starting
									// with "http".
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
							// The hot goods list is set only when at least one entry passed the
							// filter, so the bean never receives an empty list from here.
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
}
