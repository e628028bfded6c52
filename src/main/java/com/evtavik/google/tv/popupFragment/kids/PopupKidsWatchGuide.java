/*
 * Shows a kids-zone guide popup: a character with a speech bubble addressed to the child profiles,
 * plus a card for the next video, and closes itself five seconds later. onActivityCreated runs
 * init, which reads the character setting and the next-video fields and guide type from the
 * transition bundle. It then runs initLayout, which binds the views, fills the card, and builds
 * the greeting from the guide type and the joined profile names. initLayout then calls
 * setGuideCharacter to pick the character artwork and, if the voice setting allows, play a clip.
 * The guide type string decides the bubble text and the sound; an unrecognized type sets no bubble
 * text, artwork or sound.
 */
package com.evtavik.google.tv.popupFragment.kids;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.kids.data.KidsSettingProfileItem;
import com.evtavik.google.tv.player.SoundMediaPlayerManager;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

public class PopupKidsWatchGuide extends PopupFragment {
    // Log tag
    public static final String LOGD = "PopupKidsWatchGuide";

    // constant
    public static final String TAG_GUIDE_TYPE = "TAG_GUIDE_TYPE";
    /**
     * The three DATA_GUIDE_ strings are not bundle keys. They are the values compared with the
     * string stored under TAG_GUIDE_TYPE, and each one selects one bubble text and one sound in
     * initLayout.
     */
    public static final String DATA_GUIDE_DISTANCE = "DATA_GUIDE_DISTANCE";
    public static final String DATA_GUIDE_IMMMINENCE_TIME = "DATA_GUIDE_IMMMINENCE_TIME";
    public static final String DATA_GUIDE_IMMMINENCE_EPISODE = "DATA_GUIDE_IMMMINENCE_EPISODE";

    /**
     * Bundle keys for the next-video card; the number and subtitle are read as strings and the
     * series flag as a boolean defaulting to false.
     */
    public static final String DATA_NEXT_VOD_TITLE = "DATA_NEXT_VOD_TITLE";
    public static final String DATA_NEXT_VOD_SUBTITLE = "DATA_NEXT_VOD_SUBTITLE";
    public static final String DATA_NEXT_VOD_NUM = "DATA_NEXT_VOD_NUM";
    public static final String DATA_NEXT_VOD_ISSERIES = "DATA_NEXT_VOD_ISSERIES";

    // view
    private ConstraintLayout mRootView;
    private TextView mGuideTextView;
    private View mGuideCharacterView;
    private TextView mNextVodTitleTextView;
    private View mNextVodGuideView;
    private View mNextVodGuideIcon;
    private TextView mNextVodNumTextView;
    private TextView mNextVodSubTitleView;
    private TextView mGuideTextImminence;

    // data
    private String mGuideCharacterName;
    /**
     * Sound file suffixes; setGuideCharacter prefixes the character id, so the distance guide for
     * "pororo" plays "pororo_05_guide_viewing_distance.mp3".
     */
    private final String mImmminenceTime = "_06_guide_imminence_time.mp3";
    private final String mImmminenceEpisode = "_07_guide_imminence_episode.mp3";
    private final String mDistance = "_05_guide_viewing_distance.mp3";

    private String mNextWatchVodTitle;
    private String mNextWatchVodSubTitle;
    private String mNextWatchVodNum;
    private String mGuideType;
    private boolean mIsSeries = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init must run first because initLayout reads the fields it fills from the bundle.
        init();
        initLayout();
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_kids_watch_guide;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public boolean isFullUi() {
        return false;
    }

    private void init() {
        // Character id compared in setGuideCharacter against five known ids, and also used as the
        // sound file prefix.
        mGuideCharacterName = STBAPIManager.getInstance().getKidsCharacter();

        TransitionBundle bundle = getTransitionBundle() ;
        // Without a transition bundle every next-video field and the guide type stay null, so no
        // guide branch in initLayout matches.
        if (bundle != null) {
            mNextWatchVodTitle = bundle.getString(DATA_NEXT_VOD_TITLE);
            mNextWatchVodNum = bundle.getString(DATA_NEXT_VOD_NUM);
            mGuideType = bundle.getString(TAG_GUIDE_TYPE);
            mIsSeries = bundle.getBoolean(DATA_NEXT_VOD_ISSERIES, false);
            mNextWatchVodSubTitle = bundle.getString(DATA_NEXT_VOD_SUBTITLE);
        }

        // An empty or single-space subtitle gets the fixed fallback text; initLayout forces the
        // same text again whenever no episode number is present.
        if(TextUtils.isEmpty(mNextWatchVodSubTitle) || " ".equals(mNextWatchVodSubTitle))
        {
            mNextWatchVodSubTitle = "잠시 후 재생됩니다.";
        }
    }

    private void initLayout(){
        mRootView = (ConstraintLayout) findViewById(R.id.f_popup_kids_watch_guide_root);
        mGuideTextView = (TextView) findViewById(R.id.popup_kidszone_exit_character_text);
        mGuideCharacterView = findViewById(R.id.popup_kidszone_exit_character_img);
        mNextVodGuideView = findViewById(R.id.popup_guide_synop_view);
        mNextVodGuideIcon = findViewById(R.id.popup_guide_synop_icon);
        mNextVodNumTextView = (TextView) findViewById(R.id.popup_guide_synop_num);
        mNextVodTitleTextView = (TextView) findViewById(R.id.popup_guide_synop_name);
        mGuideTextImminence = (TextView) findViewById(R.id.f_kids_immminence_textview);
        mNextVodSubTitleView = (TextView) findViewById(R.id.popup_guide_synop_info);

        // The next-video icon starts with the loading drawable.
        Res.setBackground(mNextVodGuideIcon, Res.drawable.ic_loading);

        // An episode number counts only if it is non-empty and not a single space, the same
        // placeholder rule used for the subtitle.
        if(!TextUtils.isEmpty(mNextWatchVodNum)
                && !" ".equals(mNextWatchVodNum))
        {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mNextVodTitleTextView.getLayoutParams();
            // With the number view shown, the title is narrowed to 139dp to leave room beside it;
            // for example a number "3" becomes the label "3회".
            params.width = AndroidUtil.changeDP2Pixel(139) ;
            mNextVodNumTextView.setVisibility(View.VISIBLE);
            mNextWatchVodNum = mNextWatchVodNum + "회";
        }
        else
        {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mNextVodTitleTextView.getLayoutParams();
            // Without a number the title widens to 170dp, and the subtitle is replaced by the
            // fallback text even if the bundle supplied one.
            params.width = AndroidUtil.changeDP2Pixel(170) ;
            mNextWatchVodSubTitle = "잠시 후 재생됩니다.";
            mNextVodNumTextView.setVisibility(View.GONE);
        }

        mNextVodTitleTextView.setText(mNextWatchVodTitle);
        mNextVodNumTextView.setText(mNextWatchVodNum);
        mNextVodSubTitleView.setText(mNextWatchVodSubTitle);

        // Hidden by default; only the two imminence guide types turn it back on, so an unmatched
        // type keeps it hidden.
        mGuideTextImminence.setVisibility(View.GONE);

        // Profile names are joined with commas and no spaces, so profiles "Min" and "Jun" give
        // "Min,Jun"; when isListEmpty reports no profiles the builder stays empty.
        StringBuilder profileName = new StringBuilder() ;
        ArrayList<KidsSettingProfileItem> kidsProfiles = STBAPIManager.getInstance().getKidsProfile();
        if (!AndroidUtil.isListEmpty(kidsProfiles)) {
            for (int cnt = 0; cnt < kidsProfiles.size(); cnt++) {
                if(cnt != 0) {
                    profileName.append(",");
                }

                KidsSettingProfileItem item = kidsProfiles.get(cnt);
                profileName.append(item.mStrName);
            }
        }

        // names longer than 11 characters are left out of the guide text
        if(profileName.length() > 11)
        {
            // The limit counts the commas too: "Min,Jun" (7 characters) is kept, while three
            // four-letter names give 14 characters and are cleared, so the bubble then starts with
            // no name before the greeting.
            profileName.delete(0, profileName.length());
        }

        // Each branch writes a three-line greeting headed by the joined names, sets the imminence
        // label, and hands its sound suffix to setGuideCharacter; a null or unknown type skips all
        // three steps.
        if(DATA_GUIDE_DISTANCE.equals(mGuideType))
        {
            LogUtil.debug(LOGD, "Guide Type || DATA_GUIDE_DISTANCE");
            mGuideTextView.setText(profileName.toString() + " 친구야,\n눈 나빠지니까\n조금만 뒤로 가서 보자!");
            mGuideTextImminence.setVisibility(View.GONE);

            setGuideCharacter(mDistance, mGuideCharacterName);
        }
        else if(DATA_GUIDE_IMMMINENCE_EPISODE.equals(mGuideType))
        {
            LogUtil.debug(LOGD, "Guide Type || DATA_GUIDE_IMMMINENCE_EPISODE");
            mGuideTextView.setText(profileName.toString() + " 친구야,\n이번 편만 보고\n오늘은 그만보는거야~");
            mGuideTextImminence.setVisibility(View.VISIBLE);

            setGuideCharacter(mImmminenceEpisode, mGuideCharacterName);
        }
        else if(DATA_GUIDE_IMMMINENCE_TIME.equals(mGuideType))
        {
            LogUtil.debug(LOGD, "Guide Type || DATA_GUIDE_IMMMINENCE_TIME");
            mGuideTextView.setText(profileName.toString() + " 친구야,\n5분만 보고\n오늘은 그만보는거야~");
            mGuideTextImminence.setVisibility(View.VISIBLE);

            setGuideCharacter(mImmminenceTime, mGuideCharacterName);
        }

        // The popup closes after 5000 ms whatever the guide type. Posting on a view runs the
        // callback on the UI thread, and the isAdded check skips onFinish if the fragment was
        // removed in the meantime.
        mGuideTextView.postDelayed(()->
        {
            if(!isAdded()) {
                return;
            }

            onFinish();
        }, 5000);
    }

    /**
     * Sets the character image and bubble background for five known ids; any other id keeps the
     * layout's own backgrounds. Voice playback is separate from the artwork match: it runs
     * whenever the voice setting equals "1". The file name is the character id plus the suffix, so
     * playback is attempted even for an unmatched id.
     */
    private void setGuideCharacter(String fileName, String guideCharacter) {
        if("pororo".equals(guideCharacter)) {
            Res.setBackground(mGuideCharacterView, Res.drawable.img_kids_guide_character_pororo_basic);
            Res.setBackground(mGuideTextView, Res.drawable.img_kids_guide_bubble_pororo_basic);
        } else if ("pinkfong".equals(guideCharacter)) {
            Res.setBackground(mGuideCharacterView, Res.drawable.img_kids_guide_character_pinkfong_basic);
            Res.setBackground(mGuideTextView, Res.drawable.img_kids_guide_bubble_pinkfong_basic);
        } else if ("carrie".equals(guideCharacter)) {
            Res.setBackground(mGuideCharacterView, Res.drawable.img_kids_guide_character_carrie_basic);
            Res.setBackground(mGuideTextView, Res.drawable.img_kids_guide_bubble_carrie_basic);
        } else if ("octonauts".equals(guideCharacter)) {
            Res.setBackground(mGuideCharacterView, Res.drawable.img_kids_guide_character_octonauts_basic);
            Res.setBackground(mGuideTextView, Res.drawable.img_kids_guide_bubble_octonauts_basic);
        } else if ("kongsuni".equals(guideCharacter)) {
            Res.setBackground(mGuideCharacterView, Res.drawable.img_kids_guide_character_kongsuni_basic);
            Res.setBackground(mGuideTextView, Res.drawable.img_kids_guide_bubble_kongsuni_basic);
        }

        if("1".equals(STBAPIManager.getInstance().getKidsCharacterVoice()))
        {
            SoundMediaPlayerManager.getInstance().playSound(guideCharacter + fileName);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
