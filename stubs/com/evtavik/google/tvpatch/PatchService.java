/*
 * Stand-in for the patch (firmware upgrade) app's service (com.evtavik.google.tvpatch.PatchService), the other
 * side of IUiAppToService. The stand-in box has no newer firmware: an upgrade check answers the home UI's
 * callback with resultChecking(false), nothing downloads, and the patch UI is never showing. Under Robolectric
 * the start or a test registers onBind's binder for the bind intent.
 */
package com.evtavik.google.tvpatch;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.evtavik.patch.IServiceToUiApp;
import com.evtavik.patch.IUiAppToService;

/**
 * Holds the home UI's callback from registerHomeUiCallback until any unregister call clears it.
 * Both upgrade checks go through noUpgrade, which does nothing while no callback is held.
 */
public class PatchService extends Service {
    private IServiceToUiApp mCallback;

    private void noUpgrade() throws RemoteException {
        if (mCallback != null) mCallback.resultChecking(false);
    }

    private final IUiAppToService.Stub mBinder = new IUiAppToService.Stub() {
        @Override
        public void registerHomeUiCallback(IServiceToUiApp callback) { mCallback = callback; }

        @Override
        public void unregisterHomeUiCallback(IServiceToUiApp callback) { mCallback = null; }

        @Override
        public boolean isShowingPatchPopup() { return false; }

        @Override
        public boolean isRequestShowPatchPopup() { return false; }

        @Override
        public boolean isShowingProgressUi() { return false; }

        @Override
        public void hidePatchUi() {}

        @Override
        public void cancelDownLoad() {}

        @Override
        public void justFwCheck() throws RemoteException { noUpgrade(); }

        @Override
        public void checkUpgradeState(int checkUpgradeReasonType) throws RemoteException { noUpgrade(); }

        @Override
        public void showPatchToastView(int popupType, String patchType) {}
    };

    @Override
    public IBinder onBind(Intent intent) { return mBinder; }
}
