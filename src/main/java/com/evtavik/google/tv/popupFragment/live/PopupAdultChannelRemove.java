/*
 * Shows a three-button popup that asks whether to block every adult channel. Remove has two paths,
 * chosen by TVSManager's channel-migration flag. With migration on, it sends a block-channel
 * request to the server and does the local follow-up in mLIVEFavoriteHandler once the reply
 * succeeds. Otherwise it does the same follow-up at once: drop adult channels from memory, tune
 * live playback to LivePlayer.DEFAULT_CHANNEL_SERVICE_ID and show a toast. Today-stop and cancel
 * only show a toast, set a show flag and close. Every closing path calls
 * setAdultRemovePopupShow(1) before onFinish().
 */
package com.evtavik.google.tv.popupFragment.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.BlackChannelManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_012;

public class PopupAdultChannelRemove extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    /**
     * Tag passed to every LogUtil call in this class.
     */
    private String LOGD = "PopupAdultChannelRemove";
    @Override
    protected String getLogTag() {
        return null;
    }

    private ConstraintLayout mRootLayout;
    private DarkModeButton mCancelBtn;
    private DarkModeButton mRemoveBtn;
    private DarkModeButton mTodayStopBtn;

    private Activity mActivity;
    private STBAPIManager mSTBAPIManger;
    /**
     * Set true in onActivityCreated, onStart, onResume and onShowFragment, and false in onPause,
     * onHideFragment and onDestroy.
     */
    private boolean mIsResumed = false;

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_adultchannel_remove;
    }
    @Override
    protected ViewGroup getRootView(){
        return null;
    }

    /**
     * Looks up STBAPIManager before the buttons are bound. Every click path calls mSTBAPIManger,
     * so it must be set before any button can be pressed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();
        if (mActivity instanceof MainActivity) {
        }

        init();
        initLayout();

        mIsResumed = true;
    }

    /**
     * Unregisters from KeyEventObservable before the base class tears down.
     */
    @Override
    public void onDestroy() {
        KeyEventObservable.getInstance().removeObserver(this);

        mIsResumed = false;
        super.onDestroy();
    }

    @Override
    public void onReceiveBundle(BaseBundle data) {

    }
    private void init() {
        LogUtil.debug(LOGD, "init() called");
        mSTBAPIManger = STBAPIManager.getInstance();
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called");

        // Cancel and remove are looked up under this root layout. Today-stop is found through the
        // fragment's own findViewById.
        mRootLayout = (ConstraintLayout)findViewById(R.id.f_popup_adult_channel_remove_bg);

        mCancelBtn = (DarkModeButton) mRootLayout.findViewById(R.id.f_popup_adult_channel_remove_cancel_btn);
        mRemoveBtn = (DarkModeButton) mRootLayout.findViewById(R.id.f_popup_adult_channel_remove_remove_btn);
        mTodayStopBtn = (DarkModeButton) findViewById(R.id.f_popup_adult_channel_remove_today_stop_btn);

        // One listener serves all three buttons. onClick tells them apart by reference identity
        // with the stored fields.
        mCancelBtn.setOnClickListener(mBtnClickListener);
        mRemoveBtn.setOnClickListener(mBtnClickListener);
        mTodayStopBtn.setOnClickListener(mBtnClickListener);

        mTodayStopBtn.setBackgroundResource(R.drawable.darkmode_selector_button_r17);
        mRootLayout.setBackground(getResources().getDrawable(R.drawable.bg_general_popup));

    }

    @Override
    public void onShowFragment() {
        LogUtil.info(LOGD, "onShowFragment() called");

        mIsResumed = true;
        super.onShowFragment();
    }

    @Override
    public void onHideFragment() {
        LogUtil.info(LOGD, "onHideFragment() called");

        mIsResumed = false;
        super.onHideFragment();
    }

    @Override
    public void onKeyEvent(KeyEventBundle data) {

    }

    @Override
    public void onResume() {
        LogUtil.info(LOGD, "onResume() called");

        mIsResumed = true;
        super.onResume();
    }


    @Override
    public void onStart() {
        LogUtil.info(LOGD, "onStart() called");

        mIsResumed = true;
        super.onStart();
    }

    @Override
    public void onPause() {
        LogUtil.info(LOGD, "onPause() called");

        mIsResumed = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }




    /**
     * Cancel and today-stop differ only in the show-flag call: cancel calls
     * setAdultRemovePopupShowDisable, today-stop calls setAdultRemovePopupShowAble. Both then call
     * setAdultRemovePopupShow(1).
     */
    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == mRemoveBtn) {
                // With migration on, nothing local changes here. The popup stays open until the
                // server replies.
                if(TVSManager.getInstance().getIsChannelMigration()){
                    SSMMeTVAddBookmarkInput bookmarkInput = new SSMMeTVAddBookmarkInput();
                    bookmarkInput.eGroup = SSMEnumData.eGROUP.GROUP_IPTV;
                    // The IPTV-group request lists the service ids returned by
                    // removeAdultChannel() and is marked as a block-channel request.
                    bookmarkInput.svc_id_list = TVSManager.getInstance().removeAdultChannel();
                    bookmarkInput.isBlockChannel = true;
                    // The reply is handled by mLIVEFavoriteHandler, which does the local removal,
                    // retune and close on success.
                    BlackChannelManager.getInstance().requestSetBlackChannel(true, bookmarkInput, mLIVEFavoriteHandler);

                }else{
                    // Does the same steps as mLIVEFavoriteHandler.onResponse, except the ISQMS
                    // report.
                    TVSManager.getInstance().removeAdultChannelMem();
                    // The default channel's info is forwarded to STBGlobal only when TVSManager
                    // finds it. A null lookup skips that step, but the retune below still runs.
                    AVDvbService mService = TVSManager.getInstance().getChannelInfoByServiceId(LivePlayer.DEFAULT_CHANNEL_SERVICE_ID);
                    if (mService != null) {
                        STBGlobal.getInstance().setSendRCUChannelInfo(mService);
                    }
                    // Retunes live playback to the default channel. The service id goes in as a
                    // string and the entry path as ENTRY_PATH_CHANNEL_CHANGE.
                    PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    playBundle.putString("DATA_STRING_SERVICE_ID", String.valueOf(LivePlayer.DEFAULT_CHANNEL_SERVICE_ID));
                    playBundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", 	SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
                    sendBundle(playBundle);
                    AndroidUtil.showToastDescMainSub(getActivity(), "모든 성인 채널이 차단 채널로 등록되었어요", "차단 채널 관리 설정 메뉴에서 차단채널을 변경할 수 있어요.");
                    // Records that the popup was answered before it closes.
                    mSTBAPIManger.setAdultRemovePopupShowDisable();
                    mSTBAPIManger. setAdultRemovePopupShow(1);
                    onFinish();
                }
            } else if (v == mTodayStopBtn) {
                AndroidUtil.showToastDescMainSub(getActivity(), "성인 채널을 차단하지 않았어요.", "차단 채널 관리 설정 메뉴에서 차단채널을 변경할 수 있어요.");
                mSTBAPIManger.setAdultRemovePopupShowAble();
                mSTBAPIManger. setAdultRemovePopupShow(1);
                onFinish();
            } else if (v == mCancelBtn) {
                AndroidUtil.showToastDescMainSub(getActivity(), "성인 채널을 차단하지 않았어요.", "차단 채널 관리 설정 메뉴에서 차단채널을 변경할 수 있어요.");
                mSTBAPIManger.setAdultRemovePopupShowDisable();
                mSTBAPIManger. setAdultRemovePopupShow(1);
                onFinish();
            }
        }
    };


    /**
     * Receives the server reply to the block-channel request made in the migration path.
     */
    private ServerResponse mLIVEFavoriteHandler = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto responseDto) {
            // On success, removes adult channels from memory and retunes to the default channel,
            // as the non-migration branch does.
            TVSManager.getInstance().removeAdultChannelMem();

            AVDvbService mService = TVSManager.getInstance().getChannelInfoByServiceId(LivePlayer.DEFAULT_CHANNEL_SERVICE_ID);
            if (mService != null) {
                STBGlobal.getInstance().setSendRCUChannelInfo(mService);
            }
            PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            playBundle.putString("DATA_STRING_SERVICE_ID", String.valueOf(LivePlayer.DEFAULT_CHANNEL_SERVICE_ID));
            playBundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", 	SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
            sendBundle(playBundle);
            AndroidUtil.showToastDescMainSub(getActivity(), "모든 성인 채널이 차단 채널로 등록되었어요", "차단 채널 관리 설정 메뉴에서 차단채널을 변경할 수 있어요.");
            mSTBAPIManger.setAdultRemovePopupShowDisable();


            // Only the server path reports to ISQMSManager. It sets the block-channel check and
            // sends event 21016.
            ISQMSManager mISQMSManager = ISQMSManager.getInstance();
            mISQMSManager.setCheckBlockChannel(true);
            mISQMSManager.sendEvent(21016);

            mSTBAPIManger.setAdultRemovePopupShow(1);
            onFinish();
        }

        @Override
        public void onFailure(BaseResponseDto message, boolean isHttpGwError, boolean isNetworkError, Throwable throwable) {

            // Only ResponseME_012 failures produce user feedback, with a generic error toast. On
            // failure nothing calls onFinish(), so the popup stays open.
            if (message instanceof ResponseME_012) {
                MainActivity mainActivity = (MainActivity) getActivity();
                AndroidUtil.showToast(mainActivity, getString(R.string.toast_error));
                // The gateway-specific message is added only when the response carries a result
                // and the error came from the HTTP gateway.
                if(message.getResult() != null && isHttpGwError){
                    HttpGwErrorCheck.showGwErrorMessage(mainActivity, message.getResult(),message.getReason());
                }
            } else {
                // Any other failure type is only logged.
                LogUtil.debug(LOGD, "[ADD_BOOKMARK_LIST_DEVICE_ERROR]");
            }
        }
    };
}
