/*
 * Central entry point, as an enum singleton, for the VotaRtt help. showView first clears any help
 * already showing, then shows either a toast or the paged help. The toast path also sets the STB
 * API's VotaRtt use flag to "0" and sends an "RTT" intent with false before the toast appears. The
 * paged help appears as a fragment when the MainActivity is active, and otherwise as a window view
 * added through WindowUtil.
 */
package com.evtavik.google.tv.popupFragment.votaRtt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import androidx.annotation.StringDef;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.WindowUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.SimpleRemoteManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

public enum VotaRttManager {
    INSTANCE;

    private final static String LOGD = "VotaRttManager";

    @StringDef({VotaRttType.TOAST, VotaRttType.HELP})
    public @interface VotaRttType {
        String TOAST = "toast";
        String HELP = "help";
    }

    private static final int DURATION = 5000;

    /**
     * Application-wide context from STBGlobal, used for strings, drawables, the toast and the
     * window view.
     */
    private Context mContext = STBGlobal.getInstance();

    VotaRttManager() {
        LogUtil.debug(LOGD, "VotaRttManager()");
    }

    public void showView(MainActivity activity, @VotaRttType String type) {
        final boolean bIsActive = activity.isActive();
        LogUtil.debug(LOGD, "showView() | " + type + " | " + bIsActive);
        // Runs for every type, so a type other than TOAST or HELP only clears what is showing.
        removeView(activity);
        if (VotaRttType.TOAST.equals(type)) {
            STBAPIManager.getInstance().setVotaRttUse("0");
            SimpleRemoteManager.getInstance(activity).SendIntent("RTT", false);
            showHelpToast();
        } else if (VotaRttType.HELP.equals(type)) {
            // When the activity is not active, the help is added as a window view rather than
            // through the activity's fragment transition.
            if (bIsActive) {
                showHelpFragment(activity);
            } else {
                showHelpWindowLayout();
            }
        }
    }

    private void showHelpToast() {
        String subStr = mContext.getString(R.string.v_vota_rtt_help_sub);
        String imageSpanStr = mContext.getString(R.string.v_vota_rtt_help_title);
        Drawable drawable = Res.getDrawable(mContext, Res.drawable.vota_rtt_setting_mic);
        // A missing drawable gives a 0 by 0 image span. The pixel sizes are converted with
        // changePixel2DP before the span is built.
        float fImageSpanWidth = AndroidUtil.changePixel2DP(drawable == null ? 0 : drawable.getIntrinsicWidth());
        float fImageSpanHeight = AndroidUtil.changePixel2DP(drawable == null ? 0 : drawable.getIntrinsicHeight());
        SpannableString spannableString = AndroidUtil.getImageSpanString(drawable, imageSpanStr, fImageSpanWidth, fImageSpanHeight);
        AndroidUtil.showToastDescMainSub(mContext, spannableString, subStr, DURATION);
        LogUtil.debug(LOGD, "showHelpToast() " + imageSpanStr + " | " + subStr + " | " + fImageSpanWidth + " | " + fImageSpanHeight);
    }

    private void showHelpFragment(MainActivity activity) {
        LogUtil.debug(LOGD, "showHelpFragment()");
        activity.processBundle(new TransitionBundle(TransitionBundle.eFragmentType.VOTA_RTT_HELP));
    }

    private void showHelpWindowLayout() {
        LogUtil.debug(LOGD, "showHelpWindowLayout()");
        WindowUtil.INSTANCE.addView(new VotaRttHelpView(mContext));
    }

    private void removeView(MainActivity activity) {
        LogUtil.debug(LOGD, "removeView()");
        // Matches the tag that VotaRttHelpView sets on itself in init.
        WindowUtil.INSTANCE.removeView(VotaRttHelpView.LOGD);
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        // Names which fragment type the clear command targets.
        commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.VOTA_RTT_HELP);
        activity.processBundle(commandBundle);
    }
}
