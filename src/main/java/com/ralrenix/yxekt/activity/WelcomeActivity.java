/*
 * Runs the splash screen: a Chronometer-driven countdown that then opens MainActivity and closes
 * itself. With a network connection it counts from five, posts an advertisement request as a
 * background task and starts a location client; offline it counts from two and does neither. The
 * background task hands the parsed advertisements to the main thread through handler message 100,
 * which shows the countdown and the ad image only when the first entry has result "000" and an
 * image address. Tapping the ad or the countdown stops the Chronometer and leaves early, and the
 * first location fix is saved to shared preferences.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.AdvertisementBean;
import com.ralrenix.yxekt.beans.LocationBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class WelcomeActivity extends StsActivity {
	Chronometer countChronometer;
	ImageView welcomeadImageView;
	/**
	 * Runs on the main thread, so the advertisementBeans written by the background task are read
	 * only after that task posts message 100.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// Each link of the chain is checked because a failed request or parse can leave
				// the list null, empty or with missing fields.
				if (advertisementBeans != null && advertisementBeans.size() > 0
						&& advertisementBeans.get(0) != null
						&& advertisementBeans.get(0).getResult() != null
						&& advertisementBeans.get(0).getResult() != null
						&& advertisementBeans.get(0).getResult().equals("000")) {
					// Without an image address the countdown is shown but the ad image and both
					// click handlers are never set, so the screen only waits out the timer.
					countChronometer.setVisibility(View.VISIBLE);
					if (advertisementBeans.get(0).getImg_url() != null) {
						initWelcomeViews();
					}
				} else {
					if (countChronometer != null) {
						countChronometer.setAlpha(0);// 只隐藏:GONE 的 Chronometer 在 7.0+ 不再计时
					}
				}
				break;
			default:
				break;
			}
		}
	};
	ArrayList<AdvertisementBean> advertisementBeans;
	/**
	 * Seconds still to count; initTimer sets it and each Chronometer tick lowers it by one.
	 */
	private long timeLeftInS = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		countChronometer = (Chronometer) findViewById(R.id.countChronometer);
		welcomeadImageView = (ImageView) findViewById(R.id.welcomeadImageView);
		if (isNetworkConnected(WelcomeActivity.this)) {
			getNetData();
			// Started before the ad response arrives, so the countdown runs even when the request
			// is slow or fails.
			initTimer(5);
			mLocationClient = new LocationClient(getApplicationContext());
			mMyLocationListener = new MyLocationListener();
			mLocationClient.registerLocationListener(mMyLocationListener);
			InitLocation();
			mLocationClient.start();
		} else {
			initTimer(2);
		}
	}

	/**
	 * 初始化timer
	 *
	 * @param time
	 */
	private void initTimer(long time) {
		timeLeftInS = time;
		if (countChronometer != null) {
			countChronometer
					.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
						@Override public void onChronometerTick(Chronometer chronometer) {
							// Navigation happens on the tick after the count reaches zero: with
							// initTimer(5), the ticks show 4, 3, 2, 1 and 0, and the sixth tick
							// opens MainActivity, about six seconds in all.
							if (timeLeftInS <= 0) {
								countChronometer.setVisibility(View.GONE);
								countChronometer.stop();
								startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
								finish();
							} else {
								timeLeftInS -= 1;
								refreshTimeLeft();
							}
						}
					});
			countChronometer.start();
		}
	}

	/**
	 * 倒计时
	 */
	private void refreshTimeLeft() {
		// Replaces the Chronometer's own elapsed-time text with the skip label and the remaining
		// seconds, for example the str_jump string followed by "(3s)".
		countChronometer.setText(new StringBuilder(getString(R.string.str_jump)).append("(")
				.append(timeLeftInS).append("s)").toString());
	}

	/**
	 * 初始化广告窗口
	 */
	private void initWelcomeViews() {
		ImageLoader.getInstance().displayImage(advertisementBeans.get(0).getImg_url(),
				welcomeadImageView, Constant.optionsoptions);
		// Link type picks the destination: "1" opens GoodsDetailsActivity with the id, "2" opens
		// JiFenHuodDongDetailActivty with the id, "3" opens NoticeDetailsActivity with
		// ad_linkcontent, and "-2" views ad_linkcontent as a URI; any other value or a missing id
		// or content does nothing, and the countdown goes on.
		welcomeadImageView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				if (advertisementBeans.get(0) != null
						&& advertisementBeans.get(0).getAd_linktype() != null) {
					try {
						Intent in = new Intent();
						if (advertisementBeans.get(0).getAd_linktype().equals("1")) {
							if (advertisementBeans.get(0).getId() != null) {
								// Stopping the Chronometer keeps the countdown tick from starting
								// MainActivity again while this screen is finishing.
								countChronometer.stop();
								// MainActivity is started before the detail screen, so it sits
								// beneath it once this screen finishes.
								startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
								in.setClass(WelcomeActivity.this, GoodsDetailsActivity.class);
								in.putExtra("goodsid", advertisementBeans.get(0).getId());
								startActivity(in);
								finish();
							}
						} else if (advertisementBeans.get(0).getAd_linktype().equals("2")) {
							if (advertisementBeans.get(0).getId() != null) {
								countChronometer.stop();
								startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
								in.setClass(WelcomeActivity.this,
										JiFenHuodDongDetailActivty.class);
								in.putExtra("id", advertisementBeans.get(0).getId());
								startActivity(in);
								finish();
							}
						} else if (advertisementBeans.get(0).getAd_linktype().equals("3")) {
							if (advertisementBeans.get(0).getAd_linkcontent() != null) {
								countChronometer.stop();
								startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
								in.setClass(WelcomeActivity.this, NoticeDetailsActivity.class);
								in.putExtra("noticeurl",
										advertisementBeans.get(0).getAd_linkcontent());
								startActivity(in);
								finish();
							}
						} else if (advertisementBeans.get(0).getAd_linktype().equals("-2")) {
							if (advertisementBeans.get(0).getAd_linkcontent() != null) {
								countChronometer.stop();
								startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
								in.setAction(Intent.ACTION_VIEW);
								in.setData(Uri.parse(advertisementBeans.get(0).getAd_linkcontent()));
								in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(in);
								finish();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The countdown doubles as a skip button that leaves at once.
		countChronometer.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View view) {
				countChronometer.stop();
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				finish();
			}
		});
	}

	/**
	 * 获取网络数据
	 */
	private void getNetData() {
		// Without manager no request is sent and message 100 never arrives, so only the countdown
		// runs.
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override public void run() {
					HttpUtil httpUtil = new HttpUtil();
					String infoString = null;
					HashMap<String, String> entity = new HashMap<String, String>();
					entity.put("ad_type", "1");
					// Posts ad_type=1 to the ip resource plus the ads path; a null response or a
					// JSONException leaves advertisementBeans unchanged, which is null on the
					// first run.
					infoString = httpUtil.doPost(
							getString(R.string.ip).concat(getString(R.string.url_ads)), entity);
					if (infoString != null) {
						try {
							advertisementBeans = JsonUtils.analyAdvertisement(infoString);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Sent whether or not the request succeeded, so the handler always decides
					// what the screen shows.
					handler.sendEmptyMessage(100);
				}
			});
		}
	}

	// --------- 百度地图
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;

	@Override protected void onStop() {
		// 取消位置监听
		if (mLocationClient != null) {
			// Stopping here ends location updates whenever the screen is hidden, including after
			// navigating away.
			mLocationClient.stop();
		}
		super.onStop();
	}

	public class MyLocationListener implements BDLocationListener {
		@Override public void onReceiveLocation(BDLocation location) {
			// The client can keep reporting at the scan interval, but isfirst lets only the first
			// non-null fix through.
			if (isfirst && location != null) {
				isfirst = false;
				try {
					if (location != null && location.getCity() != null
							&& !location.getCity().equals("")) {
						city = location.getCity();
						// A trailing str_shi suffix is trimmed, so a city name ending in it loses
						// its last character before being kept in city.
						if (city.endsWith(getString(R.string.str_shi))) {
							city = city.substring(0, city.length() - 1);
						}
					}
					LocationBean locationBean = new LocationBean();
					locationBean.setLat(new StringBuilder(String.valueOf(location.getLatitude()))
							.toString());
					locationBean.setLon(new StringBuilder(String.valueOf(location.getLongitude()))
							.toString());
					if (city != null && !city.equals("")) {
						locationBean.setName(location.getCity());
					}
					// Latitude and longitude are stored as decimal strings, and the name only when
					// a city was found; any exception is just logged.
					SharePerfenceUtil.setLocationInfo(WelcomeActivity.this, locationBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override public void onReceivePoi(BDLocation location) {
		}
	}

	boolean isfirst = true;
	String city = "";

	/**
	 * 配置定位SDK参数
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		// Asks for a fix every 10000 ms, although the listener keeps only the first.
		option.setScanSpan(10000);// 设置发起定位请求的间隔时间为10000ms
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setPoiExtraInfo(true);// 返回附近POI的附加信息
		option.setProdName("通过GPS定位我当前的位置");// 设备标识
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(3); // 最多返回POI个数
		option.setPriority(LocationClientOption.GpsFirst);// GPS优先
		mLocationClient.setLocOption(option);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 300 on request 258 opens MainActivity; every other result is ignored.
		switch (resultCode) {
		case 300:
			if (requestCode == 258) {
				startActivity(new Intent(this, MainActivity.class));
			}
			break;
		}
	}

}
