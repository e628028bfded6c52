package start;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The box's SurfaceView for the start and the boot test: Robolectric's holder has no Surface at all; this one has
 * an invalid Surface until Box.settle creates it, as the display does once the view shows.
 */
@Implements(SurfaceView.class)
public class BoxSurface extends ShadowSurfaceView {
    final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    static final class Holder extends FakeSurfaceHolder {
        Surface surface = new Surface();

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
