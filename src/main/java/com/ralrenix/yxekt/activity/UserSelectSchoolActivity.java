/*
 * Runs a four-step picker for city, school, dormitory and building, then posts the chosen set,
 * with a role taken from the starting intent, to the server. Each list is fetched on a pooled
 * worker thread, which fills a list field and sends a message code to the main-thread handler; the
 * handler redraws the step through showBaseViews. Picking an item in the first three steps clears
 * every later choice and list and moves on one step. City names become pinyin-initial keys, so the
 * side letter bar, the floating letter overlay and the sorted city list share one index. A
 * location client fills a one-tap city shortcut from its first fix, and a search box matches exact
 * names in the current step.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.MemberListAdapter;
import com.ralrenix.yxekt.adapter.MemberSchoolListAdapter;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.LocationBean;
import com.ralrenix.yxekt.beans.UserInfoBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.RightCharacterListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONException;

/**
 * The anonymous Handler below holds a reference to this activity; this annotation silences the
 * lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class UserSelectSchoolActivity extends StsActivity implements
		OnClickListener, OnScrollListener {
	private LinearLayout back_LinearLayout;
	private TextView title;// 标题
	private TextView select_city_TextView;
	private TextView select_dong_TextView;
	TextView tvShow;
	private TextView select_school_TextView;
	private TextView select_sushe_TextView;
	TextView userauth_next_TextView;
	private TextView city_locationTextView;
	ListView select_city_listView;
	ListView listView_search;
	RightCharacterListView rightCharacterListView;
	ImageView select_city_ImageView;
	ImageView select_school_ImageView;
	ImageView select_sushe_ImageView;
	ImageView select_dong_ImageView;
	RelativeLayout select_city_RelativeLayout;
	RelativeLayout select_school_RelativeLayout;
	RelativeLayout select_sushe_RelativeLayout;
	RelativeLayout select_dong_RelativeLayout;
	EditText select_search_EditText;

	ListView select_school_listView;
	ListView select_sushe_listView;
	ListView select_dong_listView;
	ImageView m_searchImageView;
	private MemberListAdapter listAdapter;
	MemberSchoolListAdapter memberDongListAdapter;
	BasicBean basicBean;
	String role;

	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;

	/**
	 * Worker threads replace these lists, and the handler and click code read them on the main
	 * thread. A null or empty list makes showBaseViews fetch that step again.
	 */
	ArrayList<String> cityLists;
	ArrayList<String> schoolLists;
	ArrayList<String> susheLists;
	ArrayList<String> dongLists;

	/**
	 * An empty string, not null, marks an unset choice. showBaseViews calls equals on the first
	 * four fields, so they must stay non-null.
	 */
	String selectCity = "";
	String selectSchool = ""; // 选择的学校
	String selectSushe = ""; // 选择的宿舍
	String selectDong = ""; // 选择的栋
	String selectRole = ""; // 选择的角色
	RelativeLayout showCityList;
	/**
	 * Holds the sorted upper-case initials built by initpingy; it is only logged afterwards.
	 */
	private String[] stringArr3 = {};
	/**
	 * arrayList collects the pinyin keys, arrayList2 the distinct lower-case first letters of
	 * those keys, and arrayList3 the same letters upper-cased. Only initpingy fills them.
	 */
	private ArrayList arrayList = new ArrayList();
	private ArrayList arrayList2 = new ArrayList();
	private ArrayList arrayList3 = new ArrayList();

	/**
	 * Maps each pinyin key to its original city name. A tapped row's key is turned back into a
	 * name through it, and city search checks it with containsValue.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Holds the city names copied from cityLists at first; after initpingy it holds the sorted
	 * pinyin keys that the city list shows by position.
	 */
	private String[] stringCityArr;
	int chooseIndex = 1; // 1:选择城市 2:选择学校 3:选择宿舍楼 4:选择栋名
	/**
	 * Created on the main thread, so these cases run there and can touch views. Codes 100 to 400
	 * follow the four list fetches, and 600 follows the submit.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				Object object = msg.obj;
				break;
			// 城市数据获取
			case 100:
				// The list is copied into an array because initpingy and the adapter work on
				// arrays. A null or empty list, from a failed request or parse, only shows a
				// toast.
				if (cityLists != null && cityLists.size() != 0) {
					stringCityArr = new String[cityLists.size()];
					for (int i = 0; i < cityLists.size(); i++) {
						stringCityArr[i] = cityLists.get(i);
					}
					initpingy();
				} else {
					Toast.makeText(UserSelectSchoolActivity.this,
							getString(R.string.not_hint_data), Toast.LENGTH_LONG)
							.show();
				}
				stopProgressDialog();
				break;
			// 学校数据获取
			case 200:
				// An empty result leaves the screen unchanged. A filled one calls showBaseViews(2)
				// again, which now finds rows and attaches an adapter instead of fetching.
				if (schoolLists != null && schoolLists.size() > 0) {
					showBaseViews(2);
				}
				stopProgressDialog();
				break;
			// 宿舍数据获取
			case 300:
				if (susheLists != null && susheLists.size() > 0) {
					showBaseViews(3);
				}
				stopProgressDialog();
				break;
			// 栋数据获取
			case 400:
				if (dongLists != null && dongLists.size() > 0) {
					showBaseViews(4);
				}

				stopProgressDialog();
				break;

			case 600:
				// "000" is the success code. Only then are role and school saved locally, and
				// result code 100 is returned before closing. Otherwise the server's message is
				// shown, or a generic failure text if there is none.
				if (basicBean != null && basicBean.getResult() != null
						&& basicBean.getResult().equals("000")) {
					showToast(getString(R.string.do_succeed));
					UserInfoBean userBean = new UserInfoBean();
					userBean.setRole(selectRole);
					userBean.setSchool(selectSchool);
					SharePerfenceUtil.setUserInfos(UserSelectSchoolActivity.this,
							userBean);
					setResult(100);
					finish();
				} else if (basicBean != null && basicBean.getMsg() != null) {
					showToast(basicBean.getMsg());
				} else {
					showToast(getString(R.string.do_fial));
				}
				stopProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shared pool for every request in this screen; each fetch and the submit silently do nothing
	 * while it is null.
	 */
	ThreadPoolManager manager; // 线程池
	Handler mhandler;
	/**
	 * The main-thread handler and this runnable together hide the letter overlay after scrolling
	 * stops.
	 */
	private DisapearThread disapearThread;
	private WindowManager windowManager;
	private TextView txtOverlay;

	// 确定按钮点击事件
	private View.OnClickListener submitOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			submitData();
		}

		private void submitData() {
			// The checks run in step order, so the toast names the earliest missing choice.
			if (selectCity == null || selectCity.equals("")) {
				showToast(getString(R.string.str_select_citypre));
				return;
			}
			if (selectSchool == null || selectSchool.equals("")) {
				showToast(getString(R.string.str_select_schoolpre));
				return;
			}
			if (selectSushe == null || selectSushe.equals("")) {
				showToast(getString(R.string.str_select_sushepre));
				return;
			}
			if (selectDong == null || selectDong.equals("")) {
				showToast(getString(R.string.str_select_dongpre));
				return;
			}
			// The dialog is started before the task is queued; handler case 600 stops it on every
			// outcome.
			startProgressDialog();
			if (manager != null) {
				manager.addTask(new Runnable() {

					@Override
					public void run() {
						HttpUtil httpUtil = new HttpUtil();
						HashMap<String, String> pram = new HashMap<String, String>();
						pram.put("role", selectRole);
						// The stored user id is sent when present; otherwise uid is sent as an
						// empty string.
						if (SharePerfenceUtil.getUserInfos(
								UserSelectSchoolActivity.this).getId() != null) {
							pram.put(
									"uid",
									SharePerfenceUtil.getUserInfos(
											UserSelectSchoolActivity.this).getId());
						} else {
							pram.put("uid", "");
						}
						pram.put("cityname", selectCity);
						pram.put("role", selectRole);
						pram.put("schoolname", selectSchool);
						pram.put("sushename", selectSushe);
						pram.put("dongname", selectDong);
						String stringdata = httpUtil.doPost(
								getString(R.string.ip)
										.concat(getString(R.string.url_choosedatasubmit)),
								pram);
						// A null response or a parse exception skips the assignment, but message
						// 600 is sent in every case, so the handler always runs.
						if (stringdata != null) {
							try {
								basicBean = JsonUtils
										.analyBasicResult(stringdata);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						handler.sendEmptyMessage(600);
					}
				});
			}

		}
	};
	// 返回按钮点击事件
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
	
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {// 初始化
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userauthselectschool);
		// The pool must exist before getNetCityData queues the first fetch below.
		manager = ThreadPoolManager.getInstance();
		Intent intent = getIntent();
		// The role goes into the submit request; it stays empty when the extra is absent.
		if (intent.hasExtra("role")) {
			selectRole = intent.getStringExtra("role");
		}
		init();
		// 有网络的情况 才可以去域网端获取数据
		if (isNetworkConnected(UserSelectSchoolActivity.this)) {
			startProgressDialog();
			getNetCityData();
		}
		// Draws step 1 at once. The city adapter appears only later, when message 100 arrives and
		// initpingy runs.
		showBaseViews(chooseIndex);
		setEvent();
		revampSoftKeyboardButton();
		// 定位获取
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		InitLocation();
		mLocationClient.start();

	}

	@Override
	protected void onStop() {
		// Stops the periodic fixes requested with the 10-second scan span in InitLocation.
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// txtOverlay stays null until city data has loaded and initpingy has run; the catch
		// absorbs the exception this causes.
		try {
			tvShow.setVisibility(View.GONE);
			txtOverlay.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 设置定位结果类型
		// Requests a fix every 10000 ms while started; MyLocationListener acts only on the first
		// one.
		option.setScanSpan(10000);
		option.setAddrType("all");// 设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
		option.setPoiExtraInfo(true);// 当will_gps为true时生效，如果设置为true，
										// 在室外gps有信号时，
										// 返回信息中会包含"Gps定位，附近POI”字样
		option.setProdName("通过GPS定位我当前的位置");// 设置产品线名称。
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(3); // 最多返回POI个数
		option.setPriority(LocationClientOption.GpsFirst);
		mLocationClient.setLocOption(option);
	}

	// 显示视图
	private void showBaseViews(int current) {
		// Every caller passes 1 to 4. This block resets each header to gray with its placeholder
		// or chosen value and hides the search results, the next button and all markers. The
		// switch then highlights one step.
		if (current >= 1) {
			listView_search.setVisibility(View.GONE);
			userauth_next_TextView.setVisibility(View.GONE);
			m_searchImageView.setVisibility(View.VISIBLE);
			showCityList.setVisibility(View.GONE);
			select_city_ImageView.setVisibility(View.GONE);
			select_school_ImageView.setVisibility(View.GONE);
			select_sushe_ImageView.setVisibility(View.GONE);
			select_dong_ImageView.setVisibility(View.GONE);
			select_city_TextView.setTextColor(Color
					.parseColor(getString(R.color.color_gray)));
			select_school_TextView.setTextColor(Color
					.parseColor(getString(R.color.color_gray)));
			select_sushe_TextView.setTextColor(Color
					.parseColor(getString(R.color.color_gray)));
			select_dong_TextView.setTextColor(Color
					.parseColor(getString(R.color.color_gray)));
			select_city_TextView.setText(getString(R.string.str_select_city));
			select_school_TextView.setText(getString(R.string.str_select_school));
			select_sushe_TextView.setText(getString(R.string.str_select_sushe));
			select_dong_TextView.setText(getString(R.string.str_select_dong));
			if (!selectCity.equals("")) {
				select_city_TextView.setText(selectCity);
			}
			if (!selectSchool.equals("")) {
				select_school_TextView.setText(selectSchool);
			}
			if (!selectSushe.equals("")) {
				select_sushe_TextView.setText(selectSushe);
			}
			if (!selectDong.equals("")) {
				select_dong_TextView.setText(selectDong);
			}
			switch (current) {
			case 1:
				chooseIndex = 1;
				select_city_TextView.setTextColor(Color
						.parseColor(getString(R.color.color_theme)));
				select_city_ImageView.setVisibility(View.VISIBLE);
				// The letter bar container is shown only on the city step.
				showCityList.setVisibility(View.VISIBLE);
				select_city_listView.setVisibility(View.VISIBLE);
				select_school_listView.setVisibility(View.GONE);
				select_sushe_listView.setVisibility(View.GONE);
				select_dong_listView.setVisibility(View.GONE);
				// The adapter is rebuilt from the key array and selectCity, so the highlighted row
				// follows the current choice.
				if (cityLists != null && cityLists.size() > 0) {
					listAdapter = new MemberListAdapter(
							UserSelectSchoolActivity.this, stringCityArr, this,
							map, selectCity);
					select_city_listView.setAdapter(listAdapter);
				}
				break;
			case 2:
				chooseIndex = 2;
				select_school_TextView.setTextColor(Color
						.parseColor(getString(R.color.color_theme)));
				select_school_ImageView.setVisibility(View.VISIBLE);
				select_city_listView.setVisibility(View.GONE);
				select_school_listView.setVisibility(View.VISIBLE);
				select_sushe_listView.setVisibility(View.GONE);
				select_dong_listView.setVisibility(View.GONE);
				if (schoolLists != null && schoolLists.size() > 0) {
					MemberSchoolListAdapter memberSchoolListAdapter = new MemberSchoolListAdapter(
							UserSelectSchoolActivity.this, schoolLists,
							selectSchool);
					select_school_listView.setAdapter(memberSchoolListAdapter);
				} else {
					// An empty list with a network starts a fetch; handler case 200 calls back
					// here with the rows. Without a network, the list stays blank.
					if (isNetworkConnected(UserSelectSchoolActivity.this)) {
						startProgressDialog();
						getNetSchoolData();
					}
				}
				break;
			case 3:
				chooseIndex = 3;
				select_sushe_TextView.setTextColor(Color
						.parseColor(getString(R.color.color_theme)));
				select_sushe_ImageView.setVisibility(View.VISIBLE);
				select_school_listView.setVisibility(View.GONE);
				select_city_listView.setVisibility(View.GONE);
				select_sushe_listView.setVisibility(View.VISIBLE);
				select_dong_listView.setVisibility(View.GONE);
				if (susheLists != null && susheLists.size() > 0) {
					MemberSchoolListAdapter memberSchoolListAdapter = new MemberSchoolListAdapter(
							UserSelectSchoolActivity.this, susheLists,
							selectSushe);
					select_sushe_listView.setAdapter(memberSchoolListAdapter);
				} else {
					if (isNetworkConnected(UserSelectSchoolActivity.this)) {
						startProgressDialog();
						getNetSuSheData();
					}
				}
				break;
			case 4:
				chooseIndex = 4;
				select_dong_TextView.setTextColor(Color
						.parseColor(getString(R.color.color_theme)));
				select_dong_ImageView.setVisibility(View.VISIBLE);
				select_school_listView.setVisibility(View.GONE);
				select_city_listView.setVisibility(View.GONE);
				select_sushe_listView.setVisibility(View.GONE);
				select_dong_listView.setVisibility(View.VISIBLE);
				// The submit button appears only on the last step.
				userauth_next_TextView.setVisibility(View.VISIBLE);
				if (dongLists != null && dongLists.size() > 0) {
					// Kept in a field so that building row taps can move the highlight without
					// rebuilding the adapter.
					memberDongListAdapter = new MemberSchoolListAdapter(
							UserSelectSchoolActivity.this, dongLists,
							selectDong);
					select_dong_listView.setAdapter(memberDongListAdapter);
				} else {
					if (isNetworkConnected(UserSelectSchoolActivity.this)) {
						startProgressDialog();
						getNetDongData();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 生成城市名的拼音索引，并初始化城市列表和字母浮层
	 */
	public void initpingy() {
		// Example: the cities 长沙, 北京 and 长春 give the keys cs, bj and cc, the letters c and b,
		// stringArr3 = [B, C], and after sorting stringCityArr = [bj, cc, cs], with map bj→北京,
		// cc→长春 and cs→长沙.
		String pingy;
		Log.i("wowo", "a" + stringCityArr.length);
		for (int i = 0; i < stringCityArr.length; i++) {
			pingy = converterToPinYin(stringCityArr[i]);
			// A key already taken gets the loop index appended; a second cs at index 3 becomes
			// cs3. The first letter is unchanged, so letter lookup still finds it.
			if (arrayList.contains(pingy))
				pingy = pingy + i;
			arrayList.add(pingy);
			if (!arrayList2.contains(pingy.substring(0, 1)))
				arrayList2.add(pingy.substring(0, 1));

			map.put(pingy, stringCityArr[i]);
		}
		// arrayList has as many entries as stringCityArr on this run, so toArray fills that same
		// array in place with the keys.
		stringCityArr = (String[]) arrayList.toArray(stringCityArr);
		for (int i = 0; i < arrayList2.size(); i++) {
			String key = (String) arrayList2.get(i);
			arrayList3.add(key.toUpperCase());
		}
		stringArr3 = (String[]) arrayList3.toArray(stringArr3);
		Arrays.sort(stringArr3, String.CASE_INSENSITIVE_ORDER);
		Log.i("wowo", "a" + stringArr3);
		rightCharacterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// The overlay floats above the activity window. It is flagged not touchable and not
		// focusable, so touches pass through to the list underneath.
		txtOverlay = (TextView) LayoutInflater.from(UserSelectSchoolActivity.this)
				.inflate(R.layout.popup_char, null);
		txtOverlay.setVisibility(View.INVISIBLE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// An addView failure is only logged; the later code still uses txtOverlay.
		try {
			windowManager.addView(txtOverlay, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorting the keys makes the adapter rows, the onScroll letters and the
		// LetterListViewListener scan all use the same order.
		Arrays.sort(stringCityArr, String.CASE_INSENSITIVE_ORDER);
		listAdapter = new MemberListAdapter(UserSelectSchoolActivity.this,
				stringCityArr, this, map, selectCity);
		select_city_listView.setOnScrollListener(this);
		select_city_listView.setAdapter(listAdapter);
		disapearThread = new DisapearThread();
	}

	/**
	 * 将中文字符串转换为拼音首字母，英文字符不变
	 * 
	 * @param inputString
	 *            中文字符串
	 * @return 拼音首字母串，输入为空或转换失败时为 null
	 */
	public String converterToPinYin(String inputString) {
		String output = "";
		// Empty or null input returns null.
		if ("".equals(inputString) || inputString == null) {
			return null;
		}
		// These names skip the pinyin lookup, which would take only the first listed reading of
		// each character, and return fixed initials instead.
		if (inputString.equals("厦门市") || inputString.equals("厦门")) {
			return "xm";
		} else if (inputString.equals("长春市") || inputString.equals("长春")) {
			return "cc";
		} else if (inputString.equals("重庆市") || inputString.equals("重庆")) {
			return "cq";
		} else if (inputString.equals("长沙市") || inputString.equals("长沙")) {
			return "cs";
		} else if (inputString.equals("长治市") || inputString.equals("长治")) {
			return "cz";
		} else {
			char[] intputestr = inputString.toCharArray();
			// 格式化对象
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			try {
				for (int i = 0; i < intputestr.length; i++) {
					// 判断是否是汉字
					if (intputestr[i] > 128) {
						output += PinyinHelper.toHanyuPinyinStringArray(
								intputestr[i], format)[0].charAt(0);
					} else {
						output += intputestr[i];
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
				output = null;
			}
			return output;
		}
	}

	/**
	 * Joins the decimal char codes and parses the result: "A" gives 65, and "AB" gives "6566", so
	 * 6566. Four letters, "ABCD", give 65666768. Five give "6566676869", which exceeds the int
	 * range, and parseInt throws NumberFormatException; so does the empty string.
	 */
	public static int character2ASCII(String character) {
		char[] temp = character.toCharArray();
		StringBuilder encoding = new StringBuilder();
		for (char each : temp) {
			encoding.append((int) each);
		}
		String numberCode = encoding.toString();
		return Integer.parseInt(numberCode);
	}

	// 初始化控件
	private void init() {
		title = (TextView) findViewById(R.id.title_TextView);
		userauth_next_TextView = (TextView) findViewById(R.id.userauth_next_TextView);
		city_locationTextView = (TextView) findViewById(R.id.city_locationTextView);
		select_school_TextView = (TextView) findViewById(R.id.select_school_TextView);
		select_sushe_TextView = (TextView) findViewById(R.id.select_sushe_TextView);
		select_city_TextView = (TextView) findViewById(R.id.select_city_TextView);
		select_dong_TextView = (TextView) findViewById(R.id.select_dong_TextView);
		tvShow = (TextView) findViewById(R.id.tv);
		// The letter view starts hidden; onPause hides it again.
		tvShow.setVisibility(View.INVISIBLE);
		select_city_listView = (ListView) findViewById(R.id.select_city_listView);// 顶部
																					// listview
		listView_search = (ListView) findViewById(R.id.listView_search);// 顶部
																		// listview
		select_school_listView = (ListView) findViewById(R.id.select_school_listView);
		select_sushe_listView = (ListView) findViewById(R.id.select_sushe_listView);
		select_dong_listView = (ListView) findViewById(R.id.select_dong_listView);
		rightCharacterListView = (RightCharacterListView) findViewById(R.id.rightCharacterListView);// 右边listview

		select_city_ImageView = (ImageView) findViewById(R.id.select_city_ImageView);
		select_school_ImageView = (ImageView) findViewById(R.id.select_school_ImageView);
		select_sushe_ImageView = (ImageView) findViewById(R.id.select_sushe_ImageView);
		select_dong_ImageView = (ImageView) findViewById(R.id.select_dong_ImageView);
		m_searchImageView = (ImageView) findViewById(R.id.m_searchImageView);

		select_city_RelativeLayout = (RelativeLayout) findViewById(R.id.select_city_RelativeLayout);
		select_school_RelativeLayout = (RelativeLayout) findViewById(R.id.select_school_RelativeLayout);
		select_sushe_RelativeLayout = (RelativeLayout) findViewById(R.id.select_sushe_RelativeLayout);
		select_dong_RelativeLayout = (RelativeLayout) findViewById(R.id.select_dong_RelativeLayout);
		showCityList = (RelativeLayout) findViewById(R.id.showCityList);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		select_search_EditText = (EditText) findViewById(R.id.select_search_EditText);
		// A city name saved from an earlier fix pre-fills the shortcut before a fresh fix arrives.
		if (SharePerfenceUtil.getLocationInfo(UserSelectSchoolActivity.this) != null
				&& SharePerfenceUtil.getLocationInfo(
						UserSelectSchoolActivity.this).getName() != null) {
			city_locationTextView.setText(SharePerfenceUtil
					.getLocationInfo(UserSelectSchoolActivity.this).getName());
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		try {
			// removeView throws if the overlay is null or was never added; the catch covers both
			// cases.
			if (txtOverlay != null) {
				txtOverlay.setVisibility(View.INVISIBLE);
			}
			windowManager.removeView(txtOverlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setEvent() {
		// Bound to the main thread and used only for the delayed overlay hide in
		// onScrollStateChanged.
		mhandler = new Handler();
		disapearThread = new DisapearThread();
		title.setText(getResources().getString(R.string.str_select_schooltitle));
		back_LinearLayout.setOnClickListener(backOnClickListener);// 返回
		userauth_next_TextView.setOnClickListener(submitOnClickListener);// 提交

		select_city_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes the sorted keys, and map turns the key back into the
						// city name.
						if (cityLists != null && cityLists.size() > position) {
							txtOverlay.setVisibility(View.INVISIBLE);
							selectCity = map.get(stringCityArr[position]);
							// A new city invalidates all later lists and choices, so step 2
							// fetches schools for the new city.
							schoolLists = null;
							selectSchool = "";
							susheLists = null;
							selectSushe = "";
							dongLists = null;
							selectDong = "";
							showBaseViews(2);
						}
					}
				});

		select_school_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (schoolLists != null
								&& schoolLists.size() > position) {
							selectSchool = schoolLists.get(position);
							susheLists = null;
							selectSushe = "";
							dongLists = null;
							selectDong = "";
							showBaseViews(3);
						}
					}
				});
		select_sushe_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (susheLists != null && susheLists.size() > position) {
							selectSushe = susheLists.get(position);
							dongLists = null;
							selectDong = "";
							showBaseViews(4);
						}
					}
				});
		select_dong_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (dongLists != null && dongLists.size() > position) {
							selectDong = dongLists.get(position);
							// Only the highlight moves; the screen stays on step 4, waiting for
							// submit.
							if (memberDongListAdapter != null) {
								memberDongListAdapter
										.setselectedStr(selectDong);
							}
						}
					}
				});
		city_locationTextView.setOnClickListener(this);
		select_city_RelativeLayout.setOnClickListener(this);
		select_sushe_RelativeLayout.setOnClickListener(this);
		select_school_RelativeLayout.setOnClickListener(this);
		select_dong_RelativeLayout.setOnClickListener(this);
		listView_search
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View arg1,
							int position, long arg3) {
						// The current step decides which choice takes the searched name.
						switch (chooseIndex) {
						case 1:
							selectCity = searchName;
							// A search result clears the later choices and lists, as a row tap
							// does, and moves on to the next step, except on the last step, where
							// it stays.
							schoolLists = null;
							selectSchool = "";
							susheLists = null;
							selectSushe = "";
							dongLists = null;
							selectDong = "";
							chooseIndex = chooseIndex + 1;
							break;
						case 2:
							selectSchool = searchName;
							susheLists = null;
							selectSushe = "";
							dongLists = null;
							selectDong = "";
							chooseIndex = chooseIndex + 1;
							break;
						case 3:

							selectSushe = searchName;
							dongLists = null;
							selectDong = "";

							chooseIndex = chooseIndex + 1;
							break;
						case 4:
							selectDong = searchName;
							break;
						default:
							break;

						}
						// Redraws the step, which hides the search list and either shows or
						// fetches the next list.
						showBaseViews(chooseIndex);
					}
				});
		m_searchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text only shows a toast; no search runs.
				if (TextUtils.isEmpty(select_search_EditText.getText())) {
					showToast(getString(R.string.str_searchno));
				} else {
					showSearchView();
				}
			}
		});
	}

	private void revampSoftKeyboardButton() {
		select_search_EditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the box restores the current step's list in place of the search
				// results.
				if (TextUtils.isEmpty(select_search_EditText.getText())) {
					showBaseViews(chooseIndex);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	String searchName;

	private void showSearchView() {
		// 隐藏软键盘
		colseKey();
		searchName = select_search_EditText.getText().toString();
		boolean haved = false;
		if (txtOverlay != null) {
			txtOverlay.setVisibility(View.INVISIBLE);
		}
		showCityList.setVisibility(View.GONE);
		listView_search.setVisibility(View.VISIBLE);
		select_city_listView.setVisibility(View.GONE);
		select_school_listView.setVisibility(View.GONE);
		select_sushe_listView.setVisibility(View.GONE);
		select_dong_listView.setVisibility(View.GONE);
		ArrayAdapter<String> aadapter;

		// Matching is exact and whole-name through equals. At step 1 it checks city names, the map
		// values, not the pinyin keys.
		switch (chooseIndex) {
		case 1:
			if (map.containsValue(searchName)) {
				haved = true;
			}
			break;
		case 2:
			if (schoolLists != null && schoolLists.contains(searchName)) {
				haved = true;
			}
			break;
		case 3:
			if (susheLists.contains(searchName)) {
				haved = true;
			}
			break;
		case 4:
			if (dongLists.contains(searchName)) {
				haved = true;
			}
			break;
		default:
			break;
		}
		// A hit shows a single row holding the typed name; tapping it applies the name through the
		// listView_search listener.
		if (haved) {
			aadapter = new ArrayAdapter<String>(this, R.layout.searchcity_item,
					new String[] { searchName });
			listView_search.setVisibility(View.VISIBLE);
			listView_search.setAdapter(aadapter);
		} else {
			// Clearing searchName keeps an unmatched name from being applied later.
			searchName = "";
			listView_search.setVisibility(View.GONE);
			listView_search.setAdapter(null);
			showToast(getString(R.string.str_select_citynodata));
		}

	}

	private void colseKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				UserSelectSchoolActivity.this.select_search_EditText
						.getWindowToken(), 0); // 强制隐藏键盘
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 判断数据
		if (requestCode == 111 && resultCode == 100) {
			finish();
		}
	}

	@Override
	public void onClick(View arg0) {// 视图组件点击响应
		// Each header after the first opens only when the previous choice is set; otherwise a
		// toast names the missing choice.
		switch (arg0.getId()) {
		case R.id.select_city_RelativeLayout:
			showBaseViews(1);
			break;
		case R.id.select_school_RelativeLayout:
			if (selectCity == null || selectCity.equals("")) {
				showToast(getString(R.string.str_select_citypre));
				return;
			} else {
				showBaseViews(2);
			}
			break;
		case R.id.select_sushe_RelativeLayout:
			if (selectSchool == null || selectSchool.equals("")) {
				showToast(getString(R.string.str_select_schoolpre));
				return;
			} else {
				showBaseViews(3);
			}
			break;
		case R.id.select_dong_RelativeLayout:
			if (selectSushe == null || selectSushe.equals("")) {
				showToast(getString(R.string.str_select_sushepre));
				return;
			} else {
				showBaseViews(4);
			}
			break;
		case R.id.city_locationTextView:
			// Ignores the shortcut while it is empty or still shows the select-city placeholder.
			if (!TextUtils.isEmpty(city_locationTextView.getText())
					&& !city_locationTextView.getText().toString()
							.equals(getString(R.string.str_select_city))) {
				if (txtOverlay != null) {
					txtOverlay.setVisibility(View.INVISIBLE);
				}
				// The shortcut resets later choices exactly as a city row tap does.
				selectCity = city_locationTextView.getText().toString();
				schoolLists = null;
				selectSchool = "";
				susheLists = null;
				selectSushe = "";
				dongLists = null;
				selectDong = "";
				showBaseViews(2);
			}
			break;
		default:
			break;
		}
	}

	// 获取城市信息
	private void getNetCityData() {
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					// A fresh empty list is set before the request and is replaced only when
					// parsing succeeds.
					cityLists = new ArrayList<String>();
					HttpUtil httpUtil = new HttpUtil();
					String stringData = httpUtil.doPost(
							getString(R.string.ip).concat(
									getString(R.string.url_getcity)), null);
					if (stringData != null) {
						try {
							// Reads the cityname field from each entry of the citylist array.
							cityLists = JsonUtils.analyCitySchoolSusheList(
									stringData, "citylist", "cityname");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					handler.sendEmptyMessage(100);
				}
			});
		}

	}

	// 获取学校信息
	private void getNetSchoolData() {
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {

					schoolLists = new ArrayList<String>();
					HttpUtil httpUtil = new HttpUtil();
					HashMap<String, String> pram = new HashMap<String, String>();
					// Schools are requested by city name only.
					pram.put("cityname", selectCity);
					String stringData = httpUtil.doPost(
							getString(R.string.ip).concat(
									getString(R.string.url_getschool)), pram);
					if (stringData != null) {
						try {
							schoolLists = JsonUtils.analyCitySchoolSusheList(
									stringData, "schoollist", "schoolname");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					handler.sendEmptyMessage(200);
				}
			});
		}
	}

	// 获取宿舍信息
	private void getNetSuSheData() {
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					susheLists = new ArrayList<String>();
					HttpUtil httpUtil = new HttpUtil();
					HashMap<String, String> pram = new HashMap<String, String>();
					// Dormitories are requested by school name only.
					pram.put("schoolname", selectSchool);
					String stringData = httpUtil.doPost(
							getString(R.string.ip).concat(
									getString(R.string.url_getsushe)), pram);
					if (stringData != null) {
						try {
							susheLists = JsonUtils.analyCitySchoolSusheList(
									stringData, "sushelist", "sushename");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					handler.sendEmptyMessage(300);
				}
			});
		}
	}

	// 获取栋数信息
	private void getNetDongData() {
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					dongLists = new ArrayList<String>();
					HttpUtil httpUtil = new HttpUtil();
					HashMap<String, String> pram = new HashMap<String, String>();
					// Buildings need both the school and the dormitory name.
					pram.put("schoolname", selectSchool);
					pram.put("sushename", selectSushe);
					String stringData = httpUtil.doPost(
							getString(R.string.ip).concat(
									getString(R.string.url_getdong)), pram);
					if (stringData != null) {
						try {
							dongLists = JsonUtils.analyCitySchoolSusheList(
									stringData, "donglist", "dongname");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					handler.sendEmptyMessage(400);
				}
			});
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Shows the first letter of the top visible key; the keys are pinyin initials, so it is a
		// letter, such as c for cs.
		txtOverlay.setVisibility(View.VISIBLE);
		txtOverlay.setText(String.valueOf(stringCityArr[firstVisibleItem]
				.charAt(0)));
	}

	int scrollState;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Saved so that DisapearThread can check whether scrolling has resumed.
		this.scrollState = scrollState;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			txtOverlay.setVisibility(View.INVISIBLE);
			// Removing the pending hide first leaves one hide, due 1 second after the latest stop.
			mhandler.removeCallbacks(disapearThread);
			mhandler.postDelayed(disapearThread, 1000);
		} else {
			txtOverlay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on mhandler and hides the overlay only if the list is still idle, so scrolling again
	 * within the second keeps it shown.
	 */
	private class DisapearThread implements Runnable {

		public void run() {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				txtOverlay.setVisibility(View.INVISIBLE);
			}
		}

	}

	public class LetterListViewListener implements
			RightCharacterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// A linear scan of the sorted keys finds the first row with that initial. With [bj,
			// cc, cs] and the letter C, position is 1.
			int position = -1;
			for (int i = 0; i < stringCityArr.length; i++) {
				if (stringCityArr[i].length() > 0) {
					if (s.equalsIgnoreCase(stringCityArr[i].charAt(0) + "")) {
						position = i;
						break;
					}
				}
			}
			txtOverlay.setVisibility(View.VISIBLE);
			txtOverlay.setText(s);
			// 用这个方法是不使选中行存在于顶端，如果看到最后了，就不会把它放在顶端，只是显示在末尾，并没有完全贴着原来的listView,感觉更人性化一些
			if (position != -1) {
				// When no key starts with the letter, the overlay still shows it but the list does
				// not move.
				select_city_listView.setSelectionFromTop(position, 0);
			}
		}
	}

	// 定位开始
	// 定位SDK监听函数
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceivePoi(BDLocation arg0) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.e("info", "city = " + (location != null ? location.getCity() : null));
			// Only the first callback acts. The flag is cleared before the work, so a failed first
			// fix is not retried.
			if (isfirst) {
				isfirst = false;
				try {
					if (location != null && location.getCity() != null
							&& !location.getCity().equals("")) {
						city = location.getCity();
						// Strips the trailing suffix held in str_shi, so the shortcut shows the
						// short form of the name.
						if (city
								.endsWith(getString(R.string.str_shi))) {
							city = city.substring(0, city.length() - 1);
						}
						city_locationTextView.setText(city);
					}
					// Latitude and longitude are always stored; a null location throws here and
					// ends in the catch.
					LocationBean locationBean = new LocationBean();
					locationBean.setLat(location.getLatitude() + "");
					locationBean.setLon(location.getLongitude() + "");
					if (city != null && !city.equals("")) {
						// The stored name is the full city from the fix, not the stripped one;
						// init later pre-fills the shortcut with it.
						locationBean.setName(location.getCity());
						
					}
					SharePerfenceUtil.setLocationInfo(
							UserSelectSchoolActivity.this, locationBean);
					handler.sendEmptyMessage(203);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * The city and the first-fix flag persist across location callbacks for the life of the
	 * activity.
	 */
	String city = "";
	boolean isfirst = true;

}
