/*
 * Static helpers for an Android TV UI. They convert between dp and pixels using a density cached
 * by setDensity, and they format or parse times, numbers, dates and phone numbers. Toast, loading
 * and popup requests are forwarded to ToastUtil and TopNotiManager. Other helpers adjust views:
 * layout params, progress bars, RecyclerView drawing order and gradient scrims. setDensity must
 * run before any dp or pixel conversion, because every conversion reads the shared static density.
 * The toast and popup overloads chain from resource ids to text to one final call, filling default
 * durations along the way.
 */
package com.evtavik.google.tv.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.data.TopNotiInfo;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.SSMEnumData;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AndroidUtil {
	private static final String LOGD = "AndroidUtil";

	/**
	 * Display density factor shared by the conversion methods. It holds the float default of 0
	 * until setDensity stores a real value.
	 */
	private static float mDensity;

	/**
	 * Caches the density of the given context's display. A later call overwrites the value for
	 * every caller, so conversions always use the most recent context.
	 */
	public static void setDensity(Context context) {
		mDensity = context.getResources().getDisplayMetrics().density;
		LogUtil.debug(LOGD, "setDensity() density : "+mDensity);
	}
	
	/**
	 * Divides by the cached density: at density 2.0, 300 px becomes 150.0 dp.
	 */
	public static float changePixel2DP(int pixel) {
		return pixel/mDensity;
	}
	
	public static int changeDP2Pixel(int dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel instead of
		// truncating: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.0, so 23 px.
		return (int)((dp*mDensity)+0.5f);
	}

	/**
	 * Same rounding as the int overload. getImageSpanString uses it to size drawables from
	 * fractional dp values.
	 */
	public static int changeDP2Pixel(float dp) {
		return (int)((dp*mDensity)+0.5f);
	}

	// 입력된 second로 "00:00" 혹은 "00:00:00" 형식으로 리턴
	public static String secToTimeStringFormat(int second) {
		// Zero and negative inputs both collapse to "00:00".
		if(second <= 0) {
			return "00:00";
		}

		// For 3725 s: hour = 1, 3725 % 3600 = 125 gives minute = 2, and second = 5, so the result
		// is "01:02:05". For 125 s the hour is 0 and the result is "02:05".
		int hour = second / 3600;
		int minute = (second % 3600) / 60;
		second = second % 60;

		String strResult = "";

		String strHour = String.format("%02d",hour);

		String strMinute = String.format("%02d",minute);

		String strSecond = String.format("%02d",second);

		if(hour == 0) {
			strResult = strMinute + ":" + strSecond;
		} else {
			strResult = strHour + ":" + strMinute + ":" + strSecond;
		}

		return strResult;
	}

	// "hh:mm:ss.ttt" to milliSec
	public static long timeStringFormatToMilliSec(String time) {
		// The four groups are hours, minutes, seconds and milliseconds, and matches() requires the
		// whole string to fit. "01:02:03.004" gives 3600000 + 120000 + 3000 + 4 = 3723004.
		String regex = "(\\d{2}):(\\d{2}):(\\d{2}).(\\d{3})";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(time);

		if(matcher.matches()) {
			long milliSec = Long.parseLong(matcher.group(1)) * 3600000 + Long.parseLong(matcher.group(2)) * 60000 + Long.parseLong(matcher.group(3)) * 1000 + Long.parseLong(matcher.group(4));
			return milliSec;
		}
		LogUtil.debug(LOGD, "timeStringFormatToMilliSec() failed. time : " + time);
		// -1 is the only failure signal, so callers must test for it before using the value as a
		// duration.
		return -1;
	}

	public static String getTimeText(long duration, String timeText){
		// A non-positive duration returns the caller's fallback text unchanged.
		if(duration <= 0){
			LogUtil.debug(LOGD, "getTimeText() duration is null");
			return timeText;
		}

		// The duration is treated as seconds, turned into milliseconds and formatted as a moment
		// with pattern "m:ss". The result therefore has no hour field.
		SimpleDateFormat timeFormat = new SimpleDateFormat("m:ss");
		timeText = timeFormat.format(duration * 1000);

		return timeText;
	}

	/**
	 * Every overload without a duration here passes 5000 on to the three-argument form.
	 */
	public static void showToast(Context context, int msgResId) {
		showToast(context, msgResId, 5000);
	}

	public static void showToast(Context context, CharSequence msg) {
		showToast(context, msg, 5000);
	}

	/**
	 * A null context makes getResources throw inside the try. The exception is caught, and the
	 * CharSequence overload then returns at its null check. A missing resource id forwards a null
	 * message instead.
	 */
	public static void showToast(Context context, int msgResId, int duration) {
		String msg = null;
		try {
			msg = context.getResources().getString(msgResId);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error(LOGD, "showToast() Exception");
		}
		showToast(context, msg, duration);
	}

	/**
	 * Every plain toast ends here. ToastUtil receives null as the second text argument.
	 */
	public static void showToast(Context context, CharSequence msg, int duration) {
		if (context == null) {
			LogUtil.error(LOGD, "showToast() context : " + context);
			return;
		}

		ToastUtil.getInstance(context).showToast(msg, null, duration);
	}

	public static void showErrorToast(Context context, int msgResId) {
		showErrorToast(context, msgResId, 5000);
	}

	public static void showErrorToast(Context context, CharSequence msg) {
		showErrorToast(context, msg, 5000);
	}

	/**
	 * Follows the same path as showToast; the only difference is the extra true argument in the
	 * final ToastUtil call.
	 */
	public static void showErrorToast(Context context, int msgResId, int duration) {
		String msg = null;
		try {
			msg = context.getResources().getString(msgResId);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error(LOGD, "showErrorToast() Exception");
		}
		showErrorToast(context, msg, duration);
	}

	public static void showErrorToast(Context context, CharSequence msg, int duration) {
		if (context == null) {
			LogUtil.error(LOGD, "showToast() context : " + context);
			return;
		}

		ToastUtil.getInstance(context).showToast(msg, null, duration, true);
	}

	/**
	 * Uses a fixed message resource, 5000 and the same true argument as the error toasts.
	 */
	public static void showSslErrorToast(Context context) {
		if (context == null) {
			LogUtil.error(LOGD, "showSslErrorToast() context : " + context);
			return;
		}

		ToastUtil.getInstance(context).showToast(context.getString(R.string.toast_ssl_error_message), null, 5000, true);
	}

	public static void showToastDescMainSub(Context context, int msgResIdMain, int msgResIdSub) {
		showToastDescMainSub(context, msgResIdMain, msgResIdSub, 5000);
	}
	public static void showToastDescMainSub(Context context,CharSequence main, CharSequence sub) {
		showToastDescMainSub(context,main, sub, 5000);
	}

	/**
	 * Both lookups share one try block. If the main id fails, the sub id is never read and both
	 * texts stay null. If only the sub id fails, the main text is kept.
	 */
	public static void showToastDescMainSub(Context context, int msgResIdMain, int msgResIdSub, int duration) {
		String msgMain = null;
		String msgSub = null;
		try {
			msgMain = context.getResources().getString(msgResIdMain);
			msgSub = context.getResources().getString(msgResIdSub);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error(LOGD, "showToastDescMainSub() Exception");
		}
		showToastDescMainSub(context, msgMain, msgSub, duration);
	}
	public static void showToastDescMainSub(Context context,CharSequence main, CharSequence sub, int duration) {
		showToastDescMainSub(context,main,sub,false,duration);
	}
	/**
	 * Non-error counterpart of showErrorToastDescMainSub. It forwards the isHtml flag and passes
	 * false as the last argument.
	 */
	public static void showToastDescMainSub(Context context,CharSequence main, CharSequence sub, boolean isHtml, int duration) {
		if (context == null) {
			LogUtil.error(LOGD, "showToastDescMainSub() context : " + context);
			return;
		}

		ToastUtil.getInstance(context).showToast(main, sub, isHtml, duration, false);
	}

	public static void showErrorToastDescMainSub(Context context, int msgResIdMain, int msgResIdSub) {
		showErrorToastDescMainSub(context, msgResIdMain, msgResIdSub, 5000);
	}
	public static void showErrorToastDescMainSub(Context context,CharSequence main, CharSequence sub) {
		showErrorToastDescMainSub(context,main, sub, 5000);
	}

	public static void showErrorToastDescMainSub(Context context, int msgResIdMain, int msgResIdSub, int duration) {
		String msgMain = null;
		String msgSub = null;
		try {
			msgMain = context.getResources().getString(msgResIdMain);
			msgSub = context.getResources().getString(msgResIdSub);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error(LOGD, "showErrorToastDescMainSub() Exception");
		}
		showErrorToastDescMainSub(context, msgMain, msgSub, duration);
	}
	/**
	 * Unlike the non-error variant, this path has no isHtml flag and passes true as the last
	 * argument.
	 */
	public static void showErrorToastDescMainSub(Context context,CharSequence main, CharSequence sub, int duration) {
		if (context == null) {
			LogUtil.error(LOGD, "showToastDescMainSub() context : " + context);
			return;
		}

		ToastUtil.getInstance(context).showToast(main, sub, duration, true);
	}
	
	/**
	 * Passes 0 as the duration to showSummaryLayout. The callee repeats the same null check.
	 */
	public static void showToastSummary(Activity activity, CharSequence msg){
		if(activity == null) {
			LogUtil.debug(LOGD, "showToastSummary activity is null");
			return;
		}
		showToastSummary(activity, msg,0);
	}
	
	/**
	 * Needs an Activity rather than a plain Context, because showSummaryLayout receives the
	 * activity itself.
	 */
	public static void showToastSummary(Activity activity, CharSequence msg, int duration) {
		if (activity == null) {
			LogUtil.debug(LOGD, "showToastSummary activity is null");
			return;
		}

		ToastUtil.getInstance(activity).showSummaryLayout(activity,msg, duration);
	}

	public static void showLitePopup(Context context,Res.Image imageRes, int msgResid){
		// The single id lands in the title position and 0 in the message position. The text
		// therefore shows as the title, and the body stays empty because ids of 0 are skipped.
		showLitePopup(context,imageRes,msgResid,0);
	}
	public static void showLitePopup(Context context,Res.Image imageRes, int titleResid,int msgResid){
		showLitePopup(context,imageRes,titleResid,msgResid,5000);
	}
	/**
	 * Ids of 0 or below are not looked up and stay "". A NotFoundException keeps whatever was
	 * already resolved: the title survives if only the message lookup fails. With a null context
	 * nothing is looked up, and the next overload returns early.
	 */
	public static void showLitePopup(Context context,Res.Image imageRes, int titleId,int msgResid, int duration){
		String title = "";
		String msg ="";
		
		if(context != null) {
			try {
				if(titleId>0)
					title = context.getResources().getString(titleId);
				if(msgResid>0)
					msg = context.getResources().getString(msgResid);
			} catch (Resources.NotFoundException e){
				e.printStackTrace();
				LogUtil.debug(LOGD, "showLitePopup() resId NotFoundException");
			}
		}
		
		showLitePopup(context, imageRes, title, msg, duration);
	}

	public static void showLitePopup(Context context,Res.Image imageRes, CharSequence title){
		showLitePopup(context,imageRes, title, "");
	}
	public static void showLitePopup(Context context,Res.Image imageRes, CharSequence title, CharSequence msg){
		showLitePopup(context,imageRes,title, msg, 5000);
	}
	/**
	 * Wraps the text in a TopNotiInfo that is not transparent, has NORMAL priority and null for
	 * the last field.
	 */
	public static void showLitePopup(Context context,Res.Image imageRes, CharSequence title, CharSequence msg, int duration){
		if(context == null) {
			LogUtil.debug(LOGD, "showLitePopup() context is null");
			return;
		}
		showLitePopup(new TopNotiInfo(title, msg, imageRes, duration, false, NotiPriority.NORMAL, null));
	}
	
	/**
	 * Every lite popup, immediate or delayed, reaches TopNotiManager through this method.
	 */
	public static void showLitePopup(TopNotiInfo topNotiInfo){
		if(topNotiInfo == null) {
			LogUtil.debug(LOGD, "showLitePopup() info is null");
			return;
		}

		TopNotiManager.showPopup(topNotiInfo);
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one. The wait is the requested delay plus 600: a delay of 1000 posts after 1600 ms. The
	 * TopNotiInfo path skips the context null check.
	 */
	public static void showDelayLitePopup(Context context,Res.Image imageRes, CharSequence title, CharSequence msg, int duration, int delay, boolean transparent){
		Handler handler = new Handler();
		handler.postDelayed(() -> showLitePopup(new TopNotiInfo(title, msg, imageRes, duration, transparent, NotiPriority.NORMAL, null)), delay+600);
}

	/**
	 * Unlike the other toast helpers, a null context shows nothing at all. A failed lookup shows
	 * an empty message.
	 */
	public static void showZemToast(Context context, int msgId) {
		String msg = "";

		if(context != null) {
			try {
				msg = context.getResources().getString(msgId);
			} catch(Exception e) {
				e.printStackTrace();
				LogUtil.error(LOGD, "showToastDescMainSub() resId NotFoundException", e);
			}

			showZemToast(context, msg);
		}
	}

	public static void showZemToast(Context context, CharSequence msg) {
		// Defaults to 3000 rather than the 5000 used by the other toasts.
		showZemToast(context, msg, 3000);
	}

	public static void showZemToast(Context context, CharSequence msg, int duration) {
		if(context != null){
			ToastUtil.getInstance(context).showZemToast(msg, duration);
		}
	}

	/**
	 * Showing and hiding both use showHomeLoading; the boolean selects which, and hiding passes an
	 * empty message.
	 */
	public static void showHomeLoading(Context context, CharSequence mgs) {
		LogUtil.info(LOGD, "showHomeLoading() call");
		if(context != null) {
			ToastUtil.getInstance(context).showHomeLoading(true, mgs);
		}
	}

	public static void hideHomeLoading(Context context) {
		LogUtil.info(LOGD, "hideHomeLoading() call");
		if(context != null) {
			ToastUtil.getInstance(context).showHomeLoading(false, "");
		}
	}

	/**
	 * A device age limit of "0" returns false whatever the other arguments are. Otherwise a
	 * purchase limit or a rating-19 code returns true. Any exception, including a null age limit
	 * making equalsIgnoreCase throw, falls through to false.
	 */
	public static boolean checkRatingCodeForInfo2(SSMEnumData.eRATING_CODE ratingCode, boolean isPurchaseLimit)	{
		try {
			if(STBAPIManager.getInstance().getAgeLimit().equalsIgnoreCase("0")) {
				return false;
			}

			if(true == isPurchaseLimit) {
				return true;
			}

			if(ratingCode == SSMEnumData.eRATING_CODE.RATING_CODE_19) {
				return true;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 숫자로만 이루어진 문자열("^[0-9]*$")에 천 단위 콤마를 추가한다.
	 * 숫자가 아니면 입력값을 그대로 리턴한다.
	 */
	public static String addComma(String value) {
		try {
			// The pattern also matches "", and Integer.valueOf then throws. Values beyond the int
			// range throw as well. In both cases the catch returns the input unchanged. In a
			// locale that groups with commas, "1234567" becomes "1,234,567".
			if (value.matches("^[0-9]*$")) {
				value = String.format("%,d", Integer.valueOf(value));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 정수 값에 천 단위 콤마를 추가한 문자열을 리턴한다. (음수 포함)
	 */
	public static String addComma(int value) {
		// String.valueOf of an int always matches one of the two patterns, so a formatted string
		// is produced for every value: -1234 becomes "-1,234".
		String valueStr = String.valueOf(value);
		String commaValue = null;

		try {
			if ( valueStr.matches("^[0-9]*$") ) {
				commaValue = String.format("%,d",value);
			}
			else if(valueStr.matches("^-[0-9]*$")) {
				commaValue = String.format("%,d",value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return commaValue;
	}
	
	/**
	 * Desc : Date를 특정 형식의 String으로 변환한다. date가 null이면 빈 문자열을 리턴한다.
	 * @param destPatter, date
	 * @return String Date
	 */
    public static String toDateFormat(String destPatter, Date date) {
    	// Formatting uses the Korean locale, which affects text fields such as month or weekday
    	// names in the pattern.
    	if(date == null) {
    		return new String();
    	}else {
    		SimpleDateFormat formatter = new SimpleDateFormat(destPatter, Locale.KOREA);
    		return formatter.format(date);
    	}
    } 

    
    
	/**
	 * Desc : destPatter 형식의 String date를 Date로 변환한다. 변환에 실패하면 null을 리턴한다.
	 * @param destPatter, date
	 * @return Date
	 */
    public static Date toDate(String destPatter, String date) {
    	// Non-lenient parsing rejects out-of-range fields, such as month 13, and they come back as
    	// null instead of rolling over.
    	SimpleDateFormat sf = new SimpleDateFormat(destPatter, Locale.KOREA);
    	try {
    		sf.setLenient(false);
    		return sf.parse(date);
    	}catch(ParseException e) {
    		return null;
    	}
    }
    
    /**
	 * Desc : 문자열에서 영어만 제거하는 함수
	 * @param text
	 * @return
	 */
    public static String deleteAlphabet(String text){
    	if(text == null){
    		return "";
    	}

		// Only ASCII letters are removed; digits, punctuation, spaces and other scripts stay:
		// "abc-12" becomes "-12".
		text = Pattern.compile("[a-zA-Z]").matcher(text).replaceAll("");
    	return text;
    }
    
    /**
     * Desc : layout에 설정된 ID 값을 가져오는 함수
     * @param context, viewId
     * @return String Name
     */
    public static String getViewId(Context context, int viewId) {
    	// Returns the entry name of the resource id. Any failure, such as an unknown id or a null
    	// context, yields "".
    	String name="";
    	try {
    		name = context.getResources().getResourceEntryName(viewId);
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    	return name;
    }

    /**
     * 시작/종료 시간 기준 현재 진행률(%)을 progressBar에 설정
     * @param progressBar
     * @param startTime
     * @param endTime
     */
    public static void setProgress(final ProgressBar progressBar, Date startTime, Date endTime){
		// Elapsed and total times are whole seconds, and the percentage is truncated. For a start
		// of 10:00, an end of 11:00 and a current time of 10:15, the result is 900 / 3600 * 100 =
		// 25.
		Date nowTime = new Date();

		long diffNowTime  = (nowTime.getTime() - startTime.getTime())/1000;
		long diffTotalTime  = (endTime.getTime() - startTime.getTime())/1000;
		final int progress  = (int)((float)diffNowTime / (float)diffTotalTime * 100);

		// Forcing the max to 100 makes the computed value read as a percentage.
		if(progressBar.getMax() != 100){
			progressBar.setMax(100);
		}

		LogUtil.debug(LOGD, "CurrentProgram percent : " + progress);

		// The update is queued on the view's message queue. A time before the start gives a
		// negative value, which is shown as 0.
		progressBar.post(() -> {
			if(progress > 0) {
				progressBar.setProgress(progress);
			}else {
				progressBar.setProgress(0);
			}
		});
	}

	/*
	 *	arraylist null 또는 empty 체크
	 */
	public static boolean isListEmpty(ArrayList<?> list){
    	// Treats null and a list of size 0 the same way.
    	return list == null || list.size() == 0;
	}

    public static String getMaskingPhoneNumber(String phonenumber) {
		// 숫자가 아닌 문자는 다 제거
		// 제거 처리가 된 숫자의 Pattern 생성
		phonenumber = phonenumber.replaceAll("[^0-9]", "");
    	Pattern pattern = Pattern.compile("(01[016789])(\\d{3,4})(\\d{4})");

    	Matcher matcher = pattern.matcher(phonenumber);

    	// 패턴 매치 후 마지막 그룹(뒤 4자리)은 마스킹.
    	if (matcher.matches()) {
    		String maskingStr = matcher.group(3);
    		char[] maskingChars = new char[maskingStr.length()];
    		Arrays.fill(maskingChars, '*');
    		// Masks the last occurrence so that an identical earlier digit run is left alone:
    		// "01056785678" becomes "0105678****", not "010****5678".
    		return replaceLast(phonenumber, maskingStr, String.valueOf(maskingChars));
     	}

		// 번호가 010000000 이런 식인 경우 뒤의 4자리를 마스킹
		return replaceLast(phonenumber, phonenumber.substring(Math.max(0, phonenumber.length() - 4), phonenumber.length()), "****");
    }

	/**
	 * 뒤에서 부터 string replace
	 * @param string
     * @param from
     * @param to
     * @return
     */
	private static String replaceLast(final String string, final String from, final String to) {
		// Uses the rightmost match; if from does not occur, the string is returned unchanged.
		final int lastIndex = string.lastIndexOf(from);

		if (lastIndex > -1) {
			return string.substring(0, lastIndex) + to + string.substring(lastIndex + from.length(), string.length());
		}

		return string;
	}
	
	// "-"를 제거한 뒤 10자리/11자리 번호는 "-"를 넣어 리턴, 그 외에는 "-"만 제거하여 리턴
	public static String subStringPhoneNumber(String phoneNumb) {
		// Null passes straight through. Hyphens are removed, but other characters are kept.
		if (phoneNumb == null) return null;
		
		StringBuilder result;

		String phoneNumbTrim;
		if (phoneNumb.contains("-")) {
			phoneNumbTrim = phoneNumb.replace("-", "");
		} else {
			phoneNumbTrim = phoneNumb;
		}

		// 11자리
		if (phoneNumbTrim.length() == 11) {
			result = new StringBuilder();
			result.append(phoneNumbTrim.substring(0, 3));
			result.append("-");
			result.append(phoneNumbTrim.substring(3, 7));
			result.append("-");
			result.append(phoneNumbTrim.substring(7, 11));
		}
		// 10자리
		else if (phoneNumbTrim.length() == 10) {
			result = new StringBuilder();
			result.append(phoneNumbTrim.substring(0, 3));
			result.append("-");
			result.append(phoneNumbTrim.substring(3, 6));
			result.append("-");
			result.append(phoneNumbTrim.substring(6, 10));
		} else {
			result = new StringBuilder(phoneNumbTrim);
		}

		return result.toString();
	}
	
	/**
	 * Receives the view's layout params and returns true when it changed them, so setParams knows
	 * to reapply them.
	 */
	public static interface ParamCallBack<T extends ViewGroup.LayoutParams>{
		boolean onCallBack(T params);
	}
	
	/**
	 * Passes the view's current params to the callback. If the view has none, it first builds a
	 * paramClass instance. Only a true return from the callback writes the params back and
	 * requests a new layout.
	 */
	public static <V extends ViewGroup.LayoutParams> void setParams(View view,
			ParamCallBack<V> callBack, Class<V> paramClass) {
		if (view == null)
			return;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		
		if(params == null) {
			try {
				// Requires paramClass to have a public constructor taking ViewGroup.LayoutParams.
				// The seed is MATCH_PARENT width and height 0. If reflection fails, params stay
				// null and the callback receives null.
				params = paramClass.getConstructor(ViewGroup.LayoutParams.class).newInstance(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		
		
		if (callBack == null)
			return;
		
		// setLayoutParams is needed to attach newly created params. requestLayout makes the change
		// take effect on the next layout pass.
		if (callBack.onCallBack((V)params)) {
			view.setLayoutParams(params);
			view.requestLayout();
		}
	}
	
	/**
	 * @return 현재 년도 값을 리턴한다.
	 */
	public static int getCurrentYear() {
		// Uses the device's default time zone.
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	
	/**
	 * @return 현재 월 값(1~12)을 리턴한다.
	 */
	public static int getCurrentMonth() {
		// Calendar.MONTH counts from 0, so January's 0 becomes 1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getIntValue(String value) {
		return getIntValue(value, 0);
	}

	/**
	 * All-digit strings parse as int: "42" gives 42. A value too large for int throws and returns
	 * the default. Decimals such as "3.7" are truncated to 3. Null, empty, signed or other text
	 * gets the default.
	 */
	public static int getIntValue(String value, int defaultValue) {
		try {
			if (!TextUtils.isEmpty(value) && value.matches("^[0-9]*$")) {
				return Integer.valueOf(value);
			} else if(!TextUtils.isEmpty(value) && value.matches("^[0-9]+(\\.[0-9]+)?$")) {
				return (int)Float.valueOf(value).floatValue();
			}
		} catch(Exception e) {
			return defaultValue;
		}

		return defaultValue;
	}

	public static long getLongValue(String value) {
		return getLongValue(value, 0);
	}

	/**
	 * Only all-digit strings are accepted: "12.5", "-3" or an out-of-range value all return the
	 * default.
	 */
	public static long getLongValue(String value, long defaultValue) {
		try {
			if (!TextUtils.isEmpty(value) && value.matches("^[0-9]*$")) {
				return Long.valueOf(value);
			}
		} catch(Exception e) {
			return defaultValue;
		}

		return defaultValue;
	}

	public static float getFloatValue(String value) {
		return getFloatValue(value, 0);
	}

	/**
	 * Accepts digits with at most one fractional part: "3" gives 3.0 and "3.25" gives 3.25. ".5",
	 * "-1" and "1e3" give the default.
	 */
	public static float getFloatValue(String value, float defaultValue) {
		try {
			if (!TextUtils.isEmpty(value) && value.matches("^[0-9]+(\\.[0-9]+)?$")) {
				return Float.valueOf(value);
			}
		} catch(Exception e) {
			return defaultValue;
		}

		return defaultValue;
	}

	/**
	 * Reports null arguments or an incompatible type as a checked Exception with a message instead
	 * of a ClassCastException. isAssignableFrom lets subclasses and implementations through.
	 */
	public static<T> T checkClassCast(Object obj, Class<T> cls) throws Exception {
		if(obj == null || cls == null) {
			throw new Exception("parameter is null.");
		}

		if(!cls.isAssignableFrom(obj.getClass())) {
			throw new Exception(String.format("%s to %s cast fail.", obj.getClass().getName(), cls.getName()));
		}

		return cls.cast(obj);
	}

	public static boolean checkNumberValue(String value) {
		// True only for non-empty all-digit strings; "-1" and "1.0" are false.
		return !TextUtils.isEmpty(value) && value.matches("^[0-9]*$");
	}

	/**
	 * Builds JSON mapping each entry of a fixed data folder to its size in bytes. Plain files use
	 * their length, and directories get a recursive total from getFileSize. The result is prefixed
	 * with desc and logged. If the folder is missing or unreadable, the text is desc followed by
	 * "{}". An exception partway through keeps the entries added so far.
	 */
	public static String getDataFolderInfo(String desc) {
		JSONObject json = new JSONObject();

		try {
			File file = new File("/data/skb_data/DATA");

			if(file.exists() && file.canRead()) {
				File[] childFiles = file.listFiles();

				for(File childFile : childFiles) {
					if(childFile != null && childFile.exists()) {
						long fileSize = childFile.isDirectory() ? getFileSize(childFile) : childFile.length();
						json.put(childFile.getName(), fileSize);
					}
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		String infoStr = desc + json.toString();

		LogUtil.debug(LOGD, "getDataFolderInfo | \n" + infoStr);
		return infoStr;
	}

	/**
	 * Sums file lengths recursively. Null files, and directories whose listing is null or empty,
	 * contribute 0.
	 */
	private static long getFileSize(File file) {
		long size = 0;

		if(null != file) {
			File[] childFiles = file.listFiles();

			if(childFiles != null && childFiles.length != 0) {
				for(File childFile : childFiles) {
					size += childFile.isFile() ? childFile.length() : getFileSize(childFile);
				}
			}
		}

		return size;
	}
	
	/**
	 * 텍스트의 "{IMAGE_TAG}" 위치에 이미지 스팬 생성
	 * @param drawable 이미지
	 * @param text 텍스트
	 * @param drawableWidth 이미지 width
	 * @param drawableHeight 이미지 height
	 * @return
	 */
	public static SpannableString getImageSpanString(Drawable drawable, String text, float drawableWidth, float drawableHeight) {
		LogUtil.debug(LOGD, "getImageSpanString() | " + text + " | " + drawableWidth + " | " + drawableHeight);

		SpannableString spanString;

		// Empty text gives an empty span. With a null drawable, the tag becomes a single space and
		// no image is added. Otherwise only the first tag receives the image span.
		if(TextUtils.isEmpty(text)) {
			spanString = new SpannableString("");
		} else if(drawable == null) {
			LogUtil.debug(LOGD, "drawable is null.");
			spanString = new SpannableString(text.replace("{IMAGE_TAG}", " "));
		} else {
			spanString = new SpannableString(text);
			int imageIdx = text.indexOf("{IMAGE_TAG}");
			CenteredImageSpan imageSpan = new CenteredImageSpan(drawable, 0);
			// Bounds are in pixels converted from dp, so setDensity must have run for the image to
			// have a non-zero size.
			drawable.setBounds(0, 0, changeDP2Pixel(drawableWidth), changeDP2Pixel(drawableHeight));
			if(imageIdx >= 0) {
				// The tag is 11 characters, and the span covers it plus one more character. For
				// "Press {IMAGE_TAG} OK", the tag starts at 6 and the span runs 6 to 18, which
				// includes the following space.
				spanString.setSpan(imageSpan, imageIdx, imageIdx + "{IMAGE_TAG}".length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return spanString;
	}

	/**
	 * Makes targetView draw last, so it appears above its siblings. The child index is captured
	 * once here, so a later rebind or reorder can leave a different child in front. A view that is
	 * not a child yields -1, which keeps the normal order.
	 */
	public static void changeRecyclerZorder(RecyclerView recyclerView, View targetView) {
		final int indexOfFrontChild = recyclerView.indexOfChild(targetView);

		recyclerView.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
			// Carries state between calls within one draw pass and is reset when the last slot is
			// requested. This relies on the slots being requested in ascending order. With 4
			// children and front index 1, the drawing order is 0, 2, 3, 1.
			private int nextChildIndexToRender;

			@Override
			public int onGetChildDrawingOrder(int childCount, int i) {
				if(indexOfFrontChild < 0 || indexOfFrontChild >= childCount) {
					return i;
				}
				if(i == childCount - 1) {
					nextChildIndexToRender = 0;
					return indexOfFrontChild;
				}

				if(nextChildIndexToRender == indexOfFrontChild) {
					++nextChildIndexToRender;
				}

				return nextChildIndexToRender++;
			}
		});
		// Invalidating forces a redraw so the new order takes effect immediately.
		recyclerView.invalidate();
	}

	/**
	 * Removes a single trailing occurrence: "a//" with "/" becomes "a/". Because endsWith already
	 * held, lastIndexOf points at that suffix.
	 */
	public static String removeLastCharacter(String value, String str) {
		LogUtil.debug(LOGD, "removeLastSlash value : " + value + ", character : " + str);
		String strAddress = value;

		if(strAddress.endsWith(str)) {
			int index = strAddress.lastIndexOf(str);
			strAddress = strAddress.substring(0, index);
		}

		return strAddress;
	}

	/**
	 * Drops everything from the first "." onward, then parses: "1200.50" gives 1200. Null, empty
	 * or non-numeric text gives -1.
	 */
	public static int getIntPrice(String priceStr) {
		int result = -1;

		if(!TextUtils.isEmpty(priceStr)) {
			// 소수점이 있는 경우 절삭
			if(priceStr.contains(".")) {
				int endIdx = priceStr.indexOf(".");
				priceStr = priceStr.substring(0, endIdx);
			}

			result = AndroidUtil.getIntValue(priceStr, -1);
		}
		return result;
	}

	/**
	 * The first listed color sits at the top edge and fades through the others toward the bottom.
	 * A new drawable is created on every call.
	 */
	public static void setScrimVodTop(View scrimView) {
		if(scrimView == null) {
			return;
		}

		GradientDrawable background = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] {
					Color.parseColor("#B2100D1D"),
					Color.parseColor("#0E100D1D"),
					Color.parseColor("#05100D1D"),
					Color.parseColor("#00100D1D")
			}
		);

		scrimView.setBackground(background);
	}

	/**
	 * Same stops as the top scrim, but the first color sits at the bottom edge.
	 */
	public static void setScrimVodBottom(View scrimView) {
		if(scrimView == null) {
			return;
		}

		GradientDrawable background = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP,
			new int[] {
					Color.parseColor("#B2100D1D"),
					Color.parseColor("#0E100D1D"),
					Color.parseColor("#05100D1D"),
					Color.parseColor("#00100D1D")
			}
		);

		scrimView.setBackground(background);
	}

	/**
	 * The first color sits at the left edge and fades to the right. The first stop differs from
	 * the top and bottom scrims.
	 */
	public static void setScrimVodLeft(View scrimView) {
		if(scrimView == null) {
			return;
		}

		GradientDrawable background = new GradientDrawable(
			GradientDrawable.Orientation.LEFT_RIGHT,
			new int[] {
					Color.parseColor("#D9100D1D"),
					Color.parseColor("#0E100D1D"),
					Color.parseColor("#05100D1D"),
					Color.parseColor("#00100D1D")
			}
		);

		scrimView.setBackground(background);
	}

	/**
	 * 빠른 채널용 scrim 배경 설정 (상단, 하단, 우측 그라데이션)
	 * @param scrimView
	 */
	public static void setScrimFastCh(View scrimView) {
		if(scrimView == null) {
			return;
		}

		int[] colorList = {
				Color.parseColor("#D9100D1D"),
				Color.parseColor("#0E100D1D"),
				Color.parseColor("#05100D1D"),
				Color.parseColor("#00100D1D")
		};

		// All three gradients share one color list and differ only in orientation.
		GradientDrawable background1 = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				colorList
		);

		GradientDrawable background2 = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP,
				colorList
		);

		GradientDrawable background3 = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT,
				colorList
		);

		// Each layer keeps its own size and edge within the view's bounds: the top and bottom
		// fades span the whole width, the right fade the whole height.
		LayerDrawable imgDrawable = new LayerDrawable(new Drawable[] {background1, background2, background3});
		// LayerDrawable sizes are in pixels, so these layers keep fixed sizes regardless of the
		// density cached by setDensity.
		imgDrawable.setLayerHeight(0, 315);
		imgDrawable.setLayerHeight(1, 600);
		imgDrawable.setLayerGravity(1, Gravity.BOTTOM);
		imgDrawable.setLayerWidth(2, 600);
		imgDrawable.setLayerGravity(2, Gravity.RIGHT);
		scrimView.setBackground(imgDrawable);
	}


}
