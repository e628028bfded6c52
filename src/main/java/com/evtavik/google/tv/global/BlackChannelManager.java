/*
 * Shared single instance that adds or removes blocked channels on the server and moves a locally
 * stored blocked-channel list to the server. requestSetBlackChannel sends an add to
 * IFRequestManager's ME_012 call or a removal to its ME_013 call, casting the input to the
 * matching type. requestBlackChannelMigration runs only while TVSManager says migration has not
 * happened yet. It sends the local list as one blocked-channel add and clears the local list on
 * success or on server result 2031.
 */
package com.evtavik.google.tv.global;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;
import com.evtavik.google.tv.server.metv.SSMAddBookmarkInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_012;

import java.util.ArrayList;

public final class BlackChannelManager {

    private final static String LOGD = "BlackChannelManager";

    private static BlackChannelManager mBlackManager = null;
    public static BlackChannelManager getInstance() {
        if (mBlackManager == null) {
            mBlackManager = new BlackChannelManager();
        }
        return mBlackManager;
    }

    /**
     * Only logs; the null check on STBGlobal does not stop construction.
     */
    private BlackChannelManager() {
        LogUtil.info(LOGD, "BlackChannelManager() called. create constructor");
        if(STBGlobal.getInstance() == null) {
            LogUtil.info(LOGD, "BlackChannelManager() stbGlobal is null. return.");
        }
    }

    /**
     * subInput must be an SSMMeTVAddBookmarkInput when isAdd is true and an
     * SSMMeTVDelBookmarkInput otherwise, or the cast throws ClassCastException.
     */
    public void requestSetBlackChannel(boolean isAdd, Object subInput, ServerResponse response) {
        if (isAdd) {
            LogUtil.info(LOGD, "requestSetBlackChannel called : requestME_012");
            IFRequestManager.getInstance().requestME_012((SSMMeTVAddBookmarkInput)subInput, response);
        } else {
            LogUtil.info(LOGD, "requestSetBlackChannel called : requestME_013");
            IFRequestManager.getInstance().requestME_013((SSMMeTVDelBookmarkInput)subInput, response);
        }
    }

    public void requestBlackChannelMigration() {
        LogUtil.info(LOGD, "requestBlackChannelMigration called : " + TVSManager.getInstance().getIsChannelMigration());
        try{
            if (!TVSManager.getInstance().getIsChannelMigration()) {
                ArrayList<SSMAddBookmarkInput.ServiceIdItem> list = TVSManager.getInstance().BlackListMigation();
                // A null or empty local list sends no request, so nothing is cleared.
                if(list != null && list.size() > 0) {
                    LogUtil.debug(LOGD, "BlackChannel migation called");
                    SSMMeTVAddBookmarkInput input = new SSMMeTVAddBookmarkInput();
                    input.eGroup = SSMEnumData.eGROUP.GROUP_IPTV;
                    input.svc_id_list = list;
                    // Marks this add as a channel block rather than an ordinary bookmark.
                    input.isBlockChannel = true;
                    requestSetBlackChannel(true, input, new ServerResponse() {
                        @Override
                        public void onResponse(BaseResponseDto baseResponseDto) {
                            SSMUtil.print("server-module", "Response MESSAGE_RESPONSE_BOOKMARK_LIST_OK");
                            TVSManager.getInstance().ClearBlackListPreferences();
                        }

                        @Override
                        public void onFailure(BaseResponseDto dto, boolean error, boolean serverError, Throwable throwable) {
                            if (dto instanceof ResponseME_012) {
                                LogUtil.debug(LOGD, "[ADD_BOOKMARK_LIST_SERVER_ERROR] : " + dto.getResult());
                                if ("2031".equalsIgnoreCase(dto.getResult())) {
                                    TVSManager.getInstance().ClearBlackListPreferences();
                                }
                            } else {
                                LogUtil.debug(LOGD, "[ADD_BOOKMARK_LIST_DEVICE_ERROR]");
                            }
                        }
                    });
                }
            }
        }catch (Exception e) { e.printStackTrace(); }
    }
}
