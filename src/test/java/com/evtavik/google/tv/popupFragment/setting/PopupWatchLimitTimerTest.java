package com.evtavik.google.tv.popupFragment.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * The daily watch-limit popup of the children settings: the service range chosen (kids zone rather than the whole
 * B tv) and saved at the back-end is the one that the popup shows when it opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class PopupWatchLimitTimerTest {
    @Test
    public void theSavedServiceRangeIsSelectedWhenThePopupOpensAgain() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        activity.processBundle(new TransitionBundle(eFragmentType.POPUP_WATCH_LIMIT_TIMER));
        Box.settle(activity, 2_000);
        assertFalse(activity.findViewById(R.id.f_setting_watch_limit_timer_info_popup_time_radio_kids).isSelected());
        activity.findViewById(R.id.f_setting_watch_limit_timer_info_popup_time_radio_kids).performClick();
        activity.findViewById(R.id.f_setting_watch_limit_timer_info_popup_save_btn).performClick();
        Box.settle(activity, 2_000);

        activity.processBundle(new TransitionBundle(eFragmentType.POPUP_WATCH_LIMIT_TIMER));
        Box.settle(activity, 2_000);
        assertTrue(activity.findViewById(R.id.f_setting_watch_limit_timer_info_popup_time_radio_kids).isSelected());
    }
}
