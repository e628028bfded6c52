/*
 * Fetches the application list from the server with a fixed 702 request and pads it with
 * placeholder items so its size is a whole number of pages. The padded list and dummy count stay
 * on the instance, and the list is handed to the listener, which is kept in a field that the
 * response callback reads. The layout constants here are shared by the adapter, presenter and
 * fragment and describe pages of two rows of five cards.
 */
package com.evtavik.google.tv.playerFragment.appChannel.guide;

import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.ams.SSMAMSData;
import com.evtavik.google.tv.server.ams.SSMAMSUtil;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_702;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_702;

import java.util.ArrayList;

public class AppGuideModel {
    private static final String LOGD = "AppGuideModel";
    /**
     * Null until the first successful response, so the count getters must not be called before
     * then.
     */
    private ArrayList<SSMApplicationItem> itemList = null;
    private int iDummyCount = 0;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_DUMMY = 1;

    /**
     * PAGE_HEIGHT is two rows of ITEM_HEIGHT plus ITEM_DECORATION, 2 × (350 + 30) = 760, and
     * PAGE_ITEM_COUNT is two rows of SPAN_COUNT.
     */
    public static final int PAGE_HEIGHT = 760;
    public static final int SPAN_COUNT = 5;
    public static final int PAGE_ITEM_COUNT = 10;
    public static final int ITEM_WIDTH = 272;
    public static final int ITEM_HEIGHT = 350;
    public static final int ITEM_DECORATION = 30;

    /**
     * Marker type for padding; the adapter detects it with instanceof and draws an empty,
     * unfocusable cell.
     */
    class DummyItem extends SSMApplicationItem {
    }

    protected ArrayList<SSMApplicationItem> getItemList() {
        return itemList;
    }

    protected int getItemCount() {
        return itemList.size();
    }

    /**
     * Counts only the items the server returned, leaving out the padding appended at the end.
     */
    protected int getItemCountWithoutDummy() {
        return itemList.size() - iDummyCount;
    }

    protected int getDummyCount() {
        return iDummyCount;
    }

    public void requestTvAppList(AppListListener listener, boolean isRetry) {
        LogUtil.debug(LOGD, "requestTvAppList");
        // Stored before sending; the callback reads this field, so a retry or a newer call decides
        // which listener is notified.
        appListListener = listener;

        RequestAMS_702 serverRequest = new RequestAMS_702();
        serverRequest.TYPE = "iTV702S";
        serverRequest.NUM = "1";

        RequestAMS_702.Msg msg = new RequestAMS_702.Msg();
        msg.MENU_CD = SSMAMSData.AMS_DEFAULT_STB_CODE;
        msg.MENU_VER = SSMDataManager.getInstance().getAMSInstance().getMenuVersion();
        msg.PLATFORM_CD = "0";
        msg.STB_CD = STBGlobal.getInstance().getCurrentStbModelName();
        msg.PATCH_VER = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        msg.APPL_VER = "0";
        msg.CUG_CD = "0";
        msg.ETC = "";
        msg.STB_ID = STBGlobal.getInstance().getStbIdInMemory();
        msg.MAC_ADDR = SSMUtil.getMacAddress(STBGlobal.getInstance().getStbMacAddressInMemory());
        msg.ENTRY_PATH = SSMAMSUtil.getEntryPath(SSMEnumData.eAMS_ENTRY_PATH.ENTRY_PATH_ON_AIR);
        msg.NO = "1";
        serverRequest.DATA = msg;

        ServerRequest.INSTANCE.request(serverRequest, new ServerResponse() {

            @Override
            public void onResponse(BaseResponseDto responseDto) {
                // A response counts only if it passes the success check and converts to non-null
                // info; anything else is handled as a failed load.
                SSMApplicationListInfo info = SSMAMSUtil.successAMS702((ResponseAMS_702) responseDto)
                        ? SSMAMSUtil.syncAms702((ResponseAMS_702) responseDto) : null;
                if (info != null) {
                    // A new ArrayList is built so the padding goes into this copy, not into the
                    // info object's list.
                    itemList = new ArrayList<>(info.popularList);

                    // Padding fills the last page: 23 items leave rest 3, so 7 dummies make 30,
                    // three full pages; 20 items leave rest 0 and get none, and an empty list
                    // stays empty.
                    int rest = (itemList.size()) % (PAGE_ITEM_COUNT);
                    iDummyCount = (rest == 0 ? 0 : (PAGE_ITEM_COUNT - rest));

                    for (int i = 0; i < iDummyCount; i++) {
                        itemList.add(new DummyItem());
                    }

                    if (appListListener != null) {
                        appListListener.onAppListResult(itemList);
                    }
                } else {
                    // At most one retry: the repeat call passes false, so a second rejected
                    // response ends without calling the listener.
                    if (isRetry) {
                        requestTvAppList(listener, false);
                    }
                }
            }

            @Override
            public void onFailure(BaseResponseDto responseDto, boolean isTimeout, boolean isServerError, Throwable t) {
                // Failures only log; they neither retry nor notify the listener, so the grid stays
                // empty.
                if (responseDto != null) {
                    LogUtil.debug(LOGD, "requestAMS702 is fail " + responseDto.getResult() + " | " + responseDto.getReason());
                } else {
                    LogUtil.debug(LOGD, "requestAMS702 is fail, dto is null");
                }
            }
        });
    }

    protected void setItemList(TransitionBundle bundle) {
    }

    private AppListListener appListListener;

    public interface AppListListener {
        void onAppListResult(ArrayList<SSMApplicationItem> itemList);
    }
}
