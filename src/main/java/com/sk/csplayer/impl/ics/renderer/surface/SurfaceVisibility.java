/*
 * Holds a visible flag, true by default, behind a private lock and reports real changes to a
 * single VisibilityListener.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import com.sk.csplayer.impl.ics.ScreenVisibility;

public class SurfaceVisibility implements ScreenVisibility {

    private VisibilityListener listener;

    private final Object lock = new Object();

    private boolean visible = true;

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisible(boolean visible) {
        synchronized (lock) {
            // Setting the same value again returns early, so the listener fires only on a real
            // change.
            if (this.visible == visible) {
                return;
            }
            this.visible = visible;

            if (listener != null) {
                // The listener runs while the lock is held. SurfaceOverlap's listener calls back
                // into isVisible on the same thread, which works because Java monitors are
                // reentrant. It sees the new value because the flag is assigned first.
                listener.onVisibilityChanged(visible);
            }
        }
    }

    @Override
    public boolean isVisible() {
        synchronized (lock) {
            return visible;
        }
    }

    @Override
    public String toString() {
        return "SurfaceLook{" +
                ", Visible=" + visible +
                ", Listener=" + listener +
                '}';
    }

    public interface VisibilityListener {

        /**
         * The visibility has changed.
         *
         * @param visible
         *            {@code true} if the visibility has changed to visible; {@code false} otherwise.
         */
        void onVisibilityChanged(boolean visible);
    }
}
