/*
 * Drives the oksusu connect flow on a fully started MainActivity, in an order the final check
 * depends on: a vcs MoveNativeMenu request through G2JavascriptInterface opens the connect menu,
 * OK and the shown code lead to the option popup, and BACK leaves it. The agree-option popup is
 * then opened directly from a TransitionBundle, so its selected button shows the agreement state
 * that the back press left.
 */
package com.evtavik.google.tv.fullFragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.fullFragment.G2.G2JavascriptInterface;
import com.evtavik.google.tv.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Box;
import start.BoxActivity;
import start.BoxClock;
import start.BoxSurface;

/**
 * oksusu connect, opened as the home's app opens it: a phone of oksusu enters the shown code and the option popup
 * opens; back closes it without sending its choices, so the agreement stays as the agent had it (not agreed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class, BoxActivity.class})
public class SettingOksusuConnectTest {
    @Test
    public void backOnTheOptionPopupSendsNoAgreement() throws Exception {
        // Box.setUp and Box.certify run before the activity is built, so MainActivity starts
        // against the prepared box.
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        // The JSON has the shape of a vcs request: COMMAND MoveNativeMenu, with DATA.menuId naming
        // the oksusu connection menu and CONTENTS left empty.
        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"MoveNativeMenu\",\"CONTENTS\":\"\",\"DATA\":{\"menuId\":\"SETTING_CONNECTION_OKSUSU\"}}");
        Box.settle(activity, 2_000);
        Box.press("DPAD_CENTER");
        Box.settle(activity, 2_000);
        // Unlike the NUGU connect test, which passes null, this one passes "O" to enterShownCode.
        assertNotNull(Box.enterShownCode(activity, "O"));
        Box.settle(activity, 3_000);
        // The option popup must be current before BACK; otherwise the back press would close some
        // other screen and the check below would prove nothing.
        assertEquals(eFragmentType.POPUP_OKSUSU_CONNECT_SELECT_OPTION, activity.getCurrentFragmentType());
        Box.press("BACK");
        Box.settle(activity, 2_000);

        // The agree-option popup is opened straight from a bundle, and its right button being
        // selected is read as the "not agreed" state that the class comment describes.
        activity.processBundle(new TransitionBundle(eFragmentType.POPUP_OKSUSU_CONNECT_AGREE_OPTION));
        Box.settle(activity, 2_000);
        assertTrue(activity.findViewById(R.id.oksusu_connect_permission_right_button_layout).isSelected());
    }
}
