/*
 * Keeps the box's personal data: channel, VOD and VAS bookmark lists plus a blocked-channel list,
 * all held through ServerGlobal. It also stores menu settings, watch histories, a monthly menu
 * list and the block list in preference files through SSMSPManager. The bookmark methods add to,
 * remove from or replace the lists that ServerGlobal's getters and setters expose, and each
 * channel change asks the web screen to refresh with "CHANNEL_SETTING_INFO". Stored objects are
 * serialized, Base64-encoded and put under fixed keys. Their getters reverse this and return null
 * when the key has no value. One lazily created instance holds the SSMSPManager reference obtained
 * when it is constructed.
 */
package com.evtavik.google.tv.server.data;

import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.SSMEnumData.eGROUP;
import com.evtavik.google.tv.server.config.SSMEnumData.eMENU_EDIT_TYPE;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMSPData.eFILE_NAME;
import com.evtavik.google.tv.server.data.SSMSPData.eFILE_TYPE;
import com.evtavik.google.tv.server.metv.SSMAddBookmarkInput;
import com.evtavik.google.tv.server.metv.SSMLiveBookmarkItem;
import com.evtavik.google.tv.server.metv.SSMLiveWatchInfo;
import com.evtavik.google.tv.server.metv.SSMMenuEditInfo;
import com.evtavik.google.tv.server.metv.SSMMonthlyMenuListInfo;
import com.evtavik.google.tv.server.metv.SSMVASBookmarkItem;
import com.evtavik.google.tv.server.metv.SSMVODBookmarkItem;
import com.evtavik.google.tv.server.metv.SSMVODWatchInfo;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Final, with a private constructor, so getInstance is the only way to obtain an object.
 */
public final class MeTVSharedPref {
    private static final String LOGD = "MeTVSharedPref";

    /**
     * The single instance, created on the first getInstance call and never reset.
     */
    private static MeTVSharedPref mMeTVSharedPref = null;

    /**
     * Set once by initialize; every get/put of stored data below goes through it.
     */
    private SSMSPManager mSpMgr = null;

    private MeTVSharedPref() {
        initialize();
    }

    /**
     * The check and creation run under the class lock, so concurrent first calls still create only
     * one instance; the read after the block returns that same object.
     */
    public static MeTVSharedPref getInstance() { // Singleton
        synchronized (MeTVSharedPref.class) {
            if (mMeTVSharedPref == null) {
                mMeTVSharedPref = new MeTVSharedPref();
            }
        }
        return mMeTVSharedPref;
    }

    /**
     * 채널,VOD,VAS관심 을 설정한다.
     *
     *    @param group 반환데이타 (채널, VOD, VAS)
     *    @param listChannel 채널 즐겨찾기 리스트
     *    @param vodBookmarkItem VOD 즐겨찾기 리스트
     */
    public void setBookmarkList(eGROUP group, ArrayList<SSMLiveBookmarkItem> listChannel, ArrayList<SSMVODBookmarkItem> vodBookmarkItem, ArrayList<SSMVASBookmarkItem> vasBookmarkItem) {
        LogUtil.debug(LOGD, "setBookmarkList. vasCount: " + (vasBookmarkItem != null ? vasBookmarkItem.size():0));
        // In the IPTV branch the same channel list is passed both as the bookmark list and as the
        // block list, and only here is the boot-time black list reloaded. GROUP_ALL sets all four
        // lists but skips that reload, and any other group value changes nothing.
        if(group == eGROUP.GROUP_IPTV) { //채널
            ServerGlobal.getInstance().setLiveBookmarkList(listChannel);
            ServerGlobal.getInstance().setLiveBlockChannelList(listChannel);
            TVSManager.getInstance().loadBlackListBootServer();
        } else if(group == eGROUP.GROUP_VOD) { //VOD
            ServerGlobal.getInstance().setVodBookmarkList(vodBookmarkItem);
        } else if(group == eGROUP.GROUP_VAS) { //VAS
            ServerGlobal.getInstance().setVasBookmarkList(vasBookmarkItem);
        } else if(group == eGROUP.GROUP_ALL) { //ALL
            ServerGlobal.getInstance().setLiveBookmarkList(listChannel);
            ServerGlobal.getInstance().setLiveBlockChannelList(listChannel);
            ServerGlobal.getInstance().setVodBookmarkList(vodBookmarkItem);
            ServerGlobal.getInstance().setVasBookmarkList(vasBookmarkItem);
        }
    }

    /**
     * 채널,VOD,VAS 관심 추가
     *
     *		 @param group 반환데이타 (채널, VOD, VAS)
     *    @param sidId SID 추가 ID
     */
    public void addBookmark (eGROUP group, String sidId, boolean  bAddBlcokList) {
        if(group == SSMEnumData.eGROUP.GROUP_IPTV) {
            SSMLiveBookmarkItem item = new SSMLiveBookmarkItem();
            ArrayList<SSMLiveBookmarkItem> tmpBlckLst = new ArrayList<SSMLiveBookmarkItem>();

            // sidId must be a decimal service id; Integer.valueOf throws NumberFormatException
            // otherwise.
            int channelLiveInfoIdx = Integer.valueOf(sidId);
            AVDvbService srvInfo = TVSManager.getInstance().getChannelInfoByServiceId(channelLiveInfoIdx);
            // A service not found among the current channels is looked up in the black list. The
            // loop does not break, so if several entries share the sid the last one wins.
            if(srvInfo == null) {
                for(AVDvbService channelInfo : TVSManager.getInstance().getChannelBlackList()) {
                    if(channelLiveInfoIdx == channelInfo.getSid()) {
                        srvInfo = channelInfo;
                    }
                }
            }
            // An sid found in neither place ends the call before any list changes and without a
            // screen refresh.
            if(srvInfo == null) {
                LogUtil.debug(LOGD, "addBookmark. unknown sid: " + sidId);
                return;
            }
            int channelNo = srvInfo.getCh();
            ArrayList<SSMLiveBookmarkItem> channelBookmarkList = null;

            // In block mode both variables come from getLiveBlockChannelList, so the insertion
            // below goes into tmpBlckLst, which is written back at the end. In bookmark mode the
            // item is added to the list that getLiveBookmarkList returns.
            if(bAddBlcokList){
                channelBookmarkList = ServerGlobal.getInstance().getLiveBlockChannelList();
                tmpBlckLst =  ServerGlobal.getInstance().getLiveBlockChannelList();
            }
            else
                channelBookmarkList = ServerGlobal.getInstance().getLiveBookmarkList();

            // Inserts the new channel in front of the first entry with a larger channel number,
            // which keeps an ascending list ascending. Example with existing channels 5, 9, 20:
            // adding 12 gives false at j=0 and j=1 and true at j=2, so it goes in at index 2,
            // giving 5, 9, 12, 20. Adding 30 finds nothing larger, reaches the last index and is
            // appended.
            if (channelBookmarkList.size() > 0) {
                for (int j = 0;j < channelBookmarkList.size();j ++){
                    String Channel = channelBookmarkList.get(j).getChannelNo();
                    // An entry with an empty channel number is compared as the new channel's own
                    // number, which is never greater, so the new item is never inserted in front
                    // of it.
                    int  CheckChannel  =  TextUtils.isEmpty(Channel) ? srvInfo.getCh() : Integer.valueOf(Channel);

                    // Equal numbers are not greater, so a channel with the same number as an
                    // existing entry goes after it.
                    if(CheckChannel > channelNo){
                        srvInfo.getRating();
                        item.setChannelNo(String.valueOf(channelNo));
                        item.setServiceId(sidId);
                        item.setTitle(srvInfo.getName());

                        if (bAddBlcokList) {
                            item.setBlockChannel(true);
                            tmpBlckLst.add(j, item);
                            // A blocked channel is also removed from TVSManager's channel info, so
                            // it leaves the live channel set as well as joining the block list.
                            TVSManager.getInstance().removeChannelInfo(srvInfo);
                        } else {
                            ServerGlobal.getInstance().getLiveBookmarkList().add(j, item);
                        }
                        break;
                    }else if(j == channelBookmarkList.size() - 1){
                        srvInfo.getRating();
                        item.setChannelNo(String.valueOf(channelNo));
                        item.setServiceId(sidId);
                        item.setTitle(srvInfo.getName());

                        if (bAddBlcokList) {
                            item.setBlockChannel(true);
                            tmpBlckLst.add(item);
                            TVSManager.getInstance().removeChannelInfo(srvInfo);
                        } else {
                            ServerGlobal.getInstance().getLiveBookmarkList().add(item);
                        }
                        break;
                    }
                }
            }else{
                // With an empty list there is nothing to compare, so the item becomes the only
                // entry.
                srvInfo.getRating();
                item.setChannelNo(String.valueOf(channelNo));
                item.setServiceId(sidId);
                item.setTitle(srvInfo.getName());

                if (bAddBlcokList) {
                    item.setBlockChannel(true);
                    tmpBlckLst.add(item);
                    TVSManager.getInstance().removeChannelInfo(srvInfo);
                } else {
                    ServerGlobal.getInstance().getLiveBookmarkList().add(item);
                }
            }
            // Only block mode writes a list back. Bookmark mode has already added its item through
            // the getter's list.
            if (bAddBlcokList) {
                ServerGlobal.getInstance().setLiveBlockChannelList(tmpBlckLst);
            }
            // The refresh is sent for both bookmarks and blocks, but only in the IPTV branch; VOD
            // and VAS additions send none.
            SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANNEL_SETTING_INFO");
        } else if(group == eGROUP.GROUP_VOD) {
            // VOD bookmarks are kept unique by series ID, compared case-insensitively. A duplicate
            // ends the call and the list is unchanged.
            ArrayList<SSMVODBookmarkItem> vod = ServerGlobal.getInstance().getVodBookmarkList();
            for (SSMVODBookmarkItem item : vod) {
                if (item.getSeriesID().equalsIgnoreCase(sidId)) {
                    LogUtil.debug(LOGD, "Duplicate values.");
                    return;
                }
            }

            SSMVODBookmarkItem item = new SSMVODBookmarkItem();
            item.setSeriesID(sidId);
            vod.add(item);
        } else if(group == eGROUP.GROUP_VAS) {
            // VAS bookmarks are kept unique by content ID in the same case-insensitive way and are
            // appended in call order, with no sorting.
            ArrayList<SSMVASBookmarkItem> vas = ServerGlobal.getInstance().getVasBookmarkList();
            for (SSMVASBookmarkItem item : vas) {
                if (item.getContentId().equalsIgnoreCase(sidId)) {
                    LogUtil.debug(LOGD, "Duplicate values.");
                    return;
                }
            }

            SSMVASBookmarkItem item = new SSMVASBookmarkItem();
            item.setContentId(sidId);
            vas.add(item);
            // Logs the whole VAS list after the append, followed by the new size and item.
            for(SSMVASBookmarkItem Gtemp : vas){
                LogUtil.debug(LOGD, "add. item.episodeID: " + Gtemp.getContentId() + ", item.itemId: " + Gtemp.getItemId());
            }
            LogUtil.debug(LOGD, "add. " + vas.size() + "#item.episodeID: " + item.getContentId() + ", item.itemId: " + item.getItemId());

        }
    }


    /**
     * 차단채널 하나씩 추가
     *
     *    @param input 추가할 차단채널 정보
     */
    public void addBlockList(SSMAddBookmarkInput input) {
        // Works on a fresh copy of the current block list and replaces ServerGlobal's list with it
        // at the end. A lookup that fails midway therefore leaves earlier additions in the copy
        // rather than half-applied to the shared list.
        ArrayList<SSMLiveBookmarkItem> tmpBlckLst = new ArrayList<SSMLiveBookmarkItem>();
        tmpBlckLst = new ArrayList<SSMLiveBookmarkItem>(ServerGlobal.getInstance().getLiveBlockChannelList());
        int NonBlockCount = ServerGlobal.getInstance().getLiveBlockChannelList().size();
        // A null or empty svc_id_list skips the loop, but the unchanged copy is still set and the
        // refresh still sent.
        if(!AndroidUtil.isListEmpty(input.svc_id_list)) {
            for(int k=0; k < input.svc_id_list.size(); k++){
                SSMLiveBookmarkItem item = new SSMLiveBookmarkItem();
                // Each svc_id must parse as an int, and it is resolved the same way as in
                // addBookmark: current channels first, then the black list, with the last match
                // winning.
                int channelLiveInfoIdx = Integer.valueOf(input.svc_id_list.get(k).svc_id);
                AVDvbService srvInfo = TVSManager.getInstance().getChannelInfoByServiceId(channelLiveInfoIdx);
                if(srvInfo == null) {
                    for(AVDvbService channelInfo : TVSManager.getInstance().getChannelBlackList()) {
                        if(channelLiveInfoIdx == channelInfo.getSid()) {
                            srvInfo = channelInfo;
                        }
                    }
                }
                if(srvInfo == null) {
                    LogUtil.debug(LOGD, "addBlockList. unknown sid: " + channelLiveInfoIdx);
                    // An unknown sid skips only that entry; the remaining ids are still processed.
                    continue;
                }
                item.setChannelNo(String.valueOf(srvInfo.getCh()));
                item.setServiceId(input.svc_id_list.get(k).svc_id);
                item.setTitle(srvInfo.getName());
                tmpBlckLst.add(item);
                // The flag is set after the add but on the same object, so the entry in the list
                // carries it. Its value comes from the input, not a fixed true.
                item.setBlockChannel(input.isBlockChannel());
                TVSManager.getInstance().removeChannelInfo(srvInfo);
                // Sorting after every add keeps the copy in SSMLiveBookmarkItem's natural order,
                // which must therefore be Comparable.
                Collections.sort(tmpBlckLst);
            }
        }
        // Only the ServerGlobal list is replaced here; this method does not write the preference
        // copy through setBlockChannelList.
        ServerGlobal.getInstance().setLiveBlockChannelList(tmpBlckLst);
        SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANNEL_SETTING_INFO");
        ArrayList<SSMLiveBookmarkItem> BlockChannelCnt  = getInstance().getBlockChannelList();
    }

    /**
     * 채널,VOD,VAS 관심 삭제
     *
     *		 @param group 반환데이타 (채널, VOD, VAS, ALL)
     *    @param removeIdData 삭제 ID데이타
     */
    public void delBookmark (String group, ArrayList<String> removeIdData, int All) {
        // group is a numeric code compared as text: "0" removes channel bookmarks by service id,
        // "16" removes block entries, "6" clears channel bookmarks, "12" clears the block list,
        // "1" removes VODs by series ID, "7" clears VODs, "2" removes VAS items by content ID, and
        // "8" clears VAS. Any other value clears all three bookmark lists but leaves the block
        // list.
        if(group.equalsIgnoreCase("0")) {
            // Each id removes at most its first case-insensitive match because of the break.
            // Example: with "101" in the list twice, removeIdData ["101"] removes one copy and
            // ["101","101"] removes both.
            for (int i = 0; i < removeIdData.size(); i++) {
                for (int k = 0; k < ServerGlobal.getInstance().getLiveBookmarkList().size(); k++) {
                    if (ServerGlobal.getInstance().getLiveBookmarkList().get(k).getServiceId().equalsIgnoreCase(removeIdData.get(i))) {
                        ServerGlobal.getInstance().getLiveBookmarkList().remove(k);
                        break;
                    }
                }
            }
            SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANNEL_SETTING_INFO");

        }else if(group.equalsIgnoreCase("16")) {
            // Here the list is re-read through the getter on every comparison and removal, so the
            // removal takes effect on that list, which is then saved.
            for (int i = 0; i < removeIdData.size(); i++) {
                for (int k = 0; k < ServerGlobal.getInstance().getLiveBlockChannelList().size(); k++) {
                    if (ServerGlobal.getInstance().getLiveBlockChannelList().get(k).getServiceId().equalsIgnoreCase(removeIdData.get(i))) {
                        ServerGlobal.getInstance().getLiveBlockChannelList().remove(k);
                        ArrayList<SSMLiveBookmarkItem> BlockChannelsidList  = ServerGlobal.getInstance().getLiveBlockChannelList();
                        // The list is persisted after each removal; an empty list clears the
                        // stored copy.
                        getInstance().setBlockChannelList(BlockChannelsidList);
                        break;
                    }
                }
            }
            SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANNEL_SETTING_INFO");

        }else if(group.equalsIgnoreCase("6")) {
            ServerGlobal.getInstance().getLiveBookmarkList().clear();
            SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANNEL_SETTING_INFO");
        }else if(group.equalsIgnoreCase("12")) {
            // Clears both the in-memory block list and its stored copy, unlike "16", which saves
            // after each removal.
            ServerGlobal.getInstance().getLiveBlockChannelList().clear();
            clearBlockChannelList();
            SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANNEL_SETTING_INFO");
        }else if(group.equalsIgnoreCase("1")) {
            for (int i = 0; i < removeIdData.size(); i++) {
                // VOD removal matches series IDs without saving to storage and without sending a
                // screen refresh.
                for (int k = 0; k < ServerGlobal.getInstance().getVodBookmarkList().size(); k++) {
                    if (ServerGlobal.getInstance().getVodBookmarkList().get(k).getSeriesID().equalsIgnoreCase(removeIdData.get(i))) {
                        ServerGlobal.getInstance().getVodBookmarkList().remove(k);
                        break;
                    }
                }
            }
        }else if(group.equalsIgnoreCase("7")) {
            ServerGlobal.getInstance().getVodBookmarkList().clear();
        }else if(group.equalsIgnoreCase("2")) {
            for (int i = 0; i < removeIdData.size(); i++) {
                // VAS removal matches content IDs. Afterwards the remaining list and the requested
                // ids are logged.
                for (int k = 0; k < ServerGlobal.getInstance().getVasBookmarkList().size(); k++) {
                    if (ServerGlobal.getInstance().getVasBookmarkList().get(k).getContentId().equalsIgnoreCase(removeIdData.get(i))) {
                        ServerGlobal.getInstance().getVasBookmarkList().remove(k);
                        break;
                    }
                }
            }
            for(SSMVASBookmarkItem GTemp : ServerGlobal.getInstance().getVasBookmarkList()){
                LogUtil.debug(LOGD, "remove. item.episodeID: " + GTemp.getContentId() + ", item.itemId: " + GTemp.getItemId());
            }
            LogUtil.debug(LOGD, "remove. " + ServerGlobal.getInstance().getVasBookmarkList().size() + "#item.episodeID: " + removeIdData);
        }else if(group.equalsIgnoreCase("8")) {
            ServerGlobal.getInstance().getVasBookmarkList().clear();
        }else {
            // This fallback leaves the block list and its stored copy untouched and sends no
            // refresh.
            ServerGlobal.getInstance().getLiveBookmarkList().clear();
            ServerGlobal.getInstance().getVodBookmarkList().clear();
            ServerGlobal.getInstance().getVasBookmarkList().clear();
        }
    }

    /**
     * 메뉴 설정 정보를 읽어온다
     *
     *		 @param type Read menu list Type ( 메뉴, 나의 B+TV리스트)
     */
    public SSMMenuEditInfo getCustomerMenu(eMENU_EDIT_TYPE type) {
        // The menu type selects the key in the MeTV file. Stored text is Base64-decoded,
        // deserialized and cast, so a value holding another class fails with ClassCastException.
        // An unknown type or a missing value returns null.
        String dataStr;
        if (type == eMENU_EDIT_TYPE.MENUEDIT_TYPE_ALL_MENU) {
            dataStr = mSpMgr.get(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_METV_FILE, "KEY_ALL_MENU");
        } else if (type == eMENU_EDIT_TYPE.MENUEDIT_TYPE_MY_B_TV) {
            dataStr = mSpMgr.get(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_METV_FILE, "KEY_MY_BTV_MENU");
        } else {
            SSMUtil.print("server-module", "[ERROR]Unknown type");
            return null;
        }

        if (dataStr != null) {
            byte[] decodeStr = SSMUtil.base64Decoding(dataStr);
            SSMMenuEditInfo stMenuEditInfo = (SSMMenuEditInfo) SSMUtil.deserializeObject(decodeStr);
            return stMenuEditInfo;
        } else {
            SSMUtil.print("server-module", "[ERROR]Failed get data from sp");
            return null;
        }
    }

    /**
     * 메뉴 설정 정보를 저장한다
     *
     *		 @param type 데이타 저장할 리스트 타입,  menuEditInfo 조작된 리스트정보
     */
    public void setCustomerMenu(eMENU_EDIT_TYPE type, SSMMenuEditInfo menuEditInfo) {
        // A null input is rejected before anything is written. The object is serialized and
        // Base64-encoded before the type is checked.
        if (menuEditInfo == null) {
            SSMUtil.print("server-module", "[ERROR]menuEditInfo is null");
            return;
        }

        byte[] byteObj = SSMUtil.serializeObject(menuEditInfo);
        String baseStr = SSMUtil.base64Encoding(byteObj);
        if (baseStr == null) {
            SSMUtil.print("server-module", "[ERROR]Failed base64 encoding");
            return;
        }

        // An unknown type is logged only after encoding, and nothing is stored.
        if (type == eMENU_EDIT_TYPE.MENUEDIT_TYPE_ALL_MENU) {
            mSpMgr.put(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_METV_FILE, "KEY_ALL_MENU", baseStr);
        } else if (type == eMENU_EDIT_TYPE.MENUEDIT_TYPE_MY_B_TV) {
            mSpMgr.put(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_METV_FILE, "KEY_MY_BTV_MENU", baseStr);
        } else {
            SSMUtil.print("server-module", "[ERROR] Unknown type");
        }
    }

    /**
     * Reverses setVODWatchList: reads the VOD watch file's key, Base64-decodes it and deserializes
     * it; returns null if nothing is stored.
     */
    public SSMVODWatchInfo getVODWatchList() {
        String dataStr = mSpMgr.get(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_VOD_WATCH_FILE, "KEY_VOD_WATCH_LIST");
        if (dataStr != null) {
            byte[] decodeStr = SSMUtil.base64Decoding(dataStr);
            SSMVODWatchInfo stVODWatchInfo = (SSMVODWatchInfo) SSMUtil.deserializeObject(decodeStr);
            return stVODWatchInfo;
        } else {
            SSMUtil.print("server-module", "[ERROR]Failed get data from sp");
            return null;
        }
    }

    /**
     * Serializes and Base64-encodes the watch info; a null input or a failed encoding returns
     * without touching the stored value.
     */
    public void setVODWatchList(SSMVODWatchInfo vodWatchInfo) {
        if (vodWatchInfo == null) {
            SSMUtil.print("server-module", "[ERROR]vodWatchInfo is null");
            return;
        }

        byte[] byteObj = SSMUtil.serializeObject(vodWatchInfo);
        String baseStr = SSMUtil.base64Encoding(byteObj);
        if (baseStr == null) {
            SSMUtil.print("server-module", "[ERROR]Failed base64 encoding");
            return;
        }

        mSpMgr.put(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_VOD_WATCH_FILE, "KEY_VOD_WATCH_LIST", baseStr);
    }

    /**
     * Same read pattern for the live watch file, under the key "KEY_LIST_WATCH_LIST".
     */
    public SSMLiveWatchInfo getLiveWatchList() {
        String dataStr = mSpMgr.get(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_LIVE_WATCH_FILE, "KEY_LIST_WATCH_LIST");
        if (dataStr != null) {
            byte[] decodeStr = SSMUtil.base64Decoding(dataStr);
            SSMLiveWatchInfo stLiveWatchInfo = (SSMLiveWatchInfo) SSMUtil.deserializeObject(decodeStr);
            return stLiveWatchInfo;
        } else {
            SSMUtil.print("server-module", "[ERROR]Failed get data from sp");
            return null;
        }
    }

    /**
     * Mirror of getLiveWatchList; it must use the same file and key for the round trip to work.
     */
    public void setLiveWatchList(SSMLiveWatchInfo liveWatchInfo) {
        if (liveWatchInfo == null) {
            SSMUtil.print("server-module", "[ERROR]liveWatchInfo is null");
            return;
        }

        byte[] byteObj = SSMUtil.serializeObject(liveWatchInfo);
        String baseStr = SSMUtil.base64Encoding(byteObj);
        if (baseStr == null) {
            SSMUtil.print("server-module", "[ERROR]Failed base64 encoding");
            return;
        }

        mSpMgr.put(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_LIVE_WATCH_FILE, "KEY_LIST_WATCH_LIST", baseStr);
    }

    /**
     * The menu-edit data is stored as the caller's raw string, with no Base64 or serialization,
     * unlike the other entries in the same file.
     */
    public String getMenuEdit() {
        String dataStr = mSpMgr.get(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_METV_FILE, "KEY_MENU_EDIT_INFO");
        return dataStr;
    }

    /**
     * Writes the string unchanged under the key getMenuEdit reads.
     */
    public void setMenuEdit(String sMenuEditInfo) {
        mSpMgr.put(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_METV_FILE, "KEY_MENU_EDIT_INFO", sMenuEditInfo);

    }

    /**
     * Reads the monthly file; a missing value logs and returns null.
     */
    public SSMMonthlyMenuListInfo getMonthlyMenuList() {
        String dataStr = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_MONTHLY_FILE, "KEY_MONTHLY_LIST");
        if (dataStr != null) {
            byte[] decodeStr = SSMUtil.base64Decoding(dataStr);
            SSMMonthlyMenuListInfo stMenuEditInfo =  (SSMMonthlyMenuListInfo) SSMUtil.deserializeObject(decodeStr);
            return stMenuEditInfo;
        } else {
            SSMUtil.print("server-module", "[ERROR]getMonthlyMenuList Failed get data from sp");
            return null;
        }

    }

    /**
     * Writes only when encoding succeeds; otherwise the previous stored list stays as it was.
     */
    public void setMonthlyMenuList(SSMMonthlyMenuListInfo menuEditInfo) {
        if (menuEditInfo == null) {
            SSMUtil.print("server-module", "[ERROR]setMonthlyMenuList is null");
            return;
        }

        byte[] byteObj = SSMUtil.serializeObject(menuEditInfo);
        String baseStr = SSMUtil.base64Encoding(byteObj);
        if (baseStr != null) {
            mSpMgr.put(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_MONTHLY_FILE, "KEY_MONTHLY_LIST", baseStr);
        } else {
            SSMUtil.print("server-module", "[ERROR]Failed base64 encoding");
        }
    }

    /**
     * A null or empty list clears the stored copy, as clearBlockChannelList does.
     */
    public void setBlockChannelList(ArrayList<SSMLiveBookmarkItem> blockList) {

        if (AndroidUtil.isListEmpty(blockList)) {
            clearBlockChannelList();
            return;
        }

        // The whole ArrayList is serialized as one object, so getBlockChannelList must cast back
        // to the same list type.
        byte[] byteObj = SSMUtil.serializeObject(blockList);
        String baseStr = SSMUtil.base64Encoding(byteObj);
        if (baseStr != null) {
            mSpMgr.put(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_BLOCk_CHANNEL_FILE, "KEY_BLOCK_CHANNEL_LIST", baseStr);
        } else {
            SSMUtil.print("server-module", "[ERROR]Failed base64 encoding");
        }

    }

    public void clearBlockChannelList() {
        SSMUtil.print("server-module", "clearBlockChannelList");
        // Writes an empty string rather than deleting the key. The value is then not null, so
        // getBlockChannelList passes it to decoding instead of taking its null branch.
        mSpMgr.put(eFILE_TYPE.FILE_TYPE_JSON, eFILE_NAME.FILE_NAME_BLOCk_CHANNEL_FILE, "KEY_BLOCK_CHANNEL_LIST", "");

    }

    /**
     * The cast to ArrayList<SSMLiveBookmarkItem> is unchecked. Element types are not verified
     * until items are used.
     */
    public ArrayList<SSMLiveBookmarkItem> getBlockChannelList() {
        String dataStr = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_BLOCk_CHANNEL_FILE, "KEY_BLOCK_CHANNEL_LIST");
        if (dataStr != null) {
            byte[] decodeStr = SSMUtil.base64Decoding(dataStr);
            ArrayList<SSMLiveBookmarkItem> stblockChannel = (ArrayList<SSMLiveBookmarkItem>) SSMUtil.deserializeObject(decodeStr);
            return stblockChannel;
        } else {
            SSMUtil.print("server-module", "[ERROR]Failed get data from sp");
            return null;
        }

    }

    /****************************************************
     * private PROCESS
     ****************************************************/
    private void initialize() {
        // Called once from the constructor, so mSpMgr is set before any caller can reach the
        // storage methods.
        mSpMgr = SSMSPManager.getInstance();
    }
}
