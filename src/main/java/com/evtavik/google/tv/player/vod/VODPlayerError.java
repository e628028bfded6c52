/*
 * Maps a player error code to the localized VOD error text, and leaves the code tag shown to the
 * user in the static vodErrCode for callers to read after the call.
 */
package com.evtavik.google.tv.player.vod;

import android.app.Activity;

import com.evtavik.google.tv.R;

// 에러 코드에 맞는 VOD 에러 문구를 반환한다
public class VODPlayerError {
	
	public static String vodErrCode;
	
    public static String getErrorString(Activity activity, int vodErrorCode) {
    	
    	vodErrCode = null;
    	
    	// Positive codes get an R tag: 105 gives the recovery text plus " R105", while 3006
    	// returns the format text with no tag appended, though vodErrCode is still "R3006".
    	if (vodErrorCode > 0) { // VOD player error
    		vodErrCode = "R" + vodErrorCode;
    		if(vodErrorCode == 105 || vodErrorCode == 4002) {
    			return getString(activity, R.string.a_vod_player_service_recovery) + " " + vodErrCode;
    		} else if(vodErrorCode == 3006) {
    			return getString(activity, R.string.a_vod_player_media_format_error);
    		}
    		return getString(activity, R.string.a_vod_player_error_string) + " " + vodErrCode;
    	} else if(vodErrorCode == -100 || vodErrorCode == -101 || vodErrorCode == -102 || vodErrorCode == -103){ // VODPlayer Error
    		vodErrCode = "D" + vodErrorCode;
    		return getString(activity, R.string.a_vod_player_error_string) + " " + vodErrCode;
    	}
        // Zero and any negative code other than -100 to -103 fall through here with no tag,
        // leaving vodErrCode null.
        return getString(activity, R.string.a_vod_player_error_string);
    }
    
    private static String getString(Activity activity, int resId) {
        return activity.getResources().getString(resId);
    }
}
