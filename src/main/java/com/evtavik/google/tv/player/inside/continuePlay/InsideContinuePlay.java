/*
 * Runs continuous play over a list of inside scenes and draws its info bar, with the thumbnail,
 * title, position counter and left/right key hints. A constructor picks the scene list and the
 * selected item, and showContinuePlay must be called next because it binds the views, picks the
 * continue type, creates the key delay, installs the key listener and draws the bar. Left/right
 * keys go through scenesPlay, and requestPlayContinue plays a given scene directly. Both ask
 * InsideUiManager to play a scene, redraw through setAlarmUI, send a menu-navigation event and set
 * a key delay that makes the listener swallow further left/right presses for a while. The current
 * index is held by InsideUiManager, not here, and is reread on every redraw.
 */
package com.evtavik.google.tv.player.inside.continuePlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.cardview.RoundedImgView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.KeyDelayUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.inside.InsideData;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.player.inside.InsideDataManager;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.inside.scenes.InsideScenesUtil;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

public class InsideContinuePlay {

    private static final String LOGD = "InsideContinuePlay";
    private Context mContext;
    private KeyDelayUtil mKeyDelayUtil;

    /**
     * Copied from the list size in init and not updated if the list changes later.
     */
    private int mItemCount;                                                 // 연속 재생 아이템 개수
    /**
     * Equals mItemCount - 1, so it is -1 for an empty list.
     */
    private int mLastIndex;                                                 // 연속 재생 마지막 인덱스
    private ConstraintLayout mRootLayout;                                   // Layout

    private InsideUiManager mInsideUiManager;                               // InsideUiManager
    private ArrayList<InsideDataItem.InsideSceneItem> mScenesList;          // 연속 재생 씬 리스트
    /**
     * Its runtime class decides mContinueType in init.
     */
    private Object mSelectItem;                                             // 리스트 출력에 사용할 데이터 아이템

    /**
     * Holds one of the CONTINUE_TYPE strings; while it is NONE, setAlarmUI draws nothing.
     */
    private String mContinueType = CONTINUE_TYPE.NONE;

    private RoundedImgView mThumbnailRoot;
    private ImageView mThumbnail;                                           // 썸네일
    private TextView mName;                                                 // 이름
    private TextView mNumber;                                               // Current Index/Size
    private TextView mKeyInfoLeft;                                          // Left Text
    private TextView mKeyInfoRight;                                         // Right Text
    private ImageView mKeyInfoPrvIcon;                                      // Left img
    private ImageView mKeyInfoNextIcon;                                     // Right Img


    /**
     * Returning true consumes the key; false passes it on to the views below.
     */
    private View.OnKeyListener mCustomKeyListener = (view, keyCode, event) -> {
        boolean consume = true;
        try {
            /* 0. Key delay 에 의한 busy check */
            if (mKeyDelayUtil.isBusy()) {
                if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode || KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                    LogUtil.debug(LOGD, "InsideContinuePlay, isBusy.");
                    return true;
                }
            }

            // Navigation is handled only on key down; on key up only the jump trick check below
            // applies.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    // Inside 연속 재생 중지
                    case KeyEvent.KEYCODE_BACK:
                    // 10385 is handled the same as BACK: clears the history-back flag, drops the
                    // pending hide message, shows the stop toast and clears the continue play info
                    // with index -1.
                    case 10385: {

                        mInsideUiManager.setHistoryBack(false);
                        mInsideUiManager.insideRemoveSendHandler(InsideData.InsideUiMessage.MSG_HIDE_INSIDE_UI, false, 0);
                        AndroidUtil.showToast(mContext, R.string.vod_inside_continue_stop);
                        mInsideUiManager.setIsContinuePlayInfo(false, null, null, -1);

                        break;
                    }

                    // An out-of-range move is ignored by scenesPlay, but the key is still
                    // consumed.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // left key
                        scenesPlay(-1);
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // right key
                        scenesPlay(1);
                        break;

                    // Keys marked as no-use pass through untouched, 10393 stays consumed with no
                    // action, and any other key passes down, hiding the inside UI unless it is a
                    // jump trick key.
                    default:
                        if (InsideScenesUtil.isNoUseKey(keyCode)) {
                            consume = false;
                        } else if (keyCode != 10393) {
                            // 10393 키는 그대로 소비, 나머지 키는 하위로 전달
                            if(!InsideScenesUtil.isJumpTrickKey(keyCode)) {
                                mInsideUiManager.onHideInside(false,false);
                            }
                            consume = false;
                        }
                        break;
                }
            }
            else if(event.getAction() == KeyEvent.ACTION_UP) {
                // Only jump trick key ups pass on; every other key up stays consumed because
                // consume starts as true.
                if(InsideScenesUtil.isJumpTrickKey(keyCode)) {
                    consume = false;
                }
            }
        } catch (Exception e) {
            // After an exception the listener returns whatever consume held at that point, which
            // is true unless a branch had already cleared it.
            LogUtil.debug(LOGD, "mCustomOnKeyListener Exception!");
            e.printStackTrace();
        }

        LogUtil.debug(LOGD, "mCustomOnKeyListener | " + consume);
        return consume;
    };

    public InsideContinuePlay(ConstraintLayout rootView, InsideDataItem.InsideSceneItem item) {
        // With home continue tab 4 the event scenes from InsideUiManager are used; any other tab
        // uses the AI highlight list from InsideDataManager.
        this(rootView, item, InsideData.getInstance().getInsideHomeContinueTab() == 4 ?
                InsideUiManager.getInstance().getEventScenes() : InsideDataManager.getInstance().getAiHighlightList());
        LogUtil.debug(LOGD, "InsideScenes() Event Scene call");
    }

    public InsideContinuePlay(ConstraintLayout rootView, InsideDataItem.MusicItem item) {
        // The scene list comes from InsideUiManager, not from the music item itself.
        this(rootView, item, InsideUiManager.getInstance().getMusicSceneList());
        LogUtil.debug(LOGD, "InsideScenes() Music call");
    }

    public InsideContinuePlay(ConstraintLayout rootView, InsideDataItem.PeopleScenesItem item) {
        // A person plays through that person's own scene list.
        this(rootView, item, item.person_scenes);
        LogUtil.debug(LOGD, "InsideContinuePlay() Person call");
    }

    /**
     * Only stores its arguments; no view, listener or type work happens until showContinuePlay.
     */
    public InsideContinuePlay(ConstraintLayout rootView, Object o, ArrayList<InsideDataItem.InsideSceneItem> list) {
        LogUtil.debug(LOGD, "InsideContinuePlay() call");
        mRootLayout = rootView;
        mSelectItem = o;
        mScenesList = list;
    }

    public void showContinuePlay() {
        LogUtil.debug(LOGD, "showContinuePlay() call.");
        // The global STBGlobal instance serves as the context, which is used here for the stop
        // toast.
        this.mContext = STBGlobal.getInstance();

        mKeyDelayUtil = new KeyDelayUtil(LOGD);

        // This order is needed because setAlarmUI reads the views bound by initLayout and the type
        // and counts set by init.
        initLayout();
        init();
        setAlarmUI(true);
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() call.");

        mThumbnailRoot = mRootLayout.findViewById(R.id.v_vod_inside_continue_thumbnail);
        // Makes the thumbnail's stroke visible.
        mThumbnailRoot.getMStroke().setVisibility(View.VISIBLE);
        mThumbnail = mThumbnailRoot.getMImage(); // 썸네일

        mName = mRootLayout.findViewById(R.id.v_vod_inside_continue_name); // 이름

        mNumber = mRootLayout.findViewById(R.id.v_vod_inside_continue_number); // 개수

        mKeyInfoLeft = mRootLayout.findViewById(R.id.v_vod_inside_continue_key_info_left); // Left Text
        mKeyInfoRight = mRootLayout.findViewById(R.id.v_vod_inside_continue_key_info_right); // Right Text
        mKeyInfoPrvIcon = mRootLayout.findViewById(R.id.v_vod_inside_continue_key_info_left_view); // Left img
        mKeyInfoNextIcon = mRootLayout.findViewById(R.id.v_vod_inside_continue_key_info_right_view); // Right Img


        AndroidUtil.setScrimVodTop(mRootLayout.findViewById(R.id.v_inside_continue_top_bg));
        AndroidUtil.setScrimVodBottom(mRootLayout.findViewById(R.id.v_inside_continue_bottom_bg));
    }

    private void init() {
        // Sets the continue type and the counts that setAlarmUI and the key handling rely on.
        LogUtil.debug(LOGD, "initLayout() call.");

        if(mSelectItem instanceof InsideDataItem.PeopleScenesItem) {
            mContinueType = CONTINUE_TYPE.PERSON;
        }
        else if(mSelectItem instanceof InsideDataItem.MusicItem) {
            mContinueType = CONTINUE_TYPE.MUSIC;
        }
        else if(mSelectItem instanceof InsideDataItem.InsideSceneItem) {
            /// INSIDE SCENE ITEM -> 이벤트, highlight 두개 tab에서 넘어 온 경우
            int insideTabType = InsideData.getInstance().getInsideHomeContinueTab();
            // A scene item maps to EVENT for tab 4 and HIGHLIGHT for tab 5; any other tab gives
            // NONE, which disables the info bar.
            if(insideTabType == 4 || insideTabType == 5) {
                mContinueType = (insideTabType == 4) ? CONTINUE_TYPE.EVENT : CONTINUE_TYPE.HIGHLIGHT;
            } else {
                mContinueType = CONTINUE_TYPE.NONE;
            }
        }
        else {
            /// 연속 재생 어떤 재생할 지.. type이 없는 경우
            mContinueType = CONTINUE_TYPE.NONE;
        }

        mInsideUiManager = InsideUiManager.getInstance();
        mRootLayout.setOnKeyListener(mCustomKeyListener);
        // For example, 6 scenes give mItemCount 6 and mLastIndex 5.
        mItemCount = mScenesList.size();
        mLastIndex = mItemCount - 1;
    }

    /**
     * Redraws the bar for the index held by InsideUiManager; isFirst also sets the default
     * thumbnail before loading the image.
     */
    private void setAlarmUI(boolean isFirst) {
        if(CONTINUE_TYPE.NONE.equalsIgnoreCase(mContinueType)) {
            LogUtil.debug(LOGD, "setAlarmUI(), continue type is none");
            return;
        }

        try {
            LogUtil.debug(LOGD, "setAlarmUI() call. | " + isFirst);

            int currentIndex = mInsideUiManager.getCurrentContinueItemIdx();
            // Only the upper end is clamped: with 6 scenes an index of 7 becomes 5 and is shown as
            // 6/6.
            int currentNum = currentIndex >= mLastIndex ? mLastIndex : currentIndex; // 마지막 인덱스를 넘지 않도록 보정
            int displayCurNum = currentNum + 1;

            LogUtil.debug(LOGD, "setAlarmUI() current position. | " + currentIndex);

            Res.Image imgDef = Res.drawable.img_vod_inside_person;
            String title="";
            String imgPath="";
            // The thumbnail stays hidden unless a case below shows it, so EVENT and HIGHLIGHT show
            // no thumbnail.
            int visibility = View.GONE;

            switch (mContinueType) {
                case CONTINUE_TYPE.EVENT:
                    title = mScenesList.get(currentNum).upperTitle;
                    break;

                case CONTINUE_TYPE.HIGHLIGHT:
                    // HIGHLIGHT uses a fixed title instead of scene data.
                    title = "하이라이트";
                    break;

                case CONTINUE_TYPE.MUSIC:
                    title = mScenesList.get(currentNum).upperTitle;
                    // The image path joins upperFilePath and upperFileName with "/".
                    imgPath = mScenesList.get(currentNum).upperFilePath + "/" + mScenesList.get(currentNum).upperFileName;
                    imgDef = Res.drawable.img_vod_inside_music;
                    visibility = View.VISIBLE;
                    break;

                case CONTINUE_TYPE.PERSON:
                    // For PERSON the title and image come from the selected person, so they are
                    // the same for every scene.
                    title = ((InsideDataItem.PeopleScenesItem)mSelectItem).prs_nm;
                    imgPath = ((InsideDataItem.PeopleScenesItem)mSelectItem).img_path;
                    visibility = View.VISIBLE;
                    break;

                default:
                    visibility = View.VISIBLE;
                    break;
            }

            /// 제목
            mName.setText(title);

            if(visibility == View.VISIBLE) {
                // The default image is set only on the first draw, so later loads start from the
                // previous thumbnail, and the default is used only as the error fallback.
                if(isFirst) {Res.setImageDrawable(mThumbnail, imgDef);}

                /// 이미지 로드
                ImageLoader.loadImage(new ImageRequest.Builder(mThumbnail, imgPath)
                        .setSize("80_80")
                        .setErrorDrawable(imgDef)
                        .build());
            }

            /// 썸네일 visible
            mThumbnailRoot.setVisibility(visibility);

            /// 1. 총 연속재생 개수가 한개 일때  2. 현재 위치가 첫번째 일때
            boolean isHideKeyLeft = mItemCount == 1 || currentNum == 0;

            /// 1. 총 연속재생 개수가 한개 일때  2. 현재 위치가 마지막 일때
            boolean isHideKeyRight = mItemCount == 1 || currentNum == mLastIndex;

            // Each flag is true at an edge: with 6 scenes, index 0 sets only the left flag, index
            // 5 only the right one, and a single scene sets both.
            mKeyInfoLeft.setEnabled(isHideKeyLeft);
            mKeyInfoRight.setEnabled(isHideKeyRight);

            // An edge hint uses the same colour with alpha 0x80, drawn about half transparent.
            mKeyInfoLeft.setTextColor(Color.parseColor(isHideKeyLeft ? "#80F5F5FF" : "#F5F5FF"));
            mKeyInfoRight.setTextColor(Color.parseColor(isHideKeyRight ? "#80F5F5FF" : "#F5F5FF"));

            mKeyInfoPrvIcon.setColorFilter(Color.parseColor(isHideKeyLeft ? "#80F5F5FF" : "#F5F5FF"), PorterDuff.Mode.SRC_IN);
            mKeyInfoNextIcon.setColorFilter(Color.parseColor(isHideKeyRight ? "#80F5F5FF" : "#F5F5FF"), PorterDuff.Mode.SRC_IN);

            // These are the same views as mKeyInfoPrvIcon and mKeyInfoNextIcon, looked up again on
            // every draw.
            Res.setImageDrawable((ImageView) mRootLayout.findViewById(R.id.v_vod_inside_continue_key_info_left_view), Res.drawable.img_key_prev);
            Res.setImageDrawable((ImageView) mRootLayout.findViewById(R.id.v_vod_inside_continue_key_info_right_view), Res.drawable.img_key_next);

            // The counter is 1-based: index 2 of 6 shows "3/6".
            String numString = displayCurNum + "/" + mItemCount;
            mNumber.setText(numString);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(LOGD, "setAlarmUI() Exception | " + e.toString());
        }
    }

    /**
     * offset is -1 or +1 from the listener. A target outside 0 to size-1 returns before playing,
     * logging or setting the key delay, so index 5 of 6 with +1 does nothing.
     */
    public void scenesPlay(int offset) {
        int currIndex = mInsideUiManager.getCurrentContinueItemIdx();

        if (currIndex + offset >= mScenesList.size() || currIndex + offset < 0) {
            LogUtil.debug(LOGD, "scenesPlay() is null");
            return;
        }

        InsideDataItem.InsideSceneItem item = mScenesList.get(currIndex + offset);
        // A null entry in the list is skipped without any other effect.
        if (item == null) {
            return;
        }

        /// context data
        String menuId = "";
        // The menu id falls back to an empty string when there is no episode id.
        if(mInsideUiManager.getContentsEpisodeId() != null) {
            menuId = mInsideUiManager.getContentsEpisodeId();
        }

        // The scene is played first so that setAlarmUI, which rereads the current index from
        // InsideUiManager, can draw the new position.
        mInsideUiManager.scenesPlay(item, currIndex + offset, true);
        setAlarmUI(false);

        LogUtil.debug(LOGD, "scenesPlay() next play | " + (currIndex + offset));

        /// INSIDE 연속 시청 추가.
        NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        body.setMenuId(menuId);

        String titleName = "";
        SynopsisInfo synopsisInfo = STBGlobal.getInstance().getCurrentSynopsisInfo();
        if (synopsisInfo != null) {
            titleName = synopsisInfo.title;
        }

        body.setMenuName(titleName);
        // A positive offset is logged as next and anything else as previous.
        body.setResult( (offset > 0) ? NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_RESULT.INSIDE_CONTINUOUS_NEXT :
                NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_RESULT.INSIDE_CONTINUOUS_PREVIOUS);
        // The position is 1-based, as target@size: index 2 of 6 gives "3@6".
        body.setPosition( (currIndex+offset+1)+"@"+mScenesList.size() );
        // getCategory reads the title text, so it has to run after setAlarmUI has set it.
        body.setCategory(getCategory());

        newMenuNaviBuilder
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_INSIDE)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TOP_MENU_CONTINUOUS_PLAY)
                .setContentsBody(PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).getCurrentVodContentsBody())
                .setActionBody(body)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_INSIDE);

        // Hands the built event to the shared send manager.
        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);

        /// key delay
        if(!TextUtils.isEmpty("InsideScenesMove")) {
            // Starts the delay that the listener checks through isBusy before handling left/right.
            mKeyDelayUtil.setKeyDelay("InsideScenesMove", 200);
        }
    }

    /**
     * Unlike scenesPlay, there is no range check here; a null item is only logged and is still
     * passed to InsideUiManager.
     */
    public void requestPlayContinue(InsideDataItem.InsideSceneItem item, boolean isNext, int position) {
        if(item == null) LogUtil.info(LOGD, "requestPlayContinue(), item is null");

        LogUtil.info(LOGD, "requestPlayContinue() called.");

        /// context data
        String menuId = "";
        if(mInsideUiManager.getContentsEpisodeId() != null) {
            menuId = mInsideUiManager.getContentsEpisodeId();
        }

        mInsideUiManager.scenesPlay(item, position, true);
        setAlarmUI(false);

        /// INSIDE 연속 시청 추가.
        NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        body.setMenuId(menuId);

        String titleName = "";
        SynopsisInfo synopsisInfo = STBGlobal.getInstance().getCurrentSynopsisInfo();
        if (synopsisInfo != null) {
            titleName = synopsisInfo.title;
        }

        body.setMenuName(titleName);
        body.setResult( isNext ? NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_RESULT.INSIDE_CONTINUOUS_NEXT :
                NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_RESULT.INSIDE_CONTINUOUS_PREVIOUS);
        // The position is 1-based: position 0 of 4 gives "1@4".
        body.setPosition( (position+1)+"@"+mScenesList.size() );
        body.setCategory(getCategory());

        newMenuNaviBuilder
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_INSIDE)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TOP_MENU_CONTINUOUS_PLAY)
                .setContentsBody(PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).getCurrentVodContentsBody())
                .setActionBody(body)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_INSIDE);

        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);

        /// key delay
        if(!TextUtils.isEmpty("InsideScenesMove")) {
            mKeyDelayUtil.setKeyDelay("InsideScenesMove", 200);
        }
    }

    /**
     * Builds the log category from the continue type; EVENT and PERSON append the title shown in
     * mName, and any other type uses that title alone.
     */
    private String getCategory() {
        /// 음원, 하이라이트, 인물, 이벤트
        String category = "";
        switch (mContinueType) {
            case CONTINUE_TYPE.MUSIC:
                category = "음원";
                break;
            case CONTINUE_TYPE.HIGHLIGHT:
                category = "하이라이트";
                break;
            case CONTINUE_TYPE.EVENT:
                category = "이벤트_" + mName.getText().toString();
                break;
            case CONTINUE_TYPE.PERSON:
                category = "인물_" + mName.getText().toString();
                break;

            default:
                category = mName.getText().toString();
                break;
        }

        return category;
    }

    public ArrayList<InsideDataItem.InsideSceneItem> getContinueList() {
        // Returns the list held by this object, not a copy made here.
        return mScenesList;
    }

    /**
     * Only clears the key delay; the views and the key listener stay as they are, and nothing
     * happens if showContinuePlay never ran.
     */
    public void resetContinuePlay() {
        LogUtil.debug(LOGD, "resetContinuePlay() call.");
        if (mKeyDelayUtil != null) {mKeyDelayUtil.clear();}
    }

    /**
     * Serves only as a holder for the type strings, which are compared in switch statements and
     * with equalsIgnoreCase.
     */
    public @interface CONTINUE_TYPE {
        String PERSON = "PERSON";
        String MUSIC = "MUSIC";
        String EVENT = "EVENT";
        String HIGHLIGHT = "HIGHLIGHT";
        String NONE = "NONE";
    }
}
