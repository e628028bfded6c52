/*
 * Inflates the app's layouts in Robolectric under the app's theme and Application and checks what
 * the code relies on. Every layout must inflate, measure and lay out on a 1920x1080 screen, and
 * data-binding tags must sit where the generated bindings look for them. Some views must have the
 * parent or child types the code casts to or searches for, full-UI popups must have opaque roots,
 * formatted strings must take their arguments and styleable indices must match the attributes the
 * code reads. Every check goes through inflate, so merge layouts get a real parent.
 */
package com.evtavik.google.tv.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.controller.FragmentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The app's layouts and values as aapt builds them, under the app's theme and Application. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /**
     * An application context wrapped in the app theme and rebuilt before each test, so themed
     * attributes in the layouts resolve.
     */
    private Context context;
    /**
     * Supplies LayoutParams for inflation; merge layouts attach into it, while the others only
     * borrow its params.
     */
    private FrameLayout parent;

    @Before
    public void setUp() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        parent = new FrameLayout(context);
    }

    /**
     * Inflates a layout and forces a full measure and layout pass at exactly 1920x1080, so errors
     * that only surface while measuring or laying out also fail. A merge root cannot inflate
     * unattached, so it goes into the cleared parent and the parent is returned; other layouts
     * come back as their own root.
     */
    private View inflate(int layout) throws Exception {
        View root;
        if (isMerge(layout)) {
            // Clearing first keeps views from an earlier merge layout from piling up in the shared
            // parent.
            parent.removeAllViews();
            root = LayoutInflater.from(context).inflate(layout, parent, true);
        } else {
            root = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        return root;
    }

    /**
     * Advances the layout's XML parser to its first start tag and reports whether that tag is
     * merge; the empty loop skips every event before it.
     */
    private boolean isMerge(int layout) throws Exception {
        try (XmlResourceParser parser = context.getResources().getLayout(layout)) {
            while (parser.next() != XmlPullParser.START_TAG) { }
            return "merge".equals(parser.getName());
        }
    }

    /**
     * Every layout of the app (src/main/res/layout; R also holds the AARs' own, which need their libraries'
     * themes), with the app's own views in it, inflates, measures and lays out.
     */
    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> failed = new ArrayList<>();
        List<Field> layouts = new ArrayList<>();
        // R.layout also holds layouts from libraries, so only fields whose XML file sits in the
        // app's own layout folder are tested.
        for (Field field : R.layout.class.getFields()) {
            if (new File("src/main/res/layout", field.getName() + ".xml").exists()) layouts.add(field);
        }
        // Every file in the folder must match an R field, so a file without a field fails here
        // instead of going untested.
        assertEquals(new File("src/main/res/layout").list().length, layouts.size());
        for (Field field : layouts) {
            // Failures are collected rather than thrown, so one run reports every broken layout.
            try {
                inflate(field.getInt(null));
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null) cause = cause.getCause();
                StringWriter trace = new StringWriter();
                cause.printStackTrace(new PrintWriter(trace));
                // Keeps only the first eight stack lines, indented under the layout's name, so the
                // report stays short.
                failed.add(field.getName() + ": " + trace.toString().lines().limit(8).reduce((a, b) -> a + "\n  " + b).orElse(""));
            }
        }
        // The message states how many layouts failed out of all those tested, then lists each
        // failure.
        assertTrue(failed.size() + " of " + layouts.size() + " fail:\n" + String.join("\n", failed), failed.isEmpty());
    }

    /** Data-binding layouts carry the processed tags that the generated *BindingImpl classes read. */
    @Test
    public void bindingLayoutsCarryTheirBindingTags() throws Exception {
        View root = inflate(R.layout.f_delete_app);
        assertEquals("layout/f_delete_app_0", root.getTag());
        assertTrue(root.findViewById(R.id.v_delete_app_recyclerview) instanceof RecyclerView);

        // includes sit in the view that VLivetvMiniEpgLeftMenuBindingImpl names as their owner (slot 2)
        View menu = inflate(R.layout.v_livetv_mini_epg_left_menu);
        assertEquals("layout/v_livetv_mini_epg_left_menu_0", menu.getTag());
        // The generated binding looks up its views by these tags, so the view that holds the
        // include must carry binding_2 and be a LinearLayout.
        ViewGroup owner = menu.findViewWithTag("binding_2");
        assertTrue(owner instanceof LinearLayout);
        View button = menu.findViewById(R.id.livetv_mini_epg_left_menu_btn2);
        // The included button must be a direct child of that owner, and it keeps the root tag of
        // its own included layout.
        assertSame(owner, button.getParent());
        assertEquals("layout/i_live_epg_left_menu_btn_0", button.getTag());
        assertEquals("binding_1", menu.findViewById(R.id.livetv_mini_epg_left_menu_up_arrow_img).getTag());
    }

    /** A view whose layout params the code casts to RelativeLayout.LayoutParams has such a parent. */
    @Test
    public void nestedViewsKeepTheParentTypeTheCodeCastsTo() throws Exception {
        View root = inflate(R.layout.v_multiview_type1);
        View screen = root.findViewById(R.id.v_multiview_type_layout_screen_3);
        // The screen's type is asserted so that casting its children's layout params to
        // RelativeLayout.LayoutParams works.
        assertTrue(screen instanceof RelativeLayout);
        // MultiViewPlayerUIControl looks the screen items up inside each screen
        assertNotNull(screen.findViewById(R.id.v_multiview_screen_item_text_title));
    }

    /** SettingKidsAppConnect finds its device list in its own layout, not in the list item's. */
    @Test
    public void kidsAppDeviceListHoldsItsList() throws Exception {
        View root = inflate(R.layout.f_pairing_connect_list_type);
        assertTrue(root.findViewById(R.id.pairing_connect_list_type_recycler_view) instanceof RecyclerView);
    }

    /**
     * FragmentControl keeps the current screen under a PopupFragment, so each popup that FragmentFactory makes
     * and that says it is full UI covers that screen with an opaque background on its layout's root; the live wing
     * and the NLU half, which FragmentControl tells apart as full UI over the playing picture, stay see-through.
     */
    @Test
    public void fullUiPopupsCoverTheScreensUnderThem() throws Exception {
        // getViewResourceID is not public, so it is reached through reflection on BaseFragment to
        // get each fragment's layout.
        Method layoutOf = BaseFragment.class.getDeclaredMethod("getViewResourceID");
        layoutOf.setAccessible(true);
        for (TransitionBundle.eFragmentType type : TransitionBundle.eFragmentType.values()) {
            // Every fragment type goes through the factory, but only full-UI popups other than the
            // two exempted types are checked.
            BaseFragment fragment = FragmentFactory.getFragment(new TransitionBundle(type));
            if (fragment instanceof PopupFragment && fragment.isFullUi()
                    && type != TransitionBundle.eFragmentType.LIVE_WING && type != TransitionBundle.eFragmentType.POPUP_NLU_HALF) {
                Drawable background = inflate((int) layoutOf.invoke(fragment)).getBackground();
                // Opaque means a ColorDrawable with alpha 255; any other drawable or a translucent
                // colour fails, and the failure names the type.
                assertTrue(type.name(), background instanceof ColorDrawable && ((ColorDrawable) background).getAlpha() == 255);
            }
        }
    }

    /** Strings that the code formats take its arguments; the others are plain labels. */
    @Test
    public void formattedStringsHoldPlaceholdersForTheirArguments() {
        // Both arguments must appear in the result, which proves the string has a placeholder for
        // each.
        String s = context.getString(R.string.rating_information_suggest, "Kim", "Movie");
        assertTrue(s, s.contains("Kim") && s.contains("Movie"));
        // A plain label must come back exactly as written.
        assertEquals("sans-serif-condensed", context.getString(R.string.Sans_Serif_Condensed));
    }

    /** The custom views read their styleable attributes by index; the indices must mean what they read. */
    @Test
    public void styleableIndicesMatchTheCodesReads() {
        // SpeechBubbleView: 7 text colour, 9 arrow location; ShadowOutlineLayout: 3 line colour, 6 radius
        assertEquals(R.attr.sbTextColor, R.styleable.SpeechBubbleView[7]);
        assertEquals(R.attr.sbArrowLocation, R.styleable.SpeechBubbleView[9]);
        assertEquals(R.attr.solLineColor, R.styleable.ShadowOutlineLayout[3]);
        assertEquals(R.attr.solRadius, R.styleable.ShadowOutlineLayout[6]);
        assertEquals(R.attr.otvOutlineWidth, R.styleable.OutlineTextView[1]);
        assertEquals(R.attr.snvBaseWidth, R.styleable.ScrollNavigatorVertical[1]);
    }
}
