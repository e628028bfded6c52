/*
 * Opens the CSR setting popup, turns on the CSR address check, then presses OK and Back on the
 * first address field twice, asserting through the shadow input method manager that the keyboard
 * opens, closes and opens again. The web client address popup is then driven the same way with the
 * Enter key on its address field. Each press is a down and an up event sent straight to the field.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInputMethodManager;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/** The CSR setting and web client address hidden menus: OK on an address field opens the keyboard, each time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class PopupHiddenMenuCSPSettingTest {
    @Test
    public void okOnAnAddressFieldOpensTheKeyboardAgainAfterBackClosedIt() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        activity.processBundle(new TransitionBundle(eFragmentType.POPUP_CSR_SETTING));
        Box.settle(activity, 1_000);
        // The same shadow is read through the whole test, since both popups are shown in this one
        // activity.
        ShadowInputMethodManager keyboard = shadowOf(activity.getSystemService(InputMethodManager.class));

        activity.findViewById(R.id.f_popup_hidden_menu_csp_setting_btn_dev_check).performClick(); // the CSR address is used
        EditText field = activity.findViewById(R.id.f_popup_hidden_menu_csp_setting_csr_ip_edit_text_1);
        // The keyboard must start hidden, so that the next assertion shows that OK itself opened
        // it.
        assertFalse(keyboard.isSoftInputVisible());
        press(field, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(keyboard.isSoftInputVisible());
        press(field, KeyEvent.KEYCODE_BACK);
        assertFalse(keyboard.isSoftInputVisible());
        // The second OK is the point of the test: after Back has closed the keyboard, OK on the
        // same field must open it again rather than leave it shut.
        press(field, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(keyboard.isSoftInputVisible());
        press(field, KeyEvent.KEYCODE_BACK);

        activity.processBundle(new TransitionBundle(eFragmentType.POPUP_WEB_CLIENT_ADDRESS));
        Box.settle(activity, 1_000);
        field = activity.findViewById(R.id.f_hidden_menu_custom_setup_address_edit);
        press(field, KeyEvent.KEYCODE_ENTER);
        assertTrue(keyboard.isSoftInputVisible());
        press(field, KeyEvent.KEYCODE_BACK);
        assertFalse(keyboard.isSoftInputVisible());
        press(field, KeyEvent.KEYCODE_ENTER);
        assertTrue(keyboard.isSoftInputVisible());
    }

    // Sends ACTION_DOWN and then ACTION_UP with the given key code as one full key press, so a
    // handler that acts on either edge sees it.
    private static void press(EditText field, int keyCode) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
