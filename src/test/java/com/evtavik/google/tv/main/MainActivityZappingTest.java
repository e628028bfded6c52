package com.evtavik.google.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.tonad.TOnAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * Live zapping: on live TV (channel 1) the CH keys tune the next and the previous channel, and so do a channel
 * deeplink's up and down, a number key the channel of that number, as the box's tuner records; the ad app's live ad
 * and T on ad's channels with ads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class MainActivityZappingTest {
    @Test
    public void channelAndNumberKeysTune() throws Exception {
        Box.setUp();
        Box.certify();
        Box.startOnLive();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 40_000);
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=101&"));

        Box.press("CHANNEL_UP");
        Box.settle(activity, 1_000);
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=102&"));
        Box.press("CHANNEL_DOWN");
        Box.settle(activity, 1_000);
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=101&"));
        activity.sendBroadcast(new Intent(Intent.ACTION_VIEW, Uri.parse("skbhome://channel?channel_no=up")));
        Box.settle(activity, 10_000); // a deeplink's play starts after 500 ms of the player's own thread
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=102&"));
        activity.sendBroadcast(new Intent(Intent.ACTION_VIEW, Uri.parse("skbhome://channel?channel_no=down")));
        Box.settle(activity, 10_000);
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=101&"));
        Box.press("3"); // the channel list takes the number and tunes it when no more digits come
        Box.settle(activity, 5_000);
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=103&"));

        // the ad app's AD_START for this channel shows its watermark; the same from an app without the permission does not
        Intent adStart = new Intent("tv.anypoint.AD_START").putExtra("AD_START", "{\"TARGET_CH_SID\":103,\"PLAYTIME\":10,"
                + "\"WATERMARK\":{\"WATERMARK_PATH\":\"/data/ad.png\",\"WATERMARK_X\":10,\"WATERMARK_Y\":10,"
                + "\"WATERMARK_WIDTH\":200,\"WATERMARK_HEIGHT\":100}}");
        View watermark = activity.findViewById(R.id.id_a_main_imageview_amg);
        activity.sendBroadcast(adStart);
        Box.settle(activity, 1_000);
        assertNotEquals(AndroidUtil.changeDP2Pixel(200), watermark.getLayoutParams().width);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STBGlobal.PERMISSION_SEND_HOME_BROADCAST);
        activity.sendBroadcast(adStart);
        Box.settle(activity, 1_000);
        assertEquals(AndroidUtil.changeDP2Pixel(200), watermark.getLayoutParams().width);
    }

    @Test
    public void tOnAdTakesTheChannelsWithAdsFromItsService() {
        TOnAdManager.INSTANCE.start();
        Intent channels = new Intent("skb.ton.CHRESPONSE").putExtra("count", 1).putExtra("chList", new String[] {"101"});
        STBGlobal.getInstance().sendBroadcast(channels); // from an app without the permission
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TOnAdManager.INSTANCE.hasAd(101));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STBGlobal.PERMISSION_SEND_HOME_BROADCAST);
        STBGlobal.getInstance().sendBroadcast(channels);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TOnAdManager.INSTANCE.hasAd(101));
        TOnAdManager.INSTANCE.stop();
    }
}
