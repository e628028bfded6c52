/*
 * Drives the installed-app list end to end through the running activity. The test boots a
 * certified box to the home, then opens the list through a transition bundle. It moves the focus
 * with a key and draws the whole window with the new focus. It then starts an app through the
 * home's script interface, where a newer version triggers the update popup, and checks the
 * installed version after OK. Last, it downloads a file the local server lacks and records the
 * handler codes that come back.
 */
package com.evtavik.google.tv.fullFragment.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.fullFragment.G2.G2JavascriptInterface;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.https.AppApkDownloader;
import com.evtavik.google.tv.tvapp.TvAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * The app list, as the network-error popup's TV-app button opens it (EMERGENCY_TV_APP): the box's installed apps
 * (stubs/data/startrun/apps.json), the first with the focus; the right key moves it to the next, which is drawn.
 * The cloud home's PlayTvApp of an app with a newer version on AMS: the update popup's OK installs it, and says so.
 * An app file that the server does not have: its download reports the failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class, Box.InstallSession.class})
public class TvAppFragmentTest {
    // One test for the whole flow, because each step builds on the activity state that the step
    // before it left.
    @Test
    public void listsTheInstalledAppsRightMovesTheFocusAndAnUpdateInstalls() throws Exception {
        Box.setUp();
        Box.certify();
        // setup() takes the activity through create, start and resume, so its fragments can be
        // shown before the first settle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The long settle lets boot reach the home before any bundle is processed, and the later
        // bundles and key presses depend on that.
        Box.settle(activity, 60_000);

        TransitionBundle list = new TransitionBundle(eFragmentType.EMERGENCY_TV_APP);
        // The flag is set to true, as the javadoc says the network-error popup's button sends it.
        list.putBoolean(TransitionBundle.DATA_BOOLEAN_BLOCK_KEY_EMERGENCY_TV_APP_KEY, true);
        activity.processBundle(list);
        Box.settle(activity, 3_000);
        // The comparison is ordered and exact, so a third app or a swapped order fails it; the
        // first name is the one expected to hold the focus.
        assertEquals(List.of("Karaoke", "Weather"), Box.showing(activity).get(eFragmentType.EMERGENCY_TV_APP));
        assertEquals("Karaoke", focusedApp(activity));

        // Key presses go through the Box helper and take effect only in the settle that follows,
        // which is why every press here is followed by a settle.
        Box.press("DPAD_RIGHT");
        Box.settle(activity, 500);
        assertEquals("Weather", focusedApp(activity));
        View window = activity.getWindow().getDecorView();
        // The decor view is drawn into a bitmap its own size, so drawing the newly focused tile
        // runs for real. Bitmap.createBitmap throws when the width or height is zero, so this also
        // fails if the window was never laid out.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));

        // the cloud home plays Karaoke (v5 here, v7 on AMS): OK on the update popup downloads and installs v7
        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"PlayTvApp\",\"CONTENTS\":\"\",\"DATA\":{\"vassId\":\"V002\"}}");
        // Gives the interface call time to reach the update popup, which must be on screen before
        // the OK press below.
        Box.settle(activity, 3_000);
        Box.press("DPAD_CENTER");
        Box.settle(activity, 10_000);
        assertTrue(Box.showing(activity).containsKey(eFragmentType.POPUP_TVAPP_EXECUTE));
        // The installed version must now be 7, up from the 5 the box starts with, so this checks
        // that OK installed the download and not only that a popup appeared.
        assertEquals(7, TvAppManager.getInstance(activity).getInstalledAppVersion("com.example.karaoke"));

        // an app file that the server does not have: the download reports its failure (19215)
        List<Integer> replies = new ArrayList<>();
        // The handler's callback keeps only each message's what code, and add() returns true, so
        // every message counts as handled. Because the handler runs on the main looper, the
        // replies arrive during the next settle, not inside startApkDownload.
        new AppApkDownloader(new Handler(Looper.getMainLooper(), m -> replies.add(m.what))).startApkDownload(
                "http://127.0.0.1:18080/ams/v1/api/app/file/none.apk", activity.getCacheDir() + "/none.apk");
        Box.settle(activity, 3_000);
        // Exactly one reply is expected, so a progress message sent before the failure would also
        // fail the check.
        assertEquals(List.of(19215), replies);
    }

    // Reads the label of the focused tile. findFocus returns null when nothing has focus, and
    // findViewById would then throw, so a lost focus shows up as an exception rather than a wrong
    // name.
    private static String focusedApp(MainActivity activity) {
        View tile = activity.getWindow().getDecorView().findFocus();
        return ((TextView) tile.findViewById(R.id.i_tv_app_game_text)).getText().toString();
    }
}
