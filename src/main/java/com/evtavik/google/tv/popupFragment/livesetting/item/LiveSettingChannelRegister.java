/*
 * Lets the user add or remove the current live channel from favorites, or block it. init captures
 * the current channel from STBGlobal once, preselects the register or delete radio from its
 * bookmark state, and hides the block controls for a few service ids. Radio clicks go through
 * doZzim, which asks MainActivity to add or delete the bookmark and updates the selection only in
 * the server callback, and only while the fragment is resumed. The block button deletes the
 * channel's reservations and asks BlackChannelManager to block it. On success it tunes to a
 * fallback channel and drops the blocked one from TVSManager.
 */
package com.evtavik.google.tv.popupFragment.livesetting.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.BlackChannelManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.livesetting.LiveSettingItem;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMNSRVSDelChannelReservationInput;
import com.evtavik.google.tv.server.nsrvs.SSMChannelReservationItem;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_012;

import java.util.ArrayList;
import java.util.Arrays;

public class LiveSettingChannelRegister extends BaseView {
    private static final String LOGD = "LiveSettingChannelRegister";
    /**
     * This channel is captured once in init, and all later requests and checks use this snapshot,
     * not the channel playing at click time.
     */
    private AVDvbService mCurrentChannelInfo;
    private DarkModeButton mBlockBtn;
    private DarkModeRadioButton mRegisterBtn, mDeleteBtn;

    /**
     * Blocks the channel captured when the view was built. The steps run in order: the bookmark
     * guard, the navigation event, the reservation delete, then the block request.
     */
    private View.OnClickListener mBlockBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity lMainActivity = STBGlobal.getInstance().getMainActivity();

            if (lMainActivity != null && mCurrentChannelInfo != null) {
                SSMNSRVSDelChannelReservationInput requestInput = new SSMNSRVSDelChannelReservationInput();
                ArrayList<SSMChannelReservationItem> channelList = new ArrayList<>();

                // A bookmarked channel cannot be blocked: the user gets a toast and nothing is
                // sent, not even the navigation event.
                if (lMainActivity.isLiveBookmark(String.valueOf(mCurrentChannelInfo.getSid()))) {
                    AndroidUtil.showToast(lMainActivity, lMainActivity.getString(R.string.f_setting_popup_stb_setting_toast_select_zzim_channel_not_remove));
                    return;
                }

                // mCurrentChannelInfo is non-null here, as checked together with lMainActivity
                // above.
                SSMChannelReservationItem channelInfo = new SSMChannelReservationItem();
                channelInfo.channelName = mCurrentChannelInfo.getName();
                channelInfo.channelNo = String.valueOf(mCurrentChannelInfo.getCh());
                channelInfo.serviceID = String.valueOf(mCurrentChannelInfo.getSid());
                // The reservation delete request carries a one-element list with the channel's
                // name, number and service id, all as strings.
                channelList.add(channelInfo);


                NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
                NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();

                actionBody.setResult(mBlockBtn.getText());
                actionBody.setCategory(mItem.type);

                naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PLAY_SETUP_VALUE)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP)
                        .setActionBody(actionBody);

                NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);

                requestInput.channelList = channelList;
                // Reservation deletion is issued before the block request, without waiting for its
                // result.
                lMainActivity.delChannelReservation(requestInput);

                SSMMeTVAddBookmarkInput inputData = new SSMMeTVAddBookmarkInput();
                inputData.eGroup = SSMEnumData.eGROUP.GROUP_IPTV;
                inputData.serviceId = String.valueOf(mCurrentChannelInfo.getSid());
                // The block request reuses the bookmark-add input type, flagged as a block
                // channel.
                inputData.isBlockChannel = true;

                BlackChannelManager.getInstance().requestSetBlackChannel(true, inputData, new ServerResponse() {
                    @Override
                    public void onResponse(BaseResponseDto responseDto) {
                        // Only a ResponseME_012 counts as success; any other response type is
                        // ignored silently.
                        if (responseDto instanceof ResponseME_012) {
                            LogUtil.debug(LOGD, "MESSAGE_RESPONSE_ADD_BOOKMARK_LIST_OK called");
                            PlayerManager.getInstance(lMainActivity).getPrevChannelInfo();
                            AVDvbService prevChannelInfo = PlayerManager.getInstance(lMainActivity).getPlayerPrevChannelInfo();
                            // Picks the channel to tune to next, starting from the player's
                            // previous channel. For example, a previous sid of 11 that is not
                            // blocked gives 11. A null previous channel tries the default service
                            // id, then the first listed channel. A blocked previous channel goes
                            // straight to the first listed channel.
                            int next_service_id = LivePlayer.DEFAULT_CHANNEL_SERVICE_ID;

                            if (prevChannelInfo != null && TVSManager.getInstance().isBlackChannelInfo(prevChannelInfo.getSid()) == false) {
                                next_service_id = prevChannelInfo.getSid();
                            } else if (prevChannelInfo == null) {
                                prevChannelInfo = TVSManager.getInstance().getChannelInfoByServiceId(LivePlayer.DEFAULT_CHANNEL_SERVICE_ID);
                                if (prevChannelInfo != null) {
                                    next_service_id = prevChannelInfo.getSid();
                                } else {
                                    ArrayList<AVDvbService> channelList = TVSManager.getInstance().getChannelInfoList();
                                    if (channelList != null && channelList.size() > 0) {
                                        prevChannelInfo = channelList.get(0);
                                        next_service_id = prevChannelInfo.getSid();
                                    }
                                }
                            } else {
                                // If the list is empty here, prevChannelInfo still holds the
                                // blocked previous channel, so next_service_id stays at the
                                // default service id and is still put in the bundle.
                                ArrayList<AVDvbService> channelList = TVSManager.getInstance().getChannelInfoList();
                                if (channelList != null && channelList.size() > 0) {
                                    prevChannelInfo = channelList.get(0);
                                    next_service_id = prevChannelInfo.getSid();
                                }
                            }

                            PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                            if (prevChannelInfo != null) {
                                // The service id is added only when some channel was found;
                                // otherwise the LIVE bundle is processed without one.
                                bundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(next_service_id));
                            }
                            lMainActivity.processBundle(bundle);

                            // The blocked channel is removed from TVSManager only after the switch
                            // has been requested.
                            TVSManager.getInstance().removeChannelInfo(mCurrentChannelInfo);
                            ISQMSManager.getInstance().setCheckBlockChannel(true);
                            // Flags that a block happened and reports event code 21016 to
                            // ISQMSManager.
                            ISQMSManager.getInstance().sendEvent(21016);
                        }
                    }

                    @Override
                    public void onFailure(BaseResponseDto responseDto, boolean isGwError, boolean isServerError, Throwable error) {
                        LogUtil.debug(LOGD, "MESSAGE_RESPONSE_ADD_BOOKMARK_FAILURE called");

                        // Fetches MainActivity again, shadowing the local of the same name in the
                        // enclosing listener.
                        MainActivity lMainActivity = STBGlobal.getInstance().getMainActivity();

                        // The error toast appears only for a failed ResponseME_012, and a gateway
                        // error adds its result and reason message on top.
                        if (responseDto instanceof ResponseME_012) {
                            AndroidUtil.showErrorToast(lMainActivity, lMainActivity.getString(R.string.toast_error));
                            if (isGwError) {
                                HttpGwErrorCheck.showGwErrorMessage(lMainActivity, responseDto.getResult(), responseDto.getReason());
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Register sends an add only for a known channel that is not yet bookmarked; delete sends a
     * removal for any known channel. The navigation event is sent for either button even when no
     * request was made.
     */
    private View.OnClickListener mRadioClickListener = (view) -> {
        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();

        if (view == mRegisterBtn) {
            actionBody.setResult(mRegisterBtn.getText());
            if (mCurrentChannelInfo != null && mActivity.isLiveBookmark(String.valueOf(mCurrentChannelInfo.getSid())) == false)
                doZzim(true);
        } else if (view == mDeleteBtn) {
            actionBody.setResult(mDeleteBtn.getText());
            if (mCurrentChannelInfo != null)
                doZzim(false);
        } else {
            return;
        }

        actionBody.setCategory(mItem.type);

        naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PLAY_SETUP_VALUE)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP)
                .setActionBody(actionBody);

        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);
    };

    /**
     * Raises the focused radio above its siblings within their parent.
     */
    private View.OnFocusChangeListener mRadioFocusChangeListener = (view, hasFocus) -> {
        if (hasFocus) {
            view.bringToFront();
        }
    };

    public LiveSettingChannelRegister(BaseFragment baseFragment, LiveSettingItem item, ViewGroup rootLayout) {
        super(baseFragment, item, rootLayout);

        // attachToRoot is false, so rootLayout only supplies layout params and the view is not
        // added to it here.
        mRoot = LayoutInflater.from(mActivity).inflate(R.layout.v_live_setting_favorite_channel_register, rootLayout, false);

        init();
    }

    private void init() {
        // This may be null. Every use below checks it except doZzim, whose callers check it first.
        mCurrentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();

        mRegisterBtn = mRoot.findViewById(R.id.v_live_setting_favorite_channel_check_btn);
        mDeleteBtn = mRoot.findViewById(R.id.v_live_setting_favorite_channel_delete_btn);
        mBlockBtn = mRoot.findViewById(R.id.v_live_setting_favorite_channel_block_btn);
        // Only the two radios share the radio listeners; the block button gets its own click
        // listener at the end of init.
        for (DarkModeRadioButton radioButton : Arrays.asList(mRegisterBtn, mDeleteBtn)) {
            radioButton.setOnClickListener(mRadioClickListener);
            radioButton.setOnFocusChangeListener(mRadioFocusChangeListener);
        }

        mRegisterBtn.setNextFocusLeftId(mItem.keyId);
        mDeleteBtn.setNextFocusLeftId(mItem.keyId);
        mBlockBtn.setNextFocusLeftId(mItem.keyId);

        // Exactly one radio is selected: register when the current channel is bookmarked, delete
        // otherwise, including when there is no current channel.
        mRegisterBtn.setSelected(false);
        mDeleteBtn.setSelected(false);

        if (mCurrentChannelInfo != null && mActivity.isLiveBookmark(Integer.toString(mCurrentChannelInfo.getSid())))
            mRegisterBtn.setSelected(true);
        else
            mDeleteBtn.setSelected(true);

        LogUtil.debug(LOGD, "Barker Channel : " + ServerGlobal.getInstance().getDefaultChannelInfo());
        // A default channel value of -1 from ServerGlobal makes LivePlayer's default service id
        // the barker id; any other value is used as is.
        int barker_sid = ServerGlobal.getInstance().getDefaultChannelInfo() == -1 ? LivePlayer.DEFAULT_CHANNEL_SERVICE_ID : ServerGlobal.getInstance().getDefaultChannelInfo();
        // For service ids 325 and 326 and the barker id, blocking is not offered: the title is
        // shifted down, and the block hint and the block button are hidden.
        if (mCurrentChannelInfo != null && (mCurrentChannelInfo.getSid() == 325 || mCurrentChannelInfo.getSid() == 326 || mCurrentChannelInfo.getSid() == barker_sid)) {
            TextView title = mRoot.findViewById(R.id.v_live_setting_favorite_channel_register_title);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) title.getLayoutParams();
            // Converts 70.5 dp to pixels before setting the top margin.
            params.topMargin = AndroidUtil.changeDP2Pixel(70.5f);
            title.setLayoutParams(params);
            mRoot.findViewById(R.id.v_live_setting_favorite_channel_block_sub).setVisibility(View.GONE);
            mBlockBtn.setVisibility(View.GONE);
            // With the block button gone, pressing down from delete keeps focus on delete.
            mDeleteBtn.setNextFocusDownId(mDeleteBtn.getId());
        }

        mBlockBtn.setOnClickListener(mBlockBtnClickListener);
    }

    @Override
    public boolean focusIn() {
        // Focus goes to whichever radio is selected. init selects one and the callbacks always
        // select one, so the base fallback applies only if neither is selected.
        if (mRegisterBtn.isSelected()) {
            return mRegisterBtn.requestFocus();
        } else if (mDeleteBtn.isSelected()) {
            return mDeleteBtn.requestFocus();
        }

        return super.focusIn();
    }

    /**
     * Adds (true) or deletes (false) the current channel's bookmark through MainActivity.
     * mCurrentChannelInfo must be non-null, and both callers check it. The selection flips only
     * when a server response arrives.
     */
    private void doZzim(boolean isZzim) {
        LogUtil.debug(LOGD, "isZzim : " + isZzim);

        if (isZzim == true) {

            SSMMeTVAddBookmarkInput inputData = new SSMMeTVAddBookmarkInput();
            inputData.eGroup = SSMEnumData.eGROUP.GROUP_IPTV;
            inputData.serviceId = String.valueOf(mCurrentChannelInfo.getSid());
            mActivity.requestME_012(inputData, new ServerResponse() {
                @Override
                public void onResponse(BaseResponseDto responseDto) {
                    // Callbacks that arrive after the fragment has left the resumed state are
                    // dropped, so the buttons and toasts are not touched then.
                    if (!mFragment.isResumed()) {
                        LogUtil.debug(LOGD, "mLIVEFavoriteHandler is not resumed.");
                        return;
                    }
                    mRegisterBtn.setSelected(true);
                    mDeleteBtn.setSelected(false);
                }

                @Override
                public void onFailure(BaseResponseDto responseDto, boolean isGwError, boolean isServerError, Throwable error) {
                    if (!mFragment.isResumed()) {
                        LogUtil.debug(LOGD, "mLIVEFavoriteHandler is not resumed.");
                        return;
                    }

                    // On failure, result "2001" shows an already-added toast. Other non-null
                    // results show the gateway message when isGwError, and a generic error toast
                    // otherwise. A null result or a null response shows the generic error toast.
                    if (responseDto != null) {
                        if (responseDto.getResult() != null) {
                            if (responseDto.getResult().equals("2001")) {
                                AndroidUtil.showToast(mActivity, mActivity.getString(R.string.zzim_added_already));
                            } else if (responseDto.getResult().equals("2002")) {
                                // no message is shown for result 2002
                            } else {
                                if (isGwError) {
                                    HttpGwErrorCheck.showGwErrorMessage(mActivity, responseDto.getResult(), responseDto.getReason());
                                } else {
                                    AndroidUtil.showToast(mActivity, mActivity.getString(R.string.toast_error));
                                }
                            }
                        } else {
                            AndroidUtil.showToast(mActivity, mActivity.getString(R.string.toast_error));
                        }
                    } else {
                        AndroidUtil.showToast(mActivity, mActivity.getString(R.string.toast_error));
                    }
                }
            });
        } else {

            SSMMeTVDelBookmarkInput inputData = new SSMMeTVDelBookmarkInput();
            // Both delete mode strings are sent as "0", and the list holds only the current
            // channel's service id.
            inputData.DelModeStr = "0";
            inputData.DelModeCachingStr = "0";
            inputData.serviceIdList.add(String.valueOf(mCurrentChannelInfo.getSid()));
            mActivity.requestME_013(inputData, new ServerResponse() {
                @Override
                public void onResponse(BaseResponseDto responseDto) {
                    if (!mFragment.isResumed()) {
                        LogUtil.debug(LOGD, "mLIVEFavoriteHandler is not resumed.");
                        return;
                    }

                    mDeleteBtn.setSelected(true);
                    mRegisterBtn.setSelected(false);
                }

                @Override
                public void onFailure(BaseResponseDto responseDto, boolean isGwError, boolean isServerError, Throwable error) {
                    if (!mFragment.isResumed()) {
                        LogUtil.debug(LOGD, "mLIVEFavoriteHandler is not resumed.");
                        return;
                    }

                    // A delete failure shows the gateway message only when isGwError and the
                    // result is non-null. A response without that shows nothing, and a null
                    // response shows the delete-fail toast.
                    if (responseDto != null) {
                        if (responseDto.getResult() != null) {
                            if (isGwError) {
                                HttpGwErrorCheck.showGwErrorMessage(mActivity, responseDto.getResult(), responseDto.getReason());
                            }
                        }
                    } else {
                        AndroidUtil.showToast(mActivity, mActivity.getString(R.string.zzim_delete_fail));
                    }
                }
            });
        }
    }
}
