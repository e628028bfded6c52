/*
 * Reacts to gateway result codes. checkGwError shows a toast with a gateway error text and the
 * code for a fixed set of codes, and a generic error toast for any other code. checkGwErrorNoToast
 * shows nothing, and both methods request a new token when the code is 8002. showGwErrorMessage
 * instead shows the server's own message, staying silent for 8002 and also opening an error popup
 * for 8004.
 */
package com.evtavik.google.tv.common.util;

import android.app.Activity;
import android.content.Context;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;

public class HttpGwErrorCheck {
    private static String LOGD = "HttepGwErrorCheck";

    public static void checkGwError(Activity activity, String result) {
        LogUtil.debug(LOGD, "checkGwError call result: " + result );

        // With a null activity no toast is shown, yet the 8002 token request below still runs; a
        // null result does nothing.
        if (activity != null && result != null) {
            //GW 에러, "7001","7002","7101","7102","7103" Gateway 에러, "8001","8002","8003","8101","8102" App에 전달된 리소스 에러, "9999" 서버 에러
            if (result.equalsIgnoreCase("7001") || result.equalsIgnoreCase("7002") ||
                    result.equalsIgnoreCase("7101") || result.equalsIgnoreCase("7102") || result.equalsIgnoreCase("7103") ||
                    result.equalsIgnoreCase("7901") ||
                    result.equalsIgnoreCase("8001") || result.equalsIgnoreCase("8002") || result.equalsIgnoreCase("8003") ||
                    result.equalsIgnoreCase("8101") || result.equalsIgnoreCase("8102") || result.equalsIgnoreCase("8201") ||
                    result.equalsIgnoreCase("8901") ||
                    result.equalsIgnoreCase("9999")) {
                // The code goes on a second line under the gateway error text.
                AndroidUtil.showToast(activity, activity.getString(R.string.gt_gw_header_error_string)+"\n"+result);
            } else {
                AndroidUtil.showToast(activity, activity.getString(R.string.toast_error));
            }
        }

        //토큰 에러의 경우 토큰 재발급 요청(결과에 대한 판단은 불필요)
       if (result != null && result.equalsIgnoreCase("8002")) {
            TokenKeyManager.getTokenKey();
        }
    }

    /**
     * 특정 화면에서 Gw에러가 발생할 경우 해당 Gw에러에서 별도로 처리해야할 경우 사용
     * 별도로 작업을 하는게 아닌 공통 로직 처리
     */
    public static void showGwErrorMessage(Context context, String resultCode, String resultMessage) {
        if(context == null || resultCode == null || resultMessage == null) {
            LogUtil.debug(LOGD, "showGwErrorMessage invalid parameter");
            return;
        }

        LogUtil.debug(LOGD, "showGwErrorMessage resultCode : "+ resultCode + ", resultMessage : "+ resultMessage);

        if(resultCode.equalsIgnoreCase("8002")) {
            // 8002는 메시지를 표시하지 않음
        } else if (resultCode.equalsIgnoreCase("8004")) {
            AndroidUtil.showToast(context, resultMessage);
            // The popup is opened with a dimmed background through the main activity and is
            // skipped when none is registered; the toast has already been shown.
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_G2_ERROR);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
            if(mainActivity != null) {
                mainActivity.processBundle(bundle);
            }
        }else {
            AndroidUtil.showToast(context, resultMessage);
        }
    }

	/**
	 * 화면에 토스트를 띄우지 않고 gateway 오류 코드만 확인함.
	 */
	public static void checkGwErrorNoToast(String result) {
		// Only 8002 has an effect, the token request; any other code is just logged.
		LogUtil.debug(LOGD, "checkGwErrorForBooting call result: " + result);

		if (result != null && result.equalsIgnoreCase("8002")) {
			TokenKeyManager.getTokenKey();
		}
	}
}
