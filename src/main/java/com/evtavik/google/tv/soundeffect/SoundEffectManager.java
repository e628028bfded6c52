/*
 * Keeps the selected sound effect and its on/off state, sends them to the audio path through
 * TVSManager, stores them through STBAPIManager and drives the sound-effect LED. A single lazily
 * created instance loads the stored state when it is built and registers for remote-key events.
 * After that, key presses cycle or toggle the effect. When the AUTO entry is selected, the type
 * actually sent to the audio path is the content type set by the setContent overloads, onStart and
 * onStop. LED writes go through a handler, so rapid changes collapse into the last one.
 */
package com.evtavik.google.tv.soundeffect;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class SoundEffectManager implements KeyEventObservable.KeyEventObserver {

    public static final boolean ENABLE = false;

    private static final String LOGD = "SoundEffectManager";
    private static SoundEffectManager sInstance;
    private MainActivity mMainActivity;
    /**
     * Order is fixed by the constructor. Index 0 is AUTO and serves as the default, and key
     * presses cycle through the entries in this order.
     */
    private ArrayList<SoundEffect> mList = new ArrayList<>();
    /**
     * Set from mList entries by every shown caller, which lets indexOf in onKeyEvent find it.
     */
    private SoundEffect mCurrent;
    private boolean mIsActive;
    /**
     * Type derived from what is playing. It is sent to the audio path only while mCurrent is AUTO,
     * and starts as STANDARD.
     */
    private int mCurrentContentType = TYPE.STANDARD;

    public static final int AUTO = 255;

    /**
     * While true, the next cycle-key press only shows the current effect. MSG_RESET_FIRST_CLICK
     * sets it back 2000 ms after the last press.
     */
    private boolean mIsFirstClick = true;
    private static final int DELAY_RESET_FIRST_CLICK = 2000;

    /**
     * While true, effect keys only show a toast and change nothing.
     */
    private boolean mIsShowSetting;

    private static final int MSG_RESET_FIRST_CLICK = 1;
    private static final int MSG_SET_LED = 2;
    private static final int DELAY_SET_LED = 1000;

    private Callback mCallback;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * instance, so both messages run there. MSG_SET_LED carries the effect type in arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_RESET_FIRST_CLICK:
                    mIsFirstClick = true;
                    break;
                case MSG_SET_LED:
                    TVSManager.getInstance().setSoundEffectLed(msg.arg1);
                    break;
            }
        }
    };

    /**
     * Not synchronized. The first call needs STBGlobal to already hold the main activity, because
     * the constructor reads strings from it.
     */
    public static SoundEffectManager getInstance() {
        if (sInstance == null) {
            sInstance = new SoundEffectManager();
        }
        return sInstance;
    }

    private SoundEffectManager() {
        LogUtil.info(LOGD, "SoundEffectManager() create");
        mMainActivity = STBGlobal.getInstance().getMainActivity();

        //init list
        mList.add(new SoundEffect(TYPE.AUTO, mMainActivity.getString(R.string.soundeffect_auto),
                mMainActivity.getString(R.string.soundeffect_auto_desc)));
        mList.add(new SoundEffect(TYPE.MOVIE, mMainActivity.getString(R.string.soundeffect_movie),
                mMainActivity.getString(R.string.soundeffect_movie_desc)));
        mList.add(new SoundEffect(TYPE.NEWS, mMainActivity.getString(R.string.soundeffect_news),
                mMainActivity.getString(R.string.soundeffect_news_desc)));
        mList.add(new SoundEffect(TYPE.MUSIC, mMainActivity.getString(R.string.soundeffect_music),
                mMainActivity.getString(R.string.soundeffect_music_desc)));
        mList.add(new SoundEffect(TYPE.STANDARD, mMainActivity.getString(R.string.soundeffect_standard),
                mMainActivity.getString(R.string.soundeffect_standard_desc)));

        //init state
        mIsActive = STBAPIManager.getInstance().isSoundEffectEnable();

        //init current
        int stbType = STBAPIManager.getInstance().getSoundEffect();
        for (int i = 0; i < mList.size(); i++) {
            if (stbType == mList.get(i).type) {
                mCurrent = mList.get(i);
                break;
            }
        }

        // STB value is invalid : get default type
        if (mCurrent == null) {
            // For example, a stored value of 0 (TYPE.OFF) matches no entry. It falls back to AUTO
            // and writes that back, so the stored value is valid next time.
            mCurrent = mList.get(0);
            STBAPIManager.getInstance().setSoundEffect(mCurrent.type);
        }

        // Four registrations are routed in onKeyEvent: a SOUND_EFFECT press and a short KIDSZONE
        // release cycle the effect, while a SOUND_EFFECT_TOGGLE press and a long KIDSZONE release
        // toggle it on or off.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.SOUND_EFFECT,
                this);

        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.SOUND_EFFECT_TOGGLE,
                this);

        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP,
                KeyEventBundle.eKeyEventType.KIDSZONE,
                this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_LONG_UP,
                KeyEventBundle.eKeyEventType.KIDSZONE,
                this);
    }

    /**
     * Reapplies the stored state and does nothing while inactive. AUTO itself is never sent to
     * TVSManager's effect setter; the content type goes instead. The LED still receives
     * mCurrent.type, which can be 255.
     */
    public void init() {
        if (isActive()) {
            if (mCurrent.type != TYPE.AUTO) {
                TVSManager.getInstance().setSoundEffect(mCurrent.type);
            } else {
                TVSManager.getInstance().setSoundEffect(mCurrentContentType);
            }
            setSoundEffectLed(mCurrent.type);
        }
    }

    /**
     * SoundEffect 값을 적용 설정.
     *
     * @return
     */
    public boolean on() {
        mIsActive = true;
        // Always resets the selection to index 0 (AUTO) instead of keeping the previous entry.
        mCurrent = mList.get(0);
        if (mCurrent.type != TYPE.AUTO) {
            TVSManager.getInstance().setSoundEffect(mCurrent.type);
        } else {
            TVSManager.getInstance().setSoundEffect(mCurrentContentType);
        }
        setSoundEffectLed(mCurrent.type);
        // The returned value comes only from the stored-state write.
        return STBAPIManager.getInstance().setSoundEffectEnable(true);
    }

    /**
     * SoundEffect 값을 미적용 설정.
     *
     * @return
     */
    public boolean off() {
        mIsActive = false;
        // mCurrent is left unchanged, so turning the effect on again or calling init can still
        // read it.
        TVSManager.getInstance().setSoundEffect(TYPE.OFF);
        setSoundEffectLed(TYPE.OFF);
        return STBAPIManager.getInstance().setSoundEffectEnable(false);
    }

    /**
     * SoundEffect 적용/미적용 상태 확인
     *
     * @return 적용 true, 미적용 false
     */
    public boolean isActive() {
        return mIsActive;
    }

    /**
     * type에 해당하는 SoundEffect로 설정
     *
     * @param type
     * @return
     */
    public boolean set(int type) {
        // The type must match a list entry. Otherwise st stays null and set(SoundEffect)
        // dereferences it.
        SoundEffect st = null;
        for (int i = 0; i < mList.size(); i++) {
            if (type == mList.get(i).type) {
                st = mList.get(i);
                break;
            }
        }

        return set(st);
    }

    /**
     * st의 SoundEffect로 설정
     *
     * @param st
     * @return
     */
    public boolean set(SoundEffect st) {
        // Does not look at or change mIsActive, so the audio path and LED are updated even while
        // the effect is off.
        mCurrent = st;
        if (mCurrent.type != TYPE.AUTO) {
            TVSManager.getInstance().setSoundEffect(mCurrent.type);
        } else {
            TVSManager.getInstance().setSoundEffect(mCurrentContentType);
        }
        setSoundEffectLed(mCurrent.type);
        return STBAPIManager.getInstance().setSoundEffect(mCurrent.type);
    }

    /**
     * 현재 SoundEffect
     *
     * @return
     */
    public SoundEffect get() {
        return mCurrent;
    }

    /**
     * Returns the type at index 0, which is AUTO given the constructor's order.
     */
    public int getSoundDefaultType() {
        final int DEFAULT_TYPE = 0;
        return mList.get(DEFAULT_TYPE).type;
    }

    public SpannableString getStateStr() {
        // Uses the same audio-setting check as onKeyEvent. In that case the text reports the
        // output device instead of the effect state.
        if (STBAPIManager.getInstance().getAudioSetting() == 0) {
            return getBoldStr(mMainActivity.getString(R.string.soundeffect_device, mMainActivity.getString(R.string.kids_playbar_view_option_sound_dolby)));
        } else if (isActive()) {
            return getBoldStr(mMainActivity.getString(R.string.soundeffect_state, get().name));
        } else {
            return getBoldStr(mMainActivity.getString(R.string.soundeffect_state, mMainActivity.getString(R.string.soundeffect_off)));
        }
    }

    public String getMenuStateStr() {
        return isActive() ? get().name :
                mMainActivity.getString(R.string.soundeffect_off);
    }

    private SpannableString getBoldStr(String str) {
        final int BOLD = 1;
        final int FLAG = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
        SpannableString ret = new SpannableString(str);
        final String anchor = ":";
        // Bold runs from just after the first colon to the end: "Effect: Movie" has pos 6, so bold
        // starts at 7. With no colon, pos is -1 and the whole string is bold.
        int pos = str.indexOf(anchor);
        ret.setSpan(new StyleSpan(BOLD), pos + 1, str.length(), FLAG);
        return ret;
    }

    /**
     * SoundEffect 종류들
     *
     * @return
     */
    public ArrayList<SoundEffect> getList() {
        // Returns the field itself, so callers share the list that cycling uses.
        return mList;
    }

    /**
     * 일반 화면 (컨텐츠 정보없음) (무조건 STANDARD)
     */
    public void setContent() {
        LogUtil.info(LOGD, "setContent() standard");
        // The content type is always updated. It is pushed right away only when active and on
        // AUTO; otherwise init, set or onStart apply it later.
        mCurrentContentType = TYPE.STANDARD;

        if (isActive() && mCurrent.type == TYPE.AUTO) {
            TVSManager.getInstance().setSoundEffect(mCurrentContentType);
        }
    }

    public void setContent(VODContentInfo vodInfo) {
        if (vodInfo != null) {
            LogUtil.info(LOGD, "setContent() vodInfo.gCode : " + vodInfo.gCode);

            // Codes not listed in SoundEffectUtils, and a null code, give STANDARD.
            int vodType = SoundEffectUtils.getTypeForVod(vodInfo.gCode);
            mCurrentContentType = vodType;

        } else {
            LogUtil.info(LOGD, "setContent() standard. vodInfo is null");

            mCurrentContentType = TYPE.STANDARD;
        }

        if (isActive() && mCurrent.type == TYPE.AUTO) {
            TVSManager.getInstance().setSoundEffect(mCurrentContentType);
        }
    }


    public void setContent(AVDvbService liveInfo) {
        if (liveInfo != null) {
            LogUtil.info(LOGD, "setContent() liveInfo : " + liveInfo.getGenre());

            // Genres not listed in getTypeForLive give STANDARD.
            int liveType = SoundEffectUtils.getTypeForLive(liveInfo.getGenre());

            mCurrentContentType = liveType;
        } else {
            LogUtil.info(LOGD, "setContent() standard. liveInfo is null");

            mCurrentContentType = TYPE.STANDARD;
        }

        if (isActive() && mCurrent.type == TYPE.AUTO) {
            TVSManager.getInstance().setSoundEffect(mCurrentContentType);
        }
    }


    public void onStop() {
        LogUtil.info(LOGD, "onStop()");
        // With AUTO selected, stopping falls back to STANDARD for both audio and LED. Fixed
        // selections are left as they are.
        if (isActive() && mCurrent.type == TYPE.AUTO) {
            TVSManager.getInstance().setSoundEffect(TYPE.STANDARD);
            setSoundEffectLed(TYPE.STANDARD);
        }
    }

    public void onStart() {
        LogUtil.info(LOGD, "onStart()");
        // Restores the content type saved by setContent, while the LED shows the AUTO selection
        // itself.
        if (isActive() && mCurrent.type == TYPE.AUTO) {
            TVSManager.getInstance().setSoundEffect(mCurrentContentType);
            setSoundEffectLed(mCurrent.type);
        }
    }

    public void onSleep() {
        LogUtil.info(LOGD, "onSleep()");
        if (isActive()) {
            // A delay of 0 posts the LED change immediately and replaces any pending delayed LED
            // write.
            setSoundEffectLed(TYPE.OFF, 0);
        }
    }

    public void onWakeUp() {
        LogUtil.info(LOGD, "onWakeUp()");
        if (isActive()) {
            setSoundEffectLed(mCurrent.type, 0);
        }
    }

    public void setShowSetting(boolean isShowSetting) {
        mIsShowSetting = isShowSetting;
    }

    @Override
    public void onKeyEvent(final KeyEventBundle bundle) {
        LogUtil.debug(LOGD, "onKeyEvent() called");
        // Checks run in order: the personalised-key filter, then marking the event processed, then
        // Dolby output, the settings screen, and finally cycling or toggling.
        KeyEventObservable.eKeyEventAction keyAction = bundle.getKeyAction();

        // KidsZone 키는 개인화키가 SoundEffect로 설정된 경우에만 처리한다.
        if (bundle.getKeyEventType() == KeyEventBundle.eKeyEventType.KIDSZONE &&
                !"person_key_soundfield"
                        .equals(STBAPIManager.getInstance().getPersonalizedKeyValue())) {

            return;
        }

        // Every event past the filter is marked processed, including those that only show a toast.
        bundle.setAlreadyProcess(true);


        if (STBAPIManager.getInstance().getAudioSetting() == 0) {
            // Dolby 출력시에는 Sound Effect를 실행하지 않고 Toast팝업을 출력하도록 처리
            AndroidUtil.showToastDescMainSub(mMainActivity,
                    R.string.soundeffect_toast_main_audio_output,
                    R.string.soundeffect_toast_sub_audio_output);
        } else if (mIsShowSetting) {
            LogUtil.info(LOGD, "onKeyEvent() do not in setting");
            AndroidUtil.showToast(mMainActivity, mMainActivity.getString(R.string.soundeffect_toast_do_not_in_setting));
        } else {
            // KIDSZONE KEY_UP and a SOUND_EFFECT press cycle the effect. The other registered
            // events (a SOUND_EFFECT_TOGGLE press and KIDSZONE KEY_LONG_UP) fall to the toggle
            // branch.
            if (keyAction == KeyEventObservable.eKeyEventAction.KEY_UP ||
                    (keyAction == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN &&
                            bundle.getKeyEventType() == KeyEventBundle.eKeyEventType.SOUND_EFFECT)) {
                if (isActive()) {
                    //ON(isActive)
                    if (mIsFirstClick) {
                        mIsFirstClick = false;
                        AndroidUtil.showToastDescMainSub(mMainActivity,
                                setTextColor(mMainActivity.getString(R.string.soundeffect_key_toast_main_current)),
                                mMainActivity.getString(R.string.soundeffect_key_toast_sub),
                                true,
                                DELAY_RESET_FIRST_CLICK);
                        mHandler.sendEmptyMessageDelayed(MSG_RESET_FIRST_CLICK, DELAY_RESET_FIRST_CLICK);
                    } else {
                        // Wraps around: with STANDARD at index 4, the index becomes 5, which
                        // equals the size, so it goes to 0 (AUTO).
                        int index = mList.indexOf(mCurrent) + 1;
                        index = (index < mList.size()) ? index : 0;
                        set(mList.get(index));

                        AndroidUtil.showToastDescMainSub(mMainActivity,
                                setTextColor(mMainActivity.getString(R.string.soundeffect_key_toast_main_current)),
                                mMainActivity.getString(R.string.soundeffect_key_toast_sub),
                                true,
                                DELAY_RESET_FIRST_CLICK);

                        // Restarts the window, so each press extends it to 2000 ms after the
                        // latest press.
                        mHandler.removeMessages(MSG_RESET_FIRST_CLICK);
                        mHandler.sendEmptyMessageDelayed(MSG_RESET_FIRST_CLICK, DELAY_RESET_FIRST_CLICK);
                    }
                } else {
                    // SoundEffect가 OFF 상태임을 Toast팝업으로 안내
                    AndroidUtil.showToastDescMainSub(mMainActivity,
                            R.string.soundeffect_toast_main_off_state,
                            R.string.soundeffect_toast_sub_off_state);
                }
            } else {
                if (isActive()) {
                    off();

                    AndroidUtil.showToastDescMainSub(mMainActivity,
                            R.string.soundeffect_toast_main_off,
                            R.string.soundeffect_toast_sub_off);

                } else {
                    on();
                    set(getSoundDefaultType());

                    AndroidUtil.showToastDescMainSub(mMainActivity,
                            setTextColor(mMainActivity.getString(R.string.soundeffect_key_toast_main_current)),
                            mMainActivity.getString(R.string.soundeffect_key_toast_sub));
                }
            }
            // Runs after either branch of the cycle and toggle path, including toast-only cases,
            // but not after the Dolby or settings branches.
            if (mCallback != null) {
                mCallback.onChangeSoundEffect();
            }
        }
    }

    private SpannableString setTextColor(String str) {

        SpannableString spannable_str = new SpannableString(str);
        // Finds the current effect's name in the message and colours a fixed five characters
        // starting at the match.
        int index = str.indexOf(SoundEffectManager.getInstance().get().name);

        spannable_str.setSpan(new ForegroundColorSpan(Color.parseColor("#f46534")), index, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable_str;
    }

    public interface Callback {
        void onChangeSoundEffect();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void setSoundEffectLed(int type) {
        // The normal path waits 1000 ms before writing the LED.
        setSoundEffectLed(type, DELAY_SET_LED);
    }

    private void setSoundEffectLed(int type, int delay) {
        LogUtil.info(LOGD, "setSoundEffectLed() " + type);
        // Removing the pending message first means that within 1000 ms only the last type reaches
        // TVSManager. For example, three quick presses give one LED write.
        mHandler.removeMessages(MSG_SET_LED);
        Message message = mHandler.obtainMessage(MSG_SET_LED);
        message.arg1 = type;
        mHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Source-only constants that are sent to TVSManager and stored. AUTO is only a selection; when
     * it is applied, the content type replaces it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
        int OFF = 0;
        int STANDARD = 1;
        int MUSIC = 2;
        int MOVIE = 3;
        int NEWS = 4;
        int AUTO = 255;
    }
}
