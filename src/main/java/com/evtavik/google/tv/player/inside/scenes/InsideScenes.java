/*
 * Runs the scene strip of an overlay for either one person or one music track. It binds views from
 * a shared root layout, fills a horizontal RecyclerView with scene items, and fills six title/info
 * slots with person or album details. Which constructor is used decides the mode, and
 * showInsideScenes must run before any other public method, because it finds the views and creates
 * the manager, adapter and list state. Focus placement goes through mInsideScenesHandler. Showing
 * posts a message that picks the scene nearest the current play time and scrolls to it. A second
 * message then focuses that item and moves the scroll thumb. Key, click and focus listeners on
 * each scene and on the forward view do the rest: they move focus, hand it to the manager's
 * buttons or to the person detail layout, start scene playback, or close the overlay.
 * resetInsideScenes takes down the adapter, the decoration, pending messages and the BACK
 * observer.
 */
package com.evtavik.google.tv.player.inside.scenes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.cardview.RoundedImgView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.player.inside.InsideConst;
import com.evtavik.google.tv.player.inside.InsideData;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.player.inside.InsideForwardView;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_011;

import java.util.ArrayList;

/**
 * 씬 정보가 있는 화면 제어를 담당하는 클래스.
 */
public class InsideScenes implements KeyEventObservable.KeyEventObserver {
    private static final String LOGD = "InsideScenes";
    private Context mContext;
    private ConstraintLayout mRootView;
    private ConstraintLayout mScrollRootView;
    private Group mSynopsisInfoGroup;
    private ConstraintLayout mSynopsisInfoLeftView;
    private ConstraintLayout mSynopsisInfoMiddleView;
    private ConstraintLayout mSynopsisInfoRightView;
    private RecyclerView mScenesRecyclerView;
    /**
     * Thumb view inside the horizontal scroll bar; the handler moves it with setX to mScrollValue
     * times the focused index.
     */
    private View mScrollThumb;
    private ImageView mThumbnail;
    private TextView mName;
    private TextView mRole;
    private TextView mCast;
    private TextView mNoList;
    private TextView mAppearance;
    private ImageView mAppearanceImg;
    private InsideForwardView mInsideForwardView;
    /**
     * Scene list given at construction; positions reported by mScenesManager are used directly as
     * indexes into it.
     */
    private ArrayList<InsideDataItem.InsideSceneItem> mScenesList;
    private InsideScenesAdapter mInsideScenesAdapter;
    private InsideUiManager mInsideUiManager;
    private InsideScenesUtil.SpaceDecoration mSpaceDecoration;
    private InsideDataItem.PeopleScenesItem mPersonItem;
    private ResponseEUXP_011 mSsmPersonInfo;
    private InsideDataItem.MusicItem mSsmMusicItem;
    /**
     * Six holders; holders 0–1 sit in the left column, 2–3 in the middle and 4–5 in the right,
     * each pair using the "_1" and "_2" view ids.
     */
    private ArrayList<SynopsisInfoHolder> mSynopsisInfoHolderList;
    private LinearLayoutManager mScenesManager;
    /**
     * Adapter item count captured once in init; later checks against six use this value, not the
     * live adapter count.
     */
    private int mItemCount;
    /**
     * Index of the last scene, so -1 when the list is empty; the right-key handler compares
     * against it to hand focus to the forward view.
     */
    private int mLastIndex;
    /**
     * Scene index remembered when focus leaves the list by UP or DOWN; starts at -1 on each show,
     * and -1 is treated as 0 when focus returns.
     */
    private int mLastFocusIndex;
    /**
     * Pixels the scroll thumb moves per scene index, spreading 94dp over mLastIndex steps; with 10
     * scenes each step is 94dp / 9 in pixels.
     */
    private float mScrollValue = 0;
    /**
     * True whenever no music item was supplied, set in init; selects person or music branches
     * throughout.
     */
    private boolean mIsPersonMode;

    /**
     * 인물 모드 생성자.
     *
     * @param rootView     Inside Ui Root View
     * @param personItem   인물 정보 Data
     * @param personScenes 인물 정보 씬 List
     * @param personInfo   인물 상세 정보(필로그래피 등)
     * @param musicItem    음악 정보
     */
    private InsideScenes(ConstraintLayout rootView, InsideDataItem.PeopleScenesItem personItem,
                         ArrayList<InsideDataItem.InsideSceneItem> personScenes, ResponseEUXP_011 personInfo,
                         InsideDataItem.MusicItem musicItem) {
        // Only stores references; views, context, manager and adapter are resolved later in
        // showInsideScenes, so constructing does no UI work.
        LogUtil.debug(LOGD, "InsideScenes() call");
        mRootView = rootView;
        mPersonItem = personItem;
        mScenesList = personScenes;
        mSsmPersonInfo = personInfo;
        mSsmMusicItem = musicItem;
    }

    /**
     * 음악 모드 생성자.
     *
     * @param rootView Inside Ui Root View
     * @param musicItem 음악 정보
     */
    public InsideScenes(ConstraintLayout rootView, InsideDataItem.MusicItem musicItem) {
        // InsideUiManager 의 음악 Scene List 사용
        this(rootView, null, InsideUiManager.getInstance().getMusicSceneList(), null, musicItem);

        // Person data and person info stay null here; if musicItem is itself null, init still
        // switches this instance to person mode because the flag depends only on the music item.
        LogUtil.debug(LOGD, "InsideScenes() Music call");
    }

    /**
     * 인물 정보 모드 생성자.
     *
     * @param rootView Inside Ui Root View
     * @param personItem 인물 정보 Data
     * @param personInfo 인물 상세 정보
     */
    public InsideScenes(ConstraintLayout rootView, InsideDataItem.PeopleScenesItem personItem, ResponseEUXP_011 personInfo) {
        // 인물 정보의 Scene List 사용
        this(rootView, personItem, personItem == null ? null : personItem.person_scenes, personInfo, null);
        // Takes the scene list from personItem.person_scenes; a null personItem gives a null list,
        // which init replaces with an empty one.
        LogUtil.debug(LOGD, "InsideScenes() No Synopsis, Person call");
    }

    /**
     * InsideScenes Layout 을 보여주는 함수.
     */
    public void showInsideScenes() {
        LogUtil.debug(LOGD, "showInsideScenes() call");
        // The context must be set before initLayout, because each SynopsisInfoHolder uses it to
        // look up view ids by name.
        mContext = STBGlobal.getInstance();

        // 초기화는 모두 여기서 수행하자.
        initLayout();
        // Order matters: initLayout finds the views init needs, and init sets mIsPersonMode and
        // mInsideUiManager, which initResource and the code below read.
        init();
        initResource();
        // The settings layout is hidden for preview contents and shown otherwise.
        mInsideUiManager.visibleSettingLayout(mInsideUiManager.isPreviewContents() ? View.GONE : View.VISIBLE);

        // With no scenes there is nothing to focus, so person mode goes straight to the detail
        // layout (or to the buttons when it has no filmography), and music mode focuses the bottom
        // buttons and shrinks the root to its short layout.
        boolean isEmptyCase = AndroidUtil.isListEmpty(mScenesList);
        if (isEmptyCase) {
            if (mIsPersonMode) showInsideDetail(true);
            else {
                mInsideUiManager.settingBtnFocusable(true);
                mInsideUiManager.focusAutoAlarmBtn();
                InsideScenesUtil.drawRootLayout(mRootView, InsideConst.InsideScenesConst.ROOT_VIEW_SHORT);
            }
            // The empty-list message is hidden for preview contents even when the list is empty.
            mNoList.setVisibility(!mInsideUiManager.isPreviewContents() ? View.VISIBLE : View.GONE);

        } else {
            mNoList.setVisibility(View.GONE);
            // The forward view and all descendants are kept from taking focus until the handler
            // message places focus on the scene chosen from the play time.
            mInsideForwardView.setFocusable(false);
            mRootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // 로컬에서 시간비교로 씬 레이아웃을 보여주기 위한 메시지.
            mInsideScenesHandler.sendEmptyMessage(InsideConst.InsideScenesConst.SCENES_PLAY.SCENES_PLAY_FULL_UI);
        }
    }

    /**
     * RootLayout 을 초기화 하는 함수.
     */
    private void initLayout() {
        LogUtil.debug(LOGD, "InsideScenes initLayout() call");
        // The thumbnail is the inner ImageView of the rounded wrapper, so image loading targets
        // that inner view.
        RoundedImgView roundedImgView = mRootView.findViewById(R.id.v_vod_inside_scene_thumbnail);
        mThumbnail = roundedImgView.getMImage();
        mAppearanceImg = mRootView.findViewById(R.id.v_vod_inside_scene_vod_appearance_view);
        mName = mRootView.findViewById(R.id.v_vod_inside_scene_name);
        mRole = mRootView.findViewById(R.id.v_vod_inside_scene_role);
        mCast = mRootView.findViewById(R.id.v_vod_inside_scene_cast);
        mNoList = mRootView.findViewById(R.id.v_vod_inside_scene_no_list);
        mAppearance = mRootView.findViewById(R.id.v_vod_inside_scene_vod_appearance);
        mInsideForwardView = mRootView.findViewById(R.id.v_vod_inside_scene_forward);

        mScrollRootView = mRootView.findViewById(R.id.v_vod_inside_scene_horizontal_scroll);
        // The thumb is looked up inside the scroll root, not the main root.
        mScrollThumb = mScrollRootView.findViewById(R.id.i_horizontal_scroll_bar_thumb);
        mSynopsisInfoGroup = mRootView.findViewById(R.id.v_vod_inside_scene_synopsis_info_group);

        // 리사이클러 뷰 init
        mScenesRecyclerView = mRootView.findViewById(R.id.v_vod_inside_scene_recyclerview);

        // 좌측, 중앙, 우측 synopsisInfo 영역 저장
        mSynopsisInfoLeftView = mRootView.findViewById(R.id.v_vod_inside_scene_synopsis_left);
        mSynopsisInfoMiddleView = mRootView.findViewById(R.id.v_vod_inside_scene_synopsis_middle);
        mSynopsisInfoRightView = mRootView.findViewById(R.id.v_vod_inside_scene_synopsis_right);

        // synopsisItem 에서 제목과 본문 정보를 화면에 표현하기 위한 View 작업
        mSynopsisInfoHolderList = new ArrayList<>();
        // Six holders cover the three columns of two slots each; both detail setters overwrite
        // every holder.
        for (int i = 0; i < 6; i++) {
            SynopsisInfoHolder holder = new SynopsisInfoHolder(i);
            mSynopsisInfoHolderList.add(holder);
        }

        // 로고 이미지 삽입
        Res.Image logo = Res.drawable.img_vod_inside;
        // Logo image in the scene header, set from the shared drawable resources.
        ImageView imageView = mRootView.findViewById(R.id.iv_inside_scene_logo);
        Res.setImageDrawable(imageView, logo);
    }

    /**
     * 내부 변수 및 어뎁터 등을 세팅하는 init 함수.
     */
    private void init() {
        LogUtil.debug(LOGD, "InsideScenes init() call");
        // Music mode only when a music item exists; every other case is person mode.
        mIsPersonMode = mSsmMusicItem == null;

        mInsideUiManager = InsideUiManager.getInstance();

        // Guarantees a non-null list so size checks and the adapter never see null.
        if (mScenesList == null) mScenesList = new ArrayList<>();
        // 이 화면에서는 6개 이상이면 스크롤바를 만들어야 한다.
        int endX = mScenesList.size() >= 6 ? AndroidUtil.changeDP2Pixel(77) : InsideConst.InsideScenesConst.SCROLL_PADDING_X;
        // End padding grows to 77dp at six or more scenes, the same threshold at which
        // setScrollBarNavigator shows the scroll bar and forward view; below that, both ends use
        // SCROLL_PADDING_X.
        mSpaceDecoration = new InsideScenesUtil.SpaceDecoration(InsideConst.InsideScenesConst.SCROLL_PADDING_X, endX);
        // Adds the decoration only when the RecyclerView has none, so repeated shows do not stack
        // spacing; resetInsideScenes removes it again.
        if (mScenesRecyclerView.getItemDecorationCount() <= 0)
            mScenesRecyclerView.addItemDecoration(mSpaceDecoration);

        // LinearLayoutManager init
        mScenesManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        // 어뎁터 생성
        mInsideScenesAdapter = new InsideScenesAdapter(mScenesList);

        mScenesRecyclerView.setLayoutManager(mScenesManager);
        mScenesRecyclerView.setAdapter(mInsideScenesAdapter);
        // The same three listeners serve every scene item; each one finds the item's position from
        // the view's parent.
        mInsideScenesAdapter.setListener(mCustomFocusChange, mCustomKeyListener, mItemClickListener);

        // The forward view shares the scene key and click listeners, which tell it apart by its
        // view id.
        mInsideForwardView.setOnKeyListener(mCustomKeyListener);
        mInsideForwardView.setOnClickListener(mItemClickListener);

        // RecyclerView 변수 init
        mItemCount = mInsideScenesAdapter.getItemCount();
        // mItemCount 0 gives -1 here, which no focus index below matches.
        mLastIndex = mItemCount - 1;
        // Reset on each show so a previous session's index is not reused.
        mLastFocusIndex = -1;

        // With a single scene mLastIndex is 0, so the division has no finite result; the thumb is
        // only moved when there are six or more items.
        mScrollValue = (float) AndroidUtil.changeDP2Pixel(94) / (float) mLastIndex;

        LogUtil.debug(LOGD, "InsideScenes init() | " + mItemCount + " | " + mIsPersonMode);
    }

    /**
     * 인물 및 음악모드 여부에 따라서, 화면 일부 View를 보여주기 위한 함수.
     * ex) 출연작품보기 Title, Focus State 등
     */
    private void initResource() {
        LogUtil.debug(LOGD, "InsideScenes initResource() call");
        // setScenesUi forces the appearance views visible and setVodCallingVisible then hides them
        // when there is no filmography, so this order decides the final visibility.
        setScenesUi();
        setInformationView();
        setVodCallingVisible();

        // 모드에 따라 상세정보 세팅
        if (mIsPersonMode) {
            // Detail info 세팅
            setPersonDetailInfo();
        } else {
            // A null scene makes the album name and year come from the music item itself.
            setMusicDetailInfo(null);
        }

        // 마지막 화면에서 Back 눌렀을 때, InsideScene도 종료하기 위한 Callback 처리
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.BACK, this);
        // Removing before adding keeps a single BACK registration when the scenes are shown again.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
    }

    /**
     * 화살표 및 가로 스크롤바 관련 ui 동작 함수.
     *
     * @param index 씬 Index
     */
    private void setScrollBarNavigator(int index) {
        LogUtil.debug(LOGD, "setScrollBarNavigator() call");

        // Six scenes is the threshold for showing the scroll bar and forward view and for moving
        // the thumb.
        if (mItemCount >= 6) {
            mScrollRootView.setVisibility(View.VISIBLE);
            mInsideForwardView.setVisibility(View.VISIBLE);
            moveScrollThumb(index);
        } else {
            mScrollRootView.setVisibility(View.GONE);
            mInsideForwardView.setVisibility(View.GONE);
        }
    }

    /**
     * 인물 및 컨텐츠 정보 버튼 Focus 상태와, 텍스트가 표현 되는 여부 결정하기 위한 함수.
     */
    private void setVodCallingVisible() {
        // In person mode this becomes true only when info and menus exist and the filmography list
        // is empty; missing info or menus leaves the views visible.
        boolean isNoFilmo = false;
        if (mIsPersonMode) {
            if (mSsmPersonInfo != null && mSsmPersonInfo.menus != null) {
                if (AndroidUtil.isListEmpty(mSsmPersonInfo.menus.filmogrps)) {
                    isNoFilmo = true;
                }
            }
        } else {
            // 음악모드인 경우 UI 처리를 안한다.
            isNoFilmo = true;
        }

        if (isNoFilmo) {
            // 출연작품보기, 필모리스트가 없으면 forwardIcon과 함께 표현 안함.
            mAppearance.setVisibility(View.GONE);
            mAppearanceImg.setVisibility(View.GONE);
        } else {
            mAppearance.setVisibility(View.VISIBLE);
            mAppearanceImg.setVisibility(View.VISIBLE);
        }
        // Person mode always gets the tinted down-arrow icon, whether or not it is visible.
        if (mIsPersonMode) {
            Res.setImageDrawable(mAppearanceImg, Res.drawable.ic_arrow_down);
            mAppearanceImg.setColorFilter(Color.parseColor("#80F5F5FF"), PorterDuff.Mode.SRC_IN);
        }
        LogUtil.debug(LOGD, "setVodCallingVisible() | " + mIsPersonMode);
    }

    /**
     * 썸네일 이미지, 인물 및 음악 이름 등을 세팅하기 위한 함수.
     */
    private void setScenesUi() {
        // Any exception in here, such as one from a null person or music item, is logged, and the
        // views keep whatever state they reached.
        try {
            LogUtil.debug(LOGD, "setScenesUi() call");
            String name;
            String imageUrl;
            Res.Image defaultImg;
            if (mIsPersonMode) {
                // Person mode reads name and image path straight from the person item.
                name = mPersonItem.prs_nm;

                imageUrl = mPersonItem.img_path;
                defaultImg = Res.drawable.img_vod_inside_person;
            } else {
                name = mSsmMusicItem.music_title;

                // The music image URL is the album path and file name joined with "/".
                imageUrl = mSsmMusicItem.album_img_path + "/" + mSsmMusicItem.album_img_file_nm;
                defaultImg = Res.drawable.img_vod_inside_music;
            }

            mName.setText(name);
            // The default drawable is set first, so the thumbnail shows a placeholder while the
            // loader fetches the URL.
            Res.setImageDrawable(mThumbnail, defaultImg);
            // The size string and default drawable go to the loader with the URL; the default is
            // also passed for use if loading fails.
            ImageRequest.Builder builder = new ImageRequest.Builder(mThumbnail, imageUrl)
                    .setSize("166_166")
                    .setDefaultDrawable(defaultImg);
            ImageLoader.loadImage(builder.build());

            // 이전 화면에서 숨김 처리된 UI를 원복한다.
            mAppearance.setVisibility(View.VISIBLE);
            // Restores views that showInsideDetail may have hidden earlier; setVodCallingVisible
            // decides their final state afterwards.
            mAppearanceImg.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(LOGD, "setScenesUi() Exception | " + e.toString());
        }
    }

    /**
     * 인물 정보 영역의 이름과 역할 이름을 표현하기 위한 함수.
     */
    private void setInformationView() {
        // Cast text is built only in person mode; the role line shows the role name in person mode
        // and the artist name in music mode.
        LogUtil.debug(LOGD, "setPersonNameView() Call.");
        String castName = "";
        String roleName = "";

        if (mIsPersonMode) {
            if (mPersonItem == null) {
                LogUtil.debug(LOGD, "setInformationView() personInfo is null");
                return;
            }
            // Both fields empty means an early return that leaves mCast and mRole with their
            // previous text.
            boolean isPrsPlrlNmEmpty = TextUtils.isEmpty(mPersonItem.prs_plrl_nm);
            boolean isRoleNm = TextUtils.isEmpty(mPersonItem.prs_role_nm);
            LogUtil.debug(LOGD, "setInformationView() " + isPrsPlrlNmEmpty + " | " + isRoleNm);
            if (isPrsPlrlNmEmpty && isRoleNm) {
                LogUtil.debug(LOGD, "setInformationView() prsPlrlNm, personRoleName is null");
                return;
            }

            String personRoleName = mPersonItem.prs_role_nm;
            // Normalised to "", so the length check below never sees null.
            String prsPlrlNm = isPrsPlrlNmEmpty ? "" : mPersonItem.prs_plrl_nm;

            // 너무 긴 글자 처리
            if (prsPlrlNm.length() > 30) {
                // Example: a 35-character name becomes its first 30 characters, the
                // three-character marker and the fixed suffix; this branch only runs for a
                // non-empty name, so the suffix is always added here.
                castName = prsPlrlNm.substring(0, 30)
                        + "\u00b7\u00b7\u00b7" + (isPrsPlrlNmEmpty ? "" : " \uc5ed");
            } else {
                // An empty name gives an empty cast line with no suffix.
                castName = prsPlrlNm + (isPrsPlrlNmEmpty ? "" : " \uc5ed");
            }

            roleName = personRoleName;
            // Role names longer than 8 characters are cut; "ABCDEFGHIJ" becomes "ABCDEFGH"
            // followed by the three-character marker.
            if (!TextUtils.isEmpty(personRoleName) && personRoleName.length() > 8) {
                roleName = personRoleName.substring(0, 8) + "\u00b7\u00b7\u00b7";
            }
            mCast.setText(castName);
        } else {
            if (mSsmMusicItem == null) {
                LogUtil.debug(LOGD, "setInformationView() musicItem is null");
                return;
            }

            // 음악모드 처리
            roleName = mSsmMusicItem.artist_nm;
            // Music mode has no cast line, so it is cleared to an empty string.
            mCast.setText(castName);
        }

        // In person mode a null role name is passed to setText as is.
        mRole.setText(roleName);
        LogUtil.debug(LOGD, "setInformationView() " + castName + " | " + roleName);
    }

    /**
     * 인물 상세 정보 View를 세팅하는 함수.
     * ex) 생년월일, 소속사, 직업 등
     */
    private void setPersonDetailInfo() {
        // Without person info or menus, the six slots keep their previous text and the group keeps
        // its visibility.
        if (mSsmPersonInfo == null || mSsmPersonInfo.menus == null) {
            LogUtil.debug(LOGD, "setPersonDetailInfo() personInfo is null.");
            return;
        }

        ArrayList<String> detailList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();
        // Six values in a fixed order whose indexes match PERSON_DETAIL_INFO_TITLE, so value i is
        // paired with title i.
        String[] detailArr = {InsideScenesUtil.setBirthDay(mSsmPersonInfo.menus.brth_ymd)
                , InsideScenesUtil.setHealth(mSsmPersonInfo.menus.hght_val
                , mSsmPersonInfo.menus.wgt_val, mSsmPersonInfo.menus.blood_nm)
                , mSsmPersonInfo.menus.dbu_cts, mSsmPersonInfo.menus.mngco_nm, mSsmPersonInfo.menus.job_nm
                , mSsmPersonInfo.menus.death_dy};

        // 유효성 검사를 진행한다.
        int itemCount = 6;
        // Empty values are dropped and the rest move up. If the birthday and agency are empty, the
        // list becomes health, debut, job, death, filling slots 0–3 and leaving 4–5 blank.
        for (int i = 0; i < itemCount; i++) {
            String item = detailArr[i];
            String title = InsideConst.InsideScenesConst.PERSON_DETAIL_INFO_TITLE[i];

            if (!TextUtils.isEmpty(item)) {
                detailList.add(item);
                titleList.add(title);
            }
        }

        // All six holders are rewritten, so text left from an earlier fill is cleared in the
        // unused slots.
        for (int i = 0; i < itemCount; i++) {
            SynopsisInfoHolder synopsisInfoHolder = mSynopsisInfoHolderList.get(i);
            String title = "";
            String info = "";

            if (i < titleList.size()) {
                title = titleList.get(i);
                info = detailList.get(i);
            }

            synopsisInfoHolder.mTitle.setText(title);
            // Person mode sets the info size and font on all six slots, including blank ones.
            synopsisInfoHolder.mInfo.setText(info);
            synopsisInfoHolder.mInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            synopsisInfoHolder.mInfo.setGravity(Gravity.CENTER_VERTICAL);
            synopsisInfoHolder.mInfo.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
            LogUtil.debug(LOGD, "setPersonDetailInfo | title: " + title + " | info: " + info);
        }

        // The group is only ever made visible here; hiding happens in resetInsideScenes.
        if (detailList.size() > 0) {
            mSynopsisInfoGroup.setVisibility(View.VISIBLE);
        }
        LogUtil.debug(LOGD, "setPersonDetailInfo() | " + detailList.size());
    }

    /**
     * 음악 상세 정보 View 세팅하는 함수
     * ex) 앨범명, 제작년도 등.
     */
    private void setMusicDetailInfo(InsideDataItem.InsideSceneItem item) {
        // 음악 정보와 씬 정보가 모두 없으면 처리하지 않는다.
        if (mSsmMusicItem == null && item == null) {
            LogUtil.debug(LOGD, "setMusicDetailInfo() personInfo is null.");
            return;
        }

        ArrayList<String> detailList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();
        // Two values, album name then year; a scene item supplies its upper album and year,
        // otherwise the music item's own fields are used.
        String[] detailArr = {item == null ? mSsmMusicItem.album_nm : item.upperAlbumName
                , item == null ? mSsmMusicItem.manuf_yr : item.upperYear};

        // 유효성 검사를 진행한다.
        int itemCount = 2;
        // The same empty-value compaction as the person case, over two entries and
        // MUSIC_DETAIL_INFO_TITLE.
        for (int i = 0; i < itemCount; i++) {
            String item2 = detailArr[i];
            String title = InsideConst.InsideScenesConst.MUSIC_DETAIL_INFO_TITLE[i];

            if (!TextUtils.isEmpty(item2)) {
                detailList.add(item2);
                titleList.add(title);
            }
        }

        // Loops over all six holders, so slots 2–5 are always blanked in music mode.
        for (int i = 0; i < mSynopsisInfoHolderList.size(); i++) {
            SynopsisInfoHolder synopsisInfoHolder = mSynopsisInfoHolderList.get(i);
            String title = "";
            String info = "";

            if (i < titleList.size()) {
                title = titleList.get(i);
            }
            if (i < detailList.size()) {
                info = detailList.get(i);
            }

            synopsisInfoHolder.mTitle.setText(title);
            synopsisInfoHolder.mInfo.setText(info);
            synopsisInfoHolder.mInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Only slot 0 gets the serif typeface; the other slots keep whatever typeface they
            // already had.
            if (i == 0) synopsisInfoHolder.mInfo.setTypeface(Typeface.SERIF);

            LogUtil.debug(LOGD, "setMusicDetailInfo | title: " + title + " | info: " + info);
        }

        if (detailList.size() > 0) {
            mSynopsisInfoGroup.setVisibility(View.VISIBLE);
        }
        LogUtil.debug(LOGD, "setMusicDetailInfo() | " + detailList.size());
    }

    /**
     * 인물모드에서만 동작하는 함수. 인물 상세 정보 페이지를 전환한다.
     *
     * @param isMiddle 올리기/내리기를 결정하기 위한 값
     */
    private void showInsideDetail(boolean isMiddle) {
        // isMiddle true gives the middle-height root layout, false the long one.
        LogUtil.debug(LOGD, "showInsideDetail() call. | " + isMiddle);

        // 이 화면을 벗어나고, 디테일 화면으로 가니까 Observer 를 지운다.
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.BACK, this);

        // With no filmography, focus goes to the manager's buttons and the list stays as it is.
        boolean isNoFilmo = false;
        if (!mIsPersonMode) isNoFilmo = true;
        else {
            // Missing info, missing menus or an empty filmography list all count as no
            // filmography.
            isNoFilmo = mSsmPersonInfo == null || mSsmPersonInfo.menus == null
                    || AndroidUtil.isListEmpty(mSsmPersonInfo.menus.filmogrps);
        }

        if (isNoFilmo) {
            // Preview contents focus the no-filmography button; otherwise the bottom buttons
            // become focusable and the auto-alarm button takes focus.
            if (mInsideUiManager.isPreviewContents()) {
                mInsideUiManager.setNoFilmoBtnFocus(true);
            } else {
                mInsideUiManager.settingBtnFocusable(true);
                mInsideUiManager.focusAutoAlarmBtn();
            }
            return;
        }

        int rootLayout = isMiddle ? InsideConst.InsideScenesConst.ROOT_VIEW_MIDDLE : InsideConst.InsideScenesConst.ROOT_VIEW_LONG;
        // Resizes the root before the detail layout is shown into it.
        InsideScenesUtil.drawRootLayout(mRootView, rootLayout);
        mAppearance.setVisibility(View.GONE);
        mAppearanceImg.setVisibility(View.GONE);

        // The manager draws the filmography inside this root; the scene list, scroll bar and
        // forward view are then hidden so only the detail shows.
        mInsideUiManager.showDetailLayout(mSsmPersonInfo.menus.filmogrps, mRootView, isMiddle);
        mInsideForwardView.setFocusable(false);
        mInsideForwardView.setVisibility(View.GONE);
        mScrollRootView.setVisibility(View.GONE);
        mScenesRecyclerView.setVisibility(View.GONE);
    }

    /**
     * InsideUiManager 에서 InsideUi 의 이전 UI를 보여주기 위한 함수.
     */
    private void setPreInsideUi() {
        // Previous home UI type stored in InsideData decides where BACK from the list returns.
        String prevHomeUiType = InsideData.getInstance().getPrevHomeUiType();

        // "ALL_GONE" closes the whole overlay; any other value restores that home UI and clears
        // the scene and detail layouts.
        if ("ALL_GONE".equalsIgnoreCase(prevHomeUiType)) {
            mInsideUiManager.onHideInside(true);
        } else {
            // 여기서 홈화면으로 focus 주기 위한 선작업을 해야됨.
            mInsideUiManager.requestFocusAtItem();
            mInsideUiManager.insideHomeUiShow(prevHomeUiType);
            mInsideUiManager.resetScenesLayout();
            mInsideUiManager.resetInsideDetail();
        }
        // Cleared on every path so the next scene lookup does not take the history-back branch.
        mInsideUiManager.setHistoryBack(false);
    }

    /**
     * 좌우 키 입력등으로 이전 Focus 정보를 가져와서 설정하기 위한 함수.(애니메이션 없이)
     *
     * @param currentFocus 현재 Focus의 Index값
     */
    private void setFocusCurrentItem(int currentFocus) {
        LogUtil.debug(LOGD, "setFocusCurrentItem() | " + currentFocus);
        // Returns null when that position is not laid out, which is treated the same as a refused
        // focus request.
        View targetView = mScenesManager.findViewByPosition(currentFocus);

        // Undoes the descendant block set before scrolling, so the item's requestFocus can
        // succeed.
        mRootView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Either no view at that position or a refused focus request counts as failure.
        if (targetView == null || !targetView.requestFocus()) {

            // Focus 요청이 실패한 경우
            if (mInsideUiManager.getIsFocusAutoAlarmBtn()) {
                // If the auto-alarm button holds focus, the buttons stop taking focus and the
                // detail layout opens in its middle layout.
                mInsideUiManager.settingBtnFocusable(false);
                showInsideDetail(true);
                LogUtil.debug(LOGD, "setFocusCurrentItem() Show Inside Detail");

            } else {
                mInsideUiManager.settingBtnFocusable(true);
                // Otherwise focus goes back to the auto-alarm button, and the detail forward state
                // is cleared through the manager.
                mInsideUiManager.focusAutoAlarmBtn();

                // 화살표 상태 유지를 위한 코드.
                mInsideUiManager.lossDetailForwardFocus();
                LogUtil.debug(LOGD, "setFocusCurrentItem() switch request focus");
            }

        } else {
            // Focus 변경이 성공하면 화살표 및 스크롤바 변경해준다.
            setScrollBarNavigator(currentFocus);
            // On success the scroll bar, thumb and appearance views are updated for the newly
            // focused scene, and any detail layout is reset.
            setVodCallingVisible();
            mInsideUiManager.resetInsideDetail();
            LogUtil.debug(LOGD, "setFocusCurrentItem() targetView request focus");
        }

        // 이전 화면에서 뒤로가기로 넘어온 BackCallback 을 삭제 한다.
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.BACK, this);
    }

    /**
     * 현재 플레이 시간의 씬 인덱스를 가져오고, RecyclerView setting 하는 함수.
     */
    private void setFocusScenesItem() {
        // The play time is in milliseconds; getCurrentItemIndex turns it into seconds.
        int vodCurrentPlayTime = mInsideUiManager.getVodCurrentPlayTime();
        int itemIndex = getCurrentItemIndex(vodCurrentPlayTime);
        // true scrolls the list before the focus message is posted.
        setScrollScenesItem(itemIndex, true);

        LogUtil.debug(LOGD, "setFocusScenesItem() | " + itemIndex);
    }

    /**
     * 씬을 Scroll 하기 위한 함수.
     *
     * @param index     스크롤 하려는 인덱스 값
     * @param isRequest 스크롤 직전, 동작 여부 판단.
     */
    private void setScrollScenesItem(int index, boolean isRequest) {
        // index -1(기본값) 인 경우 0으로 변경.
        index = index == -1 ? 0 : index;

        // 현재 선택된 index를 중심으로 이전 포지션을 scrolling 하기 위함.
        int scrollIndex = index > 2 ? index - 2 : 0;
        // The list may have been hidden by showInsideDetail, so it is shown again before
        // scrolling.
        mScenesRecyclerView.setVisibility(View.VISIBLE);
        // Keeps children from taking focus until the posted focus message runs
        // setFocusCurrentItem, which unblocks them.
        mRootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (isRequest)
            mScenesManager.scrollToPositionWithOffset(scrollIndex, InsideConst.InsideScenesConst.SCROLL_PADDING_X);
        // Focus is requested from a later main-looper message, not inside this call.
        Message msg = mInsideScenesHandler.obtainMessage();
        msg.what = InsideConst.InsideScenesConst.SCENES_PLAY.SCENES_PLAY_FOCUS_ITEM;
        msg.obj = index;
        mInsideScenesHandler.sendMessage(msg);

        LogUtil.debug(LOGD, "setScrollScenesItem() | " + isRequest + " | " + index + " | " + scrollIndex);
    }

    /**
     * 상세 화면에서 씬 리스트를 복귀하기 위한 함수.
     */
    public void setScrollScenesItem() {
        LogUtil.debug(LOGD, "setScrollScenesItem() call.");
        // Passes false, so the list is not scrolled and only focus is restored; a stored -1
        // becomes index 0.
        setScrollScenesItem(mLastFocusIndex, false);
    }

    /**
     * 스크롤 Thumb 이미지를 움직이기 위한 함수.
     *
     * @param index 해당 씬의 index 값.
     */
    private void moveScrollThumb(int index) {
        // The thumb position is set by the handler from arg1, not directly here.
        Message msg = mInsideScenesHandler.obtainMessage();
        msg.what = InsideConst.InsideScenesConst.SCENES_PLAY.HORIZONTAL_SCROLL_THUMB;
        msg.arg1 = index;
        mInsideScenesHandler.sendMessage(msg);
    }

    /**
     * RecyclerView 씬 이동시 포커스 지정을 위한 씬 인덱스 값을 가져오기 위한 함수.
     *
     * @param currentPlayTime 현재 시간
     * @return 현재 위치의 씬 Index값 반환(없으면 0);
     */
    private int getCurrentItemIndex(int currentPlayTime) {
        // Example: 125500 ms becomes 125 seconds by integer division.
        int playSecond = currentPlayTime / 1000;
        String rootId = mIsPersonMode ? mPersonItem.prs_id : mSsmMusicItem.music_id;
        LogUtil.debug(LOGD, "getCurrentItemIndex() called | " + AndroidUtil.secToTimeStringFormat(playSecond));

        // An empty list or empty root id gives index 0.
        if (AndroidUtil.isListEmpty(mScenesList) || TextUtils.isEmpty(rootId)) {
            LogUtil.debug(LOGD, "getCurrentItemIndex() item is null");
            return 0;
        }

        // Smallest distance so far between the play second and a scene start, used in both
        // closest-start branches.
        int diff = Integer.MAX_VALUE;
        int index = 0;
        try {
            // 현재 시간과 가장 가까운 씬과의 time diff를 확인하여 시작 씬을 정한다.
            for (int i = 0; i < mScenesList.size(); i++) {
                boolean isIn = false;
                InsideDataItem.InsideSceneItem item = mScenesList.get(i);
                boolean isRootId = rootId.equalsIgnoreCase(item.rootId);
                // Both ends are inclusive, so a scene 100–120 contains seconds 100 and 120.
                if (item.tmtag_fr_tmsc <= playSecond && item.tmtag_to_tmsc >= playSecond) {
                    isIn = true;
                }

                // Distance from the play second to this scene's start, in either direction.
                int currDiff = Math.abs(playSecond - item.tmtag_fr_tmsc);
                // RootId 가 동일하고 조건에 충족하는 item을 찾는다.
                if (isIn && isRootId) {
                    // A scene of this item that contains the play second wins at once.
                    index = i;
                    break;
                }
                // For music while continue play is on, any in-range scene is a candidate. The loop
                // keeps the closest start and stops at the first in-range scene that is not
                // closer, so the result is the closest start only if scenes come in start order.
                if (isIn && mInsideUiManager.getIsContinue() && !mIsPersonMode) {
                    // 시작 씬 index 파악.
                    if (currDiff < diff) {
                        diff = currDiff;
                        index = i;
                    } else break;
                } else {
                    // Scenes of other root ids are skipped unless they took the continue branch
                    // above.
                    if (!isRootId) continue;
                    else {
                        // In music mode with no history back, the first scene of this root id is
                        // chosen.
                        if (!mIsPersonMode && !mInsideUiManager.getHistoryBack()) {
                            index = i;
                            break;
                        }
                        // History Back 이후, lastFocus를 변경하기 위한 동작.
                        if (currDiff < diff) {
                            // Otherwise the closest start among this item's scenes is chosen. With
                            // second 100 and scenes 30–60, 80–90 and 150–170, the diffs are 70, 20
                            // and 50, so index 1 wins and the loop stops at the third.
                            diff = currDiff;
                            index = i;
                        } else break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "getCurrentItemIndex() | Exception");
            e.printStackTrace();
        }

        LogUtil.debug(LOGD, "getCurrentItemIndex() | " + index);
        // Stays 0 when no scene matched or when the loop threw.
        return index;
    }

    /**
     * 현재 씬에 포함되어 있는지 여부 판단하기 위한 함수.
     *
     * @param currentPlayTime 현재 시간
     * @return 현재 시간이 해당 인물/음악의 씬에 포함되면 true.
     */
    private boolean getIsCurrentScene(int currentPlayTime) {
        // Same inclusive containment test as getCurrentItemIndex, but it returns only whether a
        // match exists.
        int playSecond = currentPlayTime / 1000;
        String rootId = null;
        if (mIsPersonMode) {
            // A missing person or music item gives false before any lookup.
            if (mPersonItem == null) return false;
            else rootId = mPersonItem.prs_id;
        } else {
            if (mSsmMusicItem == null) return false;
            else rootId = mSsmMusicItem.music_id;
        }
        boolean isCurrent = false;
        LogUtil.debug(LOGD, "getIsCurrentScene() called | " + AndroidUtil.secToTimeStringFormat(playSecond));

        if (AndroidUtil.isListEmpty(mScenesList) || TextUtils.isEmpty(rootId)) {
            LogUtil.debug(LOGD, "getIsCurrentScene() item is null");
            return false;
        }

        try {
            for (int i = 0; i < mScenesList.size(); i++) {
                boolean isIn = false;
                InsideDataItem.InsideSceneItem item = mScenesList.get(i);
                boolean isRootId = rootId.equalsIgnoreCase(item.rootId);
                if (item.tmtag_fr_tmsc <= playSecond && item.tmtag_to_tmsc >= playSecond) {
                    isIn = true;
                }
                // Both the time range and the root id must match; other items' scenes never count.
                if (isIn && isRootId) {
                    isCurrent = true;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "getIsCurrentScene() | Exception");
            e.printStackTrace();
        }

        LogUtil.debug(LOGD, "getIsCurrentScene() | " + isCurrent);
        return isCurrent;
    }

    /**
     * VT 이어보기 버튼 클릭에 대한 결과 처리를 담당하는 함수.
     *
     * @param isFromFirst 처음부터 보기 버튼 클릭 여부.(기존 이어보기면 false)
     */
    public void onClickContinueBtn(boolean isFromFirst) {
        LogUtil.debug(LOGD, "onClickContinueBtn() call | isSelected: " + isFromFirst);
        // Nothing happens unless the current play time lies inside one of this item's scenes.
        if (!getIsCurrentScene(mInsideUiManager.getVodCurrentPlayTime())) return;

        // Guards against an empty list or an index outside the current list before reading the
        // scene.
        if (AndroidUtil.isListEmpty(mScenesList) || mLastFocusIndex < 0 || mLastFocusIndex >= mScenesList.size()) return;
        InsideDataItem.InsideSceneItem sceneItem = mScenesList.get(mLastFocusIndex);
        if (sceneItem != null) {
            // History back is set before the continue-play info is stored and the hide message is
            // sent, matching the order in the scene click handler.
            mInsideUiManager.setHistoryBack(true);
            Object parent = mIsPersonMode ? mPersonItem : mSsmMusicItem;
            mInsideUiManager.setIsContinuePlayInfo(isFromFirst, parent, sceneItem, mLastFocusIndex);
            // Hides the overlay through the manager's handler with a zero delay.
            mInsideUiManager.insideRemoveSendHandler(InsideData.InsideUiMessage.MSG_HIDE_INSIDE_UI, false, 0, true);
        }
    }

    /**
     * 음악 및 인물 정보 씬을 선택하는 NewNaviLog 전송 함수.
     *
     * @param sceneItem NewNaviLog 를 구성하기 위한 SceneItem
     */
    private void setContentsClickNewNaviLog(InsideDataItem.InsideSceneItem sceneItem) {
        // The anchor label is one of two fixed strings, chosen by mode.
        String ancr = mIsPersonMode ? "\uc778\ubb3c" : "\uc74c\uc545";
        String contsNm = "";
        String rootId = "";
        if (mIsPersonMode) {
            if (mSsmPersonInfo != null && mSsmPersonInfo.menus != null
                    && !TextUtils.isEmpty(mSsmPersonInfo.menus.prs_nm)) {
                // In person mode the content name comes from the person info; in music mode it
                // comes from the scene's upper title.
                contsNm = mSsmPersonInfo.menus.prs_nm;
            }
        } else if (sceneItem != null && !TextUtils.isEmpty(sceneItem.upperTitle)) {
            contsNm = sceneItem.upperTitle;
        }

        // The person id is taken whenever person info has one; in music mode it is replaced below.
        if (mSsmPersonInfo != null && mSsmPersonInfo.menus != null
                && !TextUtils.isEmpty(mSsmPersonInfo.menus.prs_id)) {
            // 인물 ancr_itm_id NewNaviLog 항목에 출연자 ID 값 넣어야 함.
            rootId = mSsmPersonInfo.menus.prs_id;
        }

        // scene_id 설정
        String ancrContsId = sceneItem != null ? sceneItem.scene_id : "";
        // Person mode logs the person id as the item id and the scene id as the content id.
        String ancrItmId = rootId;
        // 음악 모드인 경우 Root_id 전송.
        if (!mIsPersonMode) {
            // Music mode logs the scene's own root id, or "" when the scene or its root id is
            // missing.
            ancrItmId = sceneItem != null && !TextUtils.isEmpty(sceneItem.rootId)
                    ? sceneItem.rootId : "";
        }

        // The four values go to the manager, which sends the scene-selection log.
        InsideUiManager.getInstance()
                .sendSceneSelectLog(ancr, ancrContsId, ancrItmId, contsNm);
    }

    /**
     * 화면에 표현되어있는 씬 레이아웃을 삭제하기 위한 함수.(초기화)
     */
    public void resetInsideScenes() {
        // Safe to call after showInsideScenes; views found in initLayout are used without null
        // checks here.
        LogUtil.debug(LOGD, "resetInsideScenes() called.");
        // 화살표 및 스크롤바 닫기
        if (mScrollRootView != null) mScrollRootView.setVisibility(View.GONE);

        // Detaching the adapter also removes the item views that carry the focus listeners.
        if (mScenesRecyclerView.getAdapter() != null) {
            // 스크롤 Focus 리스너를 제거하기 위한 과정
            mScenesRecyclerView.setAdapter(null);
        }

        // 씬 레이아웃 닫기
        if (mSynopsisInfoGroup.getVisibility() == View.VISIBLE)
            mSynopsisInfoGroup.setVisibility(View.GONE);

        // Drops pending full-UI, focus and thumb messages so none of them run against the cleared
        // list.
        if (mInsideScenesHandler != null) {
            mInsideScenesHandler.removeCallbacksAndMessages(null);
        }

        // 더보기 버튼 포커스를 해제한다.
        if (mInsideForwardView != null) {
            // The forward view stops taking focus and is hidden until a later show decides again.
            mInsideForwardView.setFocusable(false);
            mInsideForwardView.setVisibility(View.GONE);
        }

        // Matches the add-only-if-absent check in init, so the next show adds exactly one
        // decoration.
        if (mSpaceDecoration != null) mScenesRecyclerView.removeItemDecoration(mSpaceDecoration);

        // 현재 화면은 더이상 필요 없으므로 BackKey Callback 을 해제한다.
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.BACK, this);
    }

    /**
     * 본 화면의 BackKey 를 Callback 으로 받는다.
     *
     * @param keyEventBundle 키 이벤트 정보
     */
    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        LogUtil.debug(LOGD, "onKeyEvent() called");
        // Only a BACK key-down not already processed is marked as processed; no view changes here.
        boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType eKeyEventType = keyEventBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction eKeyEventAction = keyEventBundle.getKeyAction();

        // BackKey 를 처리하기 위함.
        if (!isAlreadyProcess && eKeyEventType.equals(KeyEventBundle.eKeyEventType.BACK)
                && eKeyEventAction.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN)) {
            keyEventBundle.setAlreadyProcess(true);
        }
    }

    /**
     * Handles DOWN from the setting buttons. If the detail layout is up, it is shown again;
     * otherwise focus returns to the scene list at the stored index and the buttons stop being
     * focusable.
     */
    public void settingBtnDownEvent() {
        LogUtil.debug(LOGD, "settingBtnDownEvent() called.");

        // 디테일 화면이 표시된 상태면 디테일 화면만 노출한다.
        if (mInsideUiManager.isShowDetailUi()) {
            mInsideUiManager.showDetailLayout();
            mInsideUiManager.settingBtnFocusable(false);
            return;
        }

        // With no scenes, focus is left on the buttons.
        if (mInsideScenesAdapter.getItemCount() <= 0) return;
        mRootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The list is scrolled only when the stored index is the last scene; otherwise focus
        // returns without scrolling, and a stored -1 becomes index 0.
        boolean isLast = mLastFocusIndex == mLastIndex;
        setScrollScenesItem(mLastFocusIndex, isLast);
        mInsideUiManager.settingBtnFocusable(false);
    }

    /**
     * 씬 정보 ui를 잡기 위한 함수.
     */
    class SynopsisInfoHolder {
        /**
         * Detail text view for this slot.
         */
        private TextView mInfo;
        /**
         * Title view for this slot.
         */
        private TextView mTitle;

        /**
         * Needs mContext and the three column views already set, so holders are built at the end
         * of initLayout.
         */
        protected SynopsisInfoHolder(int index) {
            // Even indexes map to the "_1" ids and odd ones to "_2"; index 3 gives 2 in the middle
            // column.
            int itemIndex = index % 2 + 1;
            LogUtil.debug(LOGD, "SynopsisInfoHolder | " + index + " | " + itemIndex);
            // The ids are found by name at run time, so the layout must contain views named with
            // suffixes 1 and 2 in each column.
            int infoId = mContext.getResources()
                    .getIdentifier("inside_scenes_synopsis_info_" + itemIndex, "id"
                            , mContext.getPackageName());
            int titleId = mContext.getResources()
                    .getIdentifier("inside_scenes_synopsis_title_" + itemIndex, "id"
                            , mContext.getPackageName());

            // The index pair picks the column; any index outside 0–5 leaves both views null.
            switch (index) {
                case 0:
                case 1:
                    mInfo = mSynopsisInfoLeftView.findViewById(infoId);
                    mTitle = mSynopsisInfoLeftView.findViewById(titleId);
                    break;
                case 2:
                case 3:
                    mInfo = mSynopsisInfoMiddleView.findViewById(infoId);
                    mTitle = mSynopsisInfoMiddleView.findViewById(titleId);
                    break;
                case 4:
                case 5:
                    mInfo = mSynopsisInfoRightView.findViewById(infoId);
                    mTitle = mSynopsisInfoRightView.findViewById(titleId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 씬 리스트 포커스 변경 리스너.
     */
    private View.OnFocusChangeListener mCustomFocusChange = (v, hasFocus) -> {
        // The focus view is a child of the item root, so the root is used for the holder lookup
        // and its position.
        View parent = (View) v.getParent();
        InsideScenesHolder holder = (InsideScenesHolder) mScenesRecyclerView.getChildViewHolder(parent);
        holder.setScenesItem(hasFocus);
        // Updates the item's own focus look and its dark-mode layout on both gain and loss of
        // focus.
        holder.mDarkModeLayout.setFocus(hasFocus, true);

        // Adapter position of the item, used as the thumb index.
        int index = mScenesManager.getPosition(parent);

        // 스크롤바 표시
        if (mItemCount >= 6) {
            // Re-shows the scroll bar hidden by the UP key once a scene is focused again with six
            // or more items.
            if (mScrollRootView.getVisibility() == View.GONE) {
                mScrollRootView.setVisibility(View.VISIBLE);
            }
        }

        if (hasFocus) {
            // The thumb moves only on gaining focus, so the losing item's callback does not move
            // it.
            moveScrollThumb(index);
        }
    };

    /**
     * 씬 리스트 클릭 리스너.
     */
    private View.OnClickListener mItemClickListener = v -> {
        try {
            // One listener handles both the scene thumbnail border and the forward view, told
            // apart by view id.
            int viewId = v.getId();

            if (viewId == R.id.inside_scene_item_thumbnail_border) {
                View imageView = (View) v.getParent();
                // The clicked border's parent is the item root, whose position indexes
                // mScenesList.
                int currentIndex = mScenesManager.getPosition(imageView);

                // Out-of-range positions and null scenes are ignored without side effects.
                if (AndroidUtil.isListEmpty(mScenesList)
                        || currentIndex >= mScenesList.size()) return;
                InsideDataItem.InsideSceneItem sceneItem = mScenesList.get(currentIndex);
                if (sceneItem == null) return;
                // History back is set before playback so a later lookup picks the closest scene of
                // this item.
                mInsideUiManager.setHistoryBack(true);

                // Starts the scene, stores continue-play info with the parent item, hides the
                // overlay, then logs the selection.
                mInsideUiManager.scenesPlay(sceneItem, currentIndex);

                Object parent = mIsPersonMode ? mPersonItem : mSsmMusicItem;
                mInsideUiManager.setIsContinuePlayInfo(parent, sceneItem, currentIndex);
                mInsideUiManager.insideRemoveSendHandler(InsideData.InsideUiMessage.MSG_HIDE_INSIDE_UI, false, 0, true);

                // NewNaviLog - 씬선택 클릭시 전송.
                setContentsClickNewNaviLog(sceneItem);

            } else if (viewId == R.id.v_vod_inside_scene_forward) {
                // 더보기 버튼 클릭 시 첫번째 씬으로 이동.
                setScrollScenesItem(0, true);
                // Clicking the forward view jumps to scene 0 with scrolling; the forward view then
                // stops taking focus.
                mInsideForwardView.setFocusable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * 씬 리스트 키 리스너.
     */
    private View.OnKeyListener mCustomKeyListener = (v, keyCode, event) -> {
        // Stays false unless a branch below consumes the key, so unhandled keys go on to default
        // handling.
        boolean result = false;
        // The forward view is focusable only after the right key moved to it from the last scene,
        // so this marks keys coming from the forward view.
        boolean isDetailForward = mInsideForwardView.isFocusable();
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                View parent = (View) v.getParent();
                // From the forward view the index is 0; a position of -1 is raised to 0.
                int index = isDetailForward ? 0 : mScenesManager.getPosition(parent);
                index = Math.max(index, 0);

                // 메인 화면으로 전환하는 UI 동작을 중지시킨다.
                mInsideUiManager.insideRemoveSendHandler(InsideData.InsideUiMessage.MSG_HIDE_INSIDE_UI, true, 0);

                // Each branch below runs only on key-down, after the pending hide message has been
                // cancelled.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // 위키가 눌린 경우에도 lastIndex에 따라 focusing 유무 결정.
                    mLastFocusIndex = isDetailForward ? mLastIndex : index;

                    // 하단 옵션 버튼 Focus 를 가지고 오기 위함.
                    mInsideUiManager.settingBtnFocusable(true);
                    // UP stores the focus index (the last scene when coming from the forward view)
                    // and hands focus to the bottom buttons without consuming the key.
                    mInsideUiManager.focusAutoAlarmBtn();

                    // 더보기 버튼과 스크롤바를 숨긴다.
                    mInsideForwardView.setFocusable(false);
                    // The forward view and scroll bar are hidden while focus is on the buttons.
                    mInsideForwardView.setVisibility(View.GONE);
                    mScrollRootView.setVisibility(View.GONE);

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // LEFT is always consumed, so the RecyclerView's own left movement never runs.
                    result = true;

                    // 더보기(마지막) 버튼에서 Left Key를 누른 경우, 이전 View 선택.
                    if (R.id.v_vod_inside_scene_forward == v.getId()) {
                        // From the forward view, focus goes back to the last scene without
                        // scrolling.
                        setFocusCurrentItem(mLastIndex);
                        mInsideForwardView.setFocusable(false);
                    } else {
                        // From a scene, LEFT only acts when the adapter has items.
                        int size = mInsideScenesAdapter == null ? 0 : mInsideScenesAdapter.getItemCount();
                        if (size > 0) {
                            // Lets the list scroll back one step before focus moves left.
                            int firstVisibleItemPosition = mScenesManager.findFirstVisibleItemPosition();

                            // 리스트가 5개 이상인 경우만해당.
                            if (5 <= size) {
                                // From five scenes up, focusing the second visible item scrolls
                                // one item width left, so its left neighbour comes into view; with
                                // first visible 3 and index 4 it scrolls, unless first visible is
                                // 0, when it snaps to the start.
                                if (firstVisibleItemPosition + 1 == index) {
                                    // 가장 첫번째이면, 처음으로 돌리고 아니면 이전 값으로 돌리자.
                                    if (firstVisibleItemPosition == 0) {
                                        mScenesRecyclerView.scrollToPosition(0);
                                    } else {
                                        int shiftSize = ((View) v.getParent()).getMeasuredWidth();
                                        mScenesRecyclerView.scrollBy(-shiftSize, 0);
                                    }
                                }
                            }

                            // 예외처리 가장 첫번째가 아니면 Focus를 주자.
                            if (index != 0) {
                                // Focus moves by the system search unless this is scene 0, where
                                // LEFT does nothing.
                                View focus = v.focusSearch(View.FOCUS_LEFT);
                                if (focus != null) focus.requestFocus();
                            }
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // RIGHT is always consumed; on the forward view it does nothing more.
                    result = true;

                    // 더보기(마지막) 버튼에서는 Right Key를 누르지 못하게한다.
                    if (R.id.v_vod_inside_scene_forward != v.getId()) {
                        int size = mInsideScenesAdapter == null ? 0 : mInsideScenesAdapter.getItemCount();
                        if (size > 0) {
                            int lastVisibleItemPosition = mScenesManager.findLastVisibleItemPosition();

                            // 리스트가 5개 이상인 경우만해당.
                            if (5 <= size) {
                                // From five scenes up, focusing the second-to-last visible item
                                // scrolls one item width right. With 10 scenes, last visible 6 and
                                // index 5, it scrolls by a width; with last visible 9 it snaps to
                                // position 9.
                                if (lastVisibleItemPosition - 1 == index) {
                                    // 가장 마지막이면, 마지막으로 돌리고 아니면 다음 값으로 돌리자.
                                    if (lastVisibleItemPosition == size - 1) {
                                        mScenesRecyclerView.scrollToPosition(size - 1);
                                    } else {
                                        int shiftSize = ((View) v.getParent()).getMeasuredWidth();
                                        mScenesRecyclerView.scrollBy(shiftSize, 0);
                                    }
                                }
                            }

                            // 예외처리 가장 마지막이 아니면 Focus를 주자.
                            if (index != size - 1) {
                                // At the last scene the system search is skipped, so only the
                                // forward view can take focus next.
                                View focus = v.focusSearch(View.FOCUS_RIGHT);
                                if (focus != null) focus.requestFocus();
                            }
                        }
                    }

                    // forwardView로 Focusing 보내기 위함.
                    if (index == mLastIndex && mInsideForwardView.getVisibility() == View.VISIBLE) {
                        // The forward view becomes focusable only here, from the last scene and
                        // only while it is visible, which needs six or more scenes.
                        mInsideForwardView.setFocusable(true);
                        mInsideForwardView.requestFocus();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // DOWN is consumed in both modes but acts only in person mode.
                    result = true;
                    if (mIsPersonMode) {
                        // 다운키가 눌린 경우에도 lastIndex에 따라 focusing 유무 결정.
                        mLastFocusIndex = isDetailForward ? mLastIndex : index;

                        // 인물화면이면 디테일 화면을 노출한다.
                        showInsideDetail(false);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    result = true;

                    // BACK from a scene returns to the previous home UI, or closes everything, as
                    // stored in InsideData.
                    setPreInsideUi();
                } else if (InsideScenesUtil.isPlayControlKey(keyCode)) {
                    // 재생/멈춤/이동(좌우) 관련 동작을 담당.
                } else if (keyCode == 10393) {
                    // This key code is consumed with no other action.
                    result = true;
                } else if (InsideScenesUtil.isUiHideKey(keyCode)) {
                    // Hide keys close the overlay but are not consumed.
                    mInsideUiManager.onHideInside();
                } else {
                    // 그 외 키는 Inside 화면을 닫는다.
                    if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                        // Any other key except center closes the overlay and clears history back;
                        // center falls through to the click listener.
                        mInsideUiManager.onHideInside();
                        mInsideUiManager.setHistoryBack(false);
                    }
                    // This key code also closes the overlay above, and it is the only one in this
                    // branch that is consumed.
                    if (keyCode == 10385) result = true;
                }

                LogUtil.debug(LOGD, "mCustomOnKeyListener | " + result + " | " + isDetailForward + " | " + index + " | " + keyCode);
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "mCustomOnKeyListener | Exception");
            e.printStackTrace();
        }

        // An exception leaves result at whatever it had reached, so a key may stay unconsumed.
        return result;
    };

    /**
     * Runs on the main looper. It handles the full-UI message posted by showInsideScenes, the
     * focus messages from setScrollScenesItem and the thumb messages from moveScrollThumb.
     */
    private Handler mInsideScenesHandler = new Handler(Looper.getMainLooper(), msg -> {
        LogUtil.debug(LOGD, "mInsideScenesHandler | " + msg.what + " | " + msg.obj);
        switch (msg.what) {
            // 장면 세팅
            case InsideConst.InsideScenesConst.SCENES_PLAY.SCENES_PLAY_FULL_UI:
                // Works out the scene for the current play time, scrolls to it and posts the focus
                // message.
                setFocusScenesItem();
                break;

            // 장면 focus 를 바꾸기 위한 함수.
            case InsideConst.InsideScenesConst.SCENES_PLAY.SCENES_PLAY_FOCUS_ITEM:
                // Only an Integer payload is used; any other object drops the focus request.
                if (msg.obj instanceof Integer) {
                    int index = (int) msg.obj;
                    setFocusCurrentItem(index);
                }
                break;

            // 인덱스 값으로 스크롤 Thumb 을 이동시킨다.
            case InsideConst.InsideScenesConst.SCENES_PLAY.HORIZONTAL_SCROLL_THUMB:
                int index = msg.arg1;
                // Example: with a step of 10.4 pixels, index 3 puts the thumb at 31.2 pixels from
                // its parent's left edge.
                float to = mScrollValue * index;
                mScrollThumb.setX(to);
                break;

            default:
                break;
        }

        // false means the callback does not claim the message; the Handler is used as is, with no
        // handleMessage of its own.
        return false;
    });

}
