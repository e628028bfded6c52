package com.evtavik.google.tv.fullFragment.tvapp;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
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
import start.BoxClock;
import start.BoxSurface;

/**
 * The app list, as the network-error popup's TV-app button opens it (EMERGENCY_TV_APP): the box's installed apps
 * (stubs/data/startrun/apps.json), the first with the focus; the right key moves it to the next, which is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class TvAppFragmentTest {
    @Test
    public void listsTheInstalledAppsAndRightMovesTheFocus() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        TransitionBundle list = new TransitionBundle(eFragmentType.EMERGENCY_TV_APP);
        list.putBoolean(TransitionBundle.DATA_BOOLEAN_BLOCK_KEY_EMERGENCY_TV_APP_KEY, true);
        activity.processBundle(list);
        Box.settle(activity, 3_000);
        assertEquals(List.of("Karaoke", "Weather"), Box.showing(activity).get(eFragmentType.EMERGENCY_TV_APP));
        assertEquals("Karaoke", focusedApp(activity));

        Box.press("DPAD_RIGHT");
        Box.settle(activity, 500);
        assertEquals("Weather", focusedApp(activity));
        View window = activity.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static String focusedApp(MainActivity activity) {
        View tile = activity.getWindow().getDecorView().findFocus();
        return ((TextView) tile.findViewById(R.id.i_tv_app_game_text)).getText().toString();
    }
}
