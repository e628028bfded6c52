/*
 * Acts on one voice-control command, given as a type and a value. It checks the current screen,
 * then routes to InsideUiManager calls that hide the view or open a scene list for a person or a
 * piece of music. run is the single entry point, and its guards run in order: an empty type, a
 * showing fragment, or a visible playbar with any type other than INSIDE_set stops it before the
 * switch. Failed lookups end in an error toast.
 */
package com.evtavik.google.tv.player.inside.nugu;

import android.content.Context;
import android.text.TextUtils;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.player.inside.InsideUiManager;

import java.util.ArrayList;

public class InsideNugu {

    private static final String LOGD = "InsideNugu";

    /**
     * Command type, matched against the InsideNuguConst type keys in run.
     */
    private String mCtrlType;
    /**
     * Command value: a sub-command such as on or off, or a person or music name for the scene
     * types.
     */
    private String mCtrlValue;
    private InsideUiManager mInsideUiManager;
    private Context mContext;

    public InsideNugu(String ctrlType, String ctrlValue,
            InsideUiManager uiManager, Context context) {
        mCtrlType = ctrlType;
        mCtrlValue = ctrlValue;
        mInsideUiManager = uiManager;
        mContext = context;
    }

    public void run() {
        if (TextUtils.isEmpty(mCtrlType)) {
            LogUtil.info(LOGD, "run(), mCtrlType is null");
            return;
        }
        if (isShowingFragment()) {
            LogUtil.info(LOGD, "run(), isShowingFragment is true");
            return;
        }

        // While the playbar is visible, only a command of type INSIDE_set (in any case) gets past
        // this point; any other type shows a toast.
        if (isShowPlaybar() && !checkSetType()) {
            LogUtil.info(LOGD, "run(), isShowPlaybar is true & checkSetType is false");
            AndroidUtil.showToast(mContext, R.string.vod_inside_nugu_no_inside_play_vod);
            return;
        }

        switch (mCtrlType) {
            case InsideNuguConst.INSIDE:
                // Values must match the list exactly before the case-insensitive checks run, so on
                // passes but ON does nothing.
                if (InsideNuguConst.NUGU_INSIDE_LIST.contains(mCtrlValue)) {
                    if (InsideNuguConst.INSIDE_ON.equalsIgnoreCase(mCtrlValue)) {
                        showInside();
                    } else if (InsideNuguConst.INSIDE_OFF.equalsIgnoreCase(mCtrlValue)) {
                        hideInside();
                    } else if (InsideNuguConst.INSIDE_PER_FOC.equalsIgnoreCase(mCtrlValue)) {
                        showInsidePerson();
                    }
                }
                break;
            case InsideNuguConst.INSIDE_ALL:
                if (InsideNuguConst.NUGU_INSIDE_ALL_LIST.contains(mCtrlValue)) {
                    if (InsideNuguConst.INSIDE_ALL_PER_FOC.equalsIgnoreCase(mCtrlValue)) {
                        allList(0);
                    } else if (InsideNuguConst.INSIDE_ALL_MUS_FOC.equalsIgnoreCase(mCtrlValue)) {
                        allList(1);
                    }
                }
                break;
            case InsideNuguConst.INSIDE_Appear_Scenes:
                showPersonAppearList(mCtrlValue);
                break;
            case InsideNuguConst.INSIDE_Music_Scenes:
                showMusicAppearList(mCtrlValue);
                break;
            case InsideNuguConst.INSIDE_set:
                break;
        }
    }

    private void showInside() {
        LogUtil.info(LOGD, "showInside() called.");

    }

    private void hideInside() {
        LogUtil.info(LOGD, "hideInside() called.");
        mInsideUiManager.onHideInside();
    }

    private void showInsidePerson() {
        LogUtil.info(LOGD, "showInsidePerson() called.");
        ArrayList<?> personList = mInsideUiManager.getAppearPersonList();
        ArrayList<InsideDataItem.MusicItem> musicList = mInsideUiManager.getAppearMusicList();
        // Example: 2 music items and 3 persons give 3 (music count plus one); exactly one empty
        // list gives 1; both empty give 0.
        int position = 0;
        if (AndroidUtil.isListEmpty(musicList) && AndroidUtil.isListEmpty(personList)) {
            position = 0;
        } else if (!AndroidUtil.isListEmpty(personList) && !AndroidUtil.isListEmpty(musicList)) {
            position = musicList.size() + 1;
        } else {
            position = 1;
        }
        LogUtil.info(LOGD, "showInsidePerson(), position : " + position);
    }

    private void allList(int dataType) {
        LogUtil.info(LOGD, "allList(), dataType : " + dataType);
    }

    private void showPersonAppearList(String personName) {
        LogUtil.info(LOGD, "showPersonAppearList(), personName : " + personName);
        ArrayList<InsideDataItem.PeopleScenesItem> personList = mInsideUiManager.getNuguPersonList();

        if (AndroidUtil.isListEmpty(personList)) {
            AndroidUtil.showToast(mContext, mContext.getString(R.string.vod_inside_nugu_appear_list_error));
            return;
        }

        // Takes the first entry whose prs_nm contains the spoken name as a substring, so the query
        // ab matches the name abc; null entries and entries without a name are skipped.
        InsideDataItem.PeopleScenesItem PeopleScenesItem = null;
        int size = personList.size();
        for (int i = 0; i < size; i++) {
            InsideDataItem.PeopleScenesItem temp = personList.get(i);
            if (temp != null
                && !TextUtils.isEmpty(temp.prs_nm)
                && temp.prs_nm.contains(personName)) {
                PeopleScenesItem = temp;
                break;
            }
        }

        // No match and a match without person_scenes both end in the same error toast; only a
        // match with scenes opens the collection.
        if (PeopleScenesItem == null) {
            AndroidUtil.showToast(mContext, mContext.getString(R.string.vod_inside_nugu_appear_list_error));
        } else {
            if (AndroidUtil.isListEmpty(PeopleScenesItem.person_scenes)) {
                AndroidUtil.showToast(mContext, mContext.getString(R.string.vod_inside_nugu_appear_list_error));
            } else {
                mInsideUiManager.showDataCollection(PeopleScenesItem, false);
            }
        }
    }

    private void showMusicAppearList(String musicName) {
        LogUtil.info(LOGD, "showMusicAppearList(), musicName : " + musicName);
        // A name searches getNuguMusicList for the first title containing it; with no name, the
        // code falls back to the music currently appearing.
        if (!TextUtils.isEmpty(musicName)) {
            ArrayList<InsideDataItem.MusicItem> musicList = mInsideUiManager.getNuguMusicList();
            if (AndroidUtil.isListEmpty(musicList)) {
                AndroidUtil.showToast(mContext,
                    mContext.getString(R.string.vod_inside_nugu_music_appear_list_error));
                return;
            }
            InsideDataItem.MusicItem musicItem = null;
            for (InsideDataItem.MusicItem temp : musicList) {
                // Entries without a title are skipped, as in the person search.
                if (temp != null
                    && !TextUtils.isEmpty(temp.music_title)
                    && temp.music_title.contains(musicName)) {
                    musicItem = temp;
                    break;
                }
            }
            if (musicItem == null) {
                AndroidUtil.showToast(mContext,
                    mContext.getString(R.string.vod_inside_nugu_music_appear_list_error));
            } else {
                mInsideUiManager.showDataCollection(musicItem, false);
            }
        } else {
            // Fallback order: the first item of getAppearMusicList, else getMusicItem, else the
            // error toast.
            ArrayList<InsideDataItem.MusicItem> musicList = mInsideUiManager.getAppearMusicList();
            if (AndroidUtil.isListEmpty(musicList)) {
                InsideDataItem.MusicItem musicItem = mInsideUiManager.getMusicItem();
                if (musicItem == null) {
                    AndroidUtil.showToast(mContext,
                        mContext.getString(R.string.vod_inside_nugu_music_appear_list_error));
                } else {
                    mInsideUiManager.showDataCollection(musicItem, false);
                }
            } else {
                mInsideUiManager.showDataCollection(musicList.get(0), false);
            }
        }
    }

    private boolean isShowPlaybar() {
        return mInsideUiManager.isShowPlaybar();
    }

    private boolean isShowingFragment() {
        return mInsideUiManager.isShowingFragment();
    }

    /**
     * Case-insensitive, so INSIDE_SET also counts as the set type.
     */
    private boolean checkSetType() {
        boolean isOk = InsideNuguConst.INSIDE_set.equalsIgnoreCase(mCtrlType);
        LogUtil.info(LOGD, "checkSetType(), isOk : " + isOk);
        return isOk;
    }
}
