/*
 * Walks the app from a fresh start on a phone-sized screen, driving it by taps, typed digits, key
 * presses and one cloud message through Box, and checks every screen it reaches. After each step
 * assertUsable walks the current fragment's view tree with check and collects every fault before
 * failing once. check calls scrolls to skip views that a scroller positions, touched to find which
 * view a touch at the centre would land on, and within to accept a hit on the view's own child or
 * parent. The activity field must be set before assertUsable or tap runs, since both read its
 * current fragment.
 */
package com.evtavik.google.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * The app from its start on a phone of 360 x 740 dp, by touch where the screen takes touches: the certification popup,
 * its confirmation, the NUGU agreement (its controls take the remote's keys only), the home, and the settings that the
 * cloud home opens with one of their pages. On each screen every control and text shows with a size, on the screen, and
 * a touch at its centre reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi", shadows = {BoxSurface.class, BoxClock.class})
public class MainActivityPhoneWalkTest {
    // Set once at the start of the test; assertUsable, tap and the id lookup all read the current
    // fragment through it.
    private MainActivity activity;

    @Test
    public void eachScreenFromTheStartShowsItsControlsWithinReachOfATouch() throws Exception {
        Box.setUp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 10_000);

        assertUsable(eFragmentType.POPUP_CERT_VIRGIN);
        tap(R.id.popup_cert_stb_virgin_birthdate);
        type("800101");
        tap(R.id.popup_cert_stb_virgin_certcode);
        type("123456789012");
        tap(R.id.popup_cert_stb_virgin_confirm_btn);
        assertUsable(eFragmentType.POPUP_CERT_VIRGIN_CONFIRM);
        tap(R.id.popup_cert_stb_confirm_confirm_button);

        assertUsable(eFragmentType.POPUP_NLU_SERVICE_CONFIRM);
        // This screen takes keys only, so five key presses, each followed by a short settle, move
        // focus and confirm instead of taps.
        for (String key : new String[] {"DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_CENTER"}) {
            Box.press(key);
            Box.settle(activity, 500);
        }
        // The home fragment type is checked only after this longer settle.
        Box.settle(activity, 20_000);
        assertEquals(eFragmentType.G2_WEB, activity.getCurrentFragmentType());

        // The assertion requires Box to report the message as accepted; its DATA asks for the
        // SETTING menu.
        assertTrue(Box.cloudMessage("{\"TYPE\":\"request\",\"COMMAND\":\"MoveNativeMenu\",\"CONTENTS\":\"\",\"DATA\":{\"menuId\":\"SETTING\"}}"));
        Box.settle(activity, 3_000);
        assertUsable(eFragmentType.SETTING);
        // The page is found by its visible text, searched depth-first in the settings view; if no
        // shown view matches, tap fails on its null check.
        tap(withText(activity.getCurrentFragment().getView(), "화면/음향"));
        assertUsable(eFragmentType.SETTING_SOUND);
    }

    /** The screen shows on top, and each of its controls and texts is within reach: a touch on it reaches it, not what lies above or below. */
    private void assertUsable(eFragmentType type) {
        assertEquals(type, activity.getCurrentFragmentType());
        List<String> faults = new ArrayList<>();
        check(activity.getCurrentFragment().getView(), activity.getWindow().getDecorView(), faults);
        // Comparing with an empty list puts the screen type and every collected fault into one
        // failure message.
        assertEquals(type + ": " + faults, List.of(), faults);
    }

    private static void check(View view, View window, List<String> faults) {
        if (view == null || !view.isShown()) return;
        // A view that is neither clickable, focusable nor a non-empty text is only layout, so it
        // is not checked itself but its children still are.
        boolean control = view.isClickable() || view.isFocusable() || view instanceof TextView && ((TextView) view).getText().length() > 0;
        // Views under a scroller may lie outside the window by design, so their size and position
        // are not judged.
        if (control && !scrolls(view)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String name = name(view);
            // Zero size is tested first, because a 0 px view has no meaningful centre to touch.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > window.getWidth() || at[1] + view.getHeight() > window.getHeight()) {
                faults.add(name + " is off the screen");
            } else {
                // The centre is kept as a float: a view at (100, 200) of 51 x 40 px is touched at
                // (125.5, 220).
                View touched = touched(window, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
                // No taker under the centre is not a fault, and a hit on the view's own descendant
                // or ancestor, such as a clickable row holding a text, counts as reaching it.
                if (touched != null && !within(touched, view) && !within(view, touched)) faults.add(name + " is covered by " + name(touched));
            }
        }
        // Hidden subtrees never get here, because the early return on a view that is not shown
        // skips its children too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i), window, faults);
        }
    }

    /** A view in a list or a scrolling view: the list or the scroll brings it on screen. */
    private static boolean scrolls(View view) {
        // The walk ends at the first parent that is not a View, the window's root.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof RecyclerView || parent instanceof ScrollView || parent instanceof HorizontalScrollView
                    || parent instanceof AbsListView) return true;
        }
        return false;
    }

    /** The view that a touch at (x, y) of the window goes to, as ViewGroup hands it on: the top child under it that takes it. */
    private static View touched(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are half-open: a point exactly on the right or bottom edge is outside the view.
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) children.add(((ViewGroup) view).getChildAt(i));
            // The sort is stable and ascending by Z, and the loop runs from the end, so the
            // highest Z is tried first and, among equal Z, the last child.
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View child = touched(children.get(i), x, y);
                if (child != null) return child;
            }
        }
        // A group whose children decline takes the touch only if it is clickable itself; null lets
        // the caller try the siblings beneath.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    // Returns true also when the view is the ancestor itself.
    private static boolean within(View view, View ancestor) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) return true;
        }
        return false;
    }

    private static String name(View view) {
        String name = view.getClass().getSimpleName();
        // Only ids whose top byte is 0x7f, the app's own resource package, get an entry name;
        // other ids are left out of the name.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) name += " " + view.getResources().getResourceEntryName(view.getId());
        return view instanceof TextView ? name + " '" + ((TextView) view).getText() + "'" : name;
    }

    private View withText(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text still matches; the
        // first shown match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void tap(int id) throws InterruptedException {
        // The id is looked up only in the current fragment's view; a missing id reaches tap as
        // null and fails there.
        tap(activity.getCurrentFragment().getView().findViewById(id));
    }

    /** A touch at the view's centre, through the window's input as a touch screen gives it. */
    private void tap(View view) throws InterruptedException {
        assertNotNull(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Both events share this down time; the up event is stamped 50 ms later, with meta state
        // 0.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            // Sending through the root's ViewRootImpl makes the touch go through normal dispatch,
            // so a view covering the target would take it instead.
            view.getRootView().getViewRootImpl().dispatchInputEvent(event);
            // Idling after each event lets the down be handled before the up is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Box.settle(activity, 2_000);
    }

    /** Digits typed by the box's keyboard into the focused field. */
    private void type(String digits) {
        // Each character is pressed by its own key name: "800101" gives six presses, with no
        // settle between them.
        for (char digit : digits.toCharArray()) Box.press(String.valueOf(digit));
    }
}
