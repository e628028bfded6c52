/*
 * Converts AMS server responses into app-list and update-info objects, stores the app list, and
 * decides whether a pay-per-view item still needs purchase. successAMS702 and successAMS009 are
 * the storing entry points: each builds an SSMApplicationListInfo through syncAms702 or
 * syncAms009, saves it in the SSMDataManager AMS instance and in ServerGlobal, then calls
 * syncApplication to drop stored records of apps whose recorded package is no longer installed.
 * The AMS instance's menu version is shared state: successAMS702 compares it with the response
 * version to skip rebuilding an unchanged list, and writes "0" into it whenever the list must be
 * fetched again. syncAms001 and syncAms101 turn version-check responses into SSMUpdateInfo, and
 * checkFirstDown marks whether the app counts as a first install.
 */
package com.evtavik.google.tv.server.ams;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.tvapp.TvAppConst;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.url.ServerUrlListItem;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_001;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_009;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_101;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_702;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY004;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class SSMAMSUtil {
    /**
     * Log tag used by the LogUtil and SSMUtil.print calls in this class; checkFirstDown logs under
     * its own tag instead.
     */
    private static String LOGD = SSMAMSUtil.class.getSimpleName();
    /**
     * Maps an entry-path enum to the path string sent to AMS; any value not matched below,
     * including null, falls through to the default "joyportalmain".
     */
    public static String getEntryPath(SSMEnumData.eAMS_ENTRY_PATH entry) {
        String path = "joyportalmain";
        if(entry == SSMEnumData.eAMS_ENTRY_PATH.ENTRY_PATH_TOTAL) {
            path = "maintextmenu";
        } else if(entry == SSMEnumData.eAMS_ENTRY_PATH.ENTRY_PATH_SEARCH) {
            path = "searchresult";
        } else if(entry == SSMEnumData.eAMS_ENTRY_PATH.ENTRY_PATH_SYNOPSIS){
            path = "playingvodinfo";
        } else if(entry == SSMEnumData.eAMS_ENTRY_PATH.ENTRY_PATH_ADVERTISEMENT) {
            path = "directadv";
        } else if(entry == SSMEnumData.eAMS_ENTRY_PATH.ENTRY_PATH_ON_AIR) {
            path = "directiptv";
        }

        return path;
    }

    /**
     * Returns the version_code of a binary whose sup_model_list contains the box's model name,
     * compared case-insensitively, or "" when the model name is null, the list is null or empty,
     * or no binary matches.
     */
    public static String getVersionCode(ArrayList<ResponseAMS_009.BinaryInfo> arrBinaryList) {
        String versionCode = "";
        String modelName = STBAPIManager.getInstance().getModelName();
        // Each guard returns the empty string rather than null, so callers can assign the result
        // directly to item.versionCode.
        if(modelName == null || arrBinaryList == null || arrBinaryList.size() <= 0) {
            return versionCode;
        }

        // the last binary supporting this model wins
        for(int i =0; i < arrBinaryList.size(); i++) {
            if(arrBinaryList.get(i).sup_model_list == null || arrBinaryList.get(i).sup_model_list.size() <=0) {
                continue;
            }
            for(int j =0; j < arrBinaryList.get(i).sup_model_list.size(); j++) {
                if(arrBinaryList.get(i).sup_model_list.get(j).equalsIgnoreCase(modelName)) {
                    versionCode = arrBinaryList.get(i).version_code;
                    // This break leaves only the inner model loop, so scanning continues with the
                    // next binary; with binaries A and B both listing the model, A's code is set
                    // first and then replaced by B's.
                    break;
                }
            }
        }
        return versionCode;
    }

    /**
     * Returns true as soon as any binary lists the box's model name (case-insensitive), and false
     * when the model name or list is missing or nothing matches; syncAms009 keeps an app only when
     * this is true.
     */
    private static boolean isInvalidApp(ArrayList<ResponseAMS_009.BinaryInfo> arrBinaryList) {
        boolean isInvalid = false;
        String modelName = STBAPIManager.getInstance().getModelName();
        if(modelName == null || arrBinaryList == null || arrBinaryList.size() <= 0) {
            return isInvalid;
        }

        for(int i =0; i < arrBinaryList.size(); i++) {
            if(arrBinaryList.get(i).sup_model_list == null || arrBinaryList.get(i).sup_model_list.size() <=0) {
                continue;
            }
            for(int j =0; j < arrBinaryList.get(i).sup_model_list.size(); j++) {
                if(arrBinaryList.get(i).sup_model_list.get(j).equalsIgnoreCase(modelName)) {
                    isInvalid = true;
                    return isInvalid;
                }
            }
        }
        return isInvalid;
    }

    /**
     * Yields the first product id only when the purchase type is "4" and the product list has at
     * least one entry; every other combination gives "".
     */
    public static String getProductId(String purchaseType, ArrayList<ResponseAMS_009.Product> list) {
        String productId = "";
        if("4".equalsIgnoreCase(purchaseType)) {
            if(list != null && list.size() > 0) {
                productId = list.get(0).id_product;
            }
        }
        return productId;
    }

    /**
     * Builds an app list from an AMS 702 response; it returns null unless the response, BIZ_CD,
     * DATA and both lists exist and both POSTER_INFO and ITEM_INFO are non-empty, and callers
     * treat null as a failed parse.
     */
    public static SSMApplicationListInfo syncAms702(ResponseAMS_702 ams702) {
        if(ams702 == null || ams702.BIZ_CD == null || ams702.BIZ_CD.DATA == null || ams702.BIZ_CD.DATA.POSTER_LIST == null || ams702.BIZ_CD.DATA.ITEM_LIST == null
                || AndroidUtil.isListEmpty(ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO) || AndroidUtil.isListEmpty(ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO)) {
            return null;
        }
        SSMApplicationListInfo listInfo = new SSMApplicationListInfo();
        listInfo.result = ams702.getResult();
        listInfo.reason = ams702.getReason();
        // The server's menu version is carried into the list so successAMS702 can store it and
        // compare it on the next response.
        listInfo.version = ams702.BIZ_CD.DATA.VERSION;
        listInfo.popularList = new ArrayList<SSMApplicationItem>();

        // Poster entries go to recommendList; the same fields are copied for ITEM_INFO below, but
        // those entries go to popularList.
        for(int i = 0; i < ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.size(); i++) {
            SSMApplicationItem item = new SSMApplicationItem();
            // ISER_URL is response-wide, so every item from both lists gets the same value.
            item.iser_url = ams702.BIZ_CD.DATA.ISER_URL;
            item.i_img = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).I_IMG;
            item.service_id = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).SERVICE_ID;
            item.content_id = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).CON_ID;
            item.item_id = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).ITEM_ID;
            item.vass_id = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).VASS_ID;
            item.call_type = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).CALL_TYPE;
            item.call_url = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).CALL_URL;
            item.i_image = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).I_IMG2;
            item.p_image = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).P_IMG;
            // Y/N flags and the rating level are converted through SSMUtil rather than copied as
            // raw strings.
            item.isUse = SSMUtil.setYNValue(ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).YN_USE);
            item.isChild = SSMUtil.setYNValue(ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).YN_CHILD);
            item.eRatingCode = SSMUtil.setRatingCode(ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).LEVEL);
            item.package_name = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).PACKAGE_NAME;
            item.series_price = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).SE_PRI;
            item.description = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).DESC;
            item.title = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).TITLE;
            item.hover_image = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).HOVER_IMG;
            item.dcaNumber = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).DCA_NUM;
            item.app_res_w = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).APP_RES_W;
            item.app_res_h = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).APP_RES_H;
            item.priority = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).PRIORITY;
            item.dcaName = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).DCA_NAME;

            //키즈앱 구분하기
            item.isKids = SSMUtil.setYNValue(ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).KIDS_YN);
            item.isInVisible = SSMUtil.setYNValue(ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).INVISIBLE_APP);
            item.service_name = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).SERVICE_NAME;
            item.newPackageName = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).ANDROID_PACKAGE_NAME;
            item.ottId = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).OTT_ID;
            item.isPreload = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).ISPRELOAD;
            item.isUpdatable = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).UPDATABLE;
            item.versionCode = ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).VERSION_CODE;
            item.isOtt = SSMUtil.setYNValue(ams702.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.get(i).IS_OTT);
            listInfo.recommendList.add(item);
        }

        // Item entries fill popularList, the list created above; the field set matches the poster
        // loop.
        for(int i = 0; i < ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.size(); i++) {
            SSMApplicationItem item = new SSMApplicationItem();
            item.iser_url = ams702.BIZ_CD.DATA.ISER_URL;
            item.i_img = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).I_IMG;
            item.service_id = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).SERVICE_ID;
            item.content_id = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).CON_ID;
            item.item_id = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).ITEM_ID;
            item.vass_id = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).VASS_ID;
            item.call_type = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).CALL_TYPE;
            item.call_url = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).CALL_URL;
            item.i_image = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).I_IMG2;
            item.p_image = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).P_IMG;
            item.isUse = SSMUtil.setYNValue(ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).YN_USE);
            item.isChild = SSMUtil.setYNValue(ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).YN_CHILD);
            item.eRatingCode = SSMUtil.setRatingCode(ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).LEVEL);
            item.package_name = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).PACKAGE_NAME;
            item.series_price = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).SE_PRI;
            item.description = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).DESC;
            item.dcaNumber = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).DCA_NUM;
            item.dcaName = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).DCA_NAME;
            item.app_res_w = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).APP_RES_W;
            item.app_res_h = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).APP_RES_H;
            item.priority = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).PRIORITY;

            //키즈앱 구분하기
            item.isKids = SSMUtil.setYNValue(ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).KIDS_YN);

            item.hover_image = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).HOVER_IMG;
            item.title = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).TITLE;

            item.isInVisible = SSMUtil.setYNValue(ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).INVISIBLE_APP);
            item.service_name = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).SERVICE_NAME;

            item.newPackageName = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).ANDROID_PACKAGE_NAME;
            item.ottId = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).OTT_ID;
            item.isPreload = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).ISPRELOAD;
            item.isUpdatable = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).UPDATABLE;
            item.versionCode = ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).VERSION_CODE;
            item.isOtt = SSMUtil.setYNValue(ams702.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.get(i).IS_OTT);

            listInfo.popularList.add(item);
        }

        return listInfo;
    }

    /**
     * Builds an app list from an AMS 009 response, returning null when the response, result_data
     * or app_info is missing or app_info is empty; the version is fixed at "0".
     */
    public static SSMApplicationListInfo syncAms009(ResponseAMS_009 ams009) {
        if(ams009 == null || ams009.result_data == null || ams009.result_data.app_info == null || AndroidUtil.isListEmpty(ams009.result_data.app_info)) {
            return null;
        }
        SSMApplicationListInfo listInfo = new SSMApplicationListInfo();
        listInfo.result = ams009.getResult();
        listInfo.reason = ams009.getReason();
        listInfo.version = "0";

        for(int i = 0; i < ams009.result_data.app_info.size(); i++) {
            ArrayList<ResponseAMS_009.BinaryInfo> arrBinaryList = ams009.result_data.app_info.get(i).binary_info;
            // Apps with no binary listing this box's model are skipped entirely, so the result can
            // hold fewer items than app_info.
            if(!isInvalidApp(arrBinaryList)) {
                continue;
            }

            SSMApplicationItem item = new SSMApplicationItem();
            String img_url = "";
            // The "image" server entry gives both imgUrl and iser_url; when it is missing both
            // keep their defaults, "" for imgUrl and whatever SSMApplicationItem starts with for
            // iser_url.
            ServerUrlListItem serverUrlListItem = (ServerUrl.getInstance()).getServerUrl("image");
            if(serverUrlListItem != null) {
                String[] str = serverUrlListItem.url.split(":");
                img_url = serverUrlListItem.url;
                if(str.length > 1) {
                    item.iser_url = str[1].substring(2)+":8080";
                }
            }

            item.imgUrl = img_url;
            item.title = ams009.result_data.app_info.get(i).title;
            item.i_img = ams009.result_data.app_info.get(i).i_img;
            item.service_id = ams009.result_data.app_info.get(i).service_id;
            item.service_name = ams009.result_data.app_info.get(i).service_name;
            item.vass_id = ams009.result_data.app_info.get(i).vas_id;
            item.appId = ams009.result_data.app_info.get(i).app_id;
            item.package_name = ams009.result_data.app_info.get(i).package_name;
            // This response has one package field, so it fills both package_name and
            // newPackageName.
            item.newPackageName = ams009.result_data.app_info.get(i).package_name;
            item.dcaNumber = ams009.result_data.app_info.get(i).dca_num;
            item.isPreload = ams009.result_data.app_info.get(i).is_preload;
            item.isUpdatable = ams009.result_data.app_info.get(i).updatable;
            // The version code is the one for this box's model, found by scanning the same binary
            // list that passed the check above.
            item.versionCode = getVersionCode(arrBinaryList);
            item.isKids = SSMUtil.setYNValue(ams009.result_data.app_info.get(i).kids_app);
            item.level = ams009.result_data.app_info.get(i).level;
            item.isOtt = SSMUtil.setYNValue(ams009.result_data.app_info.get(i).is_ott);
            item.isInVisible = SSMUtil.setYNValue(ams009.result_data.app_info.get(i).invisible_app);
            item.inAppPurchaseType = ams009.result_data.app_info.get(i).inapp_purchase_type;
            // pid is set only for purchase type "4", from the first in-app product; otherwise it
            // is "".
            item.pid = getProductId(ams009.result_data.app_info.get(i).inapp_purchase_type, ams009.result_data.app_info.get(i).inapp_product);
            listInfo.popularList.add(item);
        }
        return listInfo;
    }

    /**
     * Returns false without touching stored state when syncAms009 yields null; otherwise stores
     * the list and its version "0", then prunes records of uninstalled apps.
     */
    public static boolean successAMS009(ResponseAMS_009 ams009) {
        LogUtil.info(LOGD, "successProcess");
        SSMApplicationListInfo listInfo = syncAms009(ams009);
        boolean isSuccess = true;
        if(listInfo == null) {
            isSuccess = false;
            return isSuccess;
        }
        // The order here matches successAMS702: version first, then the list in the AMS instance
        // and in ServerGlobal, then the installed-package check.
        SSMDataManager.getInstance().getAMSInstance().setMenuVersion(listInfo.version);
        SSMDataManager.getInstance().getAMSInstance().setApplicationInfo(listInfo);
        ServerGlobal.getInstance().setApplicationInfo(listInfo);
        syncApplication(listInfo);
        return isSuccess;
    }

    /**
     * Returns true when the stored list is current or was replaced, and false when the response
     * lacks a version, the stored list is missing, or the response cannot be parsed.
     */
    public static boolean successAMS702(ResponseAMS_702 ams702) {

        if(ams702 == null || ams702.BIZ_CD == null || ams702.BIZ_CD.DATA == null || TextUtils.isEmpty(ams702.BIZ_CD.DATA.VERSION)) {
            // Writing "0" makes the stored version differ from any later non-"0" server version,
            // so the next response goes down the rebuild path.
            SSMDataManager.getInstance().getAMSInstance().setMenuVersion("0");
            return false;
        }

        // Equal versions, ignoring case, mean the menu is unchanged and nothing is rebuilt,
        // provided the stored list actually exists.
        if(ams702.BIZ_CD.DATA.VERSION.equalsIgnoreCase(SSMDataManager.getInstance().getAMSInstance().getMenuVersion())) {
            if(SSMDataManager.getInstance().getAMSInstance().getApplicationInfo() == null) {
                SSMUtil.print(LOGD, "[AMS]파일에 문제가 있어 서버로 부터 다시 받아옴");
                // The version matched but no list is stored, so the version is reset to "0" and
                // false is returned, which forces the list to be received from the server again.
                SSMDataManager.getInstance().getAMSInstance().setMenuVersion("0");
                return false;
            }
        } else {
            SSMUtil.print(LOGD, "[AMS]메뉴변경");
            // A different version triggers a full rebuild; if parsing fails, false is returned and
            // the previously stored version and list stay in place.
            SSMApplicationListInfo listInfo = syncAms702(ams702);
            if(listInfo == null) {
                return false;
            }
            SSMDataManager.getInstance().getAMSInstance().setMenuVersion(listInfo.version);
            SSMDataManager.getInstance().getAMSInstance().setApplicationInfo(listInfo);
            ServerGlobal.getInstance().setApplicationInfo(listInfo);
            syncApplication(listInfo);
        }
        return true;
    }

    /**
     * Deletes stored application info for each item whose vass_id has a recorded package in the
     * AMS file that is not currently installed; items with no recorded package are left alone.
     */
    public static void syncApplication(SSMApplicationListInfo listInfo) {
        try{
            // The AMS file is read before the null checks; if reading it or any later JSON lookup
            // throws, the catch below swallows the exception and no further items are checked.
            JSONObject ssmJson = SSMDataManager.getInstance().getAMSInstance().getAMSFile().getJSONObject("root");
            if(listInfo == null || listInfo.recommendList == null || listInfo.popularList == null) {
                return;
            }

            // drop stored info of apps that are no longer installed
            for(SSMApplicationItem item : listInfo.recommendList) {
                if(item == null) {
                    continue;
                }

                String package_name = null;
                // Records are keyed as "KEY_PACKAGE_" followed by the vass_id, so an item with a
                // null vass_id looks up "KEY_PACKAGE_null".
                if(ssmJson.has("KEY_PACKAGE_"+item.vass_id)) {
                    package_name = ssmJson.getString("KEY_PACKAGE_"+item.vass_id);
                }
                if(!TextUtils.isEmpty(package_name) && !SSMUtil.checkInstalled(package_name)) {
                    SSMDataManager.getInstance().deleteApplicationInfo(item.vass_id);
                }
            }

            // popularList gets the same check; an app present in both lists is checked twice, and
            // deleteApplicationInfo may be called for it twice.
            for(SSMApplicationItem item : listInfo.popularList) {
                if(item == null) {
                    continue;
                }

                String package_name = null;
                if(ssmJson.has("KEY_PACKAGE_"+item.vass_id)) {
                    package_name = ssmJson.getString("KEY_PACKAGE_"+item.vass_id);
                }

                if(!TextUtils.isEmpty(package_name) && !SSMUtil.checkInstalled(package_name)) {
                    SSMDataManager.getInstance().deleteApplicationInfo(item.vass_id);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds update info from an AMS 001 version check: result "0000" becomes "OK", and an update
     * is flagged only when the server version number is greater than the current one.
     */
    public static SSMUpdateInfo syncAms001(ResponseAMS_001 ams001, String version, String title) {
        SSMUpdateInfo updInfo = new SSMUpdateInfo();

        // Both versions are compared as integers obtained through AndroidUtil.getIntValue, not as
        // strings.
        int curVersion = AndroidUtil.getIntValue(version);

        if ("0000".equalsIgnoreCase(ams001.getResult())) {
            int nextVersion = AndroidUtil.getIntValue(ams001.result_data.result_ver_cd);
            updInfo.result = "OK";
            // For example, current "12" and server "13" give 13 > 12 and isUpdate true, while
            // equal versions give false.
            if (nextVersion > curVersion) {
                updInfo.isUpdate = true;
            } else {
                updInfo.isUpdate = false;
            }
        } else {
            // Any other result code is passed through unchanged and never flags an update.
            updInfo.result = ams001.getResult();
            updInfo.isUpdate = false;
        }

        updInfo.reason = ams001.getReason();
        updInfo.title = title;
        // These fields are read from result_data whatever the result code was.
        updInfo.version = ams001.result_data.result_ver_cd;
        updInfo.appId = ams001.result_data.app_id;
        updInfo.vassId = ams001.result_data.vas_id;
        updInfo.binId = ams001.result_data.bin_id;
        updInfo.fileDownloadPath = ams001.result_data.app_file_url;
        // First-install status depends on the local app record and package state, not on the
        // response.
        updInfo.isFirstInstall = checkFirstDown(updInfo.vassId);
        LogUtil.info(LOGD,"syncAms001() | resultInfo: " + updInfo);
        return updInfo;
    }

    /**
     * Builds update info from an AMS 101 version check: "00" means OK with an update, "01" means
     * OK with none, and any other result takes the detailed code from BIZ_CD.DATA.RESULT_CD.
     */
    public static SSMUpdateInfo syncAms101(ResponseAMS_101 ams101, String title) {
        SSMUpdateInfo updInfo = new SSMUpdateInfo();
        if("00".equalsIgnoreCase(ams101.getResult()) || "01".equalsIgnoreCase(ams101.getResult())) {
            updInfo.result = "OK";

            if("00".equalsIgnoreCase(ams101.getResult())) {
                updInfo.isUpdate = true;
            } else {
                updInfo.isUpdate = false;
            }

        } else {
            // Only in this branch does result come from the body rather than being the literal
            // "OK".
            updInfo.result = ams101.BIZ_CD.DATA.RESULT_CD;
            updInfo.isUpdate = false;
        }

        updInfo.reason = ams101.getReason();
        updInfo.title = title;
        updInfo.version = ams101.BIZ_CD.DATA.RESULT_VER;
        updInfo.BPCode = ams101.BIZ_CD.DATA.BP_CODE;
        updInfo.applicationCode = ams101.BIZ_CD.DATA.APP_CODE;
        updInfo.vassId = ams101.BIZ_CD.DATA.VAS_ID;
        updInfo.serviceId = ams101.BIZ_CD.DATA.SERVICE_ID;
        updInfo.itemId = ams101.BIZ_CD.DATA.ITEM_ID;
        updInfo.adultCode = ams101.BIZ_CD.DATA.ADULT_COD;
        updInfo.mainClass = ams101.BIZ_CD.DATA.MAIN_CLASS;
        updInfo.resultUpOption = ams101.BIZ_CD.DATA.RESULT_UP_OPT;
        updInfo.message1 = ams101.BIZ_CD.DATA.POP_MSG1;
        updInfo.message2 = ams101.BIZ_CD.DATA.POP_MSG2;
        updInfo.cdnUrl = ams101.BIZ_CD.DATA.CDN_URL;
        updInfo.ftpFilePath = ams101.BIZ_CD.DATA.FTP_APP_PATH;
        updInfo.etc = ams101.BIZ_CD.DATA.ETC;
        updInfo.isFirstInstall = checkFirstDown(updInfo.vassId);

        return updInfo;
    }

    /**
     * Returns true only when vassId is non-null, TvAppManager knows the app, and its package name
     * is empty, the package is not installed, or the app is flagged preload "Y"; an unknown app
     * gives false.
     */
    private static boolean checkFirstDown(String vassId) {

        boolean isFirst = false;

        if (vassId != null) {
            SSMApplicationItem app = TvAppManager.getInstance(STBGlobal.getInstance()).getApplicationItem(vassId);
            if (app != null) {
                String packageNmaeNew = app.package_name;
                boolean isInstalled = SSMUtil.checkInstalled(packageNmaeNew);
                // A preloaded app counts as a first install even when its package is already
                // installed.
                if (TextUtils.isEmpty(packageNmaeNew) || !isInstalled || "Y".equalsIgnoreCase(app.isPreload)) {
                    isFirst = true;
                }
            }
        }
        SSMUtil.print("server-module", "[AMS] checkFirstDown isFirst : " + isFirst);
        return isFirst;
    }

    /**
     * Returns NOT_NEED_PURCHASE when the item is purchased and now lies within its purchase
     * window, NEED_PURCHASE when it is unpurchased or outside the window, and ERROR for a null
     * item, any other yn_purchase value, or unparsable dates.
     */
    public static TvAppConst.APP_PURCHASE_CHECK isNeedPurchase(ResponseSCS_PAY004.PayPerViewItem item) {
        TvAppConst.APP_PURCHASE_CHECK isPurchase = TvAppConst.APP_PURCHASE_CHECK.ERROR;

        if (item != null) {
            //YYYYMMDDhhmmss
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
            Date today = new Date();
            String yn_purchase = item.yn_purchase;

            if("Y".equalsIgnoreCase(yn_purchase)) {
                try {
                    Date startDate = format.parse(item.purc_sta_dt);
                    Date endDate = format.parse(item.purc_end_dt);
                    if (startDate != null && endDate != null) {
                        // Both bounds are inclusive, so a current time exactly equal to the start
                        // or end time still counts as purchased.
                        if ((startDate.getTime() <= today.getTime()) && (today.getTime() <= endDate.getTime())) {
                            isPurchase = TvAppConst.APP_PURCHASE_CHECK.NOT_NEED_PURCHASE;
                        } else {
                            isPurchase = TvAppConst.APP_PURCHASE_CHECK.NEED_PURCHASE;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The early return skips the result log below and yields the default ERROR.
                    return isPurchase;
                }
            } else if("N".equalsIgnoreCase(yn_purchase)) {
                // An explicit "N" needs purchase without any date check.
                isPurchase = TvAppConst.APP_PURCHASE_CHECK.NEED_PURCHASE;
            }
        }

        LogUtil.info(LOGD, "isNeedPurchase() | result: " + isPurchase);
        return isPurchase;
    }
}
