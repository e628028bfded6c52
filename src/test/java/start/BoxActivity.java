/*
 * Makes Robolectric's Activity.getCurrentFocus answer from the live view tree: it walks from the
 * window's decor view down to whatever view currently holds focus.
 */
package start;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The box's activities for the start and the tests: getCurrentFocus is the view of the window that has the focus, as on
 * Android. Robolectric's answers only what a test set, so a phone's text input (SmartRCUManager's StrInput) found no
 * field to type into.
 */
@Implements(Activity.class)
public class BoxActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected View getCurrentFocus() {
        Window window = activity.getWindow();
        // peekDecorView does not create the decor, unlike getDecorView, so an activity with no
        // content yet answers null instead of having a window built as a side effect.
        View decor = window == null ? null : window.peekDecorView();
        return decor == null ? null : decor.findFocus();
    }
}
