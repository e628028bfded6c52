package com.evtavik.google.tv.common.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fast channel's scrim: a fade at the top, the bottom and the right of the view that it backs. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {
    @Test
    public void fastChannelScrimKeepsEachFadeAtItsEdge() {
        View view = new View(RuntimeEnvironment.getApplication());
        AndroidUtil.setScrimFastCh(view);
        LayerDrawable scrim = (LayerDrawable) view.getBackground();
        scrim.setBounds(0, 0, 1920, 1080); // as the view sizes its background

        assertEquals(new Rect(0, 0, 1920, 315), scrim.getDrawable(0).getBounds());
        assertEquals(new Rect(0, 480, 1920, 1080), scrim.getDrawable(1).getBounds());
        assertEquals(new Rect(1320, 0, 1920, 1080), scrim.getDrawable(2).getBounds());
    }
}
