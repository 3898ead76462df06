/*
 * Formats timestamps, money amounts and masked strings for display. Most date helpers take seconds
 * since the epoch as a decimal string and multiply by 1000; pareHMSData takes milliseconds, and
 * getTimeString picks seconds or milliseconds by digit count. Dates are rendered with
 * SimpleDateFormat in the default time zone. The two-decimal helpers, getTimeString and
 * getDayWithTimeStamp catch NumberFormatException and return empty or unchanged text, while the
 * pare* methods let it propagate.
 */
package com.ralrenix.yxekt.utils;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtil {
    
    /*
     * 将时间戳转换为时间
     */  
    @SuppressLint("SimpleDateFormat") 
    public static String pareYMDData(String time){
        String s = "";    
        if(time != null && !time.equals("")){
            // time is in seconds, e.g. "1700000000" becomes 1700000000000 ms; a non-numeric string
            // throws NumberFormatException.
            Date d = new Date(Long.valueOf(time)*1000);   
            SimpleDateFormat sdf =  new SimpleDateFormat("yyyy年MM月dd日");  
            s = sdf.format(d);  
       }
      return s;  
    }
    
    public static String pareData(String time){
        String s = "";    
        if(time != null && !time.equals("")){
            Date d = new Date(Long.valueOf(time)*1000);   
            SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");  
            s = sdf.format(d);  
       }
      return s;  
    }
   
    
    /*
     * 获取时间或者今天昨天
     */
    public static String getPareData(String time){
        String s = "";    
        // Strings shorter than 10 characters return an empty string, so only second-precision
        // timestamps of at least that length are formatted.
        if(time != null && !time.equals("") && time.length() >= 10){
            Date d = new Date(Long.valueOf(time)*1000);   
            SimpleDateFormat sdf =  new SimpleDateFormat("MM-dd");  
            Calendar currentstrtime = Calendar.getInstance();
            // Timestamps more than 24 hours in the past get the plain MM-dd form.
            if(currentstrtime.getTimeInMillis() > Long.valueOf(time)*1000 + 24*60*60*1000){//当前时间超过该时间一天以上用正常时间
                s = sdf.format(d);  
            }else{//今天昨天特殊处理
            	Calendar strtime = Calendar.getInstance();
            	strtime.setTimeInMillis(Long.valueOf(time)*1000);
            	// Compares the timestamp's day of year (aa) and the day after it (cc) with today's
            	// (bb): aa equal gives today, cc equal gives yesterday, and anything else in this
            	// branch gives an empty string. Calendar.add rolls into the next year, so a Dec 31
            	// timestamp read on Jan 1 still gives yesterday.
            	int aa = strtime.get(Calendar.DAY_OF_YEAR);
            	strtime.add(Calendar.DAY_OF_YEAR, 1);
            	int cc = strtime.get(Calendar.DAY_OF_YEAR);
            	int bb = currentstrtime.get(Calendar.DAY_OF_YEAR);
            	if(aa == bb){
            		s = "今天";
            	}else if(cc == bb){
            		s = "昨天";
            	}else{
            		s = "";
            	}
            }
       }
      return s;  
    }
    
    public static String pareHMSData(long time){
        String s;    
        // 0 means no time and yields an empty string; any other value is read as milliseconds.
        if(time == 0){
        	s = "";    
        }else{
            Date d = new Date(time);
            SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            s = sdf.format(d);
        }
      return s;  
    }
    
    public static String getTimeString(String str){
		if(str != null){
			if(str.trim().length() == 0 || str.equals("0")){
                return "";
			}
		}else{
			return "";
		}
		
		//已是日期格式的不进行转换
		if((str.indexOf("/") > 0 ||str.indexOf("年") > 0 || str.indexOf("-") > 0 || str.indexOf(":") > 0)){
			
		}else{
	        try {
	        	if(Long.valueOf(str) != 0){
	        		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");  
		        	// More than 10 digits is read as milliseconds, otherwise as seconds; e.g.
		        	// "1700000000" has 10 digits and is multiplied by 1000.
		        	if(str.length() > 10){//以毫秒计算
			        	str = dateFormat.format(new Date(Long.valueOf(str)));
		        	}else{//以秒计算
		        		str = dateFormat.format(new Date(Long.valueOf(str)*1000));
		        	}
	        	}
			} catch (NumberFormatException e) {
				// Non-numeric input falls through and is returned as given.
				e.printStackTrace();
			}
		}
    	return str;
	} 
    
    public static String TwoPointString(String num){
        String s = "";  
        try {
        	Double value = Double.valueOf(num);  
            DecimalFormat df=new DecimalFormat("0.00");
            // Formats with exactly two decimals, e.g. "3.456" gives "3.46"; unparseable input
            // leaves the empty string.
            s = String.valueOf(df.format(value));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
      return s;  
    }
    
    
    public static String getDayWithTimeStamp(String time){
    	String s = "";  
    	if(time != null && !time.equals("null")){
            try {
    			long timelong = Long.valueOf(time);
    			// Whole days elapsed since the seconds timestamp, truncated; e.g. a timestamp 36
    			// hours ago gives "1". Zero, negative or future values give an empty string.
    			if(timelong > 0 && timelong*1000 < System.currentTimeMillis()){
    				return (((int) ((System.currentTimeMillis() - timelong*1000)/1000/60/60/24)) + "");
    			}else{
    				return "";
    			}
    		} catch (NumberFormatException e) {
    			e.printStackTrace();
    			return "";
    		}
    	}else{
    		return "";
    	}
    }
    
    public static String TwoPointStringWithFen(String num){
        String s = "";  
        try {
        	Double value = Double.valueOf(num);  
            DecimalFormat df=new DecimalFormat("0.00");
            // The parsed value is divided by 100 before formatting, e.g. "1234" gives "12.34".
            s = String.valueOf(df.format(value/100));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
      return s;  
    }
    
    
    /*
     * 简单生成MD5
     */
    public static String MD5String(String input){
    	// Wraps input between fixed prefix and suffix strings before passing it to
    	// MD5Util.getMD5String, so the result differs from a hash of input alone.
    	return MD5Util.getMD5String("SALT_PREFIX"+input+"SALT_SUFFIX");
    }
    
    public static Double subTwoNum(Double num) {
        // Going through the Double's string form makes half-up rounding apply to the printed
        // decimal, e.g. 2.345 becomes 2.35.
        return (new BigDecimal(num + "")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    } 
    
    /*
     * 获取中间带*的字符串
     */
    public static String getMiddlePointString(String cardno){
    	if(cardno != null && cardno.length() != 0){
    		// Inputs of 6 or more characters keep the first 2 and last 3 characters around "***",
    		// e.g. "12345678" gives "12***678"; shorter non-empty input is returned unchanged.
    		if(cardno.length() >= 6 ){
    			int start = 2;
    			int mid = cardno.length()-5;
    			if(mid > 0){
    				StringBuffer sb = new StringBuffer();
    				sb.append(cardno.substring(0,start)).append("***")
    				  .append(cardno.substring(cardno.length()-3));
    				cardno = sb.toString();
    			}
    		}
    	}else{
    		cardno = "";
    	}
    	return cardno;
    }
}
