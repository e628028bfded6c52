/*
 * Tests how SettingRootLayout routes into sections, using FragmentHostActivity to host the
 * fragment and record every bundle it sends in sent. A landing-menu request for the sound delay
 * opens the sound section with focus index 8. That index puts focus on the delay button once the
 * main looper has idled. A plain root request sends nothing until a section is clicked, and
 * clicking the SYSTEM row sends a transition to SETTING_SYSTEM.
 */
package com.evtavik.google.tv.fullFragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.controller.FragmentHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingRootLayoutTest {

    /**
     * Scans sent from the newest entry back, skipping bundles that are not transitions. With none
     * found it throws AssertionError, so the test fails with a message instead of a null.
     */
    private static TransitionBundle lastTransition(FragmentHostActivity host) {
        for (int i = host.sent.size() - 1; i >= 0; i--) {
            BaseBundle bundle = host.sent.get(i);
            if (bundle instanceof TransitionBundle) {
                return (TransitionBundle) bundle;
            }
        }
        throw new AssertionError("no section opened");
    }

    @Test
    public void landingMenuOpensTheSectionAtItsPlace() {
        FragmentHostActivity host = Robolectric.setupActivity(FragmentHostActivity.class);
        // as the sound delay popup asks for it when it closes
        TransitionBundle bundle = new TransitionBundle(eFragmentType.SETTING);
        bundle.putString("REQUEST_LANDING_MENU", SettingRootLayout.MenuType.SOUNDDELAY.getStr());
        host.show(bundle);

        TransitionBundle opened = lastTransition(host);
        assertEquals(eFragmentType.SETTING_SOUND, opened.getFragmentType());
        // Worked example: the -1 default tells a missing key apart from a real index, and the
        // sound delay landing must give 8.
        assertEquals(8, opened.getInteger(SettingSystemLayout.DATA_INTEGER_FOCUS_MENU, -1));
    }

    @Test
    public void soundSectionLandsOnTheDelayButton() {
        FragmentHostActivity host = Robolectric.setupActivity(FragmentHostActivity.class);
        TransitionBundle bundle = new TransitionBundle(eFragmentType.SETTING_SOUND);
        bundle.putInteger(SettingSystemLayout.DATA_INTEGER_FOCUS_MENU, 8);
        host.show(bundle);
        // Main-looper tasks due within 100 ms run here, and the focus check needs them to have
        // run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(host.fragment.getView().findViewById(R.id.btv_setting_view_sound_sound_delay_btn).isFocused());
    }

    @Test
    public void menuListsTheSectionsAndOpensThePickedOne() {
        FragmentHostActivity host = Robolectric.setupActivity(FragmentHostActivity.class);
        host.show(new TransitionBundle(eFragmentType.SETTING));
        // Without REQUEST_LANDING_MENU, showing the root sends no bundle and stays on the menu.
        assertTrue(host.sent.isEmpty());

        ViewGroup menu = host.fragment.getView().findViewById(R.id.f_setting_root_menu_layout);
        View system = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Rows are matched by identity on their enum tag. If no row carries SYSTEM, system
            // stays null and performClick throws.
            if (menu.getChildAt(i).getTag() == SettingRootLayout.MenuType.SYSTEM) {
                system = menu.getChildAt(i);
            }
        }
        system.performClick();
        assertEquals(eFragmentType.SETTING_SYSTEM, lastTransition(host).getFragmentType());
    }
}
