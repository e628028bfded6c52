/*
 * Tests the ToastUtil singleton obtained for the application: the zem toast, the normal toast and
 * the home loading, each of which appears as a view added to the window manager. Each test
 * triggers work that runs on the main looper and idles Robolectric's looper before it asserts. The
 * views are read back from ShadowWindowManagerImpl, and the last one added is taken as the one on
 * top.
 */
package com.evtavik.google.tv.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtavik.google.tv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The overlay toasts: one at a time, in a window of their own, a normal toast refused while the home loading is up. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The instance is shared across tests, so tearDown calls onDestory to keep one test's overlay
     * from carrying into the next.
     */
    private final ToastUtil mToast = ToastUtil.getInstance(mApp);

    @After
    public void tearDown() {
        mToast.onDestory();
    }

    @Test
    public void homeLoadingHiddenBeforeItShowsStaysHiddenAndLetsToastsShow() {
        mToast.showHomeLoading(true, "loading");
        // The hide is requested before the posted show has run. Once the looper is idled, the hide
        // must still win.
        mToast.showHomeLoading(false, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mToast.isLoading());

        mToast.showZemToast("zem", 3000);
        shadowOf(Looper.getMainLooper()).idle();
        // isLoading turns true once the zem toast is up. This shows that the cancelled home
        // loading left nothing behind to block the toast.
        assertTrue(mToast.isLoading());
    }

    @Test
    public void refreshWhileAZemToastIsUpShowsTheNormalToast() throws Exception {
        mToast.showZemToast("zem", 3000);
        shadowOf(Looper.getMainLooper()).idle();

        mToast.showToast("main", "sub", true, 0, false);
        // wait until the request is posted
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // showToast posts its work from another thread, so the test polls until the looper has
            // something queued, for at most 200 × 10 ms = 2 s.
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWindowManagerImpl windows = Shadow.extract(mApp.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // The last view added must be the normal toast showing "main", replacing the zem toast
        // that was up.
        TextView main = views.get(views.size() - 1).findViewById(R.id.toast_desc_main_textview);
        assertEquals("main", main.getText().toString());
    }

    @Test
    public void homeLoadingRightAfterAToastIsNotDropped() throws Exception {
        // both asked for while the main queue is held, as when the home loading comes from another thread right after
        synchronized (Looper.getMainLooper().getQueue()) {
            // Both requests are made back to back, before the looper can run either of them.
            mToast.showToast("main", "sub", 0);
            mToast.showHomeLoading(true, "loading");
        }
        // The sleep gives any posting from another thread time to reach the queue before idle runs
        // it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWindowManagerImpl windows = Shadow.extract(mApp.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // The home loading must be the view on top, which shows it was not dropped behind the
        // toast.
        assertNotNull(views.get(views.size() - 1).findViewById(R.id.home_loading_root_layout));
    }
}
