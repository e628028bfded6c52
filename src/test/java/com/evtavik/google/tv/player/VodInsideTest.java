/*
 * Runs two checks of the inside feature. The first plays a VOD through a vcs Play request on a
 * started MainActivity, turns inside on through PlayerManager.onNuguInside, and looks for the
 * inside root and the cookie thumbnail under the VOD play bar. The second needs no box: it fills a
 * horizontal RecyclerView with 100 InsideFrontItem entries and checks that the last one is not
 * laid out. It then has InsideChildPresenter focus that item and checks that the row has brought
 * it into view.
 */
package com.evtavik.google.tv.player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.G2.G2JavascriptInterface;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.inside.home.child.InsideChildPresenter;
import com.evtavik.google.tv.player.inside.home.child.InsideFrontItem;
import com.evtavik.google.tv.player.inside.home.child.InsideHomeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/** NUGU's "inside" while a VOD plays: the inside's layer goes into the play bar, beside the cookie that it finds there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class VodInsideTest {
    @Test
    public void insideDuringAVodBuildsItsLayerInThePlayBar() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        // The Play request names a series, an episode and a price id with playType DEFAULT. The 20
        // 000 ms settle after it gives the VOD time to start before inside is turned on.
        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"Play\",\"CONTENTS\":\"\",\"DATA\":{\"playType\":\"DEFAULT\","
                        + "\"seriesId\":\"CS02\",\"episodeId\":\"CE0201\",\"prd_prc_id\":\"PP0201\"}}");
        Box.settle(activity, 20_000);

        // onNuguInside is called only after the VOD plays, because the layer is looked for inside
        // the VOD play bar, cl_vod_root_layout.
        PlayerManager.getInstance(activity).onNuguInside("INSIDE", "on");
        Box.settle(activity, 1_000);

        View playBar = activity.findViewById(R.id.cl_vod_root_layout);
        // Both lookups start from playBar, so a layer or a thumbnail built anywhere else in the
        // activity would leave them null and fail the test.
        assertNotNull(playBar.findViewById(R.id.cl_inside_root).findViewById(R.id.v_main_inside_root_layout));
        assertNotNull(playBar.findViewById(R.id.id_a_main_cookie_layout).findViewById(R.id.v_inside_cookie_thumbnail_layout));
    }

    @Test
    public void focusingAnItemOutsideTheRowScrollsTheRowToIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView row = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        row.setLayoutManager(manager);
        ArrayList<Object> items = new ArrayList<>();
        // There are more items than the row lays out at once, as the assertNull below confirms for
        // position 99.
        for (int i = 0; i < 100; i++) items.add(new InsideFrontItem("front"));
        InsideHomeAdapter adapter = new InsideHomeAdapter(items, null, null, manager, 0);
        row.setAdapter(adapter);
        // A fixed 1920 by 300 layout gives the row a definite width, so which positions get laid
        // out does not depend on the default window size.
        activity.setContentView(row, new ViewGroup.LayoutParams(1920, 300));
        // Idling 100 ms runs the pending layout pass before the test checks that position 99 still
        // has no view.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        assertNull(manager.findViewByPosition(99));

        InsideChildPresenter presenter = new InsideChildPresenter(null, activity);
        // setRecycler must come before onFocusItem, because the presenter has no row, manager or
        // adapter to work with until it is handed them.
        presenter.setRecycler(row, manager, adapter);
        presenter.onFocusItem(99);
        // The second idle lets any pending scroll and layout run. findViewByPosition then returns
        // a view only if position 99 has been brought into the laid-out range.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        assertNotNull(manager.findViewByPosition(99));
    }
}
