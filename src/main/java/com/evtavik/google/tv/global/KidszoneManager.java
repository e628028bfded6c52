/*
 * Tracks whether the set-top box is in the kids zone and holds other requests back while it is.
 * The entry flag lives in STBAPIManager as "1" or "0": setKidszone writes it and getKidszone reads
 * it, while enterKidszone and exitKidszone wrap those writes with the see-limit modal, the
 * blue-light filter and stopping a kids VOD. processExitKidszone runs a bundle, Runnable or
 * SendIfNext308 straight away outside the zone, and inside it hands the request to the kids exit
 * popup through callKidsExitPopup. Kids channel lookups load a JSON list from stored web file data
 * on first use, unless setKidsChannelList already supplied one. init must run before exitKidszone,
 * which uses mActivity without a null check.
 */
package com.evtavik.google.tv.global;

import android.text.TextUtils;

import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.bluelight.BluelightManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext308;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.server.data.SSMSPData;
import com.evtavik.google.tv.server.data.SSMSPManager;
import com.evtavik.google.tv.server.xpg.SSMCategoryChannelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KidszoneManager {
    public static final String LOGD = KidszoneManager.class.getSimpleName();

    private static KidszoneManager sInstance;
    private MainActivity mActivity;
    private boolean mKidszonePlaying = false;
    private ArrayList<SSMCategoryChannelItem> mKidsChannelList;
    private boolean mExitKidszoneProcessing = false;
    private boolean mExitKidszoneProcessingWeb = false;

    public static KidszoneManager getInstance() {

        if(sInstance == null) sInstance = new KidszoneManager();

        return sInstance;
    }

    /**
     * Keeps the activity used for bundles and UI-thread work, then forces the flag out of the kids
     * zone, so each start begins with entry "0" and the kids child-limit removal cleared.
     */
    public void init(MainActivity activity) {
        LogUtil.info(LOGD, "init() called");
        mActivity = activity;

        // 인스턴스 생성시 킷즈존 처리
        setKidszone(false);
    }

    /**
     * Entering only writes "1". Leaving also resets the playing flag and the kids child-limit
     * removal. It clears the user child-limit removal only when the children see-limit setting is
     * "KIDS".
     */
    public void setKidszone(boolean enterKidszone) {

        if(enterKidszone ){
            STBAPIManager.getInstance().setKidsZoneEntry("1");


        } else {
            mKidszonePlaying = false;
            STBAPIManager.getInstance().setKidsZoneEntry("0");
            STBGlobal.getInstance().setChildLimitUserRemoveKids(false);
            if("KIDS".equals(STBAPIManager.getInstance().getChildrenSeeLimitSetting()))STBGlobal.getInstance().setUserChildLimitRemove(false);
        }
    }

    public boolean getKidszone() {
        return getKidszone(false);
    }
    // checkFromKidsProfile 이 true 이면 프로파일 값을 읽어 킷즈존 플래그와 다르면 플래그를 맞춘다.
    public boolean getKidszone(boolean checkFromKidsProfile) {
        String value;
        if(checkFromKidsProfile) {
            value = STBAPIManager.getInstance().getKidsZoneEntryProperty();

            String currValue = STBAPIManager.getInstance().getKidsZoneEntry();

            // An empty property never overwrites the entry, but it is still the value returned.
            // With the property empty, the result is false even if the entry is "1". Example:
            // property "1" and entry "0" set the entry to "1" and return true.
            if(!TextUtils.isEmpty(value) && !value.equalsIgnoreCase(currValue)) {
                STBAPIManager.getInstance().setKidsZoneEntry(value);
            }
        } else value = STBAPIManager.getInstance().getKidsZoneEntry();

        LogUtil.info(LOGD, "getKidszone(), isProperty : " + checkFromKidsProfile + ", Value : " + value);
        // Only "1", in any case, counts as being in the zone. Null, "0" or any other value gives
        // false.
        return ("1".equalsIgnoreCase(value)) ? true : false;
    }

    public void hideWidget() {

    }

    public void showWidget() {

    }

    public void showWidget(String stationName) {

    }

    /**
     * Marks kids playback as active and asks BluelightManager to check whether its filter should
     * start. stopKidszonePlaying clears the flag and stops the filter.
     */
    public void startKidszonePlaying() {

        mKidszonePlaying = true;
        BluelightManager.getInstance().checkStartFilter();

        STBGlobal.getInstance().getZempanBattery();
    }

    public void stopKidszonePlaying() {

        mKidszonePlaying = false;
        BluelightManager.getInstance().stopFilter();
    }

    public boolean getKidszonePlaying() {

        return mKidszonePlaying;
    }

    /**
     * The state before entry is read before setKidszone(true), so the see-limit modal opens only
     * when coming in from outside and the children see limit is on. A repeat call while already in
     * the zone only re-checks the blue-light filter.
     */
    public void enterKidszone() {
        LogUtil.info(LOGD, "enterKidszone() : " + getKidszone() );

        // 최초 진입시에만 모달 오픈
        boolean isNotInKids = !getKidszone();


        setKidszone(true);

        if( isNotInKids && STBGlobal.getInstance().isChildrenSeeLimit() ) STBGlobal.getInstance().showSeeLimit(true);


        BluelightManager.getInstance().checkStartFilter();


    }

    /**
     * 킷즈존에서 나가야 할 경우, 명령어를 요청할때, 킷즈존에서 나가야 하는지 아닌지 판단 후 처리하는 함수입니다.
     * @param requestObject : BaseBundle, Runnable, SendIfNext308 중 하나입니다.
     */
    public void processExitKidszone(Object requestObject) {

        // Any other request type is logged and then dropped.
        boolean isValidRequest = requestObject instanceof BaseBundle ||
                requestObject instanceof Runnable ||
                requestObject instanceof SendIfNext308;

        boolean isKidszone = getKidszone();

        LogUtil.debug(LOGD, "processExitKidszone | "+isValidRequest+" | "+isKidszone+" | "+requestObject);

        if(isValidRequest) {

            // Inside the zone the request is not run here. It travels in the popup bundle so the
            // exit popup can carry it out.
            if(isKidszone) {
                callKidsExitPopup(requestObject);

            } else {

                // A BaseBundle is processed only once init has set mActivity.
                if(requestObject instanceof BaseBundle && mActivity != null) mActivity.processBundle((BaseBundle)requestObject);
                else if(requestObject instanceof Runnable) ((Runnable)requestObject).run();
                else if(requestObject instanceof SendIfNext308) SendInterfaceManager.getInstance().sendMoveMenuDirect((SendIfNext308)requestObject);
            }
        }
    }

    /**
     * 킷즈존에서 나가는 기능입니다.
     * 여기서 공통적으로 동작해야하는 부분이 있다면 추가하면 됩니다.
     */
    public void exitKidszone() {
        LogUtil.info(LOGD, "exitKidszone()");

        // runOnUiThread runs the action at once on the UI thread and posts it from any other
        // thread. The VOD stop suppresses the synopsis, and setKidszone(false) below may run
        // before a posted stop does.
        if(isKidsVodPlaying()) {
            mActivity.runOnUiThread(()-> {
                PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);
                bundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", false);
                mActivity.processBundle(bundle);
            });
        }
        setKidszone(false);
        mActivity.runOnUiThread(()-> BluelightManager.getInstance().stopFilter());
    }


    ////////////////////////////////////////////////////////////
    // Kids Zone Channel Start

    /**
     * 입력한 채널 정보가 키즈존 채널인지 아닌지 알아본다.
     * 현재 리전 정보까지는 확인하지 않으나, 필요하다면 region code 까지 추가해야한다.
     */
    public boolean isKidsChannel(int serviceId) {

        // Ids are compared as strings, case-insensitively. For example, 501 matches an item whose
        // serviceId is "501".
        String _serviceId = String.valueOf(serviceId);

        // If the stored data is missing or unreadable the list stays null, and each later call
        // tries the load again.
        if(mKidsChannelList == null) setKidsChannelList();

        boolean isKids = false;

        if(mKidsChannelList != null) {

            for(int i = 0 ; i < mKidsChannelList.size() ; i++) {

                if(mKidsChannelList.get(i).serviceId.equalsIgnoreCase(_serviceId)) {

                    isKids = true;
                    break;
                }
            }
        }

        return isKids;
    }

    /**
     * 서버에서 내려준 채널 리스트중 첫번째 채널을 반환합니다.
     */
    public int getFirstKidsChannel() {

        if(mKidsChannelList == null) setKidsChannelList();

        int firstId = 0;

        // Returns 0 when no list could be loaded or the list is empty. Ids built by
        // getCategoryChannelItem come from optInt, so they parse.
        if(mKidsChannelList != null && !mKidsChannelList.isEmpty()) firstId = Integer.parseInt(mKidsChannelList.get(0).serviceId);

        return firstId;
    }

    /**
     * 키즈존 채널 리스트를 설정합니다.
     */
    public void setKidsChannelList(ArrayList<SSMCategoryChannelItem> list) {

        // Replaces the cached list. Passing null makes the next lookup reload from the stored
        // file.
        mKidsChannelList = list;
    }

    /**
     * 키즈존 채널 리스트를 저장된 파일에서 새로 생성하여 설정합니다.
     */
    private void setKidsChannelList() {

        // 서버에서 내려준 채널정보를 SSMCategoryChannelItem 에 담아놓는다.
        String channelListString = SSMSPManager.getInstance().get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_WEB_FILE, "KEY_KID_CATEGORY");

        // The data must be an object with a "channel" array. If the array is absent, the cached
        // list is left as it was, yet success is still logged. If the JSON text cannot be parsed,
        // the exception is caught here and the list is not replaced.
        if(channelListString != null) {

            try {

                JSONObject containerJSON = new JSONObject(channelListString);

                JSONArray list = containerJSON.optJSONArray("channel");

                if(list != null) {

                    mKidsChannelList = new ArrayList<>();

                    for(int i = 0 ; i < list.length() ; i++) {

                        SSMCategoryChannelItem item = getCategoryChannelItem(list.optJSONObject(i));

                        if(item != null) mKidsChannelList.add(item);
                    }
                }
                LogUtil.info(LOGD,"success get kid channel list file.");
            } catch (Exception e) {
                LogUtil.info(LOGD,"failed get kid channel list file.");
            }
        }
    }


    /**
     * 서버에서 내려받은 JSONObject 를 SSMCategoryChannelItem 객체로 만들어 반환합니다.
     */
    private SSMCategoryChannelItem getCategoryChannelItem(JSONObject object) {

        // A null entry yields null, which the loader skips. optInt gives 0 for a missing or
        // non-numeric field, so such ids become "0" rather than failing. A numeric string such as
        // "12" becomes "12".
        SSMCategoryChannelItem item = new SSMCategoryChannelItem();

        if(object == null) return null;

        try {

            item.serviceId      = String.valueOf(object.optInt("id_svc"));          // serviceId
            item.channelName    = object.optString("nm_ch");                        // 채널명
            item.channelNo      = String.valueOf(object.optInt("no_ch"));           // 채널 번호
            item.regionCode     = String.valueOf(object.optInt("cd_area"));         // region code
        } catch (NumberFormatException e) {
            e.printStackTrace();
            item = null;
        } catch (Exception e) {
            e.printStackTrace();
            item = null;
        }

        return item;
    }

    public String getRepeatMode() {

        return STBAPIManager.getInstance().getKidsVODRepeatMode();
    }

    // Kids Zone Channel End
    ////////////////////////////////////////////////////////////

    public void setExitKidszoneProcessing(boolean exitKidszoneProcessing) {
        // In the shown code these two flags are changed only through their setters.
        // isExitKidszoneProcessing reports true while either one is set.
        mExitKidszoneProcessing = exitKidszoneProcessing;
    }

    public boolean getExitKidszoneProcessing() {

        return mExitKidszoneProcessing;
    }

    public void setExitKidszoneProcessingWeb(boolean exitKidszoneProcessing) {
        mExitKidszoneProcessingWeb = exitKidszoneProcessing;
    }

    public boolean getExitKidszoneProcessingWeb() {

        return mExitKidszoneProcessingWeb;
    }

    // 킷즈존 종료 처리(일반 또는 웹)가 진행 중인지 확인
    public boolean isExitKidszoneProcessing() {
        return mExitKidszoneProcessing || mExitKidszoneProcessingWeb;
    }

    public void callKidsExitPopup(Object requestObject) {

        // The request is stored under a key that matches its type, so the popup can tell how to
        // replay it. Any other type opens the popup with no request, and nothing opens when
        // mActivity is null.
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP);

        if(requestObject instanceof BaseBundle) bundle.putObject("DATA_OBJECT_REQUEST_BUNDLE", requestObject);
        else if(requestObject instanceof Runnable) bundle.putObject("DATA_OBJECT_REQUEST_RUNNABLE", requestObject);
        else if(requestObject instanceof SendIfNext308) bundle.putObject("DATA_OBJECT_REQUEST_MENU_DIRECT", requestObject);

        if(mActivity != null) mActivity.processBundle(bundle);
    }

    public boolean isKidsVodPlaying() {
        PlayerManager.MediaType type = STBGlobal.getInstance().getCurrentPlayerType();
        SynopsisInfo synopsisInfo = STBGlobal.getInstance().getCurrentSynopsisInfo();

        // Any media type whose name contains "VOD" counts, such as VOD or PROMOTION_VOD_START, but
        // only when the current synopsis is flagged as kids content.
        return (type != null && type.name().contains("VOD") && synopsisInfo != null && synopsisInfo.isKidsSynopsis);
    }

    public void onReceiveBundle(BaseBundle bundle) {
        if(bundle == null) return;

        // Only logs the popup request code and its return event. It changes no state.
        Object reqCode = bundle.getObject("DATA_INTEGER_POPUP_REQUEST_CODE");

        if(reqCode != null && reqCode instanceof Integer) {
            LogUtil.debug(LOGD, "onReceiveBundle() requestCode : " + reqCode);

            Object popupReturn = bundle.getObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE");
            LogUtil.debug(LOGD, "onReceiveBundle() popupReturn : " + (GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE)popupReturn);
        }
    }
}
