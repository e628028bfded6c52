/*
 * Drawing target used for layers. It has a rectangle, a name, a z-order and a parent, and draws
 * other surfaces or images into a box or onto three or four coordinate pairs.
 */
package com.sk.csplayer.impl.ics;

/** Interface for a rendering surface
 * Represents a surface that can draw images and content */
  public interface RenderSurface {
	  void setRect(int x1, int y1, int x2, int y2);

	    void setFloatParam(int param, float value);

	    void setName(String name);

	    String getName();

	    int getWidth();

	    void drawSurface(RenderSurface source, int x, int y, int width, int height);

	    void drawSurface(RenderSurface source, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4);

	    void drawImage(SurfaceImage image, int x, int y, int width, int height);

	    void drawImage(SurfaceImage image, int x1, int y1, int x2, int y2, int x3, int y3);

	    void drawImage(SurfaceImage image, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4);

	    void clear();

	    int getZOrder();
	    /**
	     * RenderLayers hands out this parent rather than the layer surface itself.
	     */
	    RenderSurface getParent();

}
