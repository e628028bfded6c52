/*
 * Keeps a shared manager, returned by getInstanceImpl, that creates, tracks and destroys CsPlayer
 * instances and reports system information. Players enter the list through createPlayer and leave
 * through destroyPlayer or destroyAllPlayer, which stop a running player first. setDeviceData must
 * run before getDeviceData has data to return, which the full form of getSystemInfo needs. Each
 * later setDeviceData call also reaches every playing player.
 */
package com.sk.csplayer.impl.common;

import com.sk.csplayer.CsManager;
import com.sk.csplayer.CsPlayer;
import com.sk.csplayer.Environment;
import com.sk.csplayer.data.DeviceData;
import com.sk.csplayer.data.SystemInfo;
import com.sk.csplayer.impl.ics.IcsPlayer;
import com.sk.csplayer.impl.ics.renderer.ImageRenderer;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.vcs.VcsPlayer2;
import com.sk.csplayer.impl.vcs.android.VcsPlayer;

import java.io.File;
import java.util.ArrayList;

public class CsManagerImpl extends CsManager {
    static Class cachedClass;
    private static CsManagerImpl mCsManagerImpl;
    private static final String TAG;

    static {
        // Resolves this class by name only to derive the log tag.
        if (cachedClass == null) cachedClass = loadClass("com.sk.csplayer.impl.common.CsManagerImpl");
        TAG = Log.getSimpleName(cachedClass);
    }

    private ArrayList mPlayerList;
    /**
     * Static, so the id sequence is shared by every createPlayer call.
     */
    private static int mId;
    private DeviceData mDeviceData;
    private boolean mInitialized;
    ArrayList mClasslist;

    static  {
        mCsManagerImpl = null;
        mId = 0;
    }

    private void addPlayer(CsPlayer player) {
        synchronized (mPlayerList) {
            mPlayerList.add(player);
        }
    }

    private String changePackageClassName(String path) {
        String dottedPath = path.replace('/', '.');
        // Replaces slashes with dots and drops the last six characters, the length of ".class";
        // for example "com/a/B.class" becomes "com.a.B".
        return dottedPath.substring(0, dottedPath.length() - 6);
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            // Turns the checked exception into an error so it can be thrown from the static
            // initializer, keeping the original as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

    /**
     * Recurses through subdirectories, appending each file's dotted name to mClasslist. path must
     * end with "/" because names are joined to it directly, and every segment of path becomes part
     * of the class name.
     */
    private void getClassList(String path) {
        File file = new File(path);
        File files[] = file.listFiles();
        // Any exception, including from the null listing of a missing directory, is swallowed and
        // keeps the names already added.
        try {
            for (int j = 0; j < files.length; ++j) {
                if (files[j].isFile()) {
                    String className = changePackageClassName(path + files[j].getName());
                    mClasslist.add(className);
                } else if (files[j].isDirectory()) {
                    String subdirectory = path + files[j].getName() + "/";
                    getClassList(subdirectory);
                }

            }
        } catch (Exception exception) {
        }
    }

    public static DeviceData getDeviceData() {
        // Returns null until setDeviceData has run on the shared instance.
        return mCsManagerImpl.mDeviceData;
    }

    public static synchronized CsManagerImpl getInstanceImpl() {
        // Lazy creation under the class lock, so concurrent first calls share one instance.
        if (mCsManagerImpl == null)
            mCsManagerImpl = new CsManagerImpl();

        return mCsManagerImpl;
    }

    private void removePlayer(CsPlayer player) {
        synchronized (mPlayerList) {
            mPlayerList.remove(player);
        }
    }

    public CsManagerImpl() {
        mPlayerList = new ArrayList();
        mDeviceData = null;
        mInitialized = false;
        mClasslist = new ArrayList();
    }

    // Player types: 0 = VCS, 1 = ICS, 2 = ICS_BK
    @Override
    public CsPlayer createPlayer(int type) {
        // Ids cycle from 1 to 9: 0 becomes 1, 8 becomes 9, and 9 wraps through 0 back to 1, so the
        // tenth player reuses id 1.
        mId = mId % 9;
        mId++;
        CsPlayer player = null;

        // Only types 0, 1 and 2 construct a player; types 1 and 2 share IcsPlayer, which is given
        // the type.
        switch (type) {
            case 0:
                player = new VcsPlayer(mId);
                break;
            case 1:
            case 2:
                player = new IcsPlayer(mId, type);
                break;
        }

        Log.out(TAG, "createPlayer " +
                (type == 1 ? "TYPE_ICS" : (type ==
                        2 ? "TYPE_ICS_BK" : "TYPE_VCS")) + " " + player.toString());

        addPlayer(player);

        return player;
    }

    @Override
    public void destroyAllPlayer() {
        Log.out(TAG, "destroyAllPlayer");
        int count = mPlayerList.size();
        // Walks backwards so removing the current player does not shift the ones still to visit.
        for (int i = count - 1; i >= 0; i--) {
            CsPlayer player = (CsPlayer) mPlayerList.get(i);
            if (player.getStatus() != Constants.STATE_STOP && player.getStatus() != Constants.STATE_DELETE_COMPLETE)
                player.stop();
            if (player instanceof IcsPlayer) ((IcsPlayer) player).markDestroyed();
            int type = player.getType();
            Log.out(TAG, "destroyPlayer " + (type == 1 ? "TYPE_ICS" : (type == 2 ? "TYPE_ICS_BK" : "TYPE_VCS")) + " " + player.toString());
            removePlayer(player);
        }
    }

    @Override
    public void destroyPlayer(CsPlayer player) {
        if (player == null)
            return;

        if (player.getStatus() != Constants.STATE_STOP && player.getStatus() != Constants.STATE_DELETE_COMPLETE)
            player.stop();
        if (player instanceof IcsPlayer) ((IcsPlayer) player).markDestroyed();

        int type = player.getType();
        Log.out(TAG, "destroyPlayer " + (type == 1 ? "TYPE_ICS" : (type == 2 ? "TYPE_ICS_BK" : "TYPE_VCS")) + " " + player.toString());
        removePlayer(player);
    }

    @Override
    public int getCsPlayerCount() {
        if (mPlayerList == null) {
            return 0;
        } else {
            return mPlayerList.size();
        }
    }

    @Override
    public ArrayList getCsPlayerList() {
        // Returns the internal list itself, not a copy, so callers see and can change the
        // manager's players.
        return mPlayerList;
    }

    public Object getRendererComponent() {
        return ImageRenderer.getInstance().getComponent();
    }

    @Override
    public SystemInfo getSystemInfo() {
        SystemInfo systeminfo = new SystemInfo();
        systeminfo.version = "6.0.4.1(2022.03.24 18:33)";
        systeminfo.logable = !Environment.log ? "None" : "Console";
        // Before the first setDeviceData, only the version and log mode are filled in.
        if (!mInitialized)
            return systeminfo;
        systeminfo.net = (!Environment.testbed ? "Live" : "Test");
        systeminfo.stbModel = getDeviceData().stbModel;
        systeminfo.csrIp = RouteManager.getInstance().getCsrIp();
        systeminfo.appId = String.valueOf(Environment.mainAppId);
        systeminfo.cssIp = "";
        // The first playing IcsPlayer supplies the server address, with ":port" appended when the
        // address is non-empty, and its session id as webAppVersion; with none playing, cssIp
        // stays empty.
        for (int i = 0; i < mPlayerList.size(); ++i) {
            CsPlayer player = (CsPlayer) mPlayerList.get(i);
            if (player.getStatus() == Constants.STATE_PLAY && (player instanceof IcsPlayer)) {
                IcsPlayer vcsPlayer = (IcsPlayer) player;
                systeminfo.cssIp = vcsPlayer.getServerAddress();
                if (systeminfo.cssIp.length() != 0)
                    systeminfo.cssIp = systeminfo.cssIp + ":" + String.valueOf(vcsPlayer.getServerPort());
                systeminfo.webAppVersion = vcsPlayer.getSessionId();
                break;
            }
        }
        return systeminfo;
    }

    @Override
    public void setComponent(Object component) {
        ImageRenderer.getInstance().init(component);
    }

    @Override
    public synchronized void setDeviceData(DeviceData device) {
        // Keeps a clone, so later changes to the caller's object do not reach the stored data.
        mDeviceData = (DeviceData) device.clone();
        boolean virtualModel = Environment.virtualModel;
        if (!mInitialized) {
            mInitialized = true;
            Log.out("CsPlatform", "Platform version : " + "6.0.4.1" + " build : " + "2022.03.24 18:33");
            Log.init();
        }
        // Each playing IcsPlayer resends its pending command and each playing VcsPlayer2 resets
        // its session.
        for (int i = 0; i < mPlayerList.size(); ++i) {
            CsPlayer player = (CsPlayer) mPlayerList.get(i);
            if (player.getStatus() == Constants.STATE_PLAY) {
                if (player instanceof IcsPlayer)
                    ((IcsPlayer) player).sendPendingCommand();
                else if (player instanceof VcsPlayer2)
                    ((VcsPlayer2) player).resetSession();
            }
        }
    }
}
