/*
 * Accessors for a drawable image: its surface source and factory, its rect, clip and origin
 * rectangles, size, min and max bounds, render state, visibility, previous-image action info, and
 * a reset.
 */
package com.sk.csplayer.impl.ics.scene;

import com.sk.csplayer.impl.ics.RenderLayers;
import com.sk.csplayer.impl.ics.SurfaceFactory;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.data.PrevImageActionType;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Rectangle;

public interface ImageHost {
    SurfaceFactory getContext();

    void setSource(SurfaceImage source);

    void setRect(CsRectangle rect);

    void setVisible(boolean visible);

    RenderLayers getState();

    SurfaceImage getSource();

    CsRectangle getRect();

    CsRectangle getClipRect();

    CsRectangle getOriginRect();

    Rectangle getSize();

    Rectangle getMinBounds();

    Rectangle getMaxBounds();

    PrevImageActionType getAnimationInfo();

    void reset();
}
