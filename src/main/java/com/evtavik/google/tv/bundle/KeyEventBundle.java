/*
 * Turns raw key codes into the app's key types through two static SparseArray tables, filled once
 * when the class loads: one for the remote's keys and one for D-pad and keyboard keys.
 * getKeyEventType reads only the remote table, getPadKeyEventType reads only the pad table, and
 * getMode2KeyEventType tries the remote table first and falls back to the pad table. An instance
 * carries one resolved type with its action, plus a mutable handled flag that observers share
 * while the event is passed along.
 */
package com.evtavik.google.tv.bundle;

import android.util.SparseArray;
import android.view.KeyEvent;

import com.evtavik.google.tv.controller.KeyEventObservable;

/**
 * One remote-control key event handed by KeyEventManager to the KeyEventObservable observers; an
 * observer that consumes it sets alreadyProcess, which stops delivery to the rest.
 */
public class KeyEventBundle extends BaseBundle {
    private static final long serialVersionUID = 1L;

    /**
     * The ordinals are read as they stand: NUM_0..NUM_9 are 0..9 (the digit itself), and
     * KeyEventManager lets keys pass its scramble, LAN-error and kidszone blocks by ordinal.
     */
    public enum eKeyEventType {
        /**
         * The static block maps KEYCODE_0 + i to values()[i], so these ten constants must stay
         * first and in this order; moving one would make a digit key resolve to the wrong type,
         * and inserting any constant shifts the ordinals of all that follow it.
         */
        NUM_0, NUM_1, NUM_2, NUM_3, NUM_4, NUM_5, NUM_6, NUM_7, NUM_8, NUM_9,
        STAR, OK, POWER, MUTE, HOME, TV, PIP, FAVORITE_CHANNEL, ZZIM, MENU,
        SEARCH, CHANNEL_UP, CHANNEL_DOWN, OPTION, GUIDE, GENRE_SCHEDULE, RED, GREEN, YELLOW, BLUE,
        PLAY_PAUSE, STOP, PREV_REWIND, NEXT_FORWARD, PREV_JUMP, NEXT_JUMP, SOUND_EFFECT, SOUND_EFFECT_TOGGLE, VIRTUAL_KEYPAD, OTT_HOT_1,
        KIDSZONE, DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT, HOT_KEY_MOVIE, HOT_KEY_TV_REPLAY, HOT_KEY_SHOPPING, HOT_KEY_MUTIVIEW, EXIT,
        NUGU_MIC, BACK, OTT_HOT_2, OTT_HOT_3, KEY_BLE_RCU_LOCK, KEY_BLE_RCU_UNLOCK, KEY_RCU_INFO, KEY_RCU_INFO_SIMPLE, CHANNEL_PUSH_TILT, FAV_CHANNEL_PUSH_TILT,
        FAV_CHANNEL_UP_TILT, FAV_CHANNEL_DOWN_TILT, STB_VOLUME_TILT, TV_VOLUME_TILT, EARJACK_INSERT, NORMAL_BATTERY, LOW_BATTERY, EMPTY_BATTERY, NONE;

        /** The Android key code that web pages map the back key from. */
        public int getBackKeyCode() {
            // The result does not depend on the constant it is called on; every value returns the
            // same Android back key code.
            return KeyEvent.KEYCODE_BACK;
        }
    }

    /** The remote control's keys: the box's own key codes (10385...) beside Android's. */
    private static final SparseArray<eKeyEventType> REMOTE_KEY_MAP = new SparseArray<>();
    /** Navigation keys left to the views, and a keyboard's stand-ins for remote keys. */
    private static final SparseArray<eKeyEventType> PAD_KEY_MAP = new SparseArray<>();

    static {
        // Android's KEYCODE_0 to KEYCODE_9 are consecutive, so i = 7 puts KEYCODE_0 + 7, which is
        // KEYCODE_7, against values()[7], which is NUM_7.
        for (int i = 0; i <= 9; i++) {
            REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_0 + i, eKeyEventType.values()[i]);
        }
        // Several codes share one type: KEYCODE_POUND and 10387 both give FAVORITE_CHANNEL, so a
        // type cannot be turned back into a single key code. SparseArray.put replaces an existing
        // entry, so a code put twice would keep only its later type.
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_STAR, eKeyEventType.STAR);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_POUND, eKeyEventType.FAVORITE_CHANNEL);
        REMOTE_KEY_MAP.put(10387, eKeyEventType.FAVORITE_CHANNEL);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_POWER, eKeyEventType.POWER);
        REMOTE_KEY_MAP.put(10401, eKeyEventType.POWER);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_MUTE, eKeyEventType.MUTE);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_VOLUME_MUTE, eKeyEventType.MUTE);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_HOME, eKeyEventType.HOME);
        REMOTE_KEY_MAP.put(10429, eKeyEventType.HOME);
        REMOTE_KEY_MAP.put(10430, eKeyEventType.TV);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_WINDOW, eKeyEventType.PIP);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_BOOKMARK, eKeyEventType.ZZIM);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_MENU, eKeyEventType.MENU);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_SEARCH, eKeyEventType.SEARCH);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_CHANNEL_UP, eKeyEventType.CHANNEL_UP);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_CHANNEL_DOWN, eKeyEventType.CHANNEL_DOWN);
        REMOTE_KEY_MAP.put(10393, eKeyEventType.OPTION);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_GUIDE, eKeyEventType.GUIDE);
        REMOTE_KEY_MAP.put(10388, eKeyEventType.GENRE_SCHEDULE);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_PROG_RED, eKeyEventType.RED);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_PROG_GREEN, eKeyEventType.GREEN);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_PROG_YELLOW, eKeyEventType.YELLOW);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_PROG_BLUE, eKeyEventType.BLUE);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, eKeyEventType.PLAY_PAUSE);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_STOP, eKeyEventType.STOP);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_REWIND, eKeyEventType.PREV_REWIND);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, eKeyEventType.NEXT_FORWARD);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_PREVIOUS, eKeyEventType.PREV_JUMP);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_NEXT, eKeyEventType.NEXT_JUMP);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_NUM, eKeyEventType.VIRTUAL_KEYPAD);
        REMOTE_KEY_MAP.put(10422, eKeyEventType.VIRTUAL_KEYPAD);
        REMOTE_KEY_MAP.put(10386, eKeyEventType.KIDSZONE); // personal key
        REMOTE_KEY_MAP.put(10424, eKeyEventType.KIDSZONE);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_TV, eKeyEventType.HOT_KEY_TV_REPLAY);
        REMOTE_KEY_MAP.put(10392, eKeyEventType.HOT_KEY_TV_REPLAY);
        REMOTE_KEY_MAP.put(10389, eKeyEventType.HOT_KEY_MOVIE);
        REMOTE_KEY_MAP.put(10390, eKeyEventType.HOT_KEY_SHOPPING);
        REMOTE_KEY_MAP.put(10391, eKeyEventType.HOT_KEY_MUTIVIEW);
        REMOTE_KEY_MAP.put(10385, eKeyEventType.EXIT);
        REMOTE_KEY_MAP.put(10396, eKeyEventType.NUGU_MIC);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_BACK, eKeyEventType.BACK);
        REMOTE_KEY_MAP.put(10441, eKeyEventType.OTT_HOT_1);
        REMOTE_KEY_MAP.put(10442, eKeyEventType.OTT_HOT_2);
        REMOTE_KEY_MAP.put(10443, eKeyEventType.OTT_HOT_3);
        // These small codes are put as plain numbers beside the KeyEvent constants and are matched
        // exactly as they arrive.
        REMOTE_KEY_MAP.put(212, eKeyEventType.KEY_BLE_RCU_LOCK);
        REMOTE_KEY_MAP.put(213, eKeyEventType.KEY_BLE_RCU_UNLOCK);
        REMOTE_KEY_MAP.put(197, eKeyEventType.KEY_RCU_INFO);
        REMOTE_KEY_MAP.put(KeyEvent.KEYCODE_NOTIFICATION, eKeyEventType.KEY_RCU_INFO_SIMPLE);
        REMOTE_KEY_MAP.put(10418, eKeyEventType.CHANNEL_PUSH_TILT);
        REMOTE_KEY_MAP.put(10419, eKeyEventType.FAV_CHANNEL_PUSH_TILT);
        REMOTE_KEY_MAP.put(10412, eKeyEventType.FAV_CHANNEL_UP_TILT);
        REMOTE_KEY_MAP.put(10413, eKeyEventType.FAV_CHANNEL_DOWN_TILT);
        REMOTE_KEY_MAP.put(10416, eKeyEventType.STB_VOLUME_TILT);
        REMOTE_KEY_MAP.put(10417, eKeyEventType.TV_VOLUME_TILT);
        REMOTE_KEY_MAP.put(10400, eKeyEventType.EARJACK_INSERT);
        REMOTE_KEY_MAP.put(198, eKeyEventType.NORMAL_BATTERY);
        REMOTE_KEY_MAP.put(199, eKeyEventType.LOW_BATTERY);
        REMOTE_KEY_MAP.put(200, eKeyEventType.EMPTY_BATTERY);

        // OK and the four D-pad directions are only in this table, so getKeyEventType returns NONE
        // for them; only getPadKeyEventType or getMode2KeyEventType resolves them, as when
        // KEYCODE_ENTER gives OK.
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_DPAD_UP, eKeyEventType.DPAD_UP);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_DPAD_DOWN, eKeyEventType.DPAD_DOWN);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_DPAD_LEFT, eKeyEventType.DPAD_LEFT);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_DPAD_RIGHT, eKeyEventType.DPAD_RIGHT);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_DPAD_CENTER, eKeyEventType.OK);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_ENTER, eKeyEventType.OK);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_NUMPAD_ENTER, eKeyEventType.OK);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_U, eKeyEventType.RED);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_I, eKeyEventType.GREEN);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_O, eKeyEventType.YELLOW);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_P, eKeyEventType.BLUE);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_Z, eKeyEventType.ZZIM);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_T, eKeyEventType.PREV_JUMP);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_Y, eKeyEventType.NEXT_JUMP);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_F3, eKeyEventType.CHANNEL_UP);
        PAD_KEY_MAP.put(KeyEvent.KEYCODE_F4, eKeyEventType.CHANNEL_DOWN);
    }

    private final eKeyEventType mKeyEventType;
    private final KeyEventObservable.eKeyEventAction mKeyAction;
    /**
     * The only mutable field. The type and action are fixed at construction, while this flag
     * starts false and is set by whichever observer handles the event, so every later observer
     * sees it on the same object.
     */
    private boolean mIsAlreadyProcess = false;

    /**
     * Neither argument is checked; a null type or action is stored as given.
     */
    public KeyEventBundle(eKeyEventType keyEventType, KeyEventObservable.eKeyEventAction keyAction) {
        mKeyEventType = keyEventType;
        mKeyAction = keyAction;
    }

    @Override
    public eBundleType getBundleType() {
        // Every instance reports KEY_EVENT, whatever its key type.
        return eBundleType.KEY_EVENT;
    }

    public eKeyEventType getKeyEventType() {
        return mKeyEventType;
    }

    public KeyEventObservable.eKeyEventAction getKeyAction() {
        return mKeyAction;
    }

    public boolean isAlreadyProcess() {
        return mIsAlreadyProcess;
    }

    public void setAlreadyProcess(boolean alreadyProcess) {
        mIsAlreadyProcess = alreadyProcess;
    }

    /** The remote key of keyCode, NONE when it is none. */
    public static eKeyEventType getKeyEventType(int keyCode) {
        // SparseArray.get with a default returns NONE for any code not put above, so callers test
        // for NONE rather than null; KEYCODE_DPAD_UP, for one, gives NONE here.
        return REMOTE_KEY_MAP.get(keyCode, eKeyEventType.NONE);
    }

    /** The navigation or keyboard key of keyCode, NONE when it is none. */
    public static eKeyEventType getPadKeyEventType(int keyCode) {
        // The same lookup on the pad table: KEYCODE_F3 gives CHANNEL_UP, while KEYCODE_CHANNEL_UP,
        // which is only in the remote table, gives NONE.
        return PAD_KEY_MAP.get(keyCode, eKeyEventType.NONE);
    }

    /** The key of keyCode from the remote or else the pad, NONE when it is neither. */
    public static eKeyEventType getMode2KeyEventType(int keyCode) {
        eKeyEventType type = getKeyEventType(keyCode);
        // The remote table wins for a code that both tables hold. KEYCODE_BOOKMARK resolves to
        // ZZIM in the remote table; KEYCODE_Z misses that table, gets NONE, and then gets ZZIM
        // from the pad table; a code in neither table gives NONE.
        return type != eKeyEventType.NONE ? type : getPadKeyEventType(keyCode);
    }
}
