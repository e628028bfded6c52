/*
 * Lays out a NuguConfirmDarkBtn with WRAP_CONTENT in a bare activity, then gives it a longer text.
 * It checks that the button's laid-out width equals its text view's natural width plus a fixed
 * margin.
 */
package com.evtavik.google.tv.nlu.agreement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The NUGU agreement's button: it grows so that its text fits. */
@RunWith(RobolectricTestRunner.class)
public class NuguConfirmDarkBtnTest {
    @Test
    public void aLongerTextWidensTheButtonToFitIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NuguConfirmDarkBtn button = new NuguConfirmDarkBtn(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // This first idle lets the initial layout finish, so the width read later comes from the
        // layout after the text change.
        shadowOf(Looper.getMainLooper()).idle();

        button.setText("A label much longer than the first one");
        shadowOf(Looper.getMainLooper()).idle();

        // measure(0, 0) passes UNSPECIFIED specs for both sides, which gives the text's natural
        // width. The button should be that width plus 43 pixels; for example, a 300-pixel text
        // gives a 343-pixel button.
        button.mTextView.measure(0, 0);
        assertEquals(button.mTextView.getMeasuredWidth() + 43, button.getWidth());
    }
}
