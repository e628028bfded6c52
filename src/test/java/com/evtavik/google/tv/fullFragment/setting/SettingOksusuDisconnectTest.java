/*
 * Opens the oksusu disconnect popup straight from a TransitionBundle on a started MainActivity,
 * with no pairing made first. It then finds the toast among the views that Robolectric's window
 * manager shadow holds. The newest view is taken as the toast, so the check relies on nothing else
 * being added after it during the settle.
 */
package com.evtavik.google.tv.fullFragment.setting;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/** The oksusu disconnect popup, on a box with no oksusu phone paired, closes with the common error toast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class SettingOksusuDisconnectTest {
    @Test
    public void withNoOksusuPairedItShowsTheErrorToast() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        TransitionBundle disconnect = new TransitionBundle(eFragmentType.POPUP_OKSUSU_DISCONNECT);
        // The bundle carries "oksusu" under DATA_STRING_BEFORE_TYPE. It is put in before
        // processBundle because the popup is built from the bundle as it is handed over.
        disconnect.putString("DATA_STRING_BEFORE_TYPE", "oksusu");
        activity.processBundle(disconnect);
        Box.settle(activity, 2_000);
        // A toast is added as its own window, not to the activity's view tree, so it is looked up
        // through the window manager's shadow. The last view in that list is taken as the newest.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))).getViews();
        TextView toast = windows.get(windows.size() - 1).findViewById(R.id.toast_desc_main_textview);
        // Both sides come from the same string resource through the activity, so the comparison
        // does not depend on the locale the test runs in.
        assertEquals(activity.getString(R.string.error_common), toast.getText().toString());
    }
}
