/*
 * Shows the live audio channel screen: a five-slot carousel of audio genres from the transition
 * bundle, the current track of the chosen genre with a progress bar, and an animated screen saver
 * after three idle minutes. onActivityCreated wires the views, registers AudioListener with
 * TVSManager and calls processAudioChannel, which draws the carousel and loads the genre's program
 * list. The center key sends a LIVE_AUDIO play bundle for the carousel's center genre. While
 * started, a one-second Timer drives setMusicTime on the UI thread. Shared state is
 * mAudioChannelPosition (carousel center), mAudioChannelSelectedPosition and mPlayPID (chosen
 * genre), and mIsListError, which blocks updates and the screen saver.
 */
package com.evtavik.google.tv.playerFragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.MusicDvbService;
import com.evtavik.btv.framework.navigator.program.MusicProgram;
import com.evtavik.btv.framework.navigator.program.MusicProgramList;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PlayerFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TextUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.res.Res;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LiveAudioChannelFragment extends PlayerFragment implements UIControlManager.UIChangeListener {
    private static final String LOGD = "LiveAudioChannelFragment";

    /**
     * Application context, set in init. Several callbacks treat a null value as "not initialised
     * or detached" and return early.
     */
    public Context mContext;
    /**
     * Index in mList of the genre drawn in the center slot. Left/right keys move it one step, so
     * it can briefly be -1 or mList.size(); setDataAudioChannel wraps it back into range when it
     * paints slot 2.
     */
    public int mAudioChannelPosition = 0;
    /**
     * Index of the genre last chosen for playback. It only catches up with mAudioChannelPosition
     * in settingPlayingListFirstItem and resetFromWeb, so browsing the carousel leaves it
     * unchanged.
     */
    public int mAudioChannelSelectedPosition = 0;

    /**
     * Apid of the genre that is playing, or 0 when none was passed in. setDataAudioChannel
     * compares it with each slot's apid to place the play icon.
     */
    int mPlayPID = 0;
    /**
     * When true, track timing, program list updates and the screen saver timer are all suppressed.
     */
    public boolean mIsListError = false;
    /**
     * Program list of the genre in mAudioVirtualChInfo. audioChannelGenreListUpdate replaces it
     * from TVSManager, and the first entry is treated as the track now playing.
     */
    public MusicProgramList mMusicinfos = new MusicProgramList();

    public ArrayList<MusicDvbService> mList;
    /**
     * Genre whose program list is shown at the bottom. audioChannelGenreListUpdate only reloads
     * when asked for this genre's apid.
     */
    public MusicDvbService mAudioVirtualChInfo;
    /**
     * The five carousel slots from left to right. Index 2 is the center slot, and
     * setDataAudioChannel relies on exactly five entries.
     */
    public ArrayList<View> mAudioChannelAlbumViewList;

    public ConstraintLayout mAudioCHannelMainRootLayout;
    public ConstraintLayout mAudioChannelMainLayout;
    public ConstraintLayout mNomalBottomnLayout;
    public ConstraintLayout mAudioChannelRelativeLayoutAlbums;

    public ConstraintLayout mAudioChannelRelativeLayoutAlbum1;
    public ConstraintLayout mAudioChannelRelativeLayoutAlbum2;
    public ConstraintLayout mAudioChannelRelativeLayoutAlbum3;
    public ConstraintLayout mAudioChannelRelativeLayoutAlbum4;
    public ConstraintLayout mAudioChannelRelativeLayoutAlbum5;

    public Handler mFirstAudioTooltipHandler = new Handler();
    public View mAudioChannelScreenSaveModeLayout;
    public TextView mAudioChannelTextViewScreenProtectMode;

    public Group mNormalKeyGuide;
    public Group mScreenSaverKeyGuide;
    public SeekBar mNormalSeekbar;
    public TextView mNormalMusicCurrentTime, mNormalMusicTotalTime;
    public TextView mNormalPlayingListText;
    public ImageView mNormalCdImageView;
    public TextView mNormalMusicTitle, mNormalMusicSinger;
    private ImageView mNormalBtvLogo;
    public Group mAudioChannelNoMusicListLayout;
    public ImageView mAudioChannelNoMusicListImg;
    public ImageView mCenterLeftArrow, mCenterRightArrow;

    private Timer mSeekbarTimer;
    private TimerTask mSeekbarTimerTask;

    /**
     * Drawables of the center genre, updated when slot 2 is painted. centerMiniD is also copied
     * onto the non-focused center view.
     */
    private Drawable centerMiniD;
    private Drawable mD;

    /**
     * Schedules mAudioChannelScreenSaveModeAction after SCREEN_SAVER_DURATION. Key, focus and
     * lifecycle code cancel and re-post it, so the screen saver starts only after that much time
     * with no input.
     */
    public Handler mAudioChannelScreenSaveModeHandler = new Handler();

    /**
     * Created in initLayout and cleared in onDestroy, so it is null before layout setup and after
     * destruction.
     */
    public Runnable mAudioChannelScreenSaveModeAction = null;
    /**
     * Focusable container of the focused center album; it receives all carousel keys through
     * AudioMainKeyListener.
     */
    public ConstraintLayout mCenterAlbumRootLayout = null;
    /**
     * Separate view drawn in place of slot 2 while the center container does not have focus.
     */
    public View mNonFocusCenterAlbum = null;

    /**
     * User toggle for the screen saver, flipped by the rewind key. It defaults to on and
     * resetAudioChannel turns it on again.
     */
    public boolean mIsScreenSavsModeType = true;
    /**
     * True while the center container lacks focus. setDataAudioChannel uses it to decide whether
     * slot 2 or mNonFocusCenterAlbum is visible.
     */
    public boolean mIsNonFocusCenterAlbum = true;
    /**
     * Set when a new genre is started and read by setMusicTime on its next tick, which then
     * reloads the first track.
     */
    public boolean mIsAudioChannelNewGenre = false;
    /**
     * Set by setMusicTime when the elapsed time reaches the track length; the next tick reloads
     * the first track of the refreshed list.
     */
    public boolean mIsAudioChannelMusicEnd = false;
    /**
     * Start time of the current track in epoch milliseconds. A value of 0 makes setMusicTime call
     * setFirstMusicInfo again.
     */
    public long mAudioChannelFirstMusicPlayingTime = 0;
    public long mAudioChannelCurrentSTBTime = 0;
    /**
     * Elapsed and total time of the current track, both in seconds.
     */
    public int mAudioChannel_music_CurrentTime = 0;
    public int mAudioChannel_music_TotalTime = 0;

    /**
     * True when the screen was opened from the web view. In that case the back key returns to the
     * web view and resetFromWeb runs when the user leaves.
     */
    private boolean mIsFromWeb = false;
    private TextView mFromWebBlockTitle;

    /**
     * 3 * 60 * 1000 = 180,000 ms, which is three minutes of inactivity.
     */
    public static final int SCREEN_SAVER_DURATION = 3 * 60 * 1000;

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_audio_channel;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
        LogUtil.info(LOGD, "onReceiveBundle()");
        if (bundle != null) {
            Integer mMessageID = bundle.getInteger("DATA_INTEGER_CHANNEL_TYPE");

            if (mMessageID != null && mMessageID.equals(LivePlayer.AUDIO_CHANNEL)) {
                Boolean isListError = bundle.getBoolean("DATA_BOOLEAN_AUDIO_ERROR");
                boolean fromMainActivity = bundle.getBoolean("DATA_BOOLEAN_FROM_MAIN_ACTIVITY", false);

                if (isListError != null) {
                    mIsListError = isListError.booleanValue();

                    if (isListError.booleanValue()) errorAudioChannel();
                    else restoreAudioChannel();
                } else if (fromMainActivity && mIsScreenSavsModeType && mAudioChannelScreenSaveModeLayout != null && mAudioChannelScreenSaveModeLayout.getVisibility() == View.VISIBLE) {
                    noScreenSaveModeSetting();
                }
            }
        }
    }

    /**
     * Must run first in onActivityCreated, because setKeyInfoUi and setBlockUi read mContext and
     * mIsFromWeb. mIsFromWeb is true if either web flag is set, and only the keep-history flag
     * also arms PlayerManager's back-key web history.
     */
    private void init() {
        mContext = getActivity().getApplicationContext();
        UIControlManager.getInstance((MainActivity)getActivity()).addUIChangeListener(this);

        final boolean mKeepHistory = getTransitionBundle().getBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", false);
        final boolean mFromWeb = getTransitionBundle().getBoolean("DATA_BOOLEAN_FROM_WEB", false);
        LogUtil.info(LOGD, "init(), keepWebHistory : " + mKeepHistory + ", fromWeb : " + mFromWeb);

        mIsFromWeb = mFromWeb || mKeepHistory;

        if (mKeepHistory) {
            PlayerManager.getInstance((MainActivity)getActivity()).setBackKeyWebHistory();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init comes before initLayout, and initLayout comes before initLayoutResource. The views
        // found and the screen saver action created in initLayout are used when initLayoutResource
        // calls setKeyInfoUi.
        super.onActivityCreated(savedInstanceState);
        LogUtil.info(LOGD, "LiveAudioChannelFragment|onActivityCreated() called.");

        init();
        initLayout();
        initLayoutResource();

        // Registers AudioListener for program list updates; onDestroy unregisters it by passing
        // null.
        TVSManager.getInstance().setAudioChannelProgramChangeInfo(AudioListener);

        mList = (ArrayList)getTransitionBundle().getObject("DATA_OBJECT_AUDIO_CHANNEL_LIST");
        Integer pid = getTransitionBundle().getInteger("DATA_INTEGER_AUDIO_CHANNEL_PID");

        // A missing pid becomes 0, and 0 is not stored, so mPlayPID keeps its default and no slot
        // shows a play icon.
        int playPid = ((pid == null) ? 0 : getTransitionBundle().getInteger("DATA_INTEGER_AUDIO_CHANNEL_PID"));
        if (playPid != 0) setPlayPID(playPid);

        int positon = ((getTransitionBundle().getInteger("DATA_INTEGER_AUDIO_CHANNEL_PLAYING_LIST_POSITION") == null) ? 0 : getTransitionBundle().getInteger("DATA_INTEGER_AUDIO_CHANNEL_PLAYING_LIST_POSITION"));
        mIsListError = STBGlobal.getInstance().getErrorState();
        // Both indices start at the requested position, so the carousel center and the playing
        // genre match at first.
        mAudioChannelSelectedPosition = mAudioChannelPosition = positon;

        // Records the starting genre only when the requested index exists. Otherwise
        // processAudioChannel falls back to index 0.
        if (!AndroidUtil.isListEmpty(mList) && mList.size() > mAudioChannelPosition) {
            STBAPIManager.getInstance().setAudioChannelLastGenre(mList.get(mAudioChannelPosition).getApid());
        }
        processAudioChannel();

        // Sends a page-show navigation event. The body names the current AV channel and the
        // carousel's center genre, as built by getContentsBody.
        NewMenuNaviBuilder NaviBuilder = new NewMenuNaviBuilder();
        NaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MUSIC)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setContentsBody(getContentsBody())
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MUSIC);

        NewMenuNaviSendManager.getInstance().processEvent(NaviBuilder);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.info(LOGD, "LiveAudioChannelFragment|onStart() called.");

        if(!isAdded() || mContext == null || getActivity() == null) {
            LogUtil.error(LOGD, "LiveAudioChannelFragment|mContext is null");
            return;
        }

        final UIControlManager manager = UIControlManager.getInstance(getBaseController());
        final BaseFragment fragment = (manager == null ? null : manager.getCurrentFragment());

        if (fragment == null) {
            LogUtil.error(LOGD, "LiveAudioChannelFragment|fragment is null");
            return;
        }

        TransitionBundle.eFragmentType type = fragment.getFragmentType();
        boolean isCurrentAudio = false;

        boolean isTypeNotNull = (type == null ? false : true);

        if (isTypeNotNull) {
            LogUtil.debug(LOGD, "LiveAudioChannelFragment| eFragmentType not null ");
            isCurrentAudio = (type == TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL);
        }

        if(!AndroidUtil.isListEmpty(mList)) {
            LogUtil.info(LOGD, "LiveAudioChannelFragment|onStart mIsScreenSaveModeType : " + mIsScreenSavsModeType + ", isCurrentAudioChannel : " + isCurrentAudio);

            if (isCurrentAudio && mIsScreenSavsModeType && !mIsListError) {
                mAudioChannelScreenSaveModeHandler.postDelayed(mAudioChannelScreenSaveModeAction, SCREEN_SAVER_DURATION);
            } else {
                mAudioChannelScreenSaveModeHandler.removeCallbacksAndMessages(null);
            }

            // A fresh Timer and task are made on each start because onStop cancels both. The task
            // runs first at once and then every 1000 ms on the timer thread, and moves to the UI
            // thread so that setMusicTime can touch views.
            mSeekbarTimer = new Timer();
            mSeekbarTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> setMusicTime());
                }
            };
            if (mSeekbarTimer != null && mSeekbarTimerTask != null) mSeekbarTimer.schedule(mSeekbarTimerTask, 0, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.info(LOGD, "LiveAudioChannelFragment|onStop() called.");

        if (!AndroidUtil.isListEmpty(mList)) {
            if (mAudioChannelScreenSaveModeHandler != null) mAudioChannelScreenSaveModeHandler.removeCallbacksAndMessages(null);
            if (mSeekbarTimer != null && mSeekbarTimerTask != null) {
                // The fields are cleared after cancel because a cancelled Timer cannot schedule
                // again; onStart creates new ones.
                mSeekbarTimer.purge();
                mSeekbarTimer.cancel();
                mSeekbarTimerTask.cancel();
                mSeekbarTimer = null;
                mSeekbarTimerTask = null;
            }

            if (mIsScreenSavsModeType && mAudioChannelScreenSaveModeLayout != null && mAudioChannelScreenSaveModeLayout.getVisibility() == View.VISIBLE) {
                noScreenSaveModeSetting();
            }

            if (mIsFromWeb) resetFromWeb();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.info(LOGD, "LiveAudioChannelFragment|onDestroy() called.");

        mAudioChannelScreenSaveModeAction = null;
        if (mScreenSaverHandler != null) {
            mScreenSaverHandler.removeCallbacksAndMessages(null);
            mScreenSaverHandler = null;
        }

        TVSManager.getInstance().setAudioChannelProgramChangeInfo(null);
        FileManager.getInstance().deleteImageHashMap();
        UIControlManager.getInstance((MainActivity)getActivity()).removeUIChangeListener(this);
    }

    /**
     * Finds the views and sets up the key handling of the screen saver layout. On key down,
     * channel up and down are consumed while the screen saver stays visible. Any other key closes
     * it, and BACK is also consumed. On key up, the countdown is armed again, and channel up or
     * down then calls resetAudioChannel, which hides the whole root layout.
     */
    public void initLayout() {
        mAudioCHannelMainRootLayout = (ConstraintLayout)findViewById(R.id.audioChannel_rootParent);
        mAudioChannelMainLayout = (ConstraintLayout)findViewById(R.id.audioChannel_main_Layout);
        mNomalBottomnLayout = (ConstraintLayout)findViewById(R.id.audioChannel_normal_bottom_layout);

        mAudioChannelScreenSaveModeLayout = findViewById(R.id.audioChannel_scrennSavaMod_Layout);

        mNormalSeekbar = (SeekBar)findViewById(R.id.audioChannel_normal_progressbar);
        mNormalMusicCurrentTime = (TextView)findViewById(R.id.audioChannel_normal_progressbar_left);
        mNormalMusicTotalTime = (TextView)findViewById(R.id.audioChannel_normal_progressbar_right);
        mNormalMusicTitle = (TextView)findViewById(R.id.audioChannel_normal_playingList_music);
        mNormalMusicSinger = (TextView)findViewById(R.id.audioChannel_normal_playingList_music_singer);

        mAudioChannelTextViewScreenProtectMode = (TextView) findViewById(R.id.tv_screen_saver_mode_txt);
        mNormalKeyGuide = (Group)findViewById(R.id.gr_normal_screen_saver_key_guide);
        mScreenSaverKeyGuide = (Group)findViewById(R.id.gr_screen_saver_key_guide);

        mAudioChannelRelativeLayoutAlbums = (ConstraintLayout)findViewById(R.id.audiochannel_album_list);
        mNormalCdImageView = (ImageView)findViewById(R.id.audioChannel_normal_cd_img);
        mNormalPlayingListText = (TextView)findViewById(R.id.audioChannel_normal_playingList_text);
        mAudioChannelNoMusicListLayout = (Group)findViewById(R.id.gr_no_data);
        mAudioChannelNoMusicListImg = (ImageView)findViewById(R.id.audioChannel_musiclist_isnull_img);

        mCenterLeftArrow = (ImageView)mAudioChannelRelativeLayoutAlbums.findViewById(R.id.v_player_audio_channel_left_arrow);
        mCenterRightArrow = (ImageView)mAudioChannelRelativeLayoutAlbums.findViewById(R.id.v_player_audio_channel_right_arrow);

        mFromWebBlockTitle = (TextView)findViewById(R.id.tv_from_web_block_title);
        mNormalBtvLogo = (ImageView)findViewById(R.id.iv_normal_logo_icon);

        mAudioChannelScreenSaveModeLayout.setOnKeyListener((v, keyCode, event) -> {
            LogUtil.debug(LOGD, "onKey() called(). In Screen Save Mode ");
            KeyEventBundle.eKeyEventType type = KeyEventBundle.getKeyEventType(keyCode);
            // Keys with no regular mapping are looked up again as pad keys.
            if (type == null || type == KeyEventBundle.eKeyEventType.NONE) type = KeyEventBundle.getPadKeyEventType(keyCode);

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (type == KeyEventBundle.eKeyEventType.CHANNEL_DOWN || type == KeyEventBundle.eKeyEventType.CHANNEL_UP) {
                    return true;
                }
                noScreenSaveModeSetting();

                if (type == KeyEventBundle.eKeyEventType.BACK) return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (mIsScreenSavsModeType && !mIsListError) {
                    mAudioChannelScreenSaveModeHandler.postDelayed(mAudioChannelScreenSaveModeAction, SCREEN_SAVER_DURATION);
                } else {
                    mAudioChannelScreenSaveModeHandler.removeCallbacks(mAudioChannelScreenSaveModeAction);
                }

                if (type == KeyEventBundle.eKeyEventType.CHANNEL_DOWN || type == KeyEventBundle.eKeyEventType.CHANNEL_UP) {
                    resetAudioChannel();
                    return true;
                }
            }
            return false;
        });

        // Only the delayed post from mAudioChannelScreenSaveModeHandler runs this; it switches the
        // screen into screen saver mode.
        mAudioChannelScreenSaveModeAction = () -> {
            LogUtil.debug(LOGD, "AudioChannel 2min Handler Called()");
            screenSaveModesetting();
        };
    }

    private boolean isShowingScreenSaver() {
        return mAudioChannelScreenSaveModeLayout != null && mAudioChannelScreenSaveModeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the static images, then starts in normal mode. setKeyInfoUi(true, true, false) shows
     * the normal key guide, shows the "on" state and arms the three-minute countdown unless there
     * is an error. The seek bar gets its normal look and the web block title is applied.
     */
    public void initLayoutResource() {
        Res.setImageDrawable(mNormalCdImageView, Res.drawable.ic_audio_cd);
        Res.setBackground(mNormalBtvLogo, Res.drawable.img_vchannel_logo_music);
        Res.setImageDrawable(mAudioChannelNoMusicListImg, Res.drawable.img_warning);
        Res.setImageDrawable(mCenterLeftArrow, Res.drawable.ic_page_arrow_left);
        Res.setImageDrawable(mCenterRightArrow, Res.drawable.ic_page_arrow_right);

        Res.setImageDrawable((ImageView)findViewById(R.id.iv_normal_screen_saver_red_icon_1), Res.drawable.img_key_prev_red);
        Res.setImageDrawable((ImageView)findViewById(R.id.iv_normal_screen_saver_red_icon_2), Res.drawable.img_key_red);
        Res.setImageDrawable((ImageView)findViewById(R.id.iv_screen_saver_back_icon), Res.drawable.img_key_cancel);

        setKeyInfoUi(true, true, false);
        changeSeekbar(true);

        setBlockUi(mIsFromWeb);
    }

    /**
     * true selects the normal thumb and the non-focused progress drawable, and false selects the
     * focused pair. Does nothing when the fragment has no context.
     */
    private void changeSeekbar(boolean normalMode) {
        final Context c = getContext();
        if (c == null) return;

        mNormalSeekbar.setThumb(c.getDrawable(normalMode ? R.drawable.v_vod_playbar_seek_thumb_normal : R.drawable.thumb_audio_channel_focused));
        mNormalSeekbar.setProgressDrawable(c.getDrawable(normalMode ? R.drawable.vod_playbar_progress_non_focused : R.drawable.vod_playbar_progress_focused));
    }

    /**
     * Draws the carousel and loads the program list for the center genre. When the stored position
     * is out of range, it falls back to genre 0. An empty or null list shows the no-data layout
     * instead.
     */
    public void processAudioChannel() {
        if (!AndroidUtil.isListEmpty(mList)) {
            initAudioChannel();

            if (mList.size() > mAudioChannelPosition) {
                LogUtil.info(LOGD, "mList is not null and mList size is > 0 ");
                setMusicListLayout();
                PlayerManager.getInstance((MainActivity)getActivity()).setStopAudioBundle(false);

                mAudioVirtualChInfo = mList.get(mAudioChannelPosition);
                // settingPlayingListFirstItem returns false only in the error state. In that case
                // audioChannelGenreListUpdate is tried directly for the center genre.
                if (!settingPlayingListFirstItem()) audioChannelGenreListUpdate(mAudioVirtualChInfo);
            } else {
                LogUtil.info(LOGD, "mList is not null but mList Size under positionIndex");
                setMusicListLayout();
                PlayerManager.getInstance((MainActivity)getActivity()).setStopAudioBundle(false);

                mAudioChannelPosition = 0;
                mAudioVirtualChInfo = mList.get(mAudioChannelPosition);
                if (!settingPlayingListFirstItem()) audioChannelGenreListUpdate(mAudioVirtualChInfo);
            }
        } else {
            LogUtil.info(LOGD, "mList is null");
            setNoMusicListLayout();

            // Audio Genre List 못받았을때 sos 전송
            PlayerManager.sendSOSLog("E2005", "Audio channel", "No genre list");
        }
    }

    /**
     * Binds the five slots and the center container. The focus listener swaps the focused and
     * non-focused center views and arrows, and restarts the countdown. The next-focus ids all
     * point back to the container itself, so D-pad keys never move focus away, and left and right
     * are handled only by AudioMainKeyListener.
     */
    private void initAudioChannel() {
        LogUtil.info(LOGD, "initAudioChannel() called.");
        mAudioChannelAlbumViewList = new ArrayList<>();

        mAudioChannelRelativeLayoutAlbum1 = (ConstraintLayout)findViewById(R.id.v_player_audio_channel_album1);
        mAudioChannelRelativeLayoutAlbum2 = (ConstraintLayout)findViewById(R.id.v_player_audio_channel_album2);
        mAudioChannelRelativeLayoutAlbum3 = (ConstraintLayout)findViewById(R.id.v_player_audio_channel_album3);
        mAudioChannelRelativeLayoutAlbum4 = (ConstraintLayout)findViewById(R.id.v_player_audio_channel_album4);
        mAudioChannelRelativeLayoutAlbum5 = (ConstraintLayout)findViewById(R.id.v_player_audio_channel_album5);

        mCenterAlbumRootLayout = (ConstraintLayout)mAudioChannelRelativeLayoutAlbums.findViewById(R.id.v_player_audio_channel_center_album_layout);
        mCenterAlbumRootLayout.setVisibility(View.VISIBLE);
        mNonFocusCenterAlbum = mAudioChannelRelativeLayoutAlbums.findViewById(R.id.v_player_audio_channel_album3_nor);
        mCenterAlbumRootLayout.setOnKeyListener(AudioMainKeyListener);

        // Gaining focus shows slot 2 and both arrows and restarts the countdown. Losing focus
        // shows the plain center view instead. In both cases the seek bar look follows hasFocus.
        mCenterAlbumRootLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mIsNonFocusCenterAlbum = false;
                mAudioChannelRelativeLayoutAlbum3.setVisibility(View.VISIBLE);
                mCenterLeftArrow.setVisibility(View.VISIBLE);
                mCenterRightArrow.setVisibility(View.VISIBLE);

                if (mNonFocusCenterAlbum != null) {
                    mNonFocusCenterAlbum.setVisibility(View.GONE);
                }

                mAudioChannelScreenSaveModeHandler.removeCallbacks(mAudioChannelScreenSaveModeAction);
                if (!mIsListError && mIsScreenSavsModeType) {
                    mAudioChannelScreenSaveModeHandler.postDelayed(mAudioChannelScreenSaveModeAction, SCREEN_SAVER_DURATION);
                } else {
                    mAudioChannelScreenSaveModeHandler.removeCallbacks(mAudioChannelScreenSaveModeAction);
                }
            } else {
                mIsNonFocusCenterAlbum = true;
                mAudioChannelRelativeLayoutAlbum3.setVisibility(View.GONE);
                mCenterLeftArrow.setVisibility(View.GONE);
                mCenterRightArrow.setVisibility(View.GONE);

                if (mNonFocusCenterAlbum != null) {
                    mNonFocusCenterAlbum.setVisibility(View.VISIBLE);
                }
            }

            changeSeekbar(hasFocus);
        });

        // AudioChannel
        mAudioChannelAlbumViewList = new ArrayList<>();
        mAudioChannelAlbumViewList.add(mAudioChannelRelativeLayoutAlbum1);
        mAudioChannelAlbumViewList.add(mAudioChannelRelativeLayoutAlbum2);
        mAudioChannelAlbumViewList.add(mAudioChannelRelativeLayoutAlbum3);
        mAudioChannelAlbumViewList.add(mAudioChannelRelativeLayoutAlbum4);
        mAudioChannelAlbumViewList.add(mAudioChannelRelativeLayoutAlbum5);

        mCenterAlbumRootLayout.setFocusable(true);
        mCenterAlbumRootLayout.setFocusableInTouchMode(true);
        mCenterAlbumRootLayout.setNextFocusDownId(mCenterAlbumRootLayout.getId());
        mCenterAlbumRootLayout.setNextFocusUpId(mCenterAlbumRootLayout.getId());
        mCenterAlbumRootLayout.setNextFocusLeftId(mCenterAlbumRootLayout.getId());
        mCenterAlbumRootLayout.setNextFocusRightId(mCenterAlbumRootLayout.getId());

        // Focus is requested before setDataAudioChannel. If focus is granted, the listener has
        // already set mIsNonFocusCenterAlbum to false, so slot 2 is painted as the focused album.
        mCenterAlbumRootLayout.requestFocus();
        setDataAudioChannel();
        setFirstMusicInfo();
    }

    /**
     * The values 0, 1 and 2 match the cases in setFlagParams: no flag, DJ flag and book flag.
     */
    public @interface AUDIO_CHTYPE {
        int DEFAULT_CHTYPE = 0;
        int DJ_CHTYPE = 1;
        int BOOK_CHTYPE = 2;
    }

    public void setPlayPID(int value) {
        LogUtil.debug(LOGD, "setPlayPID(), pid : [" + value + "]");
        mPlayPID = value;
    }

    public int getPlayPID() {
        return mPlayPID;
    }

    /**
     * mCenterAlbumRootLayout is null-checked because this runs for an empty list, when
     * initAudioChannel has not run.
     */
    public void setNoMusicListLayout() {
        LogUtil.info(LOGD, "setNoMusicListLayout() called.");
        mAudioChannelNoMusicListLayout.setVisibility(View.VISIBLE);

        mAudioChannelRelativeLayoutAlbums.setVisibility(View.GONE);

        if(mCenterAlbumRootLayout != null) mCenterAlbumRootLayout.setVisibility(View.GONE);

        mAudioChannelScreenSaveModeLayout.setVisibility(View.GONE);
        mNomalBottomnLayout.setVisibility(View.GONE);
    }

    public void setMusicListLayout() {
        LogUtil.info(LOGD, "setMusicListLayout() called.");
        mAudioChannelRelativeLayoutAlbums.setVisibility(View.VISIBLE);
        mNomalBottomnLayout.setVisibility(View.VISIBLE);

        mAudioChannelNoMusicListLayout.setVisibility(View.GONE);
        mAudioChannelScreenSaveModeLayout.setVisibility(View.GONE);
    }

    /**
     * Plays the carousel's center genre, not mAudioChannelSelectedPosition. The caller must make
     * sure mList has an entry at mAudioChannelPosition.
     */
    public void startAudioChannel() {
        LogUtil.info(LOGD, "startAudioChannel() called.");
        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE_AUDIO);
        playBundle.putString("DATA_STRING_AUDIO_GENRE_URI", mList.get(mAudioChannelPosition).getChannelUri());
        sendBundle(playBundle);
        STBAPIManager.getInstance().setAudioChannelLastGenre(mList.get(mAudioChannelPosition).getApid());
    }

    /**
     * Takes the first program as the current track and derives its progress from the wall clock.
     * Example: a start date 90 s ago with a duration of 240 gives 90 s elapsed and a bar of
     * (int)(90 / 240 * 100) = 37. With no programs, it clears the texts and resets all timing
     * fields to 0.
     */
    public void setFirstMusicInfo() {
        LogUtil.info(LOGD, "setFirstMusicInfo() called.");
        if (mMusicinfos != null && !AndroidUtil.isListEmpty(mMusicinfos.getMusicProgramList())) {
            MusicProgram firstMusicInfo = mMusicinfos.getMusicProgramList().get(0);

            if(firstMusicInfo == null) {
                LogUtil.debug(LOGD, "setFirstMusicInfo(), firstMusicInfo is null");
                return;
            }

            // This format is used only in the log line.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-HH:mm:ss");
            Date startDate = firstMusicInfo.getStartDate();
            String musicStartTime = startDate == null ? "null" : simpleDateFormat.format(startDate);

            long tCurTime = System.currentTimeMillis();
            int tDuration = firstMusicInfo.getDuration();
            // When the track has no start date, playback is treated as starting now, so progress
            // begins at 0. The format call above is skipped when the date is missing.
            mAudioChannelFirstMusicPlayingTime = startDate == null ? System.currentTimeMillis() : startDate.getTime();
            // Elapsed seconds since the track started, using integer division of the millisecond
            // difference.
            long progresTime = (tCurTime - mAudioChannelFirstMusicPlayingTime) / 1000;
            StringBuilder builder = new StringBuilder();
            builder.append("setFirstMusicInfo(), ");
            builder.append("music startTime : [");
            builder.append(musicStartTime).append("], ");
            builder.append("currentTime : [");
            builder.append(simpleDateFormat.format(tCurTime)).append("], ");
            builder.append("music duration(total) : [");
            builder.append(tDuration).append("]");

            if (firstMusicInfo.getEndDate() != null) {
                builder.append(", music endTime : [");
                builder.append(simpleDateFormat.format(firstMusicInfo.getEndDate())).append("]");
            }

            builder.append(", progress : [");
            builder.append(progresTime).append("], ");
            builder.append("progress TimeFormat : [");
            builder.append(AndroidUtil.secToTimeStringFormat((int) progresTime)).append("]");
            LogUtil.info(LOGD, builder.toString());

            mNormalMusicCurrentTime.setText(AndroidUtil.secToTimeStringFormat((int)progresTime));
            mNormalMusicTitle.setText(firstMusicInfo.getName());
            mNormalMusicSinger.setText(firstMusicInfo.getSinger());
            mNormalMusicTotalTime.setText(AndroidUtil.secToTimeStringFormat(tDuration));
            mAudioChannel_music_CurrentTime = (int)progresTime;
            mAudioChannel_music_TotalTime = tDuration;
            mNormalSeekbar.setProgress((int)((float)mAudioChannel_music_CurrentTime / (float)mAudioChannel_music_TotalTime * 100));
        } else {
            LogUtil.info(LOGD, "setFirstMusicInfo(), musicList is null");
            mNormalMusicCurrentTime.setText(null);
            mNormalMusicTitle.setText(null);
            mNormalMusicSinger.setText(null);
            mNormalMusicTotalTime.setText(null);
            mIsAudioChannelNewGenre = false;
            mIsAudioChannelMusicEnd = false;
            mAudioChannelFirstMusicPlayingTime = 0;
            mAudioChannel_music_TotalTime = 0;
            mAudioChannel_music_CurrentTime = 0;
            mNormalSeekbar.setProgress(0);
        }
    }

    /**
     * Runs every second from the onStart timer. It reloads the first track after a genre change,
     * after a track ended, or when no start time is known. It then recomputes elapsed seconds from
     * the stored start time. Example: a start 125 s ago with a total of 200 shows 125 s and a bar
     * of 62.
     */
    public void setMusicTime() {
        LogUtil.info(LOGD, "setMusicTime() called.");
        if (mIsListError) {
            LogUtil.debug(LOGD, "onPlayerTimeInfo called(). mIsListError : " + mIsListError);
            return;
        }

        if (AndroidUtil.isListEmpty(mList) || mMusicinfos == null || AndroidUtil.isListEmpty(mMusicinfos.getMusicProgramList())) {
            LogUtil.debug(LOGD, "mList is null || mMusicinfos is null");
        } else {
            if (mIsAudioChannelNewGenre) {
                setFirstMusicInfo();
                mIsAudioChannelMusicEnd = false;
                mIsAudioChannelNewGenre = false;
            } else if (mIsAudioChannelMusicEnd) {
                LogUtil.debug(LOGD, "Music End then Next Music Start");
                setFirstMusicInfo();
                mIsAudioChannelMusicEnd = false;
            }

            if (mAudioChannelFirstMusicPlayingTime == 0) setFirstMusicInfo();

            mAudioChannelCurrentSTBTime = System.currentTimeMillis();
            mAudioChannel_music_CurrentTime = (int)((mAudioChannelCurrentSTBTime - mAudioChannelFirstMusicPlayingTime) / 1000);
            LogUtil.debug(LOGD, "PlayTime : [" + AndroidUtil.secToTimeStringFormat(mAudioChannel_music_CurrentTime) + "]");

            // Track end: the UI is cleared and the program list is fetched again. The end flag
            // makes the next tick read the new first entry through setFirstMusicInfo.
            if (mAudioChannel_music_CurrentTime >= mAudioChannel_music_TotalTime && mAudioChannel_music_TotalTime > 0) {
                LogUtil.debug(LOGD, "Music End ");
                mIsAudioChannelNewGenre = false;
                mIsAudioChannelMusicEnd = true;
                mAudioChannel_music_CurrentTime = mAudioChannel_music_TotalTime = 0;

                mNormalMusicCurrentTime.setText(null);
                mNormalMusicTitle.setText(null);
                mNormalMusicSinger.setText(null);
                mNormalMusicTotalTime.setText(null);
                mNormalSeekbar.setProgress(0);

                LogUtil.debug(LOGD, "Music Finish then listUpdate Called().");
                audioChannelGenreListUpdate(mAudioVirtualChInfo);
            }

            int musicMax = mAudioChannel_music_TotalTime;
            int musicProgress = mAudioChannel_music_CurrentTime;
            // Just after a track end, both values are 0. 0f / 0f is NaN, and a NaN cast to int is
            // 0, so the bar is set to 0.
            int progress = (int)(((float)musicProgress / (float)musicMax) * 100);

            mNormalSeekbar.setProgress(progress);
            mNormalMusicCurrentTime.setText(AndroidUtil.secToTimeStringFormat(mAudioChannel_music_CurrentTime));
            mNormalMusicTotalTime.setText(AndroidUtil.secToTimeStringFormat(mAudioChannel_music_TotalTime));
        }
    }

    /**
     * Paints the five slots around mAudioChannelPosition, wrapping around the list. Example with
     * seven genres and center 0: the slots show indexes 5, 6, 0, 1, 2, and the counter reads "1 /
     * 7". With fewer than five genres, startIndex centers them, so 3 genres fill slots 1 to 3 and
     * 1 genre fills only slot 2. The unused slots are INVISIBLE.
     */
    public void setDataAudioChannel() {
        LogUtil.info(LOGD, "setDataAudioChannel() called().");
        if (!AndroidUtil.isListEmpty(mList) && mList.size() > mAudioChannelSelectedPosition) {
            int size = mList.size();
            int pos = mAudioChannelPosition;
            int startIndex = 0;

            // Example: a size of 4 gives (5 - 4 + 1) / 2 = 1, so slots 1 to 4 are used and slot 0
            // stays empty.
            if (size < 5) {
                startIndex = (5 - size + 1) / 2;
            }

            for (int i = 0; i < 5; i++) {
                View tempLayout = null;

                if (!AndroidUtil.isListEmpty(mAudioChannelAlbumViewList)) tempLayout = mAudioChannelAlbumViewList.get(i);

                if (tempLayout != null) {
                    // With five or more genres every slot is used; otherwise only slots startIndex
                    // through startIndex + size - 1 are used.
                    if (startIndex == 0 || (startIndex + size > i && i >= startIndex)) {
                        if (i == 2) {
                            if (mIsNonFocusCenterAlbum) {
                                if (mNonFocusCenterAlbum != null) {
                                    mNonFocusCenterAlbum.setVisibility(View.VISIBLE);
                                    tempLayout.setVisibility(View.GONE);
                                } else {
                                    tempLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tempLayout.setVisibility(View.VISIBLE);
                                mNonFocusCenterAlbum.setVisibility(View.GONE);
                            }
                        } else {
                            tempLayout.setVisibility(View.VISIBLE);
                        }

                        ImageView audioChannelCdImage = (ImageView)tempLayout.findViewById(R.id.i_audio_channel_cd_album);
                        TextView audioChanellCdTitle = null;
                        ImageView audioChannelPlayIcon = null;
                        ImageView audioChannelPlayIcon2 = null;
                        ImageView audioChannelFlagIcon = null;
                        ImageView audioChannelFlagIcon2 = null;

                        ImageView audioChannelCdImage2 = null;
                        TextView audioChanellCdTitle2 = null;

                        if (mNonFocusCenterAlbum != null) {
                             audioChannelCdImage2 = (ImageView)mNonFocusCenterAlbum.findViewById(R.id.i_audio_channel_cd_album);
                        }

                        switch (i) {
                            case 0:
                                pos = mAudioChannelPosition - 2;
                                break;
                            case 1:
                                pos = mAudioChannelPosition - 1;
                                break;
                            case 2:
                                pos = mAudioChannelPosition;
                                break;
                            case 3:
                                pos = mAudioChannelPosition + 1;
                                break;
                            case 4:
                                pos = mAudioChannelPosition + 2;
                                break;
                        }

                        // A single wrap is enough because the offsets are at most ±2 and the
                        // stored center is at most one step out of range. Example: size 5 and
                        // center -1 give slot 0 the index -3 + 5 = 2.
                        if (pos >= size) {
                            pos -= size;
                        } else if (pos < 0){
                            pos += size;
                        }

                        audioChanellCdTitle = (TextView)tempLayout.findViewById(R.id.i_audio_channel_cd_title);
                        audioChanellCdTitle.setText(mList.get(pos).getTitle());

                        if (i == 2 && mNonFocusCenterAlbum != null) {
                            audioChanellCdTitle2 = (TextView)mNonFocusCenterAlbum.findViewById(R.id.i_audio_channel_cd_title);
                            if (audioChanellCdTitle2 != null) {
                                audioChanellCdTitle2.setText(mList.get(pos).getTitle());
                            }
                        }

                        String pid = String.valueOf(mList.get(pos).getApid());
                        Drawable tempD;
                        Drawable tempMiniD;

                        if (pid == null) {
                            LogUtil.debug(LOGD, "Current Position Genre List's PId is NUll");
                        } else {
                            LogUtil.debug(LOGD, "Current Position Genre List's PId is : " + pid);
                            String imgFile;
                            String albumImg;
                            if (i == 2) {
                                // The center index is stored already wrapped, so left and right
                                // key steps never leave it outside -1 to mList.size().
                                mAudioChannelPosition = pos;
                                // pos + 1 is added as an int before the string is joined, so index
                                // 0 of 7 reads "1 / 7".
                                String tempString = pos + 1 + " / " + size;

                                ((TextView)tempLayout.findViewById(R.id.v_player_audio_channel_number_cnt)).setText(tempString);

                                // The focused center slot gets the full album image, while the
                                // other slots get the mini image. Both come from the UPDATE image
                                // files, keyed by apid.
                                imgFile = "24playlists_album_" + pid + ".png";
                                albumImg = "24playlists_mini_album_" + pid + ".png";
                                tempD = FileManager.getInstance().getDrawable(mContext, new Res.Image(FileManager.IMAGE_FILE_TYPE.UPDATE, imgFile));
                                tempMiniD = FileManager.getInstance().getDrawable(mContext, new Res.Image(FileManager.IMAGE_FILE_TYPE.UPDATE, albumImg));
                                mD = tempD;
                                centerMiniD = tempMiniD;
                            } else {
                                albumImg = "24playlists_mini_album_" + pid + ".png";
                                tempD = FileManager.getInstance().getDrawable(mContext, new Res.Image(FileManager.IMAGE_FILE_TYPE.UPDATE, albumImg));
                            }
                            audioChannelCdImage.setBackground(tempD);

                            // Slots before the center still carry the previous centerMiniD here,
                            // but slot 2 and the later slots overwrite it, so the non-focused
                            // center ends with the current genre's mini image.
                            if (audioChannelCdImage2 != null) audioChannelCdImage2.setBackground(centerMiniD);
                        }

                        audioChannelPlayIcon = (ImageView)tempLayout.findViewById(R.id.i_audio_channel_cd_play_icon);
                        if (mNonFocusCenterAlbum != null) audioChannelPlayIcon2 = (ImageView)mNonFocusCenterAlbum.findViewById(R.id.i_audio_channel_cd_play_icon);

                        // Play icons are updated only outside the error state. The icon shows on
                        // the slot whose apid equals mPlayPID and is hidden on every other slot.
                        if (!mIsListError) {
                            Integer apid = mList.get(pos).getApid();
                            if (apid == null) {
                                LogUtil.debug(LOGD, "Current Position Genre List's PId is NUll");
                            } else {
                                LogUtil.debug(LOGD, "Current Position Genre List's PId is : " + apid);
                                if (getPlayPID() == apid) {
                                    audioChannelPlayIcon.setVisibility(View.VISIBLE);

                                    if (i == 2) {
                                        audioChannelPlayIcon.setBackground(Res.getDrawable(mContext, Res.drawable.ic_my_play_pri));
                                        if (audioChannelPlayIcon2 != null) {
                                            audioChannelPlayIcon2.setBackground(Res.getDrawable(mContext, Res.drawable.ic_my_play_pri));
                                            audioChannelPlayIcon2.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        audioChannelPlayIcon.setBackground(Res.getDrawable(mContext, Res.drawable.ic_my_play_pri));
                                        if (audioChannelPlayIcon2 != null) audioChannelPlayIcon2.setVisibility(View.GONE);
                                    }
                                } else {
                                    audioChannelPlayIcon.setVisibility(View.GONE);
                                }
                            }
                        }

                        audioChannelFlagIcon = (ImageView)tempLayout.findViewById(R.id.v_player_audio_channel_dj);
                        if (mNonFocusCenterAlbum != null) {
                            audioChannelFlagIcon2 = (ImageView)mNonFocusCenterAlbum.findViewById(R.id.v_player_audio_channel_dj);
                        }

                        LogUtil.debug(LOGD, "getAudioChannelType [" + pos + "]'s title : " + mList.get(pos).getTitle() + ", ChannelType :::: " + mList.get(pos).getChannelType());

                        // The center slot gets the larger focused flag, and the non-focused center
                        // copy is updated with the normal flag.
                        setFlagParams(mList.get(pos).getChannelType(), audioChannelFlagIcon, (i == 2), (audioChannelFlagIcon2 == null ? null : audioChannelFlagIcon2));
                    } else {
                        tempLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Clears the pending countdown, then shows the screen saver layout with focus and hides the
     * main layout. setKeyInfoUi(false, ...) shows the screen saver key guide and does not re-arm
     * the countdown. The animation loop is then started through mScreenSaverHandler.
     */
    public void screenSaveModesetting() {
        LogUtil.info(LOGD, "screenSaveModesetting() called.");
        if (mAudioChannelScreenSaveModeHandler != null) mAudioChannelScreenSaveModeHandler.removeCallbacksAndMessages(null);

        mAudioChannelScreenSaveModeLayout.setVisibility(View.VISIBLE);
        mAudioChannelScreenSaveModeLayout.requestFocus();
        mAudioChannelMainLayout.setVisibility(View.GONE);

        setKeyInfoUi(false, true, false);
        changeSeekbar(false);

        if (mScreenSaverHandler != null) mScreenSaverHandler.sendEmptyMessage(MESSAGE_PLAY_SCREEN_SAVER);
        setLastFocusView(mAudioChannelScreenSaveModeLayout);
    }

    /**
     * Shows the DJ or book flag for a channel type and sizes it in pixels converted from dp. Any
     * other type hides the flag and sets its width to 0. The second view is changed only for the
     * center album, and always with the normal drawable and width. The first view must have
     * ConstraintLayout params.
     */
    public void setFlagParams(int channelType, View audioChFlag, boolean isCenterAlbum, View audioChFlag2) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)audioChFlag.getLayoutParams();
        ConstraintLayout.LayoutParams params2 = null;

        if(audioChFlag2 != null) params2 = (ConstraintLayout.LayoutParams)audioChFlag2.getLayoutParams();

        boolean addFlag2 = (audioChFlag2 != null && isCenterAlbum && params2 != null);

        switch (channelType) {
            //none
            case 0:
                audioChFlag.setBackground(null);
                audioChFlag.setVisibility(View.GONE);
                params.width = 0;

                if (addFlag2) audioChFlag2.setVisibility(View.GONE);
                break;

            //dj
            case 1:
                Res.setBackground(audioChFlag, isCenterAlbum ? Res.drawable.flag_audio_dj_foc : Res.drawable.flag_audio_dj_nor);
                audioChFlag.setVisibility(View.VISIBLE);
                params.width = isCenterAlbum ? AndroidUtil.changeDP2Pixel(37.5f) : AndroidUtil.changeDP2Pixel(30);

                if (addFlag2) {
                    Res.setBackground(audioChFlag2, Res.drawable.flag_audio_dj_nor);
                    audioChFlag2.setVisibility(View.VISIBLE);
                    params2.width = AndroidUtil.changeDP2Pixel(30);
                }
                break;

            // book
            case 2:
                Res.setBackground(audioChFlag, isCenterAlbum ? Res.drawable.flag_audio_book_foc : Res.drawable.flag_audio_book_nor);
                audioChFlag.setVisibility(View.VISIBLE);
                params.width = isCenterAlbum ? AndroidUtil.changeDP2Pixel(53) : AndroidUtil.changeDP2Pixel(42.5f);

                if (addFlag2) {
                    Res.setBackground(audioChFlag2, Res.drawable.flag_audio_book_nor);
                    audioChFlag2.setVisibility(View.VISIBLE);
                    params2.width = AndroidUtil.changeDP2Pixel(42.5f);
                }
                break;

            default:
                audioChFlag.setBackground(null);
                audioChFlag.setVisibility(View.GONE);
                params.width = 0;
                if(addFlag2) audioChFlag2.setVisibility(View.GONE);
                break;
        }

        // The changed params object is set back onto the view so that the new width is applied.
        audioChFlag.setLayoutParams(params);
        if(addFlag2) audioChFlag2.setLayoutParams(params2);
    }

    /**
     * Leaves the screen saver: shows the main layout, gives focus back to the center album, shows
     * the normal key guide through setKeyInfoUi, stops the animation loop and restores the normal
     * seek bar look. Does nothing when the fragment is detached or init has not run.
     */
    public void noScreenSaveModeSetting() {
        LogUtil.info(LOGD, "noScreenSaveModeSetting() called.");
        if(!isAdded() || mContext == null) {
            LogUtil.error(LOGD, "LiveAudioChannelFragment|mContext is null");
            return;
        }

        if (mAudioChannelMainLayout != null) mAudioChannelMainLayout.setVisibility(View.VISIBLE);
        if (mCenterAlbumRootLayout != null) mCenterAlbumRootLayout.requestFocus();
        if (mAudioChannelScreenSaveModeLayout != null) mAudioChannelScreenSaveModeLayout.setVisibility(View.GONE);
        if (mNomalBottomnLayout != null) {
            mNomalBottomnLayout.setVisibility(View.VISIBLE);
            setKeyInfoUi(true, true, false);
        }

        if (mScreenSaverHandler != null) mScreenSaverHandler.sendEmptyMessage(MESSAGE_STOP_SCREEN_SAVER);

        changeSeekbar(true);
        setLastFocusView(mCenterAlbumRootLayout);
    }

    /**
     * Makes the carousel's center genre the selected one. If it is already playing, the program
     * list is only refreshed. Otherwise mPlayPID and the stored last genre switch to it, and the
     * first track is shown with zeroed times. Returns false only in the error state, and returns
     * true after redrawing the carousel.
     */
    public boolean settingPlayingListFirstItem() {
        LogUtil.info(LOGD, "settingPlayingListFirstItem() called().");
        // The countdown is only cancelled here. The callers' key-up or focus handling arms it
        // again.
        mAudioChannelScreenSaveModeHandler.removeCallbacks(mAudioChannelScreenSaveModeAction);

        if (mIsListError) {
            LogUtil.debug(LOGD, "settingPlayingListFirstItem(), mIsListError true");
            return false;
        }

        mAudioChannelSelectedPosition = mAudioChannelPosition;
        MusicDvbService selectedAudioChannelInfo = mList.get(mAudioChannelSelectedPosition);

        if (selectedAudioChannelInfo == null || getPlayPID() == selectedAudioChannelInfo.getApid()) {
            audioChannelGenreListUpdate(selectedAudioChannelInfo);
        } else {
            LogUtil.debug(LOGD, "settingPlayingListFirstItem(), " +
                    "play pid : [" + getPlayPID() + "], " +
                    "selected pid : [" + selectedAudioChannelInfo.getApid() + "], " +
                    "selected Genre : [" + selectedAudioChannelInfo.getTitle() + "], " +
                    "selected uri : [" + selectedAudioChannelInfo.getChannelUri() + "]");

            // mAudioVirtualChInfo is set before the list update, because
            // audioChannelGenreListUpdate reloads only when the requested apid matches it.
            mAudioVirtualChInfo = selectedAudioChannelInfo;

            STBAPIManager.getInstance().setAudioChannelLastGenre(selectedAudioChannelInfo.getApid());
            setPlayPID(selectedAudioChannelInfo.getApid());
            audioChannelGenreListUpdate(selectedAudioChannelInfo);

            if (mMusicinfos != null && !AndroidUtil.isListEmpty(mMusicinfos.getMusicProgramList())) {
                mNormalPlayingListText.setText(selectedAudioChannelInfo.getTitle());
                mNormalSeekbar.setProgress(0);
                mNormalMusicTitle.setText(mMusicinfos.getMusicProgramList().get(0).getName());
                mNormalMusicSinger.setText(mMusicinfos.getMusicProgramList().get(0).getSinger());
                mNormalMusicCurrentTime.setText("00:00");
                mNormalMusicTotalTime.setText("00:00");
            }
        }

        setDataAudioChannel();
        return true;
    }

    public boolean IsShowAudioChannel() {
        LogUtil.info(LOGD, "IsShowAudioChannel() called.");
        return mAudioCHannelMainRootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Cancels every screen saver message, turns the screen saver back on, closes the screen saver
     * and then hides the root layout. While the root is hidden, AudioListener and
     * errorAudioChannel skip their view updates.
     */
    public void resetAudioChannel() {
        LogUtil.info(LOGD, "resetAudioChannel() called.");
        if (mAudioChannelScreenSaveModeHandler != null) mAudioChannelScreenSaveModeHandler.removeCallbacksAndMessages(null);

        mIsScreenSavsModeType = true;
        mIsNonFocusCenterAlbum = false;

        noScreenSaveModeSetting();
        mAudioCHannelMainRootLayout.setVisibility(View.GONE);
    }

    /**
     * Key handling for the focused center album. On key down, the pending countdown is cancelled.
     * Left and right move the carousel without changing playback. Center plays the centered genre
     * if it differs from mPlayPID and is always consumed. Rewind toggles the screen saver setting
     * while the screen saver is hidden. Back returns to the web view when opened from it. Key up
     * arms the countdown again.
     */
    private View.OnKeyListener AudioMainKeyListener = (v, keyCode, event) -> {
        LogUtil.info(LOGD, "onKey() called(). In Center Music ");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            mAudioChannelScreenSaveModeHandler.removeCallbacks(mAudioChannelScreenSaveModeAction);
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {     // 왼쪽 버튼
                if (mIsScreenSavsModeType && !mIsListError) mAudioChannelScreenSaveModeHandler.postDelayed(mAudioChannelScreenSaveModeAction, SCREEN_SAVER_DURATION);

                --mAudioChannelPosition;
                setDataAudioChannel();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {    // 오른쪽 버튼
                if (mIsScreenSavsModeType && !mIsListError) mAudioChannelScreenSaveModeHandler.postDelayed(mAudioChannelScreenSaveModeAction, SCREEN_SAVER_DURATION);

                ++mAudioChannelPosition;
                setDataAudioChannel();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) { // 중앙 버튼 : 장르 선택
                if (mIsScreenSavsModeType && !mIsListError) mAudioChannelScreenSaveModeHandler.postDelayed(mAudioChannelScreenSaveModeAction, SCREEN_SAVER_DURATION);

                if(!AndroidUtil.isListEmpty(mList) && mList.size() > mAudioChannelPosition && getPlayPID() != mList.get(mAudioChannelPosition).getApid()) {
                    if (!mIsListError) {
                        // The previous genre's program list is cleared before playback switches.
                        if (mMusicinfos != null && !AndroidUtil.isListEmpty(mMusicinfos.getMusicProgramList())) mMusicinfos.getMusicProgramList().clear();

                        startAudioChannel();
                        settingPlayingListFirstItem();
                        // Set after the switch so that the next setMusicTime tick reloads the
                        // first track. AudioListener also uses it to skip cached data.
                        mIsAudioChannelNewGenre = true;

                        NewMenuNaviBuilder Builder = new NewMenuNaviBuilder();
                        Builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MUSIC)
                                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_MUSIC_PLAY)
                                .setContentsBody(getContentsBody())
                                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MUSIC);

                        NewMenuNaviSendManager.getInstance().processEvent(Builder);
                    }
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {  // 화면 보호 모드 ON/OFF
                if (mAudioChannelScreenSaveModeLayout != null && mAudioChannelScreenSaveModeLayout.getVisibility() == View.GONE) {
                    mIsScreenSavsModeType = !mIsScreenSavsModeType;
                    setKeyInfoUi(true, mIsScreenSavsModeType, true);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mIsFromWeb) {
                SendInterfaceManager.getInstance().requestShowWebView();
                resetFromWeb();
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (mIsScreenSavsModeType && !mIsListError) {
                mAudioChannelScreenSaveModeHandler.postDelayed(mAudioChannelScreenSaveModeAction, SCREEN_SAVER_DURATION);
            } else {
                mAudioChannelScreenSaveModeHandler.removeCallbacks(mAudioChannelScreenSaveModeAction);
            }
        }

        return false;
    };

    /**
     * Refreshes mMusicinfos from TVSManager only when audioChInfo has the same apid as
     * mAudioVirtualChInfo. It shows the genre title from mAudioChannelSelectedPosition and the
     * first track's name and singer with "00:00" placeholders, and real times come from
     * setFirstMusicInfo and setMusicTime. A null list returns early and leaves mMusicinfos null.
     */
    public void audioChannelGenreListUpdate(MusicDvbService audioChInfo) {
        LogUtil.info(LOGD, "audioChannelGenreListUpdate() called.");

        if (mIsListError) {
            LogUtil.info(LOGD, "audioChannelGenreListUpdate(), mIsListError is true");
            return;
        }

        if(audioChInfo == null) {
            LogUtil.info(LOGD, "audioChannelGenreListUpdate(), audioChInfo is null.");
            return;
        }

        Integer requestPid = audioChInfo.getApid();

        if (mAudioVirtualChInfo != null && mAudioVirtualChInfo.getApid() == requestPid) {
            LogUtil.debug(LOGD, "audioChannelGenreListUpdate(), same PID - genre uri is : " + mAudioVirtualChInfo.getChannelUri());

            mMusicinfos = TVSManager.getInstance().getAudioProgramList(mAudioVirtualChInfo.getApid());
            if (mMusicinfos == null) {
                LogUtil.info(LOGD, "audioChannelGenreListUpdate(), mMusicinfos is null.");
                return;
            }

            ArrayList<MusicProgram> musicList = mMusicinfos.getMusicProgramList();
            if(!AndroidUtil.isListEmpty(musicList)) {
                MusicProgram firstMusicInfo = musicList.get(0);
                if(firstMusicInfo == null) {
                    LogUtil.debug(LOGD, "audioChannelGenreListUpdate(), firstMusicInfo is null");
                    return;
                }

                mNormalPlayingListText.setText(mList.get(mAudioChannelSelectedPosition).getTitle());
                mNormalSeekbar.setProgress(0);
                mNormalMusicTitle.setText(firstMusicInfo.getName());
                mNormalMusicSinger.setText(firstMusicInfo.getSinger());
                mNormalMusicCurrentTime.setText("00:00");
                mNormalMusicTotalTime.setText("00:00");
            } else {
                // 꽝 음악 있을경우에 대한 처리
                PlayerManager.sendSOSLog("E2006", "Audio channel bottom", "No Play list");
            }
        }
    }

    /**
     * Runs when the error state is cleared. It redraws the carousel, reloads the program list and
     * the first track, then either gives focus back to a visible screen saver or arms the
     * countdown again.
     */
    public void restoreAudioChannel() {
        LogUtil.info(LOGD, "restoreAudioChannel()");
        if(!isAdded() || mContext == null) {
            LogUtil.error(LOGD, "LiveAudioChannelFragment|mContext is null");
            return;
        }

        if (!AndroidUtil.isListEmpty(mList) && mList.size() > mAudioChannelSelectedPosition) {
            setDataAudioChannel();
            audioChannelGenreListUpdate(mAudioVirtualChInfo);
            setFirstMusicInfo();
        }

        if (mAudioChannelScreenSaveModeLayout != null && mAudioChannelScreenSaveModeLayout.getVisibility() == View.VISIBLE) {
            mAudioChannelScreenSaveModeLayout.requestFocus();
        } else if (mIsScreenSavsModeType && !mIsListError && mAudioChannelScreenSaveModeHandler != null && mAudioChannelScreenSaveModeAction != null){
            mAudioChannelScreenSaveModeHandler.postDelayed(mAudioChannelScreenSaveModeAction, SCREEN_SAVER_DURATION);
        }
    }

    /**
     * Enters the error display. It closes the screen saver if enabled, cancels all countdown
     * messages, hides the play icon on every slot and on the non-focused center, and blanks the
     * bottom track info. The view changes happen only while the root layout is visible.
     */
    public void errorAudioChannel() {
        LogUtil.debug(LOGD, "errorAudioChannel");
        if(!isAdded() || mContext == null) {
            LogUtil.error(LOGD, "LiveAudioChannelFragment|mContext is null");
            return;
        }

        if(mIsScreenSavsModeType) noScreenSaveModeSetting();
        if (mAudioChannelScreenSaveModeHandler != null) mAudioChannelScreenSaveModeHandler.removeCallbacksAndMessages(null);

        if (mAudioCHannelMainRootLayout != null && mAudioCHannelMainRootLayout.getVisibility() == View.VISIBLE) {
            if(!AndroidUtil.isListEmpty(mAudioChannelAlbumViewList)) {
                for (int i = 0; i < 5; i++) {
                    View tmepLayout = mAudioChannelAlbumViewList.get(i);
                    ImageView audioChannelPlayIcon = null;
                    ImageView audioChannelPlayIcon2 = null;

                    if (tmepLayout != null) audioChannelPlayIcon = (ImageView) tmepLayout.findViewById(R.id.i_audio_channel_cd_play_icon);
                    if (audioChannelPlayIcon != null) audioChannelPlayIcon.setVisibility(View.GONE);

                    if (mNonFocusCenterAlbum != null) audioChannelPlayIcon2 = (ImageView)mNonFocusCenterAlbum.findViewById(R.id.i_audio_channel_cd_play_icon);
                    if (audioChannelPlayIcon2 != null) audioChannelPlayIcon2.setVisibility(View.GONE);
                }
            }

            mNormalPlayingListText.setText("");
            mNormalSeekbar.setProgress(0);
            mNormalMusicTitle.setText("");
            mNormalMusicSinger.setText("");
            mNormalMusicCurrentTime.setText("");
            mNormalMusicTotalTime.setText("");
        }
    }

    /**
     * Falls back to the center album when no last focus view has been recorded.
     */
    @Override
    public void requestLastFocusView() {
        if (getLastFocusView() != null) {
            super.requestLastFocusView();
        } else {
            if (mCenterAlbumRootLayout != null) mCenterAlbumRootLayout.requestFocus();
        }
    }

    /**
     * Called by TVSManager with a genre's pid and a dvbsi type. Right after a genre change, type 5
     * for a genre that TVSManager reports as cached is ignored. Otherwise the pid's program list
     * is loaded, and the screen is refreshed only when the pid is the selected genre's and the
     * root layout is visible.
     */
    LivePlayer.AudioChannelListener AudioListener = (receivePid, dvbsiType) -> {
        LogUtil.debug(LOGD, "onListUpdate(), receivePid : " + receivePid + ", dvbsiType : " + dvbsiType + ", is new genre : "+mIsAudioChannelNewGenre);
        if (isAdded() && mContext != null && getActivity() != null) {
            if ((dvbsiType == 5) && mIsAudioChannelNewGenre) {
                boolean isCachingData = TVSManager.getInstance().isCachingGenre(receivePid);
                LogUtil.info(LOGD, "onListUpdate(), Caching Data && request new Genre. isCachingData : [" + isCachingData + "]");
                if (isCachingData) return;
            }

            TVSManager.getInstance().setAudioProgramList(receivePid);
            if(AndroidUtil.isListEmpty(mList)) return;
            // Bounds check on the selected index, so mList.get below cannot fail.
            if(mAudioChannelSelectedPosition < 0 || mAudioChannelSelectedPosition >= mList.size()) return;
            MusicDvbService selectedGenreInfo = mList.get(mAudioChannelSelectedPosition);

            if (receivePid != null && receivePid == selectedGenreInfo.getApid() && mAudioCHannelMainRootLayout.getVisibility() == View.VISIBLE) {
                setDataAudioChannel();
                audioChannelGenreListUpdate(selectedGenreInfo);
                setFirstMusicInfo();
            }
        } else {
            LogUtil.info(LOGD, "onListUpdate(), mContext is null");
        }
    };

    @Override
    public void onUIChangeListener(boolean isExit, TransitionBundle.eFragmentType type) {
        final boolean isG2Web = TransitionBundle.eFragmentType.G2_WEB == type;

        if (isExit && isG2Web) {
            if (mIsScreenSavsModeType && mAudioChannelScreenSaveModeLayout != null && mAudioChannelScreenSaveModeLayout.getVisibility() == View.VISIBLE) {
                noScreenSaveModeSetting();
            }

            if (mIsFromWeb) resetFromWeb();
        }
    }

    /**
     * The block title is visible only when opened from the web and the bundle holds a non-empty
     * title. The text is set in both cases.
     */
    private void setBlockUi(boolean from) {
        final String blockTitle = getTransitionBundle().getString("DATA_FROM_WEB_AUDIO_CHANNEL_BLOCK_TITLE");
        LogUtil.info(LOGD,"setBlockUi(), isFromWeb : " + from + ", blockTitle : " + blockTitle);

        final boolean visible = (from && !TextUtils.isEmpty(blockTitle));

        mFromWebBlockTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        mFromWebBlockTitle.setText(blockTitle);
    }

    /**
     * Updates the key guide and the screen saver status text, and colors only its on/off suffix.
     * Example: the prefix is 8 characters and the full text 10, so characters 8 to 10 get the
     * primary or error color. Every pending countdown is cleared, and it is armed again only in
     * normal mode with the screen saver on and no error. A toast is shown only when the user
     * pressed the key.
     */
    private void setKeyInfoUi(boolean normalVisible, boolean screenProtectMode, boolean userClick) {
        final String screenMode = "화면 보호모드 ";
        final String primaryResult = screenMode + (screenProtectMode ? "켜짐" : "꺼짐");
        final int primaryResId = (screenProtectMode ? R.color.primary_60 : R.color.error_60);

        // If styling fails, the same text is set without color.
        try {
            mAudioChannelTextViewScreenProtectMode.setText(
                    TextUtil.changeTextColor(primaryResult, screenMode.length(), primaryResult.length(),
                            mContext.getColor(primaryResId)));
        } catch (Exception e) {
            e.printStackTrace();
            mAudioChannelTextViewScreenProtectMode.setText(primaryResult);
        }

        mAudioChannelTextViewScreenProtectMode.setVisibility(normalVisible ? View.VISIBLE : View.GONE);
        mNormalKeyGuide.setVisibility(normalVisible ? View.VISIBLE : View.GONE);
        mScreenSaverKeyGuide.setVisibility(normalVisible ? View.GONE : View.VISIBLE);
        mAudioChannelScreenSaveModeHandler.removeCallbacksAndMessages(null);

        if (screenProtectMode && normalVisible) {
            LogUtil.info(LOGD, "setKeyInfoUi(), re start duration");

            if (!mIsListError) mAudioChannelScreenSaveModeHandler.postDelayed(mAudioChannelScreenSaveModeAction, SCREEN_SAVER_DURATION);
            if (userClick) AndroidUtil.showToast(getContext(), R.string.audio_channel_screen_saver_on_toast);
        }
    }

    /**
     * Leaves web mode and replaces mList with TVSManager's audio channel list. Both indices are
     * moved to the entry whose apid equals mPlayPID, and the screen is rebuilt. If no entry
     * matches, the indices stay as they were, and processAudioChannel falls back to 0 when they
     * are out of range.
     */
    private void resetFromWeb() {
        LogUtil.info(LOGD, "resetFromWeb() called.");
        mIsFromWeb = false;
        setBlockUi(false);
        mList = TVSManager.getInstance().getAudioChannelList(false);

        if(!AndroidUtil.isListEmpty(mList)) {
            for(int i = 0; i < mList.size(); i++) {
                if(mList.get(i).getApid() == mPlayPID) {
                    mAudioChannelSelectedPosition = mAudioChannelPosition = i;
                    break;
                }
            }
        }
        processAudioChannel();
        PlayerManager.getInstance((MainActivity)getActivity()).resetBackKeyWebHistory();
        PlayerManager.getInstance((MainActivity)getActivity()).resetChangeExitVirtualChannel();
    }

    /**
     * Builds the navigation event body: the MUSIC type, the current AV channel when known, and the
     * apid and title of the carousel's center genre, which is not always the playing one.
     */
    private NewMenuNaviContentsBodyItem getContentsBody() {
        NewMenuNaviContentsBodyItem contentsBody = new NewMenuNaviContentsBodyItem();
        contentsBody.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.MUSIC.getId());

        AVDvbService avChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
        if (avChannelInfo != null) {
            contentsBody.setChannel(avChannelInfo.getCh());
            contentsBody.setChannel_name(avChannelInfo.getName());
        }

        if (!AndroidUtil.isListEmpty(mList)) {
            MusicDvbService playMusic = mList.get(mAudioChannelPosition);
            contentsBody.setGenre_code(String.valueOf(playMusic.getApid()));
            contentsBody.setGenre_text(playMusic.getTitle());
        }
        return contentsBody;
    }

    /**
     * PLAY and STOP are message codes, while MESSAGE_REPEAT_ANIMATION is only an arg1 marker on
     * the self-posted repeat message.
     */
    private static final int MESSAGE_PLAY_SCREEN_SAVER = 0;
    private static final int MESSAGE_STOP_SCREEN_SAVER = 1;
    private static final int MESSAGE_REPEAT_ANIMATION = 1000;
    /**
     * Runs the screen saver animation loop. A PLAY message starts the animation and posts a repeat
     * PLAY 3000 ms later. A plain PLAY while already running is ignored, so the loop never
     * doubles. STOP clears the running flag and every pending message, which ends the loop.
     */
    private Handler mScreenSaverHandler = new Handler() {
        private final int ANIMATION_DURATION = 3000;
        private final int ANIMATION_LIST_SIZE = 30;
        private ArrayList<Res.Image> mScreenSaverImageList;
        private boolean mIsStartAnimation = false;

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            int duration = msg.arg1;
            LogUtil.debug(LOGD, "mScreenSaverHandler | " + what + " | " + duration + " | " + mIsStartAnimation);

            switch (what) {
                case MESSAGE_PLAY_SCREEN_SAVER:
                    Message newMessage = obtainMessage(MESSAGE_PLAY_SCREEN_SAVER);
                    newMessage.what = MESSAGE_PLAY_SCREEN_SAVER;
                    if(!mIsStartAnimation || duration == MESSAGE_REPEAT_ANIMATION) {
                        mIsStartAnimation = true;
                        newMessage.arg1 = MESSAGE_REPEAT_ANIMATION;
                        startAnimation();
                        sendMessageDelayed(newMessage, ANIMATION_DURATION);
                    }
                    break;

                case MESSAGE_STOP_SCREEN_SAVER:
                    mIsStartAnimation = false;
                    removeCallbacksAndMessages(null);
                    break;

                default:
                    break;
            }
        }

        // Builds the 30 frame names once, screensaver_00.png to screensaver_29.png, from the
        // DEFAULT image files. The frames are handed to FileManager to animate over 3000 ms on the
        // screen saver layout.
        private void startAnimation() {
            if(mScreenSaverImageList == null || mScreenSaverImageList.size() == 0) {
                mScreenSaverImageList = new ArrayList<>();
                for(int i = 0; i < ANIMATION_LIST_SIZE; i++) {
                    String imageFile = String.format("screensaver_%02d.png", i);
                    mScreenSaverImageList.add(new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, imageFile));
                }
            }

            if(mScreenSaverImageList.size() == 0) {
                LogUtil.debug(LOGD, "startAnimation | imageList is empty");
                return;
            }

            FileManager.getInstance().startAnimation(mContext, mScreenSaverImageList, ANIMATION_DURATION, 0, mAudioChannelScreenSaveModeLayout, "ScreenSaver");
        }
    };
}
