package com.evtavik.google.tv.fullFragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.G2.G2JavascriptInterface;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.skt.aidev.nugu.delegate.NuguDelegationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Box;
import start.BoxActivity;
import start.BoxClock;
import start.BoxSurface;

/**
 * NUGU speaker pairing (UORPS), opened as the home's app opens it: the box shows a code, the speaker enters it and the
 * box is connected; the disconnect that the popup then offers unpairs it on the server. A TV app's context request
 * through the home reaches NUGU.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class, BoxActivity.class})
public class SettingConnectNuguTest {
    @Test
    public void aSpeakerEntersTheShownCodeAndTheDisconnectUnpairsIt() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        openNuguConnect(activity);
        Box.press("DPAD_CENTER"); // connect: the box shows a pairing code
        Box.settle(activity, 2_000);
        assertEquals(eFragmentType.NUGU_CONNECT_APP, activity.getCurrentFragmentType());
        assertNotNull(Box.enterShownCode(activity, null));
        Box.settle(activity, 2_000);
        assertEquals("1", STBAPIManager.getInstance().getNUGUConnect());

        activity.getCurrentFragment().onFinish();
        Box.settle(activity, 3_000);
        openNuguConnect(activity); // now it offers the disconnect, focused
        Box.press("DPAD_CENTER");
        Box.settle(activity, 1_000);
        assertEquals(eFragmentType.NUGU_UNCONNECT, activity.getCurrentFragmentType());
        Box.press("DPAD_CENTER"); // yes
        Box.settle(activity, 2_000);
        assertEquals("0", STBAPIManager.getInstance().getNUGUConnect());
        assertEquals(eFragmentType.POPUP_NUGU_CONNECT, activity.getCurrentFragmentType());

        Intent request = new Intent("SKB_HOME_BROADCAST_NUGU_CONTEXT_REQUEST")
                .putExtra("PARAM", "{\"package\":\"com.example.karaoke\",\"context\":\"{\\\"screen\\\":\\\"song\\\"}\"}");
        activity.sendBroadcast(request); // from an app without the permission
        Box.settle(activity, 500);
        assertFalse(NuguDelegationStatus.INSTANCE.getStatus(), NuguDelegationStatus.INSTANCE.getStatus().contains("karaoke"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STBGlobal.PERMISSION_SEND_HOME_BROADCAST);
        activity.sendBroadcast(request);
        Box.settle(activity, 500);
        assertTrue(NuguDelegationStatus.INSTANCE.getStatus(), NuguDelegationStatus.INSTANCE.getStatus().contains("karaoke"));
    }

    /** The home's app's command (MoveNativeMenu), handed on as VcsHomeModel hands them to the home's interface. */
    private static void openNuguConnect(MainActivity activity) throws InterruptedException {
        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"MoveNativeMenu\",\"CONTENTS\":\"\",\"DATA\":{\"menuId\":\"SETTING_CONNECTION_NUGU\"}}");
        Box.settle(activity, 2_000);
    }
}
