/*
 * Boots MainActivity and pairs one phone, then requests a code, refreshes it, and has a phone
 * enter the shown code. It requests and enters one more code and checks the pairing count reads
 * three. It then types a number into the SMS tab through an agent StrInput message, sends it and
 * expects the field cleared. Finally, it opens the mobile connect popup and checks hyphenation of
 * typed digits.
 */
package com.evtavik.google.tv.fullFragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import start.Box;
import start.BoxActivity;
import start.BoxClock;
import start.BoxSurface;

/**
 * B tv plus connect (NPS pairing through the smart-RCU agent), opened as the home's app opens it: the box shows an
 * auth number, a phone enters it and is listed; the codes asked for after a refreshed one are confirmed too; a phone
 * then types a number into the SMS tab, which sends the link. The mobile connect popup hyphenates the number typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class, BoxActivity.class})
public class SettingBtvConnectTest {
    @Test
    public void aPhoneEntersTheAuthNumberAndSendsTheLinkBySms() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        // pairPhone returning non-null means a phone was paired, and it is then listed as "Phone
        // 1".
        assertNotNull(Box.pairPhone(activity));
        assertTrue(Box.showing(activity).get(eFragmentType.BTVPLUS_CONNECT).contains("Phone 1"));

        // the request button asks for a new code and the refresh button (focused then) replaces it once; a phone enters it,
        // confirmed once the status query held for the replaced code has answered
        for (String key : List.of("DPAD_CENTER", "DPAD_CENTER")) {
            Box.press(key);
            Box.settle(activity, 1_000);
        }
        assertNotNull(Box.enterShownCode(activity, "B"));
        // The long settle gives the status query held for the replaced code time to answer, so the
        // entered code is confirmed.
        Box.settle(activity, 60_000);
        // the next code that the request button asks for is confirmed as well
        Box.press("DPAD_CENTER");
        Box.settle(activity, 1_000);
        assertNotNull(Box.enterShownCode(activity, "B"));
        Box.settle(activity, 8_000);
        // Worked count: one phone from pairPhone plus two entered codes gives "3" in the count
        // text.
        assertTrue(Box.showing(activity).get(eFragmentType.BTVPLUS_CONNECT)
                .contains(activity.getString(R.string.f_setting_pairing_btv_connect_pairing_count_text, "3")));

        // the SMS tab, then its number field below it
        activity.findViewById(R.id.f_btvplus_connect_sms_menu_title).requestFocus();
        Box.settle(activity, 500);
        Box.press("DPAD_DOWN");
        Box.settle(activity, 500);
        TextView number = activity.findViewById(R.id.i_btvplus_connect_sms_phone_number);
        assertTrue(Box.agentMessage(true, "StrInput", "01012345678", null));
        Box.settle(activity, 1_000);
        assertEquals("01012345678", number.getText().toString());
        // DOWN reaches the send button. OK sends, and the field empties so the next number can be
        // typed.
        Box.press("DPAD_DOWN");
        Box.press("DPAD_CENTER");
        Box.settle(activity, 3_000);
        assertEquals("", number.getText().toString()); // sent: the field is cleared for the next one

        // the mobile connect popup hyphenates a number as it is typed; a digit typed too many and deleted leaves it as it was
        activity.processBundle(new TransitionBundle(eFragmentType.POPUP_CONNECT_MOBILE));
        Box.settle(activity, 1_000);
        TextView mobile = activity.findViewById(R.id.connect_mobile_edit_text);
        mobile.requestFocus();
        // Twelve digits are typed and DEL removes the last "9". That leaves 01012345678, shown as
        // 3-4-4 groups: "010-1234-5678".
        for (String key : List.of("0", "1", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "DEL")) {
            Box.press(key);
        }
        assertEquals("010-1234-5678", mobile.getText().toString());
    }
}
