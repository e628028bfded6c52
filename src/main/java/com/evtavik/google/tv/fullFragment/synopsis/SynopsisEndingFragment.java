/*
 * Shows an overlay when a VOD ends or is stopped. The viewer can rate the title (like, dislike,
 * comment), open a mobile pairing popup, scan a shopping QR code, and browse rows of related
 * content that can preview-play behind the overlay. onActivityCreated reads the transition bundle,
 * builds and binds the views, subscribes to remote keys and, for the stop-ending case, starts
 * chained previews through requestNextPlay, requestSynopsis, processSynopsis and the player
 * callback. Two handlers carry timed work: one counts down to auto-close, the other debounces
 * preview requests and moves focus into the list. Focus in the nested lists is steered by scroll
 * helpers that share the mScrolling and mBlockKey flags, and onDestroy closes popups and stops the
 * VOD unless a close path already did.
 */
package com.evtavik.google.tv.fullFragment.synopsis;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.QRCodeItem;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.synopsis.adapter.BlockAdapter;
import com.evtavik.google.tv.fullFragment.synopsis.common.Constant;
import com.evtavik.google.tv.fullFragment.synopsis.holder.BlockHolder;
import com.evtavik.google.tv.fullFragment.synopsis.holder.ItemHolder;
import com.evtavik.google.tv.fullFragment.synopsis.util.SynopsisUtil;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.global.ProfileManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviRace;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayMode;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.manager.PlayManager;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.player.vod.VodPlayerPauseScreenManager;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.xpg.SSMXPGUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_010;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_012;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_037;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_311;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_311;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_002;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Registered as a key observer for BACK, EXIT, STOP and GREEN in onActivityCreated and removed in
 * onDestroy; D-pad keys on buttons and list items go through the view listeners further down
 * instead.
 */
public class SynopsisEndingFragment extends BaseFragment implements KeyEventObservable.KeyEventObserver {
    private static final String TAG = "SynopsisEndingFragment";
    /**
     * Sentinel written by hideAutoHideCount; once mAutoHideCount holds it, both the countdown
     * handler and showAutoHideCount stop. The auto-hide handler compares against the literal -10,
     * so the two values must stay equal.
     */
    private static final int DISABLE_AUTO_HIDE_COUNT = -10;
    private final static int HANDLE_MESSAGE_AUTO_HIDE = 1000;
    private final static int HANDLE_MESSAGE_REQUEST_NEXT_FOCUS = 1001;
    private final static int HANDLE_MESSAGE_REQUEST_PLAY = 1002;
    /**
     * Item view ids encode their cell as DEFAULT_ITEM_VIEW_ID + row * DEFAULT_ITEM_ROW_VIEW_ID +
     * column, as the decoding in the item key listener shows: id 12003 gives (12003 - 10000) /
     * 1000 = row 2 and (12003 - 10000) % 1000 = column 3. A column of 1000 or more would decode as
     * the next row.
     */
    public static final int DEFAULT_ITEM_ROW_VIEW_ID = 1000;
    public static final int DEFAULT_ITEM_VIEW_ID = 10000;

    /**
     * Keys read from the transition bundle in onActivityCreated, with the stored type in the
     * trailing comment. BUNDLE_CHANGED_COMMENT and BUNDLE_COMMENT_YN are read from the result
     * bundle that the comment popup returns.
     */
    public static final String BUNDLE_VOD_INFORMATION = "BUNDLE_VOD_INFORMATION";               //VODContentInfo
    public static final String BUNDLE_RELATION_CONTENTS_INFO = "BUNDLE_RELATION_CONTENTS_INFO"; // ResponseEUXP_012
    public static final String BUNDLE_AI_SHIPPING_YN = "BUNDLE_AI_SHIPPING_YN";                 // String
    public static final String BUNDLE_AI_SHIPPING_INFO = "BUNDLE_AI_SHIPPING_INFO";             // ResponseEUXP_037
    public static final String BUNDLE_RATING_STATUS = "BUNDLE_RATING_STATUS";                     // int
    public static final String BUNDLE_ENDING_SYNOPSIS_CALL_OPTION = "BUNDLE_ENDING_SYNOPSIS_CALL_OPTION";     // int
    public static final String BUNDLE_POSTED_COMMENT = "BUNDLE_POSTED_COMMENT";                // boolean
    public static final String BUNDLE_CHANGED_COMMENT = "BUNDLE_CHANGED_COMMENT";               // boolean
    public static final String BUNDLE_COMMENT_YN = "BUNDLE_COMMENT_YN";                         // boolean

    /**
     * Required: onActivityCreated dereferences it and its synopsis without a null check.
     */
    private VODContentInfo mVodContentInfo;
    private SynopsisInfo mSynopsisInfo;
    private ResponseEUXP_012 mRelationContentsInfo;                              // 연관 컨텐츠 리스트
    private String mIsShowAiShopping;
    private ResponseEUXP_037 mAiShippingInfo;
    /**
     * Stays null when the relation response or its list is missing or empty; null disables
     * auto-play and makes requestNextPlay return at once.
     */
    private ArrayList<ResponseEUXP_012.relatedItem> mRelationContentsList;       // 연관 컨텐츠 리스트
    /**
     * Only its first item is read, both for the QR code in newView and for showing the shopping
     * views.
     */
    private ArrayList<ResponseEUXP_037.item> mAiShippingList;
    private int mRatingStatus = RatingStatus.NONE;                              // 내 평가 정보db
    /**
     * 0 sends the continuous-ending page event, 4 marks a stop-ending (mOnCompletion) and can
     * enable auto-play, and any other value is logged as user termination.
     */
    private int mEndingSynopsisCallOption;                                      // 엔딩 시놉 호출 옵션
    /**
     * Seconds left on the auto-close notice. showAutoHideCount displays the value and then
     * decrements it, so a start of 10 shows 10 down to 0, and the tick after 0 closes the overlay.
     */
    private int mAutoHideCount = 10;
    /**
     * Written by the pairing callback; the connect-mobile button shows only while this is nonzero
     * and the current profile is the default one.
     */
    private int mPairingCount = 0;
    /**
     * Whether the viewer already has a posted comment. It selects the comment button and, after a
     * rating change, sends focus to exit.
     */
    private boolean mPostedComment = false;

    private View mBackground;
    private ConstraintLayout mqrContainer;
    private TextView mRatingInformation;
    private ConstraintLayout mLikeButton;
    private ConstraintLayout mDislikeButton;
    private ConstraintLayout mCommentButton;
    private DarkModeButton mExit;
    private DarkModeButton mShowProduct;
    private View mQrView;
    private ImageView mMobileTv;
    private DarkModeButton mConnectMobile;

    private ConstraintLayout mNotifyAutoHideContainer;
    private TextView mNotifyAutoHide;
    private ConstraintLayout mEvaluationGuideContainer;
    private RecyclerView mRecyclerView;                                         // 연관 컨텐츠 블록 리스트
    private LinearLayoutManager mLinearLayoutManager;
    private BlockAdapter mBlockAdapter;

    /**
     * Both flags become true only for call option 4 with related contents. hideAutoHideCount later
     * clears mPlayAuto but leaves mPlayAvailable set, which switches previews from chained
     * auto-play to focus-driven requests.
     */
    private boolean mPlayAvailable;                                             // 자동재생 설정 카운트 설정 여부
    private boolean mPlayAuto;                                                  // 카운트 다운 후 자동 재생
    /**
     * Compared case-insensitively with a focused item's episode id before a preview request;
     * onError resets it to null.
     */
    private String mPlayEpisodeId;
    /**
     * Episode that opened this overlay. onDestroy compares it with the global episode id before
     * stopping playback.
     */
    private String mSaveEpisodeId = null;
    /**
     * True from the preview player's onStart until its onStop, onError or onCompletion; only then
     * does focusing exit cancel a pending preview request.
     */
    private boolean mIsPlaying;
    /**
     * Index handed to SynopsisUtil.findBlockItem. requestNextPlay increments it before each
     * lookup, so the first request uses 0.
     */
    private int mPlayAutoPosition = -1;
    /**
     * True for call option 4 or after the public onCompletion. It decides whether close keys also
     * stop the VOD and whether onDestroy may stop it.
     */
    private boolean mOnCompletion;
    /**
     * The first auto-play start waits ten seconds before pulling focus into the list; later starts
     * move focus at once.
     */
    private boolean mPlayFirstFocus = true;
    /**
     * Set by destroy, so onDestroy skips its own stop when a close path has already decided about
     * playback.
     */
    private boolean mIsPrevStopVod = false;
    /**
     * Set at the start of cleanup in onDestroy; isCancel reads it so that late callbacks leave the
     * views alone.
     */
    private boolean mDestroy;

    private boolean mScrolling;                                                 // RecyclerView 스크롤 여부
    /**
     * Set while a programmatic row or column move is in flight. scrollHorizontally ignores
     * key-driven moves while it holds, and the move's completion paths clear it.
     */
    private boolean mBlockKey;                                                  // BlockView 키 입력 시 무시 여부

    /**
     * Source-only int constants for the rating state. NONE, LIKE and DISLIKE map to like_action
     * "0", "1" and "2" in the rating request and back from its reply; COMMENT only picks the
     * comment icon.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RatingStatus {
        int NONE = 0;
        int LIKE = 1;
        int DISLIKE = 2;
        int COMMENT = 3;
    }

    /**
     * Ticks once a second while the countdown runs. At the sentinel it stops; below zero it closes
     * the overlay and stops the VOD; otherwise it redraws the count, which posts the next tick.
     * Example: after showAutoHideCount displays 0 the count is -1, so the next tick calls
     * destroyAndStopVod.
     */
    private final Handler mAutoHideHandler = new Handler(msg -> {
        if (msg.what == HANDLE_MESSAGE_AUTO_HIDE) {
            if (mAutoHideCount == -10) {
                return false;
            } else if (mAutoHideCount < 0) {
                destroyAndStopVod();
            } else {
                showAutoHideCount();
            }
        }
        return false;
    });

    /**
     * Handles two delayed actions. Messages with a null obj are dropped, so both senders attach
     * one: an item's tag, or a boxed row position.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg != null && msg.obj != null) {
            switch (msg.what) {
                // Posted one second after an item gains focus while auto-play is off. Each new
                // focus removes the previous message first, so scrolling quickly over items starts
                // at most one preview.
                case HANDLE_MESSAGE_REQUEST_PLAY:
                    if (msg.obj instanceof ResponseEUXP_012.BlockItem) {
                        final ResponseEUXP_012.BlockItem blockItem = (ResponseEUXP_012.BlockItem) msg.obj;
                        // 현재 재생 중인 에피소드가 아닌 경우만
                        if (blockItem.epsd_id != null && !blockItem.epsd_id.equalsIgnoreCase(mPlayEpisodeId)) {
                            requestSynopsis(blockItem.sris_id, blockItem.epsd_id);
                        }
                    }
                    break;

                // Posted from the player's onStart during auto-play with the index of the item now
                // previewing. It collapses the rating area so the list moves up, then focuses that
                // column of the first row.
                case HANDLE_MESSAGE_REQUEST_NEXT_FOCUS:
                    final int position = (int) msg.obj;
                    LogUtil.info(TAG, "handleMessage HANDLE_MESSAGE_REQUEST_NEXT_FOCUS position : " + position);

                    // For position -1 there is no item to focus, so only the layout changes.
                    if (position == -1) {
                        setVisibilityEvaluationContainer(false);
                    } else {
                        setVisibilityEvaluationContainer(false);
                        requestFocusByPosition(position);
                    }
                    break;
            }
        }
        return false;
    });

    private boolean isHide;

    // 1-1. 페어링된 상태 정보 콜백
    private final Handler mPairingHandler = new Handler(new Handler.Callback() {
        // Handles the pairing-list reply once: it unregisters itself first, so the request sent in
        // bindView gets at most one answer here. The count starts at 4 and drops by one for each
        // pairing item with service type "B"; a failed, empty or other reply keeps 4. Example: a
        // "0000" result with two "B" items and one other item gives 2, which shows the connect
        // button for the default profile.
        @Override
        public boolean handleMessage(Message message) {
            TVSManager.getInstance().removeRCUResponseHandler(mPairingHandler);

            if (message == null || message.obj == null) {
                LogUtil.info(TAG, "mPairingHandler message == null || message.obj == null");
                return false;
            }

            // Replies that arrive after the fragment left are ignored, because
            // bindAvailablePairingView touches views.
            if (!isAdded() || getActivity() == null || isCancel()) {
                LogUtil.info(TAG, "mPairingHandler !isAdded() || getActivity() == null || isCancel()");
                return false;
            }

            int pairingCount = 4;

            switch (message.what) {
                // 페어링 목록 응답
                case TVSManager.REQUEST_GET_PAIRING_LIST:
                    SmartRCUAgentItem.ResponsePairingList mGetPairingListResponse = (SmartRCUAgentItem.ResponsePairingList) message.obj;
                    if (mGetPairingListResponse != null && mGetPairingListResponse.PairingItems != null && mGetPairingListResponse.ResultCode != null) {
                        if (mGetPairingListResponse.ResultCode.equalsIgnoreCase("0000") && mGetPairingListResponse.PairingItems.size() != 0) {
                            LogUtil.debug(TAG, "mGetPairingListResponse: " + mGetPairingListResponse + ", resultCode: " + mGetPairingListResponse.ResultCode + ", size : " + mGetPairingListResponse.PairingItems.size());

                            for (final SmartRCUAgentItem.PairingItem pairingItem : mGetPairingListResponse.PairingItems) {
                                if ("B".equalsIgnoreCase(pairingItem.ServiceType)) {
                                    pairingCount--;
                                }
                            }
                        }
                    }
                    break;
            }
            mPairingCount = pairingCount;
            bindAvailablePairingView();
            return false;
        }
    });

    /**
     * Order matters here. Bundle fields are read before newView, which needs the shopping list for
     * the QR code. The player listener is set before requestNextPlay so that the first preview's
     * onStart reaches this fragment. The global pause flag set first is cleared in onDestroyView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        STBGlobal.getInstance().setEndingSynopsisPause(true);

        // vod 상세정보
        mVodContentInfo = (VODContentInfo) getTransitionBundle().getObject(BUNDLE_VOD_INFORMATION);
        // The VOD info must be present; a missing bundle entry fails here.
        mSynopsisInfo = mVodContentInfo.synopsis;
        mSaveEpisodeId = mSynopsisInfo.episodeID;

        // 연관 컨텐츠 정보 (Nullable)
        mRelationContentsInfo = (ResponseEUXP_012) getTransitionBundle().getObject(BUNDLE_RELATION_CONTENTS_INFO);
        // Ai Shopping
        mIsShowAiShopping = getTransitionBundle().getString(BUNDLE_AI_SHIPPING_YN);

        // An empty related_info list is treated like a missing one and keeps mRelationContentsList
        // null.
        if (mRelationContentsInfo != null && mRelationContentsInfo.related_info != null) {
            if (mRelationContentsInfo.related_info.size() > 0) {
                mRelationContentsList = mRelationContentsInfo.related_info;
            }
        }

        mAiShippingInfo = (ResponseEUXP_037) getTransitionBundle().getObject(BUNDLE_AI_SHIPPING_INFO);
        if (mAiShippingInfo != null && mAiShippingInfo.items != null) {
            mAiShippingList = mAiShippingInfo.items;
        }

        // 엔딩 시놉 상태 optionMode
        mRatingStatus = getTransitionBundle().getInteger(BUNDLE_RATING_STATUS, RatingStatus.NONE);
        mEndingSynopsisCallOption = getTransitionBundle().getInteger(BUNDLE_ENDING_SYNOPSIS_CALL_OPTION, 0);
        mPostedComment = getTransitionBundle().getBoolean(BUNDLE_POSTED_COMMENT, false);
        // Call option 4 is the only case treated as a finished VOD, and with related contents it
        // also turns on chained preview auto-play.
        mOnCompletion = (4 == mEndingSynopsisCallOption);

        if (mOnCompletion && null != mRelationContentsList) {
            mPlayAvailable = true;
            mPlayAuto = true;
        }

        newView();
        bindView();

        // Back is observed both as single key down and as plain key down. onKeyEvent acts only on
        // the single form but marks both as processed.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.STOP, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.GREEN, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.EXIT, this);

        String status = null;
        switch (mEndingSynopsisCallOption) {
            case 0:
                status = "contineous_ending";
                break;
            case 4:
                status = "vod_stop_ending";
                break;
            default:
                status = "user_termination_ending";
                break;
        }
        sendMenuNavigation(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW, status);

        // For the other call options the VOD is still loaded, so it is paused behind the overlay
        // instead of stopped.
        if (!mOnCompletion) {
            if (getActivity() instanceof MainActivity) {
                PlayerManager.getInstance((MainActivity) getActivity()).vodPauseForEndingSynopsis();
            }
        }
        PlayerManager.getInstance((MainActivity) getActivity()).setEndingSynopsisPlayerListener(mPlayerCallback);
        requestNextPlay();
    }

    /**
     * Detaches the player listener first, closes the popups this overlay may have opened, and
     * drops the pairing callback. When no close path ran and the VOD had finished, it then stops
     * playback. The countdown ticks and the key observer are removed last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerManager playerManager = PlayerManager.getInstance((MainActivity) getActivity());
        playerManager.setEndingSynopsisPlayerListener(null);

        LogUtil.info(TAG, "onDestroy prevStop : " + mIsPrevStopVod + ", completion : " + mOnCompletion);

        mDestroy = true;
        UIControlManager uIControlManager = UIControlManager.getInstance(getBaseController());
        if (uIControlManager != null) {
            // 1. 휴대폰 연동 팝업 제거
            if (uIControlManager.isExistFragment(TransitionBundle.eFragmentType.POPUP_CONNECT_MOBILE)) {
                LogUtil.info(TAG, "onDestroy clear POPUP_CONNECT_MOBILE");
                CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_CONNECT_MOBILE);
                sendBundle(commandBundle);
            }

            // 2. 코멘트 팝업 제거
            if (uIControlManager.isExistFragment(TransitionBundle.eFragmentType.POPUP_SYNOPSIS_COMMENT)) {
                LogUtil.info(TAG, "onDestroy isExistFragment clear POPUP_SYNOPSIS_COMMENT");
                CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_SYNOPSIS_COMMENT);
                sendBundle(commandBundle);
            }
        }

        TVSManager.getInstance().removeRCUResponseHandler(mPairingHandler);

        // Only a stop-ending that was not closed through destroy gets here. Playback is stopped
        // only when the global episode still matches the one that opened the overlay and the
        // player is not running some other VOD.
        if (!mIsPrevStopVod && mOnCompletion) {

            String curEpisodeId = STBGlobal.getInstance().getEpisodeID();
            final boolean equalEid;
            // Worked cases: a null global id counts as a match; "A" against "A" matches; an empty
            // saved id against a nonempty global id does not match.
            if (curEpisodeId == null) {
                equalEid = true;
            } else if (!TextUtils.isEmpty(mSaveEpisodeId) && !TextUtils.isEmpty(curEpisodeId)) {
                equalEid = mSaveEpisodeId.equals(curEpisodeId);
            } else {
                equalEid = false;
            }

            boolean callStopVod = true;
            final VODContentInfo curVODInfo = playerManager.getCurVODInfo();
            // 엔딩 시놉 미리보기가 아닌 VOD가 재생 중이면 정지하지 않음
            if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.VOD && (playerManager.getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) && (curVODInfo == null || curVODInfo.playType != PlayType.PROMOTION || curVODInfo.playMode != PlayMode.ENDING_SYNOPSIS)) {
                callStopVod = false;
            }

            LogUtil.info(TAG, "onDestroy() equalsEpisodeId : " + equalEid + ", callStopVod : " + callStopVod);

            if (equalEid && callStopVod) {
                stopVod();
            }
        }

        if (getActivity() instanceof MainActivity) {
            PlayerManager.getInstance((MainActivity) getActivity()).hideWebViewAfterCallEndingSynopsis();
        }

        mAutoHideHandler.removeMessages(HANDLE_MESSAGE_AUTO_HIDE);
        KeyEventObservable.getInstance().removeObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        STBGlobal.getInstance().setEndingSynopsisPause(false);
    }

    /**
     * When this overlay returns from being hidden in the stop-ending case, the web view is hidden
     * again, the same call onDestroy makes on exit.
     */
    @Override
    public void onShowFragment() {
        super.onShowFragment();
        LogUtil.info(TAG, "onShowFragment isHide : " + isHide);

        if (isHide == true && mOnCompletion) {
            PlayerManager.getInstance((MainActivity) getActivity()).hideWebViewAfterCallEndingSynopsis();
        }

        isHide = false;
    }

    /**
     * isHide also makes processSynopsis drop preview replies while another screen covers this one.
     */
    @Override
    public void onHideFragment() {
        super.onHideFragment();
        isHide = true;
        LogUtil.info(TAG, "onHideFragment");
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_synopsis_ending;
    }

    @Override
    public boolean isFullUi() {
        return false;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    /**
     * Takes the result of the comment popup and applies it only when flagged as changed. A first
     * posted comment (false before, true now) moves focus to exit and records exit as the last
     * focus; the comment button's selected state then follows the new value.
     */
    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);
        LogUtil.debug(TAG, "onResultBundle");

        if (resultBundle == null) {
            return;
        }

        if (resultBundle.getBoolean(BUNDLE_CHANGED_COMMENT, false)) {
            final boolean commentYn = resultBundle.getBoolean(BUNDLE_COMMENT_YN, false);
            LogUtil.debug(TAG, "onResultBundle changed commentYn : " + commentYn);
            if (!mPostedComment && commentYn) {
                if (mExit != null) {
                    mExit.requestFocus();
                    this.setLastFocusView(mExit);
                }
            }
            mPostedComment = commentYn;
            mCommentButton.setSelected(commentYn);
        }
    }

    /**
     * Ignored when an earlier observer already handled the event or while the fragment is hidden.
     * Every observed close key ends the overlay, and in the stop-ending case also stops the VOD.
     * The event is marked processed whatever the key or action, so observers after this one skip
     * it.
     */
    @Override
    public void onKeyEvent(KeyEventBundle bundle) {
        if (bundle.isAlreadyProcess() || isFragmentHidden()) {
            return;
        }

        if (bundle.getKeyAction() == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN) {
            switch (bundle.getKeyEventType()) {
                case EXIT:
                case BACK:
                    if (mOnCompletion) {
                        destroyAndStopVod();
                    } else {
                        destroy();
                    }
                    break;
                case STOP:
                case GREEN:
                    if (mOnCompletion) {
                        destroyAndStopVod();
                    } else {
                        destroy();
                    }
                    break;
            }
        }
        bundle.setAlreadyProcess(true);
    }


    /**
     * Finds the views and wires the shared listeners. Only exit and the product button get the
     * focus listener, so only they take part in cancelling a pending preview on focus. This must
     * run after mAiShippingList and mVodContentInfo are set.
     */
    private void newView() {
        LogUtil.info(TAG, "newView init");

        mBackground = findViewById(R.id.background);

        mqrContainer = (ConstraintLayout) findViewById(R.id.qr_container);
        mRatingInformation = (TextView) findViewById(R.id.rating_information);

        mLikeButton = (ConstraintLayout) findViewById(R.id.like_button);
        mLikeButton.setOnClickListener(mOnClickListener);
        mLikeButton.setOnKeyListener(mOnKeyListener);

        mDislikeButton = (ConstraintLayout) findViewById(R.id.dislike_button);
        mDislikeButton.setOnClickListener(mOnClickListener);
        mDislikeButton.setOnKeyListener(mOnKeyListener);

        mCommentButton = (ConstraintLayout) findViewById(R.id.comment_button);
        mCommentButton.setOnClickListener(mOnClickListener);
        mCommentButton.setOnKeyListener(mOnKeyListener);

        mExit = (DarkModeButton) findViewById(R.id.exit);
        mExit.setOnClickListener(mOnClickListener);
        mExit.setOnKeyListener(mOnKeyListener);
        mExit.setOnFocusChangeListener(mOnFocusChangeListener);

        mShowProduct = (DarkModeButton) findViewById(R.id.show_product);
        mShowProduct.setOnClickListener(mOnClickListener);
        mShowProduct.setOnKeyListener(mOnKeyListener);
        mShowProduct.setOnFocusChangeListener(mOnFocusChangeListener);

        mQrView = findViewById(R.id.qrcode);

        mMobileTv = (ImageView) findViewById(R.id.mobile_tv);
        mConnectMobile = (DarkModeButton) findViewById(R.id.connect_mobile);
        mConnectMobile.setOnClickListener(mOnClickListener);
        mConnectMobile.setOnKeyListener(mOnKeyListener);

        mNotifyAutoHideContainer = (ConstraintLayout) findViewById(R.id.notify_auto_hide_container);

        mNotifyAutoHide = (TextView) findViewById(R.id.notify_auto_hide);

        mEvaluationGuideContainer = (ConstraintLayout) findViewById(R.id.evaluation_guide_container);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.setItemViewCacheSize(AndroidUtil.changeDP2Pixel(100));
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setClipBounds(new Rect(-AndroidUtil.changeDP2Pixel(83.0F), 0, AndroidUtil.changeDP2Pixel(877.5F) + 200, AndroidUtil.changeDP2Pixel(320.0F)));

        // Each icon switches between its selected and plain drawable through the button's selected
        // state, which bindRatingIcon sets.
        findViewById(R.id.like_icon).setBackground(getRatingDrawable(RatingStatus.LIKE));
        findViewById(R.id.dislike_icon).setBackground(getRatingDrawable(RatingStatus.DISLIKE));
        findViewById(R.id.comment_icon).setBackground(getRatingDrawable(RatingStatus.COMMENT));

        // The QR code is built only when the first shopping item has at least one shopping info.
        // The episode id is put into a deep link, and the link is URL-encoded before it is used.
        if (!AndroidUtil.isListEmpty(mAiShippingList)) {
            if (mAiShippingList.get(0) != null) {
                if (!AndroidUtil.isListEmpty(mAiShippingList.get(0).shopping_infos)) {
                    ResponseEUXP_037.shopping mShoppingData = mAiShippingList.get(0).shopping_infos.get(0);
                    String mQRUrl = "";

                    try {
                        if (!TextUtils.isEmpty(mVodContentInfo.synopsis.episodeID)) {

                            mQRUrl = "btvplus://synopsis?type=10&id=" + mVodContentInfo.synopsis.episodeID + "&select_tab=shopping";

                            LogUtil.info(TAG, "newView() before encoding qrUrl : " + mQRUrl);

                            // If encoding throws, mQRUrl keeps the unencoded link from the line
                            // above and is still used. With an empty episode id it stays empty and
                            // no QR code is requested.
                            mQRUrl = URLEncoder.encode(mQRUrl, "UTF-8");
                        }
                    } catch (Exception e) {
                        LogUtil.debug(TAG, "newView() qrUrl encode error");
                    }
                    LogUtil.info(TAG, "newView() qrUrl : " + mQRUrl);

                    if (!TextUtils.isEmpty(mQRUrl)) {
                        QRCodeItem item = new QRCodeItem();
                        item.size = "210";
                        item.value = mQRUrl;
                        item.marginLeft = "8";
                        item.marginRight = "8";
                        item.version = "3";
                        item.type = "C";
                        item.level = "3";
                        ImageLoader.getQRCode(mQrView, item);
                    }
                }
            }
        }
    }

    /**
     * Binds the data-dependent state once, in this order: the related list, the shopping views, a
     * pairing-list request, the rating area, the countdown and the comment button.
     */
    private void bindView() {
        LogUtil.info(TAG, "bindView init");

        // The list is shown only when the first related row has at least one block item. Otherwise
        // it is hidden and mLinearLayoutManager stays null, which the down-key check in
        // mOnKeyListener tests for.
        if (mRelationContentsInfo != null && mRelationContentsInfo.related_info != null && mRelationContentsInfo.related_info.size() > 0 && mRelationContentsInfo.related_info.get(0).block != null && mRelationContentsInfo.related_info.get(0).block.size() > 0) {
            Res.setBackground(findViewById(R.id.arrow_image), Res.drawable.ic_arrow_up);

            mBlockAdapter = new BlockAdapter(getActivity(), mOnItemClickListener, mOnItemKeyListener, mRelationContentsInfo.related_info, mOnItemFocusListener);
            mLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setAdapter(mBlockAdapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }

        // Shopping needs both a non-null first item and the "Y" flag from the bundle.
        if (!AndroidUtil.isListEmpty(mAiShippingList) && mAiShippingList.get(0) != null && "Y".equals(mIsShowAiShopping)) {
            mqrContainer.setVisibility(View.VISIBLE);
            mShowProduct.setVisibility(View.VISIBLE);
        } else {
            mqrContainer.setVisibility(View.GONE);
            mShowProduct.setVisibility(View.GONE);
        }

        LogUtil.info(TAG, "mSynopsisInfo.nScreen : " + mSynopsisInfo.nScreen);

        // Pairing is requested only for n-screen titles and only when the request handler exists;
        // otherwise the connect button and the mobile image keep their layout defaults.
        if (mSynopsisInfo.nScreen) {
            if (TVSManager.getInstance().getRCURequestHandler() == null) {
                LogUtil.info(TAG, "bindAvailablePairing request handler is null");
            } else {
                TVSManager.getInstance().addRCUResponseHandler(mPairingHandler);
                // 페어링 목록 요청
                TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_GET_PAIRING_LIST);
            }
        }

        bindEvaluationContainer(true);
        // With auto-play on, the countdown waits until requestNextPlay runs out of items; without
        // it, a stop-ending starts counting at once.
        if (mEndingSynopsisCallOption == 4) {
            if (!mPlayAvailable) {
                showAutoHideCount();
            }
        }
        mCommentButton.setSelected(mPostedComment);
    }

    /**
     * isFirst is true only when called from bindView; it decides whether an unrated title focuses
     * like or leaves focus where it is.
     */
    private void bindEvaluationContainer(boolean isFirst) {
        LogUtil.info(TAG, "bindEvaluationContainer isFirst : " + isFirst);

        // Skips only when the fragment is cancelled and also not added; a cancelled fragment that
        // is still added is still bound.
        if (isCancel() && !isAdded()) {
            LogUtil.info(TAG, "bindEvaluationContainer isCancel() && !isAdded()");
            return;
        }

        bindRatingInformation();
        bindRatingStatus(isFirst);
    }

    /**
     * Builds the guidance line for the current rating and colors the profile name plus a second
     * run. The second span starts at a fixed offset after the name, so the string resources must
     * keep that layout. For NONE with a 4-character name, the title span starts at 4 + 9 = 13. For
     * LIKE and DISLIKE, 3 or 4 characters are colored starting at name length + 5.
     */
    private void bindRatingInformation() {
        LogUtil.info(TAG, "bindRatingInformation init");

        if (isCancel() && !isAdded()) {
            LogUtil.info(TAG, "bindRatingInformation isCancel() && !isAdded()");
            return;
        }

        // An unknown profile yields an empty name, so the first span is empty and the offsets
        // count from 0.
        String profileName = "";
        String profileId = SynopsisManager.getProfileId();
        ResponsePROF_002.profileItem profileItem = ProfileManager.Instance.getProfileItem(profileId);
        if (profileItem != null) {
            profileName = profileItem.profile_name;
        }

        if (mRatingStatus == RatingStatus.NONE) {
            // With an empty title the text is left as it was.
            if (!TextUtils.isEmpty(mSynopsisInfo.title)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(getString(R.string.rating_information_suggest), profileName, mSynopsisInfo.title));
                spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF94A8FF), 0, profileName.length(), 0);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF94A8FF), profileName.length() + 9, profileName.length() + 9 + mSynopsisInfo.title.length(), 0);
                mRatingInformation.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            }
        } else if (mRatingStatus == RatingStatus.LIKE) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(getString(R.string.rating_information_select_like), profileName));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF94A8FF), 0, profileName.length(), 0);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF94A8FF), profileName.length() + 5, profileName.length() + 5 + 3, 0);
            mRatingInformation.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        } else if (mRatingStatus == RatingStatus.DISLIKE) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(getString(R.string.rating_information_select_dislike), profileName));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF94A8FF), 0, profileName.length(), 0);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF94A8FF), profileName.length() + 5, profileName.length() + 5 + 4, 0);
            mRatingInformation.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * After a rating change (isFirst false), focus moves to exit only if a comment is already
     * posted; otherwise it stays on the pressed button.
     */
    private void bindRatingStatus(boolean isFirst) {
        LogUtil.info(TAG, "bindRatingStatus init");

        if (isCancel()) {
            LogUtil.info(TAG, "bindRatingStatus isCancel()");
            return;
        }

        bindRatingIcon();

        if (mRatingStatus == RatingStatus.NONE) {
            mLikeButton.setVisibility(View.VISIBLE);
            mDislikeButton.setVisibility(View.VISIBLE);
            if (isFirst) {
                mLikeButton.requestFocus();
            } else {
                if (mPostedComment) {
                    mExit.requestFocus();
                }
            }
        } else if (mRatingStatus == RatingStatus.LIKE || mRatingStatus == RatingStatus.DISLIKE) {
            if (mPostedComment) {
                mExit.requestFocus();
            }
        }
    }

    /**
     * Mirrors mRatingStatus into the selected state of both buttons; any other value leaves them
     * as they are.
     */
    private void bindRatingIcon() {
        if (mRatingStatus == RatingStatus.NONE) {
            mLikeButton.setSelected(false);
            mDislikeButton.setSelected(false);

        } else if (mRatingStatus == RatingStatus.LIKE) {
            mLikeButton.setSelected(true);
            mDislikeButton.setSelected(false);
        } else if (mRatingStatus == RatingStatus.DISLIKE) {
            mLikeButton.setSelected(false);
            mDislikeButton.setSelected(true);
        }
    }

    /**
     * Called from the pairing callback. For the default profile with a nonzero count, the connect
     * button shows and the mobile image sits at a 283.5dp top margin; otherwise the button is gone
     * and the image moves down to 323.5dp. Either way the image is made visible.
     */
    private void bindAvailablePairingView() {
        LogUtil.info(TAG, "bindAvailablePairingView mPairingCount : " + mPairingCount);
        Res.setBackground(mMobileTv, Res.drawable.img_banner_vod_mobilebtv);

        String currentProfileId = SynopsisManager.getProfileId();
        String defaultProfileId = ProfileManager.Instance.getDefaultProfileId(ProfileManager.LoadOption.BOTH);
        LogUtil.info(TAG, "bindAvailablePairingView CurrentProfileId : " + currentProfileId + " DefaultProfileId : " + defaultProfileId);

        if (defaultProfileId.equals(currentProfileId) && mPairingCount != 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mMobileTv.getLayoutParams();
            marginLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(283.5f);
            mMobileTv.setLayoutParams(marginLayoutParams);

            mConnectMobile.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mMobileTv.getLayoutParams();
            marginLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(323.5f);
            mMobileTv.setLayoutParams(marginLayoutParams);

            mConnectMobile.setVisibility(View.GONE);
        }

        mMobileTv.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a state list keyed on enabled plus selected. The comment icon uses the same drawable
     * in both states, so selection does not change it, and any other category yields an empty
     * state list.
     */
    private StateListDrawable getRatingDrawable(int category) {
        StateListDrawable bg = new StateListDrawable();
        if (category == RatingStatus.LIKE) {
            bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, Res.getDrawable(getActivity(), Res.drawable.ic_synop_good_pri));
            bg.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected}, Res.getDrawable(getActivity(), Res.drawable.ic_synop_good));
        } else if (category == RatingStatus.DISLIKE) {
            bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, Res.getDrawable(getActivity(), Res.drawable.ic_synop_bad_pri));
            bg.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected}, Res.getDrawable(getActivity(), Res.drawable.ic_synop_bad));
        } else if (category == RatingStatus.COMMENT) {
            bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, Res.getDrawable(getActivity(), Res.drawable.ic_synop_review));
            bg.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected}, Res.getDrawable(getActivity(), Res.drawable.ic_synop_review));
        }
        return bg;
    }

    /**
     * Finishes the overlay without stopping playback; setting mIsPrevStopVod tells onDestroy not
     * to stop it either.
     */
    private void destroy() {
        LogUtil.info(TAG, "destroy");
        mIsPrevStopVod = true;
        onFinish();
    }

    /**
     * Detaches the player listener before finishing, so later player events no longer chain into
     * requestNextPlay, then stops the VOD directly.
     */
    private void destroyAndStopVod() {
        LogUtil.info(TAG, "destroyAndStopVod");
        PlayerManager playerManager = PlayerManager.getInstance((MainActivity) getActivity());
        playerManager.setEndingSynopsisPlayerListener(null);
        destroy();
        stopVod();
    }

    /**
     * Stops playback through the activity's bundle path with the post-roll flag set. Nothing is
     * sent while the pause screen is visible or when there is no main activity.
     */
    private void stopVod() {
        MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
        boolean isPauseScreenVisible = VodPlayerPauseScreenManager.getInstance().isVisibleVodPauseScreen();

        LogUtil.info(TAG, "stopVod() isPauseScreenVisible : " + isPauseScreenVisible);

        if (!isPauseScreenVisible && mainActivity != null) {
            PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);
            playBundle.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", true);
            mainActivity.processBundle(playBundle);
        }
    }

    /**
     * true expands the rating area and pushes the list down to a 460dp top margin; false collapses
     * it, shows the guide and raises the list to 220dp. It returns early when the margin already
     * matches, so repeated calls do not touch visibility again.
     */
    private void setVisibilityEvaluationContainer(boolean visibility) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
        int topMargin = AndroidUtil.changeDP2Pixel(visibility ? 460 : 220);
        if (params.topMargin == topMargin) {
            return;
        }
        params.topMargin = topMargin;

        final String currentProfileId = SynopsisManager.getProfileId();
        final String defaultProfileId = ProfileManager.Instance.getDefaultProfileId(ProfileManager.LoadOption.BOTH);

        mEvaluationGuideContainer.setVisibility(visibility ? View.GONE : View.VISIBLE);
        mRatingInformation.setVisibility(visibility ? View.VISIBLE : View.GONE);

        // Shopping views follow the expand state only when shopping is enabled; otherwise they
        // stay gone.
        if (!AndroidUtil.isListEmpty(mAiShippingList) && mAiShippingList.get(0) != null && "Y".equals(mIsShowAiShopping)) {
            mqrContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
            mShowProduct.setVisibility(visibility ? View.VISIBLE : View.GONE);
        } else {
            mqrContainer.setVisibility(View.GONE);
            mShowProduct.setVisibility(View.GONE);
        }

        mCommentButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mDislikeButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mLikeButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mExit.setVisibility(visibility ? View.VISIBLE : View.GONE);

        // The connect button is touched only when it qualified in bindAvailablePairingView, so
        // expanding never reveals a button that was hidden there.
        if (mSynopsisInfo.nScreen) {
            if (defaultProfileId.equals(currentProfileId) && mPairingCount != 0) {
                mConnectMobile.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
            mMobileTv.setVisibility(!visibility ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Displays the current count, decrements it, and schedules the next tick one second later.
     * Nothing happens once the fragment is cancelled or hideAutoHideCount has set the sentinel.
     * Example: count 10 shows "10", stores 9, and the span colors the first count.length() + 1 = 3
     * characters.
     */
    private void showAutoHideCount() {
        LogUtil.debug(TAG, "showAutoHideCount");
        if (isCancel()) {
            return;
        }

        if (mAutoHideCount == DISABLE_AUTO_HIDE_COUNT) {
            return;
        }
        if (isCancel()) {
            return;
        }

        if (mNotifyAutoHide != null && mNotifyAutoHideContainer != null) {
            String count = String.valueOf(mAutoHideCount--);
            LogUtil.debug(TAG, "showAutoHideCount count : " + count);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.ending_synopsis_auto_hide_few_second, count));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f16f32")), 0, count.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mNotifyAutoHide.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

            // 최초에만 visible 처리
            if (!isVisibleAutoHideCount()) {
                mNotifyAutoHideContainer.setVisibility(View.VISIBLE);
            }
        }
        mAutoHideHandler.sendEmptyMessageDelayed(HANDLE_MESSAGE_AUTO_HIDE, 1000);
    }

    /**
     * Called on user input. It stops chained auto-play, disables the countdown for good, and drops
     * any pending focus move and tick. mPlayAvailable stays set, so focused items can still
     * request previews.
     */
    private void hideAutoHideCount() {
        mPlayAuto = false;
        mAutoHideCount = DISABLE_AUTO_HIDE_COUNT;

        mHandler.removeMessages(HANDLE_MESSAGE_REQUEST_NEXT_FOCUS);
        mAutoHideHandler.removeMessages(HANDLE_MESSAGE_AUTO_HIDE);
        if (mNotifyAutoHideContainer.getVisibility() == View.VISIBLE) {
            mNotifyAutoHideContainer.setVisibility(View.GONE);
        }
    }

    private boolean isVisibleAutoHideCount() {
        return mNotifyAutoHideContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Lets the owner mark the VOD as finished after creation, which makes close keys also stop
     * playback and lets onDestroy stop it.
     */
    public void onCompletion() {
        LogUtil.info(TAG, "onCompletion");
        mOnCompletion = true;
    }

    /**
     * Advances chained auto-play. The index grows by one on each call and the block item at that
     * index is previewed; when none is found, auto-play ends and the countdown starts. Called at
     * creation, on preview completion or error, and when PlayManager reports result type 2.
     */
    private void requestNextPlay() {
        LogUtil.debug(TAG, "requestNextPlay mAutoPlayMode : " + mPlayAuto);
        if (!mPlayAuto) {
            return;
        }
        // An empty list ends auto-play without starting the countdown.
        if (mRelationContentsList == null || mRelationContentsList.size() == 0) {
            mPlayAuto = false;
            return;
        }

        mPlayAutoPosition++;

        LogUtil.debug(TAG, "requestNextPlay mPlayAutoPosition : " + mPlayAutoPosition + ", mRelationContentsList : " + mRelationContentsList.size());

        ResponseEUXP_012.BlockItem blockItem = SynopsisUtil.findBlockItem(mRelationContentsList, mPlayAutoPosition);
        if (blockItem == null) {
            LogUtil.debug(TAG, "requestNextPlay last content");
            mPlayAuto = false;
            showAutoHideCount();
        } else {
            requestSynopsis(blockItem.sris_id, blockItem.epsd_id);
        }
    }

    /**
     * Fetches detail data for one episode and hands it to processSynopsis; on failure it passes
     * null, which plays nothing.
     */
    private void requestSynopsis(String seriesId, final String episodeId) {
        LogUtil.debug(TAG, "requestSynopsis seriesId: " + seriesId + ", episodeId: " + episodeId);

        ServerResponse l = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto base) {
                LogUtil.debug(TAG, "requestSynopsis onResponse");
                if (base instanceof ResponseEUXP_010) {
                    ResponseEUXP_010 synopsis = (ResponseEUXP_010) base;
                    processSynopsis(synopsis, episodeId);
                }
            }

            @Override
            public void onFailure(BaseResponseDto base, boolean isOffLine, boolean isCancelled, Throwable exception) {
                LogUtil.debug(TAG, "requestSynopsis onFailure");
                processSynopsis(null, episodeId);
            }
        };

        RequestEUXP_010 param = new RequestEUXP_010();
        param.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        param.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode();
        param.search_type.mValue = "1";
        param.sris_id.mValue = seriesId;
        param.epsd_id.mValue = episodeId;
        param.yn_recent.mValue = "N";
        param.scrbr_typ_cd.mValue = STBAPIManager.getInstance().getIPTVType();

        ServerRequest.INSTANCE.request(param, l);
    }

    /**
     * Drops the reply when the fragment is gone or hidden. Otherwise it starts a promotion play in
     * ending-synopsis mode, the mode onDestroy checks before deciding to stop playback.
     */
    private void processSynopsis(ResponseEUXP_010 synopsis, final String episodeId) {
        if (!isAdded() || isDetached() || isRemoving() || isHide) {
            LogUtil.info(TAG, "processSynopsis isAdd : " + isAdded() + ", detached : " + isDetached() + ", isRemoving : " + isRemoving());
            return;
        }

        if (synopsis != null && episodeId != null) {
            PlayObject playInfo = new PlayObject();
            playInfo.setPlayType(PlayType.PROMOTION);
            playInfo.setPlayOption(PlayOption.DEFAULT);
            playInfo.setPlayMode(PlayMode.ENDING_SYNOPSIS);
            playInfo.setSynopsis(synopsis);
            playInfo.setEpisodeId(episodeId);

            // A result type of 2 moves auto-play to the next item; with auto-play off,
            // requestNextPlay returns at once.
            PlayManager playManager = new PlayManager(playInfo, (resultType, message, playManager1, playObject) -> {
                if (resultType == 2) {
                    requestNextPlay();
                }
            });
            playManager.play();
        }
    }

    /**
     * Receives events from the player it is registered on in onActivityCreated; onDestroy and
     * destroyAndStopVod clear the registration.
     */
    private final BtvMediaPlayer.PlayerCallback mPlayerCallback = new BtvMediaPlayer.PlayerCallback() {
        // During auto-play this moves focus to the previewing item: after ten seconds on the first
        // start, then immediately on each later start.
        @Override
        public void onStart() {
            LogUtil.info(TAG, "PlayerCallback onStart");
            mIsPlaying = true;
            if (mPlayAuto) {
                LogUtil.info(TAG, "PlayerCallback onStart mAutoPlayPosition : " + mPlayAutoPosition);
                if (mPlayFirstFocus) {
                    mPlayFirstFocus = false;
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLE_MESSAGE_REQUEST_NEXT_FOCUS, mPlayAutoPosition), 10000);
                } else {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLE_MESSAGE_REQUEST_NEXT_FOCUS, mPlayAutoPosition), 0);
                }
            }
        }

        @Override
        public void onStop() {
            LogUtil.info(TAG, "PlayerCallback onStop");
            mIsPlaying = false;
        }

        @Override
        public void onInfo(int what, int extra) {
            LogUtil.info(TAG, "PlayerCallback onInfo");
        }

        // Clears the playing state and the compared episode id, and in auto-play skips to the next
        // item, so one broken preview does not end the chain.
        @Override
        public void onError(final int error, final int errorExtra) {
            LogUtil.info(TAG, "PlayerCallback onError");
            mIsPlaying = false;
            mPlayEpisodeId = null;

            if (mPlayAuto) {
                requestNextPlay();
            }
        }

        // A finished preview chains to the next one only while auto-play is on.
        @Override
        public void onCompletion() {
            LogUtil.info(TAG, "PlayerCallback onCompletion mPlayAutoPosition : " + mPlayAutoPosition);
            mIsPlaying = false;

            if (mPlayAuto) {
                requestNextPlay();
            }
        }

        @Override
        public void onPlayerTimeInfo(int currentPosition, int duration) {
        }

        @Override
        public void onSeekComplete() {
            LogUtil.info(TAG, "PlayerCallback onStart");
        }
    };

    /**
     * Targets the first row only. Because fromBlock is false, the move is ignored while another
     * move holds mBlockKey.
     */
    private void requestFocusByPosition(final int position) {
        LogUtil.info(TAG, "requestFocusByPosition position : " + position);
        BlockHolder blockHolder = (BlockHolder) mRecyclerView.findViewHolderForAdapterPosition(0);
        scrollHorizontally(blockHolder, position, KeyEvent.KEYCODE_DPAD_RIGHT, false);
    }

    /**
     * Moves focus one row up or down while keeping the on-screen slot. Callers pass the focused
     * row first and the destination row second. Example: focused column 5 with the source row's
     * first fully visible item at 3 gives slot 2, and the destination then targets its own first
     * fully visible item plus 2. Keys arriving during an active scroll or move are dropped.
     */
    private void onBlockFocusManager(View currentFocusView, int keyCode, int requestRowPosition, int currentRowPosition) {
        LogUtil.info(TAG, "onBlockFocusManager keyCode : " + keyCode + ", rowPosition : " + requestRowPosition + ", requestPosition : " + currentRowPosition);
        if (mScrolling || mBlockKey) {
            LogUtil.info(TAG, "onBlockFocusManager() isScrolling : " + mScrolling + ", mRunScrolling : " + mBlockKey);
            return;
        }

        mScrolling = true;
        mBlockKey = true;

        BlockHolder currentBlockHolder = (BlockHolder) mRecyclerView.findViewHolderForAdapterPosition(requestRowPosition);
        BlockHolder requestBlockHolder = (BlockHolder) mRecyclerView.findViewHolderForAdapterPosition(currentRowPosition);
        int viewId = currentFocusView.getId();
        int columnPosition = (viewId - DEFAULT_ITEM_VIEW_ID) % DEFAULT_ITEM_ROW_VIEW_ID;
        int targetPosition;
        // Column 0 or an unbound source row maps to slot 0. A negative slot, when the focused item
        // lies left of the first fully visible one, is clamped to 0.
        if (currentBlockHolder == null || columnPosition == 0) {
            targetPosition = 0;
        } else {
            targetPosition = columnPosition - currentBlockHolder.mLayoutManager.findFirstCompletelyVisibleItemPosition();
        }
        if (targetPosition < 0) {
            targetPosition = 0;
        }

        LogUtil.info(TAG, "onBlockFocusManager viewId : " + viewId + ", columnPosition :" + columnPosition + ", targetColumnPosition : " + targetPosition);

        // If the destination row is bound, focus moves now; otherwise scrollVertically retries
        // after the list has scrolled.
        if (requestBlockHolder != null) {
            scrollHorizontally(requestBlockHolder, targetPosition, keyCode, true);
        }
        scrollVertically(requestRowPosition, currentRowPosition, targetPosition, keyCode, requestBlockHolder == null);
    }

    /**
     * Scrolls the outer list by one block height, upward when the source row is below the target.
     * Example: offset 600 going up gives a target of 600 - BLOCK_HEIGHT, so scrollY is
     * -BLOCK_HEIGHT. With isRunnable it waits 200 ms for the target row to bind and then focuses
     * its column; mBlockKey ends true only while that delayed task is pending.
     */
    private void scrollVertically(int sourceRowPosition, int targetRowPosition, int targetColumnPosition, int keyCode, boolean isRunnable) {
        mRecyclerView.stopScroll();

        int sourcePosition = mRecyclerView.computeVerticalScrollOffset();
        int targetPosition = sourceRowPosition > targetRowPosition ? sourcePosition - Constant.BLOCK_HEIGHT : sourcePosition + Constant.BLOCK_HEIGHT;
        int scrollY = targetPosition - sourcePosition;
        int computeVerticalScrollOffset = mRecyclerView.computeVerticalScrollOffset();

        LogUtil.info(TAG, "scrollVertically sourceRow : " + sourceRowPosition + ", targetRow : " + targetRowPosition + ", sourcePosition : " + sourcePosition + ", targetPosition : " + targetPosition + ", scrollY : " + scrollY + ", isRunnable : " + isRunnable);
        LogUtil.info(TAG, "scrollVertically computeVerticalScrollOffset : " + computeVerticalScrollOffset);

        // No scroll event arrives when the list cannot move in this direction.
        if (!mRecyclerView.canScrollVertically(scrollY)) {
            mScrolling = false;
        }
        mRecyclerView.smoothScrollBy(0, scrollY);

        // The delayed task reads the target holder again; if it is still unbound, the key lock is
        // released and nothing is focused.
        if (isRunnable) {
            mRecyclerView.postDelayed(() -> {
                BlockHolder targetBlockHolder = (BlockHolder) mRecyclerView.findViewHolderForAdapterPosition(targetRowPosition);
                if (targetBlockHolder == null) {
                    LogUtil.info(TAG, "scrollVertically targetBlockHolder is empty");
                    mBlockKey = false;
                    return;
                }

                if (isCancel()) {
                    LogUtil.info(TAG, "scrollVertically fragment is destroy");
                    return;
                }

                mRecyclerView.scrollToPosition(mRecyclerView.getChildAdapterPosition(targetBlockHolder.itemView));
                // Restores descendant focus on the outer list before focus moves into the row.
                mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                scrollHorizontally(targetBlockHolder, targetColumnPosition, keyCode, true);
            }, 200);
        }
        mBlockKey = isRunnable;
    }

    /**
     * Focuses a column inside one row, scrolling the row first when the target is not fully shown.
     * With fromBlock, the position is a slot relative to the first fully visible item; it is
     * clamped to the last index and then made absolute. Without it, the position is already an
     * absolute column. Example: slot 2, 10 items, first fully visible 4 gives column 6.
     */
    private void scrollHorizontally(final BlockHolder targetBlockHolder, int targetPosition, int keyCode, boolean fromBlock) {
        LogUtil.info(TAG, "scrollHorizontally position : " + targetPosition + ", keyCode : " + keyCode);

        // Key-driven moves are dropped while a move is in flight; moves that come from row changes
        // pass through.
        if (!fromBlock && mBlockKey) {
            LogUtil.info(TAG, "fromBlock : true mBlockKey : true");
            return;
        }
        mBlockKey = true;

        if (targetBlockHolder == null) {
            LogUtil.info(TAG, "scrollHorizontally targetBlockHolder is null");
            mBlockKey = false;
            return;
        }

        final RecyclerView recyclerView = targetBlockHolder.mBlockRecyclerView;
        if (recyclerView == null) {
            LogUtil.info(TAG, "scrollHorizontally targetBlockHolder recyclerView or adapter is empty");
            mBlockKey = false;
            return;
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) targetBlockHolder.mBlockRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            LogUtil.info(TAG, "scrollHorizontally targetBlockHolder layoutManager is empty");
            mBlockKey = false;
            return;
        }

        int findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int getItemCount = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        if (fromBlock && targetPosition > getItemCount - 1) {
            targetPosition = getItemCount - 1;
        }
        if (fromBlock) {
            targetPosition += findFirstCompletelyVisibleItemPosition;
        }

        LogUtil.info(TAG, "scrollHorizontally requestPosition : " + targetPosition);

        int scrollPosition = -1;
        // LEFT: a target below 0 is the start, so nothing moves. Only a target equal to the first
        // fully visible item leads to a scroll; scrollPosition is never used as an index, only
        // compared with -1.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (targetPosition < 0) {
                LogUtil.info(TAG, "scrollHorizontally already first position");
                mBlockKey = false;
                return;
            } else if (findFirstCompletelyVisibleItemPosition == 0 && targetPosition == 0) {
                scrollPosition = -1;
            } else if (findFirstCompletelyVisibleItemPosition == targetPosition) {
                scrollPosition = targetPosition - 1;
            } else {
                scrollPosition = -1;
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

            // RIGHT: one past the last index is the end. A target beyond the last fully visible
            // item needs a scroll; for example, last fully visible 5 and target 6 sets
            // scrollPosition 7, which only signals that scrolling is needed.
            if (targetPosition == getItemCount) {
                LogUtil.info(TAG, "scrollHorizontally already last position");
                mBlockKey = false;
                return;
            }

            if (findLastCompletelyVisibleItemPosition < targetPosition) {
                scrollPosition = targetPosition + 1;
            } else {
                scrollPosition = -1;
            }
        }
        // A bound item that needs no scroll is focused directly and the lock is released. An
        // unbound item, or one that needs a scroll, is scrolled to, and focus waits for the next
        // layout.
        ItemHolder targetItemHolder = (ItemHolder) recyclerView.findViewHolderForAdapterPosition(targetPosition);
        if (targetItemHolder == null) {
            layoutManager.scrollToPosition(targetPosition);
        } else {
            LogUtil.info(TAG, "scrollHorizontally scrollPosition : " + scrollPosition);
            if (scrollPosition == -1) {
                targetItemHolder.mItemContainer.requestFocus();
                this.setLastFocusView(targetItemHolder.mItemContainer);
                mBlockKey = false;
                return;
            } else {
                layoutManager.scrollToPosition(targetPosition);
            }
        }

        final int finalRequestPosition = targetPosition;
        final ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
        // One-shot layout listener. On the first layout it removes itself, focuses the item now
        // laid out at the target position and releases the lock. It returns early if the observer
        // is no longer alive or the fragment is cancelled.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                } else {
                    return;
                }

                if (isCancel()) {
                    LogUtil.info(TAG, "scrollHorizontally fragment is destroy");
                    return;
                }

                recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                View view = layoutManager.findViewByPosition(finalRequestPosition);
                if (view != null) {
                    view.requestFocus();
                }
                mBlockKey = false;
            }
        });
    }

    /**
     * True once onDestroy has started or the fragment is detached or being removed; delayed
     * callbacks check it before they touch views.
     */
    private boolean isCancel() {
        return mDestroy || isDetached() || isRemoving();
    }


    /**
     * Like and dislike toggle: pressing the active one sends NONE. The rating on screen changes
     * only when the server replies, in processRegisterContentsRating. Exit logs and closes with a
     * stop. Connect-mobile and comment open popups that onDestroy clears. The product button opens
     * the shopping web menu for the current episode.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLikeButton) {
                if (mRatingStatus == RatingStatus.LIKE) {
                    requestRegisterContentsRating(RatingStatus.NONE);
                } else {
                    requestRegisterContentsRating(RatingStatus.LIKE);
                }
            } else if (v == mDislikeButton) {
                if (mRatingStatus == RatingStatus.DISLIKE) {
                    requestRegisterContentsRating(RatingStatus.NONE);
                } else {
                    requestRegisterContentsRating(RatingStatus.DISLIKE);
                }
            } else if (v == mExit) {
                sendMenuNavigation(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_VOD_PLAY_LIKE, "exit");
                destroyAndStopVod();
            } else if (v == mConnectMobile) {
                NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
                builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_ENDING_SYNOPSIS).setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_ENDING_CONNECT_MBTV).setContentsBody(getContentsBodyItem()).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_ENDING_SYNOPSIS);
                NewMenuNaviSendManager.getInstance().processEvent(builder);

                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CONNECT_MOBILE);
                transitionBundle.putString("BTV_CONNECT_JOIN", "tv-esynop");
                transitionBundle.putObject("BUNDLE_VOD_INFORMATION", mVodContentInfo);
                sendBundle(transitionBundle);

            } else if (v == mCommentButton) {
                sendMenuNavigation(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_VOD_PLAY_LIKE, "review");

                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SYNOPSIS_COMMENT);
                transitionBundle.putObject("BUNDLE_VOD_INFORMATION", mVodContentInfo);
                transitionBundle.putBoolean("BUNDLE_POSTED_COMMENT", mPostedComment);
                sendBundle(transitionBundle);

            } else if (v == mShowProduct) {
                NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
                NewMenuNaviContentsBodyItem contentsBody = new NewMenuNaviContentsBodyItem();
                contentsBody.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.VOD.getId());
                if (mVodContentInfo != null && mVodContentInfo.synopsis != null) {
                    contentsBody.setTitle(TextUtils.isEmpty(mVodContentInfo.synopsis.title) ? mVodContentInfo.contentTitle : mVodContentInfo.synopsis.title);
                    if (mVodContentInfo.synopsis.episodeID != null) {
                        contentsBody.setEpisode_id(mVodContentInfo.synopsis.episodeID);
                    }
                    if (mVodContentInfo.synopsis.seriesID != null) {
                        contentsBody.setSeriesId(mVodContentInfo.synopsis.seriesID);
                    }
                }
                builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_ENDING_SYNOPSIS).setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_ENDING_AI_SHOPPING_BUTTON).setContentsBody(contentsBody).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_ENDING_SYNOPSIS);
                NewMenuNaviSendManager.getInstance().processEvent(builder);

                final SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                sendIfNext301.setSearch_type(SEARCH_TYPE.SRIS_EPSD.getValue());
                sendIfNext301.setEpsd_id(mVodContentInfo.synopsis.episodeID);
                sendIfNext301.setOption("shoppingWingUi");
                sendIfNext301.setTseq_orgnz_yn("Y");
                SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);
            }
        }
    };

    /**
     * Clicking a related item cancels a pending preview and logs the click with its decoded row
     * and column. It then opens that title's synopsis web menu, searching by resolution id when
     * one is present, and pauses the VOD behind it.
     */
    private final View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object object = v.getTag();
            if (object instanceof ResponseEUXP_012.BlockItem) {
                mHandler.removeMessages(HANDLE_MESSAGE_REQUEST_PLAY);
                final ResponseEUXP_012.BlockItem blockItem = (ResponseEUXP_012.BlockItem) object;

                sendRelatedContentMenuNavigation(blockItem, v.getId());

                final SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                sendIfNext301.setSearch_type((TextUtils.isEmpty(blockItem.epsd_rslu_id) ? SEARCH_TYPE.SRIS_EPSD : SEARCH_TYPE.EPSD_RSLU).getValue());
                sendIfNext301.setSris_id(blockItem.sris_id);
                sendIfNext301.setEpsd_id(blockItem.epsd_id);
                sendIfNext301.setEpsd_rslu_id(blockItem.epsd_rslu_id);
                sendIfNext301.setFromMenu(SendIfNext301.FromMenu.endingSynopsis);
                SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);

                PlayerManager playerManager = PlayerManager.getInstance((MainActivity) getActivity());
                playerManager.vodPauseForEndingSynopsis();
            }
        }
    };

    /**
     * Focusing exit while a preview plays cancels the debounced request for another one, so
     * leaving the list does not switch previews.
     */
    private final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == mExit && hasFocus && mIsPlaying) {
                mHandler.removeMessages(HANDLE_MESSAGE_REQUEST_PLAY);
            }
        }
    };

    /**
     * Handles D-pad moves among the buttons. Any non-battery key on the rating or exit buttons
     * cancels a running countdown. Left and right from the outer buttons jump to the product or
     * connect button when shown, and otherwise hold focus. Down from exit, connect or product
     * collapses the rating area if the list has items, and is always consumed.
     */
    private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (v == mLikeButton || v == mDislikeButton || v == mCommentButton || v == mExit) {
                // mAutoHideCount is 0 or more only while the countdown can still run.
                if (mAutoHideCount >= 0 && isKeyEvent(event)) {
                    hideAutoHideCount();
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (v == mCommentButton) {
                            if (mConnectMobile != null && mConnectMobile.getVisibility() == View.VISIBLE) {
                                mConnectMobile.requestFocus();
                            } else {
                                mCommentButton.requestFocus();
                            }
                            return true;
                        } else if (v == mExit) {
                            if (mConnectMobile.getVisibility() == View.VISIBLE) {
                                mConnectMobile.requestFocus();
                            } else {
                                return true;
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (v == mLikeButton) {

                            if (mShowProduct != null && mShowProduct.getVisibility() == View.VISIBLE) {
                                mShowProduct.requestFocus();
                            } else {
                                mLikeButton.requestFocus();
                            }
                            return true;
                        } else if (v == mExit) {
                            if (mShowProduct.getVisibility() == View.VISIBLE) {
                                mShowProduct.requestFocus();
                            } else {
                                return true;
                            }
                        }
                    }
                }
            }

            if (v == mExit || v == mConnectMobile || v == mShowProduct) {
                LogUtil.info(TAG, "OnKeyListener container");
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mRecyclerView.getVisibility() == View.VISIBLE && mLinearLayoutManager != null && mLinearLayoutManager.getItemCount() > 0) {
                            setVisibilityEvaluationContainer(false);
                        }

                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (mExit.isFocused()) {
                            if (mConnectMobile == null || mConnectMobile.getVisibility() != View.VISIBLE) {
                                return true;
                            } else {
                                mConnectMobile.requestFocus();
                            }
                        }
                    }

                }
            }

            return false;
        }
    };

    /**
     * Every key on a list item, press or release, cancels the countdown and auto-play. The item's
     * id gives its row and column. Up from row 0 expands the rating area and focuses exit; down on
     * the last row is consumed without a move; left and right move one column within the row.
     * Other keys fall through to default handling.
     */
    private final View.OnKeyListener mOnItemKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            hideAutoHideCount();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int viewId = v.getId();
                int rowPosition = (viewId - DEFAULT_ITEM_VIEW_ID) / DEFAULT_ITEM_ROW_VIEW_ID;
                int columnPosition = (viewId - DEFAULT_ITEM_VIEW_ID) % DEFAULT_ITEM_ROW_VIEW_ID;

                LogUtil.info(TAG, "OnKeyListener viewId : " + viewId + ", row : " + rowPosition);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (rowPosition == 0) {
                            setVisibilityEvaluationContainer(true);
                            mExit.requestFocus();
                        } else {
                            LogUtil.info(TAG, "OnKeyListener KEYCODE_DPAD_UP");
                            onBlockFocusManager(v, keyCode, rowPosition, rowPosition - 1);
                        }
                        return true;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (rowPosition == mBlockAdapter.getItemCount() - 1) {
                            LogUtil.info(TAG, "OnKeyListener view is last block");
                        } else {
                            LogUtil.info(TAG, "OnKeyListener KEYCODE_DPAD_DOWN");
                            onBlockFocusManager(v, keyCode, rowPosition, rowPosition + 1);
                        }
                        return true;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:

                        BlockHolder blockHolder = (BlockHolder) mRecyclerView.findViewHolderForAdapterPosition(rowPosition);
                        scrollHorizontally(blockHolder, keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? columnPosition - 1 : columnPosition + 1, keyCode, false);
                        return true;
                }
            }
            return false;
        }
    };

    /**
     * Focus requests a preview only after auto-play has been cancelled (mPlayAvailable set,
     * mPlayAuto off). The request is debounced by one second and carries the item's tag.
     */
    private final BlockHolder.OnItemFocusListener mOnItemFocusListener = new BlockHolder.OnItemFocusListener() {
        @Override
        public void onFocused(View view, int rowPostion, int columnPostion) {
            LogUtil.info(TAG, "OnItemFocusListener viewId: " + view.getId() + ", row: " + rowPostion + ", column: " + columnPostion);
            if (mPlayAvailable && !mPlayAuto) {
                mHandler.removeMessages(HANDLE_MESSAGE_REQUEST_PLAY);

                Message message = mHandler.obtainMessage(HANDLE_MESSAGE_REQUEST_PLAY, view.getTag());
                mHandler.sendMessageDelayed(message, 1000);
                return;
            }
            LogUtil.info(TAG, "OnItemFocusListener not");
        }
    };

    /**
     * Clears mScrolling when the list comes to rest after actually moving; a change to idle with
     * no onScrolled in between leaves it set.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private boolean mScrollStarted;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mScrollStarted) {
                    mScrollStarted = false;
                    mScrolling = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mScrollStarted = true;
        }
    };

    /*####### 스마트 추천 및 인터페이스 관련부분 시작 #######*/

    // 1. 스마트 추천 요청
    private void requestRegisterContentsRating(final int action) {
        // Sends the new rating; like_action is "0" for NONE, "1" for LIKE and "2" otherwise.
        // Clearing a rating is not logged to navigation. A failure is only logged, so the rating
        // on screen stays as it was.
        if (action == RatingStatus.LIKE || action == RatingStatus.DISLIKE) {
            sendMenuNavigation(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_VOD_PLAY_LIKE, action == RatingStatus.LIKE ? "like" : "unlike");
        }

        ServerResponse l = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto base) {
                LogUtil.debug(TAG, "requestGetCommentYn onResponse");
                if (base instanceof ResponseME_311) {
                    ResponseME_311 datas = (ResponseME_311) base;
                    processRegisterContentsRating(datas);
                }
            }

            @Override
            public void onFailure(BaseResponseDto base, boolean isOffLine, boolean isCancelled, Throwable exception) {
                LogUtil.debug(TAG, "requestGetCommentYn onFailure");
            }
        };

        RequestME_311 request = new RequestME_311();
        request.m.mValue = "registerLikeHate";
        request.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        request.version_sw.mValue = STBAPIManager.getInstance().getFullFirmwareVersion();
        request.mac_address.mValue = STBGlobal.getInstance().getStbMacAddressInMemory();
        request.series_id.mValue = mSynopsisInfo.seriesID;
        request.like_action.mValue = action == RatingStatus.NONE ? "0" : 1 == action ? "1" : "2";
        request.title.mValue = TextUtils.isEmpty(mVodContentInfo.synopsis.title) ? mVodContentInfo.contentTitle : mVodContentInfo.synopsis.title;
        request.profile_id.mValue = SynopsisManager.getProfileId();
        request.profile_type_cd.mValue = "01";
        // 추가적인 로그 데이터
        request.uxReference.mValue = mVodContentInfo.uxReference;
        request.trackId.mValue = mVodContentInfo.trackId;
        request.sessionId.mValue = mVodContentInfo.sessionId;
        request.con_id.mValue = mVodContentInfo.synopsis.episodeResolutionId;
        ServerRequest.INSTANCE.request(request, l);

        LogUtil.debug(TAG, "requestRegisterContentsRating uxReference : " + mVodContentInfo.uxReference);
        LogUtil.debug(TAG, "requestRegisterContentsRating trackId : " + mVodContentInfo.trackId);
        LogUtil.debug(TAG, "requestRegisterContentsRating sessionId : " + mVodContentInfo.sessionId);
        LogUtil.debug(TAG, "requestRegisterContentsRating con_id : " + mVodContentInfo.synopsis.episodeResolutionId);
    }

    // 1-1. 스마트 추천 등록 및 해지 콜백
    private void processRegisterContentsRating(final ResponseME_311 datas) {

        // Applies the rating echoed by the server, not the one requested. An unknown value keeps
        // the old state, but the rating area is still rebound.
        if ("0".equals(datas.like_action)) {
            mRatingStatus = RatingStatus.NONE;
        } else if ("1".equals(datas.like_action)) {
            mRatingStatus = RatingStatus.LIKE;
        } else if ("2".equals(datas.like_action)) {
            mRatingStatus = RatingStatus.DISLIKE;
        }
        bindEvaluationContainer(false);
    }

    /**
     * Battery-status key types and keys with no mapped type do not count as user input, so they
     * leave the countdown running.
     */
    private boolean isKeyEvent(KeyEvent keyEvent) {
        if (keyEvent == null) {
            return false;
        }

        final KeyEventBundle.eKeyEventType keyEventType = KeyEventBundle.getMode2KeyEventType(keyEvent.getKeyCode());
        if (keyEventType == null) {
            return false;
        }

        return keyEventType != KeyEventBundle.eKeyEventType.NORMAL_BATTERY && keyEventType != KeyEventBundle.eKeyEventType.LOW_BATTERY && keyEventType != KeyEventBundle.eKeyEventType.EMPTY_BATTERY;
    }

    /**
     * Logs a page action with the given category; it is skipped when there is no synopsis to
     * describe.
     */
    private void sendMenuNavigation(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID actionId, String category) {
        if (mVodContentInfo == null || mVodContentInfo.synopsis == null) {
            return;
        }

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_ENDING_SYNOPSIS).setActionId(actionId).setContentsBody(getContentsBodyItem()).setActionBody(getActionBodyItem(category)).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_ENDING_SYNOPSIS);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    /**
     * Position strings are 1-based with a total: column 2 in an 8-item block gives "3@8", and row
     * 0 of 3 rows gives "1@3". A row index outside related_info drops the event.
     */
    private void sendRelatedContentMenuNavigation(final ResponseEUXP_012.BlockItem blockItem, int viewId) {
        if (mVodContentInfo == null || mVodContentInfo.synopsis == null) {
            return;
        }

        if (blockItem == null) {
            return;
        }

        int rowPosition = (viewId - DEFAULT_ITEM_VIEW_ID) / DEFAULT_ITEM_ROW_VIEW_ID;
        int columnPosition = (viewId - DEFAULT_ITEM_VIEW_ID) % DEFAULT_ITEM_ROW_VIEW_ID;

        if (mRelationContentsInfo == null || mRelationContentsInfo.related_info == null || mRelationContentsInfo.related_info.size() <= rowPosition) {
            return;
        }

        final ResponseEUXP_012.relatedItem item = mRelationContentsInfo.related_info.get(rowPosition);

        final NewMenuNaviActionBody action_body = new NewMenuNaviActionBody();
        if (mVodContentInfo.logData != null && mVodContentInfo.logData.menuId != null) {
            action_body.setMenuId(mVodContentInfo.logData.menuId);
        }
        if (item.sub_title != null) {
            action_body.setMenuName(item.sub_title);
        }
        if (blockItem.epsd_id != null) {
            action_body.setTarget(blockItem.epsd_id);
        }
        if (blockItem.title != null) {
            action_body.setResult(blockItem.title);
        }
        if (item.block != null) {
            action_body.setPosition((columnPosition + 1) + "@" + item.block.size());
        }

        final NewMenuNaviRace new_menu_navi_race = new NewMenuNaviRace();
        // logData may be null here, as in the check above.
        new_menu_navi_race.block_id = mVodContentInfo.logData != null ? mVodContentInfo.logData.menuId : null;
        new_menu_navi_race.block_title = item.sub_title;
        new_menu_navi_race.call_id = item.cw_call_id;
        new_menu_navi_race.poster_url = blockItem.poster_filename_v;
        new_menu_navi_race.sequence = (rowPosition + 1) + "@" + mRelationContentsInfo.related_info.size();
        new_menu_navi_race.session_id = item.session_id;
        new_menu_navi_race.track_id = blockItem.track_id;

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_ENDING_SYNOPSIS).setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_VOD_PLAY_RELATED_CONTENTS).setContentsBody(getContentsBodyItem()).setActionBody(action_body).setRace(new_menu_navi_race).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_ENDING_SYNOPSIS);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    private NewMenuNaviActionBody getActionBodyItem(String category) {
        final NewMenuNaviActionBody action_body = new NewMenuNaviActionBody();
        action_body.setCategory(category);
        return action_body;
    }

    /**
     * The title falls back to contentTitle when the synopsis title is empty. Genre, product and
     * purchase fields are filled only when logData is present.
     */
    private NewMenuNaviContentsBodyItem getContentsBodyItem() {
        final NewMenuNaviContentsBodyItem contents_body = new NewMenuNaviContentsBodyItem();

        contents_body.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.VOD.getId());
        contents_body.setTitle(TextUtils.isEmpty(mVodContentInfo.synopsis.title) ? mVodContentInfo.contentTitle : mVodContentInfo.synopsis.title);

        if (mVodContentInfo.logData != null) {
            contents_body.setGenre_text(mVodContentInfo.logData.genre_text);
            contents_body.setGenre_code(mVodContentInfo.logData.genre_code);
            contents_body.setProduct_id(mVodContentInfo.logData.product_id);
            contents_body.setPurchase(VodPlayerUtils.getInstance().getValueBoolean(mVodContentInfo.logData.purchase));
        }

        contents_body.setEpisode_id(mVodContentInfo.synopsis.episodeID);
        contents_body.setEpisode_resolution_id(mVodContentInfo.synopsis.episodeResolutionId);
        contents_body.setPurchase_type(MenuNavigationData.getInstance().convertNewMenuNaviPurchaseType(mVodContentInfo.paymentInfo.productType));
        contents_body.setSeriesId(mVodContentInfo.synopsis.seriesID);

        return contents_body;
    }
    /*################## 스마트 추천 및 인터페이스 관련부분 끝 ##################*/
}
