/*
 * Gives each SurfaceView one Holder whose surface starts unbacked. Box.settle's call to create
 * swaps in a surface backed by a SurfaceTexture. create tells every registered callback
 * surfaceCreated, then surfaceChanged with the requested format and the view's current size. After
 * that, setting a different format tears the surface down and runs the same creation again.
 */
package start;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * The box's SurfaceView for the start and the boot test: Robolectric's holder has no Surface at all; this one has
 * an invalid Surface until Box.settle creates it, as the display does once the view shows, and, as SurfaceView does,
 * a new format asked for once it has one gives it a new surface.
 */
@Implements(SurfaceView.class)
public class BoxSurface extends ShadowSurfaceView {
    @RealObject SurfaceView view;
    /**
     * One holder per view, so callbacks added through getHolder are exactly the ones create later
     * reaches.
     */
    final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    final class Holder extends FakeSurfaceHolder {
        Surface surface = new Surface();
        boolean created;

        @Override
        public Surface getSurface() {
            return surface;
        }

        /** The display gives the view its surface: the callbacks hear it created and sized. */
        void create() {
            surface = new Surface(new SurfaceTexture(0));
            created = true;
            // Iterates over a copy, so a callback that adds or removes callbacks does not disturb
            // the loop.
            for (Callback callback : new ArrayList<>(getCallbacks())) {
                callback.surfaceCreated(this);
                callback.surfaceChanged(this, getRequestedFormat(), view.getWidth(), view.getHeight());
            }
        }

        @Override
        public void setFormat(int format) {
            int before = getRequestedFormat();
            super.setFormat(format);
            // Setting the same format again, or any format before create, only records it and
            // notifies nobody.
            if (created && getRequestedFormat() != before) {
                // Callbacks hear surfaceDestroyed while the old surface is still unreleased. Only
                // then is it released and replaced.
                for (Callback callback : new ArrayList<>(getCallbacks())) callback.surfaceDestroyed(this);
                surface.release();
                create();
            }
        }
    }
}
