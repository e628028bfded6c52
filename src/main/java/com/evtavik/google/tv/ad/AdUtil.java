/*
 * Turns an ad click, given as a call type code and a call URL, into a navigation action in the
 * main screen. HomeAdParse handles the home-screen codes and parses the URL into ids, while
 * VODAdParse handles the VOD codes and passes the URL through whole. Each result is sent either as
 * a web-app menu move through the SendInterfaceManager singleton or as a bundle given to
 * MainActivity.processBundle. Both methods are synchronized on the class, so only one ad is
 * handled at a time.
 */
package com.evtavik.google.tv.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.interfaces.send.SendIfNext308;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.server.config.SSMEnumData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdUtil {

    private static final String LOGD = "AdUtil";

    /**
     * Constant holder: the annotation is kept only in source, and its String fields are implicit
     * constants compared against callType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VOD_AD_TYPE
    {
        String SYNOPSIS                             =   "1";
        String CHANNEL                              =   "6";
    }

    /**
     * The home codes are a separate set from the VOD codes, and the same meaning has different
     * values in each, such as synopsis 503 here versus 1 for VOD.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HOME_AD_TYPE
    {
        String MENU                 =   "501";
        String SYNOPSIS             =   "503";
        String WEBVIEW              =   "2";
        String TVAPP                =   "504";
        String CHANNEL              =   "505";
        String VIRTUALCHANNEL       =   "506";
    }

    /**
     * The activity must be a MainActivity or the cast throws. A null activity or URL, an empty
     * type, or a code with no matching branch does nothing.
     */
    public synchronized static void HomeAdParse(Activity activity, String callType, String callUrl){
        if(activity == null || callUrl == null)
            return;

        MainActivity mainActivity = (MainActivity)activity;

        LogUtil.info(LOGD, "callType : " + callType);
        LogUtil.info(LOGD, "callUrl : "+ callUrl);

        if(!TextUtils.isEmpty(callType)) {
            if(callType.equalsIgnoreCase(HOME_AD_TYPE.MENU)){
                // The menu move carries the call type itself as its argument; the URL is not used
                // here.
                SendIfNext308 ifNext308 = new SendIfNext308(callType, null, true);
                SendInterfaceManager.getInstance().sendMoveMenuDirect(ifNext308);
            }else if(callType.equalsIgnoreCase(HOME_AD_TYPE.SYNOPSIS)) {
                // The URL is split on slashes, and the branch is picked by part count and first
                // part. For example, 10/a/b/c gives a synopsis with series id b and episode id c,
                // while 04/a/b gives a gateway synopsis for series b. Other prefixes or counts are
                // ignored.
                String folder[] = callUrl.split("/");
                if(folder.length == 4) {
                    if("10".equalsIgnoreCase(folder[0]) || "20".equalsIgnoreCase(folder[0])){
                        SendIfNext301 ifNext301 = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                        ifNext301.setSris_id(folder[2]);
                        ifNext301.setEpsd_id(folder[3]);
                        ifNext301.setSeeingPath(SSMEnumData.eSeeingPathType.RED_SHORTCUT_ICON);
                        SendInterfaceManager.getInstance().moveWebAppMenu(ifNext301);
                    }
                }else if(folder.length == 3) {
                    if("04".equalsIgnoreCase(folder[0])) {
                        SendIfNext301 ifNext301 = new SendIfNext301(SendIfNext301.MenuType.synopsisGateway);
                        ifNext301.setSris_id(folder[2]);
                        ifNext301.setSeeingPath(SSMEnumData.eSeeingPathType.RED_SHORTCUT_ICON);
                        SendInterfaceManager.getInstance().moveWebAppMenu(ifNext301);
                    }else if("06".equalsIgnoreCase(folder[0])) {
                        SendIfNext301 ifNext301 = new SendIfNext301(SendIfNext301.MenuType.synopsisGatewayProduct);
                        ifNext301.setSris_id(folder[2]);
                        ifNext301.setSeeingPath(SSMEnumData.eSeeingPathType.RED_SHORTCUT_ICON);
                        SendInterfaceManager.getInstance().moveWebAppMenu(ifNext301);
                    }
                }
            }else if(callType.equalsIgnoreCase(HOME_AD_TYPE.WEBVIEW)){
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER);
                bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                bundle.putString("DATA_STRING_CALL_URL", callUrl);
                mainActivity.processBundle(bundle);
            }
            else if(callType.equalsIgnoreCase(HOME_AD_TYPE.CHANNEL)){
                // Only a URL with exactly one equals sign is used; for example, key=123 plays
                // service id 123. split drops a trailing empty part, so key= yields one part and
                // is ignored.
                String stringArray[] = callUrl.split("=");
                if(stringArray.length == 2){
                    PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    bundle.putString("DATA_STRING_SERVICE_ID", stringArray[1]);
                    bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
                    mainActivity.processBundle(bundle);
                }
            }else if(callType.equalsIgnoreCase(HOME_AD_TYPE.VIRTUALCHANNEL)){
                // The bar must be escaped because split takes a regex. Fewer than six fields
                // returns without any action.
                String callURLArray[] = callUrl.split("\\|");
                if(callURLArray.length < 6)
                    return;

                // Swaps the second and third fields, then joins all fields with carets, so
                // a|b|c|d|e|f becomes a^c^b^d^e^f.
                String tempString = callURLArray[2];
                callURLArray[2] = callURLArray[1];
                callURLArray[1] = tempString;

                StringBuilder builder = new StringBuilder();
                for(int i = 0; i < callURLArray.length; i++){
                    builder.append(callURLArray[i]);
                    if(i != callURLArray.length - 1){
                        builder.append("^");
                    }
                }

                // The bundles go out in a fixed order: the live start only when in multiview, then
                // the fragment clear, then the virtual channel play.
                if(STBGlobal.getInstance().getCurrentPlayerType()== PlayerManager.MediaType.MULTIVIEW){
                    // 라이브를 시작 시켜줍니다.
                    PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    bundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
                    bundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
                    mainActivity.processBundle(bundle);
                }

                //기존에 있는 fragment들을 모두 clear 시킵니다.
                CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR);
                mainActivity.processBundle(bundle);

                PlayBundle bundle2 = new PlayBundle(PlayBundle.ePlayType.VIRTUAL_CHANNEL);
                bundle2.putString("DATA_STRING_VIRTUAL_CHANNEL", builder.toString());
                mainActivity.processBundle(bundle2);
            }
            else if(callType.equalsIgnoreCase(HOME_AD_TYPE.TVAPP)){

            }
        }
    }

    /**
     * Same preconditions as HomeAdParse, but the whole URL is used as one id: an episode
     * resolution id for the synopsis code, or a service id for the channel code.
     */
    public synchronized static void VODAdParse(Activity activity, String callType, String callUrl){
        if(activity == null || callUrl == null)
            return;

        MainActivity mainActivity = (MainActivity)activity;

        LogUtil.info(LOGD, "callType : " + callType);
        LogUtil.info(LOGD, "callUrl : "+ callUrl);

        if(!TextUtils.isEmpty(callType)) {
            if(callType.equalsIgnoreCase(VOD_AD_TYPE.SYNOPSIS)) {
                SendIfNext301 ifNext301 = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                ifNext301.setEpsd_rslu_id(callUrl);
                ifNext301.setSeeingPath(SSMEnumData.eSeeingPathType.RED_SHORTCUT_ICON);
                SendInterfaceManager.getInstance().moveWebAppMenu(ifNext301);
            }else if(callType.equalsIgnoreCase(VOD_AD_TYPE.CHANNEL)){
                PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                bundle.putString("DATA_STRING_SERVICE_ID", callUrl);
                bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
                mainActivity.processBundle(bundle);
            }
        }
    }
}
