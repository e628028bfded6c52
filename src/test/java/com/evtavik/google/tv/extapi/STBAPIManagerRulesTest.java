/*
 * Checks the rules STBAPIManager keeps for settings it reads and writes through the box's
 * managers. The rules covered are: only one kind of watch limit at a time, server-formatted limits
 * normalised on boot, remaining watch time taken from the limit date, home play type mapped to the
 * start screen, stepping and reverting display resolutions, per-channel audio language, a caption
 * stash that is restored once, the reset on first installation, and harmless calls before the
 * managers are bound. Every test shares the one STBAPIManager instance, so boxManagers rebinds the
 * framework's services and clears both the framework properties and the manager's property memory
 * before each test.
 */
package com.evtavik.google.tv.extapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.btv.framework.avcontrol.AVControlManager;
import com.evtavik.btv.framework.core.BtvFramework;
import com.evtavik.btv.framework.edmp.IBtvFramework;
import com.evtavik.btv.framework.network.NetworkManager;
import com.evtavik.btv.framework.peripheral.PeripheralManager;
import com.evtavik.btv.framework.property.PropertyManager;
import com.evtavik.btv.framework.security.CasManager;
import com.evtavik.btv.framework.system.SystemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The rules that the jobs of STBAPIManagerJobsTest rest on, on the box's managers as TVSManager hands them over. */
@RunWith(RobolectricTestRunner.class)
public class STBAPIManagerRulesTest {
    /**
     * The instance is shared, so whatever one test writes stays visible to the next unless
     * boxManagers clears it.
     */
    private final STBAPIManager mApi = STBAPIManager.getInstance();

    @Before
    public void boxManagers() {
        BtvFramework box = BtvFramework.getInstance(RuntimeEnvironment.getApplication());
        // Services are looked up by name and cast to the type in the matching parameter position:
        // system, network, property, AV control, peripheral, CAS.
        mApi.setManagers((SystemManager) box.getBtvService("SYSTEM_Service"), (NetworkManager) box.getBtvService("NETWORK_Service"),
                (PropertyManager) box.getBtvService("PROPERTY_Service"), (AVControlManager) box.getBtvService("AVCONTROL_Service"),
                (PeripheralManager) box.getBtvService("PERIPHERAL_Service"), (CasManager) box.getBtvService("CAS_Service"));
        // Clearing the framework store alone is not enough:
        // beforeTheBoxIsBoundNothingFailsAndNothingIsKept shows a value kept in the manager's
        // memory until ClearPropertyMem runs here.
        FrameworkData.PROPERTIES.clear();
        mApi.ClearPropertyMem();
    }

    /**
     * Comparing all four values as one list means a failure prints hour, minute, time slot and VOD
     * count together, in that order.
     */
    private void assertLimits(String hour, String min, String slot, String vodCount) {
        assertEquals(Arrays.asList(hour, min, slot, vodCount), Arrays.asList(mApi.getChildrenSeeLimit(),
                mApi.getChildrenSeeLimitMin(), mApi.getChildrenSeeLimitSet(), mApi.getSeeLimitVODCount()));
    }

    @Test
    public void oneWatchLimitAtATime() {
        // An hour limit plus minutes leaves the slot and VOD count at "0". Each later setter below
        // wipes whichever limit kind was set before.
        mApi.setChildrenSeeLimit("2", true);
        mApi.setChildrenSeeLimitMin("30");
        assertLimits("2", "30", "0", "0");

        // A time slot zeroes the hour and minutes. The false flag marks the setting source, which
        // reads back as "KIDS", while the true flag further down reads back as "BTV".
        mApi.setChildrenSeeLimitSet("9,30,17,0", false);
        assertLimits("0", "0", "9,30,17,0", "0");
        assertEquals("KIDS", mApi.getChildrenSeeLimitSetting());

        mApi.setSeeLimitVODCount("3", false);
        assertLimits("0", "0", "0", "3");

        mApi.setChildrenSeeLimit("1", true);
        assertLimits("1", "0", "0", "0");
        assertEquals("BTV", mApi.getChildrenSeeLimitSetting());

        // Clearing the limit resets all four values to "0", whichever kind was active.
        mApi.setChildrenSeeLimitNonUse();
        assertLimits("0", "0", "0", "0");
    }

    @Test
    public void limitsAsTheServerKeepsThem() {
        // Zero-padded server values are stored without padding: "02" reads "2" and "05" reads "5".
        // An empty boot value with the true flag reads "0".
        mApi.setChildrenSeeLimitBoot("02", false);
        mApi.setChildrenSeeLimitMin("05");
        assertLimits("2", "5", "0", "0");
        assertEquals("KIDS", mApi.getChildrenSeeLimitSetting());
        mApi.setChildrenSeeLimitBoot("", true);
        assertEquals("0", mApi.getChildrenSeeLimit());

        // a count the popup does not offer was typed by the user, and the popup shows it in its own field
        mApi.setSeeLimitVODCountBoot("4");
        // The self-typed flag is recomputed on each boot value: true for "4", false for "5". The
        // count itself is stored either way.
        assertTrue(mApi.getChildrenSeeLimitVodCountSelf());
        mApi.setSeeLimitVODCountBoot("5");
        assertFalse(mApi.getChildrenSeeLimitVodCountSelf());
        assertLimits("0", "0", "0", "5");
    }

    @Test
    public void watchingTimeLeftCountsFromTheLimitDate() {
        // With no limit set, the remaining time is "0".
        assertEquals("0", mApi.getChildrenSeeLimitRemainTime());
        mApi.setChildrenSeeLimit("1", true);
        mApi.setChildrenSeeLimitMin("30");
        mApi.setChildrenseeLimitDate(false);
        // Worked example: a 1-hour, 30-minute limit with the date set using false gives 1×60+30 =
        // 90 minutes. Setting the date with true drops it to "0".
        assertEquals("90", mApi.getChildrenSeeLimitRemainTime());
        mApi.setChildrenseeLimitDate(true);
        assertEquals("0", mApi.getChildrenSeeLimitRemainTime());
    }

    @Test
    public void homePlayTypeOfTheQualityServerIsTheStartScreen() {
        mApi.setHomePlayType("live"); // the start screen that the boot reads as live TV
        // "live" maps to start screen "1". Any other play type, such as "promotion", maps to "0".
        assertEquals("1", mApi.getStartScreen());
        mApi.setHomePlayType("promotion");
        assertEquals("0", mApi.getStartScreen());
    }

    @Test
    public void longMuteStepsThroughTheTvsResolutionsAndCancelGoesBackToTheFirst() {
        mApi.setDisplayResolusion(IBtvFramework.BTVFRM_CONST_DISPLAY_MODE_1080P);
        // Clearing the standard after setting 1080p makes 1080p the mode that
        // setPrevDisplayResolusion returns to.
        mApi.clearStandardResolution();
        // the stand-in TV takes 720p, 1080i, 1080p and 2160p
        assertEquals(Arrays.asList(1, 3, 5, 9), mApi.getSuppertedResolution());
        // Stepping follows the supported list's order. From 1080p the next entry is 9, and after
        // the last entry it wraps to the first, 1.
        assertEquals(9, mApi.setNextDisplayResolusion());
        assertEquals(1, mApi.setNextDisplayResolusion()); // past the last: the first again
        // Going back does not step back one list entry. It returns to the mode held when stepping
        // began, whatever entry stepping had reached.
        assertEquals(IBtvFramework.BTVFRM_CONST_DISPLAY_MODE_1080P, mApi.setPrevDisplayResolusion());

        // confirmed (PopupDownTime's confirm): the new one stays
        assertEquals(9, mApi.setNextDisplayResolusion());
        // After a confirm, clearing the standard first leaves no earlier mode to revert to, so the
        // later call keeps 9.
        mApi.clearStandardResolution();
        mApi.setBeofreDisplayResolution();
        assertEquals(9, mApi.getDisplayReolution());
    }

    @Test
    public void secondLanguageIsKeptPerChannel() {
        // Channel 101 is written twice; the last value (true) wins. Clearing memory makes the
        // reads come from the stored properties, not from cache.
        mApi.setAudioLanguage(101, false);
        mApi.setAudioLanguage(102, false);
        mApi.setAudioLanguage(101, true);
        mApi.ClearPropertyMem();
        assertTrue(mApi.isDefaultAudioLanguage(101));
        assertFalse(mApi.isDefaultAudioLanguage(102));
        // Channels are matched by exact number, so 10 has no entry and reads as the default.
        assertTrue(mApi.isDefaultAudioLanguage(10)); // not a prefix match of 101 or 102
    }

    @Test
    public void captionsStashedForAReservationComeBackOnce() {
        mApi.setHearingImpaired("1");
        // Stashing saves "1" and resets the live value to "0".
        mApi.stashHearingImpaired();
        assertEquals("0", mApi.getHearingImpaired());
        // Without this rule the second stash would overwrite the saved "1" with "0".
        mApi.stashHearingImpaired(); // a second popup keeps the first stash
        mApi.restoreStashHearingImpaired();
        assertEquals("1", mApi.getHearingImpaired());
        mApi.setHearingImpaired("0");
        // The earlier restore emptied the stash, so this one leaves the current "0" untouched.
        mApi.restoreStashHearingImpaired(); // nothing stashed any more
        assertEquals("0", mApi.getHearingImpaired());
    }

    @Test
    public void firstInstallationPutsTheUserSettingsBack() {
        mApi.setAuthType("1");
        mApi.setStartScreen("1");
        mApi.setSTBId("{STB}");
        // defaultSetting resets the user settings to "0" but keeps the STB id. The memory is
        // cleared after it so the reads check what was stored.
        mApi.defaultSetting();
        mApi.ClearPropertyMem();
        assertEquals("0", mApi.getAuthType());
        assertEquals("0", mApi.getStartScreen());
        assertEquals("{STB}", mApi.getSTBId()); // the box's identity stays
    }

    @Test
    public void beforeTheBoxIsBoundNothingFailsAndNothingIsKept() {
        // With every manager null, reads fall back to defaults (AUTO, false, null, empty string)
        // and do not throw.
        mApi.setManagers(null, null, null, null, null, null);
        assertEquals(IBtvFramework.BTVFRM_CONST_DISPLAY_MODE_AUTO, mApi.getDisplayReolution());
        assertFalse(mApi.setHDMIAudioMode(IBtvFramework.BTVFRM_CONST_HDMI_AUDIO_MODE_PCM));
        assertNull(mApi.getEthernetStatus());
        assertEquals("", mApi.getLastChannelSid());
        mApi.setAuthType("1"); // held in memory until TVSManager hands the box over and clears it
        assertEquals("1", mApi.getAuthType());
        // Rebinding runs the same clears as before each test, so the "1" held in memory is gone.
        boxManagers();
        assertEquals("0", mApi.getAuthType());
    }
}
