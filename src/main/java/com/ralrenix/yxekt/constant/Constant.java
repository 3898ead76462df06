/*
 * Gathers app-wide values: broadcast action strings, keys, result codes, server and storage paths,
 * and mutable static fields that screens share as global state. The paths are concatenated in
 * static initializers, so they are fixed when the class first loads. Nothing here guards the
 * mutable fields across threads.
 */
package com.ralrenix.yxekt.constant;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ralrenix.yxekt.beans.OrderBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class Constant {
	// 广播发信息跟收信息的广播思路
	public static final String CLASS = "tuoniumall.classical";
	public static final String SHOPCAR_UPDATE = "tuoniumall.shopcar_update";
	public static final String SHOPCAR_SUBMIT = "tuoniumall.shopcar_submit";
	public static final String SHOPCAR_SUBMIT_BACK = "tuoniumall.shopcar_submit_back";
	public static final String SHOPCAR_DEL = "tuoniumall.shopcar_del";
	public static final String SHOPCAR_EDIT = "tuoniumall.shopcar_edit";
	public static final String ADDRESS_DEL = "tuoniumall.address_del";
	public static final String CHOICE = "tuoniumall.Choice";
	public static final String SUBMITORDER_UPDATE = "tuoniumall.submitorder_update";
	public static final String SHOPCAR_UPDATE_SELECT = "tuoniumall.shopcar_update_select";	
	// 拿到商家id 改变商家的内容
	public static final String MERCHANT = "com.ralrenix.yxekt.merchant";
	// 显示商家的信息
	public static final String MERCHANT_SHOW = "com.ralrenix.yxekt.merchant_show";
	// 根据商品的id拿到商品结果的广播 进入详情的activity
	public static final String CLASS_GOODS = "com.ralrenix.yxekt.classical_goods";
	// 根据商品的id拿到商品结果的广播 进入充值的窗口
	public static final String CLASS_MONTH = "com.ralrenix.yxekt.classical_month";
	public static final String ID_GOODS = "goodsid";
	// 活动跟公告
	public static final String TITLE_NOTICE = "title";// 公告的元素名称
	public static final String URL_NOTICES = "noticeurl";// 公告的元素名称
	public static final String ID_NOTICES = "noticeid";// 公告的元素名称
	public static final String URL_HUODONGS = "huodongurl";// 活动的元素名称
	public static final String OBJECT_HUODONGS = "huodongbean";// 活动的元素名称
	/**
	 * ID_HUODONGS and ID_LINLI share the value "id", so both name the same key.
	 */
	public static final String ID_HUODONGS = "id";// 活动的元素名称
	
	public static final String ID_LINLI = "id";// 鄰里的元素名称
	
    public static final String TYPE_GOODS = "1";// 商品的类型
	public static final String TYPE_JIFENGOODS = "2";// 积分商品的类型
	public static final String TYPE_GOODSCLASS = "goodstype";// 点击的类型
	public static final int OPERATE_SUCCEED = 1000; // 操作成功的返回码
	//------------ URL
	public static String ip_address = "http://203.0.113.10/eschool/home/index/"; // 现网
	public static String DOWN_APK_PATH = ip_address+"/yilong/file/ylnsh.apk"; // APK下载的地址
	public static String SHARE_PATHURL = ip_address+"/SADFXCVFEGR"; // APK下载的地址
	public static String SHARE_DOWN_APK_PATH = ip_address+"/SADFXCVFEGR"; // APK下载的地址
	//------------  文件路径
	public static String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String IMG_CACHE_PATH = ROOT_PATH+"/tuoniumall/cache/"; // 存储图片缓存的位置
	/**
	 * Final, unlike its neighbours, and built from the File itself rather than ROOT_PATH; it ends
	 * with a slash so file names can be appended directly.
	 */
	public static final String PICTURE_ALBUM_PATH = Environment.getExternalStorageDirectory()+"/tuoniumall/";  // 相册存储的图片的路径。
	public static String PRINTSCREEN_PATH = ROOT_PATH+"/tuoniumall/share/PrintScreen.png"; // 存储截取屏幕图片
	public static String SHARE_PATH = ROOT_PATH+"/tuoniumall/share/share.png";  // 存储分享图片的路径。
	public static String APK_PATH = ROOT_PATH+"/tuoniumall/apk/tuoniumall.apk";
	public static String SHOW_CONTENT = "这里是农信生活家园，更多精彩点击下载客户端查看";
	/**
	 * Not final, yet each list is created once here, and every reader shares that instance until
	 * some code reassigns it.
	 */
	public static List<OrderBean> cacheOrderlist = new ArrayList<OrderBean>();
	public static List<OrderBean> cacheShopcarlist = new ArrayList<OrderBean>();
	public static Boolean flag = true; // 购物车 是否选择标志位
	// 关于登录时返回码
	public static final int ACTIVITY_CODEBACK = 100;// 跳入到登录界面
	public static final int ACTIVITY_AD_CODEBACK = 300;// 跳入到广告的界面
	// 获得取值的号码
	public static final int GETCODE = 500; // 获得取餐的号码
	
	// 判断是第一级还是第二级
	public static boolean fromhome = false; // 是否是点击了第一级进入的
	public static String id = "";
	public static String name = ""; // 借以拿到商家的名称
	// 点击的table
	public static int tableindex = 0; 
	// 点击的table 下的category
	public static int categoryindex = -1; // 左边点击的id
	public static boolean dbgoodslocked = false; // true已经锁定，false 未锁定
	public static boolean dbadlocked = false; // DBAD
	public static boolean DBMENULOCKED = false;
	public static boolean DBCARDSLOCKED = false; // 允许下载卡信息
	// 单个商品的最大购买商品件数
	public static int MAX_NUM_BUY = 99;
	
    /**
     * Shared image options: images are cached in memory and on disk and decoded as RGB_565 at 2
     * bytes per pixel instead of 4 for ARGB_8888. This halves bitmap memory but drops
     * transparency.
     */
    public static final DisplayImageOptions optionsoptions = new DisplayImageOptions.Builder().cacheInMemory(true)
    		.cacheOnDisc(true)
    		.bitmapConfig(Bitmap.Config.RGB_565)
    		.build();
}
