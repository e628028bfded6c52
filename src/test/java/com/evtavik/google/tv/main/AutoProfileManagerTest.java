package com.evtavik.google.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.fullFragment.G2.G2JavascriptInterface;
import com.evtavik.google.tv.global.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

import start.Box;
import start.BoxActivity;
import start.BoxClock;
import start.BoxSurface;

/**
 * Auto profile detection at wake-up: a phone of B tv paired through B tv plus connect is asked for (PROF-130), the BLE
 * scan looks for its profile (account.json's profile with its device id), and the phone's advertisement of that
 * profile shows the detection popup on the home, which then switches to the profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class, BoxActivity.class})
public class AutoProfileManagerTest {
    private static final String PROFILE = "0a1b2c3d-0000-4000-8000-00000000c002";

    @Test
    public void aPairedPhoneNearTheBoxAtWakeUpSwitchesToItsProfile() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"MoveNativeMenu\",\"CONTENTS\":\"\",\"DATA\":{\"menuId\":\"SETTING_CONNECTION_BTV_PLUS\"}}");
        Box.settle(activity, 3_000);
        for (String key : new String[] {"DPAD_LEFT", "DPAD_DOWN", "DPAD_CENTER"}) {
            Box.press(key);
            Box.settle(activity, 1_000);
        }
        Box.enterShownCode(activity, "B");
        Box.settle(activity, 8_000);

        Box.agentMessage(false, "PowerCtrl", "OFF", null);
        Box.settle(activity, 3_000);
        Box.agentMessage(false, "PowerCtrl", "ON", null);
        Box.settle(activity, 1_000);
        Box.press("HOME");
        Box.settle(activity, 2_000);
        BluetoothAdapter bluetooth = activity.getSystemService(BluetoothManager.class).getAdapter();
        ShadowBluetoothLeScanner scanner = Shadow.extract(bluetooth.getBluetoothLeScanner());
        assertEquals(ParcelUuid.fromString(PROFILE), scanner.getActiveScans().get(0).scanFilters().get(0).getServiceUuid());

        // the phone advertises its profile's service UUID (little-endian) with maker data under 0x1000
        UUID uuid = UUID.fromString(PROFILE);
        byte[] advertisement = ByteBuffer.allocate(25).order(ByteOrder.LITTLE_ENDIAN).put(new byte[] {17, 7})
                .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits())
                .put(new byte[] {4, (byte) 0xFF, 0x00, 0x10, 0x01}).array();
        ScanResult result = new ScanResult(bluetooth.getRemoteDevice("02:00:00:00:01:01"),
                ScanRecord.parseFromBytes(advertisement), -50, System.nanoTime());
        for (ScanCallback callback : scanner.getScanCallbacks()) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        Box.settle(activity, 8_000); // the scan's 10 s from the wake-up

        assertTrue(Box.showing(activity).get(eFragmentType.POPUP_AUTO_DECTECTION_TOAST).toString().contains("Dad"));
        Box.settle(activity, 5_000);
        assertEquals(PROFILE, ProfileManager.Instance.getProfileId(ProfileManager.LoadOption.BOTH));
    }
}
