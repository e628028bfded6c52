/*
 * Each test drives a real screen or manager call and then reads the result back through
 * STBAPIManager. Before each test, the navigator and remote-control agent services are bound
 * in-process, properties are cleared, and TVSManager is started on a MainActivity instance and
 * must report ready after the looper is idled. Screens are shown in FragmentHostActivity, whose
 * recorded bundles reveal what a screen asked for next. Property memory is cleared last, after
 * binding, so each test starts from values read from the box.
 */
package com.evtavik.google.tv.extapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.btv.framework.edmp.IBtvFramework;
import com.evtavik.btv.framework.navigator.DvbSIService;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.network.BtvNetworkInfo;
import com.evtavik.btv.smartrcuagent.SmartRCUAgent;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.controller.FragmentHostActivity;
import com.evtavik.google.tv.global.AudioFocusManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.SimpleAudioManager;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.PopupCallKey;
import com.evtavik.google.tv.popupFragment.setting.PopupDownTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * The jobs that rest on STBAPIManager, through their callers, on the box stand-ins that TVSManager binds
 * as MainActivity.onCreate has it bind them.
 */
@RunWith(RobolectricTestRunner.class)
public class STBAPIManagerJobsTest {
    /**
     * A singleton, so its state carries over between tests unless it is cleared in setup.
     */
    private final STBAPIManager mApi = STBAPIManager.getInstance();

    @Before
    public void bindTheBox() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Both services are registered before TVSManager.init, so its bind calls find them.
        bind(app, new Intent("DVBSISERVICE").setComponent(
                new ComponentName("com.evtavik.btv.framework.navigator", DvbSIService.class.getName())), DvbSIService.class);
        bind(app, new Intent("com.evtavik.btv.smartrcuagent.SmartRCUAgent").setPackage("com.evtavik.btv.smartrcuagent"), SmartRCUAgent.class);
        // Clears properties left over from an earlier test in this process.
        FrameworkData.PROPERTIES.clear();

        // as MainActivity.onCreate has it: the settings screens read their texts through it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // The activity was only built, not created, so none of its lifecycle has run; it is just
        // registered as the main activity.
        STBGlobal.getInstance().setMainActivity(main);
        TVSManager tvs = TVSManager.getInstance();
        tvs.init(main);
        tvs.setTVServiceListener(new TVSManager.OnTVServiceListener() {
            @Override
            public void onTVServiceConnectedListener() {
            }

            @Override
            public void onTVServiceDisconnectedListener() {
            }
        });
        // Idling delivers the service connections; isManagerReady is true only after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tvs.isManagerReady());
        // Clearing after binding means any property the connection set is also read afresh.
        mApi.ClearPropertyMem();
    }

    private static void bind(ShadowApplication app, Intent intent, Class<? extends Service> service) {
        // Explicit component if the intent has one, otherwise the intent's package with the
        // service class name.
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : new ComponentName(intent.getPackage(), service.getName());
        // setupService creates and starts the service, and onBind gives the binder that
        // bindService will hand out.
        app.setComponentNameAndServiceForBindServiceForIntent(intent, component, Robolectric.setupService(service).onBind(intent));
    }

    private static FragmentHostActivity show(TransitionBundle bundle) {
        // setupActivity runs onCreate, so the container that show needs is in place.
        FragmentHostActivity host = Robolectric.setupActivity(FragmentHostActivity.class);
        host.show(bundle);
        // Runs work the fragment posted while starting, such as reading values through
        // STBAPIManager.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static TransitionBundle lastTransition(FragmentHostActivity host) {
        // Searches newest first, so the most recent screen request wins; if the fragment asked for
        // none, the test fails.
        for (int i = host.sent.size() - 1; i >= 0; i--) {
            if (host.sent.get(i) instanceof TransitionBundle) return (TransitionBundle) host.sent.get(i);
        }
        throw new AssertionError("no screen asked for");
    }

    @Test
    public void theChannelTunedIsTheOneTheAppReadsAsCurrent() {
        TVSManager tvs = TVSManager.getInstance();
        // Service 102 is expected to be named "Drama Two".
        AVDvbService channel = tvs.getChannelInfoByServiceId(102);
        // the URI as LivePlayer gives it to the player and to TVSManager
        tvs.setCurrentChannelUri(channel.getChannelUri() + "&lf=1" + PlayerManager.addChannelNameParam(channel));

        mApi.clearRo(); // a wake-up: the box is asked afresh
        // Both the channel id and the recent channel are derived from the URI that was set, not
        // stored separately.
        assertEquals(102, STBGlobal.getInstance().getLastChannelID());
        assertEquals("Drama Two", STBGlobal.getInstance().getRecentChannelInfo().getName());
    }

    @Test
    public void startScreenChosenInTheSettingsIsWhatTheBootReads() {
        FragmentHostActivity host = show(new TransitionBundle(TransitionBundle.eFragmentType.SETTING_USER));
        // Choosing live as the start screen writes the setting through STBAPIManager.
        host.fragment.getView().findViewById(R.id.btv_setting_user_start_screen_live_btn).performClick();

        mApi.clearRo();
        // The boot decision reads the setting again after clearRo.
        STBGlobal.getInstance().initHomePlayType();
        assertTrue(STBGlobal.getInstance().isBootPlayLive());
    }

    @Test
    public void theWatchLimitPopupMutesTheBoxUntilTheChildLeaves() {
        SimpleAudioManager audio = SimpleAudioManager.getInstance();
        // Starts unmuted so that the next assertion shows the popup's own effect.
        audio.setAudioMute(false);
        FragmentHostActivity host = show(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT_SCRAMBLE));
        assertTrue(audio.isMute());

        // The exit button is what unmutes.
        host.fragment.getView().findViewById(R.id.f_popup_kids_watch_limit_exit).performClick();
        assertFalse(audio.isMute());
    }

    @Test
    public void volumeGoesToTheBoxUnlessTheTvDecodesTheSound() {
        AudioFocusManager audio = AudioFocusManager.getInstance();
        // PCM output: the volume set is the one read back.
        mApi.setHDMIAudioMode(IBtvFramework.BTVFRM_CONST_HDMI_AUDIO_MODE_PCM);
        audio.setStreamVolume(7, true, false);
        assertEquals(7, audio.getStreamVolume());

        // Dolby passed on to the TV (the sound setting's Dolby button): the TV's own volume counts
        mApi.setHDMIAudioMode(IBtvFramework.BTVFRM_CONST_HDMI_AUDIO_MODE_AUTO);
        // In AUTO mode a volume change that isn't marked new is ignored, so 7 remains.
        audio.setStreamVolume(3, true, false);
        assertEquals(7, audio.getStreamVolume());
        audio.setStreamVolume(3, true, true); // a new volume (isnew) is set all the same
        assertEquals(3, audio.getStreamVolume());
    }

    @Test
    public void dhcpChosenInTheSettingsGivesTheBoxAnAddressAgain() throws InterruptedException {
        // The status object is changed and then written back with setEthernetValue.
        BtvNetworkInfo fixed = mApi.getEthernetStatus();
        fixed.setType("static");
        fixed.setIp("127.0.0.9");
        mApi.setEthernetValue(fixed);
        mApi.setIPsetting("static");
        FragmentHostActivity host = show(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SETTING_STB_INFO));
        View popup = host.fragment.getView();
        // Selecting DHCP and then saving triggers the delayed save.
        popup.findViewById(R.id.f_ip_setting_popup_dhcp_radio_btn).performClick();
        popup.findViewById(R.id.f_ip_setting_popup_save_btn).performClick();

        // the save runs on its own thread 250 ms later
        for (int i = 0; i < 50 && !"dhcp".equals(mApi.getEthernetStatus().getType()); i++) {
            // Each round moves the main clock 100 ms and sleeps 20 ms so the save thread can run;
            // 50 rounds cover the 250 ms delay many times over, and the loop ends early once the
            // type is "dhcp".
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("dhcp", mApi.getIPsetting());
        // After the save, HDCP also reads "1".
        assertEquals("1", mApi.getHDCP());
        // the address that the server requests send (Client_IP) and the boot waits for
        assertEquals("127.0.0.1", mApi.getEthernetStatus().getIp());
    }

    @Test
    public void resolutionTriedInTheSettingsGoesBackWhenTheUserCancels() {
        // AUTO first, with the standard resolution cleared, so that both the change and its
        // rollback can be seen.
        mApi.setDisplayResolusion(IBtvFramework.BTVFRM_CONST_DISPLAY_MODE_AUTO);
        mApi.clearStandardResolution();
        // This screen holds the resolution buttons and reads the TV's HDMI capabilities when it
        // opens.
        FragmentHostActivity settings = show(new TransitionBundle(TransitionBundle.eFragmentType.SETTING_SOUND));
        // what the screen learnt of the TV over HDMI, kept for the VOD player's 4K choice
        assertEquals("false", mApi.getHDRTVSupportValue());
        // The new resolution is applied as soon as it is clicked, before any confirmation.
        settings.fragment.getView().findViewById(R.id.btv_setting_view_sound_resolution_1080p_radio_btn).performClick();
        assertEquals(IBtvFramework.BTVFRM_CONST_DISPLAY_MODE_1080P, mApi.getDisplayReolution());

        // the confirmation popup that the screen asked for, and its answer when the user cancels (PopupDownTime.cancel)
        TransitionBundle ask = lastTransition(settings);
        assertEquals(TransitionBundle.eFragmentType.POPUP_DOWN_TIME_RESOLUTION, ask.getFragmentType());
        // The popup type tells PopupDownTime which change it is confirming.
        assertEquals(PopupDownTime.eDOWN_TIME_POPUP_TYPE.SETTING_RESOLUTION, ask.getObject("POPUP_TYPE"));
        ResultBundle cancel = new ResultBundle();
        // POPUP_KEY is copied from the request so the screen takes this result as the answer to
        // its own popup.
        cancel.putInteger("POPUP_KEY", (Integer) ask.getObject("POPUP_KEY"));
        cancel.putObject("RETURN", PopupCallKey.POPUP_RETURN.CANCEL);
        // Delivers the cancel directly to the fragment, as if the popup had closed with it.
        settings.fragment.setResultBundle(cancel);
        // Cancelling restores the resolution that was in place before the click.
        assertEquals(IBtvFramework.BTVFRM_CONST_DISPLAY_MODE_AUTO, mApi.getDisplayReolution());
    }
}
