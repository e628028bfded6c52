/*
 * Shows the box's Ethernet settings in a full-screen popup and applies user changes. The settings
 * are the DHCP or static type plus five addresses (IP, subnet, gateway, DNS1, DNS2), each edited
 * as four octet fields. onActivityCreated reads the status into mNetworkMap, binds the views and
 * splits the octet fields into five lists; onStart and update then copy mNetworkMap into the
 * fields. Save builds Saveinfo, and after a 250 ms handler delay a daemon thread applies it and
 * posts an update back to the main thread. Network-change callbacks also funnel into update
 * through mHandlerUpdate, and the key-block and mIsEthernetSetting flags stop a second save from
 * starting while one is pending.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.btv.framework.network.BtvNetworkInfo;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.ui.CustomMovementMethod;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.NetworkConnectionManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.player.PlayerManager;

import java.util.ArrayList;

public class SettingPopupSTBSettingFragment extends PopupFragment implements KeyEventObservable.KeyEventObserver
{
    /**
     * Transition-bundle key read in init into isHiddenKey; when true, the EXIT key closes this
     * popup in onKeyEvent.
     */
    public static final String DATA_BOOLEAN_STOP_SERVICE = "DATA_BOOLEAN_STOP_SERVICE";

    private static final String LOGD = "STBSetting";

    private Context mContext;

    private final static int STATE_ENABLED = android.R.attr.state_enabled;
    private final static int STATE_FOCUSED = android.R.attr.state_focused;
    private final static int STATE_SELECTED = android.R.attr.state_selected;

    /**
     * Set on every octet field in initLayoutIPsetting, so tapping a field runs no action of its
     * own.
     */
    private final View.OnClickListener mOnClickListenerIgnore = view -> {
    };

    private View mLayoutMain;
    /**
     * Latest status from getEthernetStatus, reloaded by init and update; the field setters read
     * it, and setEthernetStatus takes the interface name from it.
     */
    private BtvNetworkInfo mNetworkMap;

    private TextView mTitle;
    private DarkModeEditText mEditText1;

    private DarkModeButton mButtonSave, mButtonClose;
    private ConstraintLayout mLayoutIPSetting;
    /**
     * Copied from the status state in init and update, and set to ETHERNET_STATE_ENABLED when a
     * save starts.
     */
    private int mEthernetState;
    /**
     * Re-entry guard for setEthernetStatus; set there and cleared only by update or endKeyBlock.
     */
    private boolean mIsEthernetSetting = false;

    /**
     * True from onStart or onResume until onPause or onDestroyView; while false, update reloads
     * mNetworkMap but leaves the fields alone.
     */
    private boolean isInited = false;
    private boolean isHiddenKey = false;
    /**
     * Set by a static save so the next mHandlerUpdate message refreshes the fields even though the
     * static radio is selected.
     */
    private boolean mIsSaveNetwork = false;
    /**
     * Built on the main thread by setEthernetStatus and read by mRunnableSave on the save thread.
     */
    private BtvNetworkInfo Saveinfo;

    private DarkModeRadioButton mRadioDHCP, mRadioStatic;
    /**
     * Works as a manual radio group using the selected state, not the checked state: both radios
     * are cleared and only the clicked one is reselected. DHCP locks the octet fields. Static
     * unlocks them, shows a toast and empties IP, subnet and gateway (the DNS fields keep their
     * text). It then focuses mEditText1.
     */
    private View.OnClickListener mOnCheckedChangeListenerRadio = view -> {
        mRadioDHCP.setSelected(false);
        mRadioStatic.setSelected(false);

        if (view == mRadioDHCP) {
            mRadioDHCP.setSelected(true);
            setIPtableDisable();
        }
        else if (view == mRadioStatic) {
            mRadioStatic.setSelected(true);
            setIPTableEnable();
            AndroidUtil.showToast(mContext,"고정 IP로 지정하시면 서비스 이용이 불가할 수 있습니다");
            setIPtableclear();
            mEditText1.requestFocus();
        }
    };

    /**
     * Set by a save click; a CLOSE_STB_INFO command closes the popup only while this is true.
     */
    private boolean isSaved = false;

    /**
     * Runs on the main thread for messages from the network observer. A pending static save forces
     * one refresh. Otherwise the refresh runs only while DHCP is chosen, so octets typed in static
     * mode are not overwritten. When both conditions hold, update runs twice.
     */
    private Handler mHandlerUpdate = new Handler(msg -> {
        if (mIsSaveNetwork) {
            mIsSaveNetwork = false;
            update();
        }

        if (!mRadioStatic.isSelected()) {
            update();
        }

        return true;
    });

    /**
     * A status different from the last one refreshes at once. A repeated status cancels any
     * pending message and reschedules it 250 ms out, so a burst of identical statuses ends in one
     * refresh. Example: statuses 3, 3, 3 arriving 50 ms apart give an immediate refresh for the
     * first, then a single refresh 250 ms after the third. beforeStatus starts at -1, so the first
     * callback takes the immediate path unless the status is -1.
     */
    private NetworkConnectionManager.NetworkConnectionObserver mNetworkConnectionObserber =
            new NetworkConnectionManager.NetworkConnectionObserver() {
                private int beforeStatus = -1;

                @Override
                public void onNetworkChange(int status) {
                    if (this.beforeStatus != status) {
                        mHandlerUpdate.sendEmptyMessageDelayed(0, 0);
                    } else {
                        mHandlerUpdate.removeCallbacksAndMessages(null);
                        mHandlerUpdate.sendEmptyMessageDelayed(0, 250);
                    }

                    this.beforeStatus = status;
                }
            };

    private Thread mThreadSave;
    /**
     * Each message starts a fresh daemon thread running mRunnableSave; as a daemon it does not
     * keep the JVM alive.
     */
    private Handler mHandlerSave = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mThreadSave = new Thread(mRunnableSave);
            mThreadSave.setDaemon(true);
            mThreadSave.start();
        }
    };

    /**
     * ETHERNET_TYPE_STATIC and ETHERNET_TYPE_DHCP select the branch in setEthernetStatus.
     * ETHERNET_STATE_ENABLED is written into Saveinfo and compared against the reported state in
     * checkEtherStatus.
     */
    private final static int ETHERNET_TYPE_STATIC = 0;
    private final static int ETHERNET_TYPE_DHCP = 1;
    private final static int ETHERNET_STATE_ENABLED = 2;

    /**
     * Returning true consumes the long press, so the octet fields get no default long-press
     * handling.
     */
    private View.OnLongClickListener LongClickListener = view -> true;

    /**
     * Runs on the save thread. It applies Saveinfo and treats the save as successful only when the
     * call succeeds and the status read back passes checkEtherStatus. Only a success shows the
     * five-second toast; each outcome sets a different LED value.
     */
    Runnable mRunnableSave = new Runnable() {
        @Override
        public void run() {
            boolean isOK = STBAPIManager.getInstance().setEthernetValue(Saveinfo);
            LogUtil.debug(LOGD, "Save isOK = " + isOK);
            if (isOK && checkEtherStatus(STBAPIManager.getInstance().getEthernetStatus())) {
                STBAPIManager.getInstance().setLedState(101, 1);
                AndroidUtil.showToast(mContext, R.string.f_setting_toast_network_allocate_success, 5000);
            } else {
                STBAPIManager.getInstance().setLedState(101, 0);
            }

            // update touches views, so it is posted to the main thread through a view instead of
            // being called here.
            mLayoutIPSetting.post(() -> update());

            // enableHdcp is true when getHDCP returns "1", and enableDLNA is true when
            // getNetworkMode returns anything but "1". The addresses reported below come from
            // mNetworkMap, not from Saveinfo.
            boolean enableHdcp = STBAPIManager.getInstance().getHDCP().equals("1");
            boolean enableDLNA = !STBAPIManager.getInstance().getNetworkMode().equals("1");
            ISQMSManager isqmsManager = ISQMSManager.getInstance();
            isqmsManager.setStatusNetNetworkMode(enableDLNA);
            isqmsManager.setStatusNetDNS1(mNetworkMap.getDns1());
            isqmsManager.setStatusNetDNS2(mNetworkMap.getDns2());
            isqmsManager.setStatusNetIpAddr(mNetworkMap.getIp());
            isqmsManager.setStatusNetIpGateway(mNetworkMap.getGateway());
            isqmsManager.setStatusNetIpMask(mNetworkMap.getSubnet());
            isqmsManager.setStatusNetDhcpMode(enableHdcp);
            isqmsManager.sendEvent(21002);

            if (mThreadSave != null && mThreadSave.isAlive()) {
                mThreadSave.interrupt();
            }
        }
    };

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_setting_popup_stb_setting;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    /**
     * init runs first because it reads the status and registers the observers, and it can close
     * the popup. initLayout must run before initLayoutIPsetting, which walks mLayoutIPSetting. The
     * fields are filled later in onStart. A page-show navigation event is sent before super is
     * called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        init();
        initLayout();
        initLayoutIPsetting();

        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_SYSTEM_SETTING_DEVICE_INFORMATION_IP_SETTING)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_SYSTEM_SETTING_DEVICE_INFORMATION_IP_SETTING);
        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
        // Only the CLOSE_STB_INFO command is handled, and only after a save click; isSaved is then
        // reset, and an exception from closing is printed.
        if (baseBundle instanceof CommandBundle && ((CommandBundle) baseBundle).getCommandBundleType().equals(CommandBundle.eCommandBundleType.CLOSE_STB_INFO)) {
            try {
                if(isSaved) {
                    this.onFinish();
                    isSaved = false;

                    LogUtil.debug(LOGD, "SettingPopUp::onReceiveBundle::CLOSE_STB_INFO");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHideFragment() {
        // Drops the EXIT-key observer while hidden; onShowFragment registers it again.
        KeyEventObservable.getInstance().removeObserver(this);
        super.onHideFragment();
    }

    @Override
    public void onShowFragment() {
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.EXIT, this);
        super.onShowFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops update from rewriting the fields while paused.
        isInited = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        isInited = true;

        // Fills the type and octets from mNetworkMap each time the fragment becomes visible.
        setIPTableSetting();
    }

    @Override
    public void onResume() {
        super.onResume();
        isInited = true;
    }

    /**
     * Unregisters both observers, then nulls the network observer field. It cancels pending save
     * messages and nulls mHandlerSave and mThreadSave.
     */
    @Override
    public void onDestroyView() {
        isInited = false;

        NetworkConnectionManager.getInstance().removeObserver(mNetworkConnectionObserber);
        KeyEventObservable.getInstance().removeObserver(this);

        mNetworkConnectionObserber = null;

        if (mHandlerSave != null)
            mHandlerSave.removeCallbacksAndMessages(null);
        if (mThreadSave != null) {
            Thread.interrupted();
            mThreadSave = null;
        }
        mHandlerSave = null;

        super.onDestroyView();
    }

    /**
     * isHiddenKey defaults to false when the bundle lacks the key. mContext is the application
     * context, which setEthernetStatus later casts to STBGlobal. A null status or any exception
     * closes the popup through showNetworkMapError; the network observer is registered only after
     * a status has been read.
     */
    private void init() {
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.EXIT, this);
        isHiddenKey = getTransitionBundle().getBoolean(DATA_BOOLEAN_STOP_SERVICE, false);
        try {
            mContext = getActivity().getApplicationContext();
            mNetworkMap = STBAPIManager.getInstance().getEthernetStatus();
            if (mNetworkMap == null)
                showNetworkMapError();
            else {
                mEthernetState = mNetworkMap.getState();
                NetworkConnectionManager.getInstance().addObserver(mNetworkConnectionObserber);
            }
        } catch(Exception e) {
            showNetworkMapError();
        }
    }

    /**
     * Clears mIsEthernetSetting first, so another save may start after any refresh. A null status
     * is stored as well, so the field setters skip their work until a later update succeeds.
     */
    private void update() {
        mIsEthernetSetting = false;
        mNetworkMap = STBAPIManager.getInstance().getEthernetStatus();

        if (mNetworkMap != null) {
            mEthernetState = mNetworkMap.getState();

            if (!isInited)
                return;
            setIPTableSetting();
        } else {
            LogUtil.debug(LOGD, "update() fail. network info is null");
        }
    }

    /**
     * Binds the title, buttons, radios and the octet container, and sets up D-pad focus links
     * between them. The title gets a "<  " prefix.
     */
    private void initLayout() {
        mLayoutMain = findViewById(R.id.f_ip_setting_popup_bg);
        mLayoutMain.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        mTitle = (TextView) findViewById(R.id.f_ip_setting_popup_ip_title);
        mTitle.setText("<" + "  " + getString(R.string.f_setting_system_popup_ip_setting_title));

        mEditText1 = (DarkModeEditText) findViewById(R.id.f_ip_setting_popup_edit_text_1);

        mButtonSave = (DarkModeButton) findViewById(R.id.f_ip_setting_popup_save_btn);
        mButtonClose = (DarkModeButton) findViewById(R.id.f_ip_setting_popup_close_btn);

        mLayoutIPSetting = (ConstraintLayout)findViewById(R.id.f_ip_setting_popup_edit_text_layout);
        mLayoutIPSetting.setFocusable(true);
        mLayoutIPSetting.setFocusableInTouchMode(true);

        // Fires on any focus change of the container, gained or lost, and always asks mEditText1
        // for focus. Moving onto the container therefore lands on that field.
        mLayoutIPSetting.setOnFocusChangeListener((v, hasFocus) -> {
            mEditText1.requestFocus();
        });

        // A ColorStateList uses its first matching row. A view that is both focused and selected
        // takes the focused colour; one that is selected but not focused takes the second colour.
        int[][] states = new int[][] {
                new int[] { STATE_FOCUSED},  //FOCUSED
                new int[] { STATE_SELECTED}, //SELECTED
                new int[] {-STATE_FOCUSED},  //UNFOCUSED
        };

        int[] colors = new int[] {
                Color.parseColor("#f5513f"), //FOCUSED
                Color.parseColor("#f4f4f4"), //SELECTED
                Color.parseColor("#d4d4d4"), //UNFOCUSED
        };

        ColorStateList darkRadiobtn = new ColorStateList(states, colors);
        mRadioDHCP = (DarkModeRadioButton) findViewById(R.id.f_ip_setting_popup_dhcp_radio_btn);
        mRadioDHCP.setOnClickListener(mOnCheckedChangeListenerRadio);
        // Up from either radio stays on that radio and down goes to Save; right from DHCP goes to
        // Static. Right from Static is pinned later by setIPtableDisable.
        mRadioDHCP.setNextFocusUpId(mRadioDHCP.getId());
        mRadioDHCP.setNextFocusDownId(mButtonSave.getId());

        mRadioStatic = (DarkModeRadioButton) findViewById(R.id.f_ip_setting_popup_static_radio_btn);
        mRadioStatic.setOnClickListener(mOnCheckedChangeListenerRadio);
        mRadioStatic.setNextFocusUpId(mRadioStatic.getId());
        mRadioStatic.setNextFocusDownId(mButtonSave.getId());
        mRadioDHCP.setNextFocusRightId(mRadioStatic.getId());

        mRadioDHCP.setOnFocusChangeListener(RadioFocusChangeListener);
        mRadioStatic.setOnFocusChangeListener(RadioFocusChangeListener);


        mButtonSave.setText(getString(R.string.f_setting_system_popup_ip_setting_save));
        mButtonSave.setOnClickListener(mOnClickListenerButtons);
        // Left from Save and right from Close stay put. Left from Close is reset by the text
        // watcher and setIPtableDisable.
        mButtonSave.setNextFocusLeftId(mButtonSave.getId());

        mButtonClose.setText(getString(R.string.popup_btn_close));
        mButtonClose.setOnClickListener(mOnClickListenerButtons);
        mButtonClose.setNextFocusRightId(mButtonClose.getId());

        // DHCP starts with focus; bringToFront draws it above overlapping siblings.
        mRadioDHCP.requestFocus();
        mRadioDHCP.bringToFront();
    }

    /**
     * Returns true when any child of mLayoutIPSetting has empty text; a true result disables Save.
     * It assumes every child is a DarkModeEditText: a cast failure is logged and the result stays
     * false, leaving Save enabled. Example: twenty fields with one emptied gives true.
     */
    private boolean saveButtonDimCheck() {
        boolean saveBtnDim = false;

        try {
            int childCount = mLayoutIPSetting.getChildCount();

            for (int i = 0; i < childCount; i++) {
                DarkModeEditText editText = (DarkModeEditText) mLayoutIPSetting.getChildAt(i);
                if (editText.getText().length() == 0) {
                    saveBtnDim = true;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, " [SettingDeviceInfo] initLayoutIPsetting error. " + e.toString());
        }

        return saveBtnDim;
    }

    /**
     * Each list holds four octet fields in layout order; the field setters and setEthernetStatus
     * index them from 0 to 3.
     */
    private ArrayList<DarkModeEditText> mListEditTextIP;
    private ArrayList<DarkModeEditText> mListEditTextSubnet;
    private ArrayList<DarkModeEditText> mListEditTextGateWay;
    private ArrayList<DarkModeEditText> mListEditTextDNS1;
    private ArrayList<DarkModeEditText> mListEditTextDNS2;

    /**
     * Creates the lists only once and gives every child the no-op click, the consuming long press
     * and a CustomMovementMethod. A text watcher re-runs saveButtonDimCheck on every change,
     * including the setText calls made by the field setters. An empty field disables Save and pins
     * Close's left focus on itself.
     */
    private void initLayoutIPsetting() {
        try {
            int childCount = mLayoutIPSetting.getChildCount();

            if(mListEditTextIP == null) {
                mListEditTextIP = new ArrayList<DarkModeEditText>();
            }

            if(mListEditTextSubnet == null) {
                mListEditTextSubnet = new ArrayList<DarkModeEditText>();
            }

            if(mListEditTextGateWay == null) {
                mListEditTextGateWay = new ArrayList<DarkModeEditText>();
            }

            if(mListEditTextDNS1 == null) {
                mListEditTextDNS1 = new ArrayList<DarkModeEditText>();
            }

            if(mListEditTextDNS2 == null) {
                mListEditTextDNS2 = new ArrayList<DarkModeEditText>();
            }


            // With twenty children, children 0 to 3 go to IP, 4 to 7 to subnet, 8 to 11 to
            // gateway, 12 to 15 to DNS1 and 16 to 19 to DNS2. Any further child gets the listeners
            // but joins no list.
            for (int i = 0; i < childCount; i++) {
                DarkModeEditText editText = (DarkModeEditText) mLayoutIPSetting.getChildAt(i);

                editText.setOnClickListener(mOnClickListenerIgnore);
                editText.setOnLongClickListener(LongClickListener);
                editText.setMovementMethod(new CustomMovementMethod());
                editText.addTextChangedListener(new TextWatcher() {

                    public void afterTextChanged(Editable s) {


                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        mButtonSave.setEnabled(!saveButtonDimCheck());
                        mButtonSave.setFocusableInTouchMode(!saveButtonDimCheck());
                        mButtonSave.setFocusable(!saveButtonDimCheck());

                        if (saveButtonDimCheck()) {
                            mButtonClose.setNextFocusLeftId(mButtonClose.getId());
                        } else {
                            mButtonClose.setNextFocusLeftId(mButtonSave.getId());
                        }
                    }
                });

                // Children are assigned in layout order, four octets per address field
                if(mListEditTextIP.size() < 4) {
                    mListEditTextIP.add(editText);
                } else if(mListEditTextSubnet.size() < 4) {
                    mListEditTextSubnet.add(editText);
                } else if(mListEditTextGateWay.size() < 4) {
                    mListEditTextGateWay.add(editText);
                } else if(mListEditTextDNS1.size() < 4) {
                    mListEditTextDNS1.add(editText);
                } else if(mListEditTextDNS2.size() < 4) {
                    mListEditTextDNS2.add(editText);
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, " [SettingDeviceInfo] initLayoutIPsetting error. " + e.toString());
        }
    }

    /**
     * DHCP mode. Save is always enabled, and up from both buttons goes to the DHCP radio. Every
     * octet field is made unfocusable and unclickable so the D-pad skips it; the text is kept.
     */
    private void setIPtableDisable() {
        try {
            mButtonSave.setEnabled(true);
            mButtonSave.setFocusableInTouchMode(true);
            mButtonSave.setFocusable(true);
            mButtonSave.setNextFocusUpId(mRadioDHCP.getId());


            mButtonClose.setNextFocusUpId(mRadioDHCP.getId());
            mButtonClose.setNextFocusLeftId(mButtonSave.getId());
            mRadioStatic.setNextFocusRightId(mRadioStatic.getId());

            int childCount = mLayoutIPSetting.getChildCount();

            for (int i = 0; i < childCount; i++) {
                DarkModeEditText editText = (DarkModeEditText) mLayoutIPSetting.getChildAt(i);

                if (editText != null) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    editText.setClickable(false);
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, " [SettingDeviceInfo] setIPtableDisable error. " + e.toString());
        }
    }

    /**
     * Static mode. Up from both buttons targets the container, whose focus listener passes focus
     * on to mEditText1. FOCUS_BEFORE_DESCENDANTS lets the container take focus before its
     * children. Save's enabled state is left to the text watcher.
     */
    private void setIPTableEnable() {
        try {
            mButtonSave.setNextFocusUpId(mLayoutIPSetting.getId());
            mButtonClose.setNextFocusUpId(mLayoutIPSetting.getId());
            int childCount = mLayoutIPSetting.getChildCount();

            mLayoutIPSetting.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            for (int i = 0; i < childCount; i++) {
                DarkModeEditText editText = (DarkModeEditText) mLayoutIPSetting.getChildAt(i);
                if (editText != null) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.setClickable(false);
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, " [SettingDeviceInfo] setIPTableEnable error. " + e.toString());
        }
    }

    /**
     * setIpType runs first so the lock state matches the type before the octets are written. One
     * try covers all the setters, so an exception in any one skips the rest. Example: a bad IP
     * value leaves the subnet, gateway and DNS fields with their old text.
     */
    private void setIPTableSetting() {
        try {
            setIpType();
            setIP();
            setSubnet();
            setGateWay();
            setDNS1();
            setDNS2();
        } catch (Exception e) {
            LogUtil.debug(LOGD, " [SettingDeviceInfo] initDefaultSetting setIPTableSetting error. " + e.toString());
        }
    }

    private void setIP() {
        if (mNetworkMap != null){
            String ip = "0.0.0.0";
            String[] IPInfo = null;
            try {

                ip = mNetworkMap.getIp();
                IPInfo = ip.split("\\.");
            } catch (Exception e) {
                LogUtil.debug(LOGD, " [SettingDeviceInfo] setIP error. " + e.toString());
            } finally {

                if (TextUtils.isEmpty(ip)) {
                    IPInfo = "0.0.0.0".split("\\.");
                }
                for (int i = 0; i < 4; i++) {
                    mListEditTextIP.get(i).setText(IPInfo[i]);
                }
            }
        }
    }

    private void setSubnet(){

        if (mNetworkMap != null){
            String subnet = "0.0.0.0";
            String[] IPInfo = null;
            try {

                subnet = mNetworkMap.getSubnet();
                IPInfo = subnet.split("\\.");
            } catch (Exception e) {
                LogUtil.debug(LOGD, " [SettingDeviceInfo] setSubnet error. " + e.toString());
            } finally {

                if (TextUtils.isEmpty(subnet)) {
                    IPInfo = "0.0.0.0".split("\\.");
                }
                for (int i = 0; i < 4; i++) {
                    mListEditTextSubnet.get(i).setText(IPInfo[i]);
                }
            }
        }
    }

    /**
     * Same pattern as setIP, filling mListEditTextGateWay from getGateway.
     */
    private void setGateWay(){
        if (mNetworkMap != null){
            String gateway = "0.0.0.0";
            String[] IPInfo = null;
            try {

                gateway = mNetworkMap.getGateway();
                IPInfo = gateway.split("\\.");
            } catch (Exception e) {
                LogUtil.debug(LOGD, " [SettingDeviceInfo] setGateWay error. " + e.toString());
            } finally {

                if (TextUtils.isEmpty(gateway)) {
                    IPInfo = "0.0.0.0".split("\\.");
                }
                for (int i = 0; i < 4; i++) {
                    mListEditTextGateWay.get(i).setText(IPInfo[i]);
                }
            }
        }
    }

    /**
     * Same pattern as setIP, filling mListEditTextDNS1 from getDns1.
     */
    private void setDNS1(){
        if (mNetworkMap != null){
            String dns1 = "0.0.0.0";
            String[] IPInfo = null;
            try {

                dns1 = mNetworkMap.getDns1();
                IPInfo = dns1.split("\\.");
            } catch (Exception e) {
                LogUtil.debug(LOGD, " [SettingDeviceInfo] setDNS1 error. " + e.toString());
            } finally {

                if (TextUtils.isEmpty(dns1)) {
                    IPInfo = "0.0.0.0".split("\\.");
                }
                for (int i = 0; i < 4; i++) {
                    mListEditTextDNS1.get(i).setText(IPInfo[i]);
                }
            }
        }
    }

    /**
     * Same pattern as setIP, filling mListEditTextDNS2 from getDns2.
     */
    private void setDNS2(){
        if (mNetworkMap != null){
            String dns2 = "0.0.0.0";
            String[] IPInfo = null;
            try {

                dns2 = mNetworkMap.getDns2();
                IPInfo = dns2.split("\\.");
            } catch (Exception e) {
                LogUtil.debug(LOGD, " [SettingDeviceInfo] setDNS2 error. " + e.toString());
            } finally {

                if (TextUtils.isEmpty(dns2)) {
                    IPInfo = "0.0.0.0".split("\\.");
                }
                for (int i = 0; i < 4; i++) {
                    mListEditTextDNS2.get(i).setText(IPInfo[i]);
                }
            }
        }
    }

    /**
     * Prefers the type in mNetworkMap and falls back to STBAPIManager.getIPsetting when that type
     * is empty or mNetworkMap is null. Only "static", in any case, selects static mode; any other
     * value selects DHCP.
     */
    private void setIpType() {
        String ipType = "";

        if (mNetworkMap != null) {
            ipType = mNetworkMap.getType();
        }

        if (TextUtils.isEmpty(ipType)) {
            ipType = STBAPIManager.getInstance().getIPsetting();
        }

        if (ipType.equalsIgnoreCase("static")) {
            mRadioStatic.setSelected(true);
            mRadioDHCP.setSelected(false);
            setIPTableEnable();
        } else {
            mRadioDHCP.setSelected(true);
            mRadioStatic.setSelected(false);
            setIPtableDisable();
        }
    }

    /**
     * Returns false on every path, and the click handler ignores the result. mIsEthernetSetting
     * stays true after this call until update or endKeyBlock clears it, so repeated calls do
     * nothing until then. The target interface is the first devList entry, or "eth0" when the list
     * is null or empty.
     */
    private boolean setEthernetStatus(int type) {
        if (mIsEthernetSetting)
            return false;

        LogUtil.debug(LOGD, " [SettingDeviceInfo] setEthernetStats");

        mIsEthernetSetting = true;

        try {
            String networkInterface = "eth0";
            AndroidUtil.showToast(mContext,R.string.f_setting_toast_network_allocate,5000);
            Saveinfo = new BtvNetworkInfo();
            mEthernetState = ETHERNET_STATE_ENABLED;
            Saveinfo.setState(ETHERNET_STATE_ENABLED);

            if (mNetworkMap.getDevList() != null && mNetworkMap.getDevList().size() != 0) {
                networkInterface = (String) mNetworkMap.getDevList().get(0);
            }

            Saveinfo.targetInterface(networkInterface);

            switch (type) {
                case ETHERNET_TYPE_STATIC:

                    mIsSaveNetwork = true;

                    StringBuilder ip = new StringBuilder();
                    StringBuilder mask = new StringBuilder();
                    StringBuilder gateway = new StringBuilder();
                    StringBuilder dns1 = new StringBuilder();
                    StringBuilder dns2 = new StringBuilder();
                    int maxNum = 4;
                    boolean isError = false;

                    for (int i = 0; i < maxNum; i++) {
                        String ipText = mListEditTextIP.get(i).getText().toString();
                        String maskText = mListEditTextSubnet.get(i).getText().toString();
                        String gatewayText = mListEditTextGateWay.get(i).getText().toString();
                        String dns1Text = mListEditTextDNS1.get(i).getText().toString();
                        String dns2Text = mListEditTextDNS2.get(i).getText().toString();
                        int ipOctet = Integer.valueOf(ipText);
                        int maskOctet = Integer.valueOf(maskText);
                        int gatewayOctet = Integer.valueOf(gatewayText);
                        int dns1Octet = Integer.valueOf(dns1Text);
                        int dns2Octet = Integer.valueOf(dns2Text);

                        if (ipOctet<0 || ipOctet>255 || maskOctet<0 || maskOctet>255 || gatewayOctet<0 || gatewayOctet>255 ||
                            dns1Octet<0 || dns1Octet>255 || dns2Octet<0 || dns2Octet>255) {
                            isError = true;
                            break;
                        }

                        ip.append(ipOctet);
                        mask.append(maskOctet);
                        gateway.append(gatewayOctet);
                        dns1.append(dns1Octet);
                        dns2.append(dns2Octet);

                        if (i<3) {
                            ip.append(".");
                            mask.append(".");
                            gateway.append(".");
                            dns1.append(".");
                            dns2.append(".");
                        }
                    }

                    if (!isError) {
                        Saveinfo.setIp(ip.toString());
                        Saveinfo.setSubnet(mask.toString());
                        Saveinfo.setGateway(gateway.toString());
                        Saveinfo.setDns(dns1.toString(), dns2.toString());
                        Saveinfo.setType("static");
                        STBAPIManager.getInstance().setIPsetting("static");
                    } else {
                        // Out-of-range input refreshes the fields from the current status and
                        // returns before SaveStart, so nothing is saved; mIsSaveNetwork stays set.
                        update();
                        return false;
                    }

                    // Requires the application context to be STBGlobal. LIVE and VOD each trigger
                    // a different checkNetwork call, and any other player type triggers none.
                    PlayerManager.MediaType playerType =
                            ((STBGlobal) mContext).getCurrentPlayerType();
                    if (playerType == PlayerManager.MediaType.LIVE) {
                        STBAPIManager.getInstance().checkNetwork(0, null, 0);
                    } else if (playerType == PlayerManager.MediaType.VOD) {
                        STBAPIManager.getInstance().checkNetwork(2, null, 0);
                    }
                    break;
                case ETHERNET_TYPE_DHCP:
                    // DHCP clears every address in Saveinfo, leaving them for the network to
                    // assign.
                    Saveinfo.setIp(null);
                    Saveinfo.setSubnet(null);
                    Saveinfo.setGateway(null);
                    Saveinfo.setDns(null, null);
                    Saveinfo.setType("dhcp");
                    STBAPIManager.getInstance().setIPsetting("dhcp");

                    break;
            }
            SaveStart();
        } catch (Exception e) {
            LogUtil.debug(LOGD, " [SettingDeviceInfo] setEthernetStatus error. " + e.toString());
            update();
        }
        return false;
    }

    /**
     * Interrupts a save thread that is still running, then replaces any pending start with one 250
     * ms out. Calls in quick succession therefore start the thread only once.
     */
    private void SaveStart() {
        if (mThreadSave != null && mThreadSave.isAlive()) {
            mThreadSave.interrupt();
        }

        mHandlerSave.removeCallbacksAndMessages(null);
        mHandlerSave.sendEmptyMessageDelayed(0, 250);
    }

    /**
     * isSaved is set before the key-block check, so even a blocked click marks the popup as saved.
     * The first click blocks further save clicks for 5000 ms. With neither radio selected, nothing
     * is applied.
     */
    private final View.OnClickListener mOnClickListenerButtons = v -> {
        if (v == mButtonSave) {
            isSaved = true;

            if (this.mIsKeyBlocked) {
                return;
            }

            startKeyBlock(5000);

            if (mRadioDHCP.isSelected()) {
                setEthernetStatus(ETHERNET_TYPE_DHCP);

            } else if (mRadioStatic.isSelected()) {
                setEthernetStatus(ETHERNET_TYPE_STATIC);
            }
        } else if (v == mButtonClose) {
            close();

        }
    };

    private void close() {
        LogUtil.debug(LOGD, "SettingPopUp::close::onFinish");
        onFinish();
    }

    /**
     * mIsKeyBlocked is set by startKeyBlock; the handler's delayed message clears it, and
     * mIsEthernetSetting, through endKeyBlock.
     */
    private boolean mIsKeyBlocked = false;
    private Handler mHandlerKeyBlock = new Handler(msg -> {
        endKeyBlock();
        return true;
    });

    /**
     * Does nothing while already blocked, so repeated presses do not extend the window.
     */
    private void startKeyBlock(int delay) {
        if (!mIsKeyBlocked) {
            mIsKeyBlocked = true;
            mHandlerKeyBlock.removeCallbacksAndMessages(null);
            mHandlerKeyBlock.sendEmptyMessageDelayed(0, delay);
        }
    }

    private void endKeyBlock() {
        mIsKeyBlocked = false;
        mIsEthernetSetting = false;
    }

    /**
     * A save succeeds only when the state equals ETHERNET_STATE_ENABLED and IP, subnet, gateway
     * and DNS1 are all non-empty; DNS2 may be empty.
     */
    private boolean checkEtherStatus(BtvNetworkInfo info) {
        if (info != null) {
            if (info.getState() == ETHERNET_STATE_ENABLED) {
                if (!TextUtils.isEmpty(info.getIp()) &&
                        !TextUtils.isEmpty(info.getSubnet()) &&
                        !TextUtils.isEmpty(info.getGateway()) &&
                        !TextUtils.isEmpty(info.getDns1())
                ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Closes the popup when no Ethernet status could be read.
     */
    private void showNetworkMapError() {
        onFinish();
    }

    /**
     * Raises the focused radio above overlapping siblings so its focused look is drawn on top.
     */
    private View.OnFocusChangeListener RadioFocusChangeListener = (v, hasFocus) -> {

        if (hasFocus) {
            v.bringToFront();
        }
    };

    /**
     * Clears only the first four IP, subnet and gateway fields; the DNS fields keep their text.
     * Each setText fires the text watcher, which disables Save. A list shorter than four throws,
     * and the exception is logged.
     */
    private void setIPtableclear() {
        try {
            int childCount = 4;

            for (int i = 0; i < childCount; i++) {
                mListEditTextIP.get(i).setText("");
                mListEditTextSubnet.get(i).setText("");
                mListEditTextGateWay.get(i).setText("");
            }

        } catch (Exception e) {
            LogUtil.debug(LOGD, " [SettingDeviceInfo] setIPtableDisable error. " + e.toString());
        }
    }

    /**
     * Handles only EXIT events not already processed, and only when isHiddenKey is true. A single
     * key-down closes the popup and marks the event processed; any other action on EXIT is only
     * marked processed. When isHiddenKey is false, EXIT passes through untouched.
     */
    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        LogUtil.debug(LOGD, "onKeyEvent() called");
        boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType eventType = keyEventBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction eventAction = keyEventBundle.getKeyAction();

        LogUtil.debug(LOGD, "onKeyEvent isAlreadyProcess = "+isAlreadyProcess);

        if (!isAlreadyProcess) {
            if (eventType.equals(KeyEventBundle.eKeyEventType.EXIT)) {
                if (eventAction.equals(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN)) {
                    if (isHiddenKey) {
                        this.onFinish();
                        keyEventBundle.setAlreadyProcess(true);
                    }
                } else {
                    if (isHiddenKey) {
                        keyEventBundle.setAlreadyProcess(true);
                    }
                }
            }
        }
    }
}
