package com.ralrenix.yxekt.utils;
import com.ralrenix.yxekt.beans.ClassBeans;
import com.ralrenix.yxekt.beans.CollectListBean;
import com.ralrenix.yxekt.beans.GoodsInfoBean;
import com.ralrenix.yxekt.beans.GoodsListBean;
import com.ralrenix.yxekt.beans.HousBean;
import com.ralrenix.yxekt.beans.JiFenBean;
import com.ralrenix.yxekt.beans.MerchantInfoBean;
import com.ralrenix.yxekt.beans.MerchantListBean;
import com.ralrenix.yxekt.beans.UserBean;
import com.ralrenix.yxekt.beans.YudanBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that parse JSON response strings into bean objects for merchants,
 * goods, points, user data and classes.
 */
public class JsonUtils {

	//解析商家详情
	public static MerchantListBean analyMerchantDetail(String merchantlist) throws JSONException{
		MerchantListBean merchantListBean = null;
		if(merchantlist!=null&&!"".equals(merchantlist)){
			JSONObject obj = new JSONObject(merchantlist);
			// Returns null unless the object has m_id. The later fields default to "" when absent
			// or the text "null", but the id is left unset in that case.
			if (obj != null&&obj.has("m_id")) {
				merchantListBean = new MerchantListBean();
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
		ArrayList<HousBean> merchantListBeans=null;
		if(collectlist!=null&&!"".equals(collectlist)){
			JSONObject root = new JSONObject(collectlist);
			// A missing collect_list key throws JSONException. Array elements that are not objects
			// are skipped, and empty input returns null.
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
					// These checks compare only against "", so the text "null" is stored as is,
					// unlike in analyhousBeanList.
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

					merchantListBeans.add(merchantListBean);
				}
			}
		}
		return merchantListBeans;
	}

	public static String analyJifen(String result)throws JSONException {
		String jifen = "";
		if(result!=null&&!result.equals("")){
			// The literal body "null" is treated like empty input and gives "". Otherwise
			// malformed JSON throws, and a missing "jifen" key also gives "".
			if(result!=null&&!"null".equals(result)){
				JSONObject arg = new JSONObject(result);
				if(arg.has("jifen")){
					jifen = arg.getString("jifen").toString();
				}
			}
		}
		return jifen;
	}

	public static List<JiFenBean> analyJiFenList(String result)throws JSONException {
		List<JiFenBean> goodsListBeans = null;
		if(result!=null&&!"".equals(result)){
			JSONObject root = new JSONObject(result);
			JSONArray arrays = root.getJSONArray("jifen_lists");
			goodsListBeans = new ArrayList<JiFenBean>();
			for(int i=0;i<arrays.length();i++){
				Object value = arrays.get(i);
				if(value instanceof JSONObject){
					JiFenBean goodsListBean = new JiFenBean();
					JSONObject obj = (JSONObject) value;
					// getString never returns null, so the != null checks below only require the
					// key to exist. Absent fields are left unset rather than defaulted.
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
		GoodsInfoBean goodsInfoBean = null;
		if(result!=null&&!"".equals(result)){
			goodsInfoBean = new GoodsInfoBean();
			JSONObject root = new JSONObject(result);
			// A missing goods_info key throws to the caller, while empty input returns null.
			JSONObject obj = root.getJSONObject("goods_info");
			if(obj.has("id")&&!"".equals(obj.getString("id")))
				goodsInfoBean.setId(obj.getString("id"));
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

			// Tel, discount, original price and postage are always blank for goods, and nature is
			// always "1".
			goodsInfoBean.setTel("");
			if(obj.has("price")&&!"".equals(obj.getString("price")))
				goodsInfoBean.setPrice(obj.getString("price"));
			else
				goodsInfoBean.setPrice("");
			goodsInfoBean.setDiscount("");
			goodsInfoBean.setOriginalPrice("");
			goodsInfoBean.setNature("1");
			goodsInfoBean.setPostage("");
			// Image parsing has its own catch so that bad image data only drops the image list and
			// the rest of the goods bean is still returned.
			try {
				if(obj.has("img")&&!"".equals(obj.getString("img"))){
					ArrayList<String> imgs = new ArrayList<String>();
					JSONArray array = (obj.getJSONArray("img"));
					if(array!=null){
						for(int i=0;i<array.length();i++){
							JSONObject pathobj = array.getJSONObject(i);
							// Only paths starting with "http" are kept. Images stays unset when
							// none qualify, rather than being set to an empty list.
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
		String res = null;
		if(result!=null&&!"".equals(result)){
			try {
				// Returns null for empty input and for any failure, including a missing "callback"
				// key. For example, {"callback":"200"} gives "200".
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
				// flag names the wrapping object. For example, with flag "rerurncode",
				// {"rerurncode":{"callback":"200"}} gives "200". A missing key at either level
				// gives null.
				res = arg.getJSONObject(flag).getString("callback").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return res;
	}



	//解析注册后返回的用户对象
	public static UserBean analyRegistUserBean(String result) throws JSONException {
		UserBean userBean  = null;
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject obj = new JSONObject(result);
				userBean = new UserBean();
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
				// Any failure discards the partly filled bean, so callers get null for both empty
				// input and a bad response.
				userBean = null;
			}
		}
		return userBean;
	}

	public static MerchantInfoBean analyMerchantInfo(String merchantinfo) throws JSONException {
		MerchantInfoBean merchantInfoBean = null;
		if(merchantinfo!=null&&!"".equals(merchantinfo)){
			merchantInfoBean = new MerchantInfoBean();
			try {
				JSONObject root = new JSONObject(merchantinfo);
				JSONObject	obj = root.getJSONObject("merchant_info");
				if(obj!=null){
					// Each getString throws on a missing key. The catch keeps the bean with the
					// fields set before the first missing one, so a non-null result may be
					// incomplete.
					merchantInfoBean.setId(obj.getString("merchant_id"));
					merchantInfoBean.setCompany(obj.getString("m_name"));
					merchantInfoBean.setAddress(obj.getString("address"));
					merchantInfoBean.setIcon(obj.getString("logo"));
					merchantInfoBean.setTel(obj.getString("tel"));
					merchantInfoBean.setDetails(obj.getString("details"));
					// A missing collect flag defaults to "2".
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
		UserBean userBean = null;
		if(loginInfo!=null&&!"".equals(loginInfo)){
			userBean = new UserBean();
			// This is outside the try, so malformed JSON throws to the caller. A failure while
			// reading fields instead returns a partly filled bean.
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
		ArrayList<YudanBean> yudanBeans = null;
		if(result!=null&&!result.equals("")){
			yudanBeans = new ArrayList<YudanBean>();
			try {
				JSONObject jsonObject = new JSONObject(result);
				// yudan is the key of the array of exchange records.
				JSONArray array = jsonObject.getJSONArray(yudan);
				if(array!=null&&array instanceof JSONArray){
					YudanBean bean = null;
					for(int i=0;i<array.length();i++){
						// The catch below handles only JSONException, so a parse failure after
						// this point returns the list with whatever beans were already added.
						// Non-empty input therefore never yields null here, unlike the other list
						// parsers.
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
						// The bean variable is reused across iterations, so this check only skips
						// adding before the first object has been built.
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
		List<GoodsListBean> goodsListBeans = null;
		if(goodsBasicInfo!=null&&!"".equals(goodsBasicInfo)){
			JSONObject root = new JSONObject(goodsBasicInfo);
			// Price holds the points value from jifen. Juli is fixed at 0.0 and discount at "".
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
					if(obj.has("jifen")&&!"".equals(obj.getString("jifen")))
						goodsListBean.setPrice(obj.getString("jifen").toString());
					if(obj.has("count")&&!"".equals(obj.getString("count"))
							&&!"null".equals(obj.getString("count"))){
						// A count that is not an integer prints a trace and becomes 0, the same as
						// a missing, empty or "null" count. For example, "12" gives 12 and "abc"
						// gives 0.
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
		GoodsInfoBean goodsInfoBean = null;
		if(result!=null&&!"".equals(result)){
			goodsInfoBean = new GoodsInfoBean();
			JSONObject root = new JSONObject(result);
			// Same shape as analyGoodsInfo, but the price comes from jifen and c_type comes from
			// type.
			JSONObject obj = root.getJSONObject("goods_jf_info");
			if(obj.has("id")&&!"".equals(obj.getString("id")))
				goodsInfoBean.setId(obj.getString("id"));

			if(obj.has("name")&&!"".equals(obj.getString("name")))
				goodsInfoBean.setName(obj.getString("name"));
			if(obj.has("tips")&&!"".equals(obj.getString("tips")))
				goodsInfoBean.setTips(obj.getString("tips"));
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
		List<ClassBeans> classBeanss = null;
		if(claListInfo!=null&&!"".equals(claListInfo)){
			JSONObject root = new JSONObject(claListInfo);
			// url is the key of the array to read, not an address. A missing key throws.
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
					// An empty or absent count defaults to "0".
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
