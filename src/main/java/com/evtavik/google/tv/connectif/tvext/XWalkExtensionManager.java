/*
 * Holds a single shared registry that attaches JavaScript extension objects to a Crosswalk web
 * view and stores the TV framework services those extensions may look up. Callers obtain the
 * instance through getInstance, supply the service managers and the XWalkView through setters,
 * then register extensions one group at a time or all at once with registerAllExtensions. Every
 * register method wraps an API object, takes its extension and appends it to mExtensions only if
 * no entry with that JS name exists yet, which makes registration idempotent. callJavaScript sends
 * script from Java into whatever view is currently set.
 */
package com.evtavik.google.tv.connectif.tvext;

import android.content.Context;
import android.util.Log;

import com.evtavik.btv.framework.avcontrol.AVControlManager;
import com.evtavik.btv.framework.navigator.DvbServiceManager;
import com.evtavik.btv.framework.network.NetworkManager;
import com.evtavik.btv.framework.property.PropertyManager;
import com.evtavik.btv.framework.system.SystemManager;
import com.evtavik.google.tv.connectif.tvext.api.ChannelInfo;
import com.evtavik.google.tv.connectif.tvext.api.ChannelInfoDelegate;
import com.evtavik.google.tv.connectif.tvext.api.ChannelManager;
import com.evtavik.google.tv.connectif.tvext.api.ChannelManagerDelegate;
import com.evtavik.google.tv.connectif.tvext.api.DeviceNetwork;
import com.evtavik.google.tv.connectif.tvext.api.DeviceNetworkDelegate;
import com.evtavik.google.tv.connectif.tvext.api.DeviceSettings;
import com.evtavik.google.tv.connectif.tvext.api.DeviceSettingsDelegate;
import com.evtavik.google.tv.connectif.tvext.api.DeviceSystem;
import com.evtavik.google.tv.connectif.tvext.api.DeviceSystemDelegate;
import com.evtavik.google.tv.connectif.tvext.api.ProgramInfo;
import com.evtavik.google.tv.connectif.tvext.api.ProgramInfoDelegate;
import com.evtavik.google.tv.connectif.tvext.api.ProgramManager;
import com.evtavik.google.tv.connectif.tvext.api.ProgramManagerDelegate;
import com.evtavik.google.tv.connectif.tvext.api.UtilsIME;
import com.evtavik.google.tv.connectif.tvext.api.UtilsIMEDelegate;
import com.evtavik.google.tv.connectif.tvext.api.UtilsIMEReceiver;

import java.util.ArrayList;

import org.xwalk.core.XWalkView;

public class XWalkExtensionManager {
    /**
     * Assigned only in getInstance when still null, so all callers share this one object and its
     * state.
     */
    private static XWalkExtensionManager mExtensionMgr;
    private static final String TAG = "IME";
    private XWalkView mXWalkView = null;

    /**
     * Only setSearchMode writes this flag and only isSearchMode reads it; no other method here
     * depends on it.
     */
    private boolean mIMESearchMode = false;
    /**
     * These service references are kept for lookup through the getters; none of the register
     * methods hands them to the extensions they create.
     */
    private DvbServiceManager mSIService = null;
    private SystemManager mTVSystem = null;
    public NetworkManager mNetworkManager = null;
    public PropertyManager mPropertyManager = null;
    public AVControlManager mAVControlManager = null;

    /**
     * Grows with each new registration and is never cleared here; its only reader is isRegistered.
     */
    private ArrayList<XWalkExtensionBase> mExtensions = new ArrayList<XWalkExtensionBase>();

    /**
     * The first call constructs the instance; every later call returns it unchanged.
     */
    public static XWalkExtensionManager getInstance() {
        if (mExtensionMgr == null) {
            mExtensionMgr = new XWalkExtensionManager();
        }
        return mExtensionMgr;
    }

    private XWalkExtensionManager() {
    }

    // EPG
    public void setSIService(DvbServiceManager serviceManager) {
        mSIService = serviceManager;
    }

    public DvbServiceManager getSIService() {
        return mSIService;
    }

    // System
    public void setTVSystem(SystemManager tvSystem) {
        mTVSystem = tvSystem;
    }

    public SystemManager getTVSystem() {
        return mTVSystem;
    }

    // Network
    public void setNetworkManager(NetworkManager networkManager) {
        mNetworkManager = networkManager;
    }

    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    // Property
    public void setPropertyManager(PropertyManager propertyManager) {
        mPropertyManager = propertyManager;
    }

    public PropertyManager getPropertyManager() {
        return mPropertyManager;
    }

    // AVControl
    public void setAVControlManager(AVControlManager avControlManager) {
        mAVControlManager = avControlManager;
    }

    public AVControlManager getAVControlManager() {
        return mAVControlManager;
    }

    // WebView
    public void setWebView(XWalkView xWalkView) {
        // Null is accepted and stored, with an error log; until a non-null view is set,
        // callJavaScript only logs its script.
        if (xWalkView == null) {
            Log.e(TAG, "setWebView is NULL");
        } else {
            Log.d(TAG, "setWebView called");
        }
        mXWalkView = xWalkView;
    }

    public XWalkView getWebView() {
        return mXWalkView;
    }

    public void setSearchMode(boolean searchMode) {
        Log.d(TAG, "setSearchMode called");
        mIMESearchMode = searchMode;
    }

    public boolean isSearchMode() {
        Log.d(TAG, "isSearchMode : " + mIMESearchMode);
        return mIMESearchMode;
    }

    /**
     * Walks the list comparing getJSName with the given name using case-sensitive equals; returns
     * false when nothing matches or the list is empty.
     */
    private boolean isRegistered(String jsName) {
        for (int i = 0; i < mExtensions.size(); i++) {
            if (mExtensions.get(i).getJSName().equals(jsName) == true) {
                return true;
            }
        }
        return false;
    }

    // Program
    public void registerExtensionProgram(Context context,
                                         ProgramInfoDelegate programInfoDelegate,
                                         ProgramManagerDelegate programManagerDelegate) {
        // Each half is checked on its own, so a call where ProgramInfo is already present still
        // adds ProgramManager if it is missing.
        if (isRegistered(ProgramInfo.JS_NAME) == false) {
            mExtensions.add(new ProgramInfo(context, programInfoDelegate).getExtension());
        }
        if (isRegistered(ProgramManager.JS_NAME) == false) {
            mExtensions.add(new ProgramManager(context, programManagerDelegate).getExtension());
        }
    }

    // IME receiver
    public void registerTVIMEReceiver(Context context) {
        UtilsIMEReceiver.registerIMEReceiver(context);
    }

    public void unregisterTVIMEReceiver(Context context) {
        UtilsIMEReceiver.unregisterIMEReceiver(context);
    }

    public void registerExtensionUtilsIME(Context context,
                                         UtilsIMEDelegate utilsIMEDelegate) {
        // Returns early once a UtilsIME extension is present, so a delegate passed on a later call
        // is not used.
        if (isRegistered(UtilsIME.JAVASCRIPT_IME)) {
            return;
        }
        mExtensions.add(new UtilsIME(context, utilsIMEDelegate).getExtension());
    }

    // DeviceSystem
    public void registerExtensionDeviceSystem(Context context,
            DeviceSystemDelegate systemDelegate) {
        // Duplicate detection here depends on this literal matching the name the DeviceSystem
        // extension returns from getJSName.
        if (isRegistered("window.tvExt.device.system")) {
            Log.d(TAG, "Not registered : window.tvExt.device.system");
            return;
        }
        mExtensions.add(new DeviceSystem(context, systemDelegate).getExtension());
    }

    // DeviceNetwork
    public void registerExtensionDeviceNetwork(Context context,
            DeviceNetworkDelegate networkDelegate) {
        if (isRegistered("window.tvExt.device.network")) {
            return;
        }
        mExtensions.add(new DeviceNetwork(context, networkDelegate).getExtension());
    }

    // DeviceSettings
    public void registerExtensionDeviceSettings(Context context,
            DeviceSettingsDelegate settingsDelegate) {
        if (isRegistered("window.tvExt.device.settings")) {
            return;
        }
        mExtensions.add(new DeviceSettings(context, settingsDelegate).getExtension());
    }

    // Channel
    public void registerExtensionChannel(Context context,
                                         ChannelInfoDelegate channelInfoDelegate,
                                         ChannelManagerDelegate channelManagerDelegate) {
        if (isRegistered(ChannelInfo.JS_NAME) == false) {
            mExtensions.add(new ChannelInfo(context, channelInfoDelegate).getExtension());
        }
        if (isRegistered(ChannelManager.JS_NAME) == false) {
            mExtensions.add(new ChannelManager(context, channelManagerDelegate).getExtension());
        }
    }

    /**
     * Registers the IME receiver first, then each extension group with null delegates; groups
     * already registered with their own delegates are skipped, not replaced.
     */
    public void registerAllExtensions(Context context) {
        Log.d(TAG, "registerAllExtensions called");
        registerTVIMEReceiver(context);
        registerExtensionDeviceSystem(context, null);
        registerExtensionDeviceNetwork(context, null);
        registerExtensionDeviceSettings(context, null);
        registerExtensionUtilsIME(context, null);
        registerExtensionProgram(context, null, null);
        registerExtensionChannel(context, null, null);
    }

    /**
     * Undoes only the IME receiver registration; the extensions stay in mExtensions, so
     * registering all again afterwards adds none of them anew.
     */
    public void unregisterAllExtensions(Context context) {
        Log.d(TAG, "unregisterAllExtensions called");
        unregisterTVIMEReceiver(context);
    }

    /**
     * Example: callJavaScript("init()") loads "JavaScript:init()" into the view; when no view is
     * set the same text goes to the error log and nothing runs.
     */
    public void callJavaScript(String javaScript) {
        if (mXWalkView == null) {
            Log.e(TAG, "JavaScript:" + javaScript);
            return;
        }
        Log.d(TAG, "JavaScript:" + javaScript);
        mXWalkView.loadUrl("JavaScript:" + javaScript);
    }
}
