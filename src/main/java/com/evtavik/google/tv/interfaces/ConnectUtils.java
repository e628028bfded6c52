/*
 * Static helpers that read loosely formatted strings from JSON data as booleans, Y/N flags, ints,
 * epoch times and JSONObjects. Every helper returns a default instead of throwing. Empty, null or
 * unrecognized input gives false, "N", 0, an empty JSONObject, or a time built from an all-zero
 * calendar. The methods hold no state, so the lazily created singleton is not needed to call them.
 */
package com.evtavik.google.tv.interfaces;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;

import java.util.GregorianCalendar;

import org.json.JSONObject;

public class ConnectUtils {

	private static ConnectUtils mConnectUtils = null;

	private static final String TAG = "ConnectUtils";

	/**
	 * Lazy creation without synchronization, so two threads racing on the first call may each
	 * build an instance; nothing here depends on which one is kept.
	 */
	public static ConnectUtils getInstance() {

		if ( mConnectUtils == null )
			mConnectUtils = new ConnectUtils();

		return mConnectUtils;

	}

	/**
	 * Matching ignores case, so "yes" or "2" fall through both branches and give false, the same
	 * result as "0" or "off".
	 */
	public static boolean getBoolean( String value ) {
		boolean result = false;
		if ( value != null && value.length() != 0 ) {
			if ( value.compareToIgnoreCase( "1" ) == 0
					|| value.compareToIgnoreCase( "Y" ) == 0
					|| value.compareToIgnoreCase( "TRUE" ) == 0
					|| value.compareToIgnoreCase( "true" ) == 0
					|| value.compareToIgnoreCase( "ON" ) == 0 ) {
				result = true;
			} else if ( value.compareToIgnoreCase( "0" ) == 0
					|| value.compareToIgnoreCase( "N" ) == 0
					|| value.compareToIgnoreCase( "FALSE" ) == 0
					|| value.compareToIgnoreCase( "false" ) == 0
					|| value.compareToIgnoreCase( "OFF" ) == 0 ) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Accepts the same spellings as getBoolean and normalizes them to "Y" or "N"; any unrecognized
	 * text gives "N".
	 */
	public static String getYN( String value ) {
		String result = "N";
		if ( value != null && value.length() != 0 ) {
			if ( value.compareToIgnoreCase( "1" ) == 0
					|| value.compareToIgnoreCase( "Y" ) == 0
					|| value.compareToIgnoreCase( "TRUE" ) == 0
					|| value.compareToIgnoreCase( "ON" ) == 0 ) {
				result = "Y";
			} else if ( value.compareToIgnoreCase( "0" ) == 0
					|| value.compareToIgnoreCase( "N" ) == 0
					|| value.compareToIgnoreCase( "FALSE" ) == 0
					|| value.compareToIgnoreCase( "OFF" ) == 0 ) {
				result = "N";
			}
		}

		return result;
	}

	/**
	 * Reads the first 12 characters as a four-digit year followed by two digits each of month,
	 * day, hour and minute. Anything after them is ignored, seconds are zero, and the default time
	 * zone applies.
	 */
	public static long getTime( String value ) {

		GregorianCalendar g_calTime = null;

		if ( value != null ) {

			String temp = value.trim();
			// Text shorter than 12 characters after trimming skips parsing and uses the fallback
			// calendar below.
			if ( temp.length() >= 12 ) {
				int nYear = AndroidUtil.getIntValue( temp.substring( 0, 4 ) );
				int nMonth = AndroidUtil.getIntValue( temp.substring( 4, 6 ) );
				int nDay = AndroidUtil.getIntValue( temp.substring( 6, 8 ) );
				int nHour = AndroidUtil.getIntValue( temp.substring( 8, 10 ) );
				int nMinute = AndroidUtil.getIntValue( temp.substring( 10, 12 ) );

				// Calendar months start at 0, so the parsed month is reduced by one: "03" becomes
				// index 2.
				g_calTime = new GregorianCalendar( nYear, nMonth - 1, nDay,
						nHour, nMinute );
			}
		}

		// Null or short input still returns a number, the time of a calendar built from all zeros,
		// so callers cannot tell "no time" from a real value without comparing against that.
		if ( g_calTime == null )
			g_calTime = new GregorianCalendar( 0, 0, 0, 0, 0, 0 );

		return g_calTime.getTime().getTime();

	}

	/**
	 * Returns 0 on null, empty or unparsable text; a value with a '.' after its first character is
	 * rounded up, so "2.0" gives 2 and "2.5" gives 3.
	 */
	public static int getInt( String value ) {

		int itmpValue = 0;
		if ( value != null && value.length() != 0 ) {
			// Only a dot after the first character takes the double path: ".5" goes to
			// Integer.valueOf, fails, and returns 0. Ceiling rounds negatives toward zero, so
			// "-2.5" gives -2.
			if ( value.indexOf( '.' ) > 0 ) {
				try{
					double valueTemp = Double.parseDouble( value );
					itmpValue = (int) Math.ceil( valueTemp );
				}catch(Exception e){
					LogUtil.debug( TAG, "getInt exception" );
				}

			} else {

				try{
					itmpValue = Integer.valueOf( value );
				}catch(Exception e){
					LogUtil.debug( TAG, "getInt exception" );
				}
			}
		}

		return itmpValue;
	}

	/**
	 * Never returns null: null, empty or malformed text all yield a new empty JSONObject, and a
	 * parse error only prints its stack trace.
	 */
	public static JSONObject getJSONObject( String data ) {
		JSONObject jsonObject = new JSONObject();
		try {
			if (!TextUtils.isEmpty( data )) {
				jsonObject = new JSONObject( data );
			}

		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static String getYN( boolean value ) {
		return value ? "Y" : "N";
	}

}
