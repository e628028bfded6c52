package com.evtavik.google.tv.fullFragment.pairing.familystb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.controller.FragmentHostActivity;
import com.evtavik.google.tv.fullFragment.pairing.familystb.data.FamilyStbConnectItem;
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
 * Family-box pairing (SRPS): the box enters the code that the family's box shows (account.json's family box), with
 * the nick names of its presets, waits for the family to agree and is connected; the family setting then lists the
 * family's box, and its nick name is changed on the server; disconnected, the family's box leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class, BoxActivity.class})
public class FamilyStbPairingTest {
    @Test
    public void theBoxEntersTheFamilysCodeIsConnectedAndRenamesTheFamilysBox() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        // settings (as the home's app opens them), down to 가족STB연결; connect, then agree to the service
        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"MoveNativeMenu\",\"CONTENTS\":\"\",\"DATA\":{\"menuId\":\"SETTING\"}}");
        Box.settle(activity, 2_000);
        for (int i = 0; i < 8; i++) Box.press("DPAD_DOWN");
        Box.press("DPAD_CENTER");
        Box.settle(activity, 2_000);
        assertEquals(eFragmentType.FAMILY_STB_CONNECT, activity.getCurrentFragmentType());
        Box.press("DPAD_CENTER");
        Box.settle(activity, 2_000);
        Box.press("DPAD_CENTER");
        Box.settle(activity, 2_000);
        assertEquals(eFragmentType.FAMILY_STEP, activity.getCurrentFragmentType());

        // down to the code field; the family box's code, typed: the connect button takes the focus
        for (int i = 0; i < 5; i++) Box.press("DPAD_DOWN");
        for (String digit : "4826".split("")) Box.press(digit);
        Box.press("DPAD_CENTER");
        Box.settle(activity, 3_000);
        assertEquals(eFragmentType.POPUP_FAMILY_STB_CONNECTED, activity.getCurrentFragmentType());
        Box.press("DPAD_CENTER"); // its confirm opens the boxes' list
        Box.settle(activity, 2_000);
        assertEquals(eFragmentType.FAMILY_STB_DEVICES_INFO, activity.getCurrentFragmentType());
        assertTrue(Box.showing(activity).get(eFragmentType.FAMILY_STB_DEVICES_INFO).contains("Mom"));
        Box.press("DPAD_DOWN"); // OK on the listed box opens its detail
        Box.press("DPAD_CENTER");
        Box.settle(activity, 1_000);
        assertEquals(eFragmentType.FAMILY_STB_DEVICE_DETAIL, activity.getCurrentFragmentType());

        // the home's app opens the family setting, which lists the family's box by the nick name given
        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"MoveNativeMenu\",\"CONTENTS\":\"\",\"DATA\":{\"menuId\":\"SETTING_CONNECT_FAMILY_SETTOP\"}}");
        Box.settle(activity, 2_000);
        assertTrue(Box.showing(activity).get(eFragmentType.FAMILY_STB_SETTING).contains("Mom"));

        activity.findViewById(R.id.f_family_stb_setting_nick_btn).performClick();
        Box.settle(activity, 1_000);
        assertEquals(eFragmentType.FAMILY_STB_INPUT_NICK_NAME, activity.getCurrentFragmentType());
        ((TextView) activity.findViewById(R.id.f_family_stb_input_nick_name_edit_text)).setText("Granny");
        activity.findViewById(R.id.f_family_stb_input_nick_name_left_button).performClick();
        Box.settle(activity, 2_000);
        assertTrue(Box.showing(activity).get(eFragmentType.FAMILY_STB_SETTING).contains("Granny"));

        // back on the box's detail, disconnected: the detail closes on the boxes' list, asked for anew, without it
        Box.press("BACK");
        Box.settle(activity, 1_000);
        activity.findViewById(R.id.f_family_stb_device_detail_disconnect_btn).performClick();
        Box.settle(activity, 1_000);
        Box.press("DPAD_CENTER"); // the popup's Disconnect
        Box.settle(activity, 2_000);
        assertEquals(eFragmentType.FAMILY_STB_DEVICES_INFO, activity.getCurrentFragmentType());
        assertFalse(Box.showing(activity).get(eFragmentType.FAMILY_STB_DEVICES_INFO).contains("Granny"));
    }

    @Test
    public void theCompletedScreenLabelsEachBoxWithItsOwnNickName() {
        FragmentHostActivity host = Robolectric.setupActivity(FragmentHostActivity.class);
        TransitionBundle bundle = new TransitionBundle(eFragmentType.FAMILY_STB_CONNECT_COMPLETED);
        bundle.putObject(FamilyStbConst.DATA_DETAIL_INFO_OBJECT, new FamilyStbConnectItem("Kid", "Mom", "01012345678", "Y"));
        host.show(bundle);
        assertEquals("Kid", ((TextView) host.findViewById(R.id.f_family_stb_connect_completed_my_stb_text)).getText().toString());
        assertEquals("Mom", ((TextView) host.findViewById(R.id.f_family_stb_connect_completed_target_stb_text)).getText().toString());
    }
}
