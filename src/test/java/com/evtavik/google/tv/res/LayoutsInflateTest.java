package com.evtavik.google.tv.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's layouts and values as aapt builds them. Only layouts made of framework and AndroidX
 * views are inflated here; the others hold the app's own views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    private Context context;
    private FrameLayout parent;

    @Before
    public void setUp() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        parent = new FrameLayout(context);
    }

    private View inflate(int layout) {
        View root = LayoutInflater.from(context).inflate(layout, parent, false);
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        return root;
    }

    /** A fragment screen: the views that SettingRootLayout looks up, of the types it assigns. */
    @Test
    public void screenHoldsTheViewsItsFragmentLooksUp() {
        View root = inflate(R.layout.f_setting_root);
        assertTrue(root.findViewById(R.id.f_setting_root_menu_layout) instanceof LinearLayout);
        assertTrue(root.findViewById(R.id.f_setting_root_desc) instanceof TextView);
        assertNotNull(root.findViewById(R.id.f_setting_root_sw_update_btn));
    }

    /** Data-binding layouts carry the processed tags that the generated *BindingImpl classes read. */
    @Test
    public void bindingLayoutsCarryTheirBindingTags() {
        View root = inflate(R.layout.f_delete_app);
        assertEquals("layout/f_delete_app_0", root.getTag());
        assertTrue(root.findViewById(R.id.v_delete_app_recyclerview) instanceof RecyclerView);

        // includes sit in the view that VLivetvMiniEpgLeftMenuBindingImpl names as their owner (slot 2)
        View menu = inflate(R.layout.v_livetv_mini_epg_left_menu);
        assertEquals("layout/v_livetv_mini_epg_left_menu_0", menu.getTag());
        ViewGroup owner = menu.findViewWithTag("binding_2");
        assertTrue(owner instanceof LinearLayout);
        View button = menu.findViewById(R.id.livetv_mini_epg_left_menu_btn2);
        assertSame(owner, button.getParent());
        assertEquals("layout/i_live_epg_left_menu_btn_0", button.getTag());
        assertEquals("binding_1", menu.findViewById(R.id.livetv_mini_epg_left_menu_up_arrow_img).getTag());
    }

    /** A view whose layout params the code casts to RelativeLayout.LayoutParams has such a parent. */
    @Test
    public void nestedViewsKeepTheParentTypeTheCodeCastsTo() {
        View root = inflate(R.layout.v_multiview_type1);
        View screen = root.findViewById(R.id.v_multiview_type_layout_screen_3);
        assertTrue(screen instanceof RelativeLayout);
        // MultiViewPlayerUIControl looks the screen items up inside each screen
        assertNotNull(screen.findViewById(R.id.v_multiview_screen_item_text_title));
    }

    /** Strings that the code formats take its arguments; the others are plain labels. */
    @Test
    public void formattedStringsHoldPlaceholdersForTheirArguments() {
        String s = context.getString(R.string.rating_information_suggest, "Kim", "Movie");
        assertTrue(s, s.contains("Kim") && s.contains("Movie"));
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
