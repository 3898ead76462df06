/*
 * Persists small pieces of app state in Android SharedPreferences: the first-launch flag, update
 * flag, unlogged-in user, version prompt time, ad interval, push flag, user profile and password
 * each sit in their own private named file, while keyed timestamps and location share the default
 * preferences. Every method opens its file afresh from the passed Context and writes with
 * commit(), so the write finishes before the method returns and the next read sees it. Getters
 * return a fixed default when a key is absent, so callers can read before anything was saved.
 * clearAll wipes only the profile, first-launch and update-state files; other groups stay until
 * their own clear method runs.
 */
package com.ralrenix.yxekt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralrenix.yxekt.beans.LocationBean;
import com.ralrenix.yxekt.beans.UserInfoBean;

public class SharePerfenceUtil {

	/**
	 * Only UserInfos, LoadFirstState and UpdateState are emptied; the password, unlogged-in user,
	 * version time, ad, push and default-preference values survive this call.
	 */
	public static void clearAll(Context con){
		clearUserInfos(con);
		clearLoadFirstState(con);
		clear(con);
	}
	/**
	 * 保存首次加载状态
	 * @param con
	 * @param state
	 */
	public static void saveLoadFirstState(Context con,boolean state){
		SharedPreferences sp = con.getSharedPreferences("LoadFirstState", Context.MODE_PRIVATE);
		sp.edit().putBoolean("loadFirstState", state).commit();
	}
	
	public static boolean getLoadFirstState(Context con){
		SharedPreferences sp = con.getSharedPreferences("LoadFirstState", Context.MODE_PRIVATE) ;
		// Defaults to true, so a fresh install reads as a first load until saveLoadFirstState
		// stores false.
		return sp.getBoolean("loadFirstState", true);
	}
	
	public static void clearLoadFirstState(Context con){
		SharedPreferences sp = con.getSharedPreferences("LoadFirstState", Context.MODE_PRIVATE);
		// clear() removes every key in the LoadFirstState file, which brings the getter back to
		// its true default.
		sp.edit().clear().commit();
	}
	
	public static void saveState(Context con,boolean state){
		SharedPreferences sp = con.getSharedPreferences("UpdateState", Context.MODE_PRIVATE);
		sp.edit().putBoolean("state", state).commit();
	}
	
	/**
	 * 获取是否正在更新的状态,false没有更新，true正在更新
	 * @param con
	 * @return
	 */
	public static boolean getStateIsUpdating(Context con){
		SharedPreferences sp = con.getSharedPreferences("UpdateState", Context.MODE_PRIVATE) ;
		return sp.getBoolean("state", false);
	}
	
	/**
	 * Empties the UpdateState file, so getStateIsUpdating returns its false default afterwards.
	 */
	public static void clear(Context con){
		SharedPreferences sp = con.getSharedPreferences("UpdateState", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
	/**
	 * 保存未登录状态下的收藏用户名
	 * @param con
	 * @param state
	 */
	public static void saveUnLoginUser(Context con,String state){
		SharedPreferences sp = con.getSharedPreferences("UnLoginCollect", Context.MODE_PRIVATE);
		sp.edit().putString("unloginUser", state).commit();
	}
	/**
	 * Reads the same key with the same default as getUnLoginUser; null means nothing was saved or
	 * clearUnLoginUser ran.
	 */
	public static String HasUnLoginUser(Context con){
		SharedPreferences sp = con.getSharedPreferences("UnLoginCollect", Context.MODE_PRIVATE) ;
		return sp.getString("unloginUser", null);
	}
	
	public static String getUnLoginUser(Context con){
		SharedPreferences sp = con.getSharedPreferences("UnLoginCollect", Context.MODE_PRIVATE) ;
		return sp.getString("unloginUser", null);
	}
	
	public static void clearUnLoginUser(Context con){
		SharedPreferences sp = con.getSharedPreferences("UnLoginCollect", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
	/**
	 * 获取版本升级提示时间点
	 * @param con
	 * @return
	 */
	public static long getVersionTime(Context con){
		SharedPreferences sp = con.getSharedPreferences("VersionTime", Context.MODE_PRIVATE);
		// Returns 0 when no prompt time has been stored.
		return sp.getLong("time", 0);
	}
	/**
	 * 设置版本升级提示时间
	 * @param con
	 * @param time
	 */
	public static void setVersionTime(Context con,long time){
		SharedPreferences sp = con.getSharedPreferences("VersionTime", Context.MODE_PRIVATE);
		sp.edit().putLong("time", time).commit();
	}
	
	/**
	 * mark is used directly as the key in the default preference file that also holds the location
	 * entries, so each distinct mark keeps its own time.
	 */
	public static void setUpdateTime(final Context context,final long time,final String mark){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		settings.edit().putLong(mark, time).commit();
	}

	public static long getUpdateTime(final Context context,String mark){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 when that mark was never saved.
		long time = settings.getLong(mark, 0L);
		return time;
	}
	
	public static void saveAdTime(final Context context,final int hour){
		SharedPreferences settings = context.getSharedPreferences("saveAdTime", Context.MODE_PRIVATE);
		// Stores the interval together with the moment of saving, so getShouldAdShow measures
		// elapsed time from this call.
		settings.edit().putInt("hour", hour).putLong("currenttime", System.currentTimeMillis()).commit();
	}

	public static boolean getShouldAdShow(final Context context) {
		SharedPreferences settings = context.getSharedPreferences("saveAdTime", Context.MODE_PRIVATE);
		int hour = settings.getInt("hour", 0);
		long lasttime = settings.getLong("currenttime", 0); 
		// Shows when no positive interval is stored, or when more than hour hours have passed
		// since saveAdTime; e.g. hour 2 saved at time T gives false until T plus 7,200,000 ms,
		// then true.
		if(hour <=0 || (System.currentTimeMillis() - lasttime) > hour * 60 * 60 * 1000){
			return true;
		}
		return false;
	}
	
	public static void savePushState(final Context context,final boolean pushstate){
		SharedPreferences settings = context.getSharedPreferences("savePushState", Context.MODE_PRIVATE);
		settings.edit().putBoolean("canreceive", pushstate ).commit();
	}
	
	public static boolean getPushState(final Context context){
		SharedPreferences settings = context.getSharedPreferences("savePushState", Context.MODE_PRIVATE);
		// Defaults to true, so push reception counts as enabled until false is saved.
		return settings.getBoolean("canreceive", true);
	}
	
	public static UserInfoBean getUserInfos(Context context){
		SharedPreferences settings;
		settings = context.getSharedPreferences("UserInfos", Context.MODE_PRIVATE);
		// Builds a fresh bean on each call; fields never stored come back null and auth comes back
		// false.
		UserInfoBean loginInfo = new UserInfoBean();
		loginInfo.setId(settings.getString("id", null));
		loginInfo.setNickname(settings.getString("nickname", null));
		loginInfo.setIcon(settings.getString("icon", null));
		loginInfo.setScore(settings.getString("score", null));
		loginInfo.setRole(settings.getString("role", null));
		loginInfo.setTimeStamp(settings.getString("timeStamp", null));
		loginInfo.setSchool(settings.getString("school", null));
		loginInfo.setCity(settings.getString("city", null));
		loginInfo.setHasAuth(settings.getBoolean("auth", false));
		return loginInfo;
	}
	
	public static void  setUserInfos(Context context,UserInfoBean loginInfo){
		SharedPreferences settings;
		settings = context.getSharedPreferences("UserInfos", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A null bean writes nothing and skips the commit.
		if(loginInfo != null){
			// Each field is written only when non-null, so a partial bean updates just those
			// fields and leaves earlier stored values in place.
			if(loginInfo.getId() != null){
				editor.putString("id", loginInfo.getId());
			}
			if(loginInfo.getNickname() != null){
				editor.putString("nickname", loginInfo.getNickname());
			}
			if(loginInfo.getIcon() != null){
				editor.putString("icon", loginInfo.getIcon());
			}
			if(loginInfo.getScore() != null){
				editor.putString("score", loginInfo.getScore());
			}
			if(loginInfo.getRole() != null){
				editor.putString("role", loginInfo.getRole());
			}
			if(loginInfo.getSchool() != null){
				editor.putString("school",loginInfo.getSchool());
			}
			if(loginInfo.getCity() != null){
				editor.putString("city",loginInfo.getCity());
			}
			if(loginInfo.getTimeStamp() != null){
				editor.putString("timeStamp", loginInfo.getTimeStamp());
			}
			// Only true is ever written here; a bean with isHasAuth false leaves a stored true
			// unchanged, and only clearUserInfos resets it.
			if(loginInfo.isHasAuth()){
				editor.putBoolean("auth", true);
			}
			editor.commit();
	   }
	}
	
	public static String getUserPWD(Context context){
		SharedPreferences settings;
		settings = context.getSharedPreferences("UserPWD", Context.MODE_PRIVATE);
		return settings.getString("password", null);
	}
	
	public static void  setUserPWD(Context context,String pwd){
		SharedPreferences settings;
		settings = context.getSharedPreferences("UserPWD", Context.MODE_PRIVATE);
		settings.edit().putString("password", pwd).commit();
	}
	
	public static void clearUserPWD(Context context){
		SharedPreferences settings;
		settings = context.getSharedPreferences("UserPWD", Context.MODE_PRIVATE);
		settings.edit().clear().commit();
	}
	
	public static void clearUserInfos(Context context){
		SharedPreferences settings;
		settings = context.getSharedPreferences("UserInfos", Context.MODE_PRIVATE);
		settings.edit().clear().commit();
	}
	
	public static void setLocationInfo(final Context context,final LocationBean cityInfo){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A non-null bean stores its lat, its name under the city key, and its lon; otherwise all
		// three keys are written as null.
		if (cityInfo != null && !"".equals(cityInfo)) {
			settings.edit().putString("lat", cityInfo.getLat())
					.putString("city", cityInfo.getName())
					.putString("lon", cityInfo.getLon()).commit();
		} else {
			settings.edit().putString("lat", null)
					.putString("lon", null)
					.putString("city", null)
					.commit();
		}
	}
	
	public static LocationBean getLocationInfo(final Context context) {
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		LocationBean cityInfo;
			// Always returns a new bean, never null; its fields are null when nulls were stored or
			// setLocationInfo never ran.
			cityInfo =new LocationBean();
			cityInfo.setLat(settings.getString("lat", null));
			cityInfo.setName(settings.getString("city", null));
			cityInfo.setLon(settings.getString("lon", null));
		return cityInfo;
	}
	
}
